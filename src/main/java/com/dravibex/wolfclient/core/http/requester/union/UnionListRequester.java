/*
 * Fetches a list of unions as UnionListInfo objects, sending get_type, limit_begin and limit_num
 * to the client API. onPutParams reads the public fields when it is called, and onDumpData turns
 * the reply's "data" array into the list.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UnionListInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionListRequester extends SimpleHttpRequester<List<UnionListInfo>> {
    public UnionListRequester(@NonNull OnResultListener<List<UnionListInfo>> listener) {
        super(listener);
    }

    @Override
    protected List<UnionListInfo> onDumpData(JSONObject rootData) throws JSONException {
        // A missing or non-array "data" makes getJSONArray throw JSONException.
        return JsonHelper.toList(rootData.getJSONArray("data"), UnionListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Here getType is an int field, not a getter, and it is sent as get_type.
        params.put("get_type", getType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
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
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_LIST;
    }

    /**
     * Any field left unassigned is sent as 0, because onPutParams puts it into the map unchanged.
     */
    public int getType;
    public int limitBegin;
    public int limitNum;
}
