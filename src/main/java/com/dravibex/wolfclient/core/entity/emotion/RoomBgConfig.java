/*
 * Holds a user id with a coin type and coin value, read from JSON via @JsonField, and passes them
 * through unchanged.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomBgConfig implements Serializable{

    @JsonField("user_id")
    private int userId;
    /**
     * The coin fields keep their snake_case JSON names in both field and accessor names, so
     * callers use getCoin_type and getCoin_value rather than camel case.
     */
    @JsonField("coin_type")
    private int coin_type;
    @JsonField("coin_value")
    private int coin_value;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public int getCoin_value() {
        return coin_value;
    }

    public void setCoin_value(int coin_value) {
        this.coin_value = coin_value;
    }

    @Override
    public String toString() {
        return "RoomBgConfig{" +
                "userId=" + userId +
                ", coin_type=" + coin_type +
                ", coin_value=" + coin_value +
                '}';
    }
}
