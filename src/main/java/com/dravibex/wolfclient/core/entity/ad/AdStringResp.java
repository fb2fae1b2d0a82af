/*
 * Wraps the message string of a server reply, readable through its getter only.
 */
package com.dravibex.wolfclient.core.entity.ad;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class AdStringResp implements Serializable {

    @JsonField("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
