/*
 * Fetches the list of union types from the client API and maps the reply's "data" array to
 * SociatyTypeInfo items. It has no fields to fill, so a new instance needs no setup before use.
 * getOpType selects the operation and getTaskId reuses that code as text.
 */
package com.dravibex.wolfclient.core.http.requester.sociaty;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyTypeInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取家族类型
 */
public class SociatyTypeRequester extends SimpleHttpRequester<List<SociatyTypeInfo>> {



    public SociatyTypeRequester(@NonNull OnResultListener<List<SociatyTypeInfo>> listener) {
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
    protected List<SociatyTypeInfo> onDumpData(JSONObject mainJson) throws JSONException {
        // getJSONArray throws JSONException if "data" is not present as an array.
        return JsonHelper.toList(mainJson.getJSONArray("data"), SociatyTypeInfo.class);
    }

    /**
     * Left empty because this request adds no parameters of its own.
     */
    @Override
    protected void onPutParams(Map<String, Object> mapParams) {

    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_TYPE;
    }
}
