/*
 * Queries the client API under the real-speaker op type and parses the reply into one
 * RealSpeakInfo. It has no public inputs, so every instance builds the same request apart from its
 * listener. onDumpData reads the "data" object and converts it with JsonHelper.toObject, and
 * onPutParams adds nothing to the map.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealSpeakRequester extends SimpleHttpRequester<RealSpeakInfo> {

    public RealSpeakRequester(@NonNull OnResultListener<RealSpeakInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Since the request has no inputs, this task id and the op type fully identify it.
        return "" + getOpType();
    }

    @Override
    protected RealSpeakInfo onDumpData(JSONObject jsonResult) throws JSONException {
        // A reply without a JSON object under "data" makes getJSONObject throw JSONException.
        return JsonHelper.toObject(jsonResult.getJSONObject("data"), RealSpeakInfo.class);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_REAL_SPEAKER;
    }

    /**
     * Left empty on purpose: this request puts no parameters of its own into the map.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
