/*
 * Asks the user API to check an SMS code for an account. account_num and sms_code are both sent as
 * strings, and success is reported with a null Void result because the reply body is never read.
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
 * @desction 校验验证码
 */

public class CheckVerifyRequester extends SimpleHttpRequester<Void> {

    public String account_num;
    /**
     * Kept as a String, unlike the int codes of the bind and register requests, so leading zeros
     * reach the server intact.
     */
    public String sms_code;

    public CheckVerifyRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType()+"";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account_num",account_num);
        params.put("sms_code",sms_code);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.USER_API_OPTYPE_CHECK_VERIFY_CODE;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
