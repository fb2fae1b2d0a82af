/*
 * Mutable bean with no JSON keys: user id, nickname and seat position are set through setters, and
 * isSelected marks whether the entry is picked. No equals is defined, so lists compare these
 * entries by reference.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

/**
 * A gift receiver picked in the gift dialog: the user and the seat they sit on.
 */
public class SendGiftUserInfo implements Serializable {

    private int user_id;
    private String nick_name;
    private int position;
    /**
     * Starts false; nothing in this class keeps only one entry selected across a list.
     */
    private boolean isSelected;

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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
