/*
 * Models the activity-centre response as a tree of plain beans: a base block with two counters,
 * and a list of tasks, each with its own list of reward items. Each field binds to the JSON key
 * named in its @JsonField annotation, so a Java name and its key can differ, as with list and
 * taskInfo or item and itemInfo. Java serialization of an ActiveInfo reaches every nested object,
 * so each nested class also implements Serializable, and the List instances stored must be
 * serializable too. The setters do no checks, and each toString folds in the nested toString
 * output.
 */
package com.dravibex.wolfclient.core.entity.active;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 活动中心-》活动信息
 */
public class ActiveInfo implements Serializable {

    /**
     * base : {"active_val":35,"progress_total":150}
     * list : [{"is_gain":0,"task_desc":"完成哈哈哈哈哈","task_id":1,"task_title":0,"is_complete":0,"item":[{"item_num":100,"item_id":1,"item_name":"金币","icon_token":0,"item_icon_url":"","task_item_mode":0},{"item_num":100,"item_id":2,"item_name":"钻石","icon_token":0,"item_icon_url":"","task_item_mode":0}],"gain_state":0},{"is_gain":0,"task_desc":"啦啦啦啦","task_id":4,"task_title":0,"is_complete":1,"item":[{"item_num":0,"item_id":4,"item_name":"1","icon_token":0,"item_icon_url":"","task_item_mode":0},{"item_num":0,"item_id":5,"item_name":"2","icon_token":0,"item_icon_url":"","task_item_mode":0},{"item_num":0,"item_id":6,"item_name":"3","icon_token":0,"item_icon_url":"","task_item_mode":0}],"gain_state":0},{"is_gain":1,"task_desc":"完成200ss9","task_id":5,"task_title":0,"is_complete":1,"item":[{"item_num":1000,"item_id":1,"item_name":"金币","icon_token":0,"item_icon_url":"","task_item_mode":0},{"item_num":1000,"item_id":2,"item_name":"钻石","icon_token":0,"item_icon_url":"","task_item_mode":0}],"gain_state":0}]
     */
    @JsonField("base")
    private baseInfo base;
    /**
     * The key stays "list" while the accessors say TaskInfo, so the Java name can change freely
     * but the annotation value must keep matching the server key.
     */
    @JsonField("list")
    private List<TaskInfo> taskInfo;

    /**
     * Returns the stored reference, which is null until setBase is called or the field is filled
     * by binding, so callers should check it before reading the counters.
     */
    public baseInfo getBase() {
        return base;
    }

    public void setBase(baseInfo base) {
        this.base = base;
    }

    /**
     * Returns the list held by this object, not a copy, so changes a caller makes to it are seen
     * here too.
     */
    public List<TaskInfo> getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(List<TaskInfo> taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * One task row: an id, a numeric title code, a description, two status flags, a gain_state
     * value and the reward items.
     */
    public static class TaskInfo implements Serializable {
        /**
         * is_gain : 0
         * task_desc : 完成哈哈哈哈哈
         * task_id : 1
         * task_title : 0
         * is_complete : 0
         * item : [{"item_num":100,"item_id":1,"item_name":"金币","icon_token":0,"item_icon_url":"","task_item_mode":0},{"item_num":100,"item_id":2,"item_name":"钻石","icon_token":0,"item_icon_url":"","task_item_mode":0}]
         * gain_state : 0
         */
        @JsonField("task_id")
        private int task_id;
        /**
         * task_title is held as an int, matching the numeric 0 in the sample rather than a text
         * title.
         */
        @JsonField("task_title")
        private int task_title;
        @JsonField("task_desc")
        private String task_desc;
        /**
         * is_complete and is_gain are independent ints, 0 or 1 in the sample, so a task can be
         * complete while is_gain is still 0, as task 4 shows.
         */
        @JsonField("is_complete")
        private int is_complete;
        @JsonField("is_gain")
        private int is_gain;
        /**
         * gain_state is separate from is_gain; every sample task has gain_state 0, whether its
         * is_gain is 0 or 1.
         */
        @JsonField("gain_state")
        private int gain_state;
        /**
         * The sample gives two or three items per task, and the same item_id can recur across
         * tasks with different counts, e.g. item 1 with 100 in task 1 and 1000 in task 5.
         */
        @JsonField("item")
        private List<ItemInfo> itemInfo;

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getTask_title() {
            return task_title;
        }

        public void setTask_title(int task_title) {
            this.task_title = task_title;
        }

        public String getTask_desc() {
            return task_desc;
        }

        public void setTask_desc(String task_desc) {
            this.task_desc = task_desc;
        }

        public int getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(int is_complete) {
            this.is_complete = is_complete;
        }

        public int getIs_gain() {
            return is_gain;
        }

        public void setIs_gain(int is_gain) {
            this.is_gain = is_gain;
        }

        public int getGain_state() {
            return gain_state;
        }

        public void setGain_state(int gain_state) {
            this.gain_state = gain_state;
        }

        public List<ItemInfo> getItemInfo() {
            return itemInfo;
        }

        public void setItemInfo(List<ItemInfo> itemInfo) {
            this.itemInfo = itemInfo;
        }

        /**
         * itemInfo is printed through List.toString, which calls ItemInfo.toString on each
         * element; a null list prints as null.
         */
        @Override
        public String toString() {
            return "TaskInfo{" +
                    "task_id=" + task_id +
                    ", task_title=" + task_title +
                    ", task_desc='" + task_desc + '\'' +
                    ", is_complete=" + is_complete +
                    ", is_gain=" + is_gain +
                    ", gain_state=" + gain_state +
                    ", itemInfo=" + itemInfo +
                    '}';
        }
    }

    /**
     * One reward entry: item id, display name, count, icon URL, an icon_token int and a
     * task_item_mode int.
     */
    public static class ItemInfo implements Serializable {
        /**
         * item_num : 100
         * item_id : 1
         * item_name : 金币
         * icon_token : 0
         * item_icon_url :
         * task_item_mode : 0
         */
        @JsonField("task_item_mode")
        private int task_item_mode;
        @JsonField("item_id")
        private int item_id;
        @JsonField("item_name")
        private String item_name;
        /**
         * item_num can be 0, as every item of task 4 in the sample shows, so a zero count is a
         * real value and not a sign of missing data.
         */
        @JsonField("item_num")
        private int item_num;
        /**
         * The icon URL is kept as plain text; nothing here parses or checks it.
         */
        @JsonField("item_icon_url")
        private String item_icon_url;
        @JsonField("icon_token")
        private int icon_token;

        public int getTask_item_mode() {
            return task_item_mode;
        }

        public void setTask_item_mode(int task_item_mode) {
            this.task_item_mode = task_item_mode;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public int getItem_num() {
            return item_num;
        }

        public void setItem_num(int item_num) {
            this.item_num = item_num;
        }

        public String getItem_icon_url() {
            return item_icon_url;
        }

        public void setItem_icon_url(String item_icon_url) {
            this.item_icon_url = item_icon_url;
        }

        public int getIcon_token() {
            return icon_token;
        }

        public void setIcon_token(int icon_token) {
            this.icon_token = icon_token;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "task_item_mode=" + task_item_mode +
                    ", item_id=" + item_id +
                    ", item_name='" + item_name + '\'' +
                    ", item_num=" + item_num +
                    ", item_icon_url='" + item_icon_url + '\'' +
                    ", icon_token=" + icon_token +
                    '}';
        }
    }

    /**
     * Summary counters for the activity; this lower-case class name is the declared type of the
     * base field and its accessors, so renaming it means updating all three.
     */
    public static class baseInfo implements Serializable {
        /**
         * active_val : 35
         * progress_total : 150
         */
        @JsonField("active_val")
        private int active_val;
        @JsonField("progress_total")
        private int progress_total;

        public int getActive_val() {
            return active_val;
        }

        public void setActive_val(int active_val) {
            this.active_val = active_val;
        }

        public int getProgress_total() {
            return progress_total;
        }

        public void setProgress_total(int progress_total) {
            this.progress_total = progress_total;
        }

        @Override
        public String toString() {
            return "baseInfo{" +
                    "active_val=" + active_val +
                    ", progress_total=" + progress_total +
                    '}';
        }
    }

    /**
     * Prints base through baseInfo.toString and the tasks through List.toString, so one call dumps
     * the whole tree, which grows with the number of tasks and items.
     */
    @Override
    public String toString() {
        return "ActiveInfo{" +
                "base=" + base +
                ", taskInfo=" + taskInfo +
                '}';
    }
}
