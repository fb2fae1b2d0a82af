/*
 * Resets a password by sending the account number, SMS code, new password and app channel code to
 * the user API under the find-password op type. SimpleHttpRequester drives these hooks, and
 * onPutParams reads the three public fields only when it runs, so they must be assigned before the
 * request builds its parameters.
 */
package com.dravibex.wolfclient.core.http.requester.login;

import android.support.annotation.NonNull;

import com.dravibex.library.util.common.AppUtil;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desction 重置密码-验证验证码
 */

public class FindPwdRequester extends SimpleHttpRequester<Void> {

    public String accountNum;
    public String smsCode;
    public String password;

    public FindPwdRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The id comes from the op type number, so every find-password request shares one id.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account_num",accountNum);
        params.put("sms_code",smsCode);
        params.put("user_pwd",password);
        // The channel code is fetched from AppUtil each time the parameters are built; it is not a
        // field the caller sets.
        params.put("user_from", AppUtil.getChannelCode());
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.USER_API_OPTYPE_FIND_PWD;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // A successful reset carries no payload, so nothing is parsed and the result is null.
        return null;
    }
}
