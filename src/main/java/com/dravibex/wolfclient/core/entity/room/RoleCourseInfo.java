/*
 * Holds the content of a game tutorial in three lists: rules, roles, and reward or penalty
 * entries, each tagged with its JSON key. Every entry type has an int id, a name and one or more
 * String arrays of description text. Each toString uses Arrays.toString, so the array contents
 * print instead of an array identity. Getters return the stored lists and arrays themselves, so a
 * caller's edits change this object.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 游戏教程显示内容实体
 */
public class RoleCourseInfo implements Serializable {
    /**
     * Any of the three lists stays null if never set, and toString then prints null for it.
     */
    @JsonField("rules_list")
    private List<RulesList> rulesLists; //游戏规则
    @JsonField("role_list")
    private List<RoleList> roleLists; //游戏角色
    @JsonField("reward_points")
    private List<RewardPoints> rewardPointses; //游戏奖惩

    public List<RulesList> getRulesLists() {
        return rulesLists;
    }

    public void setRulesLists(List<RulesList> rulesLists) {
        this.rulesLists = rulesLists;
    }

    public List<RoleList> getRoleLists() {
        return roleLists;
    }

    public void setRoleLists(List<RoleList> roleLists) {
        this.roleLists = roleLists;
    }

    public List<RewardPoints> getRewardPointses() {
        return rewardPointses;
    }

    public void setRewardPointses(List<RewardPoints> rewardPointses) {
        this.rewardPointses = rewardPointses;
    }

    @Override
    public String toString() {
        return "RoleCourseInfo{" +
                "rulesLists=" + rulesLists +
                ", roleLists=" + roleLists +
                ", rewardPointses=" + rewardPointses +
                '}';
    }

    /**
     * One reward or penalty entry holds an id, a name and pointsDesc lines. Its toString prints
     * pointsId before pointsName, the reverse of the field order.
     */
    public static class RewardPoints implements Serializable {
        @JsonField("points_name")
        private String pointsName; //游戏奖惩名称
        @JsonField("points_id")
        private int pointsId; //游戏奖惩id
        /**
         * This is a String array rather than one String, so the description arrives as separate
         * elements, and Arrays.toString prints null when the array is unset.
         */
        @JsonField("points_desc")
        private String[] pointsDesc; //游戏奖惩规则

        public int getPointsId() {
            return pointsId;
        }

        public void setPointsId(int pointsId) {
            this.pointsId = pointsId;
        }

        public String getPointsName() {
            return pointsName;
        }

        public void setPointsName(String pointsName) {
            this.pointsName = pointsName;
        }

        /**
         * Returns the array itself, so writing into it alters this entry.
         */
        public String[] getPointsDesc() {
            return pointsDesc;
        }

        public void setPointsDesc(String[] pointsDesc) {
            this.pointsDesc = pointsDesc;
        }

        @Override
        public String toString() {
            return "RewardPoints{" +
                    "pointsId=" + pointsId +
                    ", pointsName='" + pointsName + '\'' +
                    ", pointsDesc=" + Arrays.toString(pointsDesc) +
                    '}';
        }
    }

    /**
     * One role entry keeps separate arrays for skill and task text. roleId is an int, and nothing
     * in this class links it to role ids used elsewhere.
     */
    public static class RoleList implements Serializable {
        @JsonField("role_name")
        private String roleName; //游戏角色名称
        @JsonField("role_id")
        private int roleId; //游戏角色id
        @JsonField("role_skill")
        private String[] roleSkill; //游戏角色技能描述
        @JsonField("role_task")
        private String[] roleTask; //游戏角色任务描述

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String[] getRoleSkill() {
            return roleSkill;
        }

        public void setRoleSkill(String[] roleSkill) {
            this.roleSkill = roleSkill;
        }

        public String[] getRoleTask() {
            return roleTask;
        }

        public void setRoleTask(String[] roleTask) {
            this.roleTask = roleTask;
        }

        /**
         * Prints both arrays element by element with Arrays.toString, so a roleSkill of {"a","b"}
         * prints as [a, b].
         */
        @Override
        public String toString() {
            return "RoleList{" +
                    "roleId=" + roleId +
                    ", roleName='" + roleName + '\'' +
                    ", roleSkill=" + Arrays.toString(roleSkill) +
                    ", roleTask=" + Arrays.toString(roleTask) +
                    '}';
        }
    }

    /**
     * One rule entry holds rulesId, rulesName and a rulesDesc array, shaped like RewardPoints and
     * RoleList.
     */
    public static class RulesList implements Serializable {
        @JsonField("rules_name")
        private String rulesName; //游戏规则名称
        @JsonField("rules_id")
        private int rulesId; //游戏规则id
        @JsonField("rules_desc")
        private String[] rulesDesc; //游戏规则描述

        public int getRulesId() {
            return rulesId;
        }

        public void setRulesId(int rulesId) {
            this.rulesId = rulesId;
        }

        public String getRulesName() {
            return rulesName;
        }

        public void setRulesName(String rulesName) {
            this.rulesName = rulesName;
        }

        public String[] getRulesDesc() {
            return rulesDesc;
        }

        public void setRulesDesc(String[] rulesDesc) {
            this.rulesDesc = rulesDesc;
        }

        /**
         * Prints rulesId, rulesName and the rulesDesc elements, and a null rulesDesc prints as
         * null rather than throwing.
         */
        @Override
        public String toString() {
            return "RulesList{" +
                    "rulesId=" + rulesId +
                    ", rulesName='" + rulesName + '\'' +
                    ", rulesDesc=" + Arrays.toString(rulesDesc) +
                    '}';
        }
    }
}
