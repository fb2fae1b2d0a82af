/*
 * Searches users by a partial nickname, one page at a time. The caller fills nickName and the two
 * limits, and onPutParams sends them as nick_name, limit_begin and limit_num. onDumpData maps the
 * reply's data array to RecommendUserInfo, the same item type the recommended-user list uses.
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
 * @描述 用户模糊搜索请求
 */
public class UserBlurrySearchRequester extends SimpleHttpRequester<List<RecommendUserInfo>> {

    /**
     * The nickname fragment to match, sent as is; it stays null if never set.
     */
    public String nickName;

    /**
     * The paging start, sent as limit_begin; it defaults to 0.
     */
    public int limitBegin;

    /**
     * The page size, sent as limit_num; it stays 0 if the caller does not set it.
     */
    public int limitNum;


    public UserBlurrySearchRequester(@NonNull OnResultListener<List<RecommendUserInfo>> listener) {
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
    protected List<RecommendUserInfo> onDumpData(JSONObject response) throws JSONException {
        // A missing or non-array data field raises JSONException here.
        return JsonHelper.toList(response.getJSONArray("data"), RecommendUserInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("nick_name", nickName);
        urlParams.put("limit_begin", limitBegin);
        urlParams.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_USER_BLURRY_SEARCH;
    }
}
