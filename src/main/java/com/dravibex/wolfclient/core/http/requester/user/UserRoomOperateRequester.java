/*
 * Carries one room-management action to the client API: the acting user, the target user, an
 * operation code and a string attribute, sent as from_user_id, to_user_id, operate_type and
 * operate_attr.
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

/**
 * 房间设置管理操作
 */

public class UserRoomOperateRequester extends SimpleHttpRequester<Void> {

    public int fromUserId;
    public int toUserId;
    /**
     * operateAttr is passed through as text whatever operateType is, and is null if unset; the
     * ints default to 0.
     */
    public int operateType;
    public String operateAttr;

    public UserRoomOperateRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Derived from the constant op type, so all room operations share one task id regardless
        // of operateType.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("from_user_id", fromUserId);
        map.put("to_user_id", toUserId);
        map.put("operate_type", operateType);
        map.put("operate_attr", operateAttr);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_ROOM_OPERATE;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
