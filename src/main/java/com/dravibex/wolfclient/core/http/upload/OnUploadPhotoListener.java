/*
 * Callback for a parsed upload result; UnionFlagUploader passes null on failure.
 */
package com.dravibex.wolfclient.core.http.upload;

/**
 * 上传图片监听器
 * */
public interface OnUploadPhotoListener {
    void onUploadResult(PhotoUploadResult photoUploadResult);
}
