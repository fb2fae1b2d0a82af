/*
 * Fetches the SVip price options from the pay API for one cfgType and parses the reply's data
 * array into BackpackDiamondInfo objects, the same entity BackpackDiamondRequester uses. The two
 * pay-API requesters share URL and parser. They differ in op type and in this class sending
 * cfg_type.
 */
package com.dravibex.wolfclient.core.http.requester.backpack;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取SVip价格配置
 */
public class SVipPriceRequester extends SimpleHttpRequester<List<BackpackDiamondInfo>> {

    /**
     *  开通类型
     */
    public int cfgType;

    public SVipPriceRequester(@NonNull OnResultListener<List<BackpackDiamondInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<BackpackDiamondInfo> onDumpData(JSONObject object) throws JSONException {
        // A reply without a data array makes getJSONArray throw JSONException rather than return
        // an empty list.
        return JsonHelper.toList(object.getJSONArray("data"), BackpackDiamondInfo.class);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.PAY_API_OPTYPE_BUY_SVIP;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // cfgType defaults to 0 and is sent as-is, so an unset field still sends cfg_type=0.
        params.put("cfg_type", cfgType);
    }
}
