/*
 * Looks up one union by id and parses the reply's "data" object into a UnionDetailInfo. The
 * parameters and parsing are the same as in UnionDetailRequester; only the op type differs, and
 * here the field is named unionId instead of societyId.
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

public class UnionSearchRequester extends SimpleHttpRequester<UnionDetailInfo> {
    public UnionSearchRequester(@NonNull OnResultListener<UnionDetailInfo> listener) {
        super(listener);
    }

    @Override
    protected UnionDetailInfo onDumpData(JSONObject rootData) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object.
        return JsonHelper.toObject(rootData.getJSONObject("data"), UnionDetailInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The unionId field is sent as society_id, and it is read at the time onPutParams runs.
        params.put("society_id", unionId);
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
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_SEARCH;
    }

    public int unionId;
}
