/*
 * Holds a detail reply made of one Item object and a list of ItemEx rows, all read through
 * JsonField names and none with setters. Item carries a name, a description and two integer
 * values; each ItemEx pairs a constellation number with a sell flag.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class LoversDetailInfo implements Serializable {

    @JsonField("item")
    private Item item;
    @JsonField("item_ex")
    private List<ItemEx> itemEx;

    public Item getItem() {
        return item;
    }

    public List<ItemEx> getItemEx() {
        return itemEx;
    }

    public static class Item implements Serializable {

        @JsonField("item_name")
        private String itemName;
        @JsonField("desc")
        private String desc;
        @JsonField("coin_value")
        private int coinValue;
        @JsonField("ex_value")
        private int exValue;

        public String getItemName() {
            return itemName;
        }

        public String getDesc() {
            return desc;
        }

        public int getCoinValue() {
            return coinValue;
        }

        public int getExValue() {
            return exValue;
        }
    }

    public static class ItemEx implements Serializable {

        /**
         * An int code, not a name; turning it into text is left to callers.
         */
        @JsonField("constellation")
        private int constellation;
        /**
         * Raw int from is_sell; callers give its values their meaning.
         */
        @JsonField("is_sell")
        private int isSell;

        public int getConstellation() {
            return constellation;
        }

        public int getIsSell() {
            return isSell;
        }
    }
}
