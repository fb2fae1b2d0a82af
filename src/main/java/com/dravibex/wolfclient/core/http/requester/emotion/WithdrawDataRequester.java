/*
 * Submits withdrawal account details as six string parameters under the withdraw-data operation
 * code and returns no data; every value is copied from a public field into the map when
 * onPutParams runs.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WithdrawDataRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.emotion
 */
public class WithdrawDataRequester extends SimpleHttpRequester<Void> {

    /**
     * All six start as null, and any that are not set before onPutParams are passed to params.put
     * as null, not skipped.
     */
    public String name,bankName,bankId,telId,wxId,payId;

    public WithdrawDataRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType()+"";
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        // No field of the response body is read, so success carries only a null result.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Each key is the snake_case form of its field name, for example bankName goes under
        // "bank_name".
        params.put("name",name);
        params.put("bank_name",bankName);
        params.put("bank_id",bankId);
        params.put("tel_id",telId);
        params.put("wx_id",wxId);
        params.put("pay_id",payId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_WITHDRAW_DATA;
    }
}
