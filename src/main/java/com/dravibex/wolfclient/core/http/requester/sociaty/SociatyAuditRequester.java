/*
 * Approves or rejects union applications. The caller sets union_id, a type from the four constants
 * and from_uids, and onPutParams sends them. onDumpData returns null for the Void result.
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
 * 功能: 公会申请审核
 */

public class SociatyAuditRequester extends SimpleHttpRequester<Void> {

    /**
     * These are the values for type: single approve or refuse (1 and 2), and the ALL_ forms (3 and
     * 4).
     */
    public static final int AGREE = 1;
    public static final int REFUSED = 2;
    public static final int ALL_AGREE = 3;
    public static final int ALL_REFUSED = 4;


    /**
     * 公会id
     */
    public int union_id;

    /**
     * 类型
     */
    public int type;

    /**
     * 用户uid集合
     */
    public String from_uids;

    public SociatyAuditRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as text.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> urlParams) {
        urlParams.put("union_id", union_id);
        urlParams.put("type", type);
        // from_uids is one string sent as given. The class neither builds nor checks the list, and
        // it is null if never set.
        urlParams.put("from_uids", from_uids);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_AUDIT;
    }

    @Override
    protected Void onDumpData(JSONObject responseObj) throws JSONException {
        return null;
    }
}
