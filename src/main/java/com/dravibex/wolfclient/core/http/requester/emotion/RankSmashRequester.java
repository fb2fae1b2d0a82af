/*
 * Fetches the smashed ranking from the client API as a single SmashedRankInfo object. Callers fill
 * getType, limitBegin and limitNum, and onPutParams passes them on as get_type, limit_begin and
 * limit_num. onDumpData requires the reply's "data" to be a JSON object and converts it through
 * JsonHelper.toObject. The URL, task id and op type are fixed, so instances differ only in these
 * three inputs.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.SmashedRankInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankSmashRequester extends SimpleHttpRequester<SmashedRankInfo> {

    /**
     * The three fields are sent exactly as set, and 0 for any field that is never assigned.
     */
    public int getType;
    public int limitBegin;
    public int limitNum;

    public RankSmashRequester(@NonNull OnResultListener<SmashedRankInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Every instance shares this task id, because it is just the op type constant as text.
        return "" + getOpType();
    }

    @Override
    protected SmashedRankInfo onDumpData(JSONObject jsonResult) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object.
        return JsonHelper.toObject(jsonResult.getJSONObject("data"), SmashedRankInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("get_type", getType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_RANK_SMASHED;
    }
}
