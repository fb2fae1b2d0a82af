/*
 * Shows a confirmation dialog for deleting one sound wall entry, whose id is read from the
 * KEY_SWALL_ID argument. onCreate dismisses the dialog straight away when that id is missing or 0.
 * onCreateDialog sets the window position, animation and tap-outside cancelling. onStart then
 * sizes the window to 78% of the screen width. The OK button posts a delete request, and the
 * dialog closes only after the server reports success, after which it tells the optional
 * onEventListener.
 */
package com.dravibex.wolfclient.ui.talk;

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

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.talk.SoundWallDeleteRequester;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * 声音墙删除dialog
 */

public class SoundWallDeleteDialog extends DialogFragment {
    private static final String TAG = SoundWallDeleteDialog.class.getSimpleName();
    public static final String KEY_SWALL_ID = TAG + "_key_swall_id";

    private View mContainerView;
    /**
     * Stays 0 when no arguments were supplied or the key is absent. 0 means there is no valid
     * entry to delete.
     */
    private int swall_id = 0;
    private onEventListener onEventListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle != null) {
            swall_id = bundle.getInt(KEY_SWALL_ID);
        }
        Logger.log(1, TAG + "->onCreate()->swall_id:" + swall_id);
        // Shows a toast and dismisses the dialog, because the delete request would be skipped for
        // this id anyway.
        if (swall_id == 0) {
            ToastUtils.show(getContext(), "无效的swall_id");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns the same view without
        // injecting or setting up the window again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_sound_wall_delete, container, false);
            // Binds the @OnClick method below to the two button ids in this layout.
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //设置Dialog在父布局的位置水平居中
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        //设置弹出动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        //点击外部取消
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
            // Applied in onStart, after the dialog window exists. For example, a 1080-pixel-wide
            // screen gives a width of 842 pixels, and the height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.dialog_sound_wall_delete_no_tv, R.id.dialog_sound_wall_delete_ok_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_sound_wall_delete_ok_tv:
                requestDeleteSwallData();
                break;
            case R.id.dialog_sound_wall_delete_no_tv:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * 请求删除声音墙数据
     */
    private void requestDeleteSwallData() {
        // Guards against ids of 0 or below, so no request is sent for them.
        if (swall_id <= 0) return;
        SoundWallDeleteRequester requester = new SoundWallDeleteRequester(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object object) {
                // Only a non-null result whose code is 0 counts as success. Any other code, or a
                // null result, shows the failure toast and leaves the dialog open so the user can
                // try again.
                boolean isOk = result != null && result.getResult() == 0;
                if (isOk) {
                    ToastUtils.show(getContext(), "删除成功");
                    // The listener is told before the dialog is dismissed, so the caller can
                    // update its list while the dialog is still attached.
                    if (onEventListener != null) {
                        onEventListener.deleteSuccess();
                    }
                    dismissAllowingStateLoss();
                } else {
                    ToastUtils.show(getContext(), "删除失败");
                }
            }
        });
        // The id must be set on the requester before doPost, because the request reads it from
        // this field.
        requester.swall_id = swall_id;
        requester.doPost();
    }

    /**
     * 设置监听
     */
    public void setOnCompleteListener(SoundWallDeleteDialog.onEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Called only after a successful delete. It is never called when the user cancels.
     */
    public interface onEventListener {
        void deleteSuccess();
    }
}
