/*
 * Shows a bottom sheet that lets the user pick a room background from the gallery or take one with
 * the camera, then uploads it for the current emotion room. A button click records the chosen way
 * in mWay and runs a permission check. Once the needed permission is granted, either at once,
 * through the system prompt or after a trip to the app settings page, the matching gallery or
 * camera activity starts. Its result reaches onActivityResult, which resolves a file path and
 * passes it to uploadPicFile. That method shows a progress dialog, starts a 20-second timeout and
 * reports the outcome to the static result listener before dismissing.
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
import android.support.annotation.StringRes;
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
import android.view.WindowManager;

import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.http.upload.EmotionRoomBgUploader;
import com.dravibex.wolfclient.core.http.upload.EmotionRoomFileUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.MyToast;

import java.io.File;

public class UploadRoomBGDialog extends DialogFragment {

    public static final String TAG = UploadRoomBGDialog.class.getSimpleName();
    /**
     * Argument key for the room type. onCreate reads it with Bundle.getInt, so a missing key
     * leaves mRoomType at 0; the value is passed unchanged to the uploader.
     */
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    /**
     * Saved-state key for mPhotoFileName, so the camera output path survives the fragment being
     * recreated while the camera app is in front.
     */
    private static final String KEY_PHOTO_FILE_NAME = TAG + "_key_photo_file_name";

    /**
     * The view is inflated once and cached, so a second onCreateView call returns the same view
     * without injecting clicks or building the progress dialog again.
     */
    private View mContainerView;

    private int mRoomType;

    private ProgressDialog mProgressDialog;
    /**
     * Static, so one listener is shared by every instance of this dialog and stays set until
     * cancelOnPhotoResultListener clears it or another listener replaces it.
     */
    private static OnPhotoResultListener mOnPhotoResultListener;
    /**
     * These two request codes also serve as the values of mWay, which is how the permission
     * callbacks know which picker to open.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    /**
     * Request code for the app settings screen; onActivityResult handles it even when the result
     * code is not RESULT_OK.
     */
    private final int ALLOW_PERMISSION = 203;
    private int mWay;
    private String photoPath;

    private AlertDialog permissionDialog;
    /**
     * Index 0 guards the gallery path and index 1 guards the camera path; onClick and the
     * settings-return branch both depend on this order.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRoomType = arguments.getInt(KEY_ROOM_TYPE);
        }
        if (savedInstanceState != null) {
            // Restored so that a camera result delivered to a recreated fragment still knows which
            // file the camera wrote to.
            mPhotoFileName = savedInstanceState.getString(KEY_PHOTO_FILE_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_upload_room_photo, container, false);
            ViewInjecter.inject(this, mContainerView);
            mProgressDialog = createProgressDialog(getString(R.string.emotion_room_create_photo_uploading), false);
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Anchors the window to the bottom of the screen and applies the BottomDialog animation
        // style; tapping outside cancels it.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHOTO_FILE_NAME, mPhotoFileName);
    }

    @OnClick(value = {R.id.layout_upload_photo_wall_photo_btn, R.id.layout_upload_photo_wall_cancel_btn, R.id.layout_upload_photo_wall_camera_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_upload_photo_wall_cancel_btn:
                dismiss();
                break;
            case R.id.layout_upload_photo_wall_photo_btn:
                // mWay is stored before the check because the permission result and the return
                // from settings arrive later in separate callbacks and read it to pick the next
                // step.
                mWay = REQUEST_CODE_PHOTO;
                checkPermission(REQUEST_CODE_PHOTO, new String[]{permissions[0]});
                break;
            case R.id.layout_upload_photo_wall_camera_btn:
                mWay = REQUEST_CODE_CAMERA;
                checkPermission(REQUEST_CODE_CAMERA, new String[]{permissions[1]});
                break;
            default:
                break;
        }
    }

    private String mPhotoFileName;

    /**
     * 跳转至拍照界面
     */
    private void skipCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A timestamped name in the temp directory gives each capture its own file; any file
        // already at that path is deleted so the camera writes into an empty target.
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File file = new File(mPhotoFileName);
        if (file.exists()) {
            file.delete();
        }
        // Up to API 23 a plain file URI is handed to the camera app. Newer versions get a
        // FileProvider content URI, because exposing file URIs to other apps fails there.
        if (Build.VERSION.SDK_INT <= 23) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file));
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 跳转到选择图片界面
     */
    private void skipPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // Returning from the settings screen usually carries a non-OK result code, so
        // ALLOW_PERMISSION is let through separately. Any other cancelled or failed result closes
        // the dialog.
        if (resultCode == Activity.RESULT_OK || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        mProgressDialog.show();
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // The extension is everything after the last dot, so "/sdcard/a.PNG" gives
                        // "PNG". With no dot, lastIndexOf returns -1 and the whole path becomes
                        // the extension, which then matches none of the patterns.
                        String fileExr = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + fileExr);
                        // Every PNG, JPEG or JPG file, in any letter case, is rewritten as a .jpg
                        // copy in the temp directory before upload, so the original is kept. Any
                        // other extension is uploaded unchanged.
                        if (fileExr.matches("[pP][nN][gG]") ||
                                fileExr.matches("[jJ][pP][eE][gG]") ||
                                fileExr.matches("[jJ][pP][gG]")) {
                            // the copy is written to the temp directory, named by timestamp
                            String newFile = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, newFile);
                            photoPath = newFile;
                        }
                        uploadPicFile(photoPath);
                    }
                    break;

                case REQUEST_CODE_CAMERA:
                    // The camera already wrote to mPhotoFileName, so its path is uploaded as-is,
                    // without the extension conversion used for gallery picks.
                    mProgressDialog.show();
                    Log.i("aaa", "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                    uploadPicFile(mPhotoFileName);
                    break;
                case ALLOW_PERMISSION:
                    // Below API 23 this branch does nothing, since permissions there are granted
                    // at install time.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Starts as granted, so an mWay matching neither request code counts as
                        // granted and goes on without opening a picker.
                        int result = PackageManager.PERMISSION_GRANTED;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                result = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                result = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                                break;
                        }
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserGoToAppSettting();
                        } else {
                            // The settings prompt stays open while the user is away, so it is
                            // closed here once the permission has been granted.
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
            }
        } else {
            // Covers a cancelled gallery pick or camera capture: the sheet closes without
            // uploading.
            this.dismissAllowingStateLoss();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showErrorToast(int tipId) {
        MyToast.error(getActivity(), tipId, 0);
    }

    /**
     * 上传照片
     *
     * @param filePath 需要上传图片的绝对路径
     */
    private void uploadPicFile(final String filePath) {
        // An empty path, for example when the camera result arrives with no saved file name, skips
        // the upload entirely.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // A 20-second timeout, ticking each second with nothing done per tick. If the progress
        // dialog is still showing when it ends, the dialog closes, the pending upload is cancelled
        // and a network error toast appears.
        final CountDownTimer countDownTimer = new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();

                    EmotionRoomFileUploader.cancelUpload();

                    showErrorToast(R.string.error_tip_network_bad);
                }
            }
        };
        countDownTimer.start();
        EmotionRoomBgUploader mEmotionRoomBgUploader = new EmotionRoomBgUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult uploadResult) {
                // On a null result this returns before the dismiss steps below, so the progress
                // dialog stays up until the timeout finishes and shows the network-error toast.
                if (uploadResult == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                } else {
                    // A result code of 0 counts as success; the listener then receives the local
                    // path and the server file name. Any other code sends an empty path and "0".
                    if (uploadResult.getResult() == 0) {
                        Logger.log(0, "照片墙上传的结果为：" + uploadResult.toString());
                        if (mOnPhotoResultListener != null) {
                            mOnPhotoResultListener.onPhotoResult(filePath, uploadResult.getFileName());
                        }
                    } else {
                        if (mOnPhotoResultListener != null) {
                            mOnPhotoResultListener.onPhotoResult("", "0");
                        }
                    }
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The timer is cancelled so its onFinish cannot show a network error after a
                // result has already arrived.
                countDownTimer.cancel();
                UploadRoomBGDialog.this.dismiss();
            }
        });
        // The room id comes from the EmotionManager held by the application, so that manager must
        // already have a current room when an upload starts.
        mEmotionRoomBgUploader.uploadImage(filePath, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId(), mRoomType);
    }

    private void showToast(@StringRes int id) {
        ToastUtils.show(getActivity(), id);
    }

    /**
     * pic upload result
     */
    public interface OnPhotoResultListener {
        void onPhotoResult(String filePath, String fileName);
    }

    public static void setOnPhotoResultListener(OnPhotoResultListener listener) {
        UploadRoomBGDialog.mOnPhotoResultListener = listener;
    }

    /**
     * 移除监听
     */
    public static void cancelOnPhotoResultListener() {
        UploadRoomBGDialog.mOnPhotoResultListener = null;
    }

    /**
     * 创建一个进度对话框
     */
    public ProgressDialog createProgressDialog(String tip, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // A message-only spinner. onCreateView passes false for cancelable, so the user cannot
        // dismiss it with the back key while an upload runs.
        dialog.setIndeterminate(false);
        dialog.setMessage(tip);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private void checkPermission(final int way, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the first entry of the passed array is checked; onClick always passes a
            // single-element array holding the permission for the chosen way.
            int result = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
            } else {
                switch (way) {
                    case REQUEST_CODE_PHOTO:
                        skipPhoto();
                        break;
                    case REQUEST_CODE_CAMERA:
                        skipCamera();
                        break;
                }
            }
        } else {
            switch (way) {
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
        // This request code must match the value tested in onRequestPermissionsResult, otherwise
        // the grant is ignored.
        requestPermissions(permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, is ignored and leaves
        // the dialog open.
        if (requestCode == 321 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A false rationale flag after a denial means the system will not ask again,
                    // so the user is sent towards the settings page. An ordinary denial just
                    // closes the dialog.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        showDialogTipUserGoToAppSettting();
                    } else {
                        this.dismissAllowingStateLoss();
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
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // Kept in a field so the settings-return branch of onActivityResult can dismiss it once
        // the permission is granted. It is not cancelable, so the user must either open settings
        // or cancel, and cancel closes this dialog too.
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
                })
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // Builds a "package:" URI for this app so the system opens its own details page, where the
        // user can grant the permission.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Started for a result with ALLOW_PERMISSION, so coming back from settings runs the
        // recheck in onActivityResult and then continues with the way stored in mWay.
        startActivityForResult(intent, ALLOW_PERMISSION);
    }
}
