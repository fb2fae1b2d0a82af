/*
 * Carries one friend or member row, filled either from a server reply through the JsonField names
 * or field by field through the setters, for example when loading from the local table. meUserId
 * and isSelected have no JsonField, so parsing never sets them: the owner id must be set by the
 * code that stores or loads the row, and the selection flag is local state that starts false. The
 * nested Decorate and FuserEx extend the decorate package types without adding members, and ToUser
 * is a read-only partner record.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class FriendInfo implements Serializable {

    /**
     * Comes from user_id; meUserId, by contrast, never comes from JSON, so a parsed row has
     * meUserId 0 until setMeUserId runs.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("nick_name")
    private String nickName;
    @JsonField("gender")
    private int gender;
    @JsonField("avatar")
    private String avatar;
    @JsonField("game_level")
    private int gameLevel;
    @JsonField("vip_level")
    private int vipLevel;
    /**
     * Its accessors are getsVip and setsVip, derived from the field name, not getSVip.
     */
    @JsonField("s_vip")
    private int sVip;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("intimacy_val")
    private int intimacyVal;
    @JsonField("ambiguity_val")
    private int ambiguityVal;
    /**
     * Typed as the decorate package class rather than the nested FriendInfo.Decorate; since the
     * nested class extends it, either kind can be passed to setDecorate.
     */
    @JsonField("decorate")
    private com.dravibex.wolfclient.core.entity.decorate.Decorate decorate;
    @JsonField("fuser_ex")
    private com.dravibex.wolfclient.core.entity.decorate.FuserEx fuserex;
    /**
     * Filled from the society_id key but exposed as unionId through getUnionId and setUnionId, so
     * searching for the key name will not find the accessors.
     */
    @JsonField("society_id")
    private int unionId;
    @JsonField("role_id")
    private int roleId;
    @JsonField("active_value")
    private int activeValue;
    /**
     * joinDt and insertDt stay as the server's strings; nothing here parses them as dates.
     */
    @JsonField("join_dt")
    private String joinDt;
    /**
     * The signed-in user the row belongs to (me_user_id in t_friend_info).
     */
    private int meUserId;
    /**
     * Not in JSON; it starts false on every new or parsed object and is changed only through
     * setSelected.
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

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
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

    public com.dravibex.wolfclient.core.entity.decorate.Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(com.dravibex.wolfclient.core.entity.decorate.Decorate decorate) {
        this.decorate = decorate;
    }

    public com.dravibex.wolfclient.core.entity.decorate.FuserEx getFuserex() {
        return fuserex;
    }

    public void setFuserex(com.dravibex.wolfclient.core.entity.decorate.FuserEx fuserex) {
        this.fuserex = fuserex;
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

    public int getMeUserId() {
        return meUserId;
    }

    public void setMeUserId(int meUserId) {
        this.meUserId = meUserId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The decoration a friend row carries; the same data as decorate.Decorate.
     */
    public static class Decorate extends com.dravibex.wolfclient.core.entity.decorate.Decorate {
    }

    /**
     * The friend-specific extras (remark) a friend row carries.
     */
    public static class FuserEx extends com.dravibex.wolfclient.core.entity.decorate.FuserEx {
    }

    /**
     * The partner shown on a couple badge (decorate.Decorate.LoversIconic.toUser).
     */
    public static class ToUser implements Serializable {

        /**
         * These fields map from their JSON keys and have no setters, so in this code only the JSON
         * mapping fills them.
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

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
