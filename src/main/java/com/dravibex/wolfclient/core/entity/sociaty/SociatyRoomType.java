/*
 * Pairs a room type int with its type_name string, both from @JsonField keys, behind plain getters
 * and setters.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class SociatyRoomType implements Serializable{

    @JsonField("type_name")
    private String type_name;
    @JsonField("room_type")
    private int room_type;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    @Override
    public String toString() {
        // Prints room_type before type_name, the reverse of declaration order: room_type 2 with
        // type_name "x" gives SociatyRoomType{room_type=2, type_name='x'}.
        return "SociatyRoomType{" +
                "room_type=" + room_type +
                ", type_name='" + type_name + '\'' +
                '}';
    }
}
