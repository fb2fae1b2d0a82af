/*
 * Registers an account by phone number. The caller fills the public fields, and onPutParams sends
 * them with the channel code to the user API under the phone-register op type. onDumpData then
 * maps the response's "data" object to a UserInfo. SimpleHttpRequester calls these hooks, and the
 * fields must be set before onPutParams runs.
 */
package com.dravibex.wolfclient.core.http.requester.login;

import android.support.annotation.NonNull;

import com.dravibex.library.util.common.AppUtil;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desction 用户注册
 */

public class PhoneRegisterRequester extends SimpleHttpRequester<UserInfo> {


    public String nickname;
    public String accountNum;
    public String password;
    public String smsCode;
    /**
     * If gender is never assigned, it keeps the int default and is sent as 0.
     */
    public int gender;

    public PhoneRegisterRequester(@NonNull OnResultListener<UserInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected String getTaskId() {
        return ""+getOpType();
    }

    @Override
    protected UserInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, so a
        // response without it fails here instead of producing a null UserInfo.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"),UserInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account_num",accountNum);
        params.put("sms_code",smsCode);
        params.put("user_pwd",password);
        params.put("user_from", AppUtil.getChannelCode());
        params.put("nick_name",nickname);
        params.put("gender",gender);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.USER_API_OPTYPE_PHONE_REGISTER;
    }
}
