/*
 * Fetches the user's charge records from the pay API instead of the client API. The reply's "data"
 * array is parsed into OrderRecordInfo objects. The request takes no parameters, so the class has
 * no fields to set.
 */
package com.dravibex.wolfclient.core.http.requester.pay;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.pay.OrderRecordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 */

public class ChargeRecordRequester extends SimpleHttpRequester<List<OrderRecordInfo>> {
    public ChargeRecordRequester(@NonNull OnResultListener<List<OrderRecordInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, fixed for the class.
        return getOpType()+"";
    }

    @Override
    protected List<OrderRecordInfo> onDumpData(JSONObject jsData) throws JSONException {
        // getJSONArray throws JSONException if "data" is missing or is not an array.
        return JsonHelper.toList(jsData.getJSONArray("data"),OrderRecordInfo.class);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.PAY_API_OPTYPE_GET_CHARGE_RECORD;
    }

    /**
     * Puts nothing into params.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
