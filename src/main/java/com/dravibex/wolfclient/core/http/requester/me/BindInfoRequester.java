/*
 * Fetches the bind info record from the client API with no parameters of its own, and maps the
 * reply's "data" object onto a BindInfo. Each override hands SimpleHttpRequester one piece of the
 * request: the URL, task id, op type, parameters and parser.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.me.BindInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：获取绑定信息接口
 */

public class BindInfoRequester extends SimpleHttpRequester<BindInfo> {

    public BindInfoRequester(@NonNull OnResultListener<BindInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type written as a decimal string, so every instance of this class
        // shares it; an op type of 7 would give "7".
        return "" + getOpType();
    }

    @Override
    protected BindInfo onDumpData(JSONObject dataObj) throws JSONException {
        // getJSONObject throws JSONException if "data" is absent or is not an object, so such a
        // reply fails here rather than yielding a null BindInfo.
        return JsonHelper.toObject(dataObj.getJSONObject("data"), BindInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_BIND_INFO;
    }
}
