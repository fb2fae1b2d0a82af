/*
 * Requests a page of backpack goods from the client API and parses the reply's data array into
 * BackpackGoodInfo items. Callers set the public fields first. The base SimpleHttpRequester then
 * calls onPutParams to copy them into the request and onDumpData to parse the result.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BackpackRequester extends SimpleHttpRequester<List<BackpackGoodInfo>> {

    /**
     * Candidate values for source; nothing here checks that source holds one of them.
     */
    public static final int SOURCE_OLD = 0;
    public static final int SOURCE_UNION = 1;

    /**
     * 类型
     */
    public int itemType;

    /**
     * 	开始位置
     */
    public int limitBegin;

    /**
     * 单次数量
     */
    public int limitNum;

    /**
     * 排序类型
     */
    public int sortType;

    /**
     * 数据类型
     */
    public int dataType;

    /**
     * Sent as the source parameter; if never set it stays 0, which equals SOURCE_OLD.
     */
    public int source;

    public BackpackRequester(@NonNull OnResultListener<List<BackpackGoodInfo>> resultListener) {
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
    protected List<BackpackGoodInfo> onDumpData(JSONObject object) throws JSONException {
        // getJSONArray throws JSONException when data is missing or is not an array, so such a
        // reply fails parsing instead of yielding an empty list.
        return JsonHelper.toList(object.getJSONArray("data"), BackpackGoodInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_type", itemType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("sort_type", sortType);
        params.put("data_type", dataType);
        params.put("source", source);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_BACKPACK_GOODS;
    }
}
