/*
 * Shows a bottom-sheet dialog that lets the user pick an image from the gallery or take one with
 * the camera, then hands the resulting file path to an OnGetPhotoListener. A button tap records
 * the chosen way in mWay and goes through checkPermission. If the permission is missing, the
 * system request, the go-to-settings prompt and the return from app settings all read mWay to
 * resume the same action. Gallery picks are resolved to a file path: GIFs are refused, and PNG,
 * JPEG and JPG files become JPEG copies in the temp directory. Camera shots are written straight
 * to a temp file whose name is kept in mPhotoFileName.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.MyToast;

import java.io.File;

public class AddPhotoDialog extends DialogFragment {

    /**
     * Kept so that, once the permission is found granted after returning from settings, this
     * prompt can be closed.
     */
    private android.support.v7.app.AlertDialog permissionDialog;

    private View mContainerView;
    /**
     * Request codes for the gallery and camera launches; the same values are stored in mWay.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;

    /**
     * Request code for the app settings screen. Its result carries no data and only triggers a
     * permission re-check.
     */
    private final int ALLOW_PERMISSION = 203;

    /**
     * In the re-check after settings, index 0 is read when mWay is the gallery and index 1 when it
     * is the camera.
     */
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Either REQUEST_CODE_PHOTO or REQUEST_CODE_CAMERA. It is set before any permission flow
     * starts, so every later callback can resume the chosen action.
     */
    private int mWay;
    /**
     * Set by skipCamera before the camera is launched, and read back when its result arrives.
     */
    private String mPhotoFileName;
    private String photoPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the default dialog frame so the inflated layout provides all the visible chrome.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so a repeated onCreateView returns it and
        // injection runs only once.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_update_avatar_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Anchors the dialog to the bottom of the screen, applies the BottomDialog animation and
        // lets a tap outside close it.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick({R.id.me_update_avatar_photo_btn, R.id.me_update_avatar_camera_btn, R.id.me_update_avatar_cancel_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_update_avatar_photo_btn:   // 相册获取
                mWay = REQUEST_CODE_PHOTO;
                // The gallery is gated only on storage write permission, and the camera only on
                // CAMERA.
                checkPermission(REQUEST_CODE_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.me_update_avatar_camera_btn:  // 相机拍摄
                mWay = REQUEST_CODE_CAMERA;
                checkPermission(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.me_update_avatar_cancel_btn:
                dismiss();
                break;
        }
    }

    private void skipCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A millisecond timestamp makes each capture name distinct. Any file already under that
        // name is deleted so the camera writes a fresh one.
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(mPhotoFileName);
        if (photoFile.exists()) {
            photoFile.delete();
        }
        Uri uri = null;
        // Up to API 23 a plain file URI is handed to the camera app. Newer versions reject file
        // URIs shared with other apps, so a FileProvider content URI is built instead.
        if (Build.VERSION.SDK_INT <= 23) {
            uri = Uri.fromFile(photoFile);
        } else {
            uri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), photoFile);
        }
        // With EXTRA_OUTPUT the camera saves to this file, which is why the camera result is read
        // from mPhotoFileName and not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void skipPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()" + "->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // ALLOW_PERMISSION is let through whatever the result code, because after returning from
        // settings the permission state is read directly rather than taken from the result.
        if (resultCode == Activity.RESULT_OK || requestCode == ALLOW_PERMISSION) {
            // 相册出来图片
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    // If the URI cannot be resolved to a path, the branch is skipped and the
                    // dialog stays open.
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The suffix is everything after the last dot; for "IMG_1.Jpeg" it is
                        // "Jpeg", which the per-letter character classes below match. A path
                        // without a dot gives lastIndexOf -1, so the whole path becomes the
                        // suffix.
                        String suffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
                        if (suffix.matches("[gG][iI][fF]") && getActivity() != null) {
                            // A GIF shows a format error and returns early, leaving the dialog
                            // open for another choice.
                            ToastUtils.show(getActivity(), R.string.user_update_avatar_format_error);
                            return;
                        } else if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")) {
                            // PNG, JPEG and JPG inputs all pass through the conversion into a copy
                            // in the temp directory, so the original gallery file is kept.
                            String jpgPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, jpgPath);
                            photoPath = jpgPath;
                        }
                        // Suffixes other than GIF, PNG, JPEG and JPG reach the listener with the
                        // original gallery path unchanged.
                        if (mOnGetPhotoListener != null) {
                            mOnGetPhotoListener.onGetPhoto(photoPath);
                        }

                        // dismissAllowingStateLoss lets the dialog close even if this result
                        // arrives after the host saved its state, where a plain dismiss would
                        // throw.
                        dismissAllowingStateLoss();
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // 自己拍摄图片成功
                    Log.i("aaa", "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                    // The path was fixed before the camera was launched, so the stored name is
                    // reported as is.
                    if (mOnGetPhotoListener != null) {
                        mOnGetPhotoListener.onGetPhoto(mPhotoFileName);
                    }
                    dismissAllowingStateLoss();
                    break;
                case ALLOW_PERMISSION:
                    // The permission matching mWay is re-read, since the user may or may not have
                    // switched it on in settings.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        int hasPermission = 0;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                hasPermission = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                hasPermission = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                                break;
                        }
                        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                            // Still denied reopens the prompt, so the user keeps cycling between
                            // it and settings until granting or cancelling.
                            showDialogTipUserGoToAppSettting();
                        } else {
                            // Closes the prompt if it is still up, then starts the action that was
                            // waiting on the permission.
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            ToastUtils.show(getContext(), R.string.permission_granted);
                            switch (mWay) {
                                case REQUEST_CODE_PHOTO:
                                    skipPhoto();
                                    break;
                                case REQUEST_CODE_CAMERA:
                                    skipCamera();
                                    break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Any non-OK result from the picker or camera, including cancelling it, closes the
            // dialog.
            dismissAllowingStateLoss();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showErrorToast(int msg) {
        // Shows the given string resource as a short error-styled toast.
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * Builds, but does not show, a non-indeterminate progress dialog; isCancel decides whether the
     * user can cancel it.
     */
    public ProgressDialog createProgressDialog(String message, boolean isCancel) {
        ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setIndeterminate(false);
        pDialog.setMessage(message);
        pDialog.setCancelable(isCancel);
        return pDialog;
    }

    /**
     * 检查权限
     */
    private void checkPermission(int permission_code, String[] permissions) {
        // Below API 23 permissions are granted at install time, so the chosen action starts at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the first entry of the array is checked; both callers pass exactly one
            // permission.
            if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // 未获取到访问权限
                startRequestPermission(permissions);
            } else {
                // 获取到访问权限，可以获取图片
                switch (permission_code) {
                    case REQUEST_CODE_PHOTO:
                        skipPhoto();
                        break;
                    case REQUEST_CODE_CAMERA:
                        skipCamera();
                        break;
                }
            }
        } else {
            switch (permission_code) {
                case REQUEST_CODE_PHOTO:
                    skipPhoto();
                    break;
                case REQUEST_CODE_CAMERA:
                    skipCamera();
                    break;
            }
        }
    }

    private void startRequestPermission(String[] permissions) {
        // 321 has to match the code tested in onRequestPermissionsResult, or the result would be
        // ignored.
        requestPermissions(permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                // Only grantResults[0] is read, matching the single permission requested.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        // 用户点击了不再询问
                        showDialogTipUserGoToAppSettting();
                    } else {
                        // A plain denial closes the dialog without starting either action.
                        dismissAllowingStateLoss();
                    }
                } else {
                    // 获取到访问权限，可以获取图片
                    ToastUtils.show(getContext(), R.string.permission_granted);
                    switch (mWay) {
                        case REQUEST_CODE_PHOTO:
                            skipPhoto();
                            break;
                        case REQUEST_CODE_CAMERA:
                            skipCamera();
                            break;
                    }
                }
            }
        }
    }

    /**
     * 显示dialog提示用户去Appsetting中去打开权限
     */
    private void showDialogTipUserGoToAppSettting() {
        // Not cancelable, so the prompt stays up until a button is chosen; the negative button
        // closes this whole fragment. The reference is kept so the granted path in
        // onActivityResult can close it.
        permissionDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.permission_store_no_use))
                .setMessage(getString(R.string.permission_store_no_reminder))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAllowingStateLoss();
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's own package name opens its details page in settings. It
        // is started with ALLOW_PERMISSION so that coming back runs the re-check in
        // onActivityResult.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, ALLOW_PERMISSION);
    }


    /**
     * While this is null, no path is reported, though the dialog still closes.
     */
    OnGetPhotoListener mOnGetPhotoListener;

    public void setOnGetPhotoListener(OnGetPhotoListener onGetPhotoListener) {
        mOnGetPhotoListener = onGetPhotoListener;
    }

    public interface OnGetPhotoListener {
        /**
         * Gets the local file path of the image; a gallery PNG, JPEG or JPG arrives as the
         * converted temp copy.
         */
        void onGetPhoto(String photoPath);
    }

}
