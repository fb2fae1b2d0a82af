/*
 * Drives WeChat login and mini-program launches through one registered IWXAPI handle. authWX sends
 * an authorization request, and onResp passes the returned code to getAccessToken, which exchanges
 * it for a token and openid. getWXUserInfo then stores the profile in mWxUserInfo, and
 * downloadAvatar saves the head image to wx_avatar.jpg before handing mWxUserInfo to the listener.
 * The listener is read when the download reports, so it must be set by then. If either request
 * returns -1 the chain stops and the listener is not called.
 */
package com.dravibex.wolfclient.core.manager.third;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.WXTokenInfo;
import com.dravibex.wolfclient.core.entity.WXUserInfo;
import com.dravibex.wolfclient.core.http.downloader.OnDownLoadListener;
import com.dravibex.wolfclient.core.http.downloader.ThirdAvatarDownloader;
import com.dravibex.wolfclient.core.http.requester.OnNormalResultListener;
import com.dravibex.wolfclient.core.http.requester.login.WXTokenRequester;
import com.dravibex.wolfclient.core.http.requester.login.WXUserRequester;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Describe：微信操作
 */
public class WXManager {

    private static volatile WXManager instance;
    /**
     * The same handle serves authorization and mini-program requests and is exposed through
     * getApi.
     */
    private IWXAPI mApi;
    /**
     * Holds the profile between the user request and the download callback, which reads this field
     * instead of receiving the profile as an argument.
     */
    private WXUserInfo mWxUserInfo;
    /**
     * Read when the avatar download reports; while it is null the result is dropped.
     */
    private OnGetUserInfoListener mOnGetUserInfoListener;

    public static WXManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new WXManager();
                }
            }
        }
        return instance;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    private WXManager() {
        mApi = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), "YOUR_WX_APP_ID", false);
        // Registration happens in the constructor, so every later sendReq through mApi comes after
        // it.
        mApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 是否已安装微信
     */
    public boolean isInstalledWechat() {
        return mApi.isWXAppInstalled();
    }

    public void authWX() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state carries this class's canonical name with the request, so a response can be matched
        // against it.
        req.state = WXManager.class.getCanonicalName();
        mApi.sendReq(req);
    }

    /**
     * 用授权返回的code获取access_token
     */
    public void onResp(SendAuth.Resp resp) {
        // Only the code from the response is used; it starts the token, profile and avatar chain.
        getAccessToken(resp.code);
    }

    /**
     * 通过code获取access_token
     */
    public void getAccessToken(String code) {
        WXTokenRequester requester = new WXTokenRequester(new OnNormalResultListener<WXTokenInfo>() {
            @Override
            public void onResult(int errorCode, WXTokenInfo wxTokenInfo) {
                // -1 ends the chain without notifying anyone; any other code is treated as success
                // and wxTokenInfo is dereferenced.
                if (errorCode == -1) {
                    return;
                }
                Logger.log(0, "WXEntryActivity->onResp()->WXTokenInfo:" + wxTokenInfo.toString());
                getWXUserInfo(wxTokenInfo.getAccessToken(), wxTokenInfo.getOpenId());
            }
        });
        // The code field must be set before doGet sends the request.
        requester.code = code;
        requester.doGet();

    }

    /**
     * 获取用户信息
     */
    private void getWXUserInfo(String accessToken, String openId) {
        WXUserRequester requester = new WXUserRequester(new OnNormalResultListener<WXUserInfo>() {
            @Override
            public void onResult(int errorCode, WXUserInfo wxUserInfo) {
                // As with the token request, -1 stops here and the listener never hears of it.
                if (errorCode == -1) {
                    return;
                }
                Logger.log(0, "WXEntryActivity->getWXUserInfo():" + wxUserInfo.toString());
                mWxUserInfo = wxUserInfo;
                // The listener is called once, when the avatar download finishes, so the login
                // can upload wx_avatar.jpg.
                downloadAvatar(wxUserInfo.getHeadimgurl());
            }
        });

        requester.accessToken = accessToken;
        requester.openId = openId;
        requester.doGet();
    }

    /**
     * 下载微信头像
     */
    private void downloadAvatar(String avatarUrl) {
        // Every download uses this fixed path, so the login reads the avatar from a known place.
        String fileUrl = SdManager.getInstance().getTempPath() + "wx_avatar.jpg";
        ThirdAvatarDownloader downloader = new ThirdAvatarDownloader(avatarUrl, fileUrl, new OnDownLoadListener() {
            @Override
            public void onDownloadResult(int errorCode) {
                Logger.log(0, "下载微信头像结果：" + errorCode);
                // Both outcomes pass mWxUserInfo on, so a failed download still completes login
                // with the profile.
                if (errorCode == 0) {
                    if (mOnGetUserInfoListener != null) {
                        mOnGetUserInfoListener.onGetUserInfo(mWxUserInfo);
                    }
                } else {
                    if (mOnGetUserInfoListener != null) {
                        mOnGetUserInfoListener.onGetUserInfo(mWxUserInfo);
                    }
                }
            }
        });
        downloader.downloadImage();
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        // Each screen that starts an authorization replaces the earlier screen's listener.
        mOnGetUserInfoListener = onGetUserInfoListener;
    }

    public interface OnGetUserInfoListener {
        public void onGetUserInfo(WXUserInfo wxUserInfo);
    }

    /**
     * 打开微信小程序
     */
    public void launchMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        mApi.sendReq(req);
    }
}
