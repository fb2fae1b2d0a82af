/*
 * Full profile of one user decoded from JSON, with nested RoomInfo, ContributeMember, PkStat and
 * VipInfo types for the sub-objects the payload carries. Profile and account string fields have
 * setters, so they can be changed after decoding, while counts, values and nested objects have
 * only getters. Every nested reference and the list start as null and hold a value only when the
 * decoder fills them, so each of those getters may return null.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.wolfclient.core.entity.DecorateInfo;

import java.io.Serializable;
import java.util.List;

public class EmotionUserDetailInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("nickname")
    private String nickname;
    @JsonField("gender")
    private int gender;
    @JsonField("avatar")
    private String avatar;
    /**
     * avatarToken is a separate string from avatar, read from its own key and set on its own;
     * changing one leaves the other as it was.
     */
    @JsonField("avatar_token")
    private String avatarToken;
    @JsonField("city")
    private String city;
    @JsonField("sign")
    private String sign;
    /**
     * constellation is an int code and birthDt a string, and nothing here derives one from the
     * other, so setBirthDt leaves constellation unchanged.
     */
    @JsonField("constellation")
    private int constellation;
    @JsonField("birth_dt")
    private String birthDt;
    /**
     * sexId has a getter but no setter, unlike gender; the two are separate fields and nothing in
     * this class keeps them in step.
     */
    @JsonField("sex_id")
    private int sexId;
    /**
     * name through bankName are plain strings with getters and setters; nothing here checks, trims
     * or formats what is stored.
     */
    @JsonField("name")
    private String name;
    @JsonField("tel_id")
    private String telId;
    @JsonField("wx_id")
    private String wxId;
    @JsonField("pay_id")
    private String payId;
    @JsonField("bank_id")
    private String bankId;
    @JsonField("bank_name")
    private String bankName;
    /**
     * The four level fields keep the underscore names of their JSON keys in both field and
     * accessor names, so getCharm_level and setCharm_level are the names to call.
     */
    @JsonField("charm_level")
    private int charm_level;
    @JsonField("charm_level_ex")
    private int charm_level_ex;
    @JsonField("wealth_level")
    private int wealth_level;
    @JsonField("wealth_level_ex")
    private int wealth_level_ex;
    /**
     * From here on the scalar fields have getters only, so they change only when a fresh instance
     * is decoded.
     */
    @JsonField("charm_value")
    private int charmValue;
    @JsonField("fish_value")
    private int fishValue;
    /**
     * isAttention is an int flag from the payload, read from the same key that EmotionStateInfo
     * uses.
     */
    @JsonField("is_attention")
    private int isAttention;
    /**
     * attentionCount and followerCount are independent counts; neither is derived from the other
     * or from isAttention.
     */
    @JsonField("attention_count")
    private int attentionCount;
    @JsonField("follower_count")
    private int followerCount;
    /**
     * Nested RoomInfo for the user's own room; it is null when the decoder sets none, so callers
     * check before reading roomId.
     */
    @JsonField("room_info")
    private RoomInfo roomInfo;
    /**
     * List of ContributeMember entries, each carrying only an avatar string; null when the decoder
     * sets no list.
     */
    @JsonField("contribute_member")
    private List<ContributeMember> contributeMember;
    @JsonField("decorate_info")
    private DecorateInfo decorateInfo;
    /**
     * The field is named pkInfo but its type is the nested PkStat, not the top-level PKInfo class
     * in this package.
     */
    @JsonField("pk_info")
    private PkStat pkInfo;
    /**
     * Nested VipInfo, null until the decoder fills it from "vip_info".
     */
    @JsonField("vip_info")
    private VipInfo vipInfo;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public String getBirthDt() {
        return birthDt;
    }

    public void setBirthDt(String birthDt) {
        this.birthDt = birthDt;
    }

    public int getSexId() {
        return sexId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelId() {
        return telId;
    }

    public void setTelId(String telId) {
        this.telId = telId;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(int charm_level) {
        this.charm_level = charm_level;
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

    public int getWealth_level_ex() {
        return wealth_level_ex;
    }

    public void setWealth_level_ex(int wealth_level_ex) {
        this.wealth_level_ex = wealth_level_ex;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public int getFishValue() {
        return fishValue;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public List<ContributeMember> getContributeMember() {
        return contributeMember;
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }

    public PkStat getPkInfo() {
        return pkInfo;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    /**
     * The user's own voice room; roomPwd is empty when the room has no password.
     */
    public static class RoomInfo implements Serializable {

        /**
         * Of the room fields, only roomType and roomPwd have setters, so they can be changed on a
         * decoded instance while every other room field stays as decoded.
         */
        @JsonField("room_id")
        private int roomId;
        @JsonField("room_name")
        private String roomName;
        @JsonField("room_type")
        private int roomType;
        @JsonField("room_pwd")
        private String roomPwd;
        @JsonField("room_label")
        private String roomLabel;
        /**
         * roomClass and roomType are separate ints read from separate keys; setRoomType leaves
         * roomClass untouched.
         */
        @JsonField("room_class")
        private int roomClass;
        @JsonField("rank_value")
        private int rankValue;
        /**
         * isOnline, isBeautiful, isSetBg and isCompanionBg are ints as sent, not booleans, so
         * callers compare them numerically.
         */
        @JsonField("is_online")
        private int isOnline;
        @JsonField("is_beautiful")
        private int isBeautiful;
        @JsonField("is_set_bg")
        private int isSetBg;
        /**
         * roomBgPos and roomPos are kept as raw strings; no parsing into numbers or coordinates
         * happens here.
         */
        @JsonField("room_bg_pos")
        private String roomBgPos;
        @JsonField("room_pos")
        private String roomPos;
        /**
         * companionId, isCompanionBg and companionBg are read independently; nothing here checks
         * that they agree with each other.
         */
        @JsonField("companion_id")
        private int companionId;
        @JsonField("is_companion_bg")
        private int isCompanionBg;
        @JsonField("companion_bg")
        private String companionBg;

        public int getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public String getRoomPwd() {
            return roomPwd;
        }

        public void setRoomPwd(String roomPwd) {
            this.roomPwd = roomPwd;
        }

        public String getRoomLabel() {
            return roomLabel;
        }

        public int getRoomClass() {
            return roomClass;
        }

        public int getRankValue() {
            return rankValue;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public int getIsBeautiful() {
            return isBeautiful;
        }

        public int getIsSetBg() {
            return isSetBg;
        }

        public String getRoomBgPos() {
            return roomBgPos;
        }

        public String getRoomPos() {
            return roomPos;
        }

        public int getCompanionId() {
            return companionId;
        }

        public int getIsCompanionBg() {
            return isCompanionBg;
        }

        public String getCompanionBg() {
            return companionBg;
        }
    }

    /**
     * One of the room's top contributors, best first.
     */
    public static class ContributeMember implements Serializable {

        /**
         * This class has a field only for the avatar, so no other data about a contributor is
         * available from an entry.
         */
        @JsonField("avatar")
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * The user's PK record.
     */
    public static class PkStat implements Serializable {

        /**
         * Holds only the count from "pk_win"; there is no loss or total field to compute a rate
         * from.
         */
        @JsonField("pk_win")
        private int pkWin;

        public int getPkWin() {
            return pkWin;
        }
    }

    /**
     * VIP data decoded from "vip_info": a level, the "s_vip" int and an experience level, all
     * getter-only.
     */
    public static class VipInfo implements Serializable {

        @JsonField("vip_level")
        private int vipLevel;
        @JsonField("s_vip")
        private int sVip;
        @JsonField("experience_level")
        private int experienceLevel;

        public int getVipLevel() {
            return vipLevel;
        }

        /**
         * The getter is named getsVip, with a lower-case s, after the field sVip; callers must use
         * that exact name.
         */
        public int getsVip() {
            return sVip;
        }

        public int getExperienceLevel() {
            return experienceLevel;
        }
    }
}
