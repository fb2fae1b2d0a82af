/*
 * Sends the data for a new union to the client API and parses the reply's "data" object into a
 * UnionDetailInfo. onPutParams reads societyName, bannerId and beautifulId when it runs, so all
 * three must be assigned before then.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UnionDetailInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionCreateRequester extends SimpleHttpRequester<UnionDetailInfo> {
    public UnionCreateRequester(@NonNull OnResultListener<UnionDetailInfo> listener) {
        super(listener);
    }

    @Override
    protected UnionDetailInfo onDumpData(JSONObject rootData) throws JSONException {
        // This parses the reply the same way as UnionDetailRequester and UnionSearchRequester, and
        // a missing or non-object "data" throws JSONException.
        return JsonHelper.toObject(rootData.getJSONObject("data"), UnionDetailInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("society_name", societyName);
        params.put("banner_id", bannerId);
        // The field beautifulId is sent under the longer key society_beautiful_id.
        params.put("society_beautiful_id", beautifulId);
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
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_CREATE;
    }

    /**
     * If never assigned, societyName stays null and params.put receives that null, while the two
     * ints are sent as 0.
     */
    public String societyName;
    public int bannerId;
    public int beautifulId;
}
