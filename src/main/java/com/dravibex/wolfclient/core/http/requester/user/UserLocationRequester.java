/*
 * Reports the user's position to the client API: two doubles for the coordinates and three strings
 * for city, district and address, all copied into the map under keys that follow the field names.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户定位
 */

public class UserLocationRequester extends SimpleHttpRequester<Void> {

    /**
     * Coordinates default to 0.0 and the strings to null, so a partly filled instance still puts
     * all five keys into the map.
     */
    public double lontitude;
    public double latitude;
    public String city;
    public String district;
    public String address;

    public UserLocationRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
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
    protected void onPutParams(Map<String, Object> map) {
        map.put("lontitude", lontitude);
        map.put("latitude", latitude);
        map.put("city", city);
        map.put("district", district);
        map.put("address", address);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_LOCATION;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // The reply is not parsed; Void admits only null.
        return null;
    }
}
