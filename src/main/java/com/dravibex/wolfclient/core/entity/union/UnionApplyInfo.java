/*
 * Holds the data of one union application as a serializable bean: the applicant's ids, nickname,
 * gender, avatar, levels and request time, plus nested Decorate and FuserEx objects. Fields carry
 * @JsonField keys that often differ from the Java names, so society_id goes with unionId and
 * fuser_ex goes with fuserex. Decorate in turn holds LoversAvatar and LoversIconic, and
 * LoversIconic holds a ToUser, so the data nests three levels below the root. Each class has only
 * private fields, plain getters and setters, and a toString that walks the nested objects; no
 * method checks or converts a value.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Implements Serializable, so every field's runtime type must be serializable too. That is why
 * each nested class below also implements it; a field of a non-serializable type would make Java
 * serialization throw NotSerializableException once that field is non-null.
 */
public class UnionApplyInfo implements Serializable {

    //工会ID
    @JsonField("society_id")
    private int unionId;
    //申请时间
    @JsonField("ask_dt")
    private String askDt;
    //用户ID
    @JsonField("user_id")
    private int userId;
    //用户昵称
    @JsonField("nick_name")
    private String nickName;
    //用户性别
    @JsonField("gender")
    private int gender;
    //头像
    @JsonField("avatar")
    private String avatar;
    //游戏等级
    @JsonField("game_level")
    private int gameLevel;
    //vip等级
    @JsonField("vip_level")
    private int vipLevel;
    //装饰
    @JsonField("decorate")
    private Decorate decorate;
    //好友信息
    @JsonField("fuser_ex")
    private FuserEx fuserex;

    /**
     * Returns the field tagged society_id. The Java name and the key differ, so search by the key
     * when matching server data.
     */
    public int getUnionId() {
        return unionId;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    /**
     * Kept as a raw String, unlike the long time fields in Decorate, so any date parsing is up to
     * the caller.
     */
    public String getAskDt() {
        return askDt;
    }

    public void setAskDt(String askDt) {
        this.askDt = askDt;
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

    /**
     * An int code with no mapping in this class; it reads 0 if nothing has set it.
     */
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

    /**
     * Null until set, so callers must null-check it before reading the nested frame, medal or
     * lovers data.
     */
    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    /**
     * The property is spelled fuserex in Java and fuser_ex as a key; it is null until set.
     */
    public FuserEx getFuserex() {
        return fuserex;
    }

    public void setFuserex(FuserEx fuserex) {
        this.fuserex = fuserex;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null String prints as 'null' inside quotes and a
        // null nested object prints as null. Nested objects add their own toString, e.g.
        // decorate=Decorate{decAvatar=..., ...}.
        return "UnionApplyInfo{" +
                "unionId=" + unionId +
                ", askDt='" + askDt + '\'' +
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
     * Groups one user's display items: avatar frame and medal ids, each with a long time value,
     * plus optional lovers items. The long fields start at 0 and the object fields at null until
     * set.
     */
    public static class Decorate implements Serializable {

        //装饰自己用户的头像框
        @JsonField("dec_avatar")
        private int decAvatar;
        //头像框的到期时间
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;
        //装饰自己用户的勋章
        @JsonField("dec_iconic")
        private int decIconic;
        //勋章的到期时间
        @JsonField("dec_iconic_dt")
        private long decIconicDt;
        //情侣头像
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;
        //情侣勋章
        @JsonField("lovers_iconic")
        private LoversIconic loversIconic;

        public int getDecAvatar() {
            return decAvatar;
        }

        public void setDecAvatar(int decAvatar) {
            this.decAvatar = decAvatar;
        }

        /**
         * Held as a long, while UnionApplyInfo keeps its own time as a String; this class fixes no
         * unit for it.
         */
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

        /**
         * Returns null when no lovers avatar was set, so check it before reading itemId or
         * duration.
         */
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
            // Prints loversAvatar and loversIconic through their own toString, so the output
            // nests, e.g. loversIconic=LoversIconic{itemId=..., toUser=ToUser{...}}.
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
     * 情侣勋章
     */
    public static class LoversIconic implements Serializable {

        //情侣勋章ID
        @JsonField("item_id")
        private int itemId;
        //用户的性别
        @JsonField("gender")
        private int gender;
        //被配的用户信息
        @JsonField("to_user")
        private ToUser toUser;

        /**
         * LoversIconic and ToUser both use the item_id and gender keys, but at different levels,
         * because ToUser sits one level down under to_user.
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

        /**
         * Returns the paired user object, or null until set. It is the only place this file uses
         * ToUser.
         */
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
     * 被配的用户信息
     */
    public static class ToUser implements Serializable {

        //情侣勋章ID
        @JsonField("item_id")
        private int itemId;
        //用户的性别
        @JsonField("gender")
        private int gender;
        //用户昵称
        @JsonField("nick_name")
        private String nickName;
        //用户头像
        @JsonField("avatar")
        private String avatar;

        /**
         * Uses the same item_id key as LoversIconic. The two values are stored in separate fields,
         * and nothing here keeps them equal.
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

    /**
     * 情侣头像
     */
    public static class LoversAvatar implements Serializable {
        //情侣头像ID
        @JsonField("item_id")
        private int itemId;
        //用户性别
        @JsonField("gender")
        private int gender;
        //头像星座
        @JsonField("constellation")
        private int constellation;
        //情侣时长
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

        /**
         * An int code; nothing in this class maps it to a name.
         */
        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        /**
         * A long with no unit fixed here; it reads 0 when unset.
         */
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
     * 好友信息
     */
    public static class FuserEx implements Serializable {

        //好友备注
        @JsonField("friend_remark")
        private String friendRemark;

        /**
         * Returns null when no remark was set; this is the only field FuserEx holds.
         */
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
