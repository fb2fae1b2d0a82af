/*
 * Uploads an image to the file API under OpTypeConfig.FILE_API_OPTYPE_UPLOAD_EMOTION_AVATAR and
 * reports the returned avatar value to an UploaderListener. The file goes in the multipart body;
 * the current user's id, the op type and a fixed task id go into the query string, and the post
 * runs on the shared HttpRequester client. Unlike AvatarFileUploader, no follow-up request is
 * made. A result of 0 alone yields RESULT_UPLOAD_SUCCESS with the avatar, while HTTP errors,
 * nonzero results and unparsable bodies yield RESULT_UPLOAD_FAILED with "0".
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
 * 功能： 头像上传器
 *
 */
public class EmotionAvatarUploader {
    /**
     * Prefix for every log line this class writes.
     */
    public static final String TAG = "EmotionAvatarUploader";
    // 头像上传监听器
    UploaderListener uploaderListener;

    /**
     * The listener is used without a null check, so a non-null one is required.
     */
    public EmotionAvatarUploader(UploaderListener uploaderListener) {
        this.uploaderListener = uploaderListener;
    }

    public void uploadImage(String localPath) {
        RequestParams params = new RequestParams();
        try {
            File file = new File(localPath);
            // A missing file raises FileNotFoundException, which is only printed, and the request
            // is still sent without a file part.
            params.put("file_input", file,"application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        Logger.log(0, "当前用户id为："+AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        requestParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        requestParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_EMOTION_AVATAR);
        requestParams.put("task_id", "103012");
        String url = AppConfig.getFileApiUrl() + "?" + requestParams.toString();
        Logger.log(2, TAG + "->uploadImage()->url:" + url);
        HttpRequester.asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Logger.log(2, TAG + "->uploadImage()->statusCode:"+statusCode);
                Logger.log(2, TAG + "->uploadImage()->responseString:"+responseString);
                uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.log(2, TAG + "->uploadImage()->statusCode:"+statusCode);
                Logger.log(2, TAG + "->uploadImage()->responseString:"+responseString);
                try {
                    final AvatarUploadResult uploadResult = JsonHelper.toObject(new JSONObject(responseString), AvatarUploadResult.class);
                    if (uploadResult.getResult() == 0) {
                        uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_SUCCESS, uploadResult.getAvatar());
                    } else {
                        uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
                    }
                } catch (JSONException e) {
                    // A parse failure is also reported as a failure, so a malformed reply still
                    // produces a callback.
                    uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消上传
     */
    public static void cancelUpload(){
        // Cancels every request on the shared client, including those started by other uploaders.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }
}
