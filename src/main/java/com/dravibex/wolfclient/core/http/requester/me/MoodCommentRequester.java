/*
 * Posts a text comment on a mood: four int ids and msgText are packed into the parameter map, and
 * the reply's data is discarded, which is why the listener type is Void. Callers assign the public
 * fields before onPutParams reads them.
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
 * description：秀场评论接口
 */

public class MoodCommentRequester extends SimpleHttpRequester<Void> {
    public int toUserId, mdUserId, moodId, orderId;
    /**
     * Passed as-is under msg_text; if it is never assigned it stays null, and that null is what
     * goes into the map.
     */
    public String msgText;

    public MoodCommentRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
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
    protected Void onDumpData(JSONObject dataObj) throws JSONException {
        // A Void result can only be null, so nothing in dataObj is read.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
        keyValues.put("md_user_id", this.mdUserId);
        keyValues.put("mood_id", this.moodId);
        keyValues.put("msg_text", this.msgText);
        keyValues.put("order_id", this.orderId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MOOD_COMMENT;
    }

}
