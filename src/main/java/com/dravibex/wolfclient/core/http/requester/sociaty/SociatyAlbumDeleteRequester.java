/*
 * Deletes a whole union album. The caller sets union_id and album_id, and onPutParams sends them.
 * onDumpData returns null because the Void result carries no data.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍  公会相册删除
 */

public class SociatyAlbumDeleteRequester extends SimpleHttpRequester<Void> {


    /**
     * 	公会id
     */
    public int union_id;

    /**
     * 相册id
     */
    public int album_id;


    public SociatyAlbumDeleteRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a string, identical for all instances of this class.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        // Both ids default to 0 when the caller leaves them unset, and they are sent that way.
        urlParams.put("album_id", album_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ALBUM_DELETE;
    }

    @Override
    protected Void onDumpData(JSONObject responseObj) throws JSONException {
        return null;
    }
}
