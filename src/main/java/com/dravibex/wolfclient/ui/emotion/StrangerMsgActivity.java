/*
 * Shows stranger messages loaded from the local database. On create it registers mFriendEvent with
 * the FriendManager and asks that manager for the emotion message list. The list comes back
 * through the getMsgList callback, which fills the adapter or shows a placeholder. The listener is
 * removed again in onDestroy.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;

import java.util.List;

public class StrangerMsgActivity extends BaseActivity {
    @FindViewById(R.id.layout_emotion_header_title_tv)
    TextView mHeaderTitleTv;
    @FindViewById(R.id.layout_stranger_msg_rv)
    RecyclerView mStrangerRv;
    @FindViewById(R.id.layout_stranger_msg_place_tv)
    TextView mPlaceTv;

    private StrangerMsgAdapter mAdapter;
    @AppApplication.Manager
    FriendManager mFriendManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_msg);

        ViewInjecter.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFriendManager.cancelFriendEventListener(mFriendEvent);
    }

    private void init() {
        mHeaderTitleTv.setText(R.string.emotion_msg_stranger_title);
        // Created with a null list and attached to the RecyclerView only once a non-empty list
        // arrives.
        mAdapter = new StrangerMsgAdapter(StrangerMsgActivity.this, null);
        mStrangerRv.setLayoutManager(new LinearLayoutManager(this));
        // Registered before the database request so that a reply delivered during that call still
        // reaches mFriendEvent.
        mFriendManager.addFriendEventListener(mFriendEvent);
        mFriendManager.getEmotionMsgListFromDB();
    }

    private FriendEventImpl mFriendEvent = new FriendEventImpl() {
        @Override
        public void getMsgList(List<MessageListInfo> getMsgList) {
            // Both a null and an empty list show the placeholder; a non-empty list sets the
            // adapter without changing the placeholder's visibility.
            if (getMsgList == null) {
                mPlaceTv.setVisibility(View.VISIBLE);
                return;
            }
            if (getMsgList.size() > 0) {
                // Logs the loaded list's contents before binding it.
                Logger.log(0, "从数据库中取出的数据为：" + getMsgList.toString());
                mAdapter.setData(getMsgList);
                mStrangerRv.setAdapter(mAdapter);
            } else {
                mPlaceTv.setVisibility(View.VISIBLE);
            }

        }
    };

    @OnClick({R.id.layout_emotion_header_back_iv, R.id.layout_emotion_header_funcation_tv})
    public void onClick(View v) {
        // Only the back icon has an action; a click on the header function view falls to the empty
        // default.
        switch (v.getId()) {
            case R.id.layout_emotion_header_back_iv:
                finish();
                break;
            default:
                break;
        }

    }
}
