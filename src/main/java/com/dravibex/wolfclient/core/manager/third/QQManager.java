/*
 * Wraps one Tencent SDK client for QQ login. authQQ starts authorization, initOpenidAndToken loads
 * an openid and token into the client, and getOpenId and getUserInfo read them back. getUserInfo
 * builds its request from the client's current QQ token, so initOpenidAndToken must run first. The
 * profile JSON is mapped to QQUserInfo, and any avatar URL it holds is downloaded to qq_avatar.jpg
 * in the temp directory before the caller's listener gets the info.
 */
package com.dravibex.wolfclient.core.manager.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.QQUserInfo;
import com.dravibex.wolfclient.core.http.downloader.OnDownLoadListener;
import com.dravibex.wolfclient.core.http.downloader.ThirdAvatarDownloader;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Describe：QQ操作类
 */
public class QQManager {


    /**
     * Shared by every call; it holds the openid and token set by initOpenidAndToken.
     */
    private Tencent mTencent;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QQManager instance;

    public static QQManager getInstance() {
        if (instance == null) {
            synchronized (QQManager.class) {
                if (instance == null) {
                    instance = new QQManager();
                }
            }
        }
        return instance;
    }

    private QQManager() {
        // Built with the application context, so the singleton holds no reference to any Activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppApplication.getInstance().getApplicationContext());
    }

    /**
     * 授权QQ
     */
    public void authQQ(Activity activity, IUiListener listener) {
        // The "all" scope string is passed to the SDK as is; the login outcome arrives through
        // listener.
        mTencent.login(activity, "all", listener);
    }

    /**
     * 初始化openid和token
     */
    public void initOpenidAndToken(String openId, String accessToken, String expirse) {
        mTencent.setOpenId(openId);
        mTencent.setAccessToken(accessToken, expirse);
    }

    /**
     * 获取openId
     */
    public String getOpenId() {
        return mTencent.getOpenId();
    }

    /**
     * 获得QQ用户信息
     */
    public void getUserInfo(Context context, OnGetUserInfoListener listener) {
        UserInfo userInfo = new UserInfo(context, mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The SDK hands back an Object, and the cast assumes it is a JSONObject.
                QQUserInfo qqUserInfo = JsonHelper.toObject(((JSONObject) response), QQUserInfo.class);
                Logger.log(0, "QQ用户信息：" + qqUserInfo.toString());
                // The caller is notified from downloadAvatar rather than here, so the callback
                // comes after the download attempt.
                downloadAvatar(qqUserInfo.getFigureurlqq2(), qqUserInfo, listener);
            }

            @Override
            public void onError(UiError uiError) {
                // Errors and cancellation both report null, so callers must read null as no user
                // info.
                listener.onGetUserInfo(null);
            }

            @Override
            public void onCancel() {
                listener.onGetUserInfo(null);
            }
        });
    }

    /**
     * 下载QQ头像
     */
    private void downloadAvatar(String avatarUrl, QQUserInfo qqUserInfo, OnGetUserInfoListener listener) {
        // Without an avatar URL the info is reported at once and no download starts.
        if (TextUtils.isEmpty(avatarUrl)) {
            listener.onGetUserInfo(qqUserInfo);
            return;
        }
        // Every download uses this same fixed path.
        String fileUrl = SdManager.getInstance().getTempPath() + "qq_avatar.jpg";
        ThirdAvatarDownloader downloader = new ThirdAvatarDownloader(avatarUrl, fileUrl, new OnDownLoadListener() {
            @Override
            public void onDownloadResult(int errorCode) {
                Logger.log(0, "下载QQ头像结果：" + errorCode);
                if (qqUserInfo == null) {
                    return;
                }
                // Both download outcomes pass the same info on, so login continues even when the
                // avatar file is missing.
                if (errorCode == 0) {
                    listener.onGetUserInfo(qqUserInfo);
                } else {
                    listener.onGetUserInfo(qqUserInfo);
                }
            }
        });
        downloader.downloadImage();

    }

    public interface OnGetUserInfoListener {
        void onGetUserInfo(QQUserInfo qqUserInfo);
    }
}
