/*
 * Read-only visitor record filled from JSON keys that match the field names; the getters keep the
 * snake_case names (getVisitor_id, getNick_name), and unfilled fields keep 0 or null.
 */
package com.dravibex.wolfclient.core.entity.friend;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class VisistorInfo implements Serializable {

    @JsonField("visitor_id")
    private int visitor_id;
    @JsonField("nick_name")
    private String nick_name;
    @JsonField("avatar")
    private String avatar;
    @JsonField("gender")
    private int gender;

    public int getVisitor_id() {
        return visitor_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }
}
