/*
 * Bottom dialog that lets the user take a photo or pick one from the gallery and upload it as the
 * new avatar. A button click stores the chosen way in mWay and checks the needed permission, which
 * may ask for it or send the user to app settings; once granted, the camera or picker activity
 * starts. onActivityResult turns the result into a file path. userProp then starts a 20-second
 * timeout and asks PropManager to use a prop, and only state 0 from the prop listener uploads the
 * file saved in mFilePath. The upload result goes to a static listener shared by all instances and
 * is also sent as messages through MessageSender.
 */
package com.dravibex.wolfclient.ui.personal;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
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

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.http.upload.AvatarFileUploader;
import com.dravibex.wolfclient.core.http.upload.UploaderListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.backpack.PropUseStateListener;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.MyToast;

import java.io.File;

public class UpdateAvatarDialog extends DialogFragment{
	/**
	 * 携带数据：是否从背包打开
	 */
	public static final String KEY_AVATAR_FROM_BACKPACK = UpdateAvatarDialog.class.getSimpleName() + "_key_nickname_from_backpack";
	/**修改头像回调监听*/
	private static OnUpdateStateListener mOnUpdateStateListener;
	/**
	 * Request codes that onActivityResult switches on: gallery, camera, and the return from app
	 * settings.
	 */
	private final int REQUEST_CODE_PHOTO = 200;
	private final int REQUEST_CODE_CAMERA = 201;
	private final int ALLOW_PERMISSION = 203;
	private View mContainerView;
	/**上传进度框*/
	private ProgressDialog mProgressDialog;
	/**相机图片缓存地址*/
	private String mPhotoFileName;
	/**道具使用管理类*/
	private PropManager mPropManager;
	/**待上传的头像文件路径*/
	private String mFilePath;
	/**
	 * Read from the arguments in onCreate. A value of 1 makes a successful upload also send the
	 * backpack avatar message.
	 */
	private int fromBackpack = 0;
	private String photoPath;
	/**
	 * Kept so the settings prompt can be closed once the permission turns out to be granted on
	 * return from settings.
	 */
	private AlertDialog permissionDialog;
	/**打开方式：201代表拍照，200代表相册获取*/
	private int mWay;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = getArguments();
		if(bundle != null){
			fromBackpack = bundle.getInt(KEY_AVATAR_FROM_BACKPACK, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The view, the progress dialog and the prop listener are set up only on the first call,
		// and later calls return the same view. onDestroy removes the listener registered here.
		if(mContainerView == null){
			mContainerView = inflater.inflate(R.layout.fragment_update_avatar_dialog, container, false);
			ViewInjecter.inject(this, mContainerView);
			mProgressDialog = createProgressDialog(getString(R.string.user_avatar_uploading), false);
			mPropManager = AppApplication.getInstance().getManager(PropManager.class);
			mPropManager.setUseStateListener(listener);
		}
		return mContainerView;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Places the window at the bottom of the screen with the BottomDialog animation. Tapping
		// outside closes it.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onDestroy(){
		// Unregisters the prop listener so PropManager no longer calls into this fragment once it
		// is gone.
		mPropManager.cancelUseStateListener();
		super.onDestroy();
	}

	@OnClick({R.id.me_update_avatar_camera_btn, R.id.me_update_avatar_cancel_btn, R.id.me_update_avatar_photo_btn})
	public void onClick(View v){
		// Each choice sets mWay before the permission check, because the permission callbacks read
		// mWay to decide which activity to start.
		switch(v.getId()){
			case R.id.me_update_avatar_camera_btn// 相机拍摄
			:
				mWay = REQUEST_CODE_CAMERA;
				checkPermission(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
				break;
			case R.id.me_update_avatar_cancel_btn// 取消
			:
				dismiss();
				break;
			case R.id.me_update_avatar_photo_btn// 相册选取
			:
				mWay = REQUEST_CODE_PHOTO;
				checkPermission(REQUEST_CODE_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
				break;
		}
	}

	/**调用相机*/
	private void skipCamera(){
		Intent mIntent = new Intent();
		mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// The name uses the current time in milliseconds, so each capture gets a new file, and any
		// file already at that path is deleted first. The path is kept in mPhotoFileName because
		// the camera result is uploaded from it, not from the returned intent.
		mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
		File mPhotoSaveFile = new File(mPhotoFileName);
		if(mPhotoSaveFile.exists()){
			mPhotoSaveFile.delete();
		}
		Uri uri = null;
		// Up to API 23 a plain file Uri is passed. Later versions get a content Uri from the
		// FileProvider whose name ProviderUtil returns.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
			//Android7.0以下直接使用文件Uri
			uri = Uri.fromFile(mPhotoSaveFile);
		}else{
			//Android7.0及以上通过FileProvider将file->content
			uri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), mPhotoSaveFile);
		}
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
	}

	/**从图库中选择*/
	private void skipPhoto(){
		// Any image type can be picked here. The suffix check in onActivityResult decides what
		// gets uploaded.
		Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mIntent.setType("image/*");
		startActivityForResult(mIntent, REQUEST_CODE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.log(0, "->onActivityResult()->requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
		// -1 is Activity.RESULT_OK. Any other result, except coming back from settings, closes the
		// dialog.
		if(resultCode == -1 || requestCode == ALLOW_PERMISSION){// 只处理返回成功的结果，其他情况关闭对话框
			switch(requestCode){
				case REQUEST_CODE_PHOTO :
					mProgressDialog.show();
					// Resolves the picked Uri to a file path. An empty path shows the failure
					// toast and closes the dialog.
					photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
					if(!TextUtils.isEmpty(photoPath)){
						Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
						// The suffix is the text after the last dot, so photo.JPG gives JPG. A GIF
						// is refused. PNG, JPEG and JPG files are re-encoded to a new JPEG, and
						// any other suffix is uploaded unchanged.
						String suffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
						Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
						if(suffix.matches("[gG][iI][fF]") && getActivity() != null){
							ToastUtils.show(getActivity(), R.string.user_update_avatar_format_error);
							if(mProgressDialog != null && mProgressDialog.isShowing()){
								mProgressDialog.dismiss();
							}
							return;
						}else if(suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")){
							// The copy is written to the temp folder so the original file is kept.
							String newPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
							BitmapUtil.savePNG2JPEG(photoPath, newPath);
							photoPath = newPath;
						}
						userProp(photoPath);
					}else{
						if(mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
						ToastUtils.show(getActivity(), R.string.user_update_avatar_fail);
						dismissAllowingStateLoss();
					}
					break;
				case REQUEST_CODE_CAMERA :
					// The camera wrote to mPhotoFileName through EXTRA_OUTPUT, so that path is
					// used as it is.
					mProgressDialog.show();
					Log.i("aaa", "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
					userProp(mPhotoFileName);
					break;
				case ALLOW_PERMISSION:
					// Checks the permission for mWay again from the field array, index 0 for
					// storage and 1 for camera. If it is still denied, the settings prompt shows
					// again; if granted, the prompt closes and the picker or camera starts.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						int result = 0;
						switch (mWay)
						{
							case REQUEST_CODE_PHOTO:
								result = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
								break;
							case REQUEST_CODE_CAMERA:
								result = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
								break;
						}
						if (result != PackageManager.PERMISSION_GRANTED){
							showDialogTipUserGoToAppSettting();
						}else {
							if (permissionDialog != null && permissionDialog.isShowing()){
								permissionDialog.dismiss();
							}
							ToastUtils.show(getContext(), R.string.permission_granted);
							switch (mWay)
							{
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
				default :
					break;
			}
		}else{
			dismissAllowingStateLoss();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * 使用修改头像道具的监听类
	 */
	private PropUseStateListener listener = new PropUseStateListener(){
		// State 0 means the prop was used, so the saved mFilePath is uploaded. Any other state
		// closes the progress dialog and this dialog with a failure toast.
		@Override
		public void onUseResult(int state){
			if(state == 0){
				uploadPicFile(mFilePath);
			}else{
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				UpdateAvatarDialog.this.dismiss();
				ToastUtils.show(getActivity(), R.string.user_update_avatar_fail);
			}
		}
	};
	/**
	 * Timeout over the prop and upload steps. userProp creates it and the upload callback cancels
	 * it.
	 */
	private CountDownTimer countDownTimer;
	private void showErrorToast(int str) {
		MyToast.error(UpdateAvatarDialog.this.getActivity(), str,0);
	}
	/**
	 * 使用修改头像道具
	 * 
	 * @param filePath 头像文件路径
	 */
	private void userProp(String filePath){
		// Ticks every second and only logs. After 20 seconds, if the progress dialog is still
		// showing, the upload is cancelled and a bad-network toast appears; if the dialog is
		// already closed, onFinish does nothing.
		countDownTimer = new CountDownTimer(20000,1000 ) {
			@Override
			public void onTick(long millisUntilFinished) {
				Log.i("aaa", "当前时间为："+ millisUntilFinished);
			}

			@Override
			public void onFinish() {
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
					AvatarFileUploader.cancelUpload();
					showErrorToast(R.string.error_tip_network_bad);
				}
			}
		};
		countDownTimer.start();
		// mFilePath has to be set before the prop request, because the listener reads it when the
		// result comes back.
		mFilePath = filePath;
		mPropManager.useToolReq(10003, 1);
	}

	/**
	 * 上传头像图片
	 *
	 * @param strPicPath 图片路径
	 */
	private void uploadPicFile(String strPicPath){
		// An empty path returns at once, which leaves the timeout to close the progress dialog.
		if(TextUtils.isEmpty(strPicPath)){
			return;
		}
		Logger.log(1, "图片路径为：" + strPicPath);
		AvatarFileUploader uploader = new AvatarFileUploader(new UploaderListener(){
			@Override
			public void uploadResult(int result, String fileUrl){
				// The static listener, if one is set, receives every result as a success flag.
				if(mOnUpdateStateListener != null){
					// The listener gets a success flag that is true when result is 0.
					mOnUpdateStateListener.onUpdateState(AppConstant.UpdateState.UPDATE_STATE_AVATAR, result == 0);
				}
				// On success the avatar message is sent, plus the backpack one when fromBackpack
				// is 1. Both success and failure stop the timer and close the dialog.
				if(result == 0){
					ToastUtils.show(getActivity(), R.string.me_update_avatar_upload_succeed);
					countDownTimer.cancel();
					Message msg = new Message();
					msg.what = AppConstant.CLIENT_MESSAGE_CODE_UPDATE_AVATAR;
					MessageSender.sendMessage(msg);
					if(fromBackpack == 1){
						Message message = new Message();
						message.what = AppConstant.CLIENT_MESSAGE_CODE_UPDATE_AVATAR_BACKPACK;
						MessageSender.sendMessage(message);
					}
					dismissAllowingStateLoss();
				}else{
					ToastUtils.show(getActivity(), R.string.me_update_avatar_upload_fail);
					countDownTimer.cancel();
					dismissAllowingStateLoss();
				}
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
		});
		uploader.uploadImage(strPicPath);
	}

	/**
	 * 设置修改个人头像结果监听器
	 * 
	 * @param onExitListener
	 */
	public static void setOnUpdateStateListener(OnUpdateStateListener onExitListener){
		// Static, so one listener serves every instance until cancelOnUpdateStateListener clears
		// it.
		mOnUpdateStateListener = onExitListener;
	}

	/**
	 * 取消监听器
	 */
	public static void cancelOnUpdateStateListener(){
		mOnUpdateStateListener = null;
	}

	/**
	 * onCreateView builds the upload progress dialog as not cancelable.
	 */
	public ProgressDialog createProgressDialog(String message, boolean cancelabl){
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelabl);
		return progressDialog;
	}

	/**
	 * 获取uri的绝对路径
	 */
	private String getAbsolutePath(Context context, Uri uri){
		// A null Uri gives null, and no scheme or a file scheme gives the Uri's path. A content
		// Uri gives the DATA column of the first row, if present, and any other scheme gives null.
		Logger.log(0, "->getAbsolutePath()->uri:" + uri);
		if(uri == null){
			return null;
		}
		String data = null;
		String scheme = uri.getScheme();
		if(scheme == null){
			data = uri.getPath();
		}else if(ContentResolver.SCHEME_FILE.equals(scheme)){
			data = uri.getPath();
		}else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
			Cursor cursor =
					context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
							null, null, null);
			if(cursor != null){
				if(cursor.moveToFirst()){
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if(index > -1){
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Storage at index 0 and camera at index 1, an order the settings branch of onActivityResult
	 * depends on. The checkPermission parameter of the same name hides this field.
	 */
	private String []permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
	private void checkPermission(int requestCode, String[] permissions){
		// Only the first entry of the passed array is checked. Below API 23 the activity starts
		// directly with no runtime check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			int result = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
			if (result != PackageManager.PERMISSION_GRANTED){
				startRequestPermission(permissions);
			}else {
				switch (requestCode){
					case REQUEST_CODE_PHOTO:
						skipPhoto();
						break;
					case REQUEST_CODE_CAMERA:
						skipCamera();
						break;
				}
			}
		}else {
			switch (requestCode){
				case REQUEST_CODE_PHOTO:
					skipPhoto();
					break;
				case REQUEST_CODE_CAMERA:
					skipCamera();
					break;
			}
		}
	}

	private void startRequestPermission(String[] permissions){
		// 321 is the request code that onRequestPermissionsResult matches.
		requestPermissions(permissions, 321);
	}

	/**
	 * 申请权限结果的回调
	 *
	 * @param requestCode  requestCode
	 * @param permissions  permissions
	 * @param grantResults grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial for which the system would show no rationale leads to the settings prompt,
		// while a plain denial closes the dialog. A grant starts the activity chosen by mWay.
		if(requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED){
				if(!shouldShowRequestPermissionRationale(permissions[0])){
					showDialogTipUserGoToAppSettting();
				}else{
					dismissAllowingStateLoss();
				}
			}else {
				ToastUtils.show(getContext(), R.string.permission_granted);
				switch (mWay){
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

		// Not cancelable, so the user has to choose settings or cancel, and cancel closes this
		// dialog.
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

	private void goToAppSetting() {
		// Opens this app's details page in the system settings.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
		intent.setData(uri);
		// Returning here goes through onActivityResult with ALLOW_PERMISSION, whatever the
		// resultCode.
		startActivityForResult(intent, ALLOW_PERMISSION);
	}
}
