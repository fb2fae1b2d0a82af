/*
 * Describes one backpack item: identity and type, price and currency type, charm and rich values,
 * count, use flag, end time, three icon URLs and two alliance fields, each tagged with a
 * @JsonField key. Instances compare by itemId alone. Sorting a list of them therefore orders items
 * by ascending id regardless of their other fields.
 */
package com.dravibex.wolfclient.core.entity;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Being Comparable lets Collections.sort or a TreeSet order these without a separate comparator.
 */
public class BackpackGoodInfo implements Serializable, Comparable<BackpackGoodInfo> {
    @JsonField("item_id")
    private int itemId;
    @JsonField("item_type")
    private int itemType;
    @JsonField("item_name")
    private String itemName;
    @JsonField("coin_value")
    private int coinValue;
    @JsonField("coin_type")
    private int coinType;
    @JsonField("item_icon")
    private String itemIcon;
    @JsonField("icon_token")
    private String iconToken;
    @JsonField("item_desc")
    private String itemDesc;
    @JsonField("item_detaile")
    private String itemDetaile;
    @JsonField("charm_value")
    private int charmValue;
    @JsonField("rich_value")
    private int richValue;
    /**
     * Item count as given; nothing here keeps it from being 0 or negative.
     */
    @JsonField("item_num")
    private int itemNum;
    /**
     * Held as an int rather than a boolean, so callers compare it against numeric codes.
     */
    @JsonField("is_use")
    private int isUse;
    /**
     * The end time stays a raw string and is not checked or parsed here.
     */
    @JsonField("item_end_dt")
    private String itemEndDt;
    /**
     * Three separate icon URLs are kept, under keys ending _url, _url_bw and _url_dh; callers
     * choose which one to load.
     */
    @JsonField("item_icon_url")
    private String itemIconUrl;
    @JsonField("item_icon_url_bw")
    private String itemIconUrlBw;
    @JsonField("item_icon_url_dh")
    private String itemIconUrlDh;
    //联盟进驻物品贡献度
    @JsonField("union_contrib_val")
    private int union_contrib_val;
    //货架 0未放上货架，1依旧
    @JsonField("union_shelf")
    private int union_shelf;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getIconToken() {
        return iconToken;
    }

    public void setIconToken(String iconToken) {
        this.iconToken = iconToken;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemDetaile() {
        return itemDetaile;
    }

    public void setItemDetaile(String itemDetaile) {
        this.itemDetaile = itemDetaile;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public int getRichValue() {
        return richValue;
    }

    public void setRichValue(int richValue) {
        this.richValue = richValue;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getItemEndDt() {
        return itemEndDt;
    }

    public void setItemEndDt(String itemEndDt) {
        this.itemEndDt = itemEndDt;
    }

    public String getItemIconUrl() {
        return itemIconUrl;
    }

    public void setItemIconUrl(String itemIconUrl) {
        this.itemIconUrl = itemIconUrl;
    }

    public String getItemIconUrlBw() {
        return itemIconUrlBw;
    }

    public void setItemIconUrlBw(String itemIconUrlBw) {
        this.itemIconUrlBw = itemIconUrlBw;
    }

    public String getItemIconUrlDh() {
        return itemIconUrlDh;
    }

    public void setItemIconUrlDh(String itemIconUrlDh) {
        this.itemIconUrlDh = itemIconUrlDh;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    /**
     * The getter and setter keep the underscore names of the fields, so bean-style tools see a
     * property named union_contrib_val rather than a camel-case one.
     */
    public int getUnion_contrib_val() {
        return union_contrib_val;
    }

    public void setUnion_contrib_val(int union_contrib_val) {
        this.union_contrib_val = union_contrib_val;
    }

    public int getUnion_shelf() {
        return union_shelf;
    }

    public void setUnion_shelf(int union_shelf) {
        this.union_shelf = union_shelf;
    }

    /**
     * Prints all 19 fields for logging.
     */
    @Override
    public String toString() {
        return "BackpackGoodInfo{" +
                "itemId=" + itemId +
                ", itemType=" + itemType +
                ", itemName='" + itemName + '\'' +
                ", coinValue=" + coinValue +
                ", coinType=" + coinType +
                ", itemIcon='" + itemIcon + '\'' +
                ", iconToken='" + iconToken + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", itemDetaile='" + itemDetaile + '\'' +
                ", charmValue=" + charmValue +
                ", richValue=" + richValue +
                ", itemNum=" + itemNum +
                ", isUse=" + isUse +
                ", itemEndDt='" + itemEndDt + '\'' +
                ", itemIconUrl='" + itemIconUrl + '\'' +
                ", itemIconUrlBw='" + itemIconUrlBw + '\'' +
                ", itemIconUrlDh='" + itemIconUrlDh + '\'' +
                ", union_contrib_val=" + union_contrib_val +
                ", union_shelf=" + union_shelf +
                '}';
    }

    /**
     * Orders by itemId only. An item with id 5 against one with id 9 returns -1, the reverse
     * returns 1, and equal ids return 0 even if names or counts differ.
     */
    @Override
    public int compareTo(@NonNull BackpackGoodInfo backpackGoodInfo) {
        // Compares with > and < rather than subtracting ids, so ids of opposite sign near the int
        // limits cannot overflow into the wrong sign. A null argument throws NullPointerException
        // here, as @NonNull warns.
        if (getItemId() > backpackGoodInfo.getItemId()) {
            return 1;
        } else if (getItemId() < backpackGoodInfo.getItemId()){
            return -1;
        }
        // Since equals is not overridden, two distinct items with the same id compare as 0 yet are
        // not equal. A TreeSet keeps only one of them, while a HashSet keeps both.
        return 0;
    }
}
