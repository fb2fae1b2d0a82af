/*
 * Looks up one room by id through the client API and parses the reply into a single RoomListInfo.
 * Its only input, the String roomId, is sent as room_id. onDumpData reads the "data" object and
 * converts it with JsonHelper.toObject, whereas RoomListRequester reads an array of the same
 * class.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomSearchRequester extends SimpleHttpRequester<RoomListInfo> {

    /**
     * roomId is a String here, while the other room requesters take an int; if it is never set,
     * null is put into the map.
     */
    public String roomId;

    public RoomSearchRequester(@NonNull OnResultListener<RoomListInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, the same for every search.
        return "" + getOpType();
    }

    @Override
    protected RoomListInfo onDumpData(JSONObject jsonResult) throws JSONException {
        // A reply whose "data" is missing or is an array makes getJSONObject throw JSONException.
        return JsonHelper.toObject(jsonResult.getJSONObject("data"), RoomListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_SEARCH;
    }
}
