/*
 * Loads a page of the friend list from the client API and parses the data array into FriendInfo
 * objects. The three public fields are read by onPutParams, so they must be set before the request
 * parameters are built. The task id is the op type as a decimal string.
 */
package com.dravibex.wolfclient.core.http.requester.friends;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class FriendsRequester extends SimpleHttpRequester<List<FriendInfo>> {

    /**
     * Sent as filter_type without any check, and the default 0 is sent when it is left unset.
     */
    public int filterType;
    public int limitBegin;
    /**
     * limit_num gets no default here, so leaving it at 0 sends a page size of 0.
     */
    public int limitNum;


    public FriendsRequester(@NonNull OnResultListener<List<FriendInfo>> onResultListener) {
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
    protected List<FriendInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toList(jsonObject.getJSONArray("data"), FriendInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("filter_type", filterType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_FRIEND;
    }

}
