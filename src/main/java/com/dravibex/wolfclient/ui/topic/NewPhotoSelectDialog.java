/*
 * Offers a choice between taking a photo with the camera and picking up to nine images with the
 * Matisse picker, and hands the result to an OnGetPhotoListener before closing. A tap stores the
 * chosen way in mWay and calls checkPermission. If the needed runtime permission is missing, it is
 * requested, and onRequestPermissionsResult resumes the same way once it is granted. If the system
 * will no longer prompt for a denied permission, a dialog offers the app's settings screen, and on
 * return onActivityResult checks the permission for mWay again. A camera result is read from the
 * file path kept in mPhotoFileName, and a picker result arrives as a list of content URIs.
 */
package com.dravibex.wolfclient.ui.topic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.List;

/**
 * Callers register a listener with setOnGetPhotoListener; without one, results are dropped but the
 * dialog still dismisses itself.
 */
public class NewPhotoSelectDialog extends DialogFragment {

    private final String TAG = NewPhotoSelectDialog.class.getSimpleName();
    private View mContainerView;
    private String mPhotoFileName;
    /**
     * Request codes for startActivityForResult. The camera and gallery codes are also the values
     * stored in mWay, so one set of constants picks both the screen to launch and the result
     * branch.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private final int ALLOW_PERMISSION = 203;
    /**
     * Holds REQUEST_CODE_PHOTO or REQUEST_CODE_CAMERA from the last tap and survives the
     * permission round trip, so the launch can resume after a grant. It is zero before any tap,
     * and then the resume switches do nothing.
     */
    private int mWay;
    /**
     * The last list of URIs returned by the Matisse picker.
     */
    List<Uri> mSelected;
    private final String KEY_SELECTED_PHOTO_NUM = TAG + "_key_selected_photo_num";

    public static NewPhotoSelectDialog getInstance() {
        NewPhotoSelectDialog dialog = new NewPhotoSelectDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and injected only on the first call, and later calls return the
        // cached view. The window tweaks also run only that first time.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_photo, container, false);
            // Wires the @OnClick method below to the three option views of this layout.
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return mContainerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 78% of the screen, truncated to an int: on a 1080-pixel-wide display,
            // (int) 842.4 gives 842 pixels. The height wraps the content.
            dialog.getWindow().setLayout((int) ((double) metrics.widthPixels * 0.78), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // The BottomDialog style supplies the enter and exit animations, while the window stays
        // horizontally centred.
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The camera needs only CAMERA and the gallery only WRITE_EXTERNAL_STORAGE. mWay is set before
     * checkPermission so that the later permission callbacks know which screen to open.
     */
    @OnClick({R.id.dialog_new_photo_camera_tv, R.id.dialog_new_photo_cancel_tv, R.id.dialog_new_photo_photo_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_new_photo_camera_tv: // 通过相机拍照
                mWay = REQUEST_CODE_CAMERA;
                checkPermission(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.dialog_new_photo_photo_tv: // 通过相册选择照片
                mWay = REQUEST_CODE_PHOTO;
                checkPermission(REQUEST_CODE_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.dialog_new_photo_cancel_tv: // 取消
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * 跳转到相机
     */
    private void skipCamera() {
        Intent intentCamera = new Intent();
        // 指定开启系统相机的Action
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
        // 新建文件路径，通过时间戳重命名
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File out = new File(mPhotoFileName);
        if (out.exists()) {
            out.delete();
        }
        Uri uri = null;
        // API 23 and below get a plain file URI. Newer releases get a content URI from the app's
        // FileProvider authority.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(out);
        } else {
            // 7.0以上要通过FileProvider将File转化为Uri
            uri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), out);
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under REQUEST_CODE_CAMERA.
        startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
    }

    /**
     * 跳转到系统相册
     */
    private void skipPhoto() {
        Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        intentPhoto.setType("image/*");
        startActivityForResult(intentPhoto, REQUEST_CODE_PHOTO);
    }

    /**
     * 通过 Matisse 选择图片
     */
    private void selectedPhoto() {
        // Matisse reports back through onActivityResult under REQUEST_CODE_PHOTO, where
        // Matisse.obtainResult reads the URIs. Images may be picked in any orientation, and Glide
        // draws the thumbnails at 85% scale.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)   // 显示选中序号
                .maxSelectable(9)   // 最多可选照片数
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, TAG + "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // Any non-OK result from the camera or the picker, including backing out of it, closes
        // this dialog.
        if (resultCode == Activity.RESULT_OK || requestCode == ALLOW_PERMISSION) {
            // The settings screen is let through whatever its result code, because after returning
            // from it only the permission state matters.
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    // Matisse.obtainResult reads the URI list that Matisse put into the result
                    // intent. The listener receives it, and then the dialog closes.
                    mSelected = Matisse.obtainResult(data);
                    Logger.log(1, TAG + "->onActivityResult(),Uri2Path:" + mSelected.toString());
                    if (mOnGetPhotoListener != null) {
                        mOnGetPhotoListener.onGetPhotoList(mSelected);
                    }
                    dismissAllowingStateLoss();
                    break;
                case REQUEST_CODE_CAMERA:// 相机
                    // The intent data is not used here; the photo is at the path chosen in
                    // skipCamera.
                    Log.i("aaa", TAG + "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                    if (mOnGetPhotoListener != null) {
                        mOnGetPhotoListener.onGetPhoto(mPhotoFileName);
                    }
                    dismissAllowingStateLoss();
                    break;
                case ALLOW_PERMISSION://跳转到权限页面
                    // Checks the permission that belongs to mWay again: index 0 of permissions is
                    // storage for the gallery, and index 1 is camera.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //判断权限是否开启
                        int sta = 0;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                sta = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                sta = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                                break;
                        }
                        // If the permission is still denied, the settings prompt is shown again.
                        // If it is granted, the earlier prompt is closed if it is still up, and
                        // the chosen screen opens.
                        if (sta != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserGoToAppSettting();
                        } else {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            ToastUtils.show(getContext(), R.string.permission_granted);
                            switch (mWay) {
                                case REQUEST_CODE_PHOTO://跳转到相册
                                    selectedPhoto();
                                    break;
                                case REQUEST_CODE_CAMERA://跳转到相机
                                    skipCamera();
                                    break;
                            }
                        }
                    }
                    break;
            }
        } else {
            dismissAllowingStateLoss();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a ProgressDialog on the host activity without showing it; the caller decides when to
     * show and dismiss it.
     */
    public ProgressDialog createProgressDialog(String msg, boolean cancelable) {
        ProgressDialog mProgress = new ProgressDialog(getActivity());
        mProgress.setIndeterminate(false);
        mProgress.setMessage(msg);
        mProgress.setCancelable(cancelable);
        return mProgress;
    }

    /**
     * 检查权限
     */
    private void checkPermission(int way, String[] permissions) {
        // Below API 23 permissions are granted at install, so the chosen screen opens at once.
        // Only the first array entry is checked, and each caller in onClick passes a single
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
            } else {
                switch (way) {
                    case REQUEST_CODE_PHOTO://跳转到相册
                        selectedPhoto();
                        break;
                    case REQUEST_CODE_CAMERA://跳转到相机
                        skipCamera();
                        break;
                }
            }
        } else {
            switch (way) {
                case REQUEST_CODE_PHOTO://跳转到相册
                    selectedPhoto();
                    break;
                case REQUEST_CODE_CAMERA://跳转到相机
                    skipCamera();
                    break;
            }
        }
    }

    /**
     * 请求权限
     */
    private void startRequestPermission(String[] permissions) {
        // 321 is the request code that onRequestPermissionsResult filters on; the answer arrives
        // later through that callback.
        requestPermissions(permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and empty results are ignored; the system delivers an empty result
        // when the request is interrupted.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            // Only the first result is examined, matching the single permission requested. A
            // denial that may still be explained to the user just closes the dialog.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {  //点击了不再提示
                    showDialogTipUserGoToAppSettting();
                } else {
                    dismissAllowingStateLoss();
                }
            } else {
                ToastUtils.show(getContext(), R.string.permission_granted);
                // mWay decides which screen opens now that the permission is granted.
                switch (mWay) {
                    case REQUEST_CODE_PHOTO://跳转到相册
                        selectedPhoto();
                        break;
                    case REQUEST_CODE_CAMERA://跳转到相机
                        skipCamera();
                        break;
                }
            }
        }
    }

    /**
     * The go-to-settings prompt, kept so onActivityResult can close it once the permission turns
     * out to be granted.
     */
    private AlertDialog permissionDialog;

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {
        // The prompt is not cancelable, so only its buttons close it. The positive button opens
        // settings, and the negative button also closes this photo dialog.
        permissionDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.permission_store_no_use))
                .setMessage(getString(R.string.permission_store_no_reminder))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewPhotoSelectDialog.this.dismissAllowingStateLoss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到应用设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Uses ALLOW_PERMISSION so that the return from settings reaches the permission check in
        // onActivityResult.
        startActivityForResult(intent, ALLOW_PERMISSION);
    }

    /**
     * Index order matters: onActivityResult reads index 0 for the gallery way and index 1 for the
     * camera way.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 授予文件读写权限
            Manifest.permission.CAMERA
    }; // 相机权限

    public void setOnGetPhotoListener(OnGetPhotoListener onGetPhotoListener) {
        this.mOnGetPhotoListener = onGetPhotoListener;
    }

    OnGetPhotoListener mOnGetPhotoListener;

    /**
     * onGetPhoto receives the camera file path, and onGetPhotoList receives the picker's content
     * URIs. Each is called just before the dialog dismisses itself.
     */
    public interface OnGetPhotoListener {
        void onGetPhoto(String photoName);

        void onGetPhotoList(List<Uri> uriList);
    }
}
