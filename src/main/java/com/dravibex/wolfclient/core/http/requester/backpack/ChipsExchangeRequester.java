/*
 * Asks the client API to exchange chips. The caller sets debrisItemId, itemId and exType, and
 * onPutParams sends them as debris_item_id, item_id and ex_type. The Void result leaves the
 * listener only success or failure. Unset fields go out as 0.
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
 * Exchanges collected chips (debris) for the item they make up.
 */
public class ChipsExchangeRequester extends SimpleHttpRequester<Void> {

    /**
     * 碎片道具ID
     */
    public int debrisItemId;

    /**
     * 兑换的道具ID
     */
    public int itemId;

    /**
     * 兑换类型
     */
    public int exType;

    public ChipsExchangeRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the decimal text of the chips-exchange op type, so all requests of this
        // class carry the same id.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The chip item and the target item are separate ids, and swapping them sends a different
        // exchange.
        params.put("debris_item_id", debrisItemId);
        params.put("item_id", itemId);
        params.put("ex_type", exType);
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // The answer carries no data beyond its result.
        return null;
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_CHIPS_EXCHANGE;
    }
}
