/*
 * Models a ranking response. It holds a list of Data rows, each pairing a fromUser and a toUser
 * RankInfo with a value and a rank number, plus one UData with a rank number and a value of its
 * own. Each RankInfo carries a Decorate, which carries a LoversAvatar, and a FuserEx. All of these
 * are declared again as nested classes here: they share fields with the like-named classes in
 * OnlineMemberInfo but are distinct types. toString descends through the list and every nested
 * object. Each nested type implements Serializable, as Java serialization of the outer object
 * requires.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 新排行
 */
public class RankNewInfo implements Serializable {

    /**
     * Null until set, so getData() can return null as well as an empty list; callers that loop
     * over it must handle both.
     */
    @JsonField("data")
    private List<Data> data;
    /**
     * The accessors are getuData/setuData, with a lower-case u after get and set.
     */
    @JsonField("udata")
    private UData uData;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public UData getuData() {
        return uData;
    }

    public void setuData(UData uData) {
        this.uData = uData;
    }

    /**
     * Concatenating the list uses the list's own toString. For JDK lists such as ArrayList, that
     * prints each Data in brackets, e.g. data=[Data{...}, Data{...}].
     */
    @Override
    public String toString() {
        return "RankNewInfo{" +
                "data=" + data +
                ", uData=" + uData +
                '}';
    }

    /**
     * One ranking row: two users and the value between them. rankNum is a String, so comparing two
     * rows by it is lexical unless parsed first; for example, "10" sorts before "9".
     */
    public static class Data implements Serializable {
        @JsonField("from_user")
        private RankInfo fromUser;
        @JsonField("to_user")
        private RankInfo toUser;
        @JsonField("value")
        private int value;
        @JsonField("rank_num")
        private String rankNum;

        public RankInfo getFromUser() {
            return fromUser;
        }

        public void setFromUser(RankInfo fromUser) {
            this.fromUser = fromUser;
        }

        public RankInfo getToUser() {
            return toUser;
        }

        public void setToUser(RankInfo toUser) {
            this.toUser = toUser;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getRankNum() {
            return rankNum;
        }

        public void setRankNum(String rankNum) {
            this.rankNum = rankNum;
        }

        /**
         * Prints rankNum unquoted, whereas UData quotes it. The same "3" shows as rankNum=3 here
         * and rankNum='3' in UData.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "fromUser=" + fromUser +
                    ", toUser=" + toUser +
                    ", value=" + value +
                    ", rankNum=" + rankNum +
                    '}';
        }
    }

    /**
     * User profile used at both ends of a Data row. Compared with OnlineMemberInfo it adds
     * regionId and isAvatar, and it keeps city and the coordinates as ints, so the two types
     * cannot stand in for each other.
     */
    public static class RankInfo implements Serializable {
        @JsonField("user_id")
        private int userId;
        @JsonField("nick_name")
        private String nickName;
        @JsonField("gender")
        private int gender;
        @JsonField("blog_desc")
        private String blogDesc;
        @JsonField("region_id")
        private int regionId;
        /**
         * An int, not a boolean; this class gives no meaning to particular values.
         */
        @JsonField("is_avatar")
        private int isAvatar;
        @JsonField("avatar")
        private String avatar;
        @JsonField("avatar_token")
        private String avatarToken;
        @JsonField("game_level")
        private int gameLevel;
        /**
         * city, lontitude and latitude are ints here, under the same keys that OnlineMemberInfo
         * reads as Strings. Moving values between the two classes therefore needs an explicit
         * conversion.
         */
        @JsonField("city")
        private int city;
        @JsonField("lontitude")
        private int lontitude;
        @JsonField("latitude")
        private int latitude;
        /**
         * Inside RankNewInfo the unqualified name Decorate resolves to the nested
         * RankNewInfo.Decorate below, not to OnlineMemberInfo.Decorate, even though both live in
         * the same package.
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

        /**
         * Same quoting rule as the other dumps: strings are quoted, ints are not, and nested
         * objects print through their own toString. A null decorate shows as decorate=null.
         */
        @Override
        public String toString() {
            return "RankInfo{" +
                    "userId=" + userId +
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
     * Carries just a rank number and a value, under the same two keys as Data but with no fromUser
     * or toUser attached.
     */
    public static class UData implements Serializable {
        @JsonField("rank_num")
        private String rankNum;
        @JsonField("value")
        private int value;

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

        @Override
        public String toString() {
            return "UData{" +
                    "rankNum='" + rankNum + '\'' +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * Same fields and keys as OnlineMemberInfo.Decorate but a separate type. A change to one is
     * not reflected in the other, so both must be edited together to keep the two payloads read
     * alike.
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
     * The loversAvatar field of this file's Decorate resolves to this class, not to
     * OnlineMemberInfo.LoversAvatar. All four values are primitives and read 0 until set.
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
         * Example: itemId 2, gender 0, constellation 11, duration 86400 prints
         * LoversAvatar{itemId=2, gender=0, constellation=11, duration=86400}.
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
     * Holds only friend_remark. It is null until set, in which case toString prints
     * friendRemark='null'.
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
