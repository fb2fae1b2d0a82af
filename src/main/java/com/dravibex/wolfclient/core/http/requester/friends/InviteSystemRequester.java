/*
 * Fetches invite-system data for one activity type from the client API and parses the data object
 * into a single InviteSystemInfo. activitiesType is read by onPutParams, and the task id is the op
 * type as a decimal string.
 */
package com.dravibex.wolfclient.core.http.requester.friends;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.friend.InviteSystemInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteSystemRequester extends SimpleHttpRequester<InviteSystemInfo> {
    /**
     * Sent as activities_type. It is a String rather than an int and stays null if never set.
     */
    public String activitiesType;
    
    public InviteSystemRequester(@NonNull OnResultListener<InviteSystemInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected InviteSystemInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // Throws JSONException if data is missing or is not an object.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), InviteSystemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("activities_type", activitiesType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_INVITE_SYSTEM;
    }

}
