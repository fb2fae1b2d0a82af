/*
 * Fetches one sound wall entry by swall_id and converts the response's data object into a
 * SoundWallInfo. SoundWallListRequester parses the same type, but as a list.
 */
package com.dravibex.wolfclient.core.http.requester.talk;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.talk.SoundWallInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundWallInfoRequester extends SimpleHttpRequester<SoundWallInfo> {

    /**
     * The only parameter; at its default of 0 the request still goes out, carrying swall_id 0.
     */
    public int swall_id;

    public SoundWallInfoRequester(@NonNull OnResultListener<SoundWallInfo> onResultListener) {
        super(onResultListener);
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
    protected SoundWallInfo onDumpData(JSONObject segmentJson) throws JSONException {
        // getJSONObject throws JSONException when data is absent or is not an object, so parsing
        // stops with an exception instead of returning a null entry.
        return JsonHelper.toObject(segmentJson.getJSONObject("data"), SoundWallInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsSegment) {
        paramsSegment.put("swall_id", swall_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOUND_WALL_INFO;
    }
}
