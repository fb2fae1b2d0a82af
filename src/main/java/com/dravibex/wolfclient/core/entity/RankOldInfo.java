/*
 * Holds one ranking result as plain data: a list of RankInfo entries plus one separate RankInfo
 * under uData. Each entry can carry a nested Decorate (itself with an optional LoversAvatar) and a
 * FuserEx. No method computes anything: each accessor reads or writes one field, and toString
 * walks the whole tree by string concatenation, so printing the outer object prints every nested
 * one. All five classes implement Serializable, which the nesting needs, because serializing a
 * RankOldInfo reaches every RankInfo, Decorate, LoversAvatar and FuserEx it references, and any of
 * them lacking the interface would make Java serialization throw NotSerializableException.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：排行榜旧版本数据实体类
 */

public class RankOldInfo implements Serializable{

    /**
     * The list under key data and the single entry under key udata share the RankInfo type, but
     * nothing here links uData to any element of data. A caller must not assume it appears in the
     * list, and either may be null when unset.
     */
    @JsonField("data")
    private List<RankInfo> data;
    @JsonField("udata")
    private RankInfo uData;

    public List<RankInfo> getData() {
        return data;
    }

    public void setData(List<RankInfo> data) {
        this.data = data;
    }

    /**
     * The accessor pair is named getuData and setuData, with a lowercase u after get and set,
     * matching the field spelling exactly.
     */
    public RankInfo getuData() {
        return uData;
    }

    public void setuData(RankInfo uData) {
        this.uData = uData;
    }

    @Override
    public String toString() {
        // Concatenation calls data's own toString, which for the standard JDK lists prints each
        // RankInfo in brackets, e.g. RankOldInfo{data=[RankInfo{...}], uData=null}. A null list or
        // null entry prints as null instead of throwing.
        return "RankOldInfo{" +
                "data=" + data +
                ", uData=" + uData +
                '}';
    }

    /**
     * One ranked user: profile fields, the ranking figures rankNum, value and winNum, and optional
     * nested Decorate and FuserEx objects. The int fields start at 0 and the object fields at
     * null, so an unset number reads as 0 and cannot be told apart from a real 0.
     */
    public static class RankInfo implements Serializable{
        @JsonField("user_id")
        private int userId;
        /**
         * rankNum is a String while value and winNum are ints. Comparing rankNum numerically needs
         * a parse, and Integer.parseInt throws on a null or non-numeric rankNum.
         */
        @JsonField("rank_num")
        private String rankNum;
        @JsonField("value")
        private int value;
        @JsonField("win_num")
        private int winNum;
        @JsonField("nick_name")
        private String nickName;
        @JsonField("gender")
        private int gender;
        @JsonField("blog_desc")
        private String blogDesc;
        @JsonField("region_id")
        private int regionId;
        @JsonField("is_avatar")
        private int isAvatar;
        @JsonField("avatar")
        private String avatar;
        @JsonField("avatar_token")
        private String avatarToken;
        @JsonField("game_level")
        private int gameLevel;
        @JsonField("city")
        private int city;
        /**
         * lontitude and latitude are ints, so they hold whole numbers only; a coordinate with a
         * fractional part cannot be stored here without scaling.
         */
        @JsonField("lontitude")
        private int lontitude;
        @JsonField("latitude")
        private int latitude;
        /**
         * decorate and fuserex stay null until set. A chain such as
         * getDecorate().getLoversAvatar() must check each level for null.
         */
        @JsonField("decorate")
        private Decorate decorate;
        @JsonField("fuser_ex")
        private FuserEx fuserex;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getRankNum() {
            return rankNum;
        }

        public void setRankNum(String rankNum) {
            this.rankNum = rankNum;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getWinNum() {
            return winNum;
        }

        public void setWinNum(int winNum) {
            this.winNum = winNum;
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

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public int getIsAvatar() {
            return isAvatar;
        }

        public void setIsAvatar(int isAvatar) {
            this.isAvatar = isAvatar;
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

        public int getGameLevel() {
            return gameLevel;
        }

        public void setGameLevel(int gameLevel) {
            this.gameLevel = gameLevel;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public int getLontitude() {
            return lontitude;
        }

        public void setLontitude(int lontitude) {
            this.lontitude = lontitude;
        }

        public int getLatitude() {
            return latitude;
        }

        public void setLatitude(int latitude) {
            this.latitude = latitude;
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
            // String fields are wrapped in single quotes, but null is not special-cased, so an
            // unset nickName prints as nickName='null', which reads like a literal name. Ints
            // print bare, e.g. userId=0 for an unset id.
            return "RankInfo{" +
                    "userId=" + userId +
                    ", rankNum='" + rankNum + '\'' +
                    ", value=" + value +
                    ", winNum=" + winNum +
                    ", nickName='" + nickName + '\'' +
                    ", gender=" + gender +
                    ", blogDesc='" + blogDesc + '\'' +
                    ", regionId=" + regionId +
                    ", isAvatar=" + isAvatar +
                    ", avatar='" + avatar + '\'' +
                    ", avatarToken='" + avatarToken + '\'' +
                    ", gameLevel=" + gameLevel +
                    ", city=" + city +
                    ", lontitude=" + lontitude +
                    ", latitude=" + latitude +
                    ", decorate=" + decorate +
                    ", fuserex=" + fuserex +
                    '}';
        }
    }

    /**
     * Decoration values for a ranked user: two pairs, decAvatar with decAvatarDt and decIconic
     * with decIconicDt, plus an optional LoversAvatar. The Dt fields are long, so they can hold
     * values beyond the int range used by their paired fields.
     */
    public static class Decorate implements Serializable{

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
     * Nested inside Decorate. Its gender field uses the same key as RankInfo's gender but is a
     * separate value, and duration is a long while the other three fields are ints.
     */
    public static class LoversAvatar implements Serializable{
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
     * Wraps a single String, friendRemark. An unset remark is null, and toString prints it as
     * friendRemark='null'.
     */
    public static class FuserEx implements Serializable{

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
