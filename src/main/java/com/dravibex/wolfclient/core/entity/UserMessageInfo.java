/*
 * One message from a server reply with text, a send time string, a send type, a picture name, and
 * a jump flag with its target address, all read-only after parsing. isJump and sendType stay raw
 * ints, and callers decide what their values mean.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserMessageInfo implements Serializable {

    @JsonField("content")
    private String content;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("send_type")
    private int sendType;
    @JsonField("pic_name")
    private String picName;
    @JsonField("is_jump")
    private int isJump;
    @JsonField("jump_url")
    private String jumpUrl;

    public String getContent() {
        return content;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getSendType() {
        return sendType;
    }

    public String getPicName() {
        return picName;
    }

    public int getIsJump() {
        return isJump;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
