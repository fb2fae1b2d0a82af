/*
 * Read-only chat line mapped from short JSON keys: rid to roomId and c to content, plus the
 * sender's id and name, an item id and a color string. Nothing here validates the color text, so
 * code that parses it must handle null or malformed values.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * A chat line (danmaku) sent in a game room.
 */
public class RoomMsgInfo implements Serializable {

    @JsonField("rid")
    private int roomId;
    @JsonField("from_uid")
    private int fromUid;
    @JsonField("from_name")
    private String fromName;
    @JsonField("c")
    private String content;
    @JsonField("item_id")
    private int itemId;
    @JsonField("color")
    private String color;

    public int getRoomId() {
        return roomId;
    }

    public int getFromUid() {
        return fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public String getContent() {
        return content;
    }

    public int getItemId() {
        return itemId;
    }

    public String getColor() {
        return color;
    }
}
