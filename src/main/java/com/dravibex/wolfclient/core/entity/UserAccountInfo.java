/*
 * Two integer balances from a server reply, mapped from coin_value and gold_value, with getters
 * only.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserAccountInfo implements Serializable {

    @JsonField("coin_value")
    private int coinValue;
    @JsonField("gold_value")
    private int goldValue;

    public int getCoinValue() {
        return coinValue;
    }

    public int getGoldValue() {
        return goldValue;
    }
}
