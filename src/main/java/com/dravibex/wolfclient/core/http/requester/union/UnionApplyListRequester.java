/*
 * Asks the client API for the apply entries of one union and turns the reply into a list of
 * UnionApplyInfo. onPutParams reads the three public fields at the moment it runs, so they must be
 * set before then; onDumpData then converts the reply's "data" array.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UnionApplyInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionApplyListRequester extends SimpleHttpRequester<List<UnionApplyInfo>> {
    public UnionApplyListRequester(@NonNull OnResultListener<List<UnionApplyInfo>> listener) {
        super(listener);
    }

    @Override
    protected List<UnionApplyInfo> onDumpData(JSONObject rootData) throws JSONException {
        // getJSONArray throws JSONException if "data" is missing or is not an array, so such a
        // reply fails here rather than giving a list.
        return JsonHelper.toList(rootData.getJSONArray("data"), UnionApplyInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The field is called unionId, but the server receives it under the key society_id.
        params.put("society_id", unionId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Appending an empty string turns the op type into its decimal text, so the task id always
        // follows getOpType.
        return getOpType() + "";
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_APPLY_LIST;
    }

    public int unionId;
    public int limitBegin;
    public int limitNum;
}
