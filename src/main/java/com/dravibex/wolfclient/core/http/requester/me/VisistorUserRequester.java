/*
 * Sends one request naming a user by to_user_id and discards the reply body, so the listener is
 * typed Void.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：我访问的人
 */

public class VisistorUserRequester extends SimpleHttpRequester<Void> {
    /**
     * Spelled the same as its key, to_user_id; it is 0 if never set.
     */
    public int to_user_id;

    public VisistorUserRequester(@NonNull OnResultListener<Void> listener) {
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
    protected Void onDumpData(JSONObject dataObj) throws JSONException {
        // With a Void result, null is the only possible return.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.to_user_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_VISISTOR_USER;
    }

}
