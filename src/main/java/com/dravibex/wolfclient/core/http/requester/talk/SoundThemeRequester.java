/*
 * Loads the details of one sound topic. topic_id and swall_type are sent to the client API, and
 * the response's data object is converted into a single SwallInfo.
 */
package com.dravibex.wolfclient.core.http.requester.talk;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.talk.SwallInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundThemeRequester extends SimpleHttpRequester<SwallInfo> {

    /**
     * Both are sent under their own names; each defaults to 0 if it is not set before onPutParams
     * runs.
     */
    public int topic_id;
    public int swall_type;

    public SoundThemeRequester(@NonNull OnResultListener<SwallInfo> onResultListener) {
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
    protected SwallInfo onDumpData(JSONObject segmentJson) throws JSONException {
        // Unlike the list requesters, this reads data as an object; getJSONObject throws
        // JSONException if data is missing or is not a JSON object.
        return JsonHelper.toObject(segmentJson.getJSONObject("data"), SwallInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsSegment) {
        paramsSegment.put("topic_id", topic_id);
        paramsSegment.put("swall_type", swall_type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOUND_THEME_INFO;
    }
}
