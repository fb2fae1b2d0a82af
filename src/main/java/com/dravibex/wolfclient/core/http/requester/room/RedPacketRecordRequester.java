/*
 * Fetches a page of red packet claim records from the client API. fliterType, limitBegin and
 * limitNum are sent as fliter_type, limit_begin and limit_num. The reply's "data" array is mapped
 * to RedPacketRecordInfo objects.
 */
package com.dravibex.wolfclient.core.http.requester.room;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.room.RedPacketRecordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取记录
 */

public class RedPacketRecordRequester extends SimpleHttpRequester<List<RedPacketRecordInfo>> {
    public RedPacketRecordRequester(@NonNull OnResultListener<List<RedPacketRecordInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type as a string, shared by all instances.
        return getOpType() + "";
    }

    @Override
    protected List<RedPacketRecordInfo> onDumpData(JSONObject jsData) throws JSONException {
        // A missing or non-array "data" makes getJSONArray throw JSONException.
        return JsonHelper.toList(jsData.getJSONArray("data"), RedPacketRecordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The key here is fliter_type, the same key RedPacketTotalRequester uses.
        // NewFriendsRequester uses filter_type instead. All three ints are sent as 0 if unset.
        params.put("fliter_type", fliterType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_RED_PACKET_RECROD;
    }

    public int fliterType;
    public int limitBegin;
    public int limitNum;

}
