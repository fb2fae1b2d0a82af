/*
 * Requests the chat room type list from the client API and turns the response's data array into a
 * list of RoomTypeInfo. The caller may set limitNum before the request, because onPutParams reads
 * it when the parameters are built. The task id is the op type as a decimal string.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.RoomTypeInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室分类
 */
public class RoomTypeListRequester extends SimpleHttpRequester<List<RoomTypeInfo>> {

    /**
     * Page size sent as limit_num. The default 0 is replaced by 100, while any nonzero value,
     * negative included, is sent unchanged: 0 gives 100 and 20 gives 20.
     */
    public int limitNum = 0;

    public RoomTypeListRequester(@NonNull OnResultListener<List<RoomTypeInfo>> onResultListener) {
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
    protected List<RoomTypeInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toList(jsonObject.getJSONArray("data"), RoomTypeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_type", 1001);
        // The offset is fixed at 0, so only the first page of types is ever requested.
        params.put("limit_begin", 0);
        params.put("limit_num", limitNum == 0 ? 100 : limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_CONFIG_LIST;
    }

}
