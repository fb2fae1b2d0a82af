/*
 * Holds a candidate's user id parsed from uid, settable so a probe can be built for lookups.
 * equals and hashCode both use only userId, so a hashed set keeps one entry per candidate; e.g.
 * adding two objects with uid 8 to a HashSet leaves one element.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * A player standing for election.
 */
public class SelectionInfo implements Serializable {

    @JsonField("uid")
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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
        SelectionInfo other = (SelectionInfo) o;
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }
}
