/*
 * Sends a new nickname to the client API as nick_name and parses nothing from the reply.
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
 * 用户更新昵称
 */

public class UserUpdateNicknameRequester extends SimpleHttpRequester<Void> {

    /**
     * Stored in the map under nick_name, not under nickname; sent unchanged, or as null when
     * unset.
     */
    public String nickname;

    public UserUpdateNicknameRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // A constant op type turned into text, so every nickname request shares this id.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("nick_name", nickname);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_UPDATE_NICKNAME;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
