/*
 * Sends one target user id, as to_user_id, to the client API under a fixed op type and ignores the
 * response. The class uses raw SimpleHttpRequester and OnResultListener types, so the result is an
 * untyped null.
 */
package com.dravibex.wolfclient.core.http.requester.word;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordUserFocusRequester extends SimpleHttpRequester {

    /**
     * Sent unchanged; 0 if never assigned.
     */
    public int toUserId;

    public WordUserFocusRequester(@NonNull OnResultListener  listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, so all instances share one id.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("to_user_id", toUserId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_USER_FOCUS;
    }

    @Override
    protected Object onDumpData(JSONObject jo) throws JSONException {
        // The response body is never parsed; the result is null even on success.
        return null;
    }
}
