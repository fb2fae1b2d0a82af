/*
 * Fetches the WeChat profile of an authorized user from the sns userinfo endpoint and maps the
 * top-level JSON reply into WXUserInfo.
 */
package com.dravibex.wolfclient.core.http.requester.login;

import android.support.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.entity.WXUserInfo;
import com.dravibex.wolfclient.core.http.requester.NormalRequester;
import com.dravibex.wolfclient.core.http.requester.OnNormalResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desction 授权后获取微信用户信息
 */

public class WXUserRequester extends NormalRequester<WXUserInfo> {
    public String accessToken;
    /**
     * openId must match accessToken, since the OAuth access_token exchange returns the two
     * together. Both are read only in onPutParams.
     */
    public String openId;

    public WXUserRequester(@NonNull OnNormalResultListener<WXUserInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected void onPutParams(RequestParams params) {
        params.put("access_token",accessToken);
        params.put("openid",openId);
    }

    @Override
    protected WXUserInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // Unlike the user API requesters, this reply has no data wrapper to unwrap.
        return JsonHelper.toObject(jsonObject,WXUserInfo.class);
    }

    @Override
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/userinfo";
    }
}
