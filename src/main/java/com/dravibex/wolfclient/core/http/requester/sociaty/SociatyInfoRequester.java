/*
 * Retrieves one union's details. onPutParams sends only union_id, and onDumpData turns the
 * response's "data" object into the SociatyInfo the listener receives.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会信息
 */

public class SociatyInfoRequester extends SimpleHttpRequester<SociatyInfo> {
    // 请求参数
    public int union_id;

    public SociatyInfoRequester(@NonNull OnResultListener<SociatyInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Identical for all instances, since it is just the op type written as text.
        return String.valueOf(getOpType());
    }

    @Override
    protected SociatyInfo onDumpData(JSONObject object) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object, so a null
        // or array payload surfaces as a parse failure rather than as a null SociatyInfo.
        return JsonHelper.toObject(object.getJSONObject("data"), SociatyInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_INFO;
    }
}
