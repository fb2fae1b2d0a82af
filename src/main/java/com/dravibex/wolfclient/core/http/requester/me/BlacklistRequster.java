/*
 * Sends a blacklist request naming one target user and a type code, and ignores any data in the
 * reply. It extends the raw SimpleHttpRequester type, so its listener and parsed result are
 * untyped and onDumpData returns Object.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistRequster extends SimpleHttpRequester {

    public BlacklistRequster(@NonNull OnResultListener listener) {
        super(listener);
    }

    /**
     * onPutParams reads both fields when it is called, so set them before then; any field left
     * unset goes into the map as 0.
     */
    public int toUserId, type;

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, so all instances share the same id.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
        keyValues.put("type", this.type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_BLACKLIST;
    }

    @Override
    protected Object onDumpData(JSONObject dataObj) throws JSONException {
        // Returns null without reading dataObj, so a success carries no parsed value.
        return null;
    }

}
