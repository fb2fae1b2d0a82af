/*
 * Edits the room's welcome notice. initView fills the editor with EmotionManager's current welcome
 * text. When that text is empty, it asks CardManager for the user's info and fills in a default
 * greeting that uses their nickname. A TextWatcher keeps a length label in the form count/200.
 * Confirm sends the trimmed text through setWelcome and closes the screen only when the result
 * code is 0.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * 房间公告
 */

public class RoomNoticeActivity extends BaseActivity {
    private static final String TAG = RoomNoticeActivity.class.getSimpleName();
    @FindViewById(R.id.activity_room_notice_content_et)
    EditText mContentEt;
    @FindViewById(R.id.activity_room_notice_num_tv)
    TextView mNumTv;
    private String mCurrentWelcome;
    @AppApplication.Manager
    EmotionManager mEmotionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_notice);
        ViewInjecter.inject(this);

        initView();
    }

    @OnClick(R.id.activity_room_notice_ok_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_room_notice_ok_tv:
                // Surrounding whitespace is trimmed before saving, while the counter label counts
                // the untrimmed text.
                String content = mContentEt.getText().toString().trim();
                mEmotionManager.setWelcome(content, new EmotionManager.OnSetWelcomeListener() {
                    @Override
                    public void onSetWelcome(int resultCode) {
                        // Any non-zero code leaves the screen open with no message.
                        if (resultCode == 0) {
                            showToast("修改成功");
                            finish();
                        }
                    }
                });
                break;
        }
    }

    private void initView() {
        mCurrentWelcome = mEmotionManager.getWelCome();
        if (!TextUtils.isEmpty(mCurrentWelcome)) {
            mContentEt.setText(mCurrentWelcome);
            // The counter is set by hand here because the watcher is only attached later, so this
            // setText does not update it.
            mNumTv.setText(mCurrentWelcome.length() + "/200个字");
        } else {
            int userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            AppApplication.getInstance().getManager(CardManager.class).getUserInfo(userId, new CardManager.OnGetUserInfoListener() {
                @Override
                public void onGetUserInfo(UserDataInfo userDataInfo) {
                    // This callback may run after the watcher is attached, in which case the
                    // counter updates itself for the default greeting.
                    mContentEt.setText("欢迎小哥哥,小姐姐来到\t" + userDataInfo.getNickname() + "\t 的直播间");
                }
            });
        }

        // Attached after the initial fill, so the prefilled text needs the manual counter update
        // above.
        initEditTextListener();
    }

    private void initEditTextListener() {
        //添加TextWatcher监听
        mContentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 200 is only label text; nothing in this class stops longer input.
                mNumTv.setText(mContentEt.getText().toString().length() + "/200个字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
