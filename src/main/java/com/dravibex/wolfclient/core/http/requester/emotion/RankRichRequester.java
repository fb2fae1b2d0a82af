/*
 * Requests the rich ranking from the client API and returns it as one RankRichInfo object. Its
 * getType, limitBegin and limitNum fields go into the map as get_type, limit_begin and limit_num.
 * onDumpData takes the "data" object of the reply and hands it to JsonHelper.toObject. It has the
 * same shape as the other ranking requesters and differs from them in its op type and its result
 * class.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RankRichInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankRichRequester extends SimpleHttpRequester<RankRichInfo> {

    /**
     * All three inputs are ints with no validation here; an unset field is sent as 0.
     */
    public int getType;
    public int limitBegin;
    public int limitNum;

    public RankRichRequester(@NonNull OnResultListener<RankRichInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Putting the empty string after the number gives the same text as prefixing it: the
        // decimal op type constant.
        return getOpType() + "";
    }

    @Override
    protected RankRichInfo onDumpData(JSONObject jsonResult) throws JSONException {
        // A missing or non-object "data" value makes getJSONObject throw JSONException before any
        // conversion happens.
        return JsonHelper.toObject(jsonResult.getJSONObject("data"), RankRichInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("get_type", getType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_RANK_RICH;
    }
}
