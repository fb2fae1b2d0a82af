/*
 * Sends one CP operation aimed at another user to the client API. The caller assigns toUserId and
 * type, and onPutParams copies them into the request. The reply is not turned into any result
 * object.
 */
package com.dravibex.wolfclient.core.http.requester.newfriends;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CP 操作
 */

public class CPOperationRequster extends SimpleHttpRequester {
    /**
     * These are the intended values for type. Nothing here checks that type holds one of them.
     */
    public static final int TYPE_ADD_CP = 1;
    public static final int TYPE_DELETE_CP = 2;
    public static final int TYPE_AGREE = 3;
    public CPOperationRequster(@NonNull OnResultListener resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }


    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    /**
     * Always returns null, so this request yields no parsed data.
     */
    @Override
    protected Object onDumpData(JSONObject jsData) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both fields are read at the moment params are filled. An unassigned int is 0, and 0
        // matches none of the TYPE_ constants.
        params.put("to_user_id", toUserId);
        params.put("type", type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_CP_OPERATION;
    }

    public int toUserId;
    public int type;
}
