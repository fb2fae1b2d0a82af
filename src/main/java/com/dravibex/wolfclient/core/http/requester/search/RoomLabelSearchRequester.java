/*
 * Searches rooms by label, one page at a time. The caller sets roomLabel, limitBegin and limitNum
 * before the request runs. onPutParams copies them into the parameter map under snake_case keys,
 * and onDumpData turns the reply's data array into RoomListInfo items for the listener.
 */
package com.dravibex.wolfclient.core.http.requester.search;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 根据房间标签搜索房间请求
 */
public class RoomLabelSearchRequester extends SimpleHttpRequester<List<RoomListInfo>> {
    /**
     * 房间标签
     */
    public String roomLabel;
    /**
     * 开始数量
     */
    public int limitBegin;
    /**
     * 每页多少
     */
    public int limitNum;


    public RoomLabelSearchRequester(@NonNull OnResultListener<List<RoomListInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id equals the op type as text, so an op type of 7 gives "7" and all instances
        // share it.
        return getOpType() + "";
    }

    @Override
    protected List<RoomListInfo> onDumpData(JSONObject response) throws JSONException {
        // Throws JSONException if data is absent or is not an array, so such a reply never reaches
        // toList.
        JSONArray jsonArray = response.getJSONArray("data");
        return JsonHelper.toList(jsonArray, RoomListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        // The fields are read at this point, so changes made after this call are not sent. An
        // unset label goes in as null and unset limits go in as 0.
        urlParams.put("room_label", roomLabel);
        urlParams.put("limit_begin", limitBegin);
        urlParams.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_LABEL_SEARCH;
    }
}
