/*
 * Fetches a list of ServiceAreaInfo using a single token parameter. The response's "data" array is
 * handed to JsonHelper.toList with ServiceAreaInfo as the element class.
 */
package com.dravibex.wolfclient.core.http.requester.hall;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.ServiceAreaInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ServiceAreaRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.hall
 * 游戏分区
 */
public class ServiceAreaRequester extends SimpleHttpRequester<List<ServiceAreaInfo>> {

    /**
     * This is sent as the only parameter. A null token is still placed in the map under "token".
     */
    public String token;

    public ServiceAreaRequester(@NonNull OnResultListener<List<ServiceAreaInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Because the task id comes only from the operation code, all instances of this class
        // report the same id.
        return getOpType()+"";
    }

    @Override
    protected List<ServiceAreaInfo> onDumpData(JSONObject body) throws JSONException {
        // Throws JSONException when "data" is missing or is not an array. An empty array is
        // accepted and passed on to JsonHelper.toList as it is.
        return JsonHelper.toList(body.getJSONArray("data"),ServiceAreaInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token",token);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SERVICE_AREA;
    }

}
