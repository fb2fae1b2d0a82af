/*
 * Sends task_type and conf_task_id to the client API address under operation type 101075.
 * onDumpData yields null, so no payload is taken from the response.
 */
package com.dravibex.wolfclient.core.http.requester.active;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveRewardRequester extends SimpleHttpRequester<Void> {
    public static final int TASK_TYPE_DAILY = 13;
    public static final int TASK_TYPE_WEEK = 14;
    public int task_type;
    /**
     * onPutParams copies both public fields as they stand, so they must be set before the request
     * is built; an unset int goes out as 0.
     */
    public int conf_task_id;

    public ActiveRewardRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Yields "101075", the operation type as text.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("task_type", task_type);
        params.put("conf_task_id", conf_task_id);
    }

    @Override
    protected int getOpType() {
        return 101075;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
