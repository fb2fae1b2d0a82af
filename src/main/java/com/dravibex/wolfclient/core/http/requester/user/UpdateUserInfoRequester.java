/*
 * Sends a generic user-info change to the client API as a type code plus a string value, under
 * update_type and update_value; nothing is parsed back.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户信息
 */

public class UpdateUserInfoRequester extends SimpleHttpRequester<Void> {

    /**
     * The pair goes out together. This class neither checks updateType nor converts updateValue,
     * which stays null if unset and is sent as null.
     */
    public int updateType;
    public String updateValue;

    public UpdateUserInfoRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The same constant-derived id is used for every instance, whatever updateType holds.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("update_type", updateType);
        map.put("update_value", updateValue);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UPDATE_USER_INFO;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
