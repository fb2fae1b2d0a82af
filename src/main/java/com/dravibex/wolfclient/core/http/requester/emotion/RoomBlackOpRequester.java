/*
 * Adds a user to a room's black list or removes one, through the client API's room-black op type.
 * Callers set to_user_id, room_id and type, where type is meant to be TYPE_ADD or TYPE_DELETE's
 * counterpart TYPE_DEL, and onPutParams sends all three. The result type is Void, and onDumpData
 * ignores the reply body and returns null.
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

public class RoomBlackOpRequester extends SimpleHttpRequester<Void> {

    /**
     * These two constants are the values meant for the type field: 0 deletes and 1 adds.
     */
    public static final int TYPE_DEL = 0;
    public static final int TYPE_ADD = 1;

    public int to_user_id;
    public int room_id;
    /**
     * type is not range-checked, and an unset value sends 0, the same value as TYPE_DEL; a new
     * instance therefore asks for a delete unless type is set to TYPE_ADD.
     */
    public int type;

    public RoomBlackOpRequester(@NonNull OnResultListener<Void> onResultListener) {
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
    protected void onPutParams(Map<String, Object> params) {
        params.put("to_user_id", to_user_id);
        params.put("room_id", room_id);
        params.put("type", type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_BLACK;
    }

    @Override
    protected Void onDumpData(JSONObject jsonResult) throws JSONException {
        // The reply body is never read, so the listener receives null however the "data" field
        // looks.
        return null;
    }
}
