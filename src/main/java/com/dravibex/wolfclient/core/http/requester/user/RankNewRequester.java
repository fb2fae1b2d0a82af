/*
 * Requests ranking data as a single RankNewInfo from the client API, sending five int parameters:
 * rank type, mode and flag, plus the two limit fields. It sends the same keys as the RankOld
 * requester but returns the literal op type 101045 instead of a named constant. It maps the
 * response's "data" object into a RankNewInfo.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.RankNewInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankNewRequester extends SimpleHttpRequester<RankNewInfo> {
    public int rankType;
    public int rankMode;
    public int rankFlag;
    public int limitBegin;
    /**
     * All five default to 0 and are read only in onPutParams, so set them before parameters are
     * built.
     */
    public int limitNum;

    public RankNewRequester(@NonNull OnResultListener<RankNewInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // With op type 101045, this yields the task id "101045".
        return getOpType() + "";
    }

    @Override
    protected RankNewInfo onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException if "data" is missing or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), RankNewInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("rank_type", rankType);
        paramsMap.put("rank_mode", rankMode);
        paramsMap.put("rank_flag", rankFlag);
        paramsMap.put("limit_begin", limitBegin);
        paramsMap.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return 101045;
    }
}
