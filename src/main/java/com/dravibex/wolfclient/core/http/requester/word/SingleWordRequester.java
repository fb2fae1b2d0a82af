/*
 * Fetches one LeaveMessageInfo, mapped from the response's "data" object, for the ids held in five
 * int fields. onPutParams sends them as user_id, talk_id, msg_id, level_id and order_id. The other
 * overrides bind the request to the shared client URL and a fixed op type.
 */
package com.dravibex.wolfclient.core.http.requester.word;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleWordRequester extends SimpleHttpRequester<LeaveMessageInfo> {

    /**
     * Each id is sent unchanged; any field not assigned goes out as 0.
     */
    public int userId;
    public int talkId;
    public int msgId;
    public int levelId;
    public int orderId;

    public SingleWordRequester(@NonNull OnResultListener<LeaveMessageInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, identical for every instance.
        return "" + getOpType();
    }

    @Override
    protected LeaveMessageInfo onDumpData(JSONObject jo) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or not an object.
        return JsonHelper.toObject(jo.getJSONObject("data"), LeaveMessageInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", userId);
        params.put("talk_id", talkId);
        params.put("msg_id", msgId);
        params.put("level_id", levelId);
        params.put("order_id", orderId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SINGLE_WORD;
    }
}
