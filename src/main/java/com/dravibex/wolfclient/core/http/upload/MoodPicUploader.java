/*
 * Uploads a list of mood pictures to the file API one at a time, and each POST starts only after
 * the one before it has succeeded. uploadImages stores the list and a fresh name list, then sends
 * the picture at the head of the list. The shared response handler removes that head, records the
 * server file name and sends the new head, or calls onFinish with 0 once nothing is left. The
 * chain stops at the first rejected or failed upload and reports -1 with the names gathered so
 * far.
 */
package com.dravibex.wolfclient.core.http.upload;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.word.TopicPicInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoodPicUploader {
    private OnUploadPicListener onUploadPicListener;

    //保存上传图片后服务端返回的图片文件名
    private List<String> serverPicNames;

    /**
     * This is the caller's own list, not a copy. Each success removes its head, so after a failure
     * the caller's list still starts with the picture that failed.
     */
    private List<TopicPicInfo> topicPicInfos;

    public MoodPicUploader(OnUploadPicListener onUploadPicListener) {
        this.onUploadPicListener = onUploadPicListener;
    }

    /**
     * 取消正在进行的上传
     * */
    public static void cancelUpload(){
        // Cancels every pending request on the shared static client, so requests sent by the other
        // uploaders through HttpRequester.asyncHttpClient are stopped as well.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    /**
     * A null or empty list returns without any callback. Example with pictures [a, b, c]: if all
     * three succeed, the result is onFinish(0, [na, nb, nc]); if b fails, the result is
     * onFinish(-1, [na]) and the list still holds b and c. The fields belong to the instance, so
     * calling this again while a chain is running replaces the list and name list that the handler
     * reads.
     */
    public void uploadImages(List<TopicPicInfo> topicPicInfos) {
        if (topicPicInfos == null || topicPicInfos.size() == 0) {
            return;
        }
        this.topicPicInfos = topicPicInfos;

        //初始化保存服务端图片文件名的数组
        this.serverPicNames = new ArrayList<>();
        uploadSingleImage(topicPicInfos.get(0).getFilePath());
    }

    private void uploadSingleImage(String imgPath) {
        //requestParams用于http请求的参数
        RequestParams requestParams = new RequestParams();
        try {
            // If the file is missing, the exception is only printed and the POST below is still
            // sent.
            requestParams.put("file_input", new File(imgPath), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // These values go into the URL query string, while the file travels in the POST body.
        // RequestParams.toString joins them as key=value pairs separated by &.
        RequestParams getTempParams = new RequestParams();
        Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        getTempParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        getTempParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_MOOD_PIC);
        //task_id为文件控制器定义的上传图片的操作编号
        getTempParams.put("task_id", "103025");

        String url = AppConfig.getFileApiUrl() + "?" + getTempParams.toString();
        Logger.log(2, "MoodPicUploader->uploadImage()->url:" + url);

        HttpRequester.asyncHttpClient.post(url, requestParams, textHttpResponseHandler);
    }


    /**
     * One handler serves every request this instance sends, so it works from the current fields
     * rather than from any per-request state.
     */
    private TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.log(2, "MoodPicUploader->uploadImage()->" + "statusCode:" + statusCode);
            Logger.log(2, "MoodPicUploader->uploadImage()->responseString:" + responseString);
            onUploadPicListener.onFinish(-1, serverPicNames);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Logger.log(2, "MoodPicUploader->uploadImage()->" + "statusCode:" + statusCode);
            Logger.log(2, "MoodPicUploader->uploadImage()->responseString:" + responseString);

            try {
                PhotoWallUploadResult photoWallUploadResult = JsonHelper.toObject(
                        new JSONObject(responseString), PhotoWallUploadResult.class);
                // A non-zero result stops the chain and reports -1; a JSON parse error stops it
                // without calling the listener.
                if (photoWallUploadResult.getResult() == 0) {
                    // Removing the head before the size check is what moves the chain forward: the
                    // new head is the next picture to send.
                    topicPicInfos.remove(0);
                    serverPicNames.add(photoWallUploadResult.getFileName());

                    if (topicPicInfos.size() > 0) {
                        uploadSingleImage(topicPicInfos.get(0).getFilePath());
                    } else {
                        onUploadPicListener.onFinish(0, serverPicNames);
                    }
                } else {
                    onUploadPicListener.onFinish(-1, serverPicNames);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public interface OnUploadPicListener {
        void onFinish(int result, List<String> uploadPhotos);
    }
}
