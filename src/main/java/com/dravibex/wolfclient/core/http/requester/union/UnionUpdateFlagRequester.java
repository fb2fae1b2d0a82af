/*
 * Sends one society_id to the client API under the update-flag op type and parses the reply's
 * "data" object into an UpdateFlagInfo. societyId is read in onPutParams, so whatever it holds at
 * that point is what goes out.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UpdateFlagInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionUpdateFlagRequester extends SimpleHttpRequester<UpdateFlagInfo> {
    public UnionUpdateFlagRequester(@NonNull OnResultListener<UpdateFlagInfo> listener) {
        super(listener);
    }

    @Override
    protected UpdateFlagInfo onDumpData(JSONObject rootData) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object.
        return JsonHelper.toObject(rootData.getJSONObject("data"), UpdateFlagInfo.class);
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
        // Like every requester in this package, the task id is just the op type written as text.
        return getOpType() + "";
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_UPDATE_FLAG;
    }

    /**
     * An unassigned societyId is sent as 0.
     */
    public int societyId;
}
