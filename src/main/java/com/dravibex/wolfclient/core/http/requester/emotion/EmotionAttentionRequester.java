/*
 * Follows or unfollows a user through the client API. The caller sets toUserId and type, and
 * onPutParams sends them as to_user_id and type. The Void result gives the listener only success
 * or failure. Because type defaults to 0, a requester whose type is never set sends the unfollow
 * value.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows (type 1) or unfollows (type 0) a user.
 */
public class EmotionAttentionRequester extends SimpleHttpRequester<Void> {

    /**
     * 被关注的用户ID
     */
    public int toUserId;

    /**
     * 1 关注，0 取消关注
     */
    public int type;

    public EmotionAttentionRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Follow and unfollow requests share one task id, the op type as decimal text.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("to_user_id", toUserId);
        params.put("type", type);
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // The answer carries no data beyond its result.
        return null;
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_ATTENTION;
    }
}
