/*
 * Builds a request for one task_type and sends it to the client API address under operation type
 * 101074. The response's "data" object is mapped to an ActiveInfo.
 */
package com.dravibex.wolfclient.core.http.requester.active;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.active.ActiveInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveListRequester extends SimpleHttpRequester<ActiveInfo> {
    public static final int TASK_TYPE_DAILY = 13;
    public static final int TASK_TYPE_WEEK = 14;
    /**
     * Must be set before sending; onPutParams writes it under "task_type", and the two constants
     * above are the named values for it.
     */
    public int task_type;

    public ActiveListRequester(@NonNull OnResultListener<ActiveInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    /**
     * The task id is the operation type as a decimal string, here "101074".
     */
    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected ActiveInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), ActiveInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("task_type", task_type);
    }

    @Override
    protected int getOpType() {
        return 101074;
    }
}
