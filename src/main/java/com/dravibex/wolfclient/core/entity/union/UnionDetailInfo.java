/*
 * Holds the full profile of one union as a serializable bean: ids, name, banner, levels, activity
 * counts, notice, rank, sign flag and a nested RoleInfo. Several Java names differ from their
 * @JsonField keys (society_id goes with unionId, banner_id with flagId, banner_pos with flagUrl),
 * and UnionListInfo stores the same keys under other names. RoleInfo holds eight strings whose
 * keys are numbers. The classes only store and return values and build a toString; weekActiveList
 * and weekActiveBox stay raw Strings for callers to interpret.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * RoleInfo also implements Serializable, which Java serialization needs because roleInfo is a
 * field here. Int fields start at 0 and object fields at null until set.
 */
public class UnionDetailInfo implements Serializable {

    //工会ID
    @JsonField("society_id")
    private int unionId;
    //房间ID
    @JsonField("room_id")
    private int roomId;
    //用户ID
    @JsonField("user_id")
    private int userId;
    //工会名称
    @JsonField("society_name")
    private String unionName;
    //社团活跃度
    @JsonField("active_value")
    private int activeValue;
    //周活跃度
    @JsonField("week_active_value")
    private int weekActiveValue;
    //工会旗帜ID
    @JsonField("banner_id")
    private int flagId;
    //是否设置旗帜
    @JsonField("is_set_banner")
    private int isSetBanner;
    //旗帜地址
    @JsonField("banner_pos")
    private String flagUrl;
    //社团等级
    @JsonField("level_id")
    private int levelId;
    //会员数量
    @JsonField("member_total")
    private int memberTotal;
    //工会上限
    @JsonField("society_total")
    private int societyTotal;
    //用户等级
    @JsonField("user_level")
    private int userLevel;
    //工会公告
    @JsonField("society_notice")
    private String societyNotice;
    //排名积分
    @JsonField("rank_value")
    private int rankValue;
    //活跃度列表
    @JsonField("week_active_list")
    private String weekActiveList;
    //创建时间
    @JsonField("create_dt")
    private String createDt;
    //签到标识
    @JsonField("sign_flag")
    private int signFlag;
    /**
     * Held as a raw String, like weekActiveList, so any structure inside it must be parsed by
     * whoever reads the value.
     */
    @JsonField("week_active_box")
    private String weekActiveBox;
    //用户在社团内的角色信息
    @JsonField("roleInfo")
    private RoleInfo roleInfo;

    /**
     * Reads the society_id value, which UnionListInfo keeps as societyId.
     */
    public int getUnionId() {
        return unionId;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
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

    /**
     * Reads banner_id, which UnionListInfo names bannerId.
     */
    public int getFlagId() {
        return flagId;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }

    /**
     * An int, not a boolean, so callers compare it to a number; 0 is also its default before
     * anything sets it.
     */
    public int getIsSetBanner() {
        return isSetBanner;
    }

    public void setIsSetBanner(int isSetBanner) {
        this.isSetBanner = isSetBanner;
    }

    /**
     * Reads banner_pos, which UnionListInfo names bannerPos.
     */
    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(int memberTotal) {
        this.memberTotal = memberTotal;
    }

    public int getSocietyTotal() {
        return societyTotal;
    }

    public void setSocietyTotal(int societyTotal) {
        this.societyTotal = societyTotal;
    }

    public String getSocietyNotice() {
        return societyNotice;
    }

    public void setSocietyNotice(String societyNotice) {
        this.societyNotice = societyNotice;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    /**
     * A raw String; any list inside it must be split or parsed by the caller.
     */
    public String getWeekActiveList() {
        return weekActiveList;
    }

    public void setWeekActiveList(String weekActiveList) {
        this.weekActiveList = weekActiveList;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    /**
     * An int flag; 0 is both its default and a value callers may see.
     */
    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public String getWeekActiveBox() {
        return weekActiveBox;
    }

    public void setWeekActiveBox(String weekActiveBox) {
        this.weekActiveBox = weekActiveBox;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Null until set. Its key, roleInfo, is camel case, unlike the snake-case keys on every other
     * field here.
     */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public String toString() {
        // roleInfo prints through RoleInfo.toString, so the full output nests all eight role
        // strings.
        return "UnionDetailInfo{" +
                "unionId=" + unionId +
                ", roomId=" + roomId +
                ", userId=" + userId +
                ", unionName='" + unionName + '\'' +
                ", activeValue=" + activeValue +
                ", weekActiveValue=" + weekActiveValue +
                ", flagId=" + flagId +
                ", isSetBanner=" + isSetBanner +
                ", flagUrl='" + flagUrl + '\'' +
                ", levelId=" + levelId +
                ", memberTotal=" + memberTotal +
                ", societyTotal=" + societyTotal +
                ", userLevel=" + userLevel +
                ", societyNotice='" + societyNotice + '\'' +
                ", rankValue=" + rankValue +
                ", weekActiveList='" + weekActiveList + '\'' +
                ", createDt='" + createDt + '\'' +
                ", signFlag=" + signFlag +
                ", weekActiveBox='" + weekActiveBox + '\'' +
                ", roleInfo=" + roleInfo +
                '}';
    }

    /**
     * Pairs the numeric keys 10 to 70 in steps of 10, plus 100, with one String each. No field
     * exists for 80, 90 or any other key, so such a value has nowhere to go.
     */
    public static class RoleInfo implements Serializable {

        /**
         * Each key is the number as a string, e.g. role10 is tagged "10". The Java name adds a
         * prefix because an identifier cannot start with a digit.
         */
        @JsonField("10")
        private String role10;

        @JsonField("20")
        private String role20;

        @JsonField("30")
        private String role30;

        @JsonField("40")
        private String role40;

        @JsonField("50")
        private String role50;

        @JsonField("60")
        private String role60;

        @JsonField("70")
        private String role70;

        /**
         * The keys jump from 70 to 100; only these eight keys have a field.
         */
        @JsonField("100")
        private String role100;

        public String getRole10() {
            return role10;
        }

        public void setRole10(String role10) {
            this.role10 = role10;
        }

        public String getRole20() {
            return role20;
        }

        public void setRole20(String role20) {
            this.role20 = role20;
        }

        public String getRole30() {
            return role30;
        }

        public void setRole30(String role30) {
            this.role30 = role30;
        }

        public String getRole40() {
            return role40;
        }

        public void setRole40(String role40) {
            this.role40 = role40;
        }

        public String getRole50() {
            return role50;
        }

        public void setRole50(String role50) {
            this.role50 = role50;
        }

        public String getRole60() {
            return role60;
        }

        public void setRole60(String role60) {
            this.role60 = role60;
        }

        public String getRole70() {
            return role70;
        }

        public void setRole70(String role70) {
            this.role70 = role70;
        }

        public String getRole100() {
            return role100;
        }

        public void setRole100(String role100) {
            this.role100 = role100;
        }

        @Override
        public String toString() {
            // Prints each role inside single quotes, so a null role shows as 'null'.
            return "RoleInfo{" +
                    "role10='" + role10 + '\'' +
                    ", role20='" + role20 + '\'' +
                    ", role30='" + role30 + '\'' +
                    ", role40='" + role40 + '\'' +
                    ", role50='" + role50 + '\'' +
                    ", role60='" + role60 + '\'' +
                    ", role70='" + role70 + '\'' +
                    ", role100='" + role100 + '\'' +
                    '}';
        }
    }

}
