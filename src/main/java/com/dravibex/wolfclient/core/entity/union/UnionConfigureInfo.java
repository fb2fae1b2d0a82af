/*
 * Holds integer values for a user and an item as a serializable bean with plain getters, setters
 * and toString. The fields form two parallel triples, levelValue/vipValue/itemValue and
 * levelValue1/vipValue1/itemValue1, each tagged with the snake-case key of the same name, with a
 * trailing 1 on the second triple.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UnionConfigureInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("item_id")
    private int itemId;
    @JsonField("level_value")
    private int levelValue;
    @JsonField("vip_value")
    private int vipValue;
    @JsonField("item_value")
    private int itemValue;
    /**
     * The second triple starts here. Its keys differ from the first only by the trailing 1, and
     * this class never checks them, so a wrong key just leaves the int at its default of 0.
     */
    @JsonField("level_value1")
    private int levelValue1;
    @JsonField("vip_value1")
    private int vipValue1;
    @JsonField("item_value1")
    private int itemValue1;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public int getItemValue() {
        return itemValue;
    }

    public void setItemValue(int itemValue) {
        this.itemValue = itemValue;
    }

    public int getVipValue() {
        return vipValue;
    }

    public void setVipValue(int vipValue) {
        this.vipValue = vipValue;
    }

    public int getLevelValue1() {
        return levelValue1;
    }

    public void setLevelValue1(int levelValue1) {
        this.levelValue1 = levelValue1;
    }

    public int getVipValue1() {
        return vipValue1;
    }

    public void setVipValue1(int vipValue1) {
        this.vipValue1 = vipValue1;
    }

    public int getItemValue1() {
        return itemValue1;
    }

    public void setItemValue1(int itemValue1) {
        this.itemValue1 = itemValue1;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, which differs from the getter order, where
        // itemValue's accessors come before vipValue's.
        return "UnionConfigureInfo{" +
                "userId=" + userId +
                ", itemId=" + itemId +
                ", levelValue=" + levelValue +
                ", vipValue=" + vipValue +
                ", itemValue=" + itemValue +
                ", levelValue1=" + levelValue1 +
                ", vipValue1=" + vipValue1 +
                ", itemValue1=" + itemValue1 +
                '}';
    }
}
