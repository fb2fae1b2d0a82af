/*
 * Requests a page of lovers avatar entries from the client API, filtered by type, item id and data
 * type, and parses the reply's data array into LoversDressInfo objects. It shares that entity type
 * and the URL with LoversFigureRequester. Only the op type and the type and item_id parameters
 * tell the two apart.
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

public class LoversAvatarRequester extends SimpleHttpRequester<List<LoversDressInfo>> {

    /**
     * 类型
     */
    public int type;

    /**
     *  道具ID
     */
    public int itemId;

    /**
     *  开始位置
     */
    public int limitBegin;

    /**
     *  单次数量
     */
    public int limitNum;

    /**
     *  数据类型
     */
    public int dataType;

    public LoversAvatarRequester(@NonNull OnResultListener<List<LoversDressInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Every instance gets the same task id, taken from the op type.
        return "" + getOpType();
    }

    @Override
    protected List<LoversDressInfo> onDumpData(JSONObject object) throws JSONException {
        return JsonHelper.toList(object.getJSONArray("data"), LoversDressInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All five fields are sent every time, including zeros for any the caller never set, so an
        // unset itemId goes out as item_id=0.
        params.put("type", type);
        params.put("item_id", itemId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("data_type", dataType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_LOVERS_AVATAR;
    }
}
