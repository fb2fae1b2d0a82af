/*
 * Builds a client-API request that carries a room id, room type and room class under the literal
 * operation code 107029, and yields no result data to the listener.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RoomTagSetRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.emotion
 */
public class RoomTagSetRequester extends SimpleHttpRequester<Void> {
    /**
     * These three ints are read only in onPutParams, so they must be assigned before that runs; an
     * unassigned one is sent as 0.
     */
    public int roomId;
    public int roomType;
    public int roomClass;

    public RoomTagSetRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Appending an empty string renders the code as decimal text, so the task id here is
        // "107029".
        return getOpType() + "";
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        // The body is never read, and the Void result is always null.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("room_type", roomType);
        params.put("room_class", roomClass);
    }

    @Override
    protected int getOpType() {
        return 107029;
    }
}
