package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ open SDK's user-profile request. The QQ profile service is not rebuilt
 * here: the request answers its listener with an error on the main thread (an invalid session is
 * reported as such).
 */
public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final boolean valid = mToken != null && mToken.isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onError(new UiError(-6, "QQ profile service is not available", null));
                } else {
                    listener.onError(new UiError(-1, "QQ session is not valid", null));
                }
            }
        });
    }
}
