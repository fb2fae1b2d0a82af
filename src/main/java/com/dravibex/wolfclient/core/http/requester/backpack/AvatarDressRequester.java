/*
 * Requests a page of avatar dress items from the client API and parses the response's data array
 * into AvatarDressInfo objects. Callers set the four public fields before the request is sent, and
 * onPutParams copies them into the request parameters.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.AvatarDressInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarDressRequester extends SimpleHttpRequester<List<AvatarDressInfo>> {
    /**
     * A field the caller leaves unset goes out as 0, since int fields default to zero and
     * onPutParams always sends all four.
     */
    public int itemType;
    public int limitBegin;
    public int limitNum;
    public int sortType;

    public AvatarDressRequester(@NonNull OnResultListener<List<AvatarDressInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_AVATAR_DRESS;
    }

    @Override
    protected String getTaskId() {
        // The task id is just the op type as text, so every instance of this requester has the
        // same id.
        return getOpType() + "";
    }

    @Override
    protected List<AvatarDressInfo> onDumpData(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when data is missing or not an array, and this method
        // lets it propagate.
        return JsonHelper.toList(response.getJSONArray("data"), AvatarDressInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_type", itemType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("sort_type", sortType);
    }
}
