/*
 * Shows a dialog asking the user to bind a phone number, built through getInstance so the caller's
 * fromType travels in the fragment arguments. onCreate reads that value into mType, and
 * onCreateView injects the views and lets initView change the message when the type is 1. onStart
 * sizes the window to 78% of the screen width. The OK button dismisses the dialog and then calls
 * the listener set through setOnEventListener; Cancel only dismisses; onDestroy drops the
 * listener.
 */
package com.dravibex.wolfclient.ui.me;

import android.app.Dialog;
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
import android.view.WindowManager;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class BindPhoneDialog extends DialogFragment {
    public static final String TAG = "BindPhoneDialog";
    /**
     * Derived from TAG, so the argument key is "BindPhoneDialog_key_from_type".
     */
    public static final String KEY_FROM_TYPE = TAG + "_key_from_type";

    @FindViewById(R.id.dialog_bind_phone_content_tv)
    TextView mContentTv;

    private int mType;
    private OnEventListener mOnEventListener;

    /**
     * Stores fromType in the arguments Bundle rather than a field, because arguments survive the
     * fragment being recreated and onCreate reads them back.
     */
    public static BindPhoneDialog getInstance(int fromType) {
        BindPhoneDialog dialog = new BindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM_TYPE, fromType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog builds the dialog, for the no-title style
        // and theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mType stays 0, so initView keeps the layout's own text.
            mType = bundle.getInt(KEY_FROM_TYPE);
            Logger.log(1, TAG + "->onCreate(),mFromType:" + mType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_phone_password, container, false);
        // Must come before initView, which uses mContentTv as filled in by the injector from
        // rootView.
        ViewInjecter.inject(this, rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        return rootView;
    }

    private void initView() {
        // Only type 1 replaces the message; every other value leaves the layout text.
        if (mType == 1) {
            mContentTv.setText("根据互联网信息服务相关规定，为保障您正常玩耍，请您完成手机号绑定");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);//外部点击取消
        return dialog;
    }

    //使对话框的宽度自适应（占屏幕宽）
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            // The width is 78% of the display width, cast to int: for example, a 1080 px screen
            // gives 0.78 × 1080 = 842.4, so the width is 842 px. The height wraps the content.
            window.setLayout((int) (0.78 * metrics.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener so the destroyed dialog no longer holds a reference to its caller.
        mOnEventListener = null;
    }

    @OnClick({R.id.dialog_phone_password_cancel_btn,
            R.id.dialog_phone_password_ok_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_phone_password_cancel_btn:
                // dismissAllowingStateLoss also dismisses the dialog after the host's state has
                // been saved, where dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_phone_password_ok_btn:
                dismissAllowingStateLoss();
                // The dialog is already dismissed when onOkSure runs, and the call is skipped if
                // no listener was set.
                if (mOnEventListener != null) mOnEventListener.onOkSure();
                break;
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    /**
     * The caller's hook for the OK button; Cancel does not report back.
     */
    public interface OnEventListener {
        void onOkSure();
    }
}
