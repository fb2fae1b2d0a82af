/*
 * One category from JSON (cate_id and img) plus an isSelected flag with no JsonField mapping; it
 * starts false and, in this class, is written only by setSelected.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class SociatyTypeInfo implements Serializable {

    @JsonField("cate_id")
    private int cate_id;
    @JsonField("img")
    private String img;
    private boolean isSelected;

    public int getCate_id() {
        return cate_id;
    }

    public String getImg() {
        return img;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
