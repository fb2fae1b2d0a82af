/*
 * Fetches a page of suggestions from the client API. The caller sets limitBegin and limitNum, and
 * onPutParams copies them into the request. onDumpData turns the response's data array into
 * SuggestionInfo objects.
 */
package com.dravibex.wolfclient.core.http.requester.system;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.SuggestionInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionListRequester extends SimpleHttpRequester<List<SuggestionInfo>> {
    /**
     * Sent as limit_begin and limit_num; an unset field goes out as 0.
     */
    public int limitBegin;
    public int limitNum;

    public SuggestionListRequester(@NonNull OnResultListener<List<SuggestionInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<SuggestionInfo> onDumpData(JSONObject segmentJson) throws JSONException {
        // With org.json, getJSONArray throws JSONException when the segment has no data array or
        // data is not an array, so no empty list is produced in that case.
        return JsonHelper.toList(segmentJson.getJSONArray("data"), SuggestionInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsSegment) {
        paramsSegment.put("limit_begin", limitBegin);
        paramsSegment.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SUGGESTION_LIST;
    }
}
