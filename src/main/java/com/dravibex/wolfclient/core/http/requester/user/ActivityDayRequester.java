/*
 * Requests a list of ActivityDayInfo from the client API under the user-task op type, sending the
 * public taskType field as its only parameter. Each override supplies one piece of the request:
 * the endpoint URL, the op type, a task id derived from that op type, the parameter map entries,
 * and the parsing of the response's "data" array into the result list.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.ActivityDayInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDayRequester extends SimpleHttpRequester<List<ActivityDayInfo>> {

    /**
     * Read only inside onPutParams, so it must be set before parameters are built; if it is never
     * set, it is sent as 0.
     */
    public int taskType;

    public ActivityDayRequester(@NonNull OnResultListener<List<ActivityDayInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_TASK;
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, so every instance of this class shares
        // the same id.
        return getOpType() + "";
    }

    @Override
    protected List<ActivityDayInfo> onDumpData(JSONObject rootObj) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array, so no list
        // is returned in that case.
        return JsonHelper.toList(rootObj.getJSONArray("data"), ActivityDayInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("task_type", taskType);
    }
}
