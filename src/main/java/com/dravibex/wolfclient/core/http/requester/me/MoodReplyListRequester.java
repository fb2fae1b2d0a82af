/*
 * Fetches a page of replies for the given mood id and order id: limitBegin and limitNum select the
 * page, and the reply's "data" array is turned into MoodReplyInfo objects. The public fields are
 * read only when onPutParams runs, so set them before the parameters are built.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.me.MoodReplyInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：拉取秀场评论回复 （动态详情）
 */

public class MoodReplyListRequester extends SimpleHttpRequester<List<MoodReplyInfo>> {
    /**
     * onPutParams writes all five under snake_case keys, and any field left unset goes in as 0.
     */
    public int toUserId, limitBegin, limitNum, moodId, orderId;

    public MoodReplyListRequester(@NonNull OnResultListener<List<MoodReplyInfo>> listener) {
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
    protected List<MoodReplyInfo> onDumpData(JSONObject dataObj) throws JSONException {
        // getJSONArray throws JSONException if "data" is missing or is an object; an empty array
        // yields an empty list.
        return JsonHelper.toList(dataObj.getJSONArray("data"), MoodReplyInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
        keyValues.put("limit_begin", this.limitBegin);
        keyValues.put("limit_num", this.limitNum);
        keyValues.put("mood_id", this.moodId);
        keyValues.put("order_id", this.orderId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MOOD_REPLY_LIST;
    }

}
