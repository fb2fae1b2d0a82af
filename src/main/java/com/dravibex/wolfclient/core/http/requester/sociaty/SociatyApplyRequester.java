/*
 * Sends a union join or exit application. The caller sets union_id and type, and onPutParams sends
 * both. onDumpData reads the reply's data object into a JoinExitInfo for the listener.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.JoinExitInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 公会申请(1加入申请,2退出申请)
 */

public class SociatyApplyRequester extends SimpleHttpRequester<JoinExitInfo> {

    /**
     * These are the values for type: JOIN applies to enter and EXIT applies to leave.
     */
    public static final int JOIN = 1;
    public static final int EXIT = 2;


    /**
     * 公会id
     */
    public int union_id;
    /**
     * 类型
     */
    public int type;

    public SociatyApplyRequester(@NonNull OnResultListener<JoinExitInfo> listener) {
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
    protected JoinExitInfo onDumpData(JSONObject responseObj) throws JSONException {
        // getJSONObject throws JSONException if data is missing or is not an object.
        JSONObject jsonObject = responseObj.getJSONObject("data");
        return JsonHelper.toObject(jsonObject, JoinExitInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        // type is not checked against JOIN and EXIT, and an unset type goes out as 0.
        urlParams.put("type", type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_APPLY;
    }
}
