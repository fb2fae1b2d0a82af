/*
 * Fetches a list of avatar dress items from the client API. The caller fills the filter and paging
 * fields, onPutParams copies all eight into the parameter map under snake_case keys, and
 * onDumpData turns the reply's data array into DressInfo objects. It uses the same URL and pattern
 * as BackpackRequester, but with a different op type and two extra keys, data_format and item_id.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DressRequester extends SimpleHttpRequester<List<DressInfo>> {

    /**
     * Candidate values for source, matching those in BackpackRequester; onPutParams sends whatever
     * source holds without checking it.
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
     *  数据类型格式
     */
    public int dataFormat;

    /**
     * Sent as item_id; it is 0 when never assigned.
     */
    public int itemId;

    public int source;

    public DressRequester(@NonNull OnResultListener<List<DressInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Derived only from the op type, so all DressRequester instances share one task id.
        return "" + getOpType();
    }

    @Override
    protected List<DressInfo> onDumpData(JSONObject object) throws JSONException {
        return JsonHelper.toList(object.getJSONArray("data"), DressInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_type", itemType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("sort_type", sortType);
        params.put("data_type", dataType);
        params.put("data_format", dataFormat);
        params.put("item_id", itemId);
        params.put("source", source);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_AVATAR_DRESS;
    }
}
