/*
 * Retrieves a single WordInfo, mapped from the client API's "data" object, with no caller-set
 * inputs. The overrides give SimpleHttpRequester the shared client URL, a task id taken from the
 * op type, and an empty parameter contribution.
 */
package com.dravibex.wolfclient.core.http.requester.word;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordHomeGetRequester extends SimpleHttpRequester<WordInfo> {

    public WordHomeGetRequester(@NonNull OnResultListener<WordInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text; all instances share it.
        return "" + getOpType();
    }

    @Override
    protected WordInfo onDumpData(JSONObject jo) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or not an object.
        return JsonHelper.toObject(jo.getJSONObject("data"), WordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {}

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_HOME_GET;
    }
}
