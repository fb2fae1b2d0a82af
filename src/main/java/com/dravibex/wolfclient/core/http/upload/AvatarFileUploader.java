/*
 * Uploads a local image to the file API as the user's avatar, then registers the returned avatar
 * value with a second request. uploadImage builds two things: a multipart body holding the file,
 * and a query string with the current user's id, the avatar op type and a fixed task id. It posts
 * them on the shared HttpRequester client and, on a zero result, hands the returned avatar to
 * AvatarUpdateRequester. The listener hears RESULT_UPLOAD_SUCCESS with the avatar only when both
 * requests succeed, and RESULT_UPLOAD_FAILED with "0" when either fails.
 */
package com.dravibex.wolfclient.core.http.upload;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.AvatarUpdateRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 头像上传器
 *
 */
public class AvatarFileUploader {
    // 文件上传监听事件
    UploaderListener uploaderListener;

    /**
     * The listener is called without a null check in every callback, so a non-null one must be
     * given here.
     */
    public AvatarFileUploader(UploaderListener uploaderListener) {
        this.uploaderListener = uploaderListener;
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
            // RequestParams.put throws FileNotFoundException when the path names no readable file;
            // here it is only printed, and the post below still goes out without the file part.
            params.put("file_input", file, "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Kept apart from params so these fields travel in the URL query string, while params
        // becomes the multipart body carrying the file.
        RequestParams requestParams = new RequestParams();
        Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        // The current user info is dereferenced directly, so a current user must be loaded before
        // uploading.
        requestParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        requestParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_AVATAR);
        requestParams.put("task_id", "103002");
        // RequestParams.toString gives the encoded key=value pairs joined by &, for example
        // user_id=42 among them, appended after the question mark.
        String url = AppConfig.getFileApiUrl() + "?" + requestParams.toString();
        Logger.log(2, "AvatarFileUploader->uploadImage()->url:" + url);
        HttpRequester.asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.log(2, "AvatarFileUploader->uploadImage()->statusCode:" + statusCode);
                Logger.log(2, "AvatarFileUploader->uploadImage()->responseString:" + responseString);
                // An HTTP or transport error ends the flow here, and the avatar update request is
                // never made.
                uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.log(2, "AvatarFileUploader->uploadImage()->statusCode:" + statusCode);
                Logger.log(2, "AvatarFileUploader->uploadImage()->responseString:" + responseString);
                try {
                    // Declared final so the anonymous OnResultListener below can still read the
                    // avatar when the second request answers.
                    final AvatarUploadResult uploadResult = JsonHelper.toObject(new JSONObject(responseString), AvatarUploadResult.class);
                    // Only a result of 0 from the file server counts as an uploaded file; anything
                    // else reports failure at once.
                    if (uploadResult.getResult() == 0) {
                        AvatarUpdateRequester avatarUpdateRequester = new AvatarUpdateRequester(new OnResultListener<Void>() {
                            @Override
                            public void onResult(BaseResult baseResult, Void datas) {
                                Logger.log(2, "AvatarFileUploader->uploadImage()->baseResult:" + baseResult.toString());
                                if (baseResult.getResult() == OnResultListener.RESULT_SUCCESS) {
                                    uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_SUCCESS, uploadResult.getAvatar());
                                } else {
                                    uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
                                }
                            }
                        });
                        // The avatar returned by the file server is handed to the update requester
                        // ahead of doPost(), and the caller learns of success only after that
                        // request also reports RESULT_SUCCESS.
                        avatarUpdateRequester.avatar = uploadResult.getAvatar();
                        avatarUpdateRequester.doPost();
                    } else {
                        uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
                    }
                } catch (JSONException e) {
                    // A reply that isn't valid JSON is only printed, and the listener gets no
                    // callback in that case.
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
        // including uploads started by the other uploaders. The true flag lets requests already
        // running be interrupted.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }
}
