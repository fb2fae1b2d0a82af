/*
 * Holds one online room member as read from JSON, with each field bound by its @JsonField
 * annotation to the key named there and reached through plain getters and setters. A member
 * carries two nested objects: a Decorate, which itself carries a LoversAvatar, and a FuserEx.
 * toString walks down that chain, so printing a member prints all three levels. Every class
 * implements Serializable, because Java serialization needs it from each non-transient field type
 * reached from the outer object. A field that is never filled keeps the Java default: 0 for ints,
 * null for strings and nested objects.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class OnlineMemberInfo implements Serializable {

    /**
     * userId and roomId are primitive ints, so a value never set reads as 0, the same as an
     * explicit 0; this object cannot tell the two apart.
     */
    @JsonField("user_id")
    private int userId; // 用户id
    @JsonField("room_id")
    private int roomId; // 房间id
    /**
     * Kept as the raw String from the payload; nothing in this class parses it into a date, so
     * callers that compare or sort by it must parse it themselves.
     */
    @JsonField("insert_dt")
    private String insertDt; // 数据创建时间
    @JsonField("nick_name")
    private String nickName; // 用户昵称
    @JsonField("gender")
    private int gender; // 用户性别
    @JsonField("blog_desc")
    private String blogDesc; // 个性签名
    @JsonField("avatar")
    private String avatar; // 头像
    @JsonField("avatar_token")
    private String avatarToken;
    @JsonField("city")
    private String city; // 地区
    /**
     * The annotation value, not the Java name, ties this field to the JSON key. A rename of the
     * field or its accessors must leave "lontitude" in the annotation unchanged. Here the
     * coordinates are Strings, while RankNewInfo.RankInfo keeps them as ints.
     */
    @JsonField("lontitude")
    private String lontitude; // 经度
    @JsonField("latitude")
    private String latitude; // 纬度
    @JsonField("game_level")
    private int gameLevel; // 游戏等级
    /**
     * Null until set, so a chain such as getDecorate().getLoversAvatar() needs a null check at
     * each level before use.
     */
    @JsonField("decorate")
    private Decorate decorate;
    /**
     * Holds only the friend remark wrapper. The accessors are spelled getFuserex/setFuserex,
     * matching the field name rather than the type name FuserEx.
     */
    @JsonField("fuser_ex")
    private FuserEx fuserex;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBlogDesc() {
        return blogDesc;
    }

    public void setBlogDesc(String blogDesc) {
        this.blogDesc = blogDesc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarToken() {
        return avatarToken;
    }

    public void setAvatarToken(String avatarToken) {
        this.avatarToken = avatarToken;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLontitude() {
        return lontitude;
    }

    public void setLontitude(String lontitude) {
        this.lontitude = lontitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    public FuserEx getFuserex() {
        return fuserex;
    }

    public void setFuserex(FuserEx fuserex) {
        this.fuserex = fuserex;
    }

    /**
     * Builds a one-line dump by concatenation. Strings are wrapped in single quotes; numbers and
     * nested objects are not. A null string prints as 'null', the same as the text "null".
     * Example: userId 7, roomId 3 and all strings null give OnlineMemberInfo{userId=7, roomId=3,
     * insertDt='null', nickName='null', ... decorate=null, fuserex=null}.
     */
    @Override
    public String toString() {
        return "OnlineMemberInfo{" +
                "userId=" + userId +
                ", roomId=" + roomId +
                ", insertDt='" + insertDt + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", blogDesc='" + blogDesc + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarToken='" + avatarToken + '\'' +
                ", city='" + city + '\'' +
                ", lontitude='" + lontitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", gameLevel=" + gameLevel +
                ", decorate=" + decorate +
                ", fuserex=" + fuserex +
                '}';
    }

    /**
     * Nested under decorate. The two *Dt values are longs while the ids are ints, and loversAvatar
     * adds one more level. RankNewInfo.Decorate has the same fields and keys but is a separate
     * type, so an instance of one cannot be assigned to the other.
     */
    public static class Decorate implements Serializable {
        @JsonField("dec_avatar")
        private int decAvatar;
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;
        @JsonField("dec_iconic")
        private int decIconic;
        @JsonField("dec_iconic_dt")
        private long decIconicDt;
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;

        public int getDecAvatar() {
            return decAvatar;
        }

        public void setDecAvatar(int decAvatar) {
            this.decAvatar = decAvatar;
        }

        public long getDecAvatarDt() {
            return decAvatarDt;
        }

        public void setDecAvatarDt(long decAvatarDt) {
            this.decAvatarDt = decAvatarDt;
        }

        public int getDecIconic() {
            return decIconic;
        }

        public void setDecIconic(int decIconic) {
            this.decIconic = decIconic;
        }

        public long getDecIconicDt() {
            return decIconicDt;
        }

        public void setDecIconicDt(long decIconicDt) {
            this.decIconicDt = decIconicDt;
        }

        public LoversAvatar getLoversAvatar() {
            return loversAvatar;
        }

        public void setLoversAvatar(LoversAvatar loversAvatar) {
            this.loversAvatar = loversAvatar;
        }

        /**
         * Concatenation calls loversAvatar's toString, or prints loversAvatar=null when it is
         * unset instead of throwing.
         */
        @Override
        public String toString() {
            return "Decorate{" +
                    "decAvatar=" + decAvatar +
                    ", decAvatarDt=" + decAvatarDt +
                    ", decIconic=" + decIconic +
                    ", decIconicDt=" + decIconicDt +
                    ", loversAvatar=" + loversAvatar +
                    '}';
        }
    }

    /**
     * Innermost level of the chain, reached in this file only through Decorate. All four values
     * are primitives, so none of its fields can be null.
     */
    public static class LoversAvatar implements Serializable {
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("constellation")
        private int constellation;
        @JsonField("duration")
        private long duration;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Prints the four primitives unquoted. Example: itemId 5, gender 1, constellation 2,
         * duration 3600 gives LoversAvatar{itemId=5, gender=1, constellation=2, duration=3600}.
         */
        @Override
        public String toString() {
            return "LoversAvatar{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", constellation=" + constellation +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * Wraps a single friend_remark string. It is distinct from RankNewInfo.FuserEx even though the
     * field and key match.
     */
    public static class FuserEx implements Serializable {
        @JsonField("friend_remark")
        private String friendRemark;

        public String getFriendRemark() {
            return friendRemark;
        }

        public void setFriendRemark(String friendRemark) {
            this.friendRemark = friendRemark;
        }

        /**
         * Quotes the remark, so a null remark prints as friendRemark='null'.
         */
        @Override
        public String toString() {
            return "FuserEx{" +
                    "friendRemark='" + friendRemark + '\'' +
                    '}';
        }
    }
}
