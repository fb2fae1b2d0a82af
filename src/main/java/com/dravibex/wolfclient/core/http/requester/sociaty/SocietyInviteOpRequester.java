/*
 * Answers a union invitation through the client API by accepting or refusing it. The caller sets
 * union_id, from_user_id and type, whose two named values are INVITE_AGREE and INVITE_REFUSED.
 * onPutParams sends all three fields. The reply body is discarded, since onDumpData returns null
 * to the Void listener.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理家族邀请
 */
public class SocietyInviteOpRequester extends SimpleHttpRequester<Void> {

    /**
     * Values for type that match the field's note: 1 agrees, 2 refuses.
     */
    public static final int INVITE_AGREE = 1;
    public static final int INVITE_REFUSED = 2;

    /** 家族ID */
    public int union_id;
    /** 1：同意加入 2：拒绝加入 */
    public int type;
    /** 发出邀请的用户id */
    public int from_user_id;

    public SocietyInviteOpRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> mapParams) {
        mapParams.put("union_id", union_id);
        // type is passed through unchecked, so a value other than 1 or 2 still goes out as given.
        mapParams.put("type", type);
        mapParams.put("from_user_id", from_user_id);

    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_INVITE_OP;
    }


    @Override
    protected Void onDumpData(JSONObject mainJson) throws JSONException {
        return null;
    }
}
