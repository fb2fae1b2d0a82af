/*
 * Fetches one config item from the client API. itemId goes out as item_id. onDumpData maps the
 * answer's "data" object onto an EmotionConfigInfo with JsonHelper, and that object is the typed
 * result. An unset itemId asks for item 0.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one voice-room config item (tags, themes, egg prices).
 */
public class EmotionConfigRequester extends SimpleHttpRequester<EmotionConfigInfo> {

    /**
     * 配置项ID
     */
    public int itemId;

    public EmotionConfigRequester(@NonNull OnResultListener<EmotionConfigInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // All config requests share one task id, the op type as decimal text, whatever itemId they
        // ask for.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
    }

    /**
     * If "data" is missing or not an object, getJSONObject throws JSONException out of this method
     * rather than returning null.
     */
    @Override
    protected EmotionConfigInfo onDumpData(JSONObject object) throws JSONException {
        // "data" must be a JSON object.
        return JsonHelper.toObject(object.getJSONObject("data"), EmotionConfigInfo.class);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_CONFIG;
    }
}
