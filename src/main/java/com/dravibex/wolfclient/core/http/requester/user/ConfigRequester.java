/*
 * Fetches a ConfigInfo for one item id from the client API. onPutParams sends item_id, and
 * onDumpData maps the reply's "data" object onto ConfigInfo through JsonHelper.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.ConfigInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置信息
 */

public class ConfigRequester extends SimpleHttpRequester<ConfigInfo> {

    /**
     * Sent as item_id; 0 if the caller never sets it.
     */
    public int itemId;

    public ConfigRequester(@NonNull OnResultListener<ConfigInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected ConfigInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, so such a
        // reply never yields a ConfigInfo here; JsonHelper sees only the inner object, not the
        // outer envelope.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), ConfigInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("item_id", itemId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_CONFIG;
    }
}
