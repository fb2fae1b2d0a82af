/*
 * Creates a room through the client API and parses the reply into one RoomCreateInfo. Callers fill
 * the name, id, label, type and password fields, and onPutParams writes all five under snake_case
 * keys. onDumpData reads the "data" object with getJSONObject and converts it through
 * JsonHelper.toObject. The URL and op type are fixed, so the fields alone decide what is created.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCreateRequester extends SimpleHttpRequester<RoomCreateInfo> {

    /**
     * The two String fields start out null, and an unset one is put into the map as a null value;
     * the int fields default to 0.
     */
    public String roomName;
    public int roomId;
    public int roomLabel;
    public int room_type;
    public String room_pwd;

    public RoomCreateRequester(@NonNull OnResultListener<RoomCreateInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type constant as text, the same for every RoomCreateRequester.
        return "" + getOpType();
    }

    @Override
    protected RoomCreateInfo onDumpData(JSONObject jsonResult) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or not an object.
        return JsonHelper.toObject(jsonResult.getJSONObject("data"), RoomCreateInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_name", roomName);
        params.put("room_id", roomId);
        params.put("room_label", roomLabel);
        params.put("room_type", room_type);
        params.put("room_pwd", room_pwd);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_CREATE;
    }
}
