/*
 * Queries blacklist state toward one user, with to_user_id as the only parameter. onDumpData
 * returns null, so no state from the reply is parsed here, and like the plain blacklist requester
 * it uses the raw SimpleHttpRequester type.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单状态
 */

public class BlacklistStateRequster extends SimpleHttpRequester {

    public BlacklistStateRequster(@NonNull OnResultListener listener) {
        super(listener);
    }

    /**
     * Goes into the map under to_user_id; it is 0 if never assigned.
     */
    public int toUserId;

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_BLACKLIST_STATE;
    }

    @Override
    protected Object onDumpData(JSONObject dataObj) throws JSONException {
        // dataObj is not read, so the result is always null.
        return null;
    }

}
