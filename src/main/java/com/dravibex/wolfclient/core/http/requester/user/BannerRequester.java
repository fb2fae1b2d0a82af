/*
 * Loads a list of BannerInfo from the client API under the banner op type, sending bannerType as
 * its one parameter. onPutParams writes that field into the parameter map under "banner_type", and
 * onDumpData maps each element of the response's "data" array onto a BannerInfo.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequester extends SimpleHttpRequester<List<BannerInfo>> {
    /**
     * Read only when onPutParams runs; if the caller never sets it, it goes out as 0.
     */
    public int bannerType;

    public BannerRequester(@NonNull OnResultListener<List<BannerInfo>> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_BANNER;
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, the same for every instance.
        return getOpType() + "";
    }

    @Override
    protected List<BannerInfo> onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException if "data" is absent or is not an array.
        return JsonHelper.toList(rootObj.getJSONArray("data"), BannerInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("banner_type", bannerType);
    }
}
