/*
 * Wraps the int from "is_attention"; being an int rather than a boolean, callers compare it
 * numerically.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class EmotionStateInfo implements Serializable {

    @JsonField("is_attention")
    private int isAttention;

    public int getIsAttention() {
        return isAttention;
    }
}
