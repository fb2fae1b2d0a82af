/*
 * Holds one user's entry in a ranking list, with each field bound to a snake_case JSON key by
 * @JsonField, and UserRankRequester builds a list of these from its response's data array. Besides
 * identity and display fields it carries a win count, a generic value, charm, VIP and game levels
 * with their values, and a nested Decorate object. Only accessors and toString are defined, so no
 * ordering or validation happens here.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Serializable so it can go where Java serialization is used, and all its fields are primitives,
 * Strings or the Serializable Decorate.
 */
public class UserRankInfo implements Serializable {
    @JsonField("user_id")
    private int userId;
    @JsonField("win_num")
    private int winNum;
    @JsonField("nick_name")
    private String nickName;
    @JsonField("gender")
    private int gender;
    @JsonField("avatar")
    private String avatar;
    @JsonField("avatar_token")
    private String avatarToken;
    @JsonField("value")
    private int value;
    /**
     * A String here, unlike the other counters, so a rank arrives as text and any numeric
     * comparison needs parsing first, while the request parameter with the same key in
     * UserRankRequester is an int.
     */
    @JsonField("rank_num")
    private String rankNum;
    @JsonField("is_avatar")
    private int isAvatar;
    @JsonField("charm_val")
    private int charmVal;
    @JsonField("vip_level")
    private int vipLevel;
    @JsonField("game_level")
    private int gameLevel;
    @JsonField("game_val")
    private int gameVal;
    @JsonField("next_level_val")
    private int nextLevelVal;
    /**
     * Nested object that stays null when not assigned, so callers of getDecorate must check for
     * null before calling getDecAvatar.
     */
    @JsonField("decorate")
    private Decorate decorate;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getIsAvatar() {
        return isAvatar;
    }

    public void setIsAvatar(int isAvatar) {
        this.isAvatar = isAvatar;
    }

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

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null' with the quotes,
        // and decorate prints through Decorate.toString or as null.
        return "UserRankInfo{" +
                "userId=" + userId +
                ", winNum=" + winNum +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", avatarToken='" + avatarToken + '\'' +
                ", value=" + value +
                ", rankNum='" + rankNum + '\'' +
                ", isAvatar=" + isAvatar +
                ", charmVal=" + charmVal +
                ", vipLevel=" + vipLevel +
                ", gameLevel=" + gameLevel +
                ", gameVal=" + gameVal +
                ", nextLevelVal=" + nextLevelVal +
                ", decorate=" + decorate +
                '}';
    }

    /**
     * Holds only the dec_avatar integer, and like the outer class it implements Serializable,
     * which serializing a UserRankInfo with a non-null decorate requires.
     */
    public static class Decorate implements Serializable {
        @JsonField("dec_avatar")
        private int decAvatar;

        public int getDecAvatar() {
            return decAvatar;
        }

        public void setDecAvatar(int decAvatar) {
            this.decAvatar = decAvatar;
        }

        @Override
        public String toString() {
            return "Decorate{" +
                    "decAvatar=" + decAvatar +
                    '}';
        }
    }
}
