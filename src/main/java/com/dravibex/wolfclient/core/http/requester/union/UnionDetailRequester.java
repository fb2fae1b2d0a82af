/*
 * Fetches the details of one union by its id and parses the reply's "data" object into a
 * UnionDetailInfo. It uses the same client API URL as the other requesters in this package, so
 * only the op type and the single society_id parameter tell it apart.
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

public class UnionDetailRequester extends SimpleHttpRequester<UnionDetailInfo> {
    public UnionDetailRequester(@NonNull OnResultListener<UnionDetailInfo> listener) {
        super(listener);
    }

    @Override
    protected UnionDetailInfo onDumpData(JSONObject rootData) throws JSONException {
        // If "data" is missing or is not an object, getJSONObject throws JSONException.
        return JsonHelper.toObject(rootData.getJSONObject("data"), UnionDetailInfo.class);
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
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_DETAIL;
    }

    /**
     * This field is read in onPutParams, so if it is never set, society_id is sent as 0.
     */
    public int societyId;
}
