/*
 * Submits one daily task id, as everyday_task_id, to the client API under the receive-task op
 * type; no data comes back from onDumpData.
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
 * 每日任务完成提交
 */

public class UserTaskSubmitRequester extends SimpleHttpRequester<Void> {

    /**
     * Goes out as 0 when never set.
     */
    public int everydayTaskId;

    public UserTaskSubmitRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Unlike everydayTaskId, this id is the op type rendered as a string, not the daily task.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("everyday_task_id", everydayTaskId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_RECEIVE_TASK;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
