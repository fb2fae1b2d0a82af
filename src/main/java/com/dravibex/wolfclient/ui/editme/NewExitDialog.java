/*
 * Asks the user to confirm leaving and, on confirm, logs out and starts over at the login screen.
 * The dialog has no title, sits centered, and onStart sizes it to 78% of the screen width. The
 * confirm button runs exitApp, which clears the current user from the app's managers, stops voice
 * chat, resets a stored room id and starts VerifyLoginActivity in a cleared task. Cancel only
 * dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.editme;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.login.VerifyLoginActivity;

public class NewExitDialog extends DialogFragment {

    /**
     * Each call builds a new dialog.
     */
    public static NewExitDialog getInstance() {
        return new NewExitDialog();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.dialog_new_exit, container, false);
        ViewInjecter.inject(this, views);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return views;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            // For example, a screen 720 pixels wide gives (int)(0.78 × 720) = 561 pixels. Height
            // wraps the content.
            window.setLayout((int) (0.78 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.dialog_new_exit_ok_btn, R.id.dialog_new_exit_cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_new_exit_ok_btn:
                // Only the confirm button tears down the session; cancel leaves everything as it
                // was.
                exitApp();
                break;
            case R.id.dialog_new_exit_cancel_btn:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void exitSystem() {
        // Same teardown as exitApp, but it starts the login screen as an ordinary activity, then
        // closes the others through AppManager.finishAllActivity. It ends with dismiss, which
        // unlike dismissAllowingStateLoss does not allow state loss.
        AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
        AppApplication.getInstance().getManager(WcpManager.class).dicConnectSvr();
        AppApplication.getInstance().getManager(RoomManager.class).setUserId(0);
        AppApplication.getInstance().getManager(PropManager.class).setUserId(0);
        AppApplication.getInstance().getManager(EmotionManager.class).setUserId(0);
        //关闭语音聊天服务
        NGVoiceManager.getInstance().exitRoom();
        //重置重连房间ID
        AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
        startActivity(new Intent(getContext(), VerifyLoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
        dismiss();
    }

    /**
     * 退出应用
     */

    private void exitApp() {
        // Clears stored user info and disconnects before setting the user id of the room, prop and
        // emotion managers to 0, so all three hold 0 afterwards.
        AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
        AppApplication.getInstance().getManager(WcpManager.class).dicConnectSvr();
        AppApplication.getInstance().getManager(RoomManager.class).setUserId(0);
        AppApplication.getInstance().getManager(PropManager.class).setUserId(0);
        AppApplication.getInstance().getManager(EmotionManager.class).setUserId(0);
        //关闭语音聊天服务
        NGVoiceManager.getInstance().exitRoom();
        //重置重连房间ID
        AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
        //退出到login Activity
        Intent intent = new Intent(getActivity(), VerifyLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task and makes
        // the login screen the only one, so Back cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Allows state loss so the dismissal does not throw if the activity's state was already
        // saved while the task is being cleared.
        dismissAllowingStateLoss();
    }
}
