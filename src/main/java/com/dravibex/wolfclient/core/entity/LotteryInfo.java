/*
 * Carries a user data block and a list of prize items, both bound by @JsonField keys. Each nested
 * type is a static Serializable holder of primitive and String fields. Nothing is computed; values
 * pass from the parsed JSON to callers through getters.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class LotteryInfo implements Serializable {
    /**
     * This UData is a different type from LotteryResultInfo.UData despite the same simple name.
     * Code that imports both must qualify them by their outer class.
     */
    @JsonField("udata")
    private UData udata;
    /**
     * Bound to the singular key item although the field is a list. It is held by reference and is
     * null until set.
     */
    @JsonField("item")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public UData getUdata() {
        return udata;
    }

    public void setUdata(UData udata) {
        this.udata = udata;
    }

    @Override
    public String toString() {
        // Prints items before udata, the reverse of declaration order.
        return "LotteryInfo{" +
                "items=" + items +
                ", udata=" + udata +
                '}';
    }

    /**
     * Holds several int counters from the udata object. None has a range check, so negative or
     * mutually inconsistent values pass through unchanged.
     */
    public static class UData implements Serializable {

        @JsonField("free_num")
        private int freeNum;

        @JsonField("lucky_val")
        private int luckyVal;

        @JsonField("draw_num")
        private int drawNum;

        /**
         * draw_one_val and draw_five_val are kept as two separate fields. Nothing here derives one
         * from the other.
         */
        @JsonField("draw_one_val")
        private int drawOneVal;

        @JsonField("draw_five_val")
        private int drawFiveVal;

        /**
         * Held as text; no format check is made on it.
         */
        @JsonField("draw_desc_url")
        private String drawDescUrl;

        public int getFreeNum() {
            return freeNum;
        }

        public void setFreeNum(int freeNum) {
            this.freeNum = freeNum;
        }

        public int getLuckyVal() {
            return luckyVal;
        }

        public void setLuckyVal(int luckyVal) {
            this.luckyVal = luckyVal;
        }

        public int getDrawNum() {
            return drawNum;
        }

        public void setDrawNum(int drawNum) {
            this.drawNum = drawNum;
        }

        public int getDrawOneVal() {
            return drawOneVal;
        }

        public void setDrawOneVal(int drawOneVal) {
            this.drawOneVal = drawOneVal;
        }

        public int getDrawFiveVal() {
            return drawFiveVal;
        }

        public void setDrawFiveVal(int drawFiveVal) {
            this.drawFiveVal = drawFiveVal;
        }

        public String getDrawDescUrl() {
            return drawDescUrl;
        }

        public void setDrawDescUrl(String drawDescUrl) {
            this.drawDescUrl = drawDescUrl;
        }

        @Override
        public String toString() {
            return "UData{" +
                    "freeNum=" + freeNum +
                    ", luckyVal=" + luckyVal +
                    ", drawNum=" + drawNum +
                    ", drawOneVal=" + drawOneVal +
                    ", drawFiveVal=" + drawFiveVal +
                    ", drawDescUrl='" + drawDescUrl + '\'' +
                    '}';
        }
    }

    /**
     * One prize entry. The item_mode, item_id, item_num and item_name keys reappear in
     * LotteryResultInfo.LuckyItem, which lacks igame_id.
     */
    public static class Item implements Serializable {
        @JsonField("igame_id")
        private int iGameId;
        @JsonField("item_mode")
        private int itemMode;
        @JsonField("item_id")
        private int itemId;
        @JsonField("item_num")
        private int itemNum;
        @JsonField("item_name")
        private String itemName;

        /**
         * The getter is getiGameId because the field starts with a lower-case i followed by an
         * upper-case G. Renaming either one breaks existing callers.
         */
        public int getiGameId() {
            return iGameId;
        }

        public void setiGameId(int iGameId) {
            this.iGameId = iGameId;
        }

        public int getItemMode() {
            return itemMode;
        }

        public void setItemMode(int itemMode) {
            this.itemMode = itemMode;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "iGameId=" + iGameId +
                    ", itemMode=" + itemMode +
                    ", itemId=" + itemId +
                    ", itemNum=" + itemNum +
                    ", itemName='" + itemName + '\'' +
                    '}';
        }
    }
}
