/*
 * Shows a two-choice dialog with a cancel row. The caller sets the two labels with setTextContext
 * and a listener with setOnEventListener before showing it. onCreate sets a no-title style, and
 * onCreateDialog sets the gravity, the window animation and cancel-on-outside-touch. onCreateView
 * inflates the layout, injects the annotated views and copies the stored labels into them, and
 * onStart sizes the window to 78% of the screen width. Tapping either option notifies the
 * listener, if one is set, and then dismisses the dialog; cancel only dismisses it.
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
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class DoubleDialog extends DialogFragment {

    /**
     * May stay null, so each click checks it before calling. onDestroy clears it so the fragment
     * stops holding a reference to the caller.
     */
    private OnEventListener mOnEventListener;
    @FindViewById(R.id.dialog_double_select_first_tv)
    TextView           mFirstTv;        //第一个选项
    @FindViewById(R.id.dialog_double_select_second_tv)
    TextView           mSecondTv;        //第二个选项

    /**
     * Labels are stored here and only applied by initView during onCreateView, so they must be set
     * before the view is built; changes made after that are not shown.
     */
    private String mFirstContext;
    private String mSecondContext;

    public static DoubleDialog getInstance(){
        return new DoubleDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_double_select,container,false);
        // Injection has to run before initView, which writes to the injected TextViews.
        ViewInjecter.inject(this,rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        return rootView;
    }

    private void initView() {
        // When no second label was stored, both TextViews keep the text the layout gives them.
        if (mSecondContext == null)return;
        if (mSecondContext == null)return;

        mFirstTv.setText(mFirstContext);
        mSecondTv.setText(mSecondContext);
    }

    public void setTextContext(String first,String second){
        this.mFirstContext = first;
        this.mSecondContext = second;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框大小
        Dialog dialog = getDialog();
        if (dialog != null){
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            // The width is 78% of the screen width in pixels and the height wraps the content. For
            // example, a 1080 px wide screen gives (int)(842.4) = 842 px. This runs in onStart,
            // where the dialog's window already exists.
            window.setLayout((int) (metrics.widthPixels * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOnEventListener = null;
    }

    @OnClick({R.id.dialog_double_select_first_tv,R.id.dialog_double_select_second_tv,R.id.dialog_double_cancel_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.dialog_double_select_first_tv:        //第一个选项
                if (mOnEventListener != null)mOnEventListener.onFirstContext();
                // dismissAllowingStateLoss lets the tap close the dialog even if the host has
                // already saved its state.
                dismissAllowingStateLoss();
                break;

            case R.id.dialog_double_select_second_tv:       //第二个选项
                if (mOnEventListener != null)mOnEventListener.onSecondContext();
                dismissAllowingStateLoss();
                break;

            case R.id.dialog_double_cancel_tv:              //取消
                dismissAllowingStateLoss();
                break;

        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }
    public interface OnEventListener {
        void onFirstContext();
        void onSecondContext();
    }
}
