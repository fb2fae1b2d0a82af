/*
 * Sends one society_id to the client API under the union sign op type and parses the reply's
 * "data" object into a UnionSignInfo. The field must be set before onPutParams runs, because that
 * is where it is read.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UnionSignInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionSignRequester extends SimpleHttpRequester<UnionSignInfo> {
    public UnionSignRequester(@NonNull OnResultListener<UnionSignInfo> listener) {
        super(listener);
    }

    @Override
    protected UnionSignInfo onDumpData(JSONObject rootData) throws JSONException {
        // If "data" is missing or is not an object, getJSONObject throws JSONException.
        return JsonHelper.toObject(rootData.getJSONObject("data"), UnionSignInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("society_id", societyId);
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
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_SIGN;
    }

    /**
     * If this is never assigned, society_id is sent as 0.
     */
    public int societyId;
}
