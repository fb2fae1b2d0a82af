/*
 * A plain holder for one ban row with no JsonField annotations, set and read field by field.
 * forbid_id has a getter but no setter, so the code here never sets it. start_time and insert_dt
 * are strings, and limit_time is an int whose unit is not stated here.
 */
package com.dravibex.wolfclient.core.entity.common;

import java.io.Serializable;

/**
 * A chat ban on a user in a room (t_user_forbid_words_info).
 */
public class ForbidWordsInfo implements Serializable {

    private int forbid_id;
    private int user_id;
    private int room_id;
    private String start_time;
    private int limit_time;
    private String insert_dt;

    public int getForbid_id() {
        return forbid_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(int limit_time) {
        this.limit_time = limit_time;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }
}
