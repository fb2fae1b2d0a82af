package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK's session token: app id, open id, access token and its expiry.
 */
public class QQToken {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private long mExpireAtMillis;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    /**
     * @param expiresIn the token's lifetime in seconds, as a decimal string; anything else leaves
     *                  the token already expired
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpireAtMillis = 0;
        if (expiresIn != null) {
            try {
                mExpireAtMillis = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
            } catch (NumberFormatException e) {
                mExpireAtMillis = 0;
            }
        }
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mAccessToken.length() > 0
                && mOpenId != null && mOpenId.length() > 0
                && System.currentTimeMillis() < mExpireAtMillis;
    }
}
