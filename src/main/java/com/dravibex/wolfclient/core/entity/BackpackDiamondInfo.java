/*
 * Holds one currency package's data: its coin amount, an extra given amount, RMB value, icon, sort
 * order and insert time, each tagged with a @JsonField key. Alongside these it keeps a money type
 * that is set only through setMoneyType. It also defines two constants naming currency kinds 1 and
 * 2, which this class never reads itself.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class BackpackDiamondInfo implements Serializable {
    /**
     * Fixed codes for currency kinds. Callers pick one of these, since nothing in this class
     * compares against them.
     */
    public static final int GAME_CURRENCY_TYPE_DIAMOND = 1;
    public static final int GAME_CURRENCY_TYPE_GOLD = 2;
    @JsonField("coin_id")
    private int coinId;
    @JsonField("coin_value")
    private int coinValue;
    @JsonField("coin_name")
    private String coinName;
    @JsonField("coin_icon")
    private String coinIcon;
    @JsonField("icon_token")
    private String iconToken;
    @JsonField("coin_desc")
    private String coinDesc;
    /**
     * Stored as double, so fractional amounts parse directly, though sums of several values can
     * pick up binary rounding error.
     */
    @JsonField("rmb_value")
    private double rmbValue;
    @JsonField("order_num")
    private int orderNum;
    /**
     * The insert time stays a raw string and is not parsed into a date here.
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * A second amount kept separate from coinValue; nothing here combines the two.
     */
    @JsonField("give_coin_value")
    private int giveCoinValue;

    private int mMoneyType;

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public void setCoinIcon(String coinIcon) {
        this.coinIcon = coinIcon;
    }

    public String getIconToken() {
        return iconToken;
    }

    public void setIconToken(String iconToken) {
        this.iconToken = iconToken;
    }

    public String getCoinDesc() {
        return coinDesc;
    }

    public void setCoinDesc(String coinDesc) {
        this.coinDesc = coinDesc;
    }

    public double getRmbValue() {
        return rmbValue;
    }

    public void setRmbValue(double rmbValue) {
        this.rmbValue = rmbValue;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public int getGiveCoinValue() {
        return giveCoinValue;
    }

    public void setGiveCoinValue(int giveCoinValue) {
        this.giveCoinValue = giveCoinValue;
    }

    public int getMoneyType() {
        return mMoneyType;
    }

    public void setMoneyType(int moneyType) {
        mMoneyType = moneyType;
    }

    /**
     * Includes mMoneyType, so logs show the locally set type next to the tagged fields.
     */
    @Override
    public String toString() {
        return "BackpackDiamondInfo{" +
                "coinId=" + coinId +
                ", coinValue=" + coinValue +
                ", coinName='" + coinName + '\'' +
                ", coinIcon='" + coinIcon + '\'' +
                ", iconToken='" + iconToken + '\'' +
                ", coinDesc='" + coinDesc + '\'' +
                ", rmbValue=" + rmbValue +
                ", orderNum=" + orderNum +
                ", insertDt='" + insertDt + '\'' +
                ", giveCoinValue=" + giveCoinValue +
                ", mMoneyType=" + mMoneyType +
                '}';
    }
}
