/*
 * The fields map the reply's openid, nickname, sex and headimgurl keys. Only sex has a setter, so
 * callers can change it after parsing while the other values stay as received.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * The user the WeChat sns/userinfo call returns.
 */
public class WXUserInfo implements Serializable {

    @JsonField("openid")
    private String openId;
    @JsonField("nickname")
    private String nickname;
    @JsonField("sex")
    private int sex;
    @JsonField("headimgurl")
    private String headimgurl;

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
