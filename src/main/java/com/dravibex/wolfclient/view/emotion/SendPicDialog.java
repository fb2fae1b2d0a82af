/*
 * Bottom sheet for sending a picture into the emotion room: the user picks one from the gallery,
 * takes one with the camera, or switches to text input. Each picture source first passes a runtime
 * permission check (checkPermission, onRequestPermissionsResult, and a detour through the
 * app-settings screen when the system will no longer prompt), then the gallery or camera is
 * launched with startActivityForResult. onActivityResult resolves a file path, passes png, jpeg
 * and jpg files through a JPEG conversion, and hands the path to uploadPicFile, which uploads it
 * under the current room id with a 20 s timeout. mWay remembers the chosen source so the
 * permission callbacks can resume it.
 */
package com.dravibex.wolfclient.view.emotion;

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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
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

/**
 * @describe:发图片
 */
public class SendPicDialog extends DialogFragment {

    public static final String TAG = "SendPicDialog";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * ALLOW_PERMISSION marks the return from the system app-settings screen.
     */
    private final int REQUEST_CODE_PHOTO = 200;//相册
    private final int REQUEST_CODE_CAMERA = 201;//相机拍照
    private final int ALLOW_PERMISSION = 203;//从设置页返回

    @FindViewById(R.id.layout_emotion_send_pic_upload_ll)
    LinearLayout mUploadLl;
    @FindViewById(R.id.layout_emotion_send_pic_content_et)
    EditText mContentEt;

    /**
     * Full path the camera is told to write into; set in skipCamera before launching and read back
     * in onActivityResult, since the camera branch uses this field rather than the result Intent.
     */
    private String mPhotoFileName;
    private ProgressDialog mProgressDialog;
    /**
     * Path chosen from the gallery, replaced by the converted .jpg path when conversion happens.
     */
    private String photoPath;
    OnEventListener mOnEventListener;


    /**
     * Only sets the listener; nothing is stored in arguments, and onDestroy clears the listener
     * again.
     */
    public static SendPicDialog getInstance(OnEventListener onEventListener) {
        SendPicDialog sendPicDialog = new SendPicDialog();
        sendPicDialog.setOnEventListener(onEventListener);
        return sendPicDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Created once per fragment and reused for every upload; it is not cancellable, so only
        // the upload callback or the 20 s timer in uploadPicFile closes it.
        mProgressDialog = createProgressDialog(getString(R.string.emotion_room_create_photo_uploading), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.layout_emotion_send_pic, container, false);

        ViewInjecter.inject(this, mRootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        getDialog().getWindow().setDimAmount(0f);

        // Focusing the caption field hands over to text input: the listener is told first, then
        // this panel closes.
        mContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mOnEventListener != null) {
                        mOnEventListener.onInputText();
                    }
                    dismissAllowingStateLoss();
                }
            }
        });


        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            //取手机屏幕参数，避免各类Android手机的分辨率不等各种问题导致的显示不协调
            DisplayMetrics dm = new DisplayMetrics();
            // dm is filled so the window can be stretched to the full screen width in pixels, with
            // its height following the content.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //设置dialog宽为手机屏幕宽
            dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so upload callbacks arriving after the fragment is destroyed notify nobody.
        mOnEventListener = null;
    }


    @OnClick({R.id.layout_emotion_send_pic_photo_album_ll, R.id.layout_emotion_send_pic_camera_ll, R.id.layout_emotion_send_pic_more_add_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_emotion_send_pic_photo_album_ll: //相册
                // mWay is set before the check because, when permission must be requested, the
                // answer arrives later in onRequestPermissionsResult or after the settings screen,
                // and those paths read mWay to know which picker to open.
                mWay = REQUEST_CODE_PHOTO;
                checkPermission(REQUEST_CODE_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.layout_emotion_send_pic_camera_ll://拍摄新照片
                mWay = REQUEST_CODE_CAMERA;
                checkPermission(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
                break;
            // Same hand-over to text input as focusing the caption field.
            case R.id.layout_emotion_send_pic_more_add_iv:
                if (mOnEventListener != null) {
                    mOnEventListener.onInputText();
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到相机界面
     */
    private void skipCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A millisecond timestamp names the file, e.g. <temp path>1234567890123.jpg; a leftover
        // file with that name is deleted so the camera writes a fresh one.
        mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        File file = new File(mPhotoFileName);
        //如果已存在同名文件则删除原来的文件
        if (file.exists()) {
            file.delete();
        }
        Uri uri;
        // Up to API 23 a plain file Uri is passed; newer versions go through the app's
        // FileProvider, because exposing a file Uri to another app throws from API 24 on.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()),file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    /**
     * 跳转到相册界面
     */
    private void skipPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        // Returning from the app-settings screen does not give RESULT_OK, so ALLOW_PERMISSION is
        // let through here to re-check the permission instead of closing the panel.
        if (resultCode == Activity.RESULT_OK || requestCode == ALLOW_PERMISSION) {
            switch (requestCode) {
                //相册回调
                case REQUEST_CODE_PHOTO:
                    // The progress dialog is shown only once a path is resolved.
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        mProgressDialog.show();
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
                        //先判断上传的格式
                        String order = photoPath.substring(photoPath.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + order);
                        // The extension is the text after the last dot, e.g. IMG_1.PNG gives PNG,
                        // matched case-insensitively; png, jpeg and jpg files go through
                        // BitmapUtil.savePNG2JPEG into a new timestamped .jpg in the temp
                        // directory and that path is uploaded, while other types are uploaded as
                        // picked.
                        if (order.matches("[pP][nN][gG]") ||
                                order.matches("[jJ][pP][eE][gG]") ||
                                order.matches("[jJ][pP][gG]")) {
                            //路径替换后缀名,转换格式
                            String jpgPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            //将png转成jpg，并保存到sd卡
                            BitmapUtil.savePNG2JPEG(photoPath, jpgPath);
                            photoPath = jpgPath;
                        }
                        uploadPicFile(photoPath);

                    }
                    break;
                //相机拍照回调
                case REQUEST_CODE_CAMERA:
                    // The camera branch works on the path chosen in skipCamera, and mPhotoFileName
                    // is replaced by the converted path before uploading.
                    if (!TextUtils.isEmpty(mPhotoFileName)) {
                        mProgressDialog.show();
                        Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        //先判断上传的格式
                        String order = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".") + 1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + order);
                        if (order.matches("[pP][nN][gG]") ||
                                order.matches("[jJ][pP][eE][gG]") ||
                                order.matches("[jJ][pP][gG]")) {
                            //路径替换后缀名,转换格式
                            String jpgPath = mPhotoFileName.replace(order, "jpg");
                            //将png转成jpg，并保存到sd卡
                            BitmapUtil.savePNG2JPEG(mPhotoFileName, jpgPath);
                            mPhotoFileName = jpgPath;
                        }
                        uploadPicFile(mPhotoFileName);

                    }
                    break;
                case ALLOW_PERMISSION:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Re-checks the permission for mWay: index 0 (storage) for the gallery and
                        // index 1 (camera) for the camera, matching the arrays passed to
                        // checkPermission; if mWay is neither, r stays 0, which equals
                        // PERMISSION_GRANTED.
                        int r = 0;
                        switch (mWay) {
                            case REQUEST_CODE_PHOTO:
                                r = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
                                break;
                            case REQUEST_CODE_CAMERA:
                                r = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
                                break;
                        }

                        // Still denied shows the settings prompt again; granted closes any earlier
                        // prompt and opens the chosen picker.
                        if (r != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserGoToAppSettting();
                        } else {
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
            // Any cancelled or failed result from the camera or the picker closes this panel.
            dismissAllowingStateLoss();
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Toast显示错误信息
     */
    private void showErrorToast(int msgId) {
        MyToast.error(getActivity(), msgId, Toast.LENGTH_SHORT);
    }

    /**
     * 上传图片
     */
    private void uploadPicFile(final String filePath) {
        // An empty path uploads nothing and starts no timer.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        //开始20秒倒计时，如果20秒内上传不成功，则提示网络不好
        final CountDownTimer cdt = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            // Fires after 20 s (the one-second ticks do nothing) and acts only while the progress
            // dialog is still showing, meaning the upload callback has not yet closed it.
            @Override
            public void onFinish() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    //取消还在上传中的文件
                    EmotionRoomFileUploader.cancelUpload();
                    showErrorToast(R.string.error_tip_network_bad);
                }
            }
        };
        cdt.start();
        ChatPicUploader chatPicUploader = new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                // A result code of 0 counts as success; the returned file name goes to the
                // listener before the panel closes.
                if (result.getResult() == 0) {
                    Logger.log(2, "照片墙上传的结果为：" + result.toString());
                    if (null != mOnEventListener) {
                        mOnEventListener.onGetPic(result.getFileName());
                    }

                    dismissAllowingStateLoss();
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }

                // Reached on success and on a non-zero result: closes the progress dialog and
                // cancels the timer so onFinish cannot show the network error afterwards.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                cdt.cancel();
                dismissAllowingStateLoss();
            }
        });
        // The upload is tagged with the room id EmotionManager holds at the moment of upload.
        chatPicUploader.uploadImage(filePath, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());

    }

    /**
     * 显示提示信息
     */
    private void showToast(int strId) {
        ToastUtils.show(getActivity(), strId);
    }

    /**
     * Needs an attached Activity, so in the shown code it is called only from onCreate.
     */
    public ProgressDialog createProgressDialog(String message, boolean isCancel) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancel);
        return progressDialog;
    }

    /**
     * Index 0 is read for the gallery and index 1 for the camera when re-checking after the
     * settings screen.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private int mWay;

    /**
     * Checks only element 0 of the array passed in; before API 23 permissions are granted at
     * install, so the picker opens directly. A denied check requests the whole array with code 321
     * and leaves opening the picker to onRequestPermissionsResult.
     */
    private void checkPermission(int what, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int r = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
            if (r != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
            } else {
                switch (what) {
                    case REQUEST_CODE_PHOTO:
                        skipPhoto();
                        break;
                    case REQUEST_CODE_CAMERA:
                        skipCamera();
                        break;
                }
            }
        } else {
            switch (what) {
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
        requestPermissions(permissions, 321);
    }

    private AlertDialog permissionDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 321 request from startRequestPermission is handled, and an empty grantResults,
        // which means the request was interrupted, is ignored.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will not prompt again, so the settings dialog is the only route left; a
                // plain denial just closes the panel.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {//权限再次被拒绝 携带永不在提醒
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
    }

    private void showDialogTipUserGoToAppSettting() {

        // Kept in permissionDialog so the ALLOW_PERMISSION branch can close it once access is
        // granted; it cannot be cancelled, so the user must open settings or press cancel, which
        // closes the panel.
        permissionDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.permission_store_no_use))
                .setMessage(getString(R.string.permission_store_no_reminder))
                .setPositiveButton(getString(R.string.permission_promptly_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToAppSetting();
                            }
                        }).setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAllowingStateLoss();
                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package Uri targets this app's own details page in system settings; its result comes
        // back as ALLOW_PERMISSION in onActivityResult.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, ALLOW_PERMISSION);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    /**
     * onInputText means the user switches to typing; onGetPic receives the file name from a
     * successful upload result.
     */
    public interface OnEventListener {
        void onInputText();

        void onGetPic(String fileName);
    }
}
