/*
 * Asks the client API to present a bag to toUserId, sending coinId, orderId and toUserId as
 * coin_id, order_id and to_user_id; nothing is parsed from the reply.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送礼包
 */

public class PresentBagRequester extends SimpleHttpRequester<Void> {

    public int coinId;
    /**
     * The one String parameter; unlike the int fields, it is null rather than 0 when never
     * assigned.
     */
    public String orderId;
    public int toUserId;

    public PresentBagRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // All instances share this task id, because it is derived from the constant op type alone.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("coin_id", coinId);
        map.put("order_id", orderId);
        map.put("to_user_id", toUserId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_PRESENT_BAG;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
