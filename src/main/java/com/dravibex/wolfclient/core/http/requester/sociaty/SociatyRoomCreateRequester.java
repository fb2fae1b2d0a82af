/*
 * Creates a room within a union by sending union_id, room_name, room_type and password to the
 * client API under OpTypeConfig's room-create op type. No result is parsed, so success reaches the
 * listener as null.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建公会房间
 */

public class SociatyRoomCreateRequester extends SimpleHttpRequester<Void> {
    public int union_id;
    public String room_name;
    public int room_type;
    /**
     * password is put into the map like the other fields. If unset it goes as null, just as
     * room_name does, and room_type goes as 0.
     */
    public String password;

    public SociatyRoomCreateRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    
    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // This is the op type written as text, so the task id is the same for every instance of
        // this class.
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("room_name", room_name);
        params.put("room_type", room_type);
        params.put("password", password);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ROOM_CREATE;
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        return null;
    }
}
