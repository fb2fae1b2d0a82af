/*
 * Fetches a page of new-friend entries from the client API as a list of NewFriendInfo. The caller
 * sets filterType, limitBegin and limitNum. onPutParams sends them as filter_type, limit_begin and
 * limit_num, and onDumpData maps the reply's "data" array element by element.
 */
package com.dravibex.wolfclient.core.http.requester.newfriends;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新好友列表
 */

public class NewFriendsRequester extends SimpleHttpRequester<List<NewFriendInfo>> {
    public NewFriendsRequester(@NonNull OnResultListener<List<NewFriendInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is the op type as a string, the same for every instance.
        return getOpType() + "";
    }

    @Override
    protected List<NewFriendInfo> onDumpData(JSONObject jsData) throws JSONException {
        // getJSONArray throws JSONException when "data" is absent or is not an array.
        return JsonHelper.toList(jsData.getJSONArray("data"), NewFriendInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The current int values are sent; any field left unassigned goes out as 0.
        params.put("filter_type", filterType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_FRIEND;
    }

    public int limitBegin;
    public int limitNum;
    public int filterType;
}
