/*
 * Holds a payment order as delivered in JSON, with each field bound to its key by @JsonField and
 * exposed through a getter and setter pair. Every field is a primitive int, so none can be null,
 * and any field the parser leaves unset reads as 0. The accessors reuse the field names as
 * written, underscores included, so callers must use names such as getPartener_id or setTrade_dt.
 * toString prints all ten values unquoted, in declaration order.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {

    /**
     * The Java name mOrderId gives the accessors getmOrderId/setmOrderId, with a lower-case m. The
     * key m_order_id is matched through the annotation, not through the name.
     */
    @JsonField("m_order_id")
    private int mOrderId;
    @JsonField("pay_channel")
    private int payChannel;
    @JsonField("coin_id")
    private int coinId;
    /**
     * rmbValue and coinValue are kept side by side as plain ints. Nothing here converts one into
     * the other, so any ratio between them comes only from the payload.
     */
    @JsonField("rmb_value")
    private int rmbValue;
    @JsonField("coin_value")
    private int coinValue;
    /**
     * These fields keep their underscored names in both the field and the accessors, so renaming
     * one means changing its getter, setter and toString label together.
     */
    @JsonField("partener_id")
    private int partener_id;
    @JsonField("notify_url")
    private int notify_url;
    @JsonField("app_id")
    private int app_id;
    @JsonField("app_secret")
    private int app_secret;
    @JsonField("trade_dt")
    private int trade_dt;


    public int getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(int mOrderId) {
        this.mOrderId = mOrderId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public int getRmbValue() {
        return rmbValue;
    }

    public void setRmbValue(int rmbValue) {
        this.rmbValue = rmbValue;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public int getPartener_id() {
        return partener_id;
    }

    public void setPartener_id(int partener_id) {
        this.partener_id = partener_id;
    }

    public int getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(int notify_url) {
        this.notify_url = notify_url;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(int app_secret) {
        this.app_secret = app_secret;
    }

    public int getTrade_dt() {
        return trade_dt;
    }

    public void setTrade_dt(int trade_dt) {
        this.trade_dt = trade_dt;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{" +
                "mOrderId=" + mOrderId +
                ", payChannel=" + payChannel +
                ", coinId=" + coinId +
                ", rmbValue=" + rmbValue +
                ", coinValue=" + coinValue +
                ", partener_id=" + partener_id +
                ", notify_url=" + notify_url +
                ", app_id=" + app_id +
                ", app_secret=" + app_secret +
                ", trade_dt=" + trade_dt +
                '}';
    }
}
