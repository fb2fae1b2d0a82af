/*
 * Creates a union photo album. The caller sets union_id, album_name, cover and album_id, and
 * onPutParams sends all four. onDumpData reads the reply's data object into an AlbumCreateInfo
 * that is handed to the listener.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumCreateInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍  公会相册创建
 */

public class SociatyAlbumCreateRequester extends SimpleHttpRequester<AlbumCreateInfo> {

    /**
     * 	公会id
     */
    public int union_id;

    /**
     * 相册名字
     */
    public String album_name;


    /**
     * 相册封面
     */
    public String cover;

    /**
     * 相册id
     */
    public int album_id;


    public SociatyAlbumCreateRequester(@NonNull OnResultListener<AlbumCreateInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text, shared by every instance.
        return getOpType() + "";
    }

    @Override
    protected AlbumCreateInfo onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object, so a reply
        // carrying an array or null there fails instead of producing an empty AlbumCreateInfo.
        JSONObject jsonObject = response.getJSONObject("data");
        return JsonHelper.toObject(jsonObject, AlbumCreateInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        urlParams.put("album_name", album_name);
        urlParams.put("cover", cover);
        // album_id is sent even for a create; if left unset it goes out as 0.
        urlParams.put("album_id", album_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ALBUM_CREATE;
    }
}
