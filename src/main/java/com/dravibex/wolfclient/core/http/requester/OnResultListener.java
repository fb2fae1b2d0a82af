/*
 * Callback that receives a BaseResult and typed data, with three result codes including a
 * server-code error.
 */
package com.dravibex.wolfclient.core.http.requester;

public interface OnResultListener<Data> {
    int RESULT_SUCCESS = 0;
    int RESULT_FAILED = -1;
    int RESULT_SERVER_CODE_ERROR = -2;

    void onResult(BaseResult baseResult, Data data);
}
