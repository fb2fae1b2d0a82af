/*
 * Sends the user's avatar value to the client API under the avatar op type, with avatar as the
 * single map entry and no data parsed back.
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
 * 更新头像
 */

public class AvatarUpdateRequester extends SimpleHttpRequester<Void> {

    /**
     * Copied as is into the "avatar" key; left unset, it is null.
     */
    public String avatar;

    public AvatarUpdateRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type is the same every time, so all avatar requests share this task id string;
        // for example, op type 7 gives "7".
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("avatar", avatar);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_AVATAR;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
