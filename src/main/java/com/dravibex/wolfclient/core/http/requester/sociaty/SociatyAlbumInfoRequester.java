/*
 * Loads the photo details of one union album. The union_id and album_id set by the caller become
 * request parameters, and onDumpData parses the reply's data object into a SociatyAlbumInfo for
 * the listener.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyAlbumInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍  公会相册图片信息
 */

public class SociatyAlbumInfoRequester extends SimpleHttpRequester<SociatyAlbumInfo> {


    /**
     * 公会id
     */
    public int union_id;
    /**
     * 相册id
     */
    public int album_id;


    public SociatyAlbumInfoRequester(@NonNull OnResultListener<SociatyAlbumInfo> listener) {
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
    protected SociatyAlbumInfo onDumpData(JSONObject response) throws JSONException {
        // Throws JSONException when data is absent or is not a JSON object, so parsing stops
        // before toObject.
        JSONObject jsonObject = response.getJSONObject("data");
        // The album list request uses this same SociatyAlbumInfo type for each of its items.
        return JsonHelper.toObject(jsonObject, SociatyAlbumInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        // The values are read when the parameters are built, so set both fields before the request
        // runs.
        urlParams.put("album_id", album_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ALBUM_INFO;
    }
}
