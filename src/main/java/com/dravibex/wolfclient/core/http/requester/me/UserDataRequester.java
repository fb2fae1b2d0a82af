/*
 * Fetches a user's details: the one parameter comes from formUserId, and the reply's "data" object
 * is mapped onto a UserDataInfo.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：获取个人详情
 */

public class UserDataRequester extends SimpleHttpRequester<UserDataInfo> {

    public UserDataRequester(@NonNull OnResultListener<UserDataInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected UserDataInfo onDumpData(JSONObject dataObj) throws JSONException {
        return JsonHelper.toObject(dataObj.getJSONObject("data"), UserDataInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        // formUserId is written under the key from_user_id; if the field is unset, 0 is put.
        keyValues.put("from_user_id", this.formUserId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_DATA;
    }

    /**
     * Declared after the methods, but it is an ordinary instance field that onPutParams reads at
     * call time, so assign it before the parameters are built.
     */
    public int formUserId;
}
