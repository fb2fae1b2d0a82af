/*
 * Wraps the content string of a server reply; it has a getter and no setter.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserActivityInfo implements Serializable {

    @JsonField("content")
    private String content;

    public String getContent() {
        return content;
    }
}
