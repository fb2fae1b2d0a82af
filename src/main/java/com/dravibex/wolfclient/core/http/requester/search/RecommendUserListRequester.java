/*
 * Fetches a list of recommended users from the client API: the listener goes to the
 * SimpleHttpRequester base, and these overrides supply the endpoint, the op type, an empty
 * parameter set and a parser that turns the reply's data array into RecommendUserInfo objects.
 */
package com.dravibex.wolfclient.core.http.requester.search;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.search.RecommendUserInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 推荐用户http请求
 */
public class RecommendUserListRequester extends SimpleHttpRequester<List<RecommendUserInfo>> {

    public RecommendUserListRequester(@NonNull OnResultListener<List<RecommendUserInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, so every instance of this class reports the same id.
        return getOpType() + "";
    }

    @Override
    protected List<RecommendUserInfo> onDumpData(JSONObject reponseObj) throws JSONException {
        // getJSONArray throws JSONException when data is missing or is not an array, so such a
        // reply fails parsing instead of yielding an empty list.
        return JsonHelper.toList(reponseObj.getJSONArray("data"), RecommendUserInfo.class);
    }

    /**
     * Adds nothing to urlParams, because this request takes no fields set by the caller.
     */
    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_RECOMMEND_USER;
    }
}
