/*
 * Asks the client API for the current user's CP info and maps the reply to a CpInfo. The class
 * only fills in SimpleHttpRequester hooks: the URL, the op type, a task id derived from it, no
 * parameters, and the parsing of the reply.
 */
package com.dravibex.wolfclient.core.http.requester.newfriends;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.newfriend.CpInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取CP信息
 */

public class CPInfoRequester extends SimpleHttpRequester<CpInfo> {
    public CPInfoRequester(@NonNull OnResultListener<CpInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string. It depends on nothing per instance, so
        // all instances of this class share one id.
        return getOpType() + "";
    }

    @Override
    protected CpInfo onDumpData(JSONObject jsData) throws JSONException {
        // Only the nested "data" object is mapped. getJSONObject throws JSONException if "data" is
        // missing or is not an object.
        return JsonHelper.toObject(jsData.getJSONObject("data"), CpInfo.class);
    }

    /**
     * This request adds no parameters of its own, so there are no fields to set before use.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_CP_INFO;
    }
}
