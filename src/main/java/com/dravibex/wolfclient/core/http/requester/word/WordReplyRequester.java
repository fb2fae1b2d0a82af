/*
 * Posts a reply to the client API. Nine caller-set fields become request parameters, and the
 * response body is ignored, so the Void result is null. The other overrides supply the shared
 * client URL and a task id built from the op type.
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

public class WordReplyRequester extends SimpleHttpRequester<Void> {

    /**
     * The six int fields are sent unchanged and default to 0.
     */
    public int toUserId;
    public int talkId;
    public int msgId;
    public int levelId;
    public int orderId;
    public int visibleMode;
    /**
     * The three String fields default to null and reach params.put unchanged when unset.
     */
    public String address;
    public String msgText;
    public String photoNames;

    public WordReplyRequester(@NonNull OnResultListener<Void> listener) {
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
        params.put("to_user_id", toUserId);
        params.put("talk_id", talkId);
        params.put("msg_id", msgId);
        params.put("level_id", levelId);
        params.put("order_id", orderId);
        params.put("visible_mode", visibleMode);
        params.put("address", address);
        params.put("msg_text", msgText);
        params.put("photo_names", photoNames);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_REPLY;
    }

    @Override
    protected Void onDumpData(JSONObject jo) throws JSONException {
        // Nothing is parsed from the response; a successful reply yields null.
        return null;
    }
}
