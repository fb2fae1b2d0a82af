/*
 * Requests a ranking list from the client API, sending the rank type and count, and parses the
 * data array into UserRankInfo entries.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserRankInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRankRequester extends SimpleHttpRequester<List<UserRankInfo>> {
    public int rankType;
    /**
     * Sent as rank_num, and both public fields default to 0 if the caller doesn't set them before
     * the request.
     */
    public int rankNum;

    public UserRankRequester(@NonNull OnResultListener<List<UserRankInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        // The op type is an inline literal rather than an OpTypeConfig constant, and getTaskId
        // reuses it as the task id.
        return 102005;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<UserRankInfo> onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toList(response.getJSONArray("data"), UserRankInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rank_type", rankType);
        params.put("rank_num", rankNum);
    }
}
