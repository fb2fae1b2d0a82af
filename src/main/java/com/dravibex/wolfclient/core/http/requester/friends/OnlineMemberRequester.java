/*
 * Loads a page of the online members of one room from the client API and parses the data array
 * into OnlineMemberInfo objects. roomId, limitBegin and limitNum are read by onPutParams and sent
 * as room_id, limit_begin and limit_num. The task id is the op type as a decimal string and is
 * shared by every instance.
 */
package com.dravibex.wolfclient.core.http.requester.friends;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.OnlineMemberInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线成员列表
 */
public class OnlineMemberRequester extends SimpleHttpRequester<List<OnlineMemberInfo>> {

    /**
     * Defaults to 0 and is sent without a check, so forgetting to set it sends room_id 0.
     */
    public int roomId;
    public int limitBegin;
    /**
     * Unlike RoomTypeListRequester, this class sends a 0 here as 0 and does not replace it with a
     * default.
     */
    public int limitNum;
    
    public OnlineMemberRequester(@NonNull OnResultListener<List<OnlineMemberInfo>> onResultListener) {
        super(onResultListener);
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
    protected List<OnlineMemberInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toList(jsonObject.getJSONArray("data"), OnlineMemberInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_ONLINE_MEMBER;
    }
    
}
