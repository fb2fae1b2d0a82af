/*
 * Creates an order through the pay API from a pay channel and a coin id, and returns the reply as
 * an OrderInfo. The caller sets payChannel and coinId before the params are filled.
 */
package com.dravibex.wolfclient.core.http.requester.pay;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.pay.OrderInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单
 */

public class GenerateOrderRequester extends SimpleHttpRequester<OrderInfo> {
    public GenerateOrderRequester(@NonNull OnResultListener<OrderInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type as a string, shared by all instances.
        return getOpType()+"";
    }

    @Override
    protected OrderInfo onDumpData(JSONObject jsData) throws JSONException {
        // Unlike the other requesters here, this maps the whole reply object rather than a nested
        // "data" object. OrderInfo fields are therefore read from the top level of the response.
        return JsonHelper.toObject(jsData,OrderInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both values are ints and go out as 0 when never assigned.
        params.put("pay_channel", payChannel);
        params.put("coin_id", coinId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.PAY_API_OPTYPE_GENERATE_ORDER;
    }

    public int payChannel;
    public int coinId;
}
