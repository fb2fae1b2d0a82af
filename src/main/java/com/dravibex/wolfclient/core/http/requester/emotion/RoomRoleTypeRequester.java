/*
 * Asks the client API which role a user holds in a room and parses the reply into one
 * RoomRoleType. The public from_user_id and room_id fields are sent under keys with the same
 * names. onDumpData requires "data" to be a JSON object and converts it with JsonHelper.toObject.
 * The URL and op type are constants.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRoleTypeRequester extends SimpleHttpRequester<RoomRoleType> {

    /**
     * Both ids are ints with no check here; if one is never set it is sent as 0.
     */
    public int from_user_id;
    public int room_id;

    public RoomRoleTypeRequester(@NonNull OnResultListener<RoomRoleType> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id contains only the op type, not the user or room ids.
        return getOpType() + "";
    }

    @Override
    protected RoomRoleType onDumpData(JSONObject jsonResult) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or not an object.
        return JsonHelper.toObject(jsonResult.getJSONObject("data"), RoomRoleType.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("from_user_id", from_user_id);
        params.put("room_id", room_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_ROOM_ROLE_TYPE;
    }
}
