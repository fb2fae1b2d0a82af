/*
 * Calls the client API for the avoid-account operation. It overrides the SimpleHttpRequester hooks
 * to use the shared client API URL and tag the request with its op type. It adds no parameters and
 * discards the response body.
 */
package com.dravibex.wolfclient.core.http.requester.system;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AvoidAccountRequester extends SimpleHttpRequester<Void> {

    public AvoidAccountRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_AVOID_ACCOUNT;
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsSegment) {
    }

    @Override
    protected Void onDumpData(JSONObject segmentJson) throws JSONException {
        // Nothing in the response is read, so the typed result is always null.
        return null;
    }
}
