/*
 * Fetches a list of UserActivityInfo from the client API under the user-activity op type, sending
 * limitBegin and limitNum as its only parameters. JsonHelper turns the response's "data" array
 * into the list, and the task id is the op type as a string.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserActivityInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivityRequester extends SimpleHttpRequester<List<UserActivityInfo>> {
    public int limitBegin;
    /**
     * Both fields default to 0 and are read only in onPutParams, so set them before the parameters
     * are built.
     */
    public int limitNum;

    public UserActivityRequester(@NonNull OnResultListener<List<UserActivityInfo>> resultListener) {
        super(resultListener);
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
    protected List<UserActivityInfo> onDumpData(JSONObject rootObj) throws JSONException {
        // getJSONArray throws JSONException if "data" is missing or is not an array.
        return JsonHelper.toList(rootObj.getJSONArray("data"), UserActivityInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("limit_begin", limitBegin);
        paramsMap.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_ACTIVITY;
    }
}
