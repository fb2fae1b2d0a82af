/*
 * Fetches one member's detail within a union. The request carries union_id and from_user_id, and
 * the reply's "data" object is mapped into a SociatyMemberDetail.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberDetail;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会成员详情
 */

public class SociatyMemberDetailRequester extends SimpleHttpRequester<SociatyMemberDetail> {
    // 请求参数
    public int union_id;
    /**
     * Both ids are plain ints copied into the map when onPutParams runs, so set them before the
     * request goes out; any id left unset is sent as 0.
     */
    public int from_user_id;


    public SociatyMemberDetailRequester(@NonNull OnResultListener<SociatyMemberDetail> listener) {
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
    protected SociatyMemberDetail onDumpData(JSONObject object) throws JSONException {
        // Throws JSONException when "data" is not a JSON object, and a missing key counts as that
        // case.
        return JsonHelper.toObject(object.getJSONObject("data"), SociatyMemberDetail.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("from_user_id", from_user_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_MEMBER_INFO;
    }
}
