/*
 * Holds one mutable remark string mapped from friend_remark, which callers may read or replace
 * through the setter. FriendInfo.FuserEx extends this class unchanged.
 */
package com.dravibex.wolfclient.core.entity.decorate;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Extras the server keeps per friend pair; the remark replaces the nickname where it is set.
 */
public class FuserEx implements Serializable {

    @JsonField("friend_remark")
    private String friendRemark;

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }
}
