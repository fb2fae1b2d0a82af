/*
 * Read-only mapping of a JSON object with user_id, nick_name and invite_code; there are no
 * setters, so fields the parser does not fill keep Java's defaults, 0 or null.
 */
package com.dravibex.wolfclient.core.entity.friend;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class InviteSystemInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("nick_name")
    private String nickName;
    @JsonField("invite_code")
    private int inviteCode;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getInviteCode() {
        return inviteCode;
    }
}
