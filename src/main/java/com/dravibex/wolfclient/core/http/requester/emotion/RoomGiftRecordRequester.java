/*
 * Fetches a room's gift records from the client API as a list of RoomGiftRecordInfo. The public
 * fields room_id, limit_begin and limit_num are copied into the map under keys with the same
 * names. onDumpData reads the "data" array of the reply and converts it with JsonHelper.toList.
 * The endpoint and op type are constants, so the room and paging values are the only per-call
 * input.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomGiftRecordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomGiftRecordRequester extends SimpleHttpRequester<List<RoomGiftRecordInfo>> {

    /**
     * The field names match the parameter keys exactly, and each unset field is sent as 0.
     */
    public int room_id;
    public int limit_begin;
    public int limit_num;

    public RoomGiftRecordRequester(@NonNull OnResultListener<List<RoomGiftRecordInfo>> onResultListener) {
        super(onResultListener);
    }


    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Because the task id is only the op type, requests for different rooms produce the same
        // id.
        return "" + getOpType();
    }

    @Override
    protected List<RoomGiftRecordInfo> onDumpData(JSONObject jsonResult) throws JSONException {
        // A reply whose "data" is not a JSON array makes getJSONArray throw JSONException.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), RoomGiftRecordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", room_id);
        params.put("limit_begin", limit_begin);
        params.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_GIFT_LIST;
    }
}
