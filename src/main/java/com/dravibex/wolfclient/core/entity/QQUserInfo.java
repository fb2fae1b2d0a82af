/*
 * Holds QQ user profile fields read from JSON through @JsonField key bindings. The fields are
 * exposed only through getters, and toString lists all seven values, quoting every string.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

// qq用户信息封装实体类
public class QQUserInfo implements Serializable {
    @JsonField("ret")
    private int ret;
    /**
     * Both figureurl keys are kept side by side as separate strings; choosing which one to use is
     * left to callers.
     */
    @JsonField("figureurl_qq_1")
    private String figureurlqq1; // 头像地址
    @JsonField("figureurl_qq_2")
    private String figureurlqq2; // 头像地址
    @JsonField("nickname")
    private String nickname; // 昵称
    @JsonField("city")
    private String city;
    @JsonField("province")
    private String province;
    /**
     * gender is a String here, while OnlineMemberInfo and RankNewInfo keep gender as an int, so
     * values cannot be compared across these classes without conversion.
     */
    @JsonField("gender")
    private String gender;

    public int getRet() {
        return ret;
    }

    public String getFigureurlqq1() {
        return figureurlqq1;
    }

    public String getFigureurlqq2() {
        return figureurlqq2;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return "QQUserInfo{" +
                "ret=" + ret +
                ", figureurlqq1='" + figureurlqq1 + '\'' +
                ", figureurlqq2='" + figureurlqq2 + '\'' +
                ", nickname='" + nickname + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
