/*
 * Fetches a paged list of room administrators from the client API as RoomAdmin entries. Callers
 * set roomId, roomType and the two paging fields, and onPutParams writes all four into the map.
 * onDumpData expects "data" to be a JSON array and converts it with JsonHelper.toList. The
 * endpoint and op type are constants, so the room and paging values are the only per-call input.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomAdmin;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomAdminRequester extends SimpleHttpRequester<List<RoomAdmin>> {

    /**
     * The room fields are not checked here; any of them left unset is sent as 0 under its key.
     */
    public int roomId;
    public int roomType;
    public int limitBegin;
    public int limitNum;

    public RoomAdminRequester(@NonNull OnResultListener<List<RoomAdmin>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type number as text and does not include roomId, so requests for
        // different rooms share it.
        return "" + getOpType();
    }

    @Override
    protected List<RoomAdmin> onDumpData(JSONObject jsonResult) throws JSONException {
        // getJSONArray throws JSONException if "data" is missing or not an array.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), RoomAdmin.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The map is keyed by name, so room_type being put last changes no key or value.
        params.put("room_id", roomId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("room_type", roomType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_ADMIN;
    }
}
