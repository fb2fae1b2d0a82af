/*
 * Sends a client-API request identified by talk_id and msg_dt_id and ignores the response body, so
 * its Void result is null. The class is package-private, so despite its public constructor only
 * code in the word package can create it.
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

class PersonWordDeleteRequester extends SimpleHttpRequester<Void> {


    /**
     * Both ids are sent as given; any left unset go out as 0.
     */
    public int talk_id;
    public int msg_dt_id;

    public PersonWordDeleteRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, shared by all instances.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("talk_id", talk_id);
        params.put("msg_dt_id", msg_dt_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_PERSON_DELETE;
    }

    @Override
    protected Void onDumpData(JSONObject jo) throws JSONException {
        // Nothing is read from the response, so a successful reply yields null.
        return null;
    }
}
