/*
 * Queries the user's balance from the pay API and maps the reply's "data" object to a
 * UserAccountInfo. The request carries no parameters of its own, so it needs no setup beyond the
 * listener.
 */
package com.dravibex.wolfclient.core.http.requester.pay;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户余额
 */

public class UserAccountRequester extends SimpleHttpRequester<UserAccountInfo> {
    public UserAccountRequester(@NonNull OnResultListener<UserAccountInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type turned into a string, identical for every instance.
        return getOpType()+"";
    }

    @Override
    protected UserAccountInfo onDumpData(JSONObject jsData) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object.
        return JsonHelper.toObject(jsData.getJSONObject("data"),UserAccountInfo.class);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.PAY_API_OPTYPE_USER_ACCOUNT;
    }

    /**
     * Adds no parameters.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
