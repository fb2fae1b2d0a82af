/*
 * Exchanges a WeChat OAuth authorization code for an access token by calling the WeChat sns
 * endpoint directly, outside the user API. onPutParams sends the app credentials, the code and the
 * authorization_code grant type, and the whole JSON reply becomes a WXTokenInfo.
 */
package com.dravibex.wolfclient.core.http.requester.login;

import android.support.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.entity.WXTokenInfo;
import com.dravibex.wolfclient.core.http.requester.NormalRequester;
import com.dravibex.wolfclient.core.http.requester.OnNormalResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desction 获取微信Token
 */

public class WXTokenRequester extends NormalRequester<WXTokenInfo> {
    /**
     * The authorization code to exchange. OAuth 2.0 codes are single-use, so a code that has
     * already been exchanged will not yield a second token.
     */
    public String code;

    public WXTokenRequester(@NonNull OnNormalResultListener<WXTokenInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(RequestParams params) {
        params.put("appid","YOUR_WECHAT_APP_ID");
        params.put("secret","YOUR_WECHAT_APP_SECRET");
        params.put("code",code);
        params.put("grant_type","authorization_code");
    }

    @Override
    protected WXTokenInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject,WXTokenInfo.class);
    }

    @Override
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/oauth2/access_token";
    }
}
