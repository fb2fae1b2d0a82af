/*
 * Holds one "new friend" entry whose annotated fields are filled from JSON using the key named in
 * each @JsonField, alongside three client-side fields (meUserId, sortLetters, isSelected) that
 * have no JSON key and must be set by the caller. Apart from plain accessors and toString, the
 * only logic is getDecorateInfo, which copies the user id and avatar plus the nested Decorate data
 * into a new DecorateInfo. Where nested parts are missing, it writes zeros and empty strings for
 * many of the lover fields. The nested static classes model sub-objects: LoversIconic embeds
 * ToUser, and UnionInfo backs the unionInfo field.
 */
package com.dravibex.wolfclient.core.entity.newfriend;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.decorate.Decorate;
import com.dravibex.wolfclient.core.entity.decorate.FuserEx;

import java.io.Serializable;

/**
 * 新的朋友消息体.
 */
public class NewFriendInfo implements Serializable {
    /**
     * 用户id
     */
    @JsonField("user_id")
    private int userId = 0;
    /**
     * 用户昵称
     */
    @JsonField("nick_name")
    private String nickName;
    /**
     * 用户性别(0未指定1男2女)
     */
    @JsonField("gender")
    private int gender = 0;
    /**
     * 用户头像
     */
    @JsonField("avatar")
    private String avatar;
    /**
     * 游戏等级
     */
    @JsonField("game_level")
    private int gameLevel = 0;
    /**
     * vip等级
     */
    @JsonField("vip_level")
    private int vipLevel = 0;
    /**
     * 紫钻等级
     */
    @JsonField("s_vip")
    private int sVip = 0;
    /**
     * Kept as the raw string from JSON; nothing here parses it as a date.
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * Charm data arrives as three separate keys (level, icon string, extra level), and this class
     * does not keep them consistent with each other. charm_level_ex has no initializer, so like
     * charm_level it starts at 0.
     */
    @JsonField("charm_level")
    private int charm_level = 0;//魅力等级
    @JsonField("charm_level_str")
    private String charm_level_str;//魅力等级icon
    @JsonField("charm_level_ex")
    private int charm_level_ex;//魅力等级

    /**
     * Wealth data mirrors the charm trio: level, icon string and extra level from three separate
     * keys, each defaulting to 0 or null.
     */
    @JsonField("wealth_level")
    private int wealth_level = 0;//贵族等级
    @JsonField("wealth_level_str")
    private String wealth_level_str;//贵族等级icon
    @JsonField("wealth_level_ex")
    private int wealth_level_ex;//贵族等级
    /**
     * 亲密度值
     */
    @JsonField("intimacy_val")
    private int intimacyVal = 0;
    /**
     * 暧昧度值
     */
    @JsonField("ambiguity_val")
    private int ambiguityVal = 0;
    /**
     * May stay null when the JSON has no "decorate" object; getDecorateInfo checks for that before
     * reading any of it.
     */
    @JsonField("decorate")
    private Decorate decorate;

    /**
     * Only stored and exposed through its accessors; no method in this class reads its contents.
     */
    @JsonField("fuser_ex")
    private FuserEx fuserex;

    /**
     * The JSON key is "society_id" while the Java name is unionId. It is independent of
     * unionInfo.union_id, and the class does not sync the two.
     */
    @JsonField("society_id")
    private int unionId = 0;
    /**
     * 20基本 30管理员 40会长
     */
    @JsonField("role_id")
    private int roleId;
    /**
     * 活跃度
     */
    @JsonField("active_value")
    private int activeValue = 0;

    /**
     * Raw string from JSON, with no parsing or validation in this class.
     */
    @JsonField("join_dt")
    private String joinDt;
    /**
     * Both room fields default to 0 when the JSON omits them.
     */
    @JsonField("room_type")
    private int roomType = 0;
    @JsonField("room_id")
    private int roomId = 0;
    @JsonField("sign")
    private String sign;
    /**
     * Null when the "union" object is absent; toString then prints "unionInfo=null".
     */
    @JsonField("union")
    private UnionInfo unionInfo;

    private int meUserId;//渲染消息时,当前用户的id

    private String sortLetters;  //显示数据拼音的首字母

    /**
     * Selection flag with no JSON key that starts false. Its accessors are isSelected() and
     * setSelected(boolean).
     */
    private boolean isSelected;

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

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    public int getMeUserId() {
        return meUserId;
    }

    public void setMeUserId(int meUserId) {
        this.meUserId = meUserId;
    }


    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


    public FuserEx getFuserex() {
        return fuserex;
    }

    public void setFuserex(FuserEx fuserex) {
        this.fuserex = fuserex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIntimacyVal() {
        return intimacyVal;
    }

    public void setIntimacyVal(int intimacyVal) {
        this.intimacyVal = intimacyVal;
    }

    public int getAmbiguityVal() {
        return ambiguityVal;
    }

    public void setAmbiguityVal(int ambiguityVal) {
        this.ambiguityVal = ambiguityVal;
    }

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

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The accessor names attach "get"/"set" directly to the field name sVip, so the lowercase "s"
     * stays after the prefix.
     */
    public int getsVip() {
        return sVip;
    }

    public void setsVip(int sVip) {
        this.sVip = sVip;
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

    public UnionInfo getUnionInfo() {
        return unionInfo;
    }

    public void setUnionInfo(UnionInfo unionInfo) {
        this.unionInfo = unionInfo;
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
     * Lists every field, including the three client-side ones. Nested objects print through their
     * own toString, and a null String prints inside quotes as 'null'.
     */
    @Override
    public String toString() {
        return "NewFriendInfo{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", gameLevel=" + gameLevel +
                ", vipLevel=" + vipLevel +
                ", sVip=" + sVip +
                ", insertDt='" + insertDt + '\'' +
                ", intimacyVal=" + intimacyVal +
                ", ambiguityVal=" + ambiguityVal +
                ", decorate=" + decorate +
                ", fuserex=" + fuserex +
                ", unionId=" + unionId +
                ", roleId=" + roleId +
                ", activeValue=" + activeValue +
                ", joinDt='" + joinDt + '\'' +
                ", roomType=" + roomType +
                ", roomId=" + roomId +
                ", sign='" + sign + '\'' +
                ", unionInfo=" + unionInfo +
                ", charm_level=" + charm_level +
                ", charm_level_str='" + charm_level_str + '\'' +
                ", charm_level_ex=" + charm_level_ex +
                ", wealth_level=" + wealth_level +
                ", wealth_level_str='" + wealth_level_str + '\'' +
                ", wealth_level_ex=" + wealth_level_ex +
                ", meUserId=" + meUserId +
                ", sortLetters='" + sortLetters + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Builds a fresh DecorateInfo on every call, so changes made to the result never flow back
     * into this object. Any DecorateInfo field not set below keeps whatever value DecorateInfo
     * starts with.
     */
    public DecorateInfo getDecorateInfo() {
        DecorateInfo decorateInfo = new DecorateInfo();
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(avatar);
        // Without decorate, only userId, avatar and the two avatar ids (both 0) are written. The
        // dates, iconic ids and lover-to-user fields are left untouched.
        if (decorate == null) {
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
        } else {
            decorateInfo.setAvatarId(decorate.getDecAvatar());
            // The date values are turned into text with String.valueOf, so for example a value of
            // 3600 becomes "3600".
            decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
            decorateInfo.setIconicId(decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

            // Lovers-avatar data is optional. When it is absent, this branch writes nothing, so
            // loverAvatarId, constellation and loverAvatarDt keep DecorateInfo's starting values
            // rather than being reset here.
            if (decorate.getLoversAvatar() != null){
                decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
                decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
                decorateInfo.setGender(decorate.getLoversAvatar().getGender());
                decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
            }

            if (decorate.getLoversIconic() != null) {
                decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
                // loverToUserId is set to 0 on every path through this method; ToUser has item_id,
                // gender, nick_name and avatar keys but no user id.
                decorateInfo.setLoverToUserId(0);
                // Gender is written here after the lovers-avatar branch may already have set it,
                // so the iconic value wins. For example, avatar gender 1 and iconic gender 2 leave
                // gender at 2.
                decorateInfo.setGender(decorate.getLoversIconic().getGender());
                if (decorate.getLoversIconic().getToUser() != null){
                    decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                    decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
                }else {
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);
                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            } else {
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }
        }
        // The full DecorateInfo text is built and logged at level 0 on every call, whichever
        // branch ran.
        Logger.log(0, "->getDecorateInfo(),decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }

    /**
     * Models a JSON object with item_id, gender, constellation and duration. Duration is the only
     * long field, and all fields default to 0 when their keys are absent.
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
     * Models a JSON object whose to_user key nests a ToUser. The nested object may be null when
     * that key is missing.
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
     * Models the to_user object: item_id, gender, nick_name and avatar. Its strings stay null when
     * their keys are missing.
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

    /**
     * Wraps the single union_id from the "union" key, separate from the outer society_id value.
     */
    public static class UnionInfo implements Serializable {
        @JsonField("union_id")
        private int union_id;

        public int getUnion_id() {
            return union_id;
        }

        public void setUnion_id(int union_id) {
            this.union_id = union_id;
        }

        @Override
        public String toString() {
            return "UnionInfo{" +
                    "union_id=" + union_id +
                    '}';
        }
    }
}
