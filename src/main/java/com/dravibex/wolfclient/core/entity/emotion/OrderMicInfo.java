/*
 * Holds one queue entry, a user id read from the JSON key "uid" and a nickname read from
 * "nick_name", with accessors and toString.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**排麦视图
 */
public class OrderMicInfo implements Serializable {
    /**
     * The field name starts with a capital U, but the accessors are getUserId and setUserId and
     * the JSON key is "uid".
     */
    @JsonField("uid")
    private int UserId;

    @JsonField("nick_name")
    private String nickname;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "OrderMicInfo{" +
                "UserId=" + UserId +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
