package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ open SDK's entry point (QQ sign-in and share). QQ sign-in and share are
 * services that are not rebuilt here and no QQ client is installed on this host: the session
 * keeps the open id and token the app sets, and login and share answer their listener with an
 * error on the main thread, as the SDK does when QQ cannot be reached.
 */
public class Tencent {
    /** Error code reported when the QQ client or service is not available. */
    private static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Hands an activity result to the SDK. No QQ activity is ever started here, so no result
     * belongs to it and nothing is delivered.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        reportNotAvailable(listener, "QQ login");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotAvailable(listener, "QQ share");
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    private static void reportNotAvailable(final IUiListener listener, final String what) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, what + " is not available", "no QQ client on this host"));
            }
        });
    }
}
