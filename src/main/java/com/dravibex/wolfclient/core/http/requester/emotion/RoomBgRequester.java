/*
 * Lists background images for a room from the client API as RoomBgInfo entries. limitBegin,
 * limitNum and room_id are public inputs, and onPutParams sends them as limit_begin, limit_num and
 * room_id. onDumpData converts the reply's "data" array with JsonHelper.toList. The URL and op
 * type are fixed for all instances.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomBgInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房间背景图请求
 */
public class RoomBgRequester extends SimpleHttpRequester<List<RoomBgInfo>> {

    /**
     * The room_id field is snake_case, unlike the two camelCase paging fields; all three default
     * to 0 when not set.
     */
    public int limitBegin;
    public int limitNum;
    public int room_id;

    public RoomBgRequester(@NonNull OnResultListener<List<RoomBgInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id holds only the op type, so it is the same whatever room_id or paging values
        // are set.
        return "" + getOpType();
    }

    @Override
    protected List<RoomBgInfo> onDumpData(JSONObject jsonResult) throws JSONException {
        // A "data" value that is missing or not an array makes getJSONArray throw JSONException.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), RoomBgInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("room_id", room_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_BG;
    }
}
