/*
 * Fetches a list of UserGradeInfo from the client API using the literal op type 102004, sending a
 * user id and the two limit fields. The response's "data" array becomes the list, and the task id
 * comes out as "102004".
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserGradeInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGradeRequester  extends SimpleHttpRequester<List<UserGradeInfo>>{
    public int fromUserId;
    public int limitBegin;
    /**
     * All three fields default to 0 and are read only when onPutParams runs.
     */
    public int limitNum;

    public UserGradeRequester(@NonNull OnResultListener<List<UserGradeInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType()+"";
    }

    @Override
    protected List<UserGradeInfo> onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException when "data" is absent or is not an array.
        return JsonHelper.toList(rootObj.getJSONArray("data"), UserGradeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        // Uses the same "from_user_id" key as the user-detail requester, here filled from the
        // field fromUserId.
        paramsMap.put("from_user_id", fromUserId);
        paramsMap.put("limit_begin", limitBegin);
        paramsMap.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return 102004;
    }
}
