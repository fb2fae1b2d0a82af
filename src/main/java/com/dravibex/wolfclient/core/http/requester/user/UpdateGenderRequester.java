/*
 * Sends the user's gender code, as "gender", to the client API under the update-gender op type;
 * the reply body yields nothing.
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
 * 更改性别
 */

public class UpdateGenderRequester extends SimpleHttpRequester<Void> {

    /**
     * Sent as a bare int with no range check here, and as 0 when never assigned.
     */
    public int gender;

    public UpdateGenderRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Converts the constant op type to text, so that 5 becomes "5", and repeated gender
        // requests share one task id.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("gender", gender);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UPDATE_GENDER;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
