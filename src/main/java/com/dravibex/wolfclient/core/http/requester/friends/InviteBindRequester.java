/*
 * Sends an invite code and an activities type, both strings, under the invite-bind operation code,
 * and returns no data.
 */
package com.dravibex.wolfclient.core.http.requester.friends;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: InviteBindRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.friends
 */
public class InviteBindRequester extends SimpleHttpRequester<Void> {

    /**
     * Both default to null. onPutParams puts them into the map as they are, without trimming or
     * emptiness checks, so an empty code is sent as an empty string.
     */
    public String inviteCode;
    public String activitiesType;

    public InviteBindRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The operation code is turned into text to serve as the task id.
        return getOpType()+"";
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        // No data is parsed from the body, so the listener's result is null.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("invite_code",inviteCode);
        params.put("activities_type",activitiesType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_INVITE_BIND;
    }
}
