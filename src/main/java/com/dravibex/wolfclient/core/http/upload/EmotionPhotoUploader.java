/*
 * Uploads a local image to the file API as a multipart POST, with the user id, op type and task id
 * in the query string. If the upload response parses with a result of 0, it registers the returned
 * file name with the emotion photo wall through EmotionPhotoWallOpRequester. Only when that second
 * request succeeds does the listener get RESULT_UPLOAD_SUCCESS and the server file name. An HTTP
 * failure, a non-zero upload result or a failed registration reports RESULT_UPLOAD_FAILED with
 * "0". cancelUpload stops every request on the shared HttpRequester client.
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
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionPhotoWallOpRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionPhotoUploader {
    /**
     * Gets the outcome of every upload started through this instance; it is read inside the async
     * callbacks, so it must be set before uploadImage runs.
     */
    UploaderListener uploaderListener;

    public EmotionPhotoUploader(UploaderListener uploaderListener) {
        this.uploaderListener = uploaderListener;
    }

    /**
     * photoId 0 adds a new wall photo; any other value replaces the photo with that id once the
     * file is stored.
     */
    public void uploadImage(String path, final int photoId) {
        RequestParams params = new RequestParams();

        try {
            // The file goes in the body part named file_input with a generic binary type; if the
            // file is missing, the exception is printed and the post is still sent.
            params.put("file_input", new File(path), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A separate params object is used only to build the URL query, so these values stay out
        // of the multipart body.
        RequestParams temp = new RequestParams();
        Logger.log(0,
                "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class)
                        .getCurrentUserInfo().getUserId());
        temp.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        temp.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_EMOTION_PHOTO);
        temp.put("task_id", "103006");
        // RequestParams.toString renders the entries as URL-encoded key=value pairs joined by &,
        // appended after "?".
        final String url = AppConfig.getFileApiUrl() + "?" + temp.toString();
        Logger.log(2, "AvatarFileUploader->uploadImage()->url:" + url);
        HttpRequester.asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.log(2, "AvatarFileUploader->uploadImage()->statusCode:" + statusCode);
                Logger.log(2, "AvatarFileUploader->uploadImage()->responseString:" + responseString);
                uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.log(2, "AvatarFileUploader->uploadImage()->statusCode:" + statusCode);
                Logger.log(2, "AvatarFileUploader->uploadImage()->responseString:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    final PhotoWallUploadResult uploadResult = JsonHelper.toObject(jsonObject, PhotoWallUploadResult.class);
                    // A non-zero result from the file API ends the flow here, with no wall
                    // request.
                    if (uploadResult.getResult() != 0) {
                        uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
                    } else {
                        EmotionPhotoWallOpRequester requester = new EmotionPhotoWallOpRequester(new OnResultListener<Void>() {
                            @Override
                            public void onResult(BaseResult baseResult, Void aVoid) {
                                Logger.log(2, "AvatarFileUploader->uploadImage()->baseResult:" + baseResult.toString());
                                if (baseResult.getResult() == OnResultListener.RESULT_SUCCESS) {
                                    uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_SUCCESS, uploadResult.getFileName());
                                } else {
                                    uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "0");
                                }
                            }
                        });
                        // Example: photoId 0 gives type 1 with only fileName; photoId 7 gives type
                        // 2, fileName and photoId 7.
                        if (photoId == 0) {
                            requester.type = 1;
                            requester.fileName = uploadResult.getFileName();
                        } else {
                            requester.type = 2;
                            requester.fileName = uploadResult.getFileName();
                            requester.photoId = photoId;
                        }
                        // Success is reported only from this requester's callback, so the listener
                        // gets the file name only after the wall entry is accepted.
                        requester.doPost();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static and not tied to one upload: with true, in-flight requests may be interrupted,
     * including unrelated ones on the same client.
     */
    public static void cancelUpload() {
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

}
