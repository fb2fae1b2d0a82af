/*
 * Read-only record of one room manager decoded from JSON, carrying name, avatar and the charm and
 * wealth level numbers under underscore-named accessors.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomAdmin implements Serializable {

    /**
     * The id comes from "manager_id" rather than "user_id" as in most classes here, and is read
     * through getManagerId.
     */
    @JsonField("manager_id")
    private int managerId;
    @JsonField("nick_name")
    private String nickName;
    @JsonField("avatar")
    private String avatar;
    @JsonField("charm_level")
    private int charm_level;
    @JsonField("charm_level_ex")
    private int charm_level_ex;
    @JsonField("wealth_level")
    private int wealth_level;
    @JsonField("wealth_level_ex")
    private int wealth_level_ex;

    public int getManagerId() {
        return managerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public int getCharm_level_ex() {
        return charm_level_ex;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getWealth_level_ex() {
        return wealth_level_ex;
    }
}
