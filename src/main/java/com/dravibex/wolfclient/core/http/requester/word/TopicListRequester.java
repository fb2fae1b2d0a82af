/*
 * Loads a list of WordInfo from the client API's "data" array. limitBegin and limitNum travel as
 * limit_begin and limit_num through onPutParams. The other overrides supply the shared client URL
 * and a task id built from the op type.
 */
package com.dravibex.wolfclient.core.http.requester.word;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListRequester extends SimpleHttpRequester<List<WordInfo>> {

    /**
     * Both default to 0 and are sent as they are.
     */
    public int limitBegin;
    public int limitNum;

    public TopicListRequester(@NonNull OnResultListener<List<WordInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, shared by all instances.
        return "" + getOpType();
    }

    @Override
    protected List<WordInfo> onDumpData(JSONObject jo) throws JSONException {
        // Throws JSONException when "data" is missing or not an array.
        return JsonHelper.toList(jo.getJSONArray("data"), WordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_TOPIC_LIST;
    }
}
