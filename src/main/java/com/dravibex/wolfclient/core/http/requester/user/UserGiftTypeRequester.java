/*
 * Fetches gift-pack status from the client API and parses the response's data object into one
 * UserGiftTypeInfo.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserGiftTypeInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGiftTypeRequester extends SimpleHttpRequester<UserGiftTypeInfo> {

    public UserGiftTypeRequester(@NonNull OnResultListener<UserGiftTypeInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_GIFT_TYPE;
    }

    @Override
    protected String getTaskId() {
        // Uses the op type as text for the task id, the same way as the other requesters, so all
        // instances share one id.
        return getOpType() + "";
    }

    @Override
    protected UserGiftTypeInfo onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is absent or not an object, so an array or
        // null there fails the parse.
        return JsonHelper.toObject(response.getJSONObject("data"), UserGiftTypeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
