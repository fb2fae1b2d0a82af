/*
 * Bottom-sheet dialog that lets the user pick a room photo from the gallery or take one with the
 * camera, then uploads it and passes the result to a listener. A button tap stores the chosen way
 * in mWay and goes through the permission check. That check either opens the picker or camera at
 * once, or asks for the permission, and if it is refused it leads to the app settings screen.
 * onActivityResult is where every path meets: it resolves the image file, shows the progress
 * dialog and calls uploadPicFile. uploadPicFile races the upload against a 20-second timer, and
 * the upload callback closes the fragment.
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
import android.os.CountDownTimer;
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
import com.dravibex.wolfclient.core.http.upload.EmotionRoomFileUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.MyToast;

import java.io.File;

/**
 * @ProjectName: WolfClient
 * @Package: com.dravibex.wolfclient.ui.emotion
 * @Description: 上传房间图片
 */

public class UploadRoomPhoto extends DialogFragment {

    public static final String TAG = UploadRoomPhoto.class.getSimpleName();

    private View mContainerView;
    /**
     * Absolute path of the file the camera writes to. It is saved in onSaveInstanceState and read
     * back in onCreate, so the camera branch of onActivityResult can still find the file if the
     * fragment is recreated while the camera is in front.
     */
    private String mPhotoFileName;
    private ProgressDialog mProgressDialog;
    /**
     * Static, so one listener is shared by every instance and stays set until
     * cancelOnPhotoResultListener clears it.
     */
    private static UploadRoomPhoto.OnPhotoResultListener mOnPhotoResultListener;
    private String photoPath;
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    /**
     * Holds the chosen way as a raw 200 or 201, the same values as REQUEST_CODE_PHOTO and
     * REQUEST_CODE_CAMERA. After a permission round-trip it is the only record of which action to
     * resume.
     */
    private int mWay;
    /**
     * Kept so that returning from the settings screen can close the prompt once the permission is
     * granted.
     */
    private AlertDialog permissionDialog;
    /**
     * Request code for the return from the app details settings screen opened by goToAppSetting.
     */
    private final int ALLOW_PERMISSION = 203;
    /**
     * Index 0 is checked for the gallery way (200) and index 1 for the camera way (201) when
     * coming back from settings.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
        getArguments();
        if (savedInstanceState != null) {
            mPhotoFileName = savedInstanceState.getString("photo_file_name");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_file_name", mPhotoFileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, its injected click handlers and the progress dialog are created only once;
        // later calls return the cached view.
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.layout_upload_room_photo, container, false);
            ViewInjecter.inject(this, mContainerView);
            mProgressDialog = createProgressDialog(getString(R.string.emotion_room_create_photo_uploading), false);
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anchors the dialog window to the bottom of the screen with the BottomDialog animation,
        // and lets a tap outside close it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.layout_upload_photo_wall_photo_btn,
            R.id.layout_upload_photo_wall_camera_btn,
            R.id.layout_upload_photo_wall_cancel_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_upload_photo_wall_camera_btn:
                mWay = 201;
                // Only the first entry of the array is checked and requested, so each way asks for
                // exactly one permission.
                checkPermission(201, new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.layout_upload_photo_wall_photo_btn:
                mWay = 200;
                checkPermission(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                break;
            case R.id.layout_upload_photo_wall_cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * 跳转相机
     */
    private void skipCamera() {
        Intent photoIntent = new Intent();
        photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        photoIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // 生成图片路径
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File file = new File(mPhotoFileName);
        // 删除已存在的同名文件
        if (file.exists()) {
            file.delete();
        }

        // 存储路径
        Uri photoUri = Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(file) : FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(photoIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * 相册
     */
    private void skipPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // Any non-OK result from the picker or camera closes this dialog; the return from the
        // settings screen is always handled below.
        if (resultCode == Activity.RESULT_OK || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    //处理返回结果
                    mProgressDialog.show();
                    // Turns the content Uri returned by the picker into a file path. An empty
                    // result ends in the fail toast below.
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // Takes the text after the last dot. For example, /sd/a.PNG gives PNG,
                        // which matches, so the file is converted. /sd/a.gif gives gif and is
                        // uploaded unchanged.
                        String suffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        // png、jpeg、jpg图片统一转换为jpg
                        Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
                        if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")) {
                            // The copy is written to the temp directory, so the original gallery
                            // file is never changed.
                            String jpegPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, jpegPath);
                            photoPath = jpegPath;
                        }
                        uploadPicFile(photoPath);
                    } else {
                        mProgressDialog.dismiss();
                        showToast(R.string.emotion_room_create_photo_upload_fail);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    mProgressDialog.show();
                    Log.i("aaa", "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                    // Uploads the file the camera wrote to the path set in skipCamera.
                    uploadPicFile(mPhotoFileName);
                    break;
                case ALLOW_PERMISSION:
                    // The permission is checked again here because the user may or may not have
                    // turned it on in settings. If it is still off, the settings prompt is shown
                    // again.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int check = PackageManager.PERMISSION_GRANTED;
                        switch (mWay) {
                            case 200:
                                check = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                                break;
                            case 201:
                                check = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                                break;
                        }
                        if (check != PackageManager.PERMISSION_GRANTED) { // 未开启权限
                            showDialogTipUserGoToAppSettting();
                        } else {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            ToastUtils.show(getContext(), R.string.permission_granted);
                            switch (mWay) {
                                case 200:
                                    skipPhoto();
                                    break;
                                case 201:
                                    skipCamera();
                                    break;
                            }
                        }
                    }
                    break;
            }
        } else {
            // Closes the fragment even if it has already saved its state, which can happen while
            // another activity is in front.
            dismissAllowingStateLoss();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示错误提示
     *
     * @param desc 提示内容
     */
    private void showErrorToast(int desc) {
        // 错误提示
        MyToast.error(getActivity(), desc, Toast.LENGTH_SHORT);
    }

    private void uploadPicFile(final String path) {
        // An empty path returns before the timer or the upload is started.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Log.i("aaa", "图片路径为：" + path);
        // 若20秒没有响应，上传将被取消，并出现提示内容
        final CountDownTimer countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("aaa", "当前时间为：" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The progress dialog still showing means the upload callback has not run yet.
                // Only then is the upload cancelled and the network error shown.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    EmotionRoomFileUploader.cancelUpload();
                    showErrorToast(R.string.error_tip_network_bad);
                }
            }
        };
        countDownTimer.start();
        EmotionRoomFileUploader uploader = new EmotionRoomFileUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                // A null result returns here before the timer is cancelled. The progress dialog is
                // then closed only when the timer's onFinish runs.
                if (null == result) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (0 == result.getResult()) {
                    Logger.log(0, "照片墙上传的结果为：" + result.toString());
                    if (null != mOnPhotoResultListener) {
                        // On result code 0 the listener gets the local path and the server's
                        // avatar value. Any other code sends an empty path and "0".
                        mOnPhotoResultListener.onPhotoResult(path, result.getAvatar());
                    }
                } else {
                    if (null != mOnPhotoResultListener) {
                        mOnPhotoResultListener.onPhotoResult("", "0");
                    }
                }
                // 取消进度显示
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The timer is cancelled so its onFinish cannot later report a network error for
                // an upload that has finished.
                countDownTimer.cancel();
                dismissAllowingStateLoss();
            }
        });
        uploader.uploadImage(path);
    }

    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    /**
     * Must be set before an upload finishes; otherwise the result is dropped.
     */
    public static void setOnPhotoResultListener(OnPhotoResultListener listener) {
        mOnPhotoResultListener = listener;
    }

    public static void cancelOnPhotoResultListener() {
        mOnPhotoResultListener = null;
    }

    public interface OnPhotoResultListener {
        /**
         * 照片结果回调
         *
         * @param filePath 本地文件路径
         * @param photoUrl 远程文件路径
         */
        void onPhotoResult(String filePath, String photoUrl);
    }

    /**
     * 创建展现进度的ProgressDialog
     *
     * @return ProgressDialog实体类
     */
    public ProgressDialog createProgressDialog(String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(false);// 设置为确定进度模式
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private void checkPermission(int way, String[] permission) {
        // Below API 23, permissions are granted at install time, so both branches open the picker
        // or camera directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ContextCompat.checkSelfPermission(getContext(), permission[0]);
            if (check != PackageManager.PERMISSION_GRANTED) { // 未开启权限
                startRequestPermission(permission);
            } else {
                switch (way) {
                    case 200:
                        skipPhoto();
                        break;
                    case 201:
                        skipCamera();
                        break;
                }
            }
        } else {
            switch (way) {
                case 200:
                    skipPhoto();
                    break;
                case 201:
                    skipCamera();
                    break;
            }
        }

    }

    private void startRequestPermission(String[] permission) {
        // The result arrives in onRequestPermissionsResult under code 321.
        requestPermissions(permission, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 321: {
                if (Build.VERSION.SDK_INT >= 23) {
                    // Only index 0 is read, which matches the single permission each request
                    // carries.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // After a refusal, shouldShowRequestPermissionRationale returning false
                        // means the system will not show the request again, so the user is sent to
                        // settings. Otherwise the dialog just closes.
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            showDialogTipUserGoToAppSettting();
                        }else {
                            dismissAllowingStateLoss();
                        }
                    } else {
                        ToastUtils.show(getContext(), R.string.permission_granted);
                        switch (mWay) {
                            case 200:
                                skipPhoto();
                                break;
                            case 201:
                                skipCamera();
                                break;
                        }
                    }
                }
                break;
            }
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // The prompt cannot be cancelled by back or by tapping outside. The user must choose to
        // open settings, or choose cancel, which closes this fragment.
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
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAllowingStateLoss();
                    }
                }).setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the system details page for this app's own package. onActivityResult handles its
        // return under ALLOW_PERMISSION whatever the result code is.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, ALLOW_PERMISSION);
    }

}
