/*
 * Pairs a room id with a coin value, both decoded from JSON, plus a selection flag that has no
 * JSON key, starts false and is changed through setSelected.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class PrettyNumInfo implements Serializable {

    @JsonField("room_id")
    private int roomId;
    @JsonField("coin_value")
    private int coinValue;
    private boolean isSelected;

    public int getRoomId() {
        return roomId;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
