/*
 * Shows a full-screen dialog that cannot be cancelled and asks for three runtime permissions:
 * storage write, audio recording and fine location. Each permission has an int state: 0 means not
 * yet settled, 1 means granted, and -1 means denied with no rationale offered, so it is never
 * asked for again. The button click picks the permissions still at 0 and requests them. The result
 * callback updates the states and the check icons, then dismisses the dialog and stores the
 * preference flag once certain state combinations are reached. A denial that still allows a
 * rationale leaves its state at 0, so the next click asks again.
 */
package com.dravibex.wolfclient.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 权限申请
 */
public class PermissionsDialog extends DialogFragment {

    /**
     * permission detail
     */
    public String permissionInfo;
    /**
     * Request code that onRequestPermissionsResult matches to pick out this dialog's results from
     * any other request.
     */
    public static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Each state is 0, 1 or -1, with the meanings given at the top of the file; it changes only in
     * the result callback.
     */
    private int storage = 0;
    private int audio = 0;
    private int locate = 0;
    @FindViewById(R.id.layout_permission_store_already_iv)
    ImageView mStoreAlreadyIv;
    @FindViewById(R.id.layout_permission_mic_already_iv)
    ImageView mMicAlreadyIv;
    @FindViewById(R.id.layout_permission_locate_already_iv)
    ImageView mLocateAlreadyIv;
    /**
     * The order matches the storage, audio and locate fields; the whole array is requested only
     * when all three states are still 0.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Inflated and injected once; later onCreateView calls return the same view, so the annotated
     * image fields stay bound to it.
     */
    private View mContainerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen translucent theme with no title bar, so the layout covers the whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_permissions_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Back presses and outside taps cannot close the dialog; only the result handler
            // dismisses it.
            setCancelable(false);
        }
        return mContainerView;
    }

    @OnClick(R.id.layout_permission_all_open_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_permission_all_open_btn:
                permissionInfo = null;
                // All three unhandled, or exactly one unhandled with the other two granted, have
                // their own branches. Any other mix requests whichever permissions are still
                // unhandled, and does nothing if none are.
                if (storage == 0 && audio == 0 && locate == 0) {// 三个权限都未处理过，全部申请
                    getPermissions(permissions);
                } else if (storage == 0 && audio == 1 && locate == 1) {
                    getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else if (storage == 1 && audio == 0 && locate == 1) {
                    getPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
                } else if (storage == 1 && audio == 1 && locate == 0) {
                    getPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                } else {
                    List<String> pending = new ArrayList<>();
                    if (storage == 0) pending.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (audio == 0) pending.add(Manifest.permission.RECORD_AUDIO);
                    if (locate == 0) pending.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    // If every state is already nonzero, nothing is requested and the click has no
                    // effect; for example, storage=1, audio=0, locate=0 requests audio and
                    // location together.
                    if (!pending.isEmpty()) getPermissions(pending.toArray(new String[0]));
                }
                break;
        }
    }

    @TargetApi(23)
    protected void getPermissions(String[] permsToRequest) {
        // Below API 23 permissions are granted at install, so no request is made and no result
        // callback follows.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permsToRequest, SDK_PERMISSION_REQUEST);
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Any permission left out of this request keeps the GRANTED default. For example,
                // with storage already 1 and only audio and location requested, storage is set to
                // 1 again.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all three permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    // permissions and grantResults are parallel arrays, so each requested
                    // permission's real result overwrites its default.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, a false rationale flag means the system will no longer
                    // prompt, so the state becomes -1. A true flag leaves the state at 0 and only
                    // shows a toast, so the next click asks again.
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!showRequestPermission)
                        storage = -1;// fail and dont ask
                    else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "禁用图片权限将导致发送图片功能无法使用", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    storage = 1;
                    mStoreAlreadyIv.setVisibility(View.VISIBLE);
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                    if (!showRequestPermission)
                        audio = -1;// fail and dont ask
                    else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "禁用录制音频权限将导致语音功能无法使用", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    audio = 1;
                    mMicAlreadyIv.setVisibility(View.VISIBLE);
                }

                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!showRequestPermission)
                        locate = -1;// fail and dont ask
                    else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "禁用定位权限，将导致您查看不了位置", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    locate = 1;
                    mLocateAlreadyIv.setVisibility(View.VISIBLE);
                }

                // Closing rules: the dialog closes when all three are granted, or when storage and
                // audio are both settled as 1 or -1 and at least one is -1. It also closes when
                // storage and audio are 1 and location is -1. Any other mix, such as 1/1/0, keeps
                // it open for another click. In the toast branches, dismissal happens only while
                // an activity is attached, but the preference is written either way.
                if (storage == 1 && audio == 1 && locate == 1) {
                    dismissAllowingStateLoss();
                    AppPreference.setBooleanValue("key_game_permission_is_allow", true);
                } else if (storage == -1 && audio == -1) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "您拒绝开启相关权限，将影响您的游戏体验", Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                    AppPreference.setBooleanValue("key_game_permission_is_allow", true);
                } else if (storage == 1 && audio == -1) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "您拒绝开启语音权限，将影响您的游戏体验", Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                    AppPreference.setBooleanValue("key_game_permission_is_allow", true);
                } else if (storage == -1 && audio == 1) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "您拒绝开启存储权限，将影响您的游戏体验", Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                    AppPreference.setBooleanValue("key_game_permission_is_allow", true);
                } else if (storage == 1 && audio == 1 && locate == -1) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "您拒绝开启相关权限，将影响您的游戏体验", Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                    AppPreference.setBooleanValue("key_game_permission_is_allow", true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
