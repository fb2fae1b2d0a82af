/*
 * Shows a centred dialog that lets the user take a picture with the camera or pick one from the
 * gallery, then passes the resulting file path to an OnGetPhotoListener and closes itself. A
 * button click stores the chosen way in mWay and calls checkPermission. That either launches the
 * camera or picker at once or first asks for the runtime permission. A denied permission can lead
 * to the app settings screen, whose return is handled in onActivityResult under ALLOW_PERMISSION,
 * where mWay decides what to launch once access is granted. Camera and gallery results also arrive
 * in onActivityResult, keyed by their request codes.
 */
package com.dravibex.wolfclient.ui.editme;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 功        能:选择照片的弹框
 */

public class NewPhotoDialog extends DialogFragment {
    /**
     * Cached root view, so onCreateView inflates the layout and injects click handlers only on its
     * first call; later calls return the same view.
     */
    private View mContainerView;
    /**
     * Request codes passed to startActivityForResult; ALLOW_PERMISSION marks the return from the
     * app settings screen rather than a picture result.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private final int ALLOW_PERMISSION = 203;


    /**
     * Which source the user picked, either REQUEST_CODE_PHOTO or REQUEST_CODE_CAMERA; the
     * permission callbacks run later and read it to know what to launch. It is 0 before any click,
     * which matches neither case.
     */
    private int mWay;
    /**
     * Set in skipCamera before the camera starts and read back when the camera result arrives,
     * since that result carries no path.
     */
    private String mPhotoFileName;

    OnGetPhotoListener mOnGetPhotoListener;
    private String photoPath;

    /**
     * Receives the file path of the captured or chosen image; it is called at most once before the
     * dialog dismisses itself.
     */
    public interface OnGetPhotoListener {
        public void onGetPhoto(String photoPath);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null ){
            mContainerView = inflater.inflate(R.layout.dialog_new_photo, container, false);
            ViewInjecter.inject(this, mContainerView);
            //去除标题
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去除背景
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

            Window window = dialog.getWindow();
            // The width is 78% of the screen width, truncated, and the height wraps the content;
            // for example, a 1080 px screen gives (int) 842.4 = 842 px. This runs in onStart
            // because the dialog window exists by then.
            window.setLayout((int) (metrics.widthPixels * (0.78)), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        //点击外边可消失
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * ViewInjecter.inject in onCreateView binds these three view ids to this method.
     */
    @OnClick({R.id.dialog_new_photo_camera_tv,R.id.dialog_new_photo_cancel_tv,R.id.dialog_new_photo_photo_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_new_photo_cancel_tv:
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_new_photo_camera_tv:
                // mWay must be set before checkPermission, because when a permission request is
                // needed the launch happens later in a callback that reads mWay. Each way checks
                // only one permission: CAMERA for the camera, WRITE_EXTERNAL_STORAGE for the
                // gallery.
                mWay = REQUEST_CODE_CAMERA;
                checkPermission(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.dialog_new_photo_photo_tv:
                mWay = REQUEST_CODE_PHOTO;
                checkPermission(REQUEST_CODE_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
        }
    }

    private void skipCamera() {
        //启动相机
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A unique name is built from the temp directory and the current milliseconds. Any file
        // already at that path is deleted, so the camera writes a fresh file.
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(mPhotoFileName);
        if (photoFile.exists()) {
            photoFile.delete();
        }
        // Above API 23 the file is shared as a FileProvider content URI; on API 23 and below a
        // plain file URI is passed to the camera.
        Uri photoUri = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), photoFile) : Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void skipPhoto() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any app that answers GET_CONTENT for images can serve the pick; the chosen item comes
        // back as the URI in data.getData().
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // The result code is ignored for ALLOW_PERMISSION, because returning from the settings
        // screen must always re-check the permission.
        if (resultCode == Activity.RESULT_OK || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    Log.i("aaa","onActivityResult()通过相机拍摄的图片路径："+mPhotoFileName);
                    if (mOnGetPhotoListener != null) {
                        // The path is the EXTRA_OUTPUT file given to the camera in skipCamera,
                        // passed on unchanged.
                        mOnGetPhotoListener.onGetPhoto(mPhotoFileName);
                    }
                    dismissAllowingStateLoss();
                }
                break;
                case REQUEST_CODE_PHOTO: {
                    // The URI is turned into a file path. If the path is empty, no listener call
                    // and no dismiss happen, and the dialog stays open.
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The extension is the text after the last dot, so "/a/b.PNG" gives "PNG".
                        // Without a dot, lastIndexOf returns -1 and the whole path is kept, which
                        // matches no pattern below, so the path passes through unchanged.
                        String end = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + end);
                        // A GIF is refused with a toast and an early return, leaving the dialog
                        // open for another choice.
                        if (end.matches("[gG][iI][fF]")) {
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), R.string.user_update_avatar_format_error);
                                return;
                            }
                        } else if (end.matches("[pP][nN][gG]") || end.matches("[jJ][pP][eE][gG]") || end.matches("[jJ][pP][gG]")) {
                            // the copy is written to the temp directory, named by timestamp
                            String savePath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            // A PNG or JPEG is rewritten as a JPEG copy in the temp directory, so
                            // the original gallery file is never changed.
                            BitmapUtil.savePNG2JPEG(photoPath, savePath);
                            // The listener receives the converted copy; files with any extension
                            // other than png, jpg or jpeg keep their original path.
                            photoPath = savePath;
                        }

                        if (mOnGetPhotoListener != null) {
                            mOnGetPhotoListener.onGetPhoto(photoPath);
                        }
                        dismissAllowingStateLoss();
                    }
                }
                break;
                // Reached when the user comes back from the settings screen opened by
                // goToAppSetting.
                case ALLOW_PERMISSION://权限相关回调处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 0 equals PERMISSION_GRANTED, so if mWay matches neither way the state
                        // counts as granted, but the launch switch below then does nothing.
                        int state = 0;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                // The permissions field holds storage at index 0 and camera at
                                // index 1, matching the single permission checkPermission asked
                                // for each way.
                                state = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                state = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                                break;
                        }
                        if (state != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserGoToAppSettting();
                        } else {
                            // Closes the go-to-settings prompt if it is still on screen, now that
                            // access is granted.
                            if (null != permissionDialog && permissionDialog.isShowing()) {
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
            }
        } else {
            // Any result other than RESULT_OK, except from the settings screen, closes this
            // dialog. This includes a cancelled camera or gallery pick.
            dismissAllowingStateLoss();
            // The superclass sees only results that are not handled above.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showErrorToast(int res) {
        MyToast.error(getActivity(), res, Toast.LENGTH_SHORT);
    }

    /**
     * Builds the progress dialog without showing it; the caller must call show(). It is not
     * indeterminate and uses the given cancel behaviour.
     */
    public ProgressDialog createProgressDialog(String msg, boolean cancelable) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setIndeterminate(false);
        mDialog.setMessage(msg);
        mDialog.setCancelable(cancelable);
        return mDialog;
    }

    /**
     * Only permissions[0] is checked, and each caller passes one permission. On API 23 and up, a
     * missing permission triggers a request and an early return, so the launch then happens in
     * onRequestPermissionsResult. Below API 23 the launch happens directly.
     */
    private void checkPermission(int way, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
                return;
            }
            switch (way) {
                case REQUEST_CODE_PHOTO:
                    skipPhoto();
                    break;
                case REQUEST_CODE_CAMERA:
                    skipCamera();
                    break;
            }
            return;
        }
        switch (way) {
            case REQUEST_CODE_PHOTO:
                skipPhoto();
                break;
            case REQUEST_CODE_CAMERA:
                skipCamera();
                break;
        }
    }

    /**
     * Order matters: the ALLOW_PERMISSION branch looks up storage at index 0 and camera at index
     * 1. The parameter of checkPermission shadows this field.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 321;

    private void startRequestPermission(String[] permissions) {
        this.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only the first result is read, since each request asks for exactly one
                    // permission.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // After a denial, false here means the system will no longer show the
                        // request, so the user is sent toward settings; otherwise the dialog
                        // simply closes.
                        boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!showRequestPermission) {
                            showDialogTipUserGoToAppSettting();
                        } else {
                            dismissAllowingStateLoss();
                        }
                    } else {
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
        }
    }

    private AlertDialog permissionDialog;

    private void showDialogTipUserGoToAppSettting() {
        // Kept in permissionDialog so the ALLOW_PERMISSION branch can dismiss it. It is not
        // cancelable, so the user must choose between opening settings and cancelling, and
        // cancelling also closes this dialog.
        permissionDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.permission_store_no_use))
                .setMessage(getString(R.string.permission_store_no_reminder))
                .setPositiveButton(getString(R.string.permission_promptly_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToAppSetting();
                            }
                        })
                .setNegativeButton(getString(R.string.friend_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissAllowingStateLoss();
                            }
                        }).setCancelable(false).show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Started for a result with ALLOW_PERMISSION, so returning from settings re-checks the
        // permission in onActivityResult.
        startActivityForResult(intent, ALLOW_PERMISSION);
    }


    /**
     * Should be set before a picture is delivered; with a null listener the path is dropped, but
     * the dialog still dismisses.
     */
    public void setOnGetPhotoListener(OnGetPhotoListener photoListener) {
        mOnGetPhotoListener = photoListener;
    }
}
