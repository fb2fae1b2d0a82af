/*
 * Asks the client API for a single StateTypeInfo using the literal op type 101026 and no request
 * parameters. The response's "data" object is mapped onto StateTypeInfo, and the task id comes out
 * as "101026".
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.StateTypeInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StateTypeRequester extends SimpleHttpRequester<StateTypeInfo> {

    public StateTypeRequester(@NonNull OnResultListener<StateTypeInfo> resultListener) {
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

    @Override
    protected StateTypeInfo onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException if "data" is missing or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), StateTypeInfo.class);
    }

    @Override
    protected int getOpType() {
        return 101026;
    }

    /**
     * Adds nothing to the map, so this request carries no parameters of its own.
     */
    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {

    }
}
