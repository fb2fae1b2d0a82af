/*
 * Builds a head/body JSON request to a fixed address and maps the whole response object to an
 * AdListResp. The stored user id is read once, in the constructor, from preferences. onPutParams
 * puts it with the IMEI into a single-item parameter list under body type 1003. A head alongside
 * it carries the version string and channel 0.
 */
package com.dravibex.wolfclient.core.http.requester.ad;

import android.support.annotation.NonNull;

import com.dravibex.library.util.common.AppHelper;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.ad.AdListResp;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWallListRequester extends SimpleHttpRequester<AdListResp> {
    private String adUserId;

    public AdWallListRequester(@NonNull OnResultListener<AdListResp> listener) {
        super(listener);
        // This value is read at construction, so a user id saved to preferences later is not seen
        // by this instance; the given default applies when nothing is stored.
        adUserId = AppPreference.getStringValue("key_ad_wall_user_id", "");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        Head head = new Head();
        // Prefixes "10" to the client version as text; with a CLIENT_VERSION of 25, for example,
        // the version becomes "1025".
        head.version = "" + "10" + AppConfig.CLIENT_VERSION;
        head.channelid = 0;
        params.put("head", JsonHelper.toJSONObject(head));
        Body body = new Body();
        body.t = 1003;
        List<Param> paramList = new ArrayList<>();
        Param param = new Param();
        param.keyid = adUserId;
        param.imei = AppHelper.getIMEI(AppApplication.getInstance());
        param.pages = -1;
        paramList.add(param);
        body.c = paramList;
        params.put("body", JsonHelper.toJSONObject(body));
    }

    @Override
    protected AdListResp onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject, AdListResp.class);
    }

    @Override
    protected int getOpType() {
        return 0;
    }

    @Override
    protected String getTaskId() {
        return "0";
    }

    @Override
    protected String getUrl() {
        return "http://web.qianke360.cn/qkwcserv/appserv";
    }

    /**
     * Param, Body and Head are the shapes passed to JsonHelper.toJSONObject for the body's c list,
     * the body and the head.
     */
    public class Param implements Serializable {
        public String keyid;
        public int pages;
        public String imei;
    }

    public class Body implements Serializable {
        public int t;
        public List<Param> c;
    }

    public class Head implements Serializable {
        public String version;
        public int channelid;
    }
}
