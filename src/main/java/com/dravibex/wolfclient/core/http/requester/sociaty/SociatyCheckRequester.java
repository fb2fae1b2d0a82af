/*
 * Checks a value before a union is created. The caller picks data_key from the two DATA_KEY
 * constants and sets data_val and union_id. onPutParams sends all three, and onDumpData returns
 * null for the Void result.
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
 * 功能: 创建公会检测
 */

public class SociatyCheckRequester extends SimpleHttpRequester<Void> {

    /**
     * These are the accepted values for data_key: a union name check or a room creation check,
     * sent as these literal strings.
     */
    public static final String DATA_KEY_UNION_NAME = "union_name";
    public static final String DATA_KEY_CREATE_ROOM = "create_room";


    /**
     * 用来检测的类型  union_name（公会名称） create_room（房间）
     */
    public String data_key;

    /**
     * 与data_key对应的值
     */
    public String data_val;

    /**
     * 公会id
     */
    public int union_id;

    public SociatyCheckRequester(@NonNull OnResultListener<Void> listener) {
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
    protected void onPutParams(Map<String, Object> urlParams) {
        // data_key is not validated here, so any string is sent as is, or null if unset.
        urlParams.put("data_key", data_key);
        urlParams.put("data_val", data_val);
        // union_id goes out with the check as well, as 0 when unset.
        urlParams.put("union_id", union_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_CHECK;
    }

    @Override
    protected Void onDumpData(JSONObject responseObj) throws JSONException {
        return null;
    }
}
