/*
 * Transfers union leadership or changes a member's role. The caller sets union_id, from_user_id
 * and one of the CHANGE_TYPE constants, and onPutParams sends the three. onDumpData returns null
 * because the Void result carries nothing.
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
 * 功能: 会长转让及成员职位变更接口
 */

public class SociatyAttornRequester extends SimpleHttpRequester<Void> {

    /**
     * 操作类型(1转让会长,2副会长,3精英会员,4普通会员,5踢出公会)
     */
    public static final int CHANGE_TYPE_ATTORN = 1;
    /**
     * These values go into type unchanged; the class does not check that type lies between 1 and
     * 5.
     */
    public static final int CHANGE_TYPE_VICE = 2;
    public static final int CHANGE_TYPE_ELITE = 3;
    public static final int CHANGE_TYPE_COMMON = 4;
    public static final int CHANGE_TYPE_KILL_OFF = 5;

    /**
     * 公会id
     */
    public int union_id;

    /**
     * 操作用户id
     */
    public int from_user_id;

    /**
     * 操作的类型
     */
    public int type;


    public SociatyAttornRequester(@NonNull OnResultListener<Void> listener) {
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
        urlParams.put("union_id", union_id);
        urlParams.put("from_user_id", from_user_id);
        // type is sent unchecked; if left unset it goes out as 0, which matches none of the
        // constants.
        urlParams.put("type", type);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_ATTORN;
    }

    @Override
    protected Void onDumpData(JSONObject responseObj) throws JSONException {
        // Null fills the Void result, and the reply is not read here.
        return null;
    }
}
