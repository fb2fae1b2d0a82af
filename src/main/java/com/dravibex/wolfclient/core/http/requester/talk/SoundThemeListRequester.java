/*
 * Lists sound topics from the client API, selected by type as hot or all. topic_name, swall_type
 * and a paging window are also sent. The response's data array is turned into TopicInfo objects.
 */
package com.dravibex.wolfclient.core.http.requester.talk;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.talk.TopicInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundThemeListRequester extends SimpleHttpRequester<List<TopicInfo>> {

    /**
     * Values for type. The type field is sent without a check, and its default of 0 matches
     * neither constant.
     */
    public static final int SOUND_THEME_HOT = 1;
    public static final int SOUND_THEME_ALL = 2;

    public int type;
    public int swall_type;
    public String topic_name;
    /**
     * Sent as limit_begin and limit_num; both go out as 0 if the caller does not set them.
     */
    public int limit_begin;
    public int limit_num;

    public SoundThemeListRequester(@NonNull OnResultListener<List<TopicInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected List<TopicInfo> onDumpData(JSONObject segmentJson) throws JSONException {
        // getJSONArray throws JSONException when data is missing or is not an array, so the
        // exception leaves this method instead of an empty list coming back.
        return JsonHelper.toList(segmentJson.getJSONArray("data"), TopicInfo.class);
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
        paramsSegment.put("type", type);
        paramsSegment.put("swall_type", swall_type);
        paramsSegment.put("topic_name", topic_name);
        paramsSegment.put("limit_begin", limit_begin);
        paramsSegment.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOUND_THEME;
    }
}
