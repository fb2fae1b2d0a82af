/*
 * Loads a page of casual mini games from the client API and parses the data array into
 * MiniGameInfo objects. limitBegin and limitNum are the only request fields and are read by
 * onPutParams. The task id is the op type as a decimal string.
 */
package com.dravibex.wolfclient.core.http.requester.hall;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.MiniGameInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 休闲小游戏列表
 */
public class MiniGameRequester extends SimpleHttpRequester<List<MiniGameInfo>> {
    
    public int limitBegin;
    /**
     * No default is applied, so an unset limitNum is sent as 0.
     */
    public int limitNum;
    
    public MiniGameRequester(@NonNull OnResultListener<List<MiniGameInfo>> onResultListener) {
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
    protected List<MiniGameInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // A missing or non-array data key throws JSONException instead of giving an empty list.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), MiniGameInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MINI_GAME;
    }

}
