/*
 * Carries one recommended user as decoded from JSON, with plain getters and setters over the
 * mapped fields and nested classes that mirror the nested decorate object. Equality and hashing
 * use userId alone, so two instances for the same user compare equal whatever their other fields
 * hold. getDecorateInfo walks the Decorate tree and flattens it into a new DecorateInfo, filling
 * zero or empty-string values where optional parts are missing, and then logs the result.
 * LoversIconic points at UserDetailInfo.ToUser, not at the ToUser class declared at the end of
 * this file.
 */
package com.dravibex.wolfclient.core.entity.search;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;

public class RecommendUserInfo implements Serializable {

    /**
     * Prefix for the message that getDecorateInfo writes through Logger.
     */
    private static final String TAG = "RecommendUserInfo";

    @Override
    public boolean equals(Object obj) {
        // instanceof also accepts subclasses and rejects null, so only RecommendUserInfo objects
        // reach the userId comparison. Two instances with userId 42 but different nick names are
        // equal, and every instance whose userId was never set holds 0 and so equals every other
        // such instance.
        if (obj instanceof RecommendUserInfo) {
            RecommendUserInfo info = (RecommendUserInfo) obj;
            return this.userId == info.getUserId();
        }
        // Any other type falls through to Object.equals, a reference check, which is false here
        // because obj cannot be this object.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returns userId itself, so objects that equals() treats as equal always share a hash, and
        // a HashSet or HashMap keeps one entry per user.
        return userId;
    }

    /**
     * userId is the key for equals and hashCode. Changing it while the object sits in a hash-based
     * collection leaves it filed under the old hash.
     */
    @JsonField("user_id")
    private int userId;
    // 昵称
    @JsonField("nick_name")
    private String nickName;
    // 性别
    @JsonField("gender")
    private int gender;
    // 个性签名
    @JsonField("sign")
    private String sign;
    // 用户头像
    @JsonField("avatar")
    private String avatar;
    // 房间类型
    @JsonField("room_type")
    private int roomType;
    // 房间id
    @JsonField("room_id")
    private int roomId;

    // 魅力/财富类型
    @JsonField("rank_type")
    private int rankType;
    // 排名
    @JsonField("rank_num")
    private int rankNum;
    // 魅力值/财富值
    @JsonField("rank_value")
    private int rankValue;
    // 是否关注
    @JsonField("is_attention")
    private int isAttention;
    // 装扮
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public String toString() {
        // decorate is appended through its own toString, which in turn embeds the LoversAvatar and
        // LoversIconic strings, or prints null when a part is absent.
        return "RecommendUserInfo{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", sign='" + sign + '\'' +
                ", avatar='" + avatar + '\'' +
                ", roomType=" + roomType +
                ", roomId=" + roomId +
                ", rankType=" + rankType +
                ", rankNum=" + rankNum +
                ", rankValue=" + rankValue +
                ", isAttention=" + isAttention +
                ", decorate=" + decorate +
                '}';
    }

    /**
     * 获取装饰信息
     */
    public DecorateInfo getDecorateInfo() {
        // A fresh DecorateInfo is built on each call, so editing the result never writes back into
        // this object.
        DecorateInfo decorateInfo = new DecorateInfo();

        // These three come from the top-level fields and are set on every path, including the
        // early return below.
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(avatar);
        decorateInfo.setGender(gender);

        // Without a decorate object, only the avatar and lover avatar ids are written, both as 0,
        // and the method returns before the log line. The remaining DecorateInfo fields keep
        // whatever the new object started with.
        if (decorate == null) {
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        } else {
            decorateInfo.setAvatarId(decorate.getDecAvatar());
            // Durations are long in Decorate but stored as text, so a decAvatarDt of 86400 becomes
            // "86400" and a missing value of 0 becomes "0", never an empty string.
            decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
            decorateInfo.setIconicId(decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

            // When loversAvatar is null, this block is skipped and nothing is written for
            // constellation, lover avatar id or lover avatar duration. The lovers-iconic case
            // below differs: it writes zeros explicitly.
            if (decorate.getLoversAvatar() != null) {
                decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
                decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
                decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
            }
            if (decorate.getLoversIconic() != null) {
                decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
                // loverToUserId is 0 in both the present and absent lovers-iconic branches; none
                // of the to-user values copied below is a user id.
                decorateInfo.setLoverToUserId(0);

                // The nested field is read directly here and through the getter in the lines
                // below. With no paired user, the gender and iconic id become 0, and the nickname
                // and avatar become empty strings rather than null.
                if (decorate.getLoversIconic().toUser != null) {
                    decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                    decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
                } else {
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);
                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            } else {
                // With no lovers iconic at all, every lover-iconic field gets the same zero or
                // empty value as the missing to-user case, plus an iconic id of 0.
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }
        }

        // Logged at level 0 only on this path, since a null decorate returns earlier; the message
        // embeds DecorateInfo.toString().
        Logger.log(0, TAG + "->getDecorateInfo(),decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }

    /**
     * Mirrors the decorate JSON object, with int ids and long durations. The two lover parts stay
     * null unless JSON or a setter fills them, and getDecorateInfo checks for that before use.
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
     * 情侣头像
     */
    public static class LoversAvatar implements Serializable {
        /**
         * getDecorateInfo reads itemId, constellation and duration from this class; gender is held
         * here but not copied into DecorateInfo.
         */
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        // 星座
        @JsonField("constellation")
        private int constellation;
        /**
         * Kept as a long and turned into a string by getDecorateInfo for the lover avatar
         * duration.
         */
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
     * 情侣称号
     */
    public static class LoversIconic implements Serializable {
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        /**
         * This field's type is UserDetailInfo.ToUser, a different class from the ToUser declared
         * below in this file, so an instance of the nested one cannot be stored here.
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
     * 配对用户信息
     */
    public static class ToUser implements Serializable {
        /**
         * Binds item_id, gender, nick_name and avatar for a paired user; the nick name and avatar
         * are strings and stay null unless set.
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
            // Quotes the nick name and avatar, so a null prints as 'null' and an empty string as
            // ''.
            return "ToUser{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
