/*
 * Performs an operation on one notice, identified by union_id and notice_id, with the int type
 * selecting the operation. The reply is ignored and the listener receives null.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会公告操作
 */

public class SociatyNoticeOpRequester extends SimpleHttpRequester<Void> {
    // 请求参数
    public int union_id;
    public int notice_id;
    /**
     * This class declares no values for type, so callers supply it; left unset it is sent as 0, as
     * are both ids.
     */
    public int type;

    public SociatyNoticeOpRequester(@NonNull OnResultListener<Void> listener) {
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
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("notice_id", notice_id);
        params.put("type", type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_NOTICE_OP;
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        return null;
    }
}
