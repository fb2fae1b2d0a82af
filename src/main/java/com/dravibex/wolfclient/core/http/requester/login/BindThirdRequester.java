/*
 * Binds a third-party account to the user through the user API. The three public fields map one to
 * one onto bind_type, user_origin and account_num in onPutParams, and the reply carries no data
 * back. The fields are read only there, so they must be set before the request is built.
 */
package com.dravibex.wolfclient.core.http.requester.login;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindThirdRequester extends SimpleHttpRequester<Void> {
    public int bind_type;
    public int user_origin;
    public String account_num;

    public BindThirdRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected String getTaskId() {
        // This is the decimal form of the op type, so two pending binds share one task id.
        return getOpType()+"";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("bind_type",bind_type);
        params.put("user_origin",user_origin);
        params.put("account_num",account_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.USER_API_OPTYPE_BIND_THIRD;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
