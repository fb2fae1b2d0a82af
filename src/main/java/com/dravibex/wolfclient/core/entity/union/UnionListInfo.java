/*
 * Holds one entry of a union listing as a serializable bean with getters, setters and toString.
 * Its keys overlap with UnionDetailInfo, but here the Java names follow the keys (societyId,
 * bannerId, bannerPos) instead of unionId, flagId and flagUrl. Code that copies between the two
 * classes must therefore pair fields by key, not by name. This class has no notice, rank, sign
 * flag, activity list, activity box or role data.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Int fields start at 0 and String fields at null until set, so a 0 here cannot be told apart from
 * a real zero value.
 */
public class UnionListInfo implements Serializable {

    //社团ID
    @JsonField("society_id")
    private int societyId;
    //房间ID
    @JsonField("room_id")
    private int roomId;
    //用户ID
    @JsonField("user_id")
    private int userId;
    //社团名称
    @JsonField("society_name")
    private String societyName;
    //旗帜ID
    @JsonField("banner_id")
    private int bannerId;
    //是否设置旗帜
    @JsonField("is_set_banner")
    private int isSetBanner;
    //旗帜地址
    @JsonField("banner_pos")
    private String bannerPos;
    //社团活跃度
    @JsonField("active_value")
    private int activeValue;
    //周活跃度
    @JsonField("week_active_value")
    private int weekActiveValue;
    //工会等级
    @JsonField("level_id")
    private int levelId;
    //工会数量
    @JsonField("society_total")
    private int societyTotal;
    //用户数量
    @JsonField("member_total")
    private int memberTotal;
    //用户等级
    @JsonField("user_level")
    private int userLevel;
    //创建时间
    @JsonField("create_dt")
    private String createDt;

    /**
     * Reads society_id, the key UnionDetailInfo stores as unionId.
     */
    public int getSocietyId() {
        return societyId;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    /**
     * Reads banner_id, the key UnionDetailInfo stores as flagId.
     */
    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * An int flag, as in UnionDetailInfo, so callers compare it to a number rather than test a
     * boolean.
     */
    public int getIsSetBanner() {
        return isSetBanner;
    }

    public void setIsSetBanner(int isSetBanner) {
        this.isSetBanner = isSetBanner;
    }

    /**
     * Reads banner_pos, the key UnionDetailInfo stores as flagUrl.
     */
    public String getBannerPos() {
        return bannerPos;
    }

    public void setBannerPos(String bannerPos) {
        this.bannerPos = bannerPos;
    }

    public int getActiveValue() {
        return activeValue;
    }

    public void setActiveValue(int activeValue) {
        this.activeValue = activeValue;
    }

    public int getWeekActiveValue() {
        return weekActiveValue;
    }

    public void setWeekActiveValue(int weekActiveValue) {
        this.weekActiveValue = weekActiveValue;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    /**
     * Uses the same society_total key and int type as UnionDetailInfo.
     */
    public int getSocietyTotal() {
        return societyTotal;
    }

    public void setSocietyTotal(int societyTotal) {
        this.societyTotal = societyTotal;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(int memberTotal) {
        this.memberTotal = memberTotal;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * A raw String; parsing it into a date is up to the caller.
     */
    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order; null Strings appear as 'null' inside quotes.
        return "UnionListInfo{" +
                "societyId=" + societyId +
                ", roomId=" + roomId +
                ", userId=" + userId +
                ", societyName='" + societyName + '\'' +
                ", bannerId=" + bannerId +
                ", isSetBanner=" + isSetBanner +
                ", bannerPos='" + bannerPos + '\'' +
                ", activeValue=" + activeValue +
                ", weekActiveValue=" + weekActiveValue +
                ", levelId=" + levelId +
                ", societyTotal=" + societyTotal +
                ", memberTotal=" + memberTotal +
                ", userLevel=" + userLevel +
                ", createDt='" + createDt + '\'' +
                '}';
    }
}
