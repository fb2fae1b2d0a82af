/*
 * Reads a page of lovers-avatar detail. The caller sets type, itemId and the window limitBegin and
 * limitNum, and onPutParams sends them. onDumpData then turns the answer's "data" object into a
 * LoversDetailInfo with JsonHelper. Paging works by offset and count, so with limitBegin 0 and
 * limitNum 20 the next page is limitBegin 20 and limitNum 20.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.LoversDetailInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the purchase detail of a lovers avatar (type 2 of the lovers avatar operation).
 */
public class LoversDetailRequester extends SimpleHttpRequester<LoversDetailInfo> {

    /**
     * 2：购买详情
     */
    public int type;

    /**
     * 道具ID
     */
    public int itemId;

    /**
     * 开始位置
     */
    public int limitBegin;

    /**
     * 单次数量
     */
    public int limitNum;

    public LoversDetailRequester(@NonNull OnResultListener<LoversDetailInfo> listener) {
        super(listener);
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
    protected void onPutParams(Map<String, Object> params) {
        // type defaults to 0, so the caller has to set the detail type explicitly.
        params.put("type", type);
        params.put("item_id", itemId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    /**
     * A missing or non-object "data" makes getJSONObject throw JSONException out of this method
     * instead of returning null.
     */
    @Override
    protected LoversDetailInfo onDumpData(JSONObject object) throws JSONException {
        // "data" must be a JSON object.
        return JsonHelper.toObject(object.getJSONObject("data"), LoversDetailInfo.class);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_LOVERS_AVATAR;
    }
}
