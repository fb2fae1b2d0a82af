/*
 * Fetches red packet totals from the client API. It sends one int, fliterType, as fliter_type, and
 * maps the reply's "data" object to a RedPacketUserInfo.
 */
package com.dravibex.wolfclient.core.http.requester.room;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.room.RedPacketUserInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包统计 金额
 */

public class RedPacketTotalRequester extends SimpleHttpRequester<RedPacketUserInfo> {
    public RedPacketTotalRequester(@NonNull OnResultListener<RedPacketUserInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type in string form, so it does not change with fliterType.
        return getOpType() + "";
    }

    @Override
    protected RedPacketUserInfo onDumpData(JSONObject jsData) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object.
        return JsonHelper.toObject(jsData.getJSONObject("data"), RedPacketUserInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // fliterType is the only parameter and goes out as 0 when never assigned.
        params.put("fliter_type", fliterType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_RED_PACKET_TOTAL;
    }

    public int fliterType;
}
