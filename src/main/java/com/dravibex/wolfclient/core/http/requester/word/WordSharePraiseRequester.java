/*
 * Sends a talk action, one of the TALK_TYPE_ values, with talk, msg, level and order ids to the
 * client API, and ignores the reply. The class extends SimpleHttpRequester as a raw type, so its
 * listener and its result are untyped and the result is always null.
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

public class WordSharePraiseRequester extends SimpleHttpRequester {

    /**
     * Choices for talkType. The field starts at 0, which matches none of them, so assign it before
     * the request is built.
     */
    public static final int TALK_TYPE_SHARE = 1;
    public static final int TALK_TYPE_PRAISE = 2;
    public static final int TALK_TYPE_LOOK = 3;

    /**
     * Sent unchanged as talk_id, msg_id, level_id and order_id; 0 when unset.
     */
    public int talkId;
    public int msgId;
    public int levelId;
    public int orderId;
    public int talkType;

    /**
     * Takes a raw OnResultListener, to match the raw superclass.
     */
    public WordSharePraiseRequester(@NonNull OnResultListener listener) {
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
        params.put("talk_id", talkId);
        params.put("msg_id", msgId);
        params.put("level_id", levelId);
        params.put("order_id", orderId);
        params.put("talk_type", talkType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_SHARE_PRAISE;
    }

    @Override
    protected Object onDumpData(JSONObject jo) throws JSONException {
        // Declared as Object because of the raw type; nothing is read from the response.
        return null;
    }
}
