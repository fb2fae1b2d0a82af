/*
 * Sends a create request to the client API under op type 106026, using four caller-set fields:
 * cate_id, union_name, avatar and union_manifesto. No payload is expected back, so onDumpData
 * ignores the response and hands the listener null.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建公会
 */

public class SociatyCreateRequester extends SimpleHttpRequester<Void> {
    /**
     * These fields are read only when onPutParams runs, so set all four before the request is
     * made; unset Strings go into the map as null and cate_id goes as 0.
     */
    public int cate_id;
    public String union_name;
    public String avatar;
    public String union_manifesto;

    public SociatyCreateRequester(@NonNull OnResultListener<Void> listener) {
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
        params.put("cate_id", cate_id);
        params.put("union_name", union_name);
        params.put("avatar", avatar);
        params.put("union_manifesto", union_manifesto);
    }

    @Override
    protected int getOpType() {
        return 106026;
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        return null;
    }
}
