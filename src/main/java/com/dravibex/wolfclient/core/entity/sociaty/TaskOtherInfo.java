/*
 * Read-only task entry from JSON: id, title, a task_state value, an is_gain value, the complete
 * and must counts, and a reward list of nested ItemInfo objects. The counts are separate ints, so
 * a progress ratio must guard a must_num of 0; e.g. 3 of 5 gives 60 by 3 * 100 / 5. itemInfo stays
 * null if the parser does not fill it.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class TaskOtherInfo implements Serializable {

    @JsonField("task_id")
    private int task_id;
    @JsonField("task_title")
    private String task_title;
    @JsonField("task_state")
    private int task_state;
    @JsonField("is_gain")
    private int is_gain;
    @JsonField("complete_num")
    private int complete_num;
    @JsonField("must_num")
    private int must_num;
    @JsonField("item_info")
    private List<ItemInfo> itemInfo;

    public int getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public int getTask_state() {
        return task_state;
    }

    public int getIs_gain() {
        return is_gain;
    }

    public int getComplete_num() {
        return complete_num;
    }

    public int getMust_num() {
        return must_num;
    }

    public List<ItemInfo> getItemInfo() {
        return itemInfo;
    }

    /**
     * A reward of the task: item 1 is contribution, item 2 experience.
     */
    public static class ItemInfo implements Serializable {

        @JsonField("item_id")
        private int item_id;
        @JsonField("item_num")
        private int item_num;

        public int getItem_id() {
            return item_id;
        }

        public int getItem_num() {
            return item_num;
        }
    }
}
