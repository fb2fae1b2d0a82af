/*
 * Fetches a page of records for one union album. The union_id, album_id, limit_begin and limit_num
 * set by the caller become the four request parameters. onDumpData maps the reply's data array to
 * AlbumRecordInfo items for the listener.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumRecordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍  公会相册记录
 */

public class SociatyAlbumRecordRequester extends SimpleHttpRequester<List<AlbumRecordInfo>> {


    /**
     * 	公会id
     */
    public int union_id;

    /**
     * 	相册id
     */
    public int album_id;

    /**
     *  从第几个开始
     */
    public int limit_begin;


    /**
     * 每页多少条
     */
    public int limit_num;


    public SociatyAlbumRecordRequester(@NonNull OnResultListener<List<AlbumRecordInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, so every instance of this class shares it.
        return getOpType() + "";
    }

    @Override
    protected List<AlbumRecordInfo> onDumpData(JSONObject response) throws JSONException {
        // A reply without a data array makes getJSONArray throw JSONException, so no partial list
        // is returned.
        return JsonHelper.toList(response.getJSONArray("data"), AlbumRecordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        urlParams.put("album_id", album_id);
        // The paging pair is sent unchanged; with both left at 0, the request asks for a limit_num
        // of 0.
        urlParams.put("limit_begin", limit_begin);
        urlParams.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ALBUM_RECORD;
    }
}
