/*
 * Holds one task as serializable data read from JSON keys through @JsonField, together with the
 * list of Item rewards attached to it. Counts, dates and flags are stored exactly as given, with
 * no checks between them. The class is Comparable, and compareTo looks only at taskType, ranking a
 * higher type first. Sorting a list of tasks therefore groups them by type in descending order.
 * Each nested Item is a plain holder for one reward entry.
 */
package com.dravibex.wolfclient.core.entity;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 任务类实体
 */

public class UserTaskInfo implements Serializable,Comparable<UserTaskInfo>{
    @JsonField("task_id")
    private int taskId; //任务id
    @JsonField("task_type")
    private int taskType; //任务类型
    /**
     * The field and its accessors keep the snake_case name; only the annotation's key matters for
     * JSON mapping, so renaming the field does not change the key it reads.
     */
    @JsonField("task_ver")
    private int task_ver;
    @JsonField("task_title")
    private String taskTitle;
    @JsonField("task_desc")
    private String taskDesc; //任务描述
    @JsonField("task_num")
    private int taskNum; //任务的完成要求数量
    @JsonField("level_num")
    private int levelNum;
    /**
     * Both bounds stay raw strings; nothing here parses them or checks that beginDt comes before
     * endDt.
     */
    @JsonField("begin_dt")
    private String beginDt;//次数起始时间
    @JsonField("end_dt")
    private String endDt;//次数结束时间
    @JsonField("remark")
    private String remark;
    @JsonField("week_day")
    private String weekDay;//任务提示天数的信息
    /**
     * isToday and isFinish are int flags, not booleans; no range check is made, and an unset flag
     * reads as 0.
     */
    @JsonField("is_today")
    private int isToday;//任务是否为当天任务
    @JsonField("is_finish")
    private int isFinish;//本项任务今日是否完成
    /**
     * No relation between total_num and complete_num is enforced, so complete_num can exceed
     * total_num if the data says so.
     */
    @JsonField("total_num")
    private int total_num;//本项任务的总数
    @JsonField("complete_num")
    private int complete_num;//本项任务完成的个数
    @JsonField("sup_sign")
    private String supSign;//可补签签到的时间信息
    /**
     * The list is stored and returned by reference, with no copy in either direction, so changes a
     * caller makes to the list from getItems show up in this object; it is null until set.
     */
    @JsonField("item")
    private List<Item> items; //每项任务领取的物品列表.

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTask_ver() {
        return task_ver;
    }

    public void setTask_ver(int task_ver) {
        this.task_ver = task_ver;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getComplete_num() {
        return complete_num;
    }

    public void setComplete_num(int complete_num) {
        this.complete_num = complete_num;
    }

    public String getSupSign() {
        return supSign;
    }

    public void setSupSign(String supSign) {
        this.supSign = supSign;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * items prints through List.toString, which calls Item.toString for each element, or prints
     * null when the list was never set.
     */
    @Override
    public String toString() {
        return "UserTaskInfo{" +
                "taskId=" + taskId +
                ", taskType=" + taskType +
                ", task_ver=" + task_ver +
                ", taskTitle='" + taskTitle + '\'' +
                ", taskDesc='" + taskDesc + '\'' +
                ", taskNum=" + taskNum +
                ", levelNum=" + levelNum +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", remark='" + remark + '\'' +
                ", weekDay='" + weekDay + '\'' +
                ", isToday=" + isToday +
                ", isFinish=" + isFinish +
                ", total_num=" + total_num +
                ", complete_num=" + complete_num +
                ", supSign='" + supSign + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * Orders tasks by taskType only, descending: with this.taskType = 3 and o.taskType = 1 the
     * first branch returns -1, so this task sorts ahead of o. Explicit comparisons are used
     * instead of subtracting the two types, so extreme int values cannot overflow into a wrong
     * sign. Two tasks with the same type return 0 even when every other field differs, so a sorted
     * set or map keyed on this ordering keeps only one of them, while a stable sort such as
     * Collections.sort keeps their incoming order.
     */
    @Override
    public int compareTo(@NonNull UserTaskInfo o) {
        if (getTaskType() > o.getTaskType()) {
            return -1;
        } else if (getTaskType() < o.getTaskType()) {
            return 1;
        } else {
            return 0;//相等为0
        }
        }

    /**
     * One reward entry of a task, filled from the JSON keys below with no logic beyond getters,
     * setters and toString.
     */
    public static class Item implements Serializable {
        @JsonField("task_item_mode")
        private int taskItemMode; //物品类型
        @JsonField("item_id")
        private int itemID;
        @JsonField("item_name")
        private String itemName;
        @JsonField("item_num")
        private int itemNum;
        /**
         * Two separate fields, an int token and a URL string, describe the icon; nothing here
         * links one to the other.
         */
        @JsonField("icon_token")
        private int iconToken;
        @JsonField("item_icon_url")
        private String itemIconUrl;

        public int getTaskItemMode() {
            return taskItemMode;
        }

        public void setTaskItemMode(int taskItemMode) {
            this.taskItemMode = taskItemMode;
        }

        public int getItemID() {
            return itemID;
        }

        public void setItemID(int itemID) {
            this.itemID = itemID;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getIconToken() {
            return iconToken;
        }

        public void setIconToken(int iconToken) {
            this.iconToken = iconToken;
        }

        public String getItemIconUrl() {
            return itemIconUrl;
        }

        public void setItemIconUrl(String itemIconUrl) {
            this.itemIconUrl = itemIconUrl;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "taskItemMode=" + taskItemMode +
                    ", itemID=" + itemID +
                    ", itemName='" + itemName + '\'' +
                    ", itemNum=" + itemNum +
                    ", iconToken=" + iconToken +
                    ", itemIconUrl='" + itemIconUrl + '\'' +
                    '}';
        }
    }
}
