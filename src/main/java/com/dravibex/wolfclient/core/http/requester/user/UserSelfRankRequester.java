/*
 * Asks the client API for one rank record and maps the response's "udata" object to a
 * UserRankInfo. onPutParams copies rankType and rankNum into the parameter map. The other
 * overrides fix the shared client URL and a task id built from the op type.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserRankInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the caller's own rank record under op type 101045 and returns it as a single
 * UserRankInfo.
 */
public class UserSelfRankRequester extends SimpleHttpRequester<UserRankInfo> {

    /**
     * Sent as rank_type and rank_num; each is 0 if the caller never assigns it.
     */
    public int rankType;
    public int rankNum;

    public UserSelfRankRequester(@NonNull OnResultListener<UserRankInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Decimal text of the op type: an op type of 12 would give the id "12".
        return "" + getOpType();
    }

    @Override
    protected UserRankInfo onDumpData(JSONObject jo) throws JSONException {
        // This reads the "udata" key, not "data" as its sibling requesters do; getJSONObject
        // throws JSONException if the key is absent or not an object.
        return JsonHelper.toObject(jo.getJSONObject("udata"), UserRankInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("rank_type", rankType);
        params.put("rank_num", rankNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_RANK;
    }
}
