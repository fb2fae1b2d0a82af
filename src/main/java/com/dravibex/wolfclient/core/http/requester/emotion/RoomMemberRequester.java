/*
 * Lists a room's online members from the client API as RoomOnlineMember entries. roomId,
 * limitBegin and limitNum are the public inputs, and onPutParams writes them as room_id,
 * limit_begin and limit_num. onDumpData takes the reply's "data" array and converts it with
 * JsonHelper.toList. The endpoint and op type are fixed for every instance.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMemberRequester extends SimpleHttpRequester<List<RoomOnlineMember>> {

    /**
     * No field is validated here; an unset field is sent as 0.
     */
    public int roomId;
    public int limitBegin;
    public int limitNum;

    public RoomMemberRequester(@NonNull OnResultListener<List<RoomOnlineMember>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text and does not depend on roomId.
        return "" + getOpType();
    }

    @Override
    protected List<RoomOnlineMember> onDumpData(JSONObject jsonResult) throws JSONException {
        // If "data" is absent or not an array, getJSONArray throws JSONException.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), RoomOnlineMember.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_MEMBER;
    }
}
