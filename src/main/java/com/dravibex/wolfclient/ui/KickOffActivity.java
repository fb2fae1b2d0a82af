/*
 * Blocking screen with a message and one exit button, which tears down the signed-in session and
 * returns to login. The message from the layout is replaced with the device-banned text when the
 * application reports a ban. Back is swallowed, so the exit button is the only way out.
 */
package com.dravibex.wolfclient.ui;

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
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.login.VerifyLoginActivity;

public class KickOffActivity extends AppCompatActivity {

    @FindViewById(R.id.layout_kickoff_dialog_message_tv)
    TextView mMessageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_off);
        ViewInjecter.inject(this);


        // Otherwise the text comes from the layout unchanged.
        if (AppApplication.getInstance().isDeviceBanned()) {
            mMessageTv.setText(R.string.device_banned_dialog_content);
        }
    }

    @OnClick(R.id.layout_kickoff_dialog_exit_bt)
    public void onClick(View v) {
        // Clears local user info, disconnects from the server, and resets the room and prop
        // managers to user id 0 before leaving the voice room, so no component keeps the old
        // session.
        AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
        AppApplication.getInstance().getManager(WcpManager.class).dicConnectSvr();
        AppApplication.getInstance().getManager(RoomManager.class).setUserId(0);
        AppApplication.getInstance().getManager(PropManager.class).setUserId(0);
        NGVoiceManager.getInstance().exitRoom();
        Intent intent = new Intent();
        intent.setClass(KickOffActivity.this, VerifyLoginActivity.class);
        // The login screen is started first; only then are this activity and every other tracked
        // activity finished.
        startActivity(intent);
        finish();
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the screen cannot be dismissed without logging
                // out.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
