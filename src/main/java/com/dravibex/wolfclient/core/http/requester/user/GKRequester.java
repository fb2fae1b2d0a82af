/*
 * Sends location details (IP address, coordinates, province and city) to the GK URL rather than
 * the client API URL, and parses the response's "data" object into a single GKInfo. Callers fill
 * the public fields first. onPutParams then copies all five fields into the parameter map, and
 * getOpType supplies the op type that the task id is built from.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.GKInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GKRequester extends SimpleHttpRequester<GKInfo> {
    /**
     * The doubles are boxed into the map as Double, and coordinates that are never set go out as
     * 0.0.
     */
    public double latitude;
    public double longitude;
    /**
     * String fields that are never set are passed to put as null.
     */
    public String ipAddress;
    public String province;
    public String city;

    public GKRequester(@NonNull OnResultListener<GKInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getGKUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected GKInfo onDumpData(JSONObject rootObj) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), GKInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("ip_address", ipAddress);
        paramsMap.put("longitude", longitude);
        paramsMap.put("latitude", latitude);
        paramsMap.put("province", province);
        paramsMap.put("city", city);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.GK_API_OPTYPE_INFO;
    }
}
