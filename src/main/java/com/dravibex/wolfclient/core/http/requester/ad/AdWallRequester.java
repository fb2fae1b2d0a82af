/*
 * Builds a head/body request to a fixed address with body type 2008 and one parameter that holds
 * only the device IMEI, and maps the whole response object to an AdStringResp. Unlike the list and
 * install requesters, this head version is the plain client version with no "10" prefix.
 */
package com.dravibex.wolfclient.core.http.requester.ad;

import android.support.annotation.NonNull;

import com.dravibex.library.util.common.AppHelper;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.ad.AdStringResp;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWallRequester extends SimpleHttpRequester<AdStringResp> {
    public AdWallRequester(@NonNull OnResultListener<AdStringResp> listener) {
        super(listener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        Head head = new Head();
        // Concatenating with an empty string turns the version into text without adding a prefix,
        // so 25 becomes "25".
        head.version = AppConfig.CLIENT_VERSION + "";
        head.channelid = 0;
        params.put("head", JsonHelper.toJSONObject(head));
        Body body = new Body();
        body.t = 2008;
        List<Param> paramList = new ArrayList<>();
        Param param = new Param();
        // The IMEI is read from the application instance each time the parameters are built and is
        // not cached on the requester.
        param.imei = AppHelper.getIMEI(AppApplication.getInstance());
        paramList.add(param);
        body.c = paramList;
        params.put("body", JsonHelper.toJSONObject(body));
    }

    @Override
    protected AdStringResp onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject, AdStringResp.class);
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
     * These non-static inner classes serve only as shapes for JsonHelper.toJSONObject, and each
     * instance holds a reference to its enclosing requester.
     */
    public class Param implements Serializable {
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
