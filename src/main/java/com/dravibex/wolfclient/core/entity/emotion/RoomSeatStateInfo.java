/*
 * Mutable bean pairing a user id and nickname with a seat position, filled through setters since
 * it has no JSON keys. It defines no equals, so two instances for the same user compare by
 * reference.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

/**
 * A user on a room seat.
 */
public class RoomSeatStateInfo implements Serializable {

    private int user_id;
    private String nick_name;
    private int position;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
