/*
 * Describes one dress item from a server reply, filled through JsonField names: its id, name,
 * in-use flag, end date string and a list of Item rows. Neither class has setters, so after
 * parsing the values are read-only to the app; the end date stays text and is not parsed here.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class AvatarDressInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;
    @JsonField("is_use")
    private int isUse;
    @JsonField("item_end_dt")
    private String itemEndDt;
    @JsonField("items")
    private List<Item> items;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getIsUse() {
        return isUse;
    }

    public String getItemEndDt() {
        return itemEndDt;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * One entry of the items list, each with its own type, name, coin value and count.
     */
    public static class Item implements Serializable {

        @JsonField("ex_type")
        private int exType;
        @JsonField("ex_name")
        private String exName;
        @JsonField("coin_val")
        private int coinVal;
        @JsonField("item_num")
        private int itemNum;

        public int getExType() {
            return exType;
        }

        public String getExName() {
            return exName;
        }

        public int getCoinVal() {
            return coinVal;
        }

        public int getItemNum() {
            return itemNum;
        }
    }
}
