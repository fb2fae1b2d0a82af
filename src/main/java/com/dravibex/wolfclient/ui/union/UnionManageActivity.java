/*
 * Lets union managers change the apply level and rename posts. onCreate reads the union id, the
 * current level and the post names from the intent, fills the list, and registers the handler for
 * the two messages the dialogs send back. Each dialog gets the union id, plus the role id and row
 * when a post is renamed. It makes its own change and reports back, and the handler then updates
 * the level text or that row's name. onDestroy unregisters both messages.
 */
package com.dravibex.wolfclient.ui.union;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.union.UnionDetailInfo;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会管理: the level a user needs to apply to the union (changed through the system hint dialog,
 * which reports the new level with message 140) and the names of the union's posts, from the top
 * post down (a post is renamed through UpdatePostNameDialog, which reports with message 141).
 */
public class UnionManageActivity extends BaseActivity {

    private static final String TAG = UnionManageActivity.class.getSimpleName();
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_UNION_LEVEL_LIMIT = TAG + "_key_union_level_limit";
    public static final String KEY_UNION_ROLE_INFO = TAG + "_key_union_role_info";
    /** Key of the new post name in message 141's data (arg1: the post's row). */
    public static final String KEY_UNION_POST_NAME = TAG + "_key_union_post_name";

    /** Post (role) ids, top post first, as the rows show them. */
    private static final int[] ROLE_IDS = {100, 70, 60, 50, 40, 30, 20, 10};

    @FindViewById(R.id.activity_union_manage_level_tv)
    TextView mLevelTv;
    @FindViewById(R.id.activity_union_manage_post_rv)
    RecyclerView mPostRv;

    private int mUnionId;
    private UnionPostAdapter mPostAdapter;

    /**
     * The handler exists as soon as the activity does, but messages reach it only after onCreate
     * registers them, once mLevelTv and mPostAdapter are set.
     */
    private final MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_APPLY_LEVEL:
                    showLevelLimit(msg.arg1);
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_POST_NAME:
                    if (msg.getData() != null) {
                        // arg1 is the row, and the KEY_UNION_POST_NAME string in the data is its
                        // new name.
                        mPostAdapter.updatePostName(msg.arg1, msg.getData().getString(KEY_UNION_POST_NAME));
                    }
                    break;
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_manage);
        ViewInjecter.inject(this);
        // 0 when the caller passes no union id.
        mUnionId = getIntent().getIntExtra(KEY_UNION_ID, 0);
        showLevelLimit(getIntent().getIntExtra(KEY_UNION_LEVEL_LIMIT, 0));
        mPostRv.setLayoutManager(new LinearLayoutManager(this));
        mPostAdapter = new UnionPostAdapter(this, postNames(
                (UnionDetailInfo.RoleInfo) getIntent().getSerializableExtra(KEY_UNION_ROLE_INFO)));
        mPostAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View itemView, int position) {
                renamePost(position);
            }
        });
        mPostRv.setAdapter(mPostAdapter);
        // Registered after the adapter is set, so no message can reach a null adapter.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_APPLY_LEVEL);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_POST_NAME);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity is destroyed, so later messages no longer update its
        // views.
        mHandler.unregistMessages();
        super.onDestroy();
    }

    /**
     * One name per row in ROLE_IDS order; with no role info the eight default name strings are
     * used, in the same order.
     */
    private List<String> postNames(UnionDetailInfo.RoleInfo roleInfo) {
        List<String> names = new ArrayList<>();
        if (roleInfo == null) {
            int[] defaults = {R.string.union_role_100, R.string.union_role_70, R.string.union_role_60,
                    R.string.union_role_50, R.string.union_role_40, R.string.union_role_30,
                    R.string.union_role_20, R.string.union_role_10};
            for (int resId : defaults) {
                names.add(getString(resId));
            }
            return names;
        }
        names.add(roleInfo.getRole100());
        names.add(roleInfo.getRole70());
        names.add(roleInfo.getRole60());
        names.add(roleInfo.getRole50());
        names.add(roleInfo.getRole40());
        names.add(roleInfo.getRole30());
        names.add(roleInfo.getRole20());
        names.add(roleInfo.getRole10());
        return names;
    }

    private void showLevelLimit(int level) {
        // A level of 5 shows "Lv.5"; 0 or less shows "不限".
        mLevelTv.setText(level > 0 ? "Lv." + level : "不限");
    }

    private void renamePost(int position) {
        // A position outside ROLE_IDS opens no dialog.
        if (position < 0 || position >= ROLE_IDS.length) {
            return;
        }
        UpdatePostNameDialog dialog = new UpdatePostNameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(UpdatePostNameDialog.KEY_UNION_ID, mUnionId);
        // Row 2 gives role id 60; the row is passed as well so that message 141 can name the row
        // to update.
        bundle.putInt(UpdatePostNameDialog.KEY_UNION_ROLE_ID, ROLE_IDS[position]);
        bundle.putInt(UpdatePostNameDialog.KEY_UNION_POSITION, position);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    @OnClick({R.id.activity_union_manage_back_iv, R.id.activity_union_manage_level_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_union_manage_back_iv:
                finish();
                break;
            case R.id.activity_union_manage_level_ll:
                SystemHintDialog hintDialog = new SystemHintDialog();
                Bundle bundle = new Bundle();
                // "union_level" is the content passed to the hint dialog, which reports the new
                // level back with message 140.
                bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "union_level");
                bundle.putInt(SystemHintDialog.KEY_UNION_ID, mUnionId);
                hintDialog.setArguments(bundle);
                openDialog(hintDialog);
                break;
        }
    }
}
