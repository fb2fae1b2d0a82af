/*
 * Publishes a notice to a union. All six fields go into the request map on every call, and no
 * result is parsed from the reply, so the listener gets null. Two int constants, 1 and 2, are
 * declared for callers.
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
 * 发布公会公告
 */

public class SociatyNoticePublishRequester extends SimpleHttpRequester<Void> {

    /**
     * Both constants differ from 0, the default of an unset notice_type, so a requester that never
     * sets notice_type sends a value that neither constant names.
     */
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_ATTORN = 2;

    // 请求参数
    public int union_id;
    public int notice_type;
    public String title;
    public String attachment;
    public String content;
    /**
     * notice_id is always included in the map; left unset it goes out as 0, and unset title,
     * attachment and content go out as null.
     */
    public int notice_id;


    public SociatyNoticePublishRequester(@NonNull OnResultListener<Void> listener) {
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
        params.put("notice_type", notice_type);
        params.put("title", title);
        params.put("attachment", attachment);
        params.put("content", content);
        params.put("notice_id", notice_id);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOCIATY_NOTICE_PUBLISH;
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        return null;
    }
}
