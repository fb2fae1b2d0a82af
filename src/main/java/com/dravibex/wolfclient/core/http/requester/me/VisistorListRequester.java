/*
 * Fetches a page of VisistorInfo entries: limitBegin and limitNum are the only parameters, and the
 * reply's "data" array becomes the list. No user id is put into the map, so this class does not
 * choose whose list comes back.
 */
package com.dravibex.wolfclient.core.http.requester.me;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.friend.VisistorInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：我访问的人列表
 */

public class VisistorListRequester extends SimpleHttpRequester<List<VisistorInfo>> {
    /**
     * Both go in unchanged with no bounds check, so a negative or zero limitNum reaches the map as
     * given.
     */
    public int limitBegin, limitNum;

    public VisistorListRequester(@NonNull OnResultListener<List<VisistorInfo>> listener) {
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
    protected List<VisistorInfo> onDumpData(JSONObject dataObj) throws JSONException {
        // Throws JSONException if "data" is absent or is not an array; an array of three objects
        // gives three VisistorInfo entries.
        return JsonHelper.toList(dataObj.getJSONArray("data"), VisistorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> keyValues) {
        keyValues.put("limit_begin", this.limitBegin);
        keyValues.put("limit_num", this.limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_VISISTOR_LIST;
    }

}
