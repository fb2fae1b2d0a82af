/*
 * Fetches a page of moods for one user, also passing union_id, and maps the reply's "data" array
 * into NewMoodInfo objects. The paging and user fields are plain public ints that onPutParams
 * reads, so whatever they hold when the parameters are built goes into the map, with 0 for any
 * left unset.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：拉取心情列表 （个人动态列表）
 */

public class MoodListRequester extends SimpleHttpRequester<List<NewMoodInfo>> {
    public int toUserId, limitBegin, limitNum;
    /**
     * The field name matches its key, union_id, directly; it defaults to 0 when not assigned.
     */
    public int union_id;

    public MoodListRequester(@NonNull OnResultListener<List<NewMoodInfo>> listener) {
        super(listener);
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
    protected List<NewMoodInfo> onDumpData(JSONObject dataObj) throws JSONException {
        // Throws JSONException if "data" is absent or is not an array; an array of two objects
        // gives a two-element list.
        return JsonHelper.toList(dataObj.getJSONArray("data"), NewMoodInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("to_user_id", this.toUserId);
        keyValues.put("limit_begin", this.limitBegin);
        keyValues.put("limit_num", this.limitNum);
        keyValues.put("union_id", this.union_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_MOOD_LIST;
    }

}
