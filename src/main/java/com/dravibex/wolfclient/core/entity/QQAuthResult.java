/*
 * Carries the fields of a QQ login authorization result read from JSON, each bound to its key by
 * @JsonField. Only getters are declared, so this class offers no way to change a result after it
 * is filled. toString lists all eight values.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

// qq认证授权信息封装类
public class QQAuthResult implements Serializable {
    /**
     * ret is the only primitive and reads 0 if never set. expiresIn is kept as a String, but
     * toString prints it unquoted, unlike every other string here.
     */
    @JsonField("ret")
    private int ret;
    @JsonField("pay_token")
    private String payToken;
    @JsonField("pf")
    private String pf;
    @JsonField("expires_in")
    private String expiresIn;
    @JsonField("openid")
    private String openId;
    @JsonField("pfkey")
    private String pfKey;
    @JsonField("msg")
    private String msg;
    /**
     * Like the other strings, this is null until filled, and getAccessToken returns it unchanged.
     */
    @JsonField("access_token")
    private String accessToken;

    public int getRet() {
        return ret;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPf() {
        return pf;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPfKey() {
        return pfKey;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "QQAuthResult{" +
                "ret=" + ret +
                ", payToken='" + payToken + '\'' +
                ", pf='" + pf + '\'' +
                ", expiresIn=" + expiresIn +
                ", openId='" + openId + '\'' +
                ", pfKey='" + pfKey + '\'' +
                ", msg='" + msg + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
