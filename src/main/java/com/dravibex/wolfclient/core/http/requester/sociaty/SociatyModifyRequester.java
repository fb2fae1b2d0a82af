/*
 * Sends a modify request carrying union_id plus two Strings, type and type_val. No response body
 * is parsed, so the listener gets null on success. The string constants equal request key names
 * used elsewhere in this package.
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
 * 修改公会信息
 */

public class SociatyModifyRequester extends SimpleHttpRequester<Void> {

    /**
     * AVATAR, UNION_NAME and UNION_MANIFESTO match the keys SociatyCreateRequester puts.
     * UNION_AUTO_ADD differs from its constant name, since its value is "auto_add" without the
     * "union_" prefix.
     */
    public static final String AVATAR = "avatar";
    public static final String UNION_NAME = "union_name";
    public static final String UNION_MANIFESTO = "union_manifesto";
    public static final String BG_IMG = "bg_img";
    public static final String UNION_INTRO = "union_intro";
    public static final String UNION_AUTO_ADD = "auto_add";

    // 请求参数
    public int union_id;
    public String type;
    /**
     * type_val is a String, so any value must already be text when it is assigned; an unset type
     * or type_val is put into the map as null.
     */
    public String type_val;

    public SociatyModifyRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("type", type);
        params.put("type_val", type_val);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_MODIFY;
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        return null;
    }
}
