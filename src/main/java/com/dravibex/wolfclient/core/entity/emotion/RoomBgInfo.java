/*
 * Describes one room background entry read from JSON: its id, name, price as a coin type and
 * value, status flags, insertion time, map position and type. It also carries a local isSelected
 * flag. It is a plain holder with no logic beyond toString.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomBgInfo implements Serializable{

	@JsonField("bg_id")
    private int bgId;
	@JsonField("bg_name")
    private String bgName;
	/**
	 * Price pair; the numbers are passed through with no check on sign or range.
	 */
	@JsonField("coin_type")
    private int coinType;
	@JsonField("coin_value")
    private int coinValue;
	/**
	 * isValide, isOwner and isUse are ints from the JSON, not booleans, and nothing here gives
	 * meaning to particular values.
	 */
	@JsonField("is_valide")
    private int isValide;
	/**
	 * Kept as the raw string from "insert_dt"; no date parsing happens here.
	 */
	@JsonField("insert_dt")
    private String insertDt;
	@JsonField("is_owner")
    private int isOwner;
	@JsonField("is_use")
    private int isUse;
	@JsonField("map_pos")
    private String mapPos;
    private boolean isSelected;
	/**
	 * Text from "bg_type"; the field keeps the snake_case name in its accessors, and toString
	 * prints it before isSelected.
	 */
	@JsonField("bg_type")
    private String bg_type;
    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public int getIsValide() {
        return isValide;
    }

    public void setIsValide(int isValide) {
        this.isValide = isValide;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getMapPos() {
        return mapPos;
    }

    public void setMapPos(String mapPos) {
        this.mapPos = mapPos;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBg_type() {
        return bg_type;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    @Override
    public String toString() {
        return "RoomBgInfo{" +
                "bgId=" + bgId +
                ", bgName='" + bgName + '\'' +
                ", coinType=" + coinType +
                ", coinValue=" + coinValue +
                ", isValide=" + isValide +
                ", insertDt='" + insertDt + '\'' +
                ", isOwner=" + isOwner +
                ", isUse=" + isUse +
                ", mapPos='" + mapPos + '\'' +
                ", bg_type='" + bg_type + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
