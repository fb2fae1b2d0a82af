/*
 * Holds one selectable union banner: its id, small and large image strings and a coin value, all
 * tagged with @JsonField keys, plus a selection flag that has no key.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UnionFlagInfo implements Serializable {

    //旗帜ID
    @JsonField("banner_id")
    private int flagId;
    //旗帜图片
    @JsonField("banner_pos")
    private String flagUrl;
    //大旗帜图片
    @JsonField("banner_big_pos")
    private String flagBigUrl;
    //旗帜价值
    @JsonField("banner_coin_value")
    private int flagValue;
    //是否被选中
    private boolean isSelected;

    public int getFlagId() {
        return flagId;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public int getFlagValue() {
        return flagValue;
    }

    public void setFlagValue(int flagValue) {
        this.flagValue = flagValue;
    }

    /**
     * Reads banner_big_pos, a string kept separate from flagUrl.
     */
    public String getFlagBigUrl() {
        return flagBigUrl;
    }

    public void setFlagBigUrl(String flagBigUrl) {
        this.flagBigUrl = flagBigUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "UnionFlagInfo{" +
                "flagId=" + flagId +
                ", flagUrl='" + flagUrl + '\'' +
                ", flagBigUrl='" + flagBigUrl + '\'' +
                ", flagValue=" + flagValue +
                ", isSelected=" + isSelected +
                '}';
    }
}
