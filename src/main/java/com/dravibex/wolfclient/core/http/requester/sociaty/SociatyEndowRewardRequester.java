/*
 * Claims an endowment reward identified by union_id together with union_task_id. The reply body is
 * never read, so success reaches the listener as null.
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

public class SociatyEndowRewardRequester extends SimpleHttpRequester<Void> {


    // 请求参数
    public int union_id;
    /**
     * onPutParams puts both ids into the map as they are, with no checks here, so 0 is sent for
     * any id left unset.
     */
    public int union_task_id;


    public SociatyEndowRewardRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("union_task_id", union_task_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_TASK_ENDOW_REWARD;
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // Returns null without reading object, so any content in the response is discarded.
        return null;
    }
}
