/*
 * Fetches a list of UserVipInfo, parsed from the client API's "data" array. onPutParams sends the
 * one caller-set field, vipConf, and the other overrides give SimpleHttpRequester the shared
 * client URL and an op-type-based task id.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP列表
 */
public class UserVipRequester extends SimpleHttpRequester<List<UserVipInfo>> {

    /**
     * Sent as vip_conf; 0 when not assigned.
     */
    public int vipConf;
    public UserVipRequester(@NonNull OnResultListener<List<UserVipInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, so every instance shares one id.
        return "" + getOpType();
    }

    @Override
    protected List<UserVipInfo> onDumpData(JSONObject jo) throws JSONException {
        // Throws JSONException when "data" is missing or is not an array.
        return JsonHelper.toList(jo.getJSONArray("data"), UserVipInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("vip_conf", vipConf);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_VIP_RANK;
    }
}
