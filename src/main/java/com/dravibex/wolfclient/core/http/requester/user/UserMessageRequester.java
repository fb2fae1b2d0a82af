/*
 * Fetches a list of UserMessageInfo from the client API and parses it from the response's "data"
 * array. The caller sets filterType, limitBegin and limitNum, and onPutParams copies them into the
 * request map. The remaining overrides give SimpleHttpRequester the shared client URL and a task
 * id built from the op type.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageRequester extends SimpleHttpRequester<List<UserMessageInfo>> {

    /**
     * Sent as filter_type. It is read only when onPutParams runs, so set it before then; if left
     * unset it goes out as 0.
     */
    public int filterType;
    /**
     * Sent unchanged as limit_begin and limit_num; both default to 0.
     */
    public int limitBegin;
    public int limitNum;

    public UserMessageRequester(@NonNull OnResultListener<List<UserMessageInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // Turns the op type into its decimal text, so every instance of this class shares one task
        // id.
        return "" + getOpType();
    }

    @Override
    protected List<UserMessageInfo> onDumpData(JSONObject jo) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array, so such a
        // reply fails parsing rather than giving an empty list.
        return JsonHelper.toList(jo.getJSONArray("data"), UserMessageInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("filter_type", filterType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_USER_MSG;
    }
}
