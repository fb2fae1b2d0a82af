/*
 * Uploads a chat image to the file API and reports the parsed reply to an OnUploadPhotoListener.
 * uploadImage puts the file in the multipart body and the current user's id and chat-picture op
 * type in the query string, then posts on the shared HttpRequester client. The listener receives
 * the PhotoUploadResult when the server's result is 0, and null on an HTTP failure or a nonzero
 * result.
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
 * 功能： 聊天图片上传器
 *
 */
public class ChatPicUploader {

	/**
	 * May be null; every callback checks it before use, so the upload then runs without reporting
	 * back.
	 */
	OnUploadPhotoListener mOnUploadPhotoListener;

	public ChatPicUploader(OnUploadPhotoListener onUploadPhotoListener) {
		mOnUploadPhotoListener = onUploadPhotoListener;
	}

	/**
	 * 功能： 上传图片
	 * 
	 * @param localPath
	 */
	public void uploadImage(String localPath, int uploadType) {
		RequestParams params = new RequestParams();
		try {
			File file = new File(localPath);
			params.put("file_input", file, "application/octet-stream");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Unlike the avatar uploaders, no task_id is added here, only user_id and op_type.
		RequestParams requestParams = new RequestParams();
		Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
		requestParams.put("user_id",AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
		requestParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_CHAT_PIC);
		String url = AppConfig.getFileApiUrl() + "?" + requestParams.toString();
		Logger.log(2, "ChatPicUploader->uploadImage()->url:" + url);
		HttpRequester.asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.log(2, "ChatPicUploader->uploadImage()->statusCode:" + statusCode);
				Logger.log(2, "ChatPicUploader->uploadImage()->responseString:" + responseString);
				if (null != mOnUploadPhotoListener) {
					mOnUploadPhotoListener.onUploadResult(null);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.log(2, "ChatPicUploader->uploadImage()->statusCode:" + statusCode);
				Logger.log(2, "ChatPicUploader->uploadImage()->responseString:" + responseString);
				try {
					PhotoUploadResult photoUploadResult = JsonHelper.toObject(new JSONObject(responseString), PhotoUploadResult.class);
					// Zero is the only result treated as success, and the whole parsed result
					// object, not just a file name, goes to the listener.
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
					// A reply that isn't JSON is only printed here, and the listener is not
					// called.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 取消上传
	 */
	public static void cancelUpload() {
		// Static and client-wide: it cancels all requests on HttpRequester.asyncHttpClient, not
		// just uploads started by this instance.
		HttpRequester.asyncHttpClient.cancelAllRequests(true);
	}
}
