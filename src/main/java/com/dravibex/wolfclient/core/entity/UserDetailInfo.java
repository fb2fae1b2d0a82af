/*
 * Holds one user's detail record as a tree of Serializable objects: base profile, decorations,
 * per-role results, game totals, level data, a friend remark and a phone string. Each field is
 * tagged through @JsonField with a snake_case key. Nested static classes model each part, and
 * Decorate in turn holds LoversAvatar, LoversIconic (which holds ToUser) and TextBg.
 * getDecorateInfo flattens userBase and decorate into one DecorateInfo, falling back to zeros and
 * empty strings where parts are null. The getters and setters make no checks, so any reference
 * field may be null and any number 0 until set.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested part can be null, and each getter returns the stored reference as is;
 * getDecorateInfo is the only method here that guards against null parts.
 */
public class UserDetailInfo implements Serializable {

    /**
     * Base profile; when null, getDecorateInfo returns a DecorateInfo holding only userId 0 and an
     * empty avatar.
     */
    @JsonField("user_info")
    private UserBase userBase;//用户基础信息
    /**
     * Decoration data; when null, getDecorateInfo sets only userId, avatar and two zeroed ids.
     */
    @JsonField("decorate")
    private Decorate decorate;//装扮
    /**
     * The getter hands back this same list object, so a caller's changes to it show up here; it is
     * null until set.
     */
    @JsonField("role_result")
    private List<RoleResult> roleResults;
    /**
     * Overall totals, kept apart from the per-role list above.
     */
    @JsonField("game_stat")
    private GameStat gameStat;
    /**
     * Level, VIP and society data, printed in full by toString.
     */
    @JsonField("user_level")
    private UserLevel userLevel;
    /**
     * Carries only a remark string.
     */
    @JsonField("fuser_ex")
    private FuserEx fuserex;

    /**
     * Phone number kept as a String and printed in full by toString.
     */
    @JsonField("user_tel")
    private String userTel;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    public List<RoleResult> getRoleResults() {
        return roleResults;
    }

    public void setRoleResults(List<RoleResult> roleResults) {
        this.roleResults = roleResults;
    }

    public GameStat getGameStat() {
        return gameStat;
    }

    public void setGameStat(GameStat gameStat) {
        this.gameStat = gameStat;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public FuserEx getFuserex() {
        return fuserex;
    }

    public void setFuserex(FuserEx fuserex) {
        this.fuserex = fuserex;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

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

    /**
     * Level and value counters; the int fields are 0 and the String fields null until set.
     */
    public static class UserLevel implements Serializable {
        @JsonField("charm_val")
        private int charmVal;
        @JsonField("vip_level")
        private int vipLevel;
        @JsonField("vip_val")
        private int vipVal;
        @JsonField("game_level")
        private int gameLevel;
        @JsonField("game_val")
        private int gameVal;
        /**
         * The Java name nextLevelVal differs from its key next_game_val, so search by key when
         * tracing where a value comes from.
         */
        @JsonField("next_game_val")
        private int nextLevelVal;
        @JsonField("rich_val")
        private int richVal;
        /**
         * Tagged with society_id, the same key as societyId below.
         */
        @JsonField("society_id")
        private int unionId;

        @JsonField("role_id")
        private int roleId;

        /**
         * Shares its key with unionId above.
         */
        @JsonField("society_id")
        private int societyId;
        @JsonField("society_name")
        private String societyName;
        /**
         * Its accessors are getsVip and setsVip, with a lowercase s after get and set; callers
         * must use those exact names.
         */
        @JsonField("s_vip")
        private int sVip;

        /**
         * Kept as a String, unlike the long expiry fields in Decorate, so no date parsing happens
         * here.
         */
        @JsonField("invalid_dt")
        private String invalidDt;
        /**
         * Colour value as a String; no format is checked.
         */
        @JsonField("svip_color")
        private String sVipColor;

        public int getCharmVal() {
            return charmVal;
        }

        public void setCharmVal(int charmVal) {
            this.charmVal = charmVal;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public int getGameLevel() {
            return gameLevel;
        }

        public void setGameLevel(int gameLevel) {
            this.gameLevel = gameLevel;
        }

        /**
         * gameVal and nextLevelVal are stored apart; nothing here computes progress between them,
         * so a value such as 30 of 100 has to be worked out by the caller.
         */
        public int getGameVal() {
            return gameVal;
        }

        public void setGameVal(int gameVal) {
            this.gameVal = gameVal;
        }

        public int getNextLevelVal() {
            return nextLevelVal;
        }

        public void setNextLevelVal(int nextLevelVal) {
            this.nextLevelVal = nextLevelVal;
        }

        public int getRichVal() {
            return richVal;
        }

        public void setRichVal(int richVal) {
            this.richVal = richVal;
        }

        public int getVipVal() {
            return vipVal;
        }

        public void setVipVal(int vipVal) {
            this.vipVal = vipVal;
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

        public String getsVipColor() {
            return sVipColor;
        }

        public void setsVipColor(String sVipColor) {
            this.sVipColor = sVipColor;
        }

        @Override
        public String toString() {
            // Lists every field, including both unionId and societyId.
            return "UserLevel{" +
                    "charmVal=" + charmVal +
                    ", vipLevel=" + vipLevel +
                    ", vipVal=" + vipVal +
                    ", gameLevel=" + gameLevel +
                    ", gameVal=" + gameVal +
                    ", nextLevelVal=" + nextLevelVal +
                    ", richVal=" + richVal +
                    ", unionId=" + unionId +
                    ", roleId=" + roleId +
                    ", societyId=" + societyId +
                    ", societyName='" + societyName + '\'' +
                    ", sVip=" + sVip +
                    ", invalidDt='" + invalidDt + '\'' +
                    ", sVipColor='" + sVipColor + '\'' +
                    '}';
        }
    }

    /**
     * Game totals; winChance is a float stored as given, and nothing here derives it from winNum
     * and totalNum, so the counts and the ratio are not kept in step.
     */
    public static class GameStat implements Serializable {
        @JsonField("total_num")
        private int totalNum;
        @JsonField("win_num")
        private int winNum;
        /**
         * Stored on its own rather than computed as totalNum minus winNum.
         */
        @JsonField("fail_num")
        private int failNum;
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

    /**
     * One role's totals; with no fail count here, losses must be worked out as totalNum minus
     * winNum, for example 10 and 6 give 4.
     */
    public static class RoleResult implements Serializable {

        @JsonField("role_id")
        private int roleId;
        @JsonField("total_num")
        private int totalNum;
        @JsonField("win_num")
        private int winNum;

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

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

        @Override
        public String toString() {
            return "RoleResult{" +
                    "roleId=" + roleId +
                    ", totalNum=" + totalNum +
                    ", winNum=" + winNum +
                    '}';
        }
    }

    /**
     * Decoration items: ids are ints and expiries are longs, which getDecorateInfo turns into
     * decimal strings.
     */
    public static class Decorate implements Serializable {
        @JsonField("dec_avatar")
        private int decAvatar;//头像框
        /**
         * Stays 0 when absent, and getDecorateInfo then passes on the string "0".
         */
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;//有效期
        @JsonField("dec_iconic")
        private int decIconic;//头像动效框
        @JsonField("dec_iconic_dt")
        private long decIconicDt;//有效期
        /**
         * May be null; getDecorateInfo checks it before reading any of its fields.
         */
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;//情侣头像框
        /**
         * May be null, and so may its ToUser; getDecorateInfo checks both.
         */
        @JsonField("lovers_iconic")
        private LoversIconic loversIconic;//情侣头像渐变框
        /**
         * getDecorateInfo does not copy this, so it is reachable only through getTextBg.
         */
        @JsonField("text_bg")
        private TextBg textBg;//文字背景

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

        @Override
        public String toString() {
            // Nested parts print through their own toString, or as null when absent.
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


    /**
     * Base profile; getDecorateInfo reads only userId and avatar from it.
     */
    public static class UserBase implements Serializable {

        @JsonField("user_id")
        private int userId;//用户id
        @JsonField("nick_name")
        private String nickname;//昵称
        @JsonField("gender")
        private int gender;//性别
        /**
         * isAvatar, isFriend and isLocation are plain ints; nothing here limits them to 0 or 1.
         */
        @JsonField("is_avatar")
        private int isAvatar;
        @JsonField("city")
        private String city;//城市
        @JsonField("avatar")
        private String avatar;//头像地址
        @JsonField("avatar_token")
        private String avatarToken;//图像令牌
        @JsonField("is_friend")
        private int isFriend;
        /**
         * Printed in full by toString below, as is avatarToken.
         */
        @JsonField("token")
        private String token;
        @JsonField("is_location")
        private int isLocation;
        /**
         * The charm and wealth fields keep snake_case Java names, so their accessors are
         * getCharm_level, setWealth_level_ex and so on.
         */
        @JsonField("charm_level")
        private int charm_level;//魅力等级数字
        @JsonField("charm_level_str")
        private String charm_level_str;//魅力等级描述
        @JsonField("charm_level_ex")
        private int charm_level_ex;//魅力等级扩展
        @JsonField("wealth_level")
        private int wealth_level;//财富等级数字
        @JsonField("wealth_level_str")
        private String wealth_level_str;//财富等级描述
        @JsonField("wealth_level_ex")
        private int wealth_level_ex;//财富等级扩展
        private int avatarDecorate;



        private String remark;

        /**
         * These three match LoversAvatar's itemId, gender and constellation by name, but nothing
         * in this class copies values between them.
         */
        private int loversAvatarId;
        private int loversAvatarGender;
        private int loversAvatarConstellation;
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

        public int getIsAvatar() {
            return isAvatar;
        }

        public void setIsAvatar(int isAvatar) {
            this.isAvatar = isAvatar;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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

        public int getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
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

        public int getAvatarDecorate() {
            return avatarDecorate;
        }

        public void setAvatarDecorate(int avatarDecorate) {
            this.avatarDecorate = avatarDecorate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getLoversAvatarId() {
            return loversAvatarId;
        }

        public void setLoversAvatarId(int loversAvatarId) {
            this.loversAvatarId = loversAvatarId;
        }

        public int getLoversAvatarGender() {
            return loversAvatarGender;
        }

        public void setLoversAvatarGender(int loversAvatarGender) {
            this.loversAvatarGender = loversAvatarGender;
        }

        public int getLoversAvatarConstellation() {
            return loversAvatarConstellation;
        }

        public void setLoversAvatarConstellation(int loversAvatarConstellation) {
            this.loversAvatarConstellation = loversAvatarConstellation;
        }

        public int getIsLocation() {
            return isLocation;
        }

        public void setIsLocation(int isLocation) {
            this.isLocation = isLocation;
        }

        @Override
        public String toString() {
            return "UserBase{" +
                    "userId=" + userId +
                    ", nickname='" + nickname + '\'' +
                    ", gender=" + gender +
                    ", isAvatar=" + isAvatar +
                    ", city='" + city + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", avatarToken='" + avatarToken + '\'' +
                    ", isFriend=" + isFriend +
                    ", token='" + token + '\'' +
                    ", isLocation=" + isLocation +
                    ", charm_level=" + charm_level +
                    ", charm_level_str='" + charm_level_str + '\'' +
                    ", charm_level_ex=" + charm_level_ex +
                    ", wealth_level=" + wealth_level +
                    ", wealth_level_str='" + wealth_level_str + '\'' +
                    ", wealth_level_ex=" + wealth_level_ex +
                    ", avatarDecorate=" + avatarDecorate +
                    ", loversAvatarId=" + loversAvatarId +
                    ", loversAvatarGender=" + loversAvatarGender +
                    ", loversAvatarConstellation=" + loversAvatarConstellation +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }


    /**
     * Declared final, so unlike the other nested classes it cannot be subclassed.
     */
    public static final class TextBg implements Serializable {
        @JsonField("item_id")
        private int itemId;//数据id
        /**
         * Holds a String, while itemId is an int.
         */
        @JsonField("color_id")
        private String colorId;//文字背景颜色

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

    /**
     * In getDecorateInfo its gender is written after LoversAvatar's, so it takes precedence when
     * both are present.
     */
    public static class LoversIconic implements Serializable {


        @JsonField("item_id")
        private int itemId;//数据id
        @JsonField("gender")
        private int gender;//情侣性别
        /**
         * The partner; may be null, in which case getDecorateInfo fills the partner fields with 0
         * and empty strings.
         */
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
     * Partner profile inside LoversIconic; getDecorateInfo copies all four of its fields.
     */
    public static class ToUser implements Serializable {
        @JsonField("item_id")
        private int itemId;//数据id

        @JsonField("gender")
        private int gender;//头像性别
        @JsonField("nick_name")
        private String nickName;//昵称
        @JsonField("avatar")
        private String avatar;//头像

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
     * getDecorateInfo copies all four fields, turning duration into a decimal string.
     */
    public static class LoversAvatar implements Serializable {


        @JsonField("item_id")
        private int itemId;//数据id
        @JsonField("gender")
        private int gender;//头像性别
        @JsonField("constellation")
        private int constellation;//头像星座
        /**
         * A long rather than a date string, and 0 when absent.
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

    @Override
    public String toString() {
        // Calls each part's toString in turn, so the output includes userTel and the token fields
        // of userBase.
        return "UserDetailInfo{" +
                "userBase=" + userBase +
                ", decorate=" + decorate +
                ", roleResults=" + roleResults +
                ", gameStat=" + gameStat +
                ", userLevel=" + userLevel +
                ", fuserex=" + fuserex +
                ", userTel='" + userTel + '\'' +
                '}';
    }

    /**
     * Builds a new DecorateInfo on each call from userBase and decorate. A null userBase gives
     * userId 0 and avatar "" and stops there; a null decorate stops after setting avatarId and
     * loverAvatarId to 0. Fields not set before an early return keep whatever a new DecorateInfo
     * starts with.
     */
    public DecorateInfo getDecorateInfo() {
        //封装decorate
        DecorateInfo decorateInfo = new DecorateInfo();
        // Returns before decorate is read, so no decoration field is set in this case.
        if (userBase == null) {
            decorateInfo.setUserId(0);
            decorateInfo.setAvatar("");
            return decorateInfo;
        }

        // getAvatar may itself return null; the value is passed on unchanged.
        decorateInfo.setUserId(userBase.getUserId());
        decorateInfo.setAvatar(userBase.getAvatar());

        // userId and avatar are already set by now; only the two ids are zeroed here.
        if (decorate == null) {
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        }
        //头像框
        decorateInfo.setAvatarId(decorate.getDecAvatar());
        // Expiry longs become decimal strings, for example 86400 gives "86400" and an absent value
        // gives "0".
        decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
        //头像动效框
        decorateInfo.setIconicId(decorate.getDecIconic());
        decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));


        //情侣头像
        if (decorate.getLoversAvatar() != null) {
            // When LoversAvatar is null these four setters are skipped, and no else branch zeroes
            // them.
            decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
            decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
            decorateInfo.setGender(decorate.getLoversAvatar().getGender());
            decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
        }

        //情侣头像渐变框
        if (decorate.getLoversIconic() != null) {
            decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
            // Set to 0 on both branches; no ToUser value is used for it.
            decorateInfo.setLoverToUserId(0);
            // Runs after the LoversAvatar block, so if both are present this gender wins: avatar
            // gender 1 and iconic gender 2 leave 2.
            decorateInfo.setGender(decorate.getLoversIconic().getGender());

            // Both branches write all four partner fields, so none is left unset on this path.
            if (decorate.getLoversIconic().getToUser() != null) {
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
            // Every iconic and partner field gets 0 or "", but gender keeps the LoversAvatar value
            // if one was set above.
            decorateInfo.setLoverIconicId(0);
            decorateInfo.setLoverToUserId(0);
            decorateInfo.setLoverToUserGender(0);
            decorateInfo.setLoverToUserIconicId(0);
            decorateInfo.setLoverToUserNickname("");
            decorateInfo.setLoverToUserAvatar("");
        }
        // Only the full path reaches this log call; the two early returns skip it.
        Logger.log(0, "->getDecorateInfo(),decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }
}
