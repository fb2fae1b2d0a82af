/*
 * Carries one lottery award result as a flat bean bound from JSON keys: award and item ids, a
 * mode, a count, a name and description, and a message flag. Nothing is checked or derived, and
 * every getter returns the stored value, with ints at 0 and strings at null until set.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class EmotionLotteryInfo implements Serializable {

    @JsonField("award_id")
    private int awardId;
    /**
     * Kept as a raw int; the meaning of each mode value is left to whatever reads it.
     */
    @JsonField("item_mode")
    private int itemMode;
    @JsonField("item_id")
    private int itemId;
    @JsonField("item_num")
    private int itemNum;
    @JsonField("item_desc")
    private String itemDesc;
    @JsonField("item_name")
    private String itemName;
    /**
     * An int rather than a boolean, so any value the JSON sends is kept as it is, not narrowed to
     * true or false.
     */
    @JsonField("show_msg")
    private int showMsg;

    public int getAwardId() {
        return awardId;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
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

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(int showMsg) {
        this.showMsg = showMsg;
    }

    /**
     * Strings are quoted in the output, so a null name prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "EmotionLotteryInfo{" +
                "awardId=" + awardId +
                ", itemMode=" + itemMode +
                ", itemId=" + itemId +
                ", itemNum=" + itemNum +
                ", itemDesc='" + itemDesc + '\'' +
                ", itemName='" + itemName + '\'' +
                ", showMsg=" + showMsg +
                '}';
    }
}
