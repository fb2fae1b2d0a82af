/*
 * Read-only holder for a token response with the JSON keys access_token, expires_in,
 * refresh_token, openid and scope, exposing getters and toString but no setters.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class WXTokenInfo implements Serializable {

    @JsonField("access_token")
    private String accessToken;
    /**
     * Stored as the raw duration value from the response, not as an absolute time, so working out
     * when the token lapses needs the moment it was received.
     */
    @JsonField("expires_in")
    private long expiresIn;
    @JsonField("refresh_token")
    private String refreshToken;
    @JsonField("openid")
    private String openId;
    @JsonField("scope")
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Prints every field, including both tokens in full.
     */
    @Override
    public String toString() {
        return "WXTokenInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", expiresIn=" + expiresIn +
                ", refreshToken='" + refreshToken + '\'' +
                ", openId='" + openId + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
