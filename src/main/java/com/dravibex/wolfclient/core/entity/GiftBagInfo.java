/*
 * Describes one gift bag: its coin id, config type, name, icon token, description, RMB value,
 * order id, insert time and the list of items it contains. Each nested Item carries its own coin
 * id, item type, id, count, name and picture. The outer toString prints the whole list through
 * Item.toString.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class GiftBagInfo implements Serializable{
    @JsonField("coin_id")
    private int coinId;
    @JsonField("cfg_type")
    private int cfgType;
    @JsonField("coin_name")
    private String coinName;
    @JsonField("icon_token")
    private String iconToken;
    @JsonField("coin_desc")
    private String coinDesc;
    /**
     * Stored as double, so fractional amounts keep their decimals but may not be exact in binary.
     */
    @JsonField("rmb_value")
    private double rmbValue;
    @JsonField("order_id")
    private int orderId;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * The JSON key is the singular "item" while the field is a list; renaming the field leaves
     * that key unchanged.
     */
    @JsonField("item")
    private List<Item> items;

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public int getCfgType() {
        return cfgType;
    }

    public void setCfgType(int cfgType) {
        this.cfgType = cfgType;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getIconToken() {
        return iconToken;
    }

    public void setIconToken(String iconToken) {
        this.iconToken = iconToken;
    }

    public String getCoinDesc() {
        return coinDesc;
    }

    public void setCoinDesc(String coinDesc) {
        this.coinDesc = coinDesc;
    }

    public double getRmbValue() {
        return rmbValue;
    }

    public void setRmbValue(double rmbValue) {
        this.rmbValue = rmbValue;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Returns the stored list reference, so changes by a caller show up in this bag. It is null
     * until assigned.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * Keeps the given list as is, without copying, so the caller and this object share it.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Lists all nine fields, with items expanded through Item.toString.
     */
    @Override
    public String toString() {
        return "GiftBagInfo{" +
                "coinId=" + coinId +
                ", cfgType=" + cfgType +
                ", coinName='" + coinName + '\'' +
                ", iconToken='" + iconToken + '\'' +
                ", coinDesc='" + coinDesc + '\'' +
                ", rmbValue=" + rmbValue +
                ", orderId=" + orderId +
                ", insertDt='" + insertDt + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * Static nested and Serializable, so each entry can be built and serialized on its own, and
     * the outer bag's serialization can include its list.
     */
    public static class Item implements Serializable{
        /**
         * Each entry has its own coin_id field alongside the bag's; nothing here checks that the
         * two match.
         */
        @JsonField("coin_id")
        private int coinId;
        @JsonField("item_type")
        private int itemType;
        @JsonField("item_id")
        private int itemId;
        /**
         * Item count as given; no check stops 0 or negative values.
         */
        @JsonField("item_num")
        private int itemNum;
        @JsonField("item_name")
        private String itemName;
        @JsonField("item_pic")
        private String itemPic;

        public int getCoinId() {
            return coinId;
        }

        public void setCoinId(int coinId) {
            this.coinId = coinId;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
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

        public String getItemPic() {
            return itemPic;
        }

        public void setItemPic(String itemPic) {
            this.itemPic = itemPic;
        }

        /**
         * Printed inside the outer toString, so this format shows up nested in bag log lines.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "coinId=" + coinId +
                    ", itemType=" + itemType +
                    ", itemId=" + itemId +
                    ", itemNum=" + itemNum +
                    ", itemName='" + itemName + '\'' +
                    ", itemPic='" + itemPic + '\'' +
                    '}';
        }
    }

}
