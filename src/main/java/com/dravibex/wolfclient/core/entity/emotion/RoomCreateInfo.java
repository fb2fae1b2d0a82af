/*
 * Holds a room id, room name and user id decoded from JSON, all getter-only, so nothing here
 * changes an instance after decoding.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomCreateInfo implements Serializable {

    @JsonField("room_id")
    private int roomId;
    @JsonField("room_name")
    private String roomName;
    @JsonField("user_id")
    private int userId;

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getUserId() {
        return userId;
    }
}
