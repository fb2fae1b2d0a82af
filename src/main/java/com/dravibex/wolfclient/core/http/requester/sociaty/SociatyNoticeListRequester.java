/*
 * Pages through a union's notices. union_id, filter_type, limit_begin and limit_num are sent, and
 * the reply's "data" array is converted into a list of SociatyNoticeInfo. Because the result is
 * read with getJSONArray, a reply whose "data" is an object or is absent fails with JSONException.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会公告列表
 */

public class SociatyNoticeListRequester extends SimpleHttpRequester<List<SociatyNoticeInfo>> {


    // 请求参数
    public int union_id;
    /**
     * All four ints default to 0. For example, a caller that sets only union_id sends filter_type
     * 0, limit_begin 0 and limit_num 0.
     */
    public int filter_type;
    public int limit_begin;
    public int limit_num;


    public SociatyNoticeListRequester(@NonNull OnResultListener<List<SociatyNoticeInfo>> listener) {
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
    protected List<SociatyNoticeInfo> onDumpData(JSONObject object) throws JSONException {
        return JsonHelper.toList(object.getJSONArray("data"), SociatyNoticeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("filter_type", filter_type);
        params.put("limit_begin", limit_begin);
        params.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_NOTICE_LIST;
    }
}
