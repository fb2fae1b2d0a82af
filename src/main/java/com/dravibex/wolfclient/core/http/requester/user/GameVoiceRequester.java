/*
 * Asks the client API for a GameVoiceInfo under the game-voice op type, sending themeId and a
 * token as parameters. JsonHelper maps the response's "data" object onto a single GameVoiceInfo,
 * and the task id is the op type as a string.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.room.GameVoiceInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameVoiceRequester extends SimpleHttpRequester<GameVoiceInfo> {
    public int themeId;
    /**
     * Put into the map unchanged; if it is never set, it is passed as null.
     */
    public String token;
    public GameVoiceRequester(@NonNull OnResultListener<GameVoiceInfo> resultListener) {
        super(resultListener);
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
    protected GameVoiceInfo onDumpData(JSONObject rootObj) throws JSONException {
        // A missing or non-object "data" field throws JSONException before toObject is reached, so
        // no GameVoiceInfo is built.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), GameVoiceInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("theme_id", themeId);
        paramsMap.put("token", token);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_GAME_VOICE;
    }
}
