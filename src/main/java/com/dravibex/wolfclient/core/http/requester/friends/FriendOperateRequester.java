/*
 * Sends the ids fromUserId and an int type under the friend-operation code, and reports completion
 * with no data.
 */
package com.dravibex.wolfclient.core.http.requester.friends;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FriendOperateRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.friends
 */
public class FriendOperateRequester extends SimpleHttpRequester<Void> {

    /**
     * No constants here limit type, so any int is sent; both fields are read only inside
     * onPutParams.
     */
    public int fromUserId;
    public int type;

    public FriendOperateRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the decimal text of the operation code, so two instances of this class
        // share it.
        return getOpType()+"";
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        // The response body is ignored and null is always returned.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("from_user_id",fromUserId);
        params.put("type",type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_FRIEND_OPERATION;
    }
}
