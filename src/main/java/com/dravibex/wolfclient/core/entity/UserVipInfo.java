/*
 * A VIP status reply: a task count, a level flag, a current value kept as a string, a list of
 * remark lines, and a list of Item rows that each pair an item id with a count. All fields come
 * through JsonField names and have getters only.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class UserVipInfo implements Serializable {

    @JsonField("task_num")
    private int taskNum;
    @JsonField("is_level")
    private int isLevel;
    /**
     * Text, not a number; callers convert it if they need arithmetic.
     */
    @JsonField("cur_val")
    private String curVal;
    @JsonField("remark")
    private List<String> remark;
    @JsonField("items")
    private List<Item> items;

    public int getTaskNum() {
        return taskNum;
    }

    public int getIsLevel() {
        return isLevel;
    }

    public String getCurVal() {
        return curVal;
    }

    public List<String> getRemark() {
        return remark;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item implements Serializable {

        @JsonField("item_id")
        private int itemId;
        @JsonField("item_num")
        private int itemNum;

        public int getItemId() {
            return itemId;
        }

        public int getItemNum() {
            return itemNum;
        }
    }
}
