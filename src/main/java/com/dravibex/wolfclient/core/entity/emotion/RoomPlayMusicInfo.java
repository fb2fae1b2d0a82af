/*
 * Mutable bean linking a user and seat position to a music name, with no JSON keys, so every field
 * is set through its setter.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

/**
 * The music a seat is playing.
 */
public class RoomPlayMusicInfo implements Serializable {

    /**
     * Accessors keep the underscore form, so getUser_id and setUser_id are the names to call.
     */
    private int user_id;
    private int position;
    private String musicName;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}
