/*
 * Fetches the withdraw configuration from the client API and maps the response's data object to
 * one WithdrawConfigInfo. The class has no request fields, so every instance sends the same
 * request with the same task id, the op type as a decimal string.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.WithdrawConfigInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawConfigRequester extends SimpleHttpRequester<WithdrawConfigInfo> {

    public WithdrawConfigRequester(@NonNull OnResultListener<WithdrawConfigInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected WithdrawConfigInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when data is absent, null or not an object, so such a
        // payload fails instead of producing an empty config.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), WithdrawConfigInfo.class);
    }

    /**
     * Adds nothing, because this request carries no fields of its own.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {

    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_WITHDRAW_CONFIG;
    }
}
