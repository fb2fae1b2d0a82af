/*
 * Asks for a user's application state in one union. Only union_id is sent, and onDumpData turns
 * the reply's data object into a UserApplyStateInfo for the listener.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.UserApplyStateInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍 用户公会申请状态
 */

public class SociatyApplyStateRequester extends SimpleHttpRequester<UserApplyStateInfo> {

    /**
     * 公会id
     */
    public int union_id;

    public SociatyApplyStateRequester(@NonNull OnResultListener<UserApplyStateInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, the same for every instance.
        return getOpType() + "";
    }

    @Override
    protected UserApplyStateInfo onDumpData(JSONObject responseObj) throws JSONException {
        // Throws JSONException when the reply has no data object, before toObject is reached.
        JSONObject jsonObject = responseObj.getJSONObject("data");
        return JsonHelper.toObject(jsonObject, UserApplyStateInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        // This is the only parameter; if left unset it is sent as 0.
        urlParams.put("union_id", union_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_APPLY_STATE;
    }
}
