/*
 * Holds a weekly task snapshot as plain data: a baseInfo with two int totals and a list of
 * TaskInfo entries, each of which in turn lists TaskItemInfo entries. Each field carries a
 * @JsonField tag naming its JSON key. Every class here has the default no-argument constructor
 * plus getter and setter pairs, so values go in through setters and come back out unchanged, with
 * no logic in between. All four classes implement Serializable, so a whole TaskWeekInfo graph can
 * go through Java serialization as long as the list objects assigned to it are serializable too.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field makes previously serialized forms fail to load.
 */
public class TaskWeekInfo implements Serializable{
    @JsonField("base")
    private baseInfo base;
    /**
     * The tag key is "list" while the field is named taskInfo; keep the tag in step with the JSON
     * when renaming the field. Null until set.
     */
    @JsonField("list")
    private List<TaskInfo> taskInfo;


    public baseInfo getBase() {
        return base;
    }

    public void setBase(baseInfo base) {
        this.base = base;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes elements
     * changes this object; null if never set.
     */
    public List<TaskInfo> getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(List<TaskInfo> taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Calls toString on base and on each list element, so the text nests down to every
     * TaskItemInfo; a null base or list prints as the word null.
     */
    @Override
    public String toString() {
        return "TaskWeekInfo{" +
                "base=" + base +
                ", taskInfo=" + taskInfo +
                '}';
    }

    /**
     * One task entry; its int status values are 0 until set and its item list stays null until
     * set.
     */
    public static class TaskInfo implements Serializable{
        @JsonField("task_id")
        private int task_id;
        @JsonField("task_title")
        private int task_title;
        @JsonField("task_desc")
        private String task_desc;
        @JsonField("is_complete")
        private int is_complete;
        @JsonField("is_gain")
        private int is_gain;
        @JsonField("gain_state")
        private int gain_state;
        /**
         * Tagged "item" while the field is taskItem; the list object must be serializable for the
         * enclosing TaskInfo to serialize.
         */
        @JsonField("item")
        private List<TaskItemInfo> taskItem;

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

        public List<TaskItemInfo> getTaskItem() {
            return taskItem;
        }

        public void setTaskItem(List<TaskItemInfo> taskItem) {
            this.taskItem = taskItem;
        }


        /**
         * Puts task_desc in single quotes and the other scalars bare, e.g. task_id 3 and task_desc
         * "x" give task_id=3, task_title=0, task_desc='x' when the title is unset.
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
                    ", taskItem=" + taskItem +
                    '}';
        }

        /**
         * A single item attached to a task; its strings stay null and its ints 0 until set.
         */
        public static class TaskItemInfo implements Serializable{
            @JsonField("task_item_mode")
            private int task_item_mode;
            @JsonField("item_id")
            private int item_id;
            @JsonField("item_name")
            private String item_name;
            @JsonField("item_num")
            private int item_num;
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


            /**
             * Quotes item_name and item_icon_url only, e.g. item_name "a" and item_num 5 print as
             * item_name='a', item_num=5.
             */
            @Override
            public String toString() {
                return "TaskItemInfo{" +
                        "task_item_mode=" + task_item_mode +
                        ", item_id=" + item_id +
                        ", item_name='" + item_name + '\'' +
                        ", item_num=" + item_num +
                        ", item_icon_url='" + item_icon_url + '\'' +
                        ", icon_token=" + icon_token +
                        '}';
            }
        }
    }

    /**
     * Two weekly int totals, both 0 until set; the lower-case class name is referenced as is by
     * the base field above.
     */
    public static class baseInfo implements Serializable{
        @JsonField("contrib_weekval")
        private int contrib_weekval;
        @JsonField("progress_total")
        private int progress_total;

        public int getContrib_weekval() {
            return contrib_weekval;
        }

        public void setContrib_weekval(int contrib_weekval) {
            this.contrib_weekval = contrib_weekval;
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
                    "contrib_weekval=" + contrib_weekval +
                    ", progress_total=" + progress_total +
                    '}';
        }
    }

}
