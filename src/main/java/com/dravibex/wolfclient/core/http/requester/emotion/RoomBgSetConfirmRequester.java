/*
 * Confirms a room background through the client API. roomId and roomType go out as room_id and
 * room_type, and the Void result gives the listener only success or failure. Both fields are ints
 * that default to 0 when the caller leaves them unset.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms or cancels the background set for a room.
 */
public class RoomBgSetConfirmRequester extends SimpleHttpRequester<Void> {

    /**
     * 房间ID
     */
    public int roomId;

    /**
     * 房间类型
     */
    public int roomType;

    public RoomBgSetConfirmRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // All confirmations share one task id, the op type in decimal.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Unlike RoomBgSeReqRequester, this request also sends room_type.
        params.put("room_id", roomId);
        params.put("room_type", roomType);
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // The answer carries no data beyond its result.
        return null;
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_BG_SET_CONFIRM;
    }
}
