/*
 * Binds a phone number to the current user by sending the number and an SMS code to the user API
 * under the bind-phone op type. SimpleHttpRequester calls these hooks, and onPutParams reads
 * userTel and smsCode only when it runs, so the caller must set both before the request builds its
 * parameters.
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

/**
 * @desction 绑定手机
 */

public class BindPhoneRequester extends SimpleHttpRequester<Void> {

    public String userTel;
    public String smsCode;

    public BindPhoneRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type turned into text, so every bind-phone request gets the same
        // id.
        return getOpType()+"";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_tel",userTel);
        params.put("sms_code",smsCode);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.USER_API_OPTYPE_BIND_PHONE;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // The result type is Void, so nothing is read from the response body.
        return null;
    }
}
