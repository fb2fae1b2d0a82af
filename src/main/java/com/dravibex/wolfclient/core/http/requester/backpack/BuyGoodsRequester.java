/*
 * Sends an item purchase through the client API. The caller sets the public fields, and
 * onPutParams copies them into the request parameters as item_id, item_num and type. The result
 * type is Void, so the listener learns only whether the purchase worked. The fields are plain
 * ints, so any field left unset goes out as 0.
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
 * Buys itemNum pieces of an item.
 */
public class BuyGoodsRequester extends SimpleHttpRequester<Void> {

    /**
     * 道具ID
     */
    public int itemId;

    /**
     * 购买数量
     */
    public int itemNum;

    /**
     * 购买方式：0 自己购买，1 联盟购买
     */
    public int type;

    public BuyGoodsRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type written as decimal text, so every purchase request shares one
        // id.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("item_num", itemNum);
        params.put("type", type);
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // The answer carries no data beyond its result.
        return null;
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_BUY_GOODS;
    }
}
