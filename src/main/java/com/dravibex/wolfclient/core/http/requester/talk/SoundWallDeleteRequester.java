/*
 * Asks the client API to delete one sound wall entry, identified by swall_id. Nothing is read from
 * the response, so onDumpData always yields null.
 */
package com.dravibex.wolfclient.core.http.requester.talk;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundWallDeleteRequester extends SimpleHttpRequester<Void> {
    /**
     * Must be set before parameters are built; if it is left unset, the request sends swall_id as
     * 0.
     */
    public int swall_id;

    public SoundWallDeleteRequester(@NonNull OnResultListener onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as text serves as the task id, so every delete request shares one id.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsSegment) {
        paramsSegment.put("swall_id", swall_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOUND_DELETE_WALL;
    }

    @Override
    protected Void onDumpData(JSONObject segmentJson) throws JSONException {
        return null;
    }
}
