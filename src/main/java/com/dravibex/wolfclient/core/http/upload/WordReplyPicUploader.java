/*
 * Uploads a list of pictures to the file API one at a time, and starts each next request from the
 * success callback of the one before it. uploadImages keeps the caller's list and a fresh name
 * list, then posts the first picture. The shared handler removes each uploaded entry from the head
 * of that list and stores the file name the server returns. It then either posts the next picture
 * or reports code 0 with all names. Because the handler reads instance fields, each uploader runs
 * one chain at a time, and calling uploadImages again mid-chain swaps both lists.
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

/**
 * This is WordReplyPicUploader
 */
public class WordReplyPicUploader {
    /**
     * The same list object the caller passed, not a copy; its head is always the picture being
     * uploaded, and entries are removed as they succeed.
     */
    private List<TopicPicInfo> topicPicInfos;
    /**
     * Server file names in upload order, handed to the listener even when the chain stops early.
     */
    private List<String> serverPicNames;
    private OnUploadPicListener onUploadPicListener;

    public interface OnUploadPicListener {
        /**
         * resultCode is 0 when every picture uploaded, and -1 after an HTTP failure or a non-zero
         * server result.
         */
        void onFinish(int resultCode, List<String> remotePaths);
    }

    public WordReplyPicUploader(OnUploadPicListener onUploadPicListener) {
        this.onUploadPicListener = onUploadPicListener;
    }

    public void uploadImages(List<TopicPicInfo> topicPicInfos) {
        // Null or empty input returns without ever calling the listener.
        if (topicPicInfos == null || topicPicInfos.size() == 0) {
            return;
        }
        this.topicPicInfos = topicPicInfos;
        // A new list per run, so names from an earlier run are not mixed in.
        this.serverPicNames = new ArrayList<>();
        uploadSingleImage(topicPicInfos.get(0).getFilePath());
    }

    private void uploadSingleImage(String filePathString) {
        RequestParams uploadParams = new RequestParams();
        try {
            // The file goes into the multipart body under the part name file_input with a generic
            // binary content type.
            uploadParams.put("file_input", new File(filePathString), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams queryParams = new RequestParams();
        Logger.log(0,"当前用户id为："+AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        queryParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        queryParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_WORD_REPLY_PIC);
        queryParams.put("task_id", "103022");
        // The user, operation type and task id go in the query string, while the picture travels
        // in the POST body.
        String url = AppConfig.getFileApiUrl() + "?" + queryParams.toString();
        Logger.log(2, "WordReplyPicUploader->uploadImage()->url:" + url);
        // Asynchronous; the answer arrives in the shared handler below, which drives the rest of
        // the chain.
        HttpRequester.asyncHttpClient.post(url, uploadParams, textHttpResponseHandler);
    }

    /**
     * One handler serves every request of this uploader and always acts on the current fields.
     */
    private TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.log(2, "WordReplyPicUploader->uploadImage()->statusCode:" + statusCode);
            Logger.log(2, "WordReplyPicUploader->uploadImage()->responseString:" + responseString);
            // Names gathered before the failing picture are still reported.
            onUploadPicListener.onFinish(-1, serverPicNames);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Logger.log(2, "WordReplyPicUploader->uploadImage()->statusCode:" + statusCode);
            Logger.log(2, "WordReplyPicUploader->uploadImage()->responseString:" + responseString);
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                PhotoWallUploadResult photoWallUploadResult = JsonHelper.toObject(jsonObject, PhotoWallUploadResult.class);
                // A non-zero result ends the chain with -1; a JSON error ends it without calling the listener.
                if (photoWallUploadResult.getResult() == 0) {
                    // With three pictures, the first success leaves two in the list and one name;
                    // the third success empties the list and fires onFinish(0, three names).
                    topicPicInfos.remove(0);//移除已上传的元素
                    serverPicNames.add(photoWallUploadResult.getFileName());
                    if (topicPicInfos.size() > 0) {
                        uploadSingleImage(topicPicInfos.get(0).getFilePath());
                        //遍历
                    } else {
                        //结束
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

    /**
     * Static, and it cancels every pending request on the shared client, not only this uploader's;
     * true allows requests already running to be interrupted.
     */
    public static void cancelUpload() {
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }
}
