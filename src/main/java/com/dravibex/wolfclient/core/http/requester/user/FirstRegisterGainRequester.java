/*
 * Sends a first-registration coin claim to the client API, carrying fliterType and coinId as
 * fliter_type and coin_id; the reply body is not read.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次注册领取金币
 */

public class FirstRegisterGainRequester extends SimpleHttpRequester<Void> {

    /**
     * Both ints default to 0, and 0 is what goes out for any field the caller skips, since
     * onPutParams copies them without any condition.
     */
    public int fliterType;
    public int coinId;

    public FirstRegisterGainRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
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
    protected void onPutParams(Map<String, Object> map) {
        map.put("fliter_type", fliterType);
        map.put("coin_id", coinId);
    }

    @Override
    protected int getOpType() {
        // This constant also feeds getTaskId, so it fixes both the operation and the task id
        // string.
        return OpTypeConfig.CLIENT_API_OPTYPE_FIRST_REGISTER_GET;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
