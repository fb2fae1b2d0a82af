/*
 * Fetches one mood, keyed by toUserId and moodId, and maps the reply's "data" object onto a
 * MoodInfo. Unlike the list requesters, it expects an object under "data", not an array.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.me.MoodInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：拉取单条心情
 */

public class MoodSingleRequester extends SimpleHttpRequester<MoodInfo> {
    /**
     * Read in onPutParams; both are 0 if not assigned.
     */
    public int toUserId, moodId;

    public MoodSingleRequester(@NonNull OnResultListener<MoodInfo> listener) {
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
    protected MoodInfo onDumpData(JSONObject dataObj) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or is an array, so a reply
        // carrying a one-element array fails here.
        return JsonHelper.toObject(dataObj.getJSONObject("data"), MoodInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
        keyValues.put("mood_id", this.moodId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MOOD_SINGLE;
    }

}
