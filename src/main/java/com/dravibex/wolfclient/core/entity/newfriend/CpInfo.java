/*
 * Represents one entry of a CP list decoded from JSON: the partner's id, name, gender, avatar, VIP
 * levels, room, sign, join and expiry strings, and an optional Decorate tree with avatar and
 * pendant decorations. getDecorateInfo is the one method with logic. It flattens userId, avatar
 * and the Decorate tree, including LoversAvatar and LoversIconic with its UserDetailInfo.ToUser,
 * into a new DecorateInfo. It fills missing branches of that tree with 0 or empty strings and logs
 * the result before returning it. The nested types are Serializable holders with getters and
 * setters only.
 */
package com.dravibex.wolfclient.core.entity.newfriend;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;

/**
 * Description：CP列表信息实体类
 */

public class CpInfo implements Serializable {

    //用户id
    @JsonField("user_id")
    private int userId;
    //昵称
    @JsonField("nick_name")
    private String nickName;
    //性别
    @JsonField("gender")
    private int gender;
    //头像
    @JsonField("avatar")
    private String avatar;
    //vip等级
    @JsonField("vip_level")
    private int vipLevel;
    //svip等级
    @JsonField("s_vip")
    private int sVip;
    //失效时间
    @JsonField("invalid_dt")
    private String invalidDt;
    //房间类型
    @JsonField("room_type")
    private int roomType;
    //房间id
    @JsonField("room_id")
    private int roomId;
    //个人签名
    @JsonField("sign")
    private String sign;
    //加入时间
    @JsonField("insert_dt")
    private String insertDt;
    //dec装饰品信息
    @JsonField("decorate")
    private Decorate decorate;

    /**
     * Copied into the DecorateInfo by getDecorateInfo, on every path.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    /**
     * Copied into the DecorateInfo by getDecorateInfo even when decorate is null.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Reads s_vip, a value kept apart from vipLevel; the accessor names follow the field's
     * lowercase first letter.
     */
    public int getsVip() {
        return sVip;
    }

    public void setsVip(int sVip) {
        this.sVip = sVip;
    }

    /**
     * Kept as the raw string; it is not parsed or compared with the current time here.
     */
    public String getInvalidDt() {
        return invalidDt;
    }

    public void setInvalidDt(String invalidDt) {
        this.invalidDt = invalidDt;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Null until set or decoded; getDecorateInfo treats null as having no decorations.
     */
    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public String toString() {
        return "CpInfo{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", vipLevel=" + vipLevel +
                ", sVip=" + sVip +
                ", invalidDt='" + invalidDt + '\'' +
                ", roomType=" + roomType +
                ", roomId=" + roomId +
                ", sign='" + sign + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", decorate=" + decorate +
                '}';
    }

    /**
     * Builds a new DecorateInfo on each call, so editing the result does not change this CpInfo.
     * Times become strings through String.valueOf, so a decAvatarDt of 0 becomes "0". Gender is
     * written from LoversAvatar first and then from LoversIconic, so when both are present the
     * pendant's gender wins: avatar gender 1 and pendant gender 2 leave gender 2. Every path that
     * reaches the pendant step sets loverToUserId to 0.
     */
    public DecorateInfo getDecorateInfo() {
        DecorateInfo decorateInfo = new DecorateInfo();
        decorateInfo.setUserId(userId);
        //头像
        decorateInfo.setAvatar(avatar);
        // With no decorate, only the avatar decoration id and the lover-avatar id are set to 0
        // before returning. This path does no logging, and the other DecorateInfo fields keep
        // whatever a new instance starts with.
        if (decorate == null) {
            //头像饰品id
            decorateInfo.setAvatarId(0);
            //情侣头像id
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        }
        //头像饰品id
        decorateInfo.setAvatarId(decorate.getDecAvatar());
        //头像饰品时间
        decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));

        //头像挂件
        decorateInfo.setIconicId(decorate.getDecIconic());
        //头像挂件时间
        decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

        //情侣头像
        if (decorate.getLoversAvatar() != null) {
            //星座
            decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
            //情侣头像id
            decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
            //性别
            decorateInfo.setGender(decorate.getLoversAvatar().getGender());
            //时间
            decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
        }

        //情侣挂件
        if (decorate.getLoversIconic() != null) {
            //情侣挂件id
            decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
            //绑定用户id
            decorateInfo.setLoverToUserId(0);
            //性别
            decorateInfo.setGender(decorate.getLoversIconic().getGender());
            //情侣用户信息
            if (decorate.getLoversIconic().toUser != null) {
                //性别
                decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                //用户情侣挂件id
                decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                //昵称
                decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                //头像
                decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
            } else {
                // A pendant with no to_user gets 0 and empty strings for the partner fields, the
                // same values the no-pendant branch below writes.
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }
        } else {
            // With no pendant, the pendant id and every partner field are set explicitly to 0 or
            // an empty string rather than left at DecorateInfo's defaults.
            decorateInfo.setLoverIconicId(0);
            decorateInfo.setLoverToUserId(0);
            decorateInfo.setLoverToUserGender(0);
            decorateInfo.setLoverToUserIconicId(0);
            decorateInfo.setLoverToUserNickname("");
            decorateInfo.setLoverToUserAvatar("");
        }
        // Reached only when decorate is present, because the null case returns earlier; the
        // message includes decorateInfo.toString().
        Logger.log(0, "->getDecorateInfo()," + "decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }

    /**
     * Equip times are longs here; getDecorateInfo passes them to DecorateInfo as strings through
     * String.valueOf.
     */
    public static class Decorate implements Serializable {
        //头像饰品id
        @JsonField("dec_avatar")
        private int decAvatar;
        //头像饰品的装备时间
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;
        //头像挂件
        @JsonField("dec_iconic")
        private int decIconic;
        //头像挂件的装备时间
        @JsonField("dec_iconic_dt")
        private long decIconicDt;
        //情侣头像饰品
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;
        //情侣挂件
        @JsonField("lovers_iconic")
        private LoversIconic loversIconic;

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

        public LoversIconic getLoversIconic() {
            return loversIconic;
        }

        public void setLoversIconic(LoversIconic loversIconic) {
            this.loversIconic = loversIconic;
        }

        @Override
        public String toString() {
            return "Decorate{" +
                    "decAvatar=" + decAvatar +
                    ", decAvatarDt=" + decAvatarDt +
                    ", decIconic=" + decIconic +
                    ", decIconicDt=" + decIconicDt +
                    ", loversAvatar=" + loversAvatar +
                    ", loversIconic=" + loversIconic +
                    '}';
        }
    }

    /**
     * 情侣头像饰品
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

        /**
         * getDecorateInfo copies this id to loverAvatarId, with constellation, gender and duration
         * going to constellation, gender and loverAvatarDt.
         */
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
     * 情侣头像挂件
     */
    public static class LoversIconic implements Serializable {
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        /**
         * Typed as UserDetailInfo.ToUser, not the ToUser nested below; getDecorateInfo reads the
         * partner's gender, item id, nick name and avatar through it.
         */
        @JsonField("to_user")
        private UserDetailInfo.ToUser toUser;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        /**
         * Overwrites the gender taken from LoversAvatar when getDecorateInfo copies both.
         */
        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public UserDetailInfo.ToUser getToUser() {
            return toUser;
        }

        public void setToUser(UserDetailInfo.ToUser toUser) {
            this.toUser = toUser;
        }

        @Override
        public String toString() {
            return "LoversIconic{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", toUser=" + toUser +
                    '}';
        }
    }

    /**
     * 用户情侣数据
     */
    public static class ToUser implements Serializable {
        /**
         * Same four keys as NewMoodInfo.ToUser: item_id, gender, nick_name and avatar.
         */
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("nick_name")
        private String nickName;
        @JsonField("avatar")
        private String avatar;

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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String toString() {
            return "ToUser{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
