/*
 * Requests ranking data as a single RankOldInfo from the client API under the user-rank op type.
 * The five public int fields are copied into the parameter map as rank_type, rank_mode, rank_flag,
 * limit_begin and limit_num, the same keys the RankNew requester sends. The response's "data"
 * object is mapped into the result.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.RankOldInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankOldRequester extends SimpleHttpRequester<RankOldInfo> {
    public int rankType;
    public int rankMode;
    public int rankFlag;
    public int limitBegin;
    /**
     * Unset fields go out as 0, and all five are read only when onPutParams runs.
     */
    public int limitNum;
    public RankOldRequester(@NonNull OnResultListener<RankOldInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, the same for every instance.
        return getOpType() + "";
    }

    @Override
    protected RankOldInfo onDumpData(JSONObject rootObj) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), RankOldInfo.class);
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
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_RANK;
    }
}
