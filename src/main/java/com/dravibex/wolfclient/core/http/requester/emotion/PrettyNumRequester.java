/*
 * Fetches a paged list of PrettyNumInfo entries from the client API under the room-pretty op type.
 * The two public int fields are the only caller input, and onPutParams writes them as limit_begin
 * and limit_num. onDumpData expects the reply's "data" to be a JSON array and maps it with
 * JsonHelper.toList. The URL and op type are fixed, so every instance differs only in its paging
 * values.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.PrettyNumInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrettyNumRequester extends SimpleHttpRequester<List<PrettyNumInfo>> {

    /**
     * Both paging values are passed through as given; unset they are sent as 0, and no range check
     * is made here.
     */
    public int limitBegin;
    public int limitNum;

    public PrettyNumRequester(@NonNull OnResultListener<List<PrettyNumInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type constant rendered as text, so it is identical for all
        // instances of this class.
        return "" + getOpType();
    }

    @Override
    protected List<PrettyNumInfo> onDumpData(JSONObject jsonResult) throws JSONException {
        // A reply whose "data" is absent or an object makes getJSONArray throw JSONException.
        return JsonHelper.toList(jsonResult.getJSONArray("data"), PrettyNumInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_PRETTY;
    }
}
