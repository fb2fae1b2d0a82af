/*
 * Read-only record of one gift event decoded from JSON: the user's id, nickname and avatar, the
 * gift name and count, and a charm value. The date arrives as a string and is kept unparsed.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class GiftDetailInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("nickname")
    private String nickname;
    @JsonField("avatar")
    private String avatar;
    @JsonField("gift_name")
    private String giftName;
    @JsonField("gift_num")
    private int giftNum;
    /**
     * The key here is "charm_val", shorter than the "charm_value" key other classes in this
     * package read.
     */
    @JsonField("charm_val")
    private int charmVal;
    @JsonField("date")
    private String date;

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getCharmVal() {
        return charmVal;
    }

    public String getDate() {
        return date;
    }
}
