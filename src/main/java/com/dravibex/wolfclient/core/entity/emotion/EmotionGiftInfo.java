/*
 * Read-only description of a gift item decoded from JSON: id, name, count, a coin type with its
 * coin value, and a charm value.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class EmotionGiftInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;
    @JsonField("item_num")
    private int itemNum;
    /**
     * coinType is kept as the raw int from the payload; this class attaches no meaning to its
     * values and checks no range.
     */
    @JsonField("coin_type")
    private int coinType;
    @JsonField("coin_value")
    private int coinValue;
    @JsonField("charm_value")
    private int charmValue;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemNum() {
        return itemNum;
    }

    public int getCoinType() {
        return coinType;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public int getCharmValue() {
        return charmValue;
    }
}
