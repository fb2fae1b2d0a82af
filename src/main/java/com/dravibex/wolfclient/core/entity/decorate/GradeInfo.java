/*
 * Holds a user's charm and wealth levels, each as a level number, an optional text form and a
 * next-level value. Unlike the other entities here, no field carries @JsonField, so this class
 * names no key per field; the field names are spelled exactly like the sample keys, mixing
 * camelCase userId with underscore names. Getters and setters pass values straight through.
 */
package com.dravibex.wolfclient.core.entity.decorate;

import java.io.Serializable;

public class GradeInfo implements Serializable {

    /**
     * userId : 1
     * charm_level : 2
     * charm_level_str : null
     * charm_level_ex : 248
     * wealth_level : 1
     * wealth_level_str : null
     * wealth_level_ex : 456
     */

    private int userId;// 用户id
    private int charm_level;// 魅力等级
    /**
     * charm_level_str and wealth_level_str are null in the sample, so callers that show text need
     * to fall back to the int level when the string is null.
     */
    private String charm_level_str;// 魅力等级内容
    /**
     * The two _ex values are plain ints on their own scale, 248 and 456 in the sample against
     * levels 2 and 1, so they should not be compared with the level numbers.
     */
    private int charm_level_ex;// 下一级需魅力值
    private int wealth_level;// 土豪等级
    private String wealth_level_str;// 土豪等级内容
    private int wealth_level_ex;// 下一级需财富值

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    @Override
    public String toString() {
        // Only the two _str fields are quoted, so a missing text level prints as 'null'.
        return "GradeInfo{" +
                "userId=" + userId +
                ", charm_level=" + charm_level +
                ", charm_level_str='" + charm_level_str + '\'' +
                ", charm_level_ex=" + charm_level_ex +
                ", wealth_level=" + wealth_level +
                ", wealth_level_str='" + wealth_level_str + '\'' +
                ", wealth_level_ex=" + wealth_level_ex +
                '}';
    }
}
