/*
 * Asks for a final confirmation of account cancellation, then sends the cancellation request and
 * signs the user out locally if the server accepts it. onCreateDialog builds the alert dialog, and
 * its confirm button passes the host activity to requestAvoidAccount. That request's callback
 * either shows a failure toast or calls signOut. signOut clears the user session across several
 * managers, resets stored keys, opens VerifyLoginActivity and then finishes the activities that
 * AppManager holds. Nothing is cleared locally unless the server returns result 0.
 */
package com.dravibex.wolfclient.ui.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.system.AvoidAccountRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.login.VerifyLoginActivity;

/**
 * Last confirmation of the account cancellation. On confirm the cancellation is requested; when
 * the server accepts it the user is signed out and the sign-in screen opens.
 */
public class AvoidAccountDialog extends DialogFragment {

    public static AvoidAccountDialog getInstance() {
        return new AvoidAccountDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("注销账号")
                .setMessage("注销后账号的全部数据将被清除且无法恢复，确定注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is read at click time; if the dialog is already detached
                        // it returns null and requestAvoidAccount does nothing.
                        requestAvoidAccount(getActivity());
                    }
                })
                .create();
    }

    /**
     * Static, and it holds only the activity passed in, so the callback does not depend on the
     * dialog, which has already been dismissed by the button.
     */
    private static void requestAvoidAccount(final FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        AvoidAccountRequester requester = new AvoidAccountRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // A null result and any non-zero code are treated alike: the user stays signed in.
                if (result == null || result.getResult() != 0) {
                    Toast.makeText(activity, "注销失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, "账号已注销", Toast.LENGTH_SHORT).show();
                signOut(activity);
            }
        });
        requester.doPost();
    }

    /**
     * Clears the user info, disconnects from the server, sets the room, prop and emotion managers'
     * user id to 0, leaves the voice room and sets two stored keys to 0. Only after that does it
     * start the sign-in screen and close the other activities.
     */
    private static void signOut(FragmentActivity activity) {
        AppApplication app = AppApplication.getInstance();
        app.getManager(UserInfoManager.class).cancelUserInfo();
        app.getManager(WcpManager.class).dicConnectSvr();
        app.getManager(RoomManager.class).setUserId(0);
        app.getManager(PropManager.class).setUserId(0);
        app.getManager(EmotionManager.class).setUserId(0);
        NGVoiceManager.getInstance().exitRoom();
        AppPreference.setIntValue("key_game_login_origin", 0);
        AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
        // The sign-in screen is started before finishAllActivity runs, so the app is left with a
        // screen to show.
        activity.startActivity(new Intent(activity, VerifyLoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }
}
