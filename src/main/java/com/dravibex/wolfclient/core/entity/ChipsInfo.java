/*
 * Wraps a list of fragment exchange entries under the "list" key. Each ChipsItem links a fragment
 * item id to the item it can be exchanged for, with the exchange type, fragment count and an
 * exchange flag. The outer class only holds and prints the list.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class ChipsInfo implements Serializable {

    @JsonField("list")
    private List<ChipsItem> list;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object. It is
     * null until assigned.
     */
    public List<ChipsItem> getList() {
        return list;
    }

    public void setList(List<ChipsItem> list) {
        this.list = list;
    }

    /**
     * String concatenation calls the list's own toString, which for standard lists prints each
     * ChipsItem through its toString.
     */
    @Override
    public String toString() {
        return "ChipsInfo{" +
                "list=" + list +
                '}';
    }

    /**
     * Static, so entries can be created and serialized without an outer ChipsInfo instance.
     */
    public static class ChipsItem implements Serializable {
        /**
         * 碎片物品Id
         */
        @JsonField("debris_item_id")
        private int debrisItemId;
        /**
         * 物品Id
         */
        @JsonField("item_id")
        private int itemId;
        /**
         * 兑换类型
         */
        @JsonField("ex_type")
        private int exType;
        /**
         * 碎片数量
         */
        @JsonField("debris_num")
        private int debrisNum;
        /**
         * 物品名称
         */
        @JsonField("item_name")
        private String itemName;
        /**
         * 是否可以兑换
         */
        @JsonField("is_exchange")
        private int isExchange;

        public int getDebrisItemId() {
            return debrisItemId;
        }

        public void setDebrisItemId(int debrisItemId) {
            this.debrisItemId = debrisItemId;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getExType() {
            return exType;
        }

        public void setExType(int exType) {
            this.exType = exType;
        }

        /**
         * The fragment count is taken as given; nothing here checks it against a required amount.
         */
        public int getDebrisNum() {
            return debrisNum;
        }

        public void setDebrisNum(int debrisNum) {
            this.debrisNum = debrisNum;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        /**
         * The exchange flag is an int, so callers test it against numbers rather than as a
         * boolean.
         */
        public int getIsExchange() {
            return isExchange;
        }

        public void setIsExchange(int isExchange) {
            this.isExchange = isExchange;
        }

        @Override
        public String toString() {
            return "ChipsInfo{" +
                    "debrisItemId=" + debrisItemId +
                    ", itemId=" + itemId +
                    ", exType=" + exType +
                    ", debrisNum=" + debrisNum +
                    ", itemName=" + itemName +
                    ", isExchange=" + isExchange +
                    '}';
        }
    }

}
