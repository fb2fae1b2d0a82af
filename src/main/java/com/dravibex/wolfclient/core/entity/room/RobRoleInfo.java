/*
 * Read-only pair parsed from JSON: the key roid fills roleid and price fills price; fields left
 * unfilled stay 0.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * A role that can be bought before the game starts, and its price.
 */
public class RobRoleInfo implements Serializable {

    @JsonField("roid")
    private int roleid;
    @JsonField("price")
    private int price;

    public int getRoleid() {
        return roleid;
    }

    public int getPrice() {
        return price;
    }
}
