/*
 * Read-only holder for a box's award text, filled from the JSON key award_desc.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UnionBoxInfo implements Serializable {

    @JsonField("award_desc")
    private String awardDesc;

    public String getAwardDesc() {
        return awardDesc;
    }
}
