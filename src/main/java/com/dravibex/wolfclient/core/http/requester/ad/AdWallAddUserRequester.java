/*
 * Sends a user id and the device IMEI to a fixed address, with operation type 0 and task id "0",
 * and does not parse the response.
 */
package com.dravibex.wolfclient.core.http.requester.ad;

import android.support.annotation.NonNull;

import com.dravibex.library.util.common.AppHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWallAddUserRequester extends SimpleHttpRequester<Void> {
    public int userId;

    public AdWallAddUserRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Keys "u" and "d" carry userId and the IMEI, both read when the parameters are built;
        // userId is 0 unless the caller set it.
        params.put("u", userId);
        params.put("d", AppHelper.getIMEI(AppApplication.getInstance()));
    }

    @Override
    protected int getOpType() {
        return 0;
    }

    @Override
    protected String getTaskId() {
        return "0";
    }

    @Override
    protected String getUrl() {
        return "http://www.qianke360.cn/qkserv/usersyn";
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
