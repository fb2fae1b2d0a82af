/*
 * Fetches a page of system messages from the client API and returns them as a list of
 * SystemMessageInfo. msgType, limitBegin and limitNum are copied into msg_type, limit_begin and
 * limit_num. The reply's "data" array is mapped element by element.
 */
package com.dravibex.wolfclient.core.http.requester.newfriends;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.newfriend.SystemMessageInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取系统消息
 */

public class SystemMessageRequester extends SimpleHttpRequester<List<SystemMessageInfo>> {
    public SystemMessageRequester(@NonNull OnResultListener<List<SystemMessageInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }



    @Override
    protected String getTaskId() {
        // The task id is derived only from the op type, so every instance of this class has the
        // same id.
        return getOpType() + "";
    }

    @Override
    protected List<SystemMessageInfo> onDumpData(JSONObject jsData) throws JSONException {
        // A reply without a "data" array makes getJSONArray throw JSONException instead of
        // returning an empty list.
        return JsonHelper.toList(jsData.getJSONArray("data"), SystemMessageInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The ints are sent as they stand at this call, with 0 for any field never assigned.
        params.put("msg_type", msgType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SYSTEM_MESSAGE;
    }

    public int msgType;
    public int limitBegin;
    public int limitNum;
}
