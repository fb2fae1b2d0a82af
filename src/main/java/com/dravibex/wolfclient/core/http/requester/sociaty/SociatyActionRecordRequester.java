/*
 * Reports a union action record to the client API. The caller sets union_id and one of the type
 * constants, and onPutParams sends both. onDumpData returns null because the listener's result
 * type is Void, so the reply body is not read here.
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
 * 功能: 公会动作记录类型(1访客记录,2点赞记录,3上报记录)
 */

public class SociatyActionRecordRequester extends SimpleHttpRequester<Void> {

    /**
     * These are the allowed values for type: visitor, praise and report records, matching the
     * class description.
     */
    public static final int VISITOR = 1;
    public static final int PRAISE = 2;
    public static final int REPORT = 3;

    public int union_id;

    /**
     * Sent unchecked, so any value other than the three constants still goes to the server; an
     * unset type is sent as 0.
     */
    public int type;


    public SociatyActionRecordRequester(@NonNull OnResultListener<Void> listener) {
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
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        urlParams.put("type", type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ACTION_RECORD;
    }

    @Override
    protected Void onDumpData(JSONObject responseObj) throws JSONException {
        return null;
    }
}
