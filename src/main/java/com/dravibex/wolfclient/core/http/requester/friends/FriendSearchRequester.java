/*
 * Searches users by keyword through the client API and returns the data array as
 * UserDetailInfo.UserBase entries. The caller sets keywords before the request, and onPutParams
 * sends it under the key keywords. The task id is the op type as a decimal string, so every search
 * shares one id.
 */
package com.dravibex.wolfclient.core.http.requester.friends;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友搜索
 */
public class FriendSearchRequester extends SimpleHttpRequester<List<UserDetailInfo.UserBase>> {

    /**
     * Search text. It is null unless set and is put into the map unchanged, with no trimming or
     * empty check.
     */
    public String keywords;

    public FriendSearchRequester(@NonNull OnResultListener<List<UserDetailInfo.UserBase>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<UserDetailInfo.UserBase> onDumpData(JSONObject jsonObject) throws JSONException {
        // An empty result must still arrive as a JSON array, because a missing or non-array data
        // key throws JSONException.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), UserDetailInfo.UserBase.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("keywords", keywords);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SEARCH_FRIEND;
    }

}
