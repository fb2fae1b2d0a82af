/*
 * Sends one reaction on a mood, identified by four ids, with opMoodType choosing the action; the
 * reply body is ignored. All five values go into the parameter map unchanged, and no check here
 * keeps opMoodType within the values the existing comment lists.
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
 * description：秀场点赞 踩  接口
 */

public class MoodOptionRequester extends SimpleHttpRequester<Void> {
    /**
     * Each id goes into the map unchanged, and any left unassigned is 0.
     */
    public int toUserId, mdUserId, orderId, moodId;
    public int opMoodType;// 1:赞， 2: 踩， 3：清除

    public MoodOptionRequester(@NonNull OnResultListener<Void> listener) {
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
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
        keyValues.put("md_user_id", this.mdUserId);
        keyValues.put("order_id", this.orderId);
        keyValues.put("mood_id", this.moodId);
        // The value is passed through as given, so 4 reaches the map as 4.
        keyValues.put("op_mood_type", this.opMoodType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MOOD_OPTION;
    }

    @Override
    protected Void onDumpData(JSONObject dataObj) throws JSONException {
        // Returns null without touching dataObj.
        return null;
    }

}
