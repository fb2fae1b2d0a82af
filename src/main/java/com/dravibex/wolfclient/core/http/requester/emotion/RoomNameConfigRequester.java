/*
 * Fetches the configured room-name entries from the client API's config-list op type as
 * EmotionConfigInfo objects. Only item_type_ex and limitNum come from the caller, and onPutParams
 * fixes item_type and limit_begin itself. onDumpData converts the reply's "data" array with
 * JsonHelper.toList.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomNameConfigRequester extends SimpleHttpRequester<List<EmotionConfigInfo>> {

    /**
     * item_type_ex is sent unchanged, while limitNum passes through the zero check in onPutParams
     * before it is sent.
     */
    public int item_type_ex;
    public int limitNum;

    public RoomNameConfigRequester(@NonNull OnResultListener<List<EmotionConfigInfo>> onResultListener) {
        super(onResultListener);

        // Starting at 0 means a caller who never sets limitNum gets the 100-row request built in
        // onPutParams.
        limitNum = 0;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, shared by every request made against the config-list
        // op type.
        return getOpType() + "";
    }

    @Override
    protected List<EmotionConfigInfo> onDumpData(JSONObject jsonResult) throws JSONException {
        // A missing or non-array "data" value makes getJSONArray throw JSONException.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), EmotionConfigInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        //房间命名CODE 2001
        params.put("item_type", 2001);
        params.put("item_type_ex", item_type_ex);
        // limit_begin is always 0, so only the first rows are requested. With limitNum set to 30
        // the map gets limit_num 30, and with -5 it gets -5, because only exactly 0 is replaced by
        // 100.
        params.put("limit_begin", 0);
        // 0 表示未设置，默认取 100 条
        params.put("limit_num", limitNum == 0 ? 100 : limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_CONFIG_LIST;
    }
}
