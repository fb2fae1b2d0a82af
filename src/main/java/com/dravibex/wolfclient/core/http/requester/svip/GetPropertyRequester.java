/*
 * Sends a CLIENT_API_OPTYPE_S_VIP_PROPERTY request to the client API, passing bannerId under the
 * request key get_type and reading the reply's "data" object as the String result. The caller sets
 * bannerId before onPutParams runs, and getOpType with getTaskId identifies the operation.
 */
package com.dravibex.wolfclient.core.http.requester.svip;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPropertyRequester extends SimpleHttpRequester<String> {
    /**
     * None of the methods here read these codes. They are public so that other code can compare
     * results against them.
     */
    public static int NOT_VIP = 3;
    public static int VIP_OVERDUE = 2;
    public static int ALREADY_GET_ROLE_CARD = 104003;

    public int bannerId;

    public GetPropertyRequester(@NonNull OnResultListener<String> stringOnResultListener) {
        super(stringOnResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected String onDumpData(JSONObject mainJson) throws JSONException {
        // getJSONObject requires "data" to be a JSON object and throws JSONException otherwise,
        // before JsonHelper converts it to String.
        return JsonHelper.toObject(mainJson.getJSONObject("data"), String.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> mapParams) {
        // The key differs from the field name: bannerId is sent as get_type, and as 0 if it was
        // never set.
        mapParams.put("get_type", bannerId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_S_VIP_PROPERTY;
    }
}
