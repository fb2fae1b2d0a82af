/*
 * Shows a centered dialog with no title, sized to part of the screen width, and reports its single
 * button to an optional listener. onCreate picks the theme. onCreateDialog sets position,
 * animation and cancelling on outside touch. onCreateView inflates the layout and binds the click
 * handler. onStart fixes the width once the window exists.
 */
package com.dravibex.wolfclient.ui.editme;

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

import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class GenderDialog extends DialogFragment {

    /**
     * Returns a new dialog on every call; nothing is cached.
     */
    public static GenderDialog getInstance() {
        return new GenderDialog();
    }

    private OnEventListener mOnEventListener;

    public interface OnEventListener {
        void onOkSure();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.dialog_gender, container, false);
        ViewInjecter.inject(this, views);
        // Removes the title area and makes the window background transparent, so only the inflated
        // layout is drawn.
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
            // Width is 78% of the screen width, truncated to whole pixels: for example 0.78 × 1080
            // = 842.4 gives 842. Height follows the content.
            window.setLayout((int) (0.78 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference when the fragment is destroyed, so it is not held beyond
        // this dialog.
        mOnEventListener = null;
    }

    @OnClick({R.id.dialog_gender_ok_btn,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_gender_ok_btn:
                // Dismisses first, allowing state loss so the call does not fail after state was
                // saved. The listener, if one is set, is notified after that.
                dismissAllowingStateLoss();
                if (mOnEventListener != null) {
                    mOnEventListener.onOkSure();
                }
                break;
            default:
                break;
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }
}
