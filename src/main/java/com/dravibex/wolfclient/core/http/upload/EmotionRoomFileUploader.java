/*
 * Uploads a room image to the file API and reports the parsed reply to an OnUploadPhotoListener.
 * The file travels in the multipart body, while the current user's id, the room op type and a
 * fixed task id travel as query parameters on the shared HttpRequester client. The listener gets
 * the PhotoUploadResult for a result of 0, and null for an HTTP failure or any other result.
 */
package com.dravibex.wolfclient.core.http.upload;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 房间图片上传器
 *
 */
public class EmotionRoomFileUploader {

	/**
	 * May be null; each callback checks it before use.
	 */
	OnUploadPhotoListener mOnUploadPhotoListener;

	public EmotionRoomFileUploader(OnUploadPhotoListener onUploadPhotoListener) {
		mOnUploadPhotoListener = onUploadPhotoListener;
	}
	
	
	
	/**
	 * 功能： 上传图片
	 * 
	 * @param localPath
	 */
	public void uploadImage(String localPath) {
		RequestParams params = new RequestParams();
		try {
			File file = new File(localPath);
			params.put("file_input", file, "application/octet-stream");
		} catch (FileNotFoundException e) {
			// A missing file is only printed, and the post still goes out.
			e.printStackTrace();
		}

		RequestParams requestParams = new RequestParams();
		// The current user info is dereferenced directly, so a current user must be loaded before
		// calling.
		Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
		requestParams.put("user_id",AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
		requestParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_EMOTION_ROOM);
		requestParams.put("task_id", "103011");
		String url = AppConfig.getFileApiUrl() + "?" + requestParams.toString();
		Logger.log(2, "EmotionRoomFileUploader->uploadImage()->url:" + url);
		HttpRequester.asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.log(2, "EmotionRoomFileUploader->uploadImage()->statusCode:" + statusCode);
				Logger.log(2, "EmotionRoomFileUploader->uploadImage()->responseString:" + responseString);
				//上传图片失败，返回
				if (null != mOnUploadPhotoListener) {
					mOnUploadPhotoListener.onUploadResult(null);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.log(2, "EmotionRoomFileUploader->uploadImage()->statusCode:" + statusCode);
				Logger.log(2, "EmotionRoomFileUploader->uploadImage()->responseString:" + responseString);
				try {
					PhotoUploadResult photoUploadResult = JsonHelper.toObject(new JSONObject(responseString), PhotoUploadResult.class);
					// Zero is the single success value from the file server.
					if (photoUploadResult.getResult() == 0) {
						if (null != mOnUploadPhotoListener) {
							mOnUploadPhotoListener.onUploadResult(photoUploadResult);
						}
					} else {
						if (null != mOnUploadPhotoListener) {
							mOnUploadPhotoListener.onUploadResult(null);
						}
					}
				} catch (JSONException e) {
					// Invalid JSON is printed, and the listener is not called.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 取消上传
	 */
	public static void cancelUpload() {
		// Static and client-wide: it cancels every request on HttpRequester.asyncHttpClient,
		// including other uploaders' posts.
		HttpRequester.asyncHttpClient.cancelAllRequests(true);
	}

}
