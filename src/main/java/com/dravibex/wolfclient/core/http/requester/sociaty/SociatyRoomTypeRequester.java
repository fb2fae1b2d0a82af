/*
 * Fetches the room type list for one union from the client API and maps the reply's "data" array
 * to SociatyRoomType items. union_id must be set before onPutParams runs, since it is the only
 * value that method adds. getOpType names the operation and getTaskId reuses it as text.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRoomType;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取标签
 */

public class SociatyRoomTypeRequester extends SimpleHttpRequester<List<SociatyRoomType>> {
    /** 家族id */
    public int union_id;


    public SociatyRoomTypeRequester(@NonNull OnResultListener<List<SociatyRoomType>> listener) {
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
    protected List<SociatyRoomType> onDumpData(JSONObject mainJson) throws JSONException {
        // A reply without a "data" array makes getJSONArray throw JSONException before JsonHelper
        // is called.
        return JsonHelper.toList(mainJson.getJSONArray("data"), SociatyRoomType.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> mapParams) {
        // An unset union_id is sent as 0, the int default.
        mapParams.put("union_id", union_id);

    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ROOM_TYPE;
    }
}
