/*
 * Pages through a union's albums. The caller sets union_id plus limit_begin and limit_num, and
 * onPutParams sends the three under the same names. onDumpData turns the reply's data array into
 * SociatyAlbumInfo entries for the listener.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyAlbumInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍  公会相册列表
 */

public class SociatyAlbumListRequester extends SimpleHttpRequester<List<SociatyAlbumInfo>> {

    /**
     * 公会id
     */
    public int union_id;


    /**
     * 从第几个开始
     */
    public int limit_begin;

    /**
     * 每页多少个
     */
    public int limit_num;


    public SociatyAlbumListRequester(@NonNull OnResultListener<List<SociatyAlbumInfo>> listener) {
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
    protected List<SociatyAlbumInfo> onDumpData(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException if data is missing or is not an array, so an absent
        // list is an error rather than an empty result.
        return JsonHelper.toList(response.getJSONArray("data"), SociatyAlbumInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        // The paging values go out as set: limit_begin 20 with limit_num 10 sends exactly those
        // two numbers. Both default to 0.
        urlParams.put("limit_begin", limit_begin);
        urlParams.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ALBUM_LIST;
    }
}
