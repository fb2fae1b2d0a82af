/*
 * Asks the client API for one union's room list, page by page, and turns the reply's "data" array
 * into SociatyRoomInfo items for the listener given to the constructor. The caller fills union_id,
 * limit_begin and limit_num first. onPutParams copies them into the request map, and getOpType
 * picks the operation, which getTaskId also reuses as a string.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRoomInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 厅列表数据
 */
public class SociatyRoomListRequester extends SimpleHttpRequester<List<SociatyRoomInfo>> {

    /** 家族id */
    public int union_id;
    /** 开始 */
    public int limit_begin;
    /** 条数 */
    public int limit_num;

    public SociatyRoomListRequester(@NonNull OnResultListener<List<SociatyRoomInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Concatenating with an empty string turns the op type int into its decimal text, so an op
        // type of 12 would give task id "12".
        return getOpType() + "";
    }

    @Override
    protected List<SociatyRoomInfo> onDumpData(JSONObject mainJson) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or not an array, before
        // JsonHelper is called.
        return JsonHelper.toList(mainJson.getJSONArray("data"), SociatyRoomInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> mapParams) {
        // Values go in unchecked, and an int left unset stays 0, so setting only union_id 5 sends
        // union_id=5, limit_begin=0, limit_num=0.
        mapParams.put("union_id", union_id);
        mapParams.put("limit_begin", limit_begin);
        mapParams.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ROOM_LIST;
    }
}
