/*
 * Looks up one goods item on the client API by id and parses the reply's data object into a
 * GoodsInfo for the listener.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsRequester extends SimpleHttpRequester<GoodsInfo> {

    /**
     * Sent under the key item_id, not id, as onPutParams shows.
     */
    public int id;

    public GoodsRequester(@NonNull OnResultListener<GoodsInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, shared by every instance.
        return "" + getOpType();
    }

    @Override
    protected GoodsInfo onDumpData(JSONObject object) throws JSONException {
        // data must be a JSON object here; a missing key or an array makes getJSONObject throw
        // JSONException.
        return JsonHelper.toObject(object.getJSONObject("data"), GoodsInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_GOODS_INFO;
    }
}
