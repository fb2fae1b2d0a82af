/*
 * Fetches the members of one union and parses them as FriendInfo, a type that lives outside the
 * union entity package. onPutParams reads unionId, limitBegin and limitNum when it runs, and
 * onDumpData converts the reply's "data" array into the list.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionMemberRequester extends SimpleHttpRequester<List<FriendInfo>> {
    public UnionMemberRequester(@NonNull OnResultListener<List<FriendInfo>> listener) {
        super(listener);
    }

    @Override
    protected List<FriendInfo> onDumpData(JSONObject rootData) throws JSONException {
        // getJSONArray throws JSONException if "data" is missing or is not an array.
        return JsonHelper.toList(rootData.getJSONArray("data"), FriendInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // As in UnionApplyListRequester, the unionId field goes out under the key society_id.
        params.put("society_id", unionId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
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
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_MEMBER;
    }

    public int unionId;
    public int limitBegin;
    public int limitNum;
}
