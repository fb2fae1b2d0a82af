/*
 * Asks the client API for box data of one union and parses the reply's "data" object into a single
 * UnionBoxInfo. Both public fields are read inside onPutParams, so the values sent are the ones
 * they hold when it runs.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UnionBoxInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionBoxRequester extends SimpleHttpRequester<UnionBoxInfo> {
    public UnionBoxRequester(@NonNull OnResultListener<UnionBoxInfo> listener) {
        super(listener);
    }

    @Override
    protected UnionBoxInfo onDumpData(JSONObject rootData) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object.
        return JsonHelper.toObject(rootData.getJSONObject("data"), UnionBoxInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("society_id", unionId);
        params.put("item_active", itemActive);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected int getOpType() {
        // This is a literal rather than an OpTypeConfig constant, so getTaskId yields the text
        // "106014".
        return 106014;
    }

    public int unionId;
    public int itemActive;
}
