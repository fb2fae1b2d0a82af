/*
 * Pairs a gift item id with its name, both decoded from JSON; the name getter keeps the underscore
 * form getItem_name.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class GiftStatInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String item_name;

    public int getItemId() {
        return itemId;
    }

    public String getItem_name() {
        return item_name;
    }
}
