/*
 * Holds one seat of the speaking order as a uid and a pos, both settable so the list can be built
 * or reordered on the client. pos takes no part in identity: two seats with the same uid and
 * different pos are equal.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * A seat in the speaking order sent with request 805.
 */
public class RoomSeatInfo implements Serializable {

    @JsonField("uid")
    private int userId;
    @JsonField("pos")
    private int pos;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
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
        RoomSeatInfo other = (RoomSeatInfo) o;
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        // Returns userId, matching equals; pos is ignored, so changing a seat's pos keeps its hash
        // and its place in a hashed set.
        return userId;
    }
}
