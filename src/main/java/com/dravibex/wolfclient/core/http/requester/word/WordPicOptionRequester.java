/*
 * Sends type, file_name and talk_id to the client API under a fixed op type and parses nothing
 * from the reply, so its Void result is null. The caller sets the three public fields before the
 * request is built.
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

public class WordPicOptionRequester extends SimpleHttpRequester<Void> {

    /**
     * The int fields default to 0. fileName stays null unless assigned, and onPutParams then hands
     * that null to params.put.
     */
    public int type;
    public String fileName;
    public int talkId;

    public WordPicOptionRequester(@NonNull OnResultListener<Void> listener) {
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
        params.put("type", type);
        params.put("file_name", fileName);
        params.put("talk_id", talkId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_PIC_OPTION;
    }

    @Override
    protected Void onDumpData(JSONObject jo) throws JSONException {
        // The response body is ignored, so a successful reply yields null.
        return null;
    }
}
