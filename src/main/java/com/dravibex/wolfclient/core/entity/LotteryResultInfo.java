/*
 * Carries three parts bound from JSON keys: an updated user data block, a list of Result entries
 * that each hold only an igame_id, and a list of LuckyItem prizes. Its nested UData is a smaller
 * variant of LotteryInfo.UData with an added is_lucky_item field, so the two are not
 * interchangeable. All nested types are static and Serializable, and toString prints the whole
 * structure through each level's own toString.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class LotteryResultInfo implements Serializable {
    /**
     * All three top-level fields are null until set. toString prints them as null rather than
     * failing.
     */
    @JsonField("udata")
    private UData udata;
    @JsonField("draw_result")
    private List<Result> drawResult;
    /**
     * Bound to lucky_item and held by the reference given to setLuckyItem.
     */
    @JsonField("lucky_item")
    private List<LuckyItem> luckyItem; //获得的奖池道具
    public List<Result> getDrawResult() {
        return drawResult;
    }

    public void setDrawResult(List<Result> drawResult) {
        this.drawResult = drawResult;
    }

    public UData getUdata() {
        return udata;
    }

    public void setUdata(UData udata) {
        this.udata = udata;
    }

    public List<LuckyItem> getLuckyItem() {
        return luckyItem;
    }

    public void setLuckyItem(List<LuckyItem> luckyItem) {
        this.luckyItem = luckyItem;
    }

    @Override
    public String toString() {
        return "LotteryResultInfo{" +
                "drawResult=" + drawResult +
                ", udata=" + udata +
                ", luckyItem=" + luckyItem +
                '}';
    }

    /**
     * Shares free_num, lucky_val and draw_num with LotteryInfo.UData but lacks that class's
     * draw_one_val, draw_five_val and draw_desc_url fields. A key change on either side must be
     * applied to both classes separately.
     */
    public static class UData implements Serializable {

        @JsonField("free_num")
        private int freeNum;
        @JsonField("lucky_val")
        private int luckyVal;
        @JsonField("draw_num")
        private int drawNum;
        /**
         * An int, not a boolean; callers compare its value directly.
         */
        @JsonField("is_lucky_item")
        private int isLuckyItem;    //判断是否是幸运礼物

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

        public int getIsLuckyItem() {
            return isLuckyItem;
        }

        public void setIsLuckyItem(int isLuckyItem) {
            this.isLuckyItem = isLuckyItem;
        }

        @Override
        public String toString() {
            return "UData{" +
                    "freeNum=" + freeNum +
                    ", luckyVal=" + luckyVal +
                    ", drawNum=" + drawNum +
                    ", isLuckyItem=" + isLuckyItem +
                    '}';
        }
    }

    /**
     * Has the same four keys as LotteryInfo.Item minus igame_id. The types are separate, so
     * copying values between them is done field by field.
     */
    public static class LuckyItem implements Serializable {
        @JsonField("item_mode")
        private int itemMode;
        @JsonField("item_id")
        private int itemId;
        @JsonField("item_num")
        private int itemNum;
        @JsonField("item_name")
        private String itemName;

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
            return "LuckyItem{" +
                    "itemMode=" + itemMode +
                    ", itemId=" + itemId +
                    ", itemNum=" + itemNum +
                    ", itemName='" + itemName + '\'' +
                    '}';
        }
    }

    /**
     * Holds only igame_id; a draw_result entry has no other field bound here.
     */
    public static class Result implements Serializable {
        @JsonField("igame_id")
        private int iGameId;

        /**
         * Named getiGameId to match the field's lower-case i, the same accessor name that
         * LotteryInfo.Item uses.
         */
        public int getiGameId() {
            return iGameId;
        }

        public void setiGameId(int iGameId) {
            this.iGameId = iGameId;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "iGameId=" + iGameId +
                    '}';
        }
    }
}
