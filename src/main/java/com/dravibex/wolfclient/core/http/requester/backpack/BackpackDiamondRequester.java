/*
 * Builds a pay-API request under the diamond-purchase op type and parses the reply's data array
 * into BackpackDiamondInfo objects for the listener given at construction. The base
 * SimpleHttpRequester drives the calls, and this class supplies only the URL, task id, op type, an
 * empty parameter set and the parser.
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

public class BackpackDiamondRequester extends SimpleHttpRequester<List<BackpackDiamondInfo>> {

    public BackpackDiamondRequester(@NonNull OnResultListener<List<BackpackDiamondInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The id is just the op type written in decimal, so every instance of this class shares
        // one task id.
        return "" + getOpType();
    }

    @Override
    protected List<BackpackDiamondInfo> onDumpData(JSONObject object) throws JSONException {
        return JsonHelper.toList(object.getJSONArray("data"), BackpackDiamondInfo.class);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.PAY_API_OPTYPE_BUY_DIAMOND_TWO;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
