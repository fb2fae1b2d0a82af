/*
 * Fetches a list of UnionFlagInfo entries, sending banner_type together with limit_begin and
 * limit_num instead of a union id. onPutParams copies the three public fields when it runs, and
 * onDumpData maps the reply's "data" array onto the typed list.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UnionFlagInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionFlagRequester extends SimpleHttpRequester<List<UnionFlagInfo>> {
    public UnionFlagRequester(@NonNull OnResultListener<List<UnionFlagInfo>> listener) {
        super(listener);
    }

    @Override
    protected List<UnionFlagInfo> onDumpData(JSONObject rootData) throws JSONException {
        // getJSONArray throws JSONException when "data" is absent or is not an array.
        return JsonHelper.toList(rootData.getJSONArray("data"), UnionFlagInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("banner_type", bannerType);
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
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_FLAG_LIST;
    }

    /**
     * Each field is sent exactly as it stands when onPutParams runs, so an int that was never
     * assigned goes out as 0.
     */
    public int bannerType;
    public int limitBegin;
    public int limitNum;
}
