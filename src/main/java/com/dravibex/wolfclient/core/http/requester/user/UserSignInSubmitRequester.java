/*
 * Sends one number, task_num, to the client API and maps the reply's "data" object to a
 * UserSignInInfo. The overrides give SimpleHttpRequester the shared client URL, a task id built
 * from the op type, and the one-entry parameter map.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserSignInInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签到提交
 */
public class UserSignInSubmitRequester extends SimpleHttpRequester<UserSignInInfo> {
    
    /**
     * Copied as is into task_num; 0 when unset.
     */
    public int task_num;
    public UserSignInSubmitRequester(@NonNull OnResultListener<UserSignInInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Every instance gets the same id, the op type written as decimal text.
        return "" + getOpType();
    }

    @Override
    protected UserSignInInfo onDumpData(JSONObject jo) throws JSONException {
        // Throws JSONException when "data" is missing or is not an object.
        return JsonHelper.toObject(jo.getJSONObject("data"), UserSignInInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("task_num", task_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_SIGN_IN_SUBMIT;
    }
}
