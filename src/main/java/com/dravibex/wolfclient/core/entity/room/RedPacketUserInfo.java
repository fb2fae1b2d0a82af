/*
 * Describes a user as RedPacketInfo uses it, both for the sender and for each receiver. It carries
 * profile fields, a nested Decorate for avatar frame and iconic decorations, a nested FuserEx
 * remark, and counts of coins and red packets, all tagged with JSON keys. Decorate in turn nests a
 * LoversAvatar, so the tree runs from RedPacketUserInfo to Decorate to LoversAvatar. Every nested
 * type implements Serializable, which lets the whole tree go through Java serialization together,
 * and each getter returns the stored reference without copying.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 红包对应的用户信息
 */
public class RedPacketUserInfo implements Serializable {
    /**
     * An int field never set stays 0, so once read, 0 here cannot be told apart from a user id of
     * 0.
     */
    @JsonField("user_id")
    private int userId; //用户id
    @JsonField("nick_name")
    private String nickname; //用户昵称
    /**
     * gender is a bare int code, and this class gives no meaning to its values.
     */
    @JsonField("gender")
    private int gender; //用户性别
    @JsonField("avatar")
    private String avatar; //用户头像
    /**
     * avatarToken travels beside avatar as its own String, and this class does not combine the
     * two.
     */
    @JsonField("avatar_token")
    private String avatarToken;//头像token
    /**
     * This field is null until a Decorate is set, so callers reading its parts need a null check
     * first.
     */
    @JsonField("decorate")
    private Decorate decorate; //头像框和飘萍
    @JsonField("fuser_ex")
    private FuserEx fuserEx; //用户备注
    @JsonField("game_level")
    private int gameLevel; //用户游戏等级
    /**
     * coinVal here is the amount the user holds, unlike RedPacketRecordInfo.coinVal, which is the
     * amount given in one packet.
     */
    @JsonField("coin_val")
    private int coinVal; //用户持有的狼币数
    @JsonField("redenv_num")
    private int redEnvNum; //用户拥有的心动红包数量

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    public FuserEx getFuserEx() {
        return fuserEx;
    }

    public void setFuserEx(FuserEx fuserEx) {
        this.fuserEx = fuserEx;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public int getCoinVal() {
        return coinVal;
    }

    public void setCoinVal(int coinVal) {
        this.coinVal = coinVal;
    }

    public int getRedEnvNum() {
        return redEnvNum;
    }

    public void setRedEnvNum(int redEnvNum) {
        this.redEnvNum = redEnvNum;
    }

    /**
     * Prints all ten fields and nests the Decorate and FuserEx output through their own toString
     * methods.
     */
    @Override
    public String toString() {
        return "RedPacketUserInfo{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", avatarToken='" + avatarToken + '\'' +
                ", decorate=" + decorate +
                ", fuserEx=" + fuserEx +
                ", gameLevel=" + gameLevel +
                ", coinVal=" + coinVal +
                ", redEnvNum=" + redEnvNum +
                '}';
    }

    /**
     * Holds the current avatar frame and iconic items with their end times as long values, plus an
     * optional LoversAvatar. The frame and iconic ids are ints whose meaning lies outside this
     * class.
     */
    public static class Decorate implements Serializable {
        @JsonField("dec_avatar")
        private int decAvatar; //当前使用的头像框
        /**
         * The end times are longs, wide enough for millisecond timestamps, and an unset one stays
         * 0.
         */
        @JsonField("dec_avatar_dt")
        private long decAvatarDt; //头像框使用的到期时间
        @JsonField("dec_iconic")
        private int decIconic; //当前飘萍
        @JsonField("dec_iconic_dt")
        private long decIconicDt; //飘萍到期的时间
        /**
         * This field is null unless a lovers avatar was set, and toString then prints
         * loversAvatar=null.
         */
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar; //情侣头像框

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
     * Holds the item id, gender code, constellation code and duration for a lovers avatar frame.
     * Its gender is kept apart from the outer user's gender field.
     */
    public static class LoversAvatar implements Serializable {
        @JsonField("item_id")
        private int itemId; //情侣头像
        @JsonField("gender")
        private int gender;
        @JsonField("constellation")
        private int constellation; //星座
        @JsonField("duration")
        private long duration; //到期时间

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
     * Holds only friendRemark, the remark text tied to this user. It is a distinct type from
     * RedPacketRecordInfo.FuserEx despite having the same shape.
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

        @Override
        public String toString() {
            return "FuserEx{" +
                    "friendRemark='" + friendRemark + '\'' +
                    '}';
        }
    }
}
