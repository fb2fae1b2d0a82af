/*
 * Requests the PK ranking from the client API and parses it into a single PkRankInfo rather than a
 * list. Callers set getType and the two paging fields, and onPutParams sends them as get_type,
 * limit_begin and limit_num. onDumpData requires "data" to be a JSON object and converts it with
 * JsonHelper.toObject. The endpoint, task id and op type are constants shared by all instances.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.PkRankInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 排行榜
 */
public class RankPkRequester extends SimpleHttpRequester<PkRankInfo> {

    /**
     * getType is a plain int input named as it stands; it is sent unchanged as get_type, and 0
     * when never assigned.
     */
    public int getType;
    public int limitBegin;
    public int limitNum;

    public RankPkRequester(@NonNull OnResultListener<PkRankInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The empty-string prefix turns the op type constant into its decimal text, so the task id
        // is the same for every instance.
        return "" + getOpType();
    }

    @Override
    protected PkRankInfo onDumpData(JSONObject jsonResult) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is an array, so a
        // list-shaped reply cannot reach PkRankInfo.
        return JsonHelper.toObject(jsonResult.getJSONObject("data"), PkRankInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("get_type", getType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_RANK_PK;
    }
}
