/*
 * Carries one user's profile fields and decoration data, each bound to a JSON key by @JsonField,
 * and flattens the decoration part into a DecorateInfo. Parsing fills the top-level fields and a
 * nested Decorate, whose LoversAvatar and LoversIconic children may each be null. getDecorateInfo
 * walks that tree and puts zeros and empty strings where a branch is absent. It logs the result
 * unless decorate itself is null.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;

/** 亲近度榜信息
 */
public class FansInfo implements Serializable {
    /**
     * userId and avatar are copied into every DecorateInfo that getDecorateInfo builds, including
     * when decorate is null.
     */
    @JsonField("user_id")
    private int userId;

    @JsonField("nick_name")
    private String nickName;

    @JsonField("gender")
    private int gender;

    @JsonField("sign")
    private String sign;

    @JsonField("vip_level")
    private int vipLevel;

    /**
     * The accessors for this field are named getsVip and setsVip, with the lower-case s kept after
     * get and set.
     */
    @JsonField("s_vip")
    private int sVip;

    @JsonField("invalid_dt")
    private String invalidDt;

    @JsonField("room_type")
    private int roomType;

    @JsonField("room_id")
    private int roomId;

    @JsonField("avatar")
    private String avatar;

    /**
     * When this is null, getDecorateInfo returns early with only the user id, the avatar and two
     * zeroed ids set.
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

    @Override
    public String toString() {
        // The nested decorate is printed through its own toString, so the whole lovers tree
        // appears; a null field is printed as the text "null" by string concatenation.
        return "FansInfo{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", sign='" + sign + '\'' +
                ", vipLevel=" + vipLevel +
                ", sVip=" + sVip +
                ", invalidDt='" + invalidDt + '\'' +
                ", roomType=" + roomType +
                ", roomId=" + roomId +
                ", avatar='" + avatar + '\'' +
                ", decorate=" + decorate +
                '}';
    }

    /**
     * Builds a new DecorateInfo on each call and never changes this object. Source fields are
     * copied in a fixed order: user data, then own decorations, then lovers avatar, then lovers
     * iconic. A later step can therefore overwrite a value set by an earlier one.
     */
    public DecorateInfo getDecorateInfo() {
        DecorateInfo decorateInfo = new DecorateInfo();
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(avatar);

        // Returns without logging. Every DecorateInfo field other than the four set here keeps
        // whatever a new DecorateInfo starts with.
        if (decorate == null) {
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        }

        decorateInfo.setAvatarId(decorate.getDecAvatar());
        // String.valueOf turns the long into decimal text, so 0 becomes "0"; past the null check
        // these Dt strings are never null.
        decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));

        decorateInfo.setIconicId(decorate.getDecIconic());
        decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

        // If loversAvatar is null, constellation, loverAvatarId, gender and loverAvatarDt are left
        // untouched; no placeholder is written for them.
        if (decorate.getLoversAvatar() != null) {
            decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
            decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
            decorateInfo.setGender(decorate.getLoversAvatar().getGender());
            decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
        }

        // The gender set in this branch overwrites the one taken from loversAvatar. With avatar
        // gender 1 and iconic gender 2, the result holds 2.
        if (decorate.getLoversIconic() != null) {
            decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
            // loverToUserId is set to 0 on every path; no source field feeds it.
            decorateInfo.setLoverToUserId(0);
            decorateInfo.setGender(decorate.getLoversIconic().getGender());

            // Reads the private toUser field directly, which Java allows from the enclosing class.
            // The getters are then used for its values.
            if (decorate.getLoversIconic().toUser != null) {
                decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
            } else {
                // A missing target user gets 0 and "" placeholders, so consumers see empty strings
                // rather than null.
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }
        } else {
            // Uses the same placeholders as a missing target user, plus a zero iconic id.
            decorateInfo.setLoverIconicId(0);
            decorateInfo.setLoverToUserId(0);
            decorateInfo.setLoverToUserGender(0);
            decorateInfo.setLoverToUserIconicId(0);
            decorateInfo.setLoverToUserNickname("");
            decorateInfo.setLoverToUserAvatar("");
        }

        // Logs the complete flattened object through DecorateInfo.toString on both lovers paths.
        Logger.log(0, "->getDecorateInfo(),decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }

    /**
     * Mirrors the JSON "decorate" object. The two int ids and their long Dt values are read as
     * plain numbers, while either lovers child may be null.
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

        /**
         * Only the presence of this object decides whether getDecorateInfo copies constellation,
         * avatar id, gender and Dt.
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
     * Holds the lovers avatar item id, gender, constellation and duration. getDecorateInfo copies
     * all four, turning duration into a string for loverAvatarDt.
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
     * Holds the lovers iconic item id, gender and target user. In getDecorateInfo this gender
     * takes priority over the LoversAvatar gender.
     */
    public static class LoversIconic implements Serializable {
        @JsonField("item_id")
        private int itemId;

        @JsonField("gender")
        private int gender;

        /**
         * The field is typed as UserDetailInfo.ToUser, not as the ToUser class nested in this
         * file. Changes to that nested class do not change what this field parses into.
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
     * Plain holder for the item_id, gender, nick_name and avatar keys, with getters and setters
     * only.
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
}
