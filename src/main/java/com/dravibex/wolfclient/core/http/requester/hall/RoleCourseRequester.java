/*
 * Requests a single RoleCourseInfo, sending only a token. The result object is built from the
 * response's "data" object through JsonHelper.toObject.
 */
package com.dravibex.wolfclient.core.http.requester.hall;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.room.RoleCourseInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RoleCourseRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.hall
 */
public class RoleCourseRequester extends SimpleHttpRequester<RoleCourseInfo> {

    /**
     * This is the only parameter and is sent under "token". If left null, it is still put into the
     * map as null.
     */
    public String token;
    public RoleCourseRequester(@NonNull OnResultListener<RoleCourseInfo> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the operation code rendered as decimal text.
        return getOpType()+"";
    }

    @Override
    protected RoleCourseInfo onDumpData(JSONObject body) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or is not a JSON object, so an
        // array or null there fails parsing instead of yielding an empty RoleCourseInfo.
        return JsonHelper.toObject(body.getJSONObject("data"),RoleCourseInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token",token);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_ROLE_COURSE;
    }
}
