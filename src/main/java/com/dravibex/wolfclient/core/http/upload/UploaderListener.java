/*
 * Result codes -1 (failure) and 0 (success), plus a result-and-name callback.
 */
package com.dravibex.wolfclient.core.http.upload;

/**
 * 上传监听器
 * */
public interface UploaderListener {
    int RESULT_UPLOAD_FAILED = -1;
    int RESULT_UPLOAD_SUCCESS = 0;

    void uploadResult(int result, String uploadPhotos);
}
