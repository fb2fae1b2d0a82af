/*
 * Uploads guild images to the file API under one op_type and task_id, and tells them apart by a
 * numeric type query parameter (1 to 5, from the constants below). Single uploads (avatar,
 * background, notice, album cover) send one file and report one file name through
 * OnUploadListener. batchUploadImage sends album photos one after another, moving on only after a
 * success, and reports a list of names through OnBatchLoadListener. Each constructor sets only one
 * of the two listeners, so an instance reports only for the matching kind of upload.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会图片的上传器，可做批量上传
 */
public class SociatyUploader {
    private static final String TAG = "SociatyUploader";

    /** 公会头像 */
    private static final int TYPE_AVATAR = 1;
    /** 公会背景 */
    private static final int TYPE_BACKGROUND = 2;
    /** 公会公告 */
    private static final int TYPE_NOTICE = 3;
    /** 公会相册封面 */
    private static final int TYPE_ALBUM_COVER = 4;
    /** 公会相册照片 */
    private static final int TYPE_ALBUM_PHOTO = 5;

    /**
     * This is the caller's path list, consumed from the front by the batch chain; after a failure
     * it starts with the photo that failed.
     */
    private List<String> pathList;
    /**
     * Holds the names gathered by the current batch; each batchUploadImage call replaces it with a
     * new list.
     */
    private List<String> serverPicNames;

    /**
     * Set only by the OnUploadListener constructor; single uploads check it for null and report
     * nothing when it is unset.
     */
    OnUploadListener mOnUploadListener;
    /**
     * Set only by the OnBatchLoadListener constructor; the batch chain still runs without it, but
     * reports only when it is set.
     */
    OnBatchLoadListener mOnBatchLoadListener;

    public SociatyUploader(OnBatchLoadListener listener) {
        mOnBatchLoadListener = listener;
    }

    public SociatyUploader(OnUploadListener listener) {
        mOnUploadListener = listener;
    }

    public interface OnUploadListener {
        void onFinish(int result, String uploadPhotos);
    }

    public interface OnBatchLoadListener {
        void onUploadResult(int result, List<String> fileName);
    }

    /**
     * An empty path returns with no callback, and a non-empty one is sent with type 1. The three
     * methods below differ only in the type they pass.
     */
    public void uploadAvatar(String imgPath) {
        if (imgPath.isEmpty()) { return; }
        uploadImage(imgPath, TYPE_AVATAR);
    }

    public void uploadBackground(String imgPath) {
        if (imgPath.isEmpty()) { return; }
        uploadImage(imgPath, TYPE_BACKGROUND);
    }

    public void uploadNoticeFile(String imgPath) {
        if (imgPath.isEmpty()) { return; }
        uploadImage(imgPath, TYPE_NOTICE);
    }

    public void uploadAlbumCover(String imgPath) {
        if (imgPath.isEmpty()) { return; }
        uploadImage(imgPath, TYPE_ALBUM_COVER);
    }

    /**
     * 取消上传
     */
    public static void cancelUpload() {
        // Cancels everything pending on the shared static client, including requests from the
        // other uploaders.
        HttpRequester.asyncHttpClient.cancelAllRequests(true);
    }

    /**
     * Album photos are always sent with type 5. Example with paths [p1, p2, p3]: if p1 succeeds
     * and p2 fails, the listener gets -1 with [n1], and paths still holds p2 and p3.
     */
    public void batchUploadImage(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        this.pathList = paths;
        //初始化保存服务端图片文件名的数组
        this.serverPicNames = new ArrayList<>();
        batchUploadImage(paths.get(0), TYPE_ALBUM_PHOTO);
    }

    /**
     * Single-file upload: one POST and no chain. The result goes to mOnUploadListener as a file
     * name, which is empty on failure.
     */
    private void uploadImage(String imgPath, int type) {
        //requestParams用于http请求的参数
        RequestParams requestParams = new RequestParams();
        try {
            // A missing file is only printed, and the request below is still posted.
            requestParams.put("file_input", new File(imgPath), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestParams getTempParams = new RequestParams();
        Logger.log(0, TAG + "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        getTempParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        getTempParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_SOCIATY_AVATAR);
        //task_id为文件控制器定义的上传图片的操作编号
        getTempParams.put("task_id", "103033");
        // 提示图片上传类型
        getTempParams.put("type", "" + type);

        // The query carries user_id, op_type, task_id and type, for example type=2 for a
        // background; the file itself is in the POST body.
        String url = AppConfig.getFileApiUrl() + "?" + getTempParams.toString();
        Logger.log(2, TAG + "->uploadImage()->url:" + url);

        HttpRequester.asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.log(2, TAG + "->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, TAG + "->uploadImage()->responseString:" + responseString);

                if (mOnUploadListener != null) {
                    mOnUploadListener.onFinish(-1, "");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.log(2, TAG + "->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, TAG + "->uploadImage()->responseString:" + responseString);
                try {
                    PhotoWallUploadResult photoWallUploadResult = JsonHelper.toObject(
                            new JSONObject(responseString), PhotoWallUploadResult.class);

                    // A non-zero result or a parse error is reported as -1 with an empty file name.
                    if (photoWallUploadResult.getResult() == 0) {
                        if (mOnUploadListener != null) {
                            // On success the server file name is passed straight to the listener;
                            // nothing is stored on the instance.
                            mOnUploadListener.onFinish(0, photoWallUploadResult.getFileName());
                        }
                    } else if (mOnUploadListener != null) {
                        mOnUploadListener.onFinish(-1, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mOnUploadListener != null) {
                        mOnUploadListener.onFinish(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Sends the same request as uploadImage, but the reply drives the batch chain through pathList
     * and serverPicNames instead of reporting a single name. type is final so the recursive call
     * inside the handler can reuse it.
     */
    private void batchUploadImage(String imgPath, final int type) {
        //requestParams用于http请求的参数
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.put("file_input", new File(imgPath), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestParams getTempParams = new RequestParams();
        Logger.log(0, TAG + "当前用户id为：" + AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        getTempParams.put("user_id", AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        getTempParams.put("op_type", OpTypeConfig.FILE_API_OPTYPE_UPLOAD_SOCIATY_AVATAR);
        //task_id为文件控制器定义的上传图片的操作编号
        getTempParams.put("task_id", "103033");
        // 提示图片上传类型
        getTempParams.put("type", "" + type);

        String url = AppConfig.getFileApiUrl() + "?" + getTempParams.toString();

        Logger.log(2, TAG + "->uploadImage()->url:" + url);

        HttpRequester.asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.log(2, TAG + "->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, TAG + "->uploadImage()->responseString:" + responseString);

                if (mOnBatchLoadListener != null) {
                    mOnBatchLoadListener.onUploadResult(-1, serverPicNames);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.log(2, TAG + "->uploadImage()->" + "statusCode:" + statusCode);
                Logger.log(2, TAG + "->uploadImage()->responseString:" + responseString);

                try {
                    PhotoWallUploadResult photoWallUploadResult = JsonHelper.toObject(
                            new JSONObject(responseString), PhotoWallUploadResult.class);

                    if (photoWallUploadResult.getResult() == 0) {
                        // Removing the head moves the chain forward; the recursive call then sends
                        // the new head with the same type.
                        pathList.remove(0);
                        serverPicNames.add(photoWallUploadResult.getFileName());

                        if (pathList.size() > 0) {
                            batchUploadImage(pathList.get(0), type);
                        } else {
                            if (mOnBatchLoadListener != null) {
                                // Reached after the last path succeeds, when the list holds one
                                // name per path, in order.
                                mOnBatchLoadListener.onUploadResult(0, serverPicNames);
                            }
                        }
                    } else if (mOnBatchLoadListener != null) {
                        mOnBatchLoadListener.onUploadResult(-1, serverPicNames);
                    }
                } catch (JSONException e) {
                    // Unlike in the mood and photo-wall chains, a parse error here also reports -1
                    // with the names gathered so far.
                    e.printStackTrace();
                    if (mOnBatchLoadListener != null) {
                        mOnBatchLoadListener.onUploadResult(-1, serverPicNames);
                    }
                }
            }
        });
    }
}
