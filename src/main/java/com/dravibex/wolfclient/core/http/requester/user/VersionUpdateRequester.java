/*
 * Requests version-update data from the client API and maps the response's "data" object to a
 * VersionUpdateInfo. There are no caller-set fields, so one instance is fully configured once
 * built with its listener.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.VersionUpdateInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateRequester extends SimpleHttpRequester<VersionUpdateInfo> {

    public VersionUpdateRequester(@NonNull OnResultListener<VersionUpdateInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, shared by all instances.
        return "" + getOpType();
    }

    @Override
    protected VersionUpdateInfo onDumpData(JSONObject jo) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or not an object.
        return JsonHelper.toObject(jo.getJSONObject("data"), VersionUpdateInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {}

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_VERSION_UPDATE;
    }
}
