/*
 * Shows a bottom sheet that lets the user choose an image from the gallery or take a photo, then
 * uploads it for the union id passed in the arguments. A button tap stores the choice in mWay and
 * runs checkPermission, which either opens the picker at once or asks for the permission. The
 * permission callbacks, or a trip to the app settings screen, later reopen the picker based on
 * mWay. The picker's result reaches onActivityResult, which resolves a file path and hands it to
 * uploadPicFile. uploadPicFile races a 20-second timer against the uploader callback, which
 * reports success to the static listener and then closes the sheet.
 */
package com.dravibex.wolfclient.ui.union;

import android.annotation.TargetApi;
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
import com.dravibex.wolfclient.core.http.upload.UnionFlagUploader;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.MyToast;

import java.io.File;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;

/**
 * Expects KEY_UNION_ID in its arguments; without it mUnionId stays 0 and that 0 is what
 * uploadImage receives.
 */
public class UploadUnionFlag extends DialogFragment {

    public static final String TAG = UploadUnionFlag.class.getSimpleName();
    /**
     * The key is TAG followed by "key_union_id", so callers must put the id under exactly this
     * constant.
     */
    public static final String KEY_UNION_ID = TAG + "key_union_id";

    /**
     * Cached so later onCreateView calls return the same view without injecting clicks or building
     * the progress dialog again.
     */
    private View mContainerView;

    /**
     * photoPath is the gallery path, which may be swapped for a temp JPEG copy. mPhotoFileName is
     * the camera output path chosen in skipCamera and read back in onActivityResult.
     */
    private String photoPath, mPhotoFileName;
    /**
     * Static, so a listener set once is shared by every instance and kept until
     * cancelOnPhotoResultListener clears it.
     */
    private static OnPhotoResultListener mOnPhotoResultListener;
    private ProgressDialog mProgressDialog;
    private int mUnionId;
    /**
     * These two codes serve both as startActivityForResult request codes and as the values stored
     * in mWay.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    /**
     * Remembers which button was tapped, so the permission and settings callbacks know which
     * picker to open after a grant.
     */
    private int mWay;
    private AlertDialog permissionDialog;
    /**
     * Request code for the app settings screen; onActivityResult handles it whatever the result
     * code is.
     */
    private final int ALLOW_PERMISSION = 203; //去设置权限
    /**
     * The order matters: the settings-return branch checks index 0 for the gallery and index 1 for
     * the camera.
     */
    private String[] permissions = {WRITE_EXTERNAL_STORAGE, CAMERA};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the frameless style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mUnionId = bundle.getInt(KEY_UNION_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    /**
     * 拍照或相册选择图片
     */
    @OnClick({R.id.layout_upload_photo_wall_photo_btn,// 图库
            R.id.layout_upload_photo_wall_camera_btn,  // 拍照
            R.id.layout_upload_photo_wall_cancel_btn})// 取消
    public void onClick(View v) {
        // mWay is set before checkPermission because the permission answer arrives asynchronously
        // and reads it. The gallery asks only for storage and the camera only for CAMERA.
        switch (v.getId()) {
            case R.id.layout_upload_photo_wall_photo_btn:// 图库
                mWay = REQUEST_CODE_PHOTO;
                checkPermission(mWay, new String[]{WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.layout_upload_photo_wall_camera_btn:// 拍照
                mWay = REQUEST_CODE_CAMERA;
                checkPermission(mWay, new String[]{CAMERA});
                break;
            case R.id.layout_upload_photo_wall_cancel_btn:// 取消按钮
                dismiss();
                break;
        }
    }

    private void skipCamera() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // The current-millis name makes each capture a new temp file, and any existing file with
        // that name is deleted so the camera writes into an empty target.
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File file = new File(mPhotoFileName);
        if (file.exists()) {
            file.delete();
        }
        Uri imageUri;
        // From API 24 upward the camera gets a FileProvider content URI; at 23 and below a plain
        // file URI is passed.
        if (Build.VERSION.SDK_INT > 23) {
            imageUri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    private void skipPhoto() {
        Intent photoIntent = new Intent("android.intent.action.GET_CONTENT");
        photoIntent.setType("image/*");
        startActivityForResult(photoIntent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // For example, cancelling the camera returns a non-OK result with code 201, so the else
        // branch closes the sheet. A return from settings always enters this branch so the grant
        // can be checked again.
        if (RESULT_OK == resultCode || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:// 摄像头选择的图片的地址
                    // The camera photo is uploaded from mPhotoFileName as-is, with no conversion.
                    mProgressDialog.show();
                    Log.i("aaa", "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                    uploadPicFile(mPhotoFileName);
                    break;
                case REQUEST_CODE_PHOTO:// 通过相册选择的图片路径
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());// 将file://形式的路径转化成绝对路径
                    // If the URI cannot be resolved to a path, nothing is uploaded and no progress
                    // dialog is shown.
                    if (!TextUtils.isEmpty(photoPath)) {
                        mProgressDialog.show();
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        // For "/x/pic.PNG", lastIndexOf returns the dot's index and +1 gives
                        // "PNG". With no dot, -1 + 1 = 0 yields the whole path, which matches no
                        // suffix, so the original file is uploaded.
                        String photoSuffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + photoSuffix);
                        if (photoSuffix.matches("[pP][nN][gG]") || photoSuffix.matches("[jJ][pP][eE][gG]") || photoSuffix.matches("[jJ][pP][gG]")) {
                            // PNG, JPG and JPEG files all go through savePNG2JPEG into a copy in
                            // the temp folder, so the original file is kept, and are uploaded from
                            // that ".jpg" path.
                            String path = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, path);
                            photoPath = path;
                        }
                        uploadPicFile(photoPath);
                    }
                    break;
                case ALLOW_PERMISSION:
                    // Only the permission for the chosen way is rechecked. If it is still denied,
                    // the settings dialog is shown again, so the user loops until granting it or
                    // pressing Cancel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int check = PackageManager.PERMISSION_GRANTED;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                check = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                check = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                                break;
                        }
                        if (check != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserGoToAppSettting();
                        } else {
                            // The settings dialog may still be showing from before the trip to
                            // settings, so it is closed before the picker opens.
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
            // Any cancelled or failed picker result closes the whole sheet rather than returning
            // to the choice buttons.
            dismissAllowingStateLoss();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showErrorToast(int errorStringId) {
        MyToast.error(getActivity(), errorStringId, Toast.LENGTH_SHORT);
    }

    /**
     * 上传图片
     *
     * @param path 需要上传的图片路径
     */
    private void uploadPicFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Log.i("aaa", "图片路径为：" + path);
        // A 20-second timeout with 1-second ticks. onFinish acts only while the progress dialog is
        // still up, meaning the upload callback has not run yet. It then cancels via
        // EmotionRoomFileUploader and shows a network error, but leaves the sheet open.
        final CountDownTimer countTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("aaa", "当前时间为：" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();

                    EmotionRoomFileUploader.cancelUpload();

                    UploadUnionFlag.this.showErrorToast(R.string.error_tip_network_bad);
                }
            }
        };
        countTimer.start();

        // A null result or a non-zero result code shows the failure toast. Code 0 passes the local
        // file path, not any server value, to the listener. In every case the progress dialog, the
        // timer and the sheet are then closed.
        new UnionFlagUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                if (null == result) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                } else {
                    if (result.getResult() == 0) {
                        Logger.log(0, "照片墙上传的结果为：" + result.toString());
                        if (null != mOnPhotoResultListener) {
                            mOnPhotoResultListener.onPhotoResult(path);
                        }
                    } else {
                        showToast(R.string.emotion_room_create_photo_upload_fail);
                    }
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                countTimer.cancel();
                UploadUnionFlag.this.dismiss();
            }
        }).uploadImage(mUnionId, path);

    }

    private void showToast(int stringId) {
        ToastUtils.show(getActivity(), stringId);
    }

    /**
     * Because the field is static, call this before showing the sheet, and call
     * cancelOnPhotoResultListener afterwards to drop the reference.
     */
    public static void setOnPhotoResultListener(OnPhotoResultListener onPhotoResultListener) {
        mOnPhotoResultListener = onPhotoResultListener;
    }

    public static void cancelOnPhotoResultListener() {
        mOnPhotoResultListener = null;
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(String photoPath);
    }

    /**
     * Called from onCreateView with cancelable false, so the back key cannot hide the dialog
     * mid-upload.
     */
    public ProgressDialog createProgressDialog(String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * 检查权限
     *
     * @param val 6.0权限请求码（需要请求权限的）
     */
    private void checkPermission(int val, String[] permissions) {
        // Only permissions[0] of the argument is checked; both callers pass one-element arrays.
        // This parameter hides the field of the same name. Below API 23 the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
            if (check != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
            } else {
                switch (val) {
                    case REQUEST_CODE_PHOTO:
                        skipPhoto();
                        break;
                    case REQUEST_CODE_CAMERA:
                        skipCamera();
                        break;
                }
            }
        } else {
            switch (val) {
                case REQUEST_CODE_PHOTO:
                    skipPhoto();
                    break;
                case REQUEST_CODE_CAMERA:
                    skipCamera();
                    break;
            }
        }
    }

    /**
     * 开始请求权限
     */
    @TargetApi(23)
    private void startRequestPermission(String[] permissions) {
        // Request code 321 is the one onRequestPermissionsResult matches; any other code is
        // ignored there.
        requestPermissions(permissions, 321);
    }

    /**
     * 请求权限结果
     * 权限请求回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with another request code, or with an empty array, are ignored.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 表示用户点击了不再提醒。
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    // A denial that can still be asked again closes the sheet, so the user starts
                    // over by opening it again.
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
    }

    /**
     * Not cancelable: the positive button goes to settings and the negative one closes the sheet.
     * It is stored in permissionDialog so the settings-return branch can close it.
     */
    private void showDialogTipUserGoToAppSettting() {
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

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI opens this app's own details page; returning from it arrives in
        // onActivityResult as ALLOW_PERMISSION.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, ALLOW_PERMISSION);
    }
}
