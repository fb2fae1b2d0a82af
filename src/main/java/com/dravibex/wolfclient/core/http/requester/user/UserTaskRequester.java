/*
 * Fetches a list of UserTaskInfo from the client API's "data" array. onPutParams sends the
 * taskType and task_ver fields, and the other overrides supply the shared client URL and a task id
 * built from the op type.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户任务列表
 */
public class UserTaskRequester extends SimpleHttpRequester<List<UserTaskInfo>> {
    
    /**
     * Sent as task_type; 0 unless set.
     */
    public int taskType;
    /**
     * Sent as task_ver. Its default of 0 equals TASK_VER_DEFAULT, so a requester left untouched
     * sends that value.
     */
    public int task_ver;

    /**
     * Named values for task_ver; nothing in this class checks that the field holds one of them.
     */
    public static final int TASK_VER_DEFAULT = 0;
    public static final int TASK_VER_NEW = 1;

    public UserTaskRequester(@NonNull OnResultListener<List<UserTaskInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, shared by all instances.
        return "" + getOpType();
    }

    @Override
    protected List<UserTaskInfo> onDumpData(JSONObject jo) throws JSONException {
        // getJSONArray throws JSONException when "data" is absent or not an array.
        return JsonHelper.toList(jo.getJSONArray("data"), UserTaskInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("task_type", taskType);
        params.put("task_ver", task_ver);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_TASK;
    }
}
