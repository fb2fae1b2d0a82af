/*
 * Holds a single string read from the JSON key "token", exposed read-only through getToken.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class AgoraTokenInfo implements Serializable {

    @JsonField("token")
    private String token;

    public String getToken() {
        return token;
    }
}
