/*
 * Requests a page of lovers figure entries from the client API and parses the reply's data array
 * into LoversDressInfo objects, the same type LoversAvatarRequester returns. Only paging and data
 * type are sent. The op type is what separates this request from the avatar one.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoversFigureRequester extends SimpleHttpRequester<List<LoversDressInfo>> {

    /**
     * 开始位置
     */
    public int limitBegin;

    /**
     * 单次数量
     */
    public int limitNum;

    /**
     * 数据类型
     */
    public int dataType;

    public LoversFigureRequester(@NonNull OnResultListener<List<LoversDressInfo>> resultListener) {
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
    protected List<LoversDressInfo> onDumpData(JSONObject object) throws JSONException {
        // getJSONArray throws JSONException if data is absent or not an array, so an empty page
        // must arrive as an empty array.
        return JsonHelper.toList(object.getJSONArray("data"), LoversDressInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The fields are read at call time, so set them before the base class builds the params.
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("data_type", dataType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_LOVERS_FIGURE;
    }
}
