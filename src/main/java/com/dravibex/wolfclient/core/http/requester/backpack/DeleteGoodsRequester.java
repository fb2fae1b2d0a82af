/*
 * Removes one item from the backpack through the client API. itemId is the only parameter and goes
 * out as item_id. The Void result means the listener hears only whether the delete worked. An
 * unset itemId goes out as 0.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes an item from the user's backpack.
 */
public class DeleteGoodsRequester extends SimpleHttpRequester<Void> {

    /**
     * 道具ID
     */
    public int itemId;

    /**
     * The required listener is passed unchanged to SimpleHttpRequester.
     */
    public DeleteGoodsRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Every delete uses the same task id, the op type as decimal text.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // The answer carries no data beyond its result.
        return null;
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_DELETE_GOODS;
    }
}
