/*
 * Fetches replay data for one game from the client API and parses the data object into a
 * ReplayGameInfo. The caller sets gameId before the request, and onPutParams sends it as game_id.
 * The task id is the op type as a decimal string.
 */
package com.dravibex.wolfclient.core.http.requester.hall;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.room.ReplayGameInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayGameRequester extends SimpleHttpRequester<ReplayGameInfo> {
    
    /**
     * Null unless set, and passed into the map without a check.
     */
    public String gameId;

    public ReplayGameRequester(@NonNull OnResultListener<ReplayGameInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected ReplayGameInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when data is absent or is not an object.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), ReplayGameInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("game_id", gameId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_REPLAY_GAME;
    }
    
}
