/*
 * Read-only pair from JSON: coin_type and coin_value fill two ints, which stay 0 when unfilled.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UpdateFlagInfo implements Serializable {

    @JsonField("coin_type")
    private int coinType;
    @JsonField("coin_value")
    private int coinValue;

    public int getCoinType() {
        return coinType;
    }

    public int getCoinValue() {
        return coinValue;
    }
}
