/*
 * Fetches a single LotteryInfo from the client API under the lottery-data op type, sending
 * fliterType as its only parameter under the key "fliter_type". JsonHelper maps the response's
 * "data" object into the returned LotteryInfo.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.LotteryInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryRequester extends SimpleHttpRequester<LotteryInfo> {
    /**
     * Read when onPutParams runs; if it is never set, it is sent as 0.
     */
    public int fliterType;

    public LotteryRequester(@NonNull OnResultListener<LotteryInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string.
        return getOpType() + "";
    }

    @Override
    protected LotteryInfo onDumpData(JSONObject rootObj) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), LotteryInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("fliter_type", fliterType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_LOTTERY_DATA;
    }
}
