/*
 * Read-only vote parsed from JSON: from_uid fills fromId and touid fills toId; no equality is
 * defined, so two votes compare by reference.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * One vote: the voter and the player voted for.
 */
public class RoomVoteInfo implements Serializable {

    @JsonField("from_uid")
    private int fromId;
    @JsonField("touid")
    private int toId;

    public int getFromId() {
        return fromId;
    }

    public int getToId() {
        return toId;
    }
}
