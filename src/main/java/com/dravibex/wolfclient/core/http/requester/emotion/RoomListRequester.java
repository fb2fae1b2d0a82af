/*
 * Fetches a paged list of rooms from the client API, each parsed as RoomListInfo. Callers set
 * getType, limitBegin, limitNum and roomType, and onPutParams sends them as get_type, limit_begin,
 * limit_num and room_type. onDumpData converts the "data" array with JsonHelper.toList.
 * RoomSearchRequester maps the same RoomListInfo class, but it reads a single object instead of an
 * array.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomListRequester extends SimpleHttpRequester<List<RoomListInfo>> {

    /**
     * The four filters are sent unchanged; none is checked here, and an unset one is sent as 0.
     */
    public int getType;
    public int limitBegin;
    public int limitNum;
    public int roomType;

    public RoomListRequester(@NonNull OnResultListener<List<RoomListInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id comes only from the op type, so different filter values share it.
        return "" + getOpType();
    }

    @Override
    protected List<RoomListInfo> onDumpData(JSONObject jsonResult) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or not an array.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), RoomListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("get_type", getType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("room_type", roomType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_LIST;
    }
}
