/*
 * Loads endowment information for one union. union_id is the only parameter, the op type comes
 * from OpTypeConfig's task-endow constant, and JsonHelper maps the response's "data" object into
 * an EndowInfo.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.EndowInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SociatyEndowInfoRequester extends SimpleHttpRequester<EndowInfo> {


    // 请求参数
    public int union_id;


    public SociatyEndowInfoRequester(@NonNull OnResultListener<EndowInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // This is the same op type string for every instance, so two concurrent requests of this
        // class share one task id.
        return String.valueOf(getOpType());
    }

    @Override
    protected EndowInfo onDumpData(JSONObject object) throws JSONException {
        // Throws JSONException if "data" is missing or is not a JSON object.
        return JsonHelper.toObject(object.getJSONObject("data"), EndowInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_TASK_ENDOW;
    }
}
