/*
 * Reports a statistic for one sound wall entry to the client API. It sends the swall_id and
 * data_type the caller set and ignores the response body.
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

public class SoundStatRequester extends SimpleHttpRequester<Void> {

    /**
     * Both are sent exactly as set; if they are left unset, they go out as 0.
     */
    public int swall_id;
    public int data_type;

    public SoundStatRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is just the op type as text, so all instances of this class carry the same
        // id.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsSegment) {
        paramsSegment.put("swall_id", swall_id);
        paramsSegment.put("data_type", data_type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOUND_STATISTICS;
    }

    @Override
    protected Void onDumpData(JSONObject segmentJson) throws JSONException {
        return null;
    }
}
