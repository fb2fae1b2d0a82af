/*
 * Fetches a UnionConfigureInfo for one item id. The result object is built from the response's
 * "data" object through JsonHelper.toObject.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.union.UnionConfigureInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UnionConfigureRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.union
 */
public class UnionConfigureRequester extends SimpleHttpRequester<UnionConfigureInfo> {

    /**
     * This is the only parameter and is sent under "item_id". It is 0 when unassigned.
     */
    public int itemId;

    public UnionConfigureRequester(@NonNull OnResultListener<UnionConfigureInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the operation code turned into text.
        return getOpType()+"";
    }

    @Override
    protected UnionConfigureInfo onDumpData(JSONObject body) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not a JSON object, so
        // such a response fails parsing and does not produce an empty UnionConfigureInfo.
        return JsonHelper.toObject(body.getJSONObject("data"),UnionConfigureInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id",itemId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_CONFIGURE;
    }
}
