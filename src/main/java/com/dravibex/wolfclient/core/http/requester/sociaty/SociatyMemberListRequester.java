/*
 * Requests a union's members, with union_id, union_title, search_key, limit_begin and limit_num
 * all sent on every call, whether set or not. The reply's "data" object is mapped into a single
 * SociatyMemberInfo, not a list. Six int constants are declared alongside the request fields.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会成员列表
 */

public class SociatyMemberListRequester extends SimpleHttpRequester<SociatyMemberInfo> {

    /**
     * 0 is also the default of an unset int, so a requester whose union_title is never assigned
     * sends the same value as BUT_SELF_ALL.
     */
    public static final int BUT_SELF_ALL = 0;
    public static final int ALL = 1;
    /**
     * The codes are not declared in numeric order: COMMON is 100, CHAIRMAN 101, VICE_CHAIRMAN 102
     * and ELITE 103.
     */
    public static final int CHAIRMAN = 101;
    public static final int COMMON = 100;
    public static final int VICE_CHAIRMAN = 102;
    public static final int ELITE = 103;

    // 请求参数
    public int union_id;
    public int union_title;
    public String search_key;
    public int limit_begin;
    public int limit_num;


    public SociatyMemberListRequester(@NonNull OnResultListener<SociatyMemberInfo> listener) {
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
    protected SociatyMemberInfo onDumpData(JSONObject object) throws JSONException {
        // "data" is read with getJSONObject, so an array in that slot throws JSONException.
        return JsonHelper.toObject(object.getJSONObject("data"), SociatyMemberInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("union_title", union_title);
        params.put("search_key", search_key);
        params.put("limit_begin", limit_begin);
        params.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_MEMBER_LIST;
    }
}
