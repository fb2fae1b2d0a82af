/*
 * Uploads one cover image to the file API and reports the server-assigned file name to an
 * OnUploadPicListener. It calls onFinish(0, name) on success and onFinish(-1, name) on failure.
 * uploadImages rejects a null path and delegates to uploadSingleImage, which puts the file in the
 * multipart body and the user id, op type and a fixed task id in the query string. Every post
 * shares one handler held in a field, and that handler keeps the last successful file name in
 * serverPicName, so a failure reports whatever an earlier success left there.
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
 * 功能： 封面图片上传器
 *
 */
public class EmotionCoverPicUpload {
    private OnUploadPicListener onUploadPicListener;// 上传监听器

    /**
     * Starts as null and is overwritten only on success. For example, after a success naming
     * cover.jpg, a later failure still reports cover.jpg.
     */
    private String serverPicName;

    public EmotionCoverPicUpload(OnUploadPicListener uploaderListener) {
        this.onUploadPicListener = uploaderListener;
    }

    /**
     * 功能：上传一张图片
     *
     * @param localPath
     */
    public void uploadImages(String localPath) {
        // A null path returns without posting and without calling the listener.
        if (null == localPath)
            return;
        uploadSingleImage(localPath);
    }

    private void uploadSingleImage(String localPath) {
        RequestParams params = new RequestParams();
        try {
            File file = new File(localPath);
            params.put("file_input", file, "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        requestParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        requestParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_EMOTION_COVER_PIC);
        requestParams.put("task_id", "103028");
        String url = AppConfig.getFileApiUrl() + "?" + requestParams.toString();
        Logger.log(2, "EmotionCoverPicUpload->uploadImage()->url:" + url);
        // Passes the shared handler field, which is initialised with the instance before the
        // constructor body runs.
        HttpRequester.asyncHttpClient.post(url, params, textHttpResponseHandler);
    }

    private TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            Logger.log(2, "EmotionCoverPicUpload->uploadImage()->statusCode:" + statusCode);
            Logger.log(2, "EmotionCoverPicUpload->uploadImage()->responseString:" + responseString);
            // The listener is not null-checked, so the constructor must be given one.
            onUploadPicListener.onFinish(-1, serverPicName);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Logger.log(2, "EmotionCoverPicUpload->uploadImage()->statusCode:" + statusCode);
            Logger.log(2, "EmotionCoverPicUpload->uploadImage()->responseString:" + responseString);
            try {
                PhotoWallUploadResult uploadResult = JsonHelper.toObject(new JSONObject(responseString), PhotoWallUploadResult.class);
                // A JSON parse error leaves the listener uncalled.
                if (uploadResult.getResult() == 0) {
                    // The name is stored before the callback, so the listener and any later
                    // failure report see the same value.
                    serverPicName = uploadResult.getFileName();
                    onUploadPicListener.onFinish(0, serverPicName);
                } else {
                    onUploadPicListener.onFinish(-1, serverPicName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 取消上传
     */
    public static void cancelUpload() {
        // Client-wide: it cancels every request on HttpRequester.asyncHttpClient.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    /**
     * result is 0 for success and -1 for failure; servPicName is still null if no upload has
     * succeeded yet.
     */
    public interface OnUploadPicListener {
        void onFinish(int result, String servPicName);
    }
}
