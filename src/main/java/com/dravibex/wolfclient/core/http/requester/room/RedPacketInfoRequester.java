/*
 * Fetches the details of one red packet from the client API. The caller sets id, which is sent as
 * redenv_id, and the reply's "data" object becomes a RedPacketInfo.
 */
package com.dravibex.wolfclient.core.http.requester.room;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.room.RedPacketInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取红包信息
 */

public class RedPacketInfoRequester extends SimpleHttpRequester<RedPacketInfo> {
    public RedPacketInfoRequester(@NonNull OnResultListener<RedPacketInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id comes from the op type alone, so it does not vary with id.
        return getOpType() + "";
    }

    @Override
    protected RedPacketInfo onDumpData(JSONObject jsData) throws JSONException {
        // getJSONObject throws JSONException if "data" is absent or is not an object.
        return JsonHelper.toObject(jsData.getJSONObject("data"), RedPacketInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // id is a String and is put as null if never assigned.
        params.put("redenv_id", id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_RED_PACKET_INFO;
    }

    public String id;
}
