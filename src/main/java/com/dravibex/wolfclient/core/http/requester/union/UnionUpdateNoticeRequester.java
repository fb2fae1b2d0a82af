/*
 * Asks the client API to replace a union's notice. The caller fills unionId and unionNotice,
 * onPutParams copies them under the society keys, and the reply body is ignored.
 */
package com.dravibex.wolfclient.core.http.requester.union;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionUpdateNoticeRequester extends SimpleHttpRequester<Void> {

    /**
     * Both fields are read when onPutParams runs, so set them first; if left unset they go out as
     * 0 and null.
     */
    public int unionId;
    public String unionNotice;

    public UnionUpdateNoticeRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Prefixing "" turns the constant op type into its decimal string, so every instance
        // shares one task id.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("society_id", unionId);
        map.put("society_notice", unionNotice);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_UPDATE_NOTICE;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
