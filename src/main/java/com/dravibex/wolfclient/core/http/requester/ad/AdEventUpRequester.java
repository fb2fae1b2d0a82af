/*
 * Sends a request with no parameters to a URL the caller supplies, with operation type 0 and task
 * id "0", and takes no data from the response.
 */
package com.dravibex.wolfclient.core.http.requester.ad;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventUpRequester extends SimpleHttpRequester<Void> {
    /**
     * The field is public and getUrl reads it on each call, so changing it after construction
     * changes where later requests go.
     */
    public String url;

    public AdEventUpRequester(@NonNull OnResultListener<Void> listener, String url) {
        super(listener);
        this.url = url;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected int getOpType() {
        return 0;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }

    @Override
    protected String getTaskId() {
        return "0";
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
