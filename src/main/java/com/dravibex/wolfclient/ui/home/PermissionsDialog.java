/*
 * Requests the phone-state and external-storage permissions from a full-screen dialog that cannot
 * be cancelled, and reports the outcome through OnPermissionDialogListener. Two int fields keep
 * each permission's state between attempts: 0 not yet granted, 1 granted, -1 denied with no
 * rationale to show. onClick uses these states to request only what is still missing.
 * onRequestPermissionsResult updates them, then reports a full grant, reports a blocked
 * permission, or leaves the dialog open for another try.
 */
package com.dravibex.wolfclient.ui.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionsDialog extends DialogFragment {
    public String permissionInfo;
    private View mContainerView;
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int SDK_PERMISSION_REQUEST = 127;

    private String[] permissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",

    };

    /**
     * Per-permission states described above. They live only in this instance, so a new dialog
     * starts again from 0.
     */
    private int phone = 0;
    private int storage = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. setCancelable(false) stops back presses and
        // outside taps from closing it, so only the refuse button or a full grant closes it.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_permissions_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            setCancelable(false);
        }
        return mContainerView;
    }


    @OnClick({R.id.layout_permission_all_open_btn,
            R.id.layout_permission_refused_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_permission_all_open_btn://一键开启
                permissionInfo = null;
                // Example: if a first result grants phone and denies storage with a rationale,
                // phone becomes 1 and storage stays 0, so the next tap asks only for storage. When
                // both are already 1, nothing is requested.
                if (storage <= 0 && phone <= 0) {
                    getPermissions(permissions);
                    return;
                }
                if (storage <= 0 && phone == 1) {
                    getPermissions(new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    });
                    return;
                }
                if (storage == 1 && phone <= 0) {
                    getPermissions(new String[]{
                            "android.permission.READ_PHONE_STATE"
                    });
                    return;
                }
                break;
            case R.id.layout_permission_refused_tv://暂不开启
                if (onPermissionDialogListener != null) {
                    onPermissionDialogListener.onRefused();
                }
                dismissAllowingStateLoss();
                break;
        }
    }


    @TargetApi(23)
    protected void getPermissions(String[] permissions) {

        // Below API 23 nothing is requested and no result arrives, so the states stay as they are.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, SDK_PERMISSION_REQUEST);
        }
    }


    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            // Both permissions start at 0, which equals PERMISSION_GRANTED, so a permission
            // missing from this result counts as granted. This is how a storage-only request keeps
            // phone at 1.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            perms.put(Manifest.permission.READ_PHONE_STATE, 0);

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // A denial with no rationale to show marks the permission -1. When a rationale
                // applies, a toast is shown and the state is left unchanged.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storage = -1;
                } else if (getActivity() != null) {
                    ToastUtils.show(getActivity(), "禁用图片权限将导致发送图片功能无法使用");
                }
            } else {
                storage = 1;
            }

            if (perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    phone = -1;
                } else if (getActivity() != null) {
                    ToastUtils.show(getActivity(), "禁用手机电话权限将导致账号安全无法保障");
                }
            } else {
                phone = 1;
            }
            Logger.log(1, "PermissionsDialog()->onRequestPermissionsResult()->state:" + storage + ",phone:" + phone);
            // On a full grant the dialog reports onAllopen, closes itself and stores the allowed
            // flag in AppPreference.
            if (storage == 1 && phone == 1) {
                if (onPermissionDialogListener != null) {
                    onPermissionDialogListener.onAllopen();
                }
                dismissAllowingStateLoss();
                AppPreference.setBooleanValue("key_game_permission_is_allow", true);
            } else {
                // A -1 on either permission reports onQuest, but only while attached to an
                // activity. A plain denial reports nothing and keeps the dialog open for a retry.
                if (storage == -1 || phone == -1) {
                    if (getActivity() != null) {
                        if (onPermissionDialogListener != null) {
                            onPermissionDialogListener.onQuest();
                        }
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * onAllopen fires after both permissions are granted, onQuest when one is blocked, and
     * onRefused after the refuse button.
     */
    public interface OnPermissionDialogListener {
        void onAllopen();

        void onQuest();

        void onRefused();
    }

    private OnPermissionDialogListener onPermissionDialogListener;

    public void setOnPermissionDialogListener(OnPermissionDialogListener onPermissionDialogListener) {
        this.onPermissionDialogListener = onPermissionDialogListener;
    }


}
