/*
 * Describes one dress item from a server reply, filled through JsonField names, with a nested list
 * of Item rows that each carry a type, a name, a coin type and value, a count and one more value.
 * Beside what AvatarDressInfo holds it adds type, description, icon, coin type and an owned flag.
 * Its two setters, setItemEndDt and Item.setItemNum, let the app change the end date and a row's
 * count in place after parsing, without building a new object.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DressInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_type")
    private int itemType;
    @JsonField("item_name")
    private String itemName;
    @JsonField("item_desc")
    private String itemDesc;
    @JsonField("item_icon")
    private String itemIcon;
    @JsonField("coin_type")
    private int coinType;
    @JsonField("is_have")
    private int isHave;
    @JsonField("is_use")
    private int isUse;
    @JsonField("item_end_dt")
    private String itemEndDt;
    @JsonField("items")
    private List<Item> items;

    public int getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public int getCoinType() {
        return coinType;
    }

    public int getIsHave() {
        return isHave;
    }

    public int getIsUse() {
        return isUse;
    }

    public String getItemEndDt() {
        return itemEndDt;
    }

    /**
     * Overwrites the parsed end date in place; the string is stored as given, with no format
     * check.
     */
    public void setItemEndDt(String itemEndDt) {
        this.itemEndDt = itemEndDt;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item implements Serializable {

        @JsonField("ex_type")
        private int exType;
        @JsonField("ex_name")
        private String exName;
        @JsonField("coin_type")
        private int coinType;
        @JsonField("coin_val")
        private int coinVal;
        @JsonField("item_num")
        private int itemNum;
        /**
         * The field name copies its JSON key, so the getter keeps the underscore form
         * getUnion_contrib_val.
         */
        @JsonField("union_contrib_val")
        private int union_contrib_val;

        public int getExType() {
            return exType;
        }

        public String getExName() {
            return exName;
        }

        public int getCoinType() {
            return coinType;
        }

        public int getCoinVal() {
            return coinVal;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getUnion_contrib_val() {
            return union_contrib_val;
        }
    }
}
