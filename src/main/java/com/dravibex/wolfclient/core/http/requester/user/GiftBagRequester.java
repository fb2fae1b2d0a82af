/*
 * Fetches a list of GiftBagInfo from a URL and op type that the caller chooses at construction, so
 * one class can target different endpoints that return the same shape. fliterType is the only
 * parameter sent, and the response's "data" array becomes the list.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.entity.GiftBagInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftBagRequester extends SimpleHttpRequester<List<GiftBagInfo>> {
    public int fliterType;
    /**
     * Fixed at construction with no setter, so a new instance is needed to change the endpoint or
     * the op type.
     */
    private String mUrl;
    private int mOptType;

    public GiftBagRequester(String url, int optType, @NonNull OnResultListener<List<GiftBagInfo>> resultListener) {
        super(resultListener);
        mUrl = url;
        mOptType = optType;
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    protected int getOpType() {
        return mOptType;
    }

    @Override
    protected String getTaskId() {
        // Derived from the constructor's optType, so instances built with different op types get
        // different ids.
        return getOpType() + "";
    }

    @Override
    protected List<GiftBagInfo> onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException if "data" is missing or is not an array.
        return JsonHelper.toList(rootObj.getJSONArray("data"), GiftBagInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("fliter_type", fliterType);
    }
}
