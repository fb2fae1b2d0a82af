/*
 * Loads a single notice of a union. The request sends union_id and notice_id, and the reply's
 * "data" object is mapped into a SociatyNoticeInfo. SociatyNoticeListRequester returns the same
 * entity type, but as a list.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会公告详情
 */

public class SociatyNoticeInfoRequester extends SimpleHttpRequester<SociatyNoticeInfo> {

    // 请求参数
    public int union_id;
    /**
     * Both ids are sent as ints and default to 0 when they are not assigned.
     */
    public int notice_id;


    public SociatyNoticeInfoRequester(@NonNull OnResultListener<SociatyNoticeInfo> listener) {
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
    protected SociatyNoticeInfo onDumpData(JSONObject object) throws JSONException {
        // Throws JSONException if "data" is missing or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), SociatyNoticeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("notice_id", notice_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_NOTICE_INFO;
    }
}
