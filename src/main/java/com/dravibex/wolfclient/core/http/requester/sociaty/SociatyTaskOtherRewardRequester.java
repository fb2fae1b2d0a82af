/*
 * Claims the reward of one daily task in a union through the client API. union_id and
 * union_task_id, both set by the caller, are the only parameters onPutParams adds. The reply body
 * is not parsed: onDumpData returns null, so the Void listener gets no data from it.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取日常任务奖励
 */

public class SociatyTaskOtherRewardRequester extends SimpleHttpRequester<Void> {

    /**
     * 家族ID
     **/
    public int union_id;
    /**
     * 任务ID
     **/
    public int union_task_id;

    public SociatyTaskOtherRewardRequester(@NonNull OnResultListener<Void> listener) {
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
    protected void onPutParams(Map<String, Object> mapParams) {
        mapParams.put("union_id", union_id);
        // Both ids are sent as given, and an unset one goes as 0.
        mapParams.put("union_task_id", union_task_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_TASK_OTHER_REWARD;
    }

    @Override
    protected Void onDumpData(JSONObject mainJson) throws JSONException {
        // Nothing is read from mainJson, so no reply shape can make this step throw.
        return null;
    }
}
