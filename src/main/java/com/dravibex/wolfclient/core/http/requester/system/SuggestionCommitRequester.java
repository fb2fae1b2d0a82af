/*
 * Sends a suggestion's text to the client API under the suggestion-commit op type. The caller sets
 * msgText and then starts the request. onDumpData ignores the response and always yields null.
 */
package com.dravibex.wolfclient.core.http.requester.system;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionCommitRequester extends SimpleHttpRequester<Void> {
    /**
     * Read only when onPutParams runs, so it must be set before then; if it is left unset, null is
     * put under msg_text.
     */
    public String msgText;

    public SuggestionCommitRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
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
    protected void onPutParams(Map<String, Object> paramsSegment) {
        paramsSegment.put("msg_text", msgText);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SUGGESTION_COMMIT;
    }

    @Override
    protected Void onDumpData(JSONObject segmentJson) throws JSONException {
        return null;
    }
}
