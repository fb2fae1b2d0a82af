/*
 * Loads a union's daily task list from the client API, mapping the reply's "data" array to
 * TaskOtherInfo items. The caller sets union_id, which onPutParams adds as the lone request
 * parameter. getOpType selects the operation and getTaskId turns that same code into the task id
 * string.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.TaskOtherInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日常任务列表
 */

public class SociatyTaskOtherRequester extends SimpleHttpRequester<List<TaskOtherInfo>> {

    /**
     * 家族id
     */
    public int union_id;

    public SociatyTaskOtherRequester(@NonNull OnResultListener<List<TaskOtherInfo>> taskInfoOnResultListener) {
        super(taskInfoOnResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type code as text, so 7 would give "7", and every instance of this class returns
        // the same task id.
        return getOpType() + "";
    }

    @Override
    protected List<TaskOtherInfo> onDumpData(JSONObject mainJson) throws JSONException {
        // getJSONArray throws JSONException if "data" is absent or not an array.
        return JsonHelper.toList(mainJson.getJSONArray("data"), TaskOtherInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> mapParams) {
        mapParams.put("union_id", union_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_TASK_OTHER;
    }
}
