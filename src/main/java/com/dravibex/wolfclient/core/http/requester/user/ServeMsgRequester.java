/*
 * Fetches a list of ServeMsgInfo from the client API under the server-message op type, sending
 * filterType and the two limit fields. Unlike the requesters that return a single object, it reads
 * the response's "data" as an array, and JsonHelper turns that array into the returned list.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.ServeMsgInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServeMsgRequester extends SimpleHttpRequester<List<ServeMsgInfo>> {
    public int filterType;
    public int limitBegin;
    /**
     * All three fields are read only in onPutParams, and their default of 0 is sent unchanged.
     */
    public int limitNum;

    public ServeMsgRequester(@NonNull OnResultListener<List<ServeMsgInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string.
        return getOpType() + "";
    }

    @Override
    protected List<ServeMsgInfo> onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException when "data" is absent or is not an array.
        return JsonHelper.toList(rootObj.getJSONArray("data"), ServeMsgInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        // The key here is "filter_type", while the gift-bag and lottery requesters send
        // "fliter_type".
        paramsMap.put("filter_type", filterType);
        paramsMap.put("limit_begin", limitBegin);
        paramsMap.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SEVER_MSG;
    }
}
