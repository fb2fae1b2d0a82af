/*
 * Models a nested tree read from JSON-tagged fields: a baseInfo block under "base" and a list of
 * EndowItem levels under "list". Each level holds TaskInfo tasks under "task", and each task holds
 * TaskItem entries under "item". A caller walks the tree downward through getEndowItem, then
 * getTask, then getTaskItem, and must check each result for null, since lists stay null until set.
 * Every class pairs its fields with plain accessors and a toString that embeds its children's
 * toString, so printing the root prints the whole tree.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class EndowInfo implements Serializable {


    /**
     * Typed with the lowercase nested class baseInfo; the getter and setter below spell the same
     * type in full as EndowInfo.baseInfo.
     */
    @JsonField("base")
    private baseInfo base;
    /**
     * The key "list" maps to the field endowItem, so the annotation, not the field name, records
     * the key.
     */
    @JsonField("list")
    private List<EndowItem> endowItem;

    public EndowInfo.baseInfo getBase() {
        return base;
    }

    public void setBase(EndowInfo.baseInfo base) {
        this.base = base;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in its
     * toString.
     */
    public List<EndowItem> getEndowItem() {
        return endowItem;
    }

    public void setEndowItem(List<EndowItem> endowItem) {
        this.endowItem = endowItem;
    }

    @Override
    public String toString() {
        // A null base prints as base=null, and a null list as endowItem=null, instead of throwing.
        return "EndowInfo{" +
                "base=" + base +
                ", endowItem=" + endowItem +
                '}';
    }

    /**
     * Flat block of two int and string pairs. Each int and its _str partner are set separately and
     * nothing keeps them in step, e.g. setContrib_level(3) leaves contrib_level_str as it was.
     */
    public static class baseInfo implements Serializable {

        @JsonField("contrib_level")
        private int contrib_level;

        @JsonField("contrib_level_str")
        private String contrib_level_str;

        @JsonField("user_extra")
        private int user_extra;

        @JsonField("user_extra_str")
        private String user_extra_str;

        public int getContrib_level() {
            return contrib_level;
        }

        public void setContrib_level(int contrib_level) {
            this.contrib_level = contrib_level;
        }

        public String getContrib_level_str() {
            return contrib_level_str;
        }

        public void setContrib_level_str(String contrib_level_str) {
            this.contrib_level_str = contrib_level_str;
        }

        public int getUser_extra() {
            return user_extra;
        }

        public void setUser_extra(int user_extra) {
            this.user_extra = user_extra;
        }

        public String getUser_extra_str() {
            return user_extra_str;
        }

        public void setUser_extra_str(String user_extra_str) {
            this.user_extra_str = user_extra_str;
        }

        @Override
        public String toString() {
            return "baseInfo{" +
                    "contrib_level=" + contrib_level +
                    ", contrib_level_str='" + contrib_level_str + '\'' +
                    ", user_extra=" + user_extra +
                    ", user_extra_str='" + user_extra_str + '\'' +
                    '}';
        }
    }

    /**
     * One level entry: a level number, a title and its tasks. TaskInfo is declared inside it, so
     * its full name is EndowInfo.EndowItem.TaskInfo.
     */
    public static class EndowItem implements Serializable {


        @JsonField("level")
        private int level;

        @JsonField("title")
        private String title;

        /**
         * Null until set, so callers must check before iterating; an empty list prints as task=[]
         * and a null one as task=null.
         */
        @JsonField("task")
        private List<TaskInfo> task;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public List<TaskInfo> getTask() {
            return task;
        }

        public void setTask(List<TaskInfo> task) {
            this.task = task;
        }


        @Override
        public String toString() {
            // Embeds task through List.toString, which calls each TaskInfo.toString, and that in
            // turn prints its own TaskItem list.
            return "EndowItem{" +
                    "level=" + level +
                    ", title='" + title + '\'' +
                    ", task=" + task +
                    '}';
        }

        /**
         * One task with an id, a title and description, a coin pair, two int state fields and its
         * TaskItem list; none of the ints has a range check.
         */
        public static class TaskInfo implements Serializable {

            @JsonField("task_id")
            private int task_id;

            @JsonField("task_title")
            private String task_title;

            @JsonField("task_desc")
            private String task_desc;

            @JsonField("coin_type")
            private int coin_type;

            @JsonField("coin_val")
            private int coin_val;

            /**
             * donate_state and is_donate are separate ints, and neither setter touches the other.
             */
            @JsonField("donate_state")
            private int donate_state;

            @JsonField("is_donate")
            private int is_donate;


            /**
             * The JSON key "item" differs from the field name, and the field shares its name with
             * the nested class TaskItem declared below.
             */
            @JsonField("item")
            private List<TaskItem> TaskItem;

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public String getTask_title() {
                return task_title;
            }

            public void setTask_title(String task_title) {
                this.task_title = task_title;
            }

            public String getTask_desc() {
                return task_desc;
            }

            public void setTask_desc(String task_desc) {
                this.task_desc = task_desc;
            }

            public int getCoin_type() {
                return coin_type;
            }

            public void setCoin_type(int coin_type) {
                this.coin_type = coin_type;
            }

            public int getCoin_val() {
                return coin_val;
            }

            public void setCoin_val(int coin_val) {
                this.coin_val = coin_val;
            }

            public int getDonate_state() {
                return donate_state;
            }

            public void setDonate_state(int donate_state) {
                this.donate_state = donate_state;
            }

            public int getIs_donate() {
                return is_donate;
            }

            public void setIs_donate(int is_donate) {
                this.is_donate = is_donate;
            }

            public List<TaskItem> getTaskItem() {
                return TaskItem;
            }

            /**
             * No this prefix is needed. In an expression, the simple name TaskItem resolves to the
             * field rather than to the class, and the parameter is spelled taskItem, so the
             * assignment stores into the field.
             */
            public void setTaskItem(List<TaskItem> taskItem) {
                TaskItem = taskItem;
            }

            @Override
            public String toString() {
                // Prints TaskItem through List.toString, so each nested entry appears inline, or
                // TaskItem=null when the list was never set.
                return "TaskInfo{" +
                        "task_id=" + task_id +
                        ", task_title='" + task_title + '\'' +
                        ", task_desc='" + task_desc + '\'' +
                        ", coin_type=" + coin_type +
                        ", coin_val=" + coin_val +
                        ", donate_state=" + donate_state +
                        ", is_donate=" + is_donate +
                        ", TaskItem=" + TaskItem +
                        '}';
            }

            /**
             * Innermost entry of the tree: an item's mode, id, name, count, icon string, type and
             * a total with its text. Every field here is tagged and has plain accessors.
             */
            public static class TaskItem implements Serializable {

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

                @JsonField("item_type")
                private int item_type;

                /**
                 * total and total_desc are set independently, e.g. setTotal(10) leaves total_desc
                 * unchanged.
                 */
                @JsonField("total")
                private int total;

                @JsonField("total_desc")
                private String total_desc;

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

                public int getItem_type() {
                    return item_type;
                }

                public void setItem_type(int item_type) {
                    this.item_type = item_type;
                }

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public String getTotal_desc() {
                    return total_desc;
                }

                public void setTotal_desc(String total_desc) {
                    this.total_desc = total_desc;
                }

                @Override
                public String toString() {
                    // Last link of the printed chain; string fields appear in quotes, so a null
                    // item_name prints as item_name='null'.
                    return "TaskItem{" +
                            "task_item_mode=" + task_item_mode +
                            ", item_id=" + item_id +
                            ", item_name='" + item_name + '\'' +
                            ", item_num=" + item_num +
                            ", item_icon_url='" + item_icon_url + '\'' +
                            ", item_type=" + item_type +
                            ", total=" + total +
                            ", total_desc='" + total_desc + '\'' +
                            '}';
                }
            }
        }
    }
}
