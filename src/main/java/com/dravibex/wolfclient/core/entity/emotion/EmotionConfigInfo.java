/*
 * One configurable item decoded from JSON as an id, a value string and an extra string, plus a
 * local selection flag.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class EmotionConfigInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_value")
    private String itemValue;
    @JsonField("item_ex")
    private String itemEx;
    /**
     * This flag has no JSON key, so it starts false after decoding and is changed here only
     * through setSelect.
     */
    private boolean isSelect;

    public int getItemId() {
        return itemId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getItemEx() {
        return itemEx;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
