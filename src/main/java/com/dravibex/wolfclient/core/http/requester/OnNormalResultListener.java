/*
 * Callback for NormalRequester results: a success or failure code plus the parsed data.
 */
package com.dravibex.wolfclient.core.http.requester;

public interface OnNormalResultListener<Data> {
    int RESULT_SUCCESS = 0;
    int RESULT_FAILED = -1;

    void onResult(int result, Data data);
}
