/*
 * Uploads a list of photo-wall images in sequence, with two network steps for each image.
 * uploadImage POSTs the file to the file API. On a zero result it posts an
 * EmotionPhotoWallOpRequester carrying the returned file name. Only when that second request
 * reports RESULT_SUCCESS does it drop the head path, record the name and send the next path. The
 * listener gets 0 with all names after the last image, or -1 with the names gathered so far when
 * either step is rejected or fails.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册墙图片上传器
 */
public class PhotoWallUploader {
    private UploadPicWallListener uploaderListener;

    /**
     * This is the caller's list, consumed from the front as images finish; after a failure it
     * still starts with the image that failed.
     */
    private List<String> pathList;
    /**
     * Holds the names of images whose file upload and wall request both succeeded, in upload
     * order.
     */
    private List<String> serverPicNames;

    public PhotoWallUploader(UploadPicWallListener uploaderListener) {
        this.uploaderListener = uploaderListener;
    }

    /**
     * photoId selects the kind of wall request: 0 sends type 1 with the file name, and any other
     * value sends type 2 with the file name and that id.
     */
    private void uploadImage(String imgPath, int photoId) {
        //requestParams用于http请求的参数
        RequestParams requestParams = new RequestParams();
        try {
            // A missing file is only printed, and the POST is still sent.
            requestParams.put("file_input", new File(imgPath), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestParams getTempParams = new RequestParams();
        Logger.log(0, "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        getTempParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        getTempParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_EMOTION_PHOTO);
        //task_id为文件控制器定义的上传图片的操作编号
        getTempParams.put("task_id", "103006");

        String url = AppConfig.getFileApiUrl() + "?" + getTempParams.toString();

        Logger.log(2, "AvatarFileUploader->uploadImage()->url:" + url);
        HttpRequester.asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.log(2, "AvatarFileUploader->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, "AvatarFileUploader->uploadImage()->responseString:" + responseString);

                uploaderListener.onUploadResult(-1, serverPicNames);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.log(2, "AvatarFileUploader->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, "AvatarFileUploader->uploadImage()->responseString:" + responseString);
                try {
                    // Declared final so the nested wall listener can still read the file name when
                    // the second request completes.
                    final PhotoWallUploadResult uploadResult = JsonHelper.toObject(
                            new JSONObject(responseString), PhotoWallUploadResult.class);

                    // A non-zero result calls the listener with -1.
                    if (uploadResult.getResult() != 0) {
                        uploaderListener.onUploadResult(-1, serverPicNames);
                        return;
                    }

                    EmotionPhotoWallOpRequester photoWallOpRequester = new EmotionPhotoWallOpRequester(new OnResultListener<Void>() {
                        @Override
                        public void onResult(BaseResult baseResult, Void aVoid) {
                            Logger.log(2, "AvatarFileUploader->uploadImage()->baseResult:" + baseResult.toString());

                            if (baseResult.getResult() == OnResultListener.RESULT_SUCCESS) {
                                // The name is recorded only here, after the wall request succeeds,
                                // so a file that the file API accepted but the wall request
                                // rejected is left out of serverPicNames.
                                pathList.remove(0);
                                serverPicNames.add(uploadResult.getFileName());

                                if (pathList.size() > 0) {
                                    // The chain continues from inside the wall callback, so each
                                    // image waits for both requests of the image before it.
                                    uploadImage(pathList.get(0), 0);
                                } else {
                                    uploaderListener.onUploadResult(0, serverPicNames);
                                }
                            } else {
                                uploaderListener.onUploadResult(-1, serverPicNames);
                            }
                        }
                    });

                    if (photoId == 0) {
                        photoWallOpRequester.type = 1;
                        photoWallOpRequester.fileName = uploadResult.getFileName();
                    } else {
                        photoWallOpRequester.type = 2;
                        photoWallOpRequester.fileName = uploadResult.getFileName();
                        photoWallOpRequester.photoId = photoId;
                    }
                    photoWallOpRequester.doPost();
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends here with no listener call.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消正在进行的上传
     * */
    public static void cancelUpload(){
        // Stops all pending requests on the shared client, including those this class did not
        // start.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    /**
     * A null or empty list returns without calling the listener; otherwise the name list is reset
     * for this batch. Example: paths [p1, p2] with every step succeeding give onUploadResult(0,
     * [n1, n2]).
     */
    public void uploadImages(List<String> pathList) {
        if (pathList == null || pathList.size() == 0) {
            return;
        }

        this.pathList = pathList;
        //初始化保存服务端图片文件名的数组
        this.serverPicNames = new ArrayList<>();

        uploadImage(pathList.get(0), 0);
    }

    public interface UploadPicWallListener {

        void onUploadResult(int result, List<String> uploadPhotos);
    }
}
