/*
 * Uploads one image for a given guild, identified by society_id, to the file API and hands the
 * parsed PhotoUploadResult to OnUploadPhotoListener. A reply with result 0 is passed on whole,
 * while an HTTP failure or a non-zero result is reported as null. A reply that is not valid JSON
 * prints the stack trace and calls no listener.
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
 * 公会照片上传
 * */
public class UnionFlagUploader {
    /**
     * May be null. Every callback checks it first, so an upload without a listener still runs but
     * reports nothing.
     */
    OnUploadPhotoListener mOnUploadPhotoListener;

    public UnionFlagUploader(OnUploadPhotoListener onUploadPhotoListener) {
        this.mOnUploadPhotoListener = onUploadPhotoListener;
    }

    /**
     * 上传公会图片(界面中有展示)
     */
    public void uploadImage(int societyID, String imgPath) {
        //requestParams用于http请求的参数
        RequestParams requestParams = new RequestParams();
        try {
            // A missing file is only printed, and the request is still posted.
            requestParams.put("file_input", new File(imgPath), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestParams getTempParams = new RequestParams();
        Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        getTempParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        getTempParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_UNION_FLAG);
        //task_id为文件控制器定义的上传图片的操作编号
        getTempParams.put("task_id", "103014");
        // 公会ID
        getTempParams.put("society_id", societyID);

        // The query carries user_id, op_type, task_id and society_id, for example society_id=12
        // for guild 12; the image is in the POST body.
        String url = AppConfig.getFileApiUrl() + "?" + getTempParams.toString();

        Logger.log(2, "EmotionRoomFileUploader->uploadImage()->url:" + url);
        HttpRequester.asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.log(2, "EmotionRoomFileUploader->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, "EmotionRoomFileUploader->uploadImage()->responseString:" + responseString);

                if (mOnUploadPhotoListener != null) {
                    mOnUploadPhotoListener.onUploadResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.log(2, "EmotionRoomFileUploader->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, "EmotionRoomFileUploader->uploadImage()->responseString:" + responseString);

                try {
                    // Parsed into PhotoUploadResult rather than the PhotoWallUploadResult the
                    // other uploaders use, and on success the whole object reaches the listener.
                    PhotoUploadResult photoUploadResult = JsonHelper.toObject(
                            new JSONObject(responseString), PhotoUploadResult.class);

                    if (photoUploadResult.getResult() == 0) {
                        if (mOnUploadPhotoListener != null) {
                            mOnUploadPhotoListener.onUploadResult(photoUploadResult);
                        }
                    } else {
                        if (mOnUploadPhotoListener != null) {
                            mOnUploadPhotoListener.onUploadResult(null);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消上传
     */
    public static void cancelUpload() {
        // Cancels every pending request on the shared static client, including other uploaders'
        // requests.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }
}
