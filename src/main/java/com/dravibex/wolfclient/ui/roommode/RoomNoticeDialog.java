/*
 * Dialog fragment that shows the room's welcome notice and closes when its acknowledge button is
 * tapped. It uses a frameless style, a centered window with the BottomDialog animation, and it
 * also cancels when the user touches outside it. The content view is inflated once per view
 * lifecycle and dropped in onDestroyView.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;

/**
 * 公告dialog
 */

public class RoomNoticeDialog extends DialogFragment {
    private static final String TAG = RoomNoticeDialog.class.getSimpleName();

    private View mContainerView;

    @FindViewById(R.id.dialog_room_notice_content_tv)
    TextView mContentTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the default dialog frame; theme 0 keeps the fragment's default theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and injected once per view lifecycle; it is released in onDestroyView,
        // so the welcome text is re-read each time the view is created.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_room_notice, container, false);
            ViewInjecter.inject(this, mContainerView);

            // Shows EmotionManager's welcome text as it was when the view was created.
            mContentTv.setText(AppApplication.getInstance().getManager(EmotionManager.class).getWelCome());
        }

        return mContainerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContainerView = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;  //设置窗口弹出动画
        // Lets a tap outside the window cancel the dialog, in addition to the acknowledge button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick({R.id.dialog_room_notice_know_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.dialog_room_notice_know_tv:
                // Dismisses even after the host has saved its state, where a plain dismiss would
                // throw IllegalStateException.
                dismissAllowingStateLoss();
                break;
        }
    }
}
