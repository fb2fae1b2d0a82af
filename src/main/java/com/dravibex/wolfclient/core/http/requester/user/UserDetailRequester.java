/*
 * Requests one user's details as a UserDetailInfo from the client API under the user-detail op
 * type, sending a single user id as the only parameter. The response's "data" object is mapped
 * onto UserDetailInfo, and the task id is the op type as a string.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailRequester extends SimpleHttpRequester<UserDetailInfo> {
    /**
     * Sent under the key "from_user_id"; an id that is never set goes out as 0.
     */
    public int formUserId;
    public UserDetailRequester(@NonNull OnResultListener<UserDetailInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() +"";
    }

    @Override
    protected UserDetailInfo onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException if "data" is missing or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), UserDetailInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("from_user_id", formUserId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_DETAIL;
    }
}
