/*
 * Fetches a configuration object for a union from the client API. The caller sets type and
 * union_id, onPutParams copies both into the request map, and onDumpData maps the response's
 * "data" object into a ConfigInfo for the listener. The operation number is the literal 106061
 * rather than an OpTypeConfig constant, and the same number also serves as the task id.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.ConfigInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会配置信息
 */

public class SociatyConfigRequester extends SimpleHttpRequester<ConfigInfo> {
    /**
     * Values declared here for the type field; an unset type stays 0, which matches neither of
     * them.
     */
    public static final int TYPE_SOCIETY_NAME = 1;
    public static final int TYPE_SOCIETY_DISBAND = 2;

    // 请求参数
    public int type;
    public int union_id;


    public SociatyConfigRequester(@NonNull OnResultListener<ConfigInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Derived from getOpType, so every instance of this class yields the task id "106061".
        return String.valueOf(getOpType());
    }

    @Override
    protected ConfigInfo onDumpData(JSONObject object) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object, so an
        // array or missing payload fails here instead of producing a ConfigInfo.
        return JsonHelper.toObject(object.getJSONObject("data"), ConfigInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("type", type);
        params.put("union_id", union_id);
    }

    @Override
    protected int getOpType() {
        return 106061;
    }
}
