/*
 * Requests invite-friend data from the client API under the invite-friends op type and maps the
 * response's "data" object onto one InviteFriendsInfo. The two public limit fields are the only
 * parameters, sent as limit_begin and limit_num. They are read only inside onPutParams, so they
 * must be set before the request builds its parameters.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.InviteFriendsInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsRequester extends SimpleHttpRequester<InviteFriendsInfo> {
    public int limitBegin;
    /**
     * Both fields default to 0, and unset values are sent as 0.
     */
    public int limitNum;
    public InviteFriendsRequester(@NonNull OnResultListener<InviteFriendsInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, the same for every instance.
        return getOpType()+"";
    }

    @Override
    protected InviteFriendsInfo onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException when "data" is absent or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), InviteFriendsInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("limit_begin", limitBegin);
        paramsMap.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_INVITE_FRIENDS;
    }
}
