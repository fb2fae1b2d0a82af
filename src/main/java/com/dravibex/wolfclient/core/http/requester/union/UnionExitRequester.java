/*
 * Sends only society_id under the union-exit operation code and returns no data.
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

/**
 * @ClassName: UnionExitRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.union
 */
public class UnionExitRequester extends SimpleHttpRequester<Void> {

    /**
     * The parameter map is built the same way as UnionDissolveRequester's, and it goes out as 0 if
     * never set.
     */
    public int societyId;

    public UnionExitRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The operation code is rendered as decimal text for the task id.
        return getOpType()+"";
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        // No field of the body is used, and null is returned.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("society_id",societyId);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_UNION_EXIT;
    }
}
