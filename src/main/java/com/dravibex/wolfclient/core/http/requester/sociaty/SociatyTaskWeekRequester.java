/*
 * Reads a union's weekly task data from the client API. Unlike the list requests, the reply's
 * "data" field here is one JSON object, mapped to a single TaskWeekInfo. The caller sets union_id,
 * onPutParams sends it as the only parameter, and getOpType with getTaskId identifies the
 * operation.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.TaskWeekInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周任务列表
 */
public class SociatyTaskWeekRequester extends SimpleHttpRequester<TaskWeekInfo> {

    /**
     * 家族id
     */
    public int union_id;

    public SociatyTaskWeekRequester(@NonNull OnResultListener<TaskWeekInfo> taskInfoOnResultListener) {
        super(taskInfoOnResultListener);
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
    protected TaskWeekInfo onDumpData(JSONObject mainJson) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or holds an array or any other
        // non-object value.
        return JsonHelper.toObject(mainJson.getJSONObject("data"), TaskWeekInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> mapParams) {
        // Left unset, union_id is sent as 0.
        mapParams.put("union_id", union_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_TASK_WEEK;
    }
}
