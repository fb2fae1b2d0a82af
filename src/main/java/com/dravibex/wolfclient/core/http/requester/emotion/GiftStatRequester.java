/*
 * Requests gift statistics from the client API and turns the reply into a list of GiftStatInfo.
 * Callers set the four public int fields, and onPutParams copies them into the parameter map under
 * snake_case keys. onDumpData reads the "data" array of the JSON result and converts it with
 * JsonHelper.toList. The URL, task id and op type come from fixed config values, so every instance
 * targets the same operation.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.GiftStatInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftStatRequester extends SimpleHttpRequester<List<GiftStatInfo>> {

    /**
     * None of the four fields is checked or defaulted here, so any field left unset is put into
     * the map as the int default 0.
     */
    public int fromUserId;
    public int itemId;
    public int limitBegin;
    public int limitNum;

    public GiftStatRequester(@NonNull OnResultListener<List<GiftStatInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Concatenation with the empty string gives the decimal text of the op type constant, so
        // every GiftStatRequester produces the same task id.
        return "" + getOpType();
    }

    @Override
    protected List<GiftStatInfo> onDumpData(JSONObject jsonResult) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array, so such a
        // reply fails here instead of yielding an empty list.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), GiftStatInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("from_user_id", fromUserId);
        params.put("item_id", itemId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_GIFT_STAT;
    }
}
