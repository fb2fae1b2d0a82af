/*
 * Shows a centered confirm dialog built from dialog_confirm, with title, content, cancel and ok
 * views, sized to 78% of the screen width. The fragment lifecycle runs the setup in order.
 * onCreate picks a no-title style. onCreateDialog sets the gravity, the animation and cancel on an
 * outside touch. onCreateView inflates or reuses the content and clears the window background, and
 * onStart applies the width. Ok calls the registered OnConfirmListener's onConfirm and then
 * dismisses; cancel only dismisses.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/****
 * 自定义对话框
 */
public class ConfirmDialog extends DialogFragment {
    private static final String TAG = "ConfirmDialog";
    /**
     * May stay null; the ok button then only dismisses the dialog.
     */
    private OnConfirmListener onConfirmListener;
    @FindViewById(R.id.dialog_confirm_title_tv) // 标题
            TextView mTitleTv;
    @FindViewById(R.id.dialog_confirm_content_tv) // 内容
            TextView mContentTv;
    @FindViewById(R.id.dialog_confirm_cancel_tv) //取消按钮
            TextView mCancelTv;
    @FindViewById(R.id.dialog_confirm_ok_tv) //确定按钮
            TextView mOkTv;

    /**
     * The inflated content, kept across view recreations of the same fragment instance.
     */
    private View mContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused, so injection runs only once per fragment
        // instance; window setup runs for each new dialog.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_confirm, container, false);
            ViewInjecter.inject(this, mContainerView);
        } else if (mContainerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainerView.getParent()).removeView(mContainerView);
        }
        // requestWindowFeature must run before the dialog's content view is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background set the dialog's
        // visible shape.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return mContainerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            // The width is 78% of the screen width, truncated: a screen 1080 pixels wide gives 842
            // pixels. The height wraps the content.
            dialogWindow.setLayout((int) (dm.widthPixels * 0.78), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        final WindowManager.LayoutParams wl = window.getAttributes();
        // Uses the window animations from the BottomDialog style when the dialog shows and hides.
        wl.windowAnimations = R.style.BottomDialog;
        // A touch outside the window cancels the dialog without calling either listener method.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick({R.id.dialog_confirm_cancel_tv, R.id.dialog_confirm_ok_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm_cancel_tv:
                // dismissAllowingStateLoss does not throw if the activity state has already been
                // saved, unlike dismiss.
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_confirm_ok_tv:
                if (onConfirmListener != null) {
                    // The callback runs before the dismiss, so the dialog is still showing while
                    // it runs.
                    onConfirmListener.onConfirm();
                }
                dismissAllowingStateLoss();
                break;
        }

    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        /***
         * 取消回调
         */
        void onCancel();

        /***
         * 确定回调
         */
        void onConfirm();
    }

}
