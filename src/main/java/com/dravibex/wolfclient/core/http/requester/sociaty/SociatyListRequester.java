/*
 * Searches unions by a text key, page by page. search_key, limit_begin and limit_num go into the
 * request map, and the response's "data" array becomes a list of SociatyListInfo. Unlike the
 * single-object requesters, onDumpData reads an array here, so a response whose "data" is an
 * object fails with JSONException.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyListInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会列表
 */

public class SociatyListRequester extends SimpleHttpRequester<List<SociatyListInfo>> {
    // 请求参数
    public String search_key;
    /**
     * Both paging fields default to 0, so unless the caller sets them the request sends
     * limit_begin 0 and limit_num 0; search_key likewise goes out as null when unset.
     */
    public int limit_begin;
    public int limit_num;

    public SociatyListRequester(@NonNull OnResultListener<List<SociatyListInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected List<SociatyListInfo> onDumpData(JSONObject object) throws JSONException {
        return JsonHelper.toList(object.getJSONArray("data"), SociatyListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("search_key", search_key);
        params.put("limit_begin", limit_begin);
        params.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_LIST_SEARCH;
    }
}
