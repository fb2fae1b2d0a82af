/*
 * Adds, replaces or deletes a photo-wall picture through the client API. type picks the action.
 * photoId and fileName are always sent along with it, as photo_id and file_name, even when an
 * action uses only one of them. The Void result gives the listener only success or failure.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo wall operation: 1 adds fileName, 2 replaces photoId with fileName, 3 deletes photoId.
 */
public class EmotionPhotoWallOpRequester extends SimpleHttpRequester<Void> {

    /**
     * 1 添加，2 替换，3 删除
     */
    public int type;

    /**
     * 照片ID
     */
    public int photoId;

    /**
     * 上传后服务端的文件名
     */
    public String fileName;

    public EmotionPhotoWallOpRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("type", type);
        params.put("photo_id", photoId);
        // fileName is a String with no default, so the map gets null when it was never set, for
        // example for a delete (type 3).
        params.put("file_name", fileName);
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // The answer carries no data beyond its result.
        return null;
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_PHOTO_WALL_OP;
    }
}
