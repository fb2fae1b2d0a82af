/*
 * Publishes a new mood: two int codes and three strings are copied into the parameter map, and the
 * reply is not parsed. The strings are passed exactly as given, so photoNames and moodLabel must
 * already be in the single-string form the request needs; this class does no joining or encoding.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：动态发表
 */

public class MoodPublishRequester extends SimpleHttpRequester<Void> {
    public int moodType;// 1、图文  2、语音  3、视频
    public int visibleMode;//0-未划分好友 1-公开,2-秘密,3-私密（仅粉丝),4-@可见
    /**
     * Any of these strings left unassigned is null and goes into the map as null.
     */
    public String msgText, photoNames, moodLabel;

    public MoodPublishRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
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
    protected Void onDumpData(JSONObject dataObj) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        // moodType and visibleMode go in unchanged with no range check; both are 0 if never set.
        keyValues.put("mood_type", this.moodType);
        keyValues.put("visible_mode", this.visibleMode);
        keyValues.put("msg_text", this.msgText);
        keyValues.put("photo_names", this.photoNames);
        keyValues.put("mood_label", this.moodLabel);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MOOD_PUBLISH;
    }

}
