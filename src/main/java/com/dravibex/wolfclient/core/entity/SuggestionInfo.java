/*
 * One suggestion message row, filled from the JSON keys msg_type, msg_text and insert_dt or built
 * by hand through its setters. insertDt stays a string, and msgType stays a raw int whose values
 * callers interpret.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class SuggestionInfo implements Serializable {

    @JsonField("msg_type")
    private int msgType;
    @JsonField("msg_text")
    private String msgText;
    @JsonField("insert_dt")
    private String insertDt;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }
}
