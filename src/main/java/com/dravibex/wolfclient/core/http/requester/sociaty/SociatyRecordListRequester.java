/*
 * Lists a union's records, page by page. union_id, type, limit_begin and limit_num are sent, and
 * the reply's "data" array becomes a list of SociatyRecordInfo. PENDING and APPLIED are declared
 * as 1 and 2 alongside the int type field.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRecordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会审核记录
 */

public class SociatyRecordListRequester extends SimpleHttpRequester<List<SociatyRecordInfo>> {

    /**
     * Neither constant is 0, so a requester whose type is never assigned sends 0, which matches
     * neither.
     */
    public static final int PENDING = 1;
    public static final int APPLIED = 2;

    // 请求参数
    public int union_id;
    public int type;
    public int limit_begin;
    /**
     * Paging fields default to 0, so the caller must set limit_num for any value other than 0 to
     * be sent.
     */
    public int limit_num;


    public SociatyRecordListRequester(@NonNull OnResultListener<List<SociatyRecordInfo>> listener) {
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
    protected List<SociatyRecordInfo> onDumpData(JSONObject object) throws JSONException {
        // getJSONArray throws JSONException if "data" is absent or is not an array, so an empty
        // result must still arrive as an array to parse.
        return JsonHelper.toList(object.getJSONArray("data"), SociatyRecordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("union_id", union_id);
        params.put("type", type);
        params.put("limit_begin", limit_begin);
        params.put("limit_num", limit_num);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_RECORD_LIST;
    }
}
