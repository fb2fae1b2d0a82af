/*
 * Uploads one audio file to the file API and reports the outcome through OnUploadListener, using
 * the UploaderListener result codes. uploadSoundFile builds a query string with the user id,
 * op_type and task id, and POSTs the file in the body. The shared handler parses the reply and
 * passes on the server file name on success, or null when the upload is rejected, fails or cannot
 * be parsed.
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
 * 音频文件的上传器
 * */
public class SoundFileUploader {
    private static final String TAG = "SoundFileUploader";

    private OnUploadListener onUploadListener;

    /**
     * Built once with the instance and reused by every uploadSoundFile call. It keeps no
     * per-request state, so each reply is reported on its own.
     */
    private TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.log(2, TAG + "->uploadImage()->statusCode:" + statusCode);
            Logger.log(2, TAG + "->uploadImage()->responseString:" + responseString);

            // On an HTTP or network failure no body is parsed, and the file name passed on is
            // null.
            onUploadListener.onFinish(UploaderListener.RESULT_UPLOAD_FAILED, null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Logger.log(2, TAG + "->uploadImage()->statusCode:" + statusCode);
            Logger.log(2, TAG + "->uploadImage()->responseString:" + responseString);

            try {
                PhotoWallUploadResult photoWallUploadResult = JsonHelper.toObject(
                        new JSONObject(responseString), PhotoWallUploadResult.class);

                // A non-zero result or a parse error reports a failed upload with a null file name.
                if (photoWallUploadResult.getResult() == 0) {
                    // Example: a parsed result of 0 gives onFinish(RESULT_UPLOAD_SUCCESS, name),
                    // which is onFinish(0, name).
                    onUploadListener.onFinish(UploaderListener.RESULT_UPLOAD_SUCCESS,
                            photoWallUploadResult.getFileName());
                } else {
                    onUploadListener.onFinish(UploaderListener.RESULT_UPLOAD_FAILED, null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onUploadListener.onFinish(UploaderListener.RESULT_UPLOAD_FAILED, null);
            }
        }
    };

    public SoundFileUploader(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * Sends the audio file under task 103031.
     */
    public void uploadSoundFile(String audioPath) {
        //requestParams用于http请求的参数
        RequestParams requestParams = new RequestParams();
        try {
            // A missing file is only printed, and the POST is still sent.
            requestParams.put("file_input", new File(audioPath), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestParams getTempParams = new RequestParams();
        Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        // The user id is read from UserInfoManager's current user info at call time, not when the
        // instance is built.
        getTempParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        getTempParams.put("op_type", OpTypeConfig.FILE_API_OPTYPR_UPLOAD_SOUND_FILE);
        //task_id为文件控制器定义的上传图片的操作编号
        getTempParams.put("task_id", "103031");

        String url = AppConfig.getFileApiUrl() + "?" + getTempParams.toString();

        Logger.log(2, TAG + "->uploadSingleImage()->url:" + url);

        HttpRequester.asyncHttpClient.post(url, requestParams, textHttpResponseHandler);
    }

    /**
     * 取消上传
     * */
    public static void cancelUpload(){
        // Cancels all pending requests on the shared static client, not only audio uploads.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    public interface OnUploadListener {
        void onFinish(int result, String fileName);
    }
}
