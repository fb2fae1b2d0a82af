/*
 * One goods entry from a server reply, with the JSON keys mapped onto shorter field names: item_id
 * to id, item_name to name, item_desc to desc and coin_value to value. It is read-only once
 * parsed.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

    @JsonField("item_id")
    private int id;
    @JsonField("item_name")
    private String name;
    @JsonField("item_desc")
    private String desc;
    @JsonField("coin_value")
    private int value;
    @JsonField("coin_type")
    private int coinType;
    @JsonField("item_num")
    private int itemNum;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public int getCoinType() {
        return coinType;
    }

    public int getItemNum() {
        return itemNum;
    }
}
