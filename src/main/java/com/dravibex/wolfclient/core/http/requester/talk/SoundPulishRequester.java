/*
 * Publishes a sound post to the client API. The caller fills the public fields, and onPutParams
 * copies each one into the request under a key that matches its field name. The response body is
 * ignored, so the result is null.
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

public class SoundPulishRequester extends SimpleHttpRequester<Void> {

    /**
     * Values for swall_mode. The field accepts any int and is sent without a check, so an unset
     * mode goes out as 0, which matches neither constant.
     */
    public static final int SWALL_MODE_DEFAULT = 1;
    public static final int SWALL_MODE_PERSON  = 2;

    /**
     * Int fields default to 0 and String fields to null when not set, and onPutParams puts those
     * defaults into the parameters as they are.
     */
    public String topic_ids;
    public int swall_type;
    public String title;
    public String bg_img;
    public String author;
    public String content;
    public String audio_name;
    public String audio_time;
    public String bg_audio;
    public int data_swall_id;
    public int swall_mode;

    public SoundPulishRequester(@NonNull OnResultListener<Void> onResultListener) {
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
    protected void onPutParams(Map<String, Object> paramsSegment) {
        // Fields are read when this method runs, not at construction, so whatever they hold at
        // that moment is what gets sent.
        paramsSegment.put("topic_ids", topic_ids);
        paramsSegment.put("swall_type", swall_type);
        paramsSegment.put("title", title);
        paramsSegment.put("bg_img", bg_img);
        paramsSegment.put("author", author);
        paramsSegment.put("content", content);
        paramsSegment.put("audio_name", audio_name);
        paramsSegment.put("audio_time", audio_time);
        paramsSegment.put("bg_audio", bg_audio);
        paramsSegment.put("data_swall_id", data_swall_id);
        paramsSegment.put("swall_mode", swall_mode);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOUND_PUBLISH;
    }

    @Override
    protected Void onDumpData(JSONObject segmentJson) throws JSONException {
        return null;
    }
}
