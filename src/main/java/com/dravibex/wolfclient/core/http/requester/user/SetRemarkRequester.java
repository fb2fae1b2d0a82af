/*
 * Updates something about a friend through the client API. friendUserId picks the friend, and
 * updateType with updateValue describe the change; onPutParams copies all three into the map, and
 * the reply is not parsed.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRemarkRequester extends SimpleHttpRequester<Void> {

    /**
     * These three fields are read when onPutParams runs, so they must hold their values before it
     * does.
     */
    public int friendUserId;
    public int updateType;
    public String updateValue;

    public SetRemarkRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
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
    protected void onPutParams(Map<String, Object> map) {
        map.put("friend_user_id", friendUserId);
        map.put("update_type", updateType);
        map.put("update_value", updateValue);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SET_REMARK;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Void allows only null; the JSON is left unread.
        return null;
    }
}
