/*
 * Fetches a list of AdInfo from the client API under the ad op type and sends no request
 * parameters of its own. Each override supplies one piece of the request: the endpoint URL, the op
 * type, a task id derived from the op type, and the parsing of the response's "data" array into
 * the list.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester extends SimpleHttpRequester<List<AdInfo>> {
    public AdRequester(@NonNull OnResultListener<List<AdInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_AD;
    }

    @Override
    protected String getTaskId() {
        // The op type is turned into a string by concatenation, so the id is the same for every
        // instance.
        return getOpType() + "";
    }

    @Override
    protected List<AdInfo> onDumpData(JSONObject rootObj) throws JSONException {
        // A missing or non-array "data" field makes getJSONArray throw JSONException rather than
        // yield an empty list.
        return JsonHelper.toList(rootObj.getJSONArray("data"), AdInfo.class);
    }

    /**
     * Adds nothing to the map, so the ad request carries no parameters of its own.
     */
    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {

    }
}
