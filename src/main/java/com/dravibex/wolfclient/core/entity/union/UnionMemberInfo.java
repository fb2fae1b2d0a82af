/*
 * Holds one union member's record, with each field tagged by @JsonField with its JSON key, plus
 * nested holders for decorations and a friend remark. UnionMemberInfo owns a Decorate and a
 * FuserEx. Decorate in turn owns a LoversAvatar and a LoversIconic, and LoversIconic owns a
 * ToUser, so the object tree mirrors nested JSON objects. Every class implements Serializable, so
 * the whole tree can go through Java serialization. Members order by descending roleId through
 * compareTo, and each class prints its own fields, nested ones included, through toString.
 */
package com.dravibex.wolfclient.core.entity.union;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 公会成员信息对象
 **/
public class UnionMemberInfo implements Serializable, Comparable<UnionMemberInfo> {
    /**
     * The annotation carries the key society_id, which differs from the field name unionId, so
     * check the two separately when editing either.
     */
    @JsonField("society_id")
    private int unionId;
    @JsonField("role_id")
    private int roleId;
    @JsonField("active_value")
    private int activeValue;
    /**
     * Kept as a String, unlike the long *Dt fields inside Decorate, so nothing here parses it or
     * does arithmetic on it.
     */
    @JsonField("join_dt")
    private String joinDt;
    @JsonField("user_id")
    private int userId;
    @JsonField("nick_name")
    private String nickName;
    @JsonField("gender")
    private int gender;
    @JsonField("avatar")
    private String avatar;
    @JsonField("game_level")
    private int gameLevel;
    @JsonField("vip_level")
    private int vipLevel;
    /**
     * Null until set. getDecorate hands back this same instance, so changes made through it alter
     * this member's decoration.
     */
    @JsonField("decorate")
    private Decorate decorate;
    /**
     * Its key fuser_ex differs from the field name fuserex, and the nested object holds only a
     * friend remark.
     */
    @JsonField("fuser_ex")
    private FuserEx fuserex;

    public int getUnionId() {
        return unionId;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getActiveValue() {
        return activeValue;
    }

    public void setActiveValue(int activeValue) {
        this.activeValue = activeValue;
    }

    public String getJoinDt() {
        return joinDt;
    }

    public void setJoinDt(String joinDt) {
        this.joinDt = joinDt;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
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

    @Override
    public String toString() {
        // String concatenation calls toString on decorate and fuserex, so their fields appear
        // inline, and it prints null for any unset object. String fields are wrapped in single
        // quotes and numbers are not.
        return "UnionMemberInfo{" +
                "unionId=" + unionId +
                ", roleId=" + roleId +
                ", activeValue=" + activeValue +
                ", joinDt='" + joinDt + '\'' +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", gameLevel=" + gameLevel +
                ", vipLevel=" + vipLevel +
                ", decorate=" + decorate +
                ", fuserex=" + fuserex +
                '}';
    }

    /**
     * 用于排序
     */
    @Override
    public int compareTo(@NonNull UnionMemberInfo unionMemberInfo) {
        // Only roleId decides the order, with higher first. A member with roleId 3 against one
        // with roleId 1 returns -1, so the 3 sorts ahead. Comparing with > and < instead of
        // subtracting avoids int overflow when the two roleIds are far apart. A null argument
        // throws NullPointerException here, since nothing checks it first.
        if (getRoleId() > unionMemberInfo.getRoleId()) {
            return -1;
        } else if (getRoleId() < unionMemberInfo.getRoleId()) {
            return 1;
        }
        // Equal roleIds give 0 whatever the other fields hold. A stable sort such as
        // Collections.sort then keeps those members in their incoming order, while a TreeSet would
        // keep only one of them.
        return 0;
    }

    /**
     * Groups two decoration ids, each paired with a long value under a matching _dt key, and the
     * two lovers objects, either of which may be null.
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
     * Its duration is a long, while the other three fields are ints. It must stay Serializable
     * because Decorate holds it; otherwise serializing a member with a non-null loversAvatar fails
     * with NotSerializableException.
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
     * Unlike LoversAvatar it has no constellation or duration. Instead it points to a ToUser, the
     * deepest level of nesting in the tree.
     */
    public static class LoversIconic implements Serializable {
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("to_user")
        private ToUser toUser;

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

        public ToUser getToUser() {
            return toUser;
        }

        public void setToUser(ToUser toUser) {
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
     * Uses the same gender, nick_name and avatar keys as UnionMemberInfo, but as a separate
     * object, so these values stay apart from the member's own.
     */
    public static class ToUser implements Serializable {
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

    // 用户昵称好友昵称
    public static class FuserEx implements Serializable {

        /**
         * The only field of FuserEx. When it is null, toString prints friendRemark='null' with the
         * quotes included.
         */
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
