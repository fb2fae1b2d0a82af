/*
 * Dialog-style screen shown when the user is pushed offline; its only way out is the confirm
 * button. On confirm it clears the user info and drops the server connection. It then resets the
 * user id to 0 in the room and prop managers and leaves the voice room. Finally it opens the login
 * screen and closes this and the other activities that AppManager tracks. The back key is
 * swallowed so this cleanup cannot be skipped.
 */
package com.dravibex.wolfclient.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.login.LoginWayActivity;

/**
 * 被挤下线的dialog
 */
public class KickOffActivity extends AppCompatActivity {
    //对话框提示信息
    @FindViewById(R.id.layout_kickoff_dialog_message_tv)
    TextView mMessageTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_off);
        ViewInjecter.inject(this);
        // The layout's default message covers being pushed offline; a device ban replaces it with
        // the ban text.
        if (AppApplication.getInstance().isDeviceBanned()) {
            mMessageTv.setText(R.string.device_banned_dialog_content);
        }
    }

    @OnClick({R.id.layout_kickoff_dialog_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_kickoff_dialog_confirm_tv:
                // 清除用户状态并断开连接
                AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
                AppApplication.getInstance().getManager(WcpManager.class).dicConnectSvr();
                AppApplication.getInstance().getManager(RoomManager.class).setUserId(0);
                AppApplication.getInstance().getManager(PropManager.class).setUserId(0);
                GVoiceManager.getInstance().exitRoom();
                // The login screen is started before this screen and the tracked activities are
                // finished.
                Intent intent = new Intent();
                intent.setClass(KickOffActivity.this, LoginWayActivity.class);
                startActivity(intent);
                finish();
                AppManager.getAppManager().finishAllActivity();
                break;
        }
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the dialog can only be left through confirm;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
