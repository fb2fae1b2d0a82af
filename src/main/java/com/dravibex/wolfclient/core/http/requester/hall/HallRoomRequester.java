/*
 * Fetches a page of game hall rooms from the client API and parses the data array into
 * HallRoomInfo objects. onPutParams copies each of the six public fields into the parameter map
 * under its snake_case key, so the filters must be set before the parameters are built. The task
 * id is the op type as a decimal string.
 */
package com.dravibex.wolfclient.core.http.requester.hall;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏大厅-房间列表
 */
public class HallRoomRequester extends SimpleHttpRequester<List<HallRoomInfo>> {

    /**
     * int fields left unset are sent as 0 and not omitted, so all six keys are always present in
     * the map.
     */
    public int areaId;
    public int limitBegin;
    public int limitNum;
    public int maxMember;

    /**
     * Null unless set, and put into the map as is with no check.
     */
    public String keywords;
    public int gameState;

    public HallRoomRequester(@NonNull OnResultListener<List<HallRoomInfo>> onResultListener) {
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
    protected List<HallRoomInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toList(jsonObject.getJSONArray("data"), HallRoomInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("area_id", areaId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("max_member", maxMember);
        params.put("keywords", keywords);
        params.put("game_state", gameState);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_HALL_ROOM;
    }

}
