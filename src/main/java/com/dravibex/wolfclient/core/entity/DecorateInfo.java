package com.dravibex.wolfclient.core.entity;

import java.io.Serializable;

public class DecorateInfo implements Serializable {
    // 用户id
    private int userId;
    // 用户性别 {@link CISConstant.Sex}
    private int gender;
    // 用户头像
    private String avatar;
    // 用户头像装扮id
    private int avatarId;
    // 用户头像装扮地址
    private String avatarDt;

    // 用户徽章id
    private int iconicId;
    // 用户徽章装扮地址
    private String iconicDt;

    // 用户爱人头像装扮id
    private int loverAvatarId;
    // 用户星座
    private int constellation;
    // 用户爱人头像装扮地址
    private String loverAvatarDt;
    // 用户爱人徽章id
    private int loverIconicId;

    // 爱人用户id
    private int loverToUserId;
    // 爱人徽章id
    private int loverToUserIconicId;
    // 爱人用户性别{@link CISConstant.Sex}
    private int loverToUserGender;
    // 爱人昵称
    private String loverToUserNickname;
    // 爱人用户头像
    private String loverToUserAvatar;

    /**
     * 获取装扮用户id
     *
     * @return 装扮用户id
     */
    public int getUserId() {
        return userId;
    }

    /**
     * 设置装扮用户id
     *
     * @param userId 用户id
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 获取装扮用户性别
     *
     * @return 返回性别 @{@link CISConstant.Sex}
     */
    public int getGender() {
        return gender;
    }

    /**
     * 设置装扮用户性别
     *
     * @param gender 性别 @{@link CISConstant.Sex}
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 获取装扮用户头像地址
     *
     * @return 用户头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 设置用户头像
     *
     * @param avatar 头像地址
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 获取头像装扮id
     *
     * @return 返回头像装扮id
     */
    public int getAvatarId() {
        return avatarId;
    }

    /**
     * 设置头像装扮id
     *
     * @param avatarId 头像装扮id
     */
    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    /**
     * 获取头像装扮地址
     *
     * @return 头像装扮地址
     */
    public String getAvatarDt() {
        return avatarDt;
    }

    /**
     * 设置头像装扮地址
     *
     * @param avatarDt 头像装扮地址
     */
    public void setAvatarDt(String avatarDt) {
        this.avatarDt = avatarDt;
    }

    /**
     * 获取徽章装扮id
     *
     * @return 徽章装扮id
     */
    public int getIconicId() {
        return iconicId;
    }

    /**
     * 设置徽章装扮id
     *
     * @param iconicId 徽章装扮id
     */
    public void setIconicId(int iconicId) {
        this.iconicId = iconicId;
    }

    /**
     * 获取徽章装扮地址
     *
     * @return 徽章装扮地址
     */
    public String getIconicDt() {
        return iconicDt;
    }

    /**
     * 设置徽章装扮地址
     *
     * @param iconicDt 徽章装扮地址
     */
    public void setIconicDt(String iconicDt) {
        this.iconicDt = iconicDt;
    }

    /**
     * 获取爱人头像装扮id
     *
     * @return 爱人头像装扮id
     */
    public int getLoverAvatarId() {
        return loverAvatarId;
    }

    /**
     * 设置爱人头像装扮id
     *
     * @param loverAvatarId 爱人头像装扮id
     */
    public void setLoverAvatarId(int loverAvatarId) {
        this.loverAvatarId = loverAvatarId;
    }

    /**
     * 获取装扮用户星座
     *
     * @return 星座id
     */
    public int getConstellation() {
        return constellation;
    }

    /**
     * 设置装扮用户星座
     *
     * @param constellation 星座id
     */
    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    /**
     * 获取爱人头像装扮地址
     *
     * @return 爱人头像装扮地址
     */
    public String getLoverAvatarDt() {
        return loverAvatarDt;
    }

    /**
     * 设置爱人头像装扮地址
     *
     * @param loverAvatarDt 爱人头像装扮地址
     */
    public void setLoverAvatarDt(String loverAvatarDt) {
        this.loverAvatarDt = loverAvatarDt;
    }

    /**
     * 获取爱人徽章id
     *
     * @return 爱人徽章id
     */
    public int getLoverIconicId() {
        return loverIconicId;
    }

    /**
     * 设置爱人徽章id
     *
     * @param loverIconicId 爱人徽章id
     */
    public void setLoverIconicId(int loverIconicId) {
        this.loverIconicId = loverIconicId;
    }

    /**
     * 获取爱人用户id
     *
     * @return 爱人用户id
     */
    public int getLoverToUserId() {
        return loverToUserId;
    }

    /**
     * 设置爱人用户id
     *
     * @param loverToUserId 用户爱人id
     */
    public void setLoverToUserId(int loverToUserId) {
        this.loverToUserId = loverToUserId;
    }

    /**
     * 获取爱人徽章id
     *
     * @return 返回爱人徽章id
     */
    public int getLoverToUserIconicId() {
        return loverToUserIconicId;
    }

    /**
     * 设置爱人徽章id
     *
     * @param loverToUserIconicId 爱人徽章id
     */
    public void setLoverToUserIconicId(int loverToUserIconicId) {
        this.loverToUserIconicId = loverToUserIconicId;
    }

    /**
     * 获取爱人用户性别
     *
     * @return 返回爱人 性别 @{@link CISConstant.Sex}
     */
    public int getLoverToUserGender() {
        return loverToUserGender;
    }

    /**
     * 设置爱人用户性别
     *
     * @param loverToUserGender 爱人用户性别 {@link CISConstant.Sex}
     */
    public void setLoverToUserGender(int loverToUserGender) {
        this.loverToUserGender = loverToUserGender;
    }

    /**
     * 获取爱人用户的昵称
     *
     * @return 爱人昵称
     */
    public String getLoverToUserNickname() {
        return loverToUserNickname;
    }

    /**
     * 设置爱人昵称
     *
     * @param loverToUserNickname 爱人昵称
     */
    public void setLoverToUserNickname(String loverToUserNickname) {
        this.loverToUserNickname = loverToUserNickname;
    }

    /**
     * 获取爱人用户头像
     *
     * @return 爱人头像
     */
    public String getLoverToUserAvatar() {
        return loverToUserAvatar;
    }

    /**
     * 设置爱人用户头像
     *
     * @param loverToUserAvatar 爱人用户头像
     */
    public void setLoverToUserAvatar(String loverToUserAvatar) {
        this.loverToUserAvatar = loverToUserAvatar;
    }

    @Override
    public String toString() {
        // Nickname and avatar for the partner are printed without quotes, unlike the other
        // strings, so a null and the text "null" look the same in the log.
        return "DecorateInfo{" +
                "userId=" + userId +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", avatarId=" + avatarId +
                ", avatarDt='" + avatarDt + '\'' +
                ", iconicId=" + iconicId +
                ", iconicDt='" + iconicDt + '\'' +
                ", loverAvatarId=" + loverAvatarId +
                ", constellation=" + constellation +
                ", loverAvatarDt='" + loverAvatarDt + '\'' +
                ", loverIconicId=" + loverIconicId +
                ", loverToUserId=" + loverToUserId +
                ", loverToUserIconicId=" + loverToUserIconicId +
                ", loverToUserGender=" + loverToUserGender +
                ", loverToUserNickname=" + loverToUserNickname +
                ", loverToUserAvatar=" + loverToUserAvatar +
                '}';
    }
}
