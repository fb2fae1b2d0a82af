/*
 * Asks the client API for the chips-shop op type with one debrisItemId and a paging window, and
 * parses the reply's data object into a single ChipsInfo. The fields are read only when the base
 * class calls onPutParams, so they must be assigned before the request is built.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.ChipsInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChipsRequester extends SimpleHttpRequester<ChipsInfo> {

    /**
     * 碎片道具ID
     */
    public int debrisItemId;

    /**
     * 开始位置
     */
    public int limitBegin;

    /**
     * 单次数量
     */
    public int limitNum;


    public ChipsRequester(@NonNull OnResultListener<ChipsInfo> resultListener) {
        super(resultListener);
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
    protected ChipsInfo onDumpData(JSONObject object) throws JSONException {
        // Unlike the list requesters, data here must be a JSON object; an array or a missing key
        // makes getJSONObject throw JSONException.
        return JsonHelper.toObject(object.getJSONObject("data"), ChipsInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Integer fields go in unchanged, so limitBegin 0 and limitNum 20 send limit_begin=0 and
        // limit_num=20.
        params.put("debris_item_id", debrisItemId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_CHIPS_SHOP;
    }
}
