/*
 * Pairs a player id, from the JSON key uid, with the role id dealt to them, from role; roleId has
 * no setter and comes only from parsing.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * The role dealt to a player when the game starts.
 */
public class RoomRoleInfo implements Serializable {

    @JsonField("uid")
    private int userId;
    @JsonField("role")
    private int roleId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoleId() {
        return roleId;
    }

    /**
     * Two entries are the same when their userId matches; lists find and
     * remove entries by a probe that carries only that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RoomRoleInfo other = (RoomRoleInfo) o;
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        // Returns userId to stay consistent with equals, so a HashSet or HashMap key holds one
        // entry per player; e.g. (uid 5, role 2) and (uid 5, role 7) count as one.
        return userId;
    }
}
