/*
 * Holds one user's profile as a single Serializable object. Its values come from the JSON keys
 * named in the JsonField annotations, and nested holder types carry the cp, room, vip, game, gift,
 * society, union and swall sections. Almost every member is a plain getter, setter or toString
 * that stores and reports values as given, with no checks. The real logic is getDecorateInfo, on
 * the outer class and again on CpInfo; each copies the user id, avatar and decoration subtree into
 * a flat DecorateInfo, writing zero or empty defaults where a lover decoration or its target user
 * is missing. CpInfo declares its own Decorate, LoversAvatar, LoversIconic and ToUser, which
 * shadow the outer types of the same names inside CpInfo.
 */
package com.dravibex.wolfclient.core.entity.me;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable profile holder with no constructor beyond the default. A fresh instance has every int at
 * 0 and every object or String at null, so readers must treat a null nested section, such as
 * cpInfo or decorate, as absent. Field types declared in this file all implement Serializable, so
 * they can be written along with the outer object by Java serialization.
 */
public class UserDataInfo implements Serializable {
    /**
     * The annotation value, not the Java field name, carries the key string. Renaming a field
     * leaves its key unchanged, while editing the annotation changes which key the field is tied
     * to.
     */
    @JsonField("user_id")
    private int userId;
    /**
     * Here the key "nick_name" differs from the field name nickname, so both spellings must be
     * kept in mind when searching for this value.
     */
    @JsonField("nick_name")
    private String nickname;
    /**
     * gender and sexId are separate int fields under separate keys. Nothing here relates one to
     * the other or limits either to a set of values.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("constellation")
    private int constellation;
    @JsonField("city")
    private String city;
    @JsonField("sex_id")
    private int sexId;
    @JsonField("hobby")
    private String hobby;
    /**
     * Kept as the raw String from its key. No parsing or format check happens here, so any text,
     * including null, is stored as is.
     */
    @JsonField("birth_dt")
    private String birthDt;
    @JsonField("sign")
    private String sign;
    @JsonField("sign_dt")
    private String signDt;
    /**
     * The four counts are plain ints stored as received. Nothing here keeps them consistent with
     * each other or rejects negative values.
     */
    @JsonField("attention_count")
    private int attentionCount;
    @JsonField("follower_count")
    private int followerCount;
    @JsonField("friend_count")
    private int friendCount;
    @JsonField("visitor_count")
    private int visitorCount;//访客人数
    /**
     * A flag stored as an int rather than a boolean; which values mean what is not decided in this
     * class.
     */
    @JsonField("is_attention")
    private int isAttention;
    @JsonField("avatar")
    private String avatar;
    @JsonField("rank_type")
    private int rankType;
    @JsonField("rank_value")
    private int rankValue;
    /**
     * Each nested section stays null until set. CpInfo also carries its own decoration and
     * getDecorateInfo, independent of the outer decorate field.
     */
    @JsonField("cpInfo")
    private CpInfo cpInfo;
    @JsonField("roomInfo")
    private RoomInfo roomInfo;
    @JsonField("vipInfo")
    private VipInfo vipInfo;
    @JsonField("game_stat")
    private GameStat gameStat;
    /**
     * The list reference is stored and returned as is. It may be null or empty, and no copy is
     * made on the way in or out.
     */
    @JsonField("giftInfo")
    private List<GiftInfo> giftInfos;
    @JsonField("cover_url")
    private String coverUrl;
    @JsonField("societyInfo")
    private SocietyInfo societyInfo;
    /**
     * The only input to the outer getDecorateInfo besides userId and avatar; when it is null that
     * method takes its early-return path.
     */
    @JsonField("decorate")
    private Decorate decorate; //装饰对象
    @JsonField("fish_value")
    private int fishValue;

    @JsonField("union")
    private UnionInfo unionInfo;//公会

    @JsonField("swall")
    private SwallInfo swallInfo;//吞一下

    /**
     * These six level fields sit directly on the profile and are separate from the charm and rich
     * levels inside VipInfo. Nothing here keeps them in step, and the _str and _ex values are not
     * derived from the int levels.
     */
    @JsonField("charm_level")
    private int charm_level;//魅力等级
    @JsonField("charm_level_str")
    private String charm_level_str;//魅力等级字符串
    @JsonField("charm_level_ex")
    private int charm_level_ex;//魅力等级额外数值

    @JsonField("wealth_level")
    private int wealth_level;//财富等级
    @JsonField("wealth_level_str")
    private String wealth_level_str;//财富等级字符串
    @JsonField("wealth_level_ex")
    private int wealth_level_ex;//财富等级额外数值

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

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSexId() {
        return sexId;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getBirthDt() {
        return birthDt;
    }

    public void setBirthDt(String birthDt) {
        this.birthDt = birthDt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignDt() {
        return signDt;
    }

    public void setSignDt(String signDt) {
        this.signDt = signDt;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public CpInfo getCpInfo() {
        return cpInfo;
    }

    public void setCpInfo(CpInfo cpInfo) {
        this.cpInfo = cpInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public GameStat getGameStat() {
        return gameStat;
    }

    public void setGameStat(GameStat gameStat) {
        this.gameStat = gameStat;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Returns the same list object held in the field, so adding to or removing from the returned
     * list changes this profile's gifts too.
     */
    public List<GiftInfo> getGiftInfos() {
        return giftInfos;
    }

    /**
     * Stores the caller's list without copying; later changes the caller makes to that list show
     * up here.
     */
    public void setGiftInfos(List<GiftInfo> giftInfos) {
        this.giftInfos = giftInfos;
    }

    public SocietyInfo getSocietyInfo() {
        return societyInfo;
    }

    public void setSocietyInfo(SocietyInfo societyInfo) {
        this.societyInfo = societyInfo;
    }

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    public int getFishValue() {
        return fishValue;
    }

    public void setFishValue(int fishValue) {
        this.fishValue = fishValue;
    }

    public UnionInfo getUnionInfo() {
        return unionInfo;
    }

    public void setUnionInfo(UnionInfo unionInfo) {
        this.unionInfo = unionInfo;
    }

    public SwallInfo getSwallInfo() {
        return swallInfo;
    }

    public void setSwallInfo(SwallInfo swallInfo) {
        this.swallInfo = swallInfo;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(int charm_level) {
        this.charm_level = charm_level;
    }

    public String getCharm_level_str() {
        return charm_level_str;
    }

    public void setCharm_level_str(String charm_level_str) {
        this.charm_level_str = charm_level_str;
    }

    public int getCharm_level_ex() {
        return charm_level_ex;
    }

    public void setCharm_level_ex(int charm_level_ex) {
        this.charm_level_ex = charm_level_ex;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public String getWealth_level_str() {
        return wealth_level_str;
    }

    public void setWealth_level_str(String wealth_level_str) {
        this.wealth_level_str = wealth_level_str;
    }

    public int getWealth_level_ex() {
        return wealth_level_ex;
    }

    public void setWealth_level_ex(int wealth_level_ex) {
        this.wealth_level_ex = wealth_level_ex;
    }

    /**
     * String fields are wrapped in single quotes and nested sections go through their own
     * toString. A null section or string prints as null, and giftInfos prints through the List's
     * own toString.
     */
    @Override
    public String toString() {
        return "UserDataInfo{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", constellation=" + constellation +
                ", city='" + city + '\'' +
                ", sexId=" + sexId +
                ", hobby='" + hobby + '\'' +
                ", birthDt='" + birthDt + '\'' +
                ", sign='" + sign + '\'' +
                ", signDt='" + signDt + '\'' +
                ", attentionCount=" + attentionCount +
                ", followerCount=" + followerCount +
                ", friendCount=" + friendCount +
                ", visitorCount=" + visitorCount +
                ", isAttention=" + isAttention +
                ", avatar='" + avatar + '\'' +
                ", rankType=" + rankType +
                ", rankValue=" + rankValue +
                ", cpInfo=" + cpInfo +
                ", roomInfo=" + roomInfo +
                ", vipInfo=" + vipInfo +
                ", gameStat=" + gameStat +
                ", giftInfos=" + giftInfos +
                ", coverUrl='" + coverUrl + '\'' +
                ", societyInfo=" + societyInfo +
                ", decorate=" + decorate +
                ", fishValue=" + fishValue +
                ", unionInfo=" + unionInfo +
                ", swallInfo=" + swallInfo +
                ", charm_level=" + charm_level +
                ", charm_level_str='" + charm_level_str + '\'' +
                ", charm_level_ex=" + charm_level_ex +
                ", wealth_level=" + wealth_level +
                ", wealth_level_str='" + wealth_level_str + '\'' +
                ", wealth_level_ex=" + wealth_level_ex +
                '}';
    }

    /**
     * Builds a new DecorateInfo on each call, so nothing is cached and edits to the result never
     * change this profile. Scalars are copied one by one from decorate and its two lover
     * sub-objects, and each missing piece is replaced with 0 or "" on the branches below.
     */
    public DecorateInfo getDecorateInfo() {
        DecorateInfo decorateInfo = new DecorateInfo();
        // User id and avatar are copied before the null check, so even a profile with no
        // decoration yields a DecorateInfo that names its owner.
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(avatar);
        // With no decorate object, only the two avatar ids are set to 0 before returning. Iconic
        // ids, durations and lover-target fields keep whatever values a new DecorateInfo starts
        // with, and this path skips the log call at the end.
        if (decorate == null) {
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        }

        // From here on decorate is non-null. Its plain avatar and iconic ids and durations are
        // always copied, even when they are 0.
        decorateInfo.setAvatarId(decorate.getDecAvatar());
        // Durations are longs here but strings in DecorateInfo; String.valueOf turns 3600 into
        // "3600", and a duration of 0 into "0" rather than an empty string.
        decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
        decorateInfo.setIconicId(decorate.getDecIconic());
        decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));
        // The lover-avatar fields are written only when that sub-object exists. Without it nothing
        // in this block runs, so loverAvatarId is not set to 0 on this path, unlike the early
        // return above.
        if (decorate.getLoversAvatar() != null) {
            decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
            decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
            // Gender is written here and may be written again below. If a lover iconic also
            // exists, its gender replaces this one: with avatar gender 1 and iconic gender 2, the
            // result holds 2.
            decorateInfo.setGender(decorate.getLoversAvatar().getGender());
            decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
        }
        // On every path past the null check, the lover-iconic and target-user fields of
        // DecorateInfo are written, either from data or with 0 and "" defaults.
        if (decorate.getLoversIconic() != null) {
            decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
            // loverToUserId is set to 0 on both iconic branches; no id from the target user is
            // copied into it.
            decorateInfo.setLoverToUserId(0);
            decorateInfo.setGender(decorate.getLoversIconic().getGender());
            // Reads the private toUser field directly, which Java allows between classes nested in
            // the same top-level class. It is the same reference getToUser returns on the next
            // lines, and its type is UserDetailInfo.ToUser, not this file's ToUser.
            if (decorate.getLoversIconic().toUser != null) {
                decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
            } else {
                // Missing target user: the numbers become 0 and the strings become "" rather than
                // staying null.
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }
        } else {
            // No lover iconic at all: the same zero and empty defaults as a missing target user,
            // plus loverIconicId 0.
            decorateInfo.setLoverIconicId(0);
            decorateInfo.setLoverToUserId(0);
            decorateInfo.setLoverToUserGender(0);
            decorateInfo.setLoverToUserIconicId(0);
            decorateInfo.setLoverToUserNickname("");
            decorateInfo.setLoverToUserAvatar("");
        }
        // Logs the finished object through its toString; only the non-null path reaches this line.
        Logger.log(0, "->getDecorateInfo()," + "decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }

    //--------装饰产品类--------
    public static class Decorate implements Serializable {
        /**
         * Decoration state for the profile owner: plain avatar and iconic item ids with long
         * durations, plus optional lover and text-background parts. Any of the three object fields
         * may be null, and getDecorateInfo checks the two lover ones before use.
         */
        @JsonField("dec_avatar")
        private int decAvatar;//头像装饰品id
        /**
         * A long read by getDecorateInfo and turned into a String there; nothing here checks its
         * range or unit.
         */
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;
        @JsonField("dec_iconic")
        private int decIconic;//头像框
        @JsonField("dec_iconic_dt")
        private long decIconicDt;
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;
        @JsonField("lovers_iconic")
        private LoversIconic loversIconic;
        /**
         * Kept only here and in toString. Neither getDecorateInfo copies it, and CpInfo's own
         * Decorate has no such field.
         */
        @JsonField("text_bg")
        private TextBg textBg;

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

        public TextBg getTextBg() {
            return textBg;
        }

        public void setTextBg(TextBg textBg) {
            this.textBg = textBg;
        }

        /**
         * Nested parts print through their own toString, so an absent lover or text-background
         * part shows as null.
         */
        @Override
        public String toString() {
            return "Decorate{" +
                    "decAvatar=" + decAvatar +
                    ", decAvatarDt=" + decAvatarDt +
                    ", decIconic=" + decIconic +
                    ", decIconicDt=" + decIconicDt +
                    ", loversAvatar=" + loversAvatar +
                    ", loversIconic=" + loversIconic +
                    ", textBg=" + textBg +
                    '}';
        }
    }

    //-------情侣头像装饰品类--------
    public static class LoversAvatar implements Serializable {
        /**
         * Lover-avatar part of the outer Decorate. getDecorateInfo copies all four of its values:
         * constellation, item id, gender and duration, the last one as a String.
         */
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("constellation")
        private int constellation;
        /**
         * A long, so a large value does not overflow an int; getDecorateInfo passes it through
         * String.valueOf unchanged.
         */
        @JsonField("duration")
        private long duration;//有效期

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

    //------情侣头像框装饰品类--------
    public static class LoversIconic implements Serializable {
        /**
         * Lover-iconic part of the outer Decorate. Its gender is the one that finally lands in
         * DecorateInfo whenever this part is present, because getDecorateInfo writes it after the
         * lover-avatar gender.
         */
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;//所需性别
        /**
         * Typed as UserDetailInfo.ToUser, not the ToUser declared in this file. getDecorateInfo
         * reads its gender, item id, nick name and avatar, and falls back to 0 and "" when it is
         * null.
         */
        @JsonField("to_user")
        private UserDetailInfo.ToUser toUser;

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
         * Returns the same object getDecorateInfo reaches through the field directly; a null here
         * sends that method to its default branch.
         */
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
     * Holder for a target user's item id, gender, nick name and avatar, under the same four keys
     * that getDecorateInfo reads from UserDetailInfo.ToUser. LoversIconic's field is declared with
     * that other type, so changes made here do not alter what getDecorateInfo copies.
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

    //-------弹幕装饰品类--------
    public static final class TextBg implements Serializable {
        /**
         * Text-background part of Decorate, declared final so it cannot be subclassed.
         */
        @JsonField("item_id")
        private int itemId;
        /**
         * colorId is a String under its own key, kept as received; toString prints it without the
         * quotes used for other string fields.
         */
        @JsonField("color_id")
        private String colorId;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getColorId() {
            return colorId;
        }

        public void setColorId(String colorId) {
            this.colorId = colorId;
        }

        @Override
        public String toString() {
            return "TextBg{" +
                    "itemId=" + itemId +
                    ", colorId=" + colorId +
                    '}';
        }
    }

    //------Cp类----------
    public static class CpInfo implements Serializable {
        /**
         * Profile summary of the cp user, with its own decoration subtree. Inside this class the
         * simple names Decorate, LoversAvatar, LoversIconic and ToUser resolve to the types nested
         * here, so this decorate field is CpInfo.Decorate, not the outer Decorate.
         */
        @JsonField("user_id")
        private int userId;
        @JsonField("nick_name")
        private String nickName;
        @JsonField("avatar")
        private String avatar;
        /**
         * Null until set; its getDecorateInfo takes the early-return path in that case.
         */
        @JsonField("decorate")
        private Decorate decorate;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Decorate getDecorate() {
            return decorate;
        }

        public void setDecorate(Decorate decorate) {
            this.decorate = decorate;
        }

        /**
         * Prints the nested CpInfo.Decorate through its own toString, which omits any text
         * background because that type has none.
         */
        @Override
        public String toString() {
            return "CpInfo{" +
                    "userId=" + userId +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", decorate=" + decorate +
                    '}';
        }

        /**
         * Same steps, defaults and overwrite order as the outer getDecorateInfo, but reading
         * CpInfo's nested types. A change to one method's field mapping is not picked up by the
         * other, so both need editing together.
         */
        public DecorateInfo getDecorateInfo() {
            DecorateInfo decorateInfo = new DecorateInfo();
            // Id and avatar come from this CpInfo, not from the outer profile, so the result
            // describes the cp user.
            decorateInfo.setUserId(userId);
            decorateInfo.setAvatar(avatar);
            // No decoration: only the avatar ids become 0, the return comes early, and nothing is
            // logged.
            if (decorate == null) {
                decorateInfo.setAvatarId(0);
                decorateInfo.setLoverAvatarId(0);
                return decorateInfo;
            }

            decorateInfo.setAvatarId(decorate.getDecAvatar());
            // A long duration of 0 becomes "0" here, the same as in the outer method.
            decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
            decorateInfo.setIconicId(decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));
            if (decorate.getLoversAvatar() != null) {
                decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
                decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
                // When a lover iconic also exists, the gender written here is overwritten a few
                // lines below by the iconic's gender.
                decorateInfo.setGender(decorate.getLoversAvatar().getGender());
                decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
            }
            if (decorate.getLoversIconic() != null) {
                decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
                // Always 0 on both iconic branches; the target user's item id goes to
                // loverToUserIconicId instead.
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setGender(decorate.getLoversIconic().getGender());
                // Direct private-field access, allowed because both classes sit inside the same
                // top-level class; the field's type is UserDetailInfo.ToUser.
                if (decorate.getLoversIconic().toUser != null) {
                    decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                    decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
                } else {
                    // Missing target user: zeros and empty strings are written rather than leaving
                    // those fields unset.
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);
                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            } else {
                // No lover iconic: every lover-iconic and target field gets 0 or "".
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }
            // Runs only when decorate is non-null, so the early return above produces no log
            // entry.
            Logger.log(0, "->getDecorateInfo()," + "decorateInfo:" + decorateInfo.toString());
            return decorateInfo;
        }

        //-------情侣头像装饰品类--------
        public static class LoversAvatar implements Serializable {
            /**
             * The CpInfo copy of the lover-avatar holder, with the same keys and fields as the
             * outer LoversAvatar. It is a distinct type, so an instance of one cannot be assigned
             * to a field of the other.
             */
            @JsonField("item_id")
            private int itemId;
            @JsonField("gender")
            private int gender;
            @JsonField("constellation")
            private int constellation;
            /**
             * A long, passed to String.valueOf by CpInfo.getDecorateInfo.
             */
            @JsonField("duration")
            private long duration;//有效期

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

        //------情侣头像框装饰品类--------
        public static class LoversIconic implements Serializable {
            /**
             * The CpInfo copy of the lover-iconic holder. Like the outer one, its toUser is
             * UserDetailInfo.ToUser rather than the ToUser nested beside it.
             */
            @JsonField("item_id")
            private int itemId;
            @JsonField("gender")
            private int gender;//所需性别
            /**
             * Read directly by CpInfo.getDecorateInfo; null there leads to the 0 and "" defaults.
             */
            @JsonField("to_user")
            private UserDetailInfo.ToUser toUser;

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
         * The CpInfo copy of the target-user holder, with the same four keys as the outer ToUser.
         * Neither lover-iconic class declares its toUser field with this type.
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

        //--------Cp的装饰产品类--------
        public static class Decorate implements Serializable {
            /**
             * CpInfo's own decoration holder, used for its decorate field through name shadowing.
             * It has the outer Decorate's six fields and no text background.
             */
            @JsonField("dec_avatar")
            private int decAvatar;//头像装饰品id
            @JsonField("dec_avatar_dt")
            private long decAvatarDt;
            @JsonField("dec_iconic")
            private int decIconic;//头像框
            @JsonField("dec_iconic_dt")
            private long decIconicDt;
            /**
             * Refers to CpInfo.LoversAvatar, since the nested name shadows the outer one inside
             * CpInfo.
             */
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

            /**
             * Same output format as the outer Decorate.toString, minus the text-background entry.
             */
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
    }

    //------房间类---------
    public static class RoomInfo implements Serializable {
        /**
         * Room status of the profile owner, with three ints stored as received.
         */
        @JsonField("room_id")
        private int roomId;
        /**
         * An int flag rather than a boolean; which values count as online is not decided here.
         */
        @JsonField("is_online")
        private int isOnline;
        /**
         * Stored under its own key and not linked to the profile's charm_level or to VipInfo's
         * charm levels.
         */
        @JsonField("charm_value")
        private int charmValue;//魅力值

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        @Override
        public String toString() {
            return "RoomInfo{" +
                    "roomId=" + roomId +
                    ", isOnline=" + isOnline +
                    ", charmValue=" + charmValue +
                    '}';
        }
    }

    //-------会员类--------
    public static class VipInfo implements Serializable {
        /**
         * Charm and current charm levels come from two different keys, and nothing here relates
         * them to each other or to the outer charm_level.
         */
        @JsonField("charm_level")
        private int charmLevel;//魅力等级
        @JsonField("cur_charm_level")
        private int curCharmLevel;//魅力等级
        @JsonField("rich_level")
        private int richLevel;
        @JsonField("vip_level")
        private int vipLevel;
        /**
         * The key is "s_vip"; its accessors are named getsVip and setsVip, so search for those
         * names rather than getSVip.
         */
        @JsonField("s_vip")
        private int sVip;
        /**
         * Kept as a raw String with no parsing, so comparing or formatting it is left to the
         * caller.
         */
        @JsonField("invalid_dt")
        private String invalidDt;
        /**
         * A String, unlike the int level fields around it, so numeric comparisons on it need
         * conversion by the caller.
         */
        @JsonField("experience_level")
        private String experienceLevel;

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getCurCharmLevel() {
            return curCharmLevel;
        }

        public void setCurCharmLevel(int curCharmLevel) {
            this.curCharmLevel = curCharmLevel;
        }

        public int getRichLevel() {
            return richLevel;
        }

        public void setRichLevel(int richLevel) {
            this.richLevel = richLevel;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public int getsVip() {
            return sVip;
        }

        public void setsVip(int sVip) {
            this.sVip = sVip;
        }

        public String getInvalidDt() {
            return invalidDt;
        }

        public void setInvalidDt(String invalidDt) {
            this.invalidDt = invalidDt;
        }

        public String getExperienceLevel() {
            return experienceLevel;
        }

        public void setExperienceLevel(String experienceLevel) {
            this.experienceLevel = experienceLevel;
        }

        @Override
        public String toString() {
            return "VipInfo{" +
                    "charmLevel=" + charmLevel +
                    ", curCharmLevel=" + curCharmLevel +
                    ", richLevel=" + richLevel +
                    ", vipLevel=" + vipLevel +
                    ", sVip=" + sVip +
                    ", invalidDt='" + invalidDt + '\'' +
                    ", experienceLevel='" + experienceLevel + '\'' +
                    '}';
        }
    }

    /**
     * Game tallies plus a win chance. All four are stored as received; nothing here derives
     * winChance from winNum and totalNum, or checks that wins plus failures add up to the total.
     */
    public static class GameStat implements Serializable {
        @JsonField("total_num")
        private int totalNum;
        @JsonField("win_num")
        private int winNum;
        @JsonField("fail_num")
        private int failNum;
        /**
         * A float; no range is enforced, so the scale it uses is set by the data source, not by
         * this class.
         */
        @JsonField("win_chance")
        private float winChance;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getWinNum() {
            return winNum;
        }

        public void setWinNum(int winNum) {
            this.winNum = winNum;
        }

        public int getFailNum() {
            return failNum;
        }

        public void setFailNum(int failNum) {
            this.failNum = failNum;
        }

        /**
         * Returns the stored float as is, even when totalNum is 0.
         */
        public float getWinChance() {
            return winChance;
        }

        public void setWinChance(float winChance) {
            this.winChance = winChance;
        }

        @Override
        public String toString() {
            return "GameStat{" +
                    "totalNum=" + totalNum +
                    ", winNum=" + winNum +
                    ", failNum=" + failNum +
                    ", winChance=" + winChance +
                    '}';
        }
    }

    //守护信息类
    public static class GiftInfo implements Serializable {
        /**
         * One entry of the profile's giftInfos list, holding a user id and avatar string.
         */
        @JsonField("user_id")
        private int userId;
        @JsonField("avatar")
        private String avatar;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String toString() {
            return "GiftInfo{" +
                    "userId=" + userId +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }

    //公会信息类
    public static class SocietyInfo implements Serializable {
        /**
         * Society membership for the profile owner. No check ties the id to the name, and a null
         * societyInfo means the section was not set.
         */
        @JsonField("society_id")
        private int societyId;
        @JsonField("society_name")
        private String societyName;
        /**
         * An int flag stored as received.
         */
        @JsonField("is_set_banner")
        private int isSetBanner;
        /**
         * A String position, kept raw; no parsing or format check happens here.
         */
        @JsonField("banner_pos")
        private String bannerPos;

        /**
         * Role as an int, with no range check.
         */
        @JsonField("role_id")
        private int roleId;

        public int getSocietyId() {
            return societyId;
        }

        public void setSocietyId(int societyId) {
            this.societyId = societyId;
        }

        public String getSocietyName() {
            return societyName;
        }

        public void setSocietyName(String societyName) {
            this.societyName = societyName;
        }

        public int getIsSetBanner() {
            return isSetBanner;
        }

        public void setIsSetBanner(int isSetBanner) {
            this.isSetBanner = isSetBanner;
        }

        public String getBannerPos() {
            return bannerPos;
        }

        public void setBannerPos(String bannerPos) {
            this.bannerPos = bannerPos;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        @Override
        public String toString() {
            return "SocietyInfo{" +
                    "societyId=" + societyId +
                    ", societyName='" + societyName + '\'' +
                    ", isSetBanner=" + isSetBanner +
                    ", bannerPos='" + bannerPos + '\'' +
                    ", roleId=" + roleId +
                    '}';
        }
    }

    /**
     * Union section whose fields use snake_case names matching their keys, so the accessors are
     * named getUnion_id and the like. Nothing here keeps member_num or union_level non-negative.
     */
    public static class UnionInfo implements Serializable {
        @JsonField("union_id")
        private int union_id;
        @JsonField("union_name")
        private String union_name;
        /**
         * Two separate avatar URL strings under different keys, each stored as received.
         */
        @JsonField("avatar_s_url")
        private String avatar_s_url;
        @JsonField("avatar_url")
        private String avatar_url;
        @JsonField("member_num")
        private int member_num;
        @JsonField("union_level")
        private int union_level;

        public int getUnion_id() {
            return union_id;
        }

        public void setUnion_id(int union_id) {
            this.union_id = union_id;
        }

        public String getUnion_name() {
            return union_name;
        }

        public void setUnion_name(String union_name) {
            this.union_name = union_name;
        }

        public String getAvatar_s_url() {
            return avatar_s_url;
        }

        public void setAvatar_s_url(String avatar_s_url) {
            this.avatar_s_url = avatar_s_url;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public int getMember_num() {
            return member_num;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }

        public int getUnion_level() {
            return union_level;
        }

        public void setUnion_level(int union_level) {
            this.union_level = union_level;
        }

        @Override
        public String toString() {
            return "UnionInfo{" +
                    "union_id=" + union_id +
                    ", union_name='" + union_name + '\'' +
                    ", avatar_s_url='" + avatar_s_url + '\'' +
                    ", avatar_url='" + avatar_url + '\'' +
                    ", member_num=" + member_num +
                    ", union_level=" + union_level +
                    '}';
        }
    }

    /**
     * Swall section. Its fields and accessors use snake_case names that match their keys, and
     * values are stored without checks.
     */
    public static class SwallInfo implements Serializable {
        @JsonField("swall_id")
        private int swall_id;
        @JsonField("title")
        private String title;
        /**
         * An int stored as received; this class does not say what unit it counts in.
         */
        @JsonField("audio_time")
        private int audio_time;
        /**
         * A URL string kept as given; nothing here fetches or checks it.
         */
        @JsonField("bg_audio_url")
        private String bg_audio_url;

        public int getSwall_id() {
            return swall_id;
        }

        public void setSwall_id(int swall_id) {
            this.swall_id = swall_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAudio_time() {
            return audio_time;
        }

        public void setAudio_time(int audio_time) {
            this.audio_time = audio_time;
        }

        public String getBg_audio_url() {
            return bg_audio_url;
        }

        public void setBg_audio_url(String bg_audio_url) {
            this.bg_audio_url = bg_audio_url;
        }

        @Override
        public String toString() {
            return "SwallInfo{" +
                    "swall_id=" + swall_id +
                    ", title='" + title + '\'' +
                    ", audio_time=" + audio_time +
                    ", bg_audio_url='" + bg_audio_url + '\'' +
                    '}';
        }
    }
}
