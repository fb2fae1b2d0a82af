/*
 * Fetches a page of comments on one mood: four int fields become the request parameters, and the
 * reply's "data" array becomes a list of MoodCommentInfo. The fields are public and are read only
 * inside onPutParams, so a caller fills them in after construction and before the parameters are
 * built.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.me.MoodCommentInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：拉取心情评论 （动态详情）
 */

public class MoodCommentListRequester extends SimpleHttpRequester<List<MoodCommentInfo>> {
    /**
     * Each field is copied into the map under its snake_case key, and any left unset goes in as 0,
     * so an unassigned moodId puts mood_id 0.
     */
    public int toUserId, limitBegin, limitNum, moodId;

    public MoodCommentListRequester(@NonNull OnResultListener<List<MoodCommentInfo>> listener) {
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
    protected List<MoodCommentInfo> onDumpData(JSONObject dataObj) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array, so an empty
        // page has to arrive as an empty array.
        return JsonHelper.toList(dataObj.getJSONArray("data"), MoodCommentInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
        keyValues.put("limit_begin", this.limitBegin);
        keyValues.put("limit_num", this.limitNum);
        keyValues.put("mood_id", this.moodId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MOOD_COMMENT_LIST;
    }

}
