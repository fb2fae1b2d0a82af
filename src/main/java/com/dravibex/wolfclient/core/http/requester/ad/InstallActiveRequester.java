/*
 * Sends a single record to a fixed address as a head/body request with body type 3011. The record
 * carries the stored user id, an ad id and an income value. The user id is read from preferences
 * in the constructor and the caller sets adId and income. onPutParams assembles all three into one
 * Param, and the response is not parsed.
 */
package com.dravibex.wolfclient.core.http.requester.ad;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallActiveRequester extends SimpleHttpRequester<Void> {
    private String adUserId;
    public String adId;
    /**
     * Both must be set by the caller before sending: adId goes out as keyword and income is sent
     * as-is; an unset adId stays null and an unset income is 0.
     */
    public int income;

    public InstallActiveRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
        adUserId = AppPreference.getStringValue("key_ad_wall_user_id", "");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        Head head = new Head();
        head.version = "10"+ AppConfig.CLIENT_VERSION;
        head.channelid = 0;
        params.put("head",JsonHelper.toJSONObject(head));
        Body body = new Body();
        body.t = 3011;
        List<Param> paramList = new ArrayList<>();
        Param param = new Param();
        // The same stored user id fills both userid and devid.
        param.userid = adUserId;
        param.type = 2;
        param.keyword = adId;
        param.income = income;
        param.devid = adUserId;
        param.inform = 0;
        // type 2, inform 0, freeze 0 and an empty thirdkey are fixed and sent on every request.
        param.thirdkey = "";
        param.freeze = 0;
        paramList.add(param);
        body.c = paramList;
        params.put("body",JsonHelper.toJSONObject(body));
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

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }

    public class Param implements Serializable{
        public String userid;
        public int type;
        public String keyword;
        public int income;
        public String devid;
        public int inform;
        public String thirdkey;
        public int freeze;
    }

    public class Head implements Serializable{
        public String version;
        public int channelid;
    }

    public class Body implements Serializable{
        public int t;
        public List<Param> c;
    }
}
