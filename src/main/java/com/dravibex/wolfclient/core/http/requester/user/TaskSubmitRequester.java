/*
 * Sends a task key to the client API under the user-task-submit op type and parses the response's
 * "data" object into a TaskSubmitInfo. The caller must set taskKey before the parameters are
 * built, because onPutParams reads it only at that point.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.TaskSubmitInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSubmitRequester extends SimpleHttpRequester<TaskSubmitInfo> {

    /**
     * Put into the map as it is; if it is never set, it is passed as null.
     */
    public String taskKey;
    public TaskSubmitRequester(@NonNull OnResultListener<TaskSubmitInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, the same for every instance.
        return getOpType() + "";
    }

    @Override
    protected TaskSubmitInfo onDumpData(JSONObject rootObj) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), TaskSubmitInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("task_key", taskKey);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_TASK_SUBMIT;
    }
}
