/*
 * Sends a charge to the pay API for an order named by two string ids, mOrderId and orderId. The
 * reply's "data" object is mapped to a UserChargeInfo. Both ids are assigned by the caller and
 * read when the params are filled.
 */
package com.dravibex.wolfclient.core.http.requester.pay;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.pay.UserChargeInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户充值
 */

public class UserChargeRequester extends SimpleHttpRequester<UserChargeInfo> {
    public UserChargeRequester(@NonNull OnResultListener<UserChargeInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type as a string, fixed for the class.
        return getOpType()+"";
    }

    @Override
    protected UserChargeInfo onDumpData(JSONObject jsData) throws JSONException {
        // Only the nested "data" object becomes the result. A reply without it throws
        // JSONException.
        return JsonHelper.toObject(jsData.getJSONObject("data"),UserChargeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // These are String fields, so an id that was never assigned is put as null.
        params.put("m_order_id",mOrderId);
        params.put("order_id",orderId);

    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.PAY_API_OPTYPE_USER_CHARGE;
    }

    public String mOrderId;
    public String orderId;
}
