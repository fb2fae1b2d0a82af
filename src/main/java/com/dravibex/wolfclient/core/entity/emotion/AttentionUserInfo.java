/*
 * Read-only view of a followed user as decoded from JSON. Each field carries the key it is read
 * from, and only getters are offered, so nothing in this class changes an instance after decoding.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.wolfclient.core.entity.DecorateInfo;

import java.io.Serializable;

public class AttentionUserInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("nick_name")
    private String nickName;
    @JsonField("avatar")
    private String avatar;
    @JsonField("gender")
    private int gender;
    @JsonField("sign")
    private String sign;
    @JsonField("room_id")
    private int roomId;
    @JsonField("room_type")
    private int roomType;
    /**
     * Like the string fields, this reference starts as null and holds an object only if the
     * decoder fills it from "decorate_info", so callers check it before use.
     */
    @JsonField("decorate_info")
    private DecorateInfo decorateInfo;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getSign() {
        return sign;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }
}
