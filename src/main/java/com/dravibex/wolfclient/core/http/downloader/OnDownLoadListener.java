/*
 * Defines the callback and its two result codes through which a download reports success or
 * failure to its caller.
 */
package com.dravibex.wolfclient.core.http.downloader;

public interface OnDownLoadListener {
    int RESULT_DWONLOAD_SUCCESS = 0;
    int RESULT_DWONLOAD_FAILED = -1;
    /**
     * 接口回调
     *
     * @param result 结果(0:成功;-1:失败)
     */
    void onDownloadResult(int result);
}
