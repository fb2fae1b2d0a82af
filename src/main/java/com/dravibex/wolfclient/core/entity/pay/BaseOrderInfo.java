/*
 * Holds one payment order's data as a mutable bean: ten private fields, each tagged with a
 * @JsonField key, read and written through plain getters and setters. Nothing here validates or
 * converts a value, so whatever a setter receives, null included, is stored and returned
 * unchanged, and toString joins every field into one line.
 */
package com.dravibex.wolfclient.core.entity.pay;

import com.dravibex.library.util.json.JsonField;

/**
 * 订单信息封装
 */

public class BaseOrderInfo {
    /**
     * The key strings in these annotations differ from the Java names (m_order_id against
     * mOrderId), so the two must be kept apart when renaming either one.
     */
    @JsonField("m_order_id")
    private String mOrderId; // 订单ID
    @JsonField("pay_channel")
    private int payChannel; // 渠道代码 1微信 2支付宝
    @JsonField("coin_id")
    private int coinId; // 钱币id
    /**
     * Stored as a float, so an amount such as 0.1 is held only approximately, and a whole amount
     * such as six prints as 6.0.
     */
    @JsonField("rmb_value")
    private float rmbValue; // 现金值
    @JsonField("coin_name")
    private String coinName; // 钱币描述
    @JsonField("partener_id")
    private String partenerId; // 合作方ID
    @JsonField("notify_url")
    private String notifyUrl; // 充值回调地址
    @JsonField("app_id")
    private String appId; //应用id
    @JsonField("app_secret")
    private String appSecret; //应用秘钥
    /**
     * This field's Java name matches its key, underscore included, which is why its accessors are
     * getTrade_dt and setTrade_dt; the value is kept as a raw String with no date parsing.
     */
    @JsonField("trade_dt")
    private String trade_dt; //下单时间

    /**
     * The accessor names keep the lowercase m after get, matching the field name as written.
     */
    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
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

    public float getRmbValue() {
        return rmbValue;
    }

    public void setRmbValue(float rmbValue) {
        this.rmbValue = rmbValue;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getPartenerId() {
        return partenerId;
    }

    public void setPartenerId(String partenerId) {
        this.partenerId = partenerId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getTrade_dt() {
        return trade_dt;
    }

    public void setTrade_dt(String trade_dt) {
        this.trade_dt = trade_dt;
    }

    /**
     * Builds the text by concatenation, so a null String field prints as 'null' inside the quotes
     * and an unset int or float prints as 0 or 0.0.
     */
    @Override
    public String toString() {
        return "BaseOrderInfo{" +
                "mOrderId='" + mOrderId + '\'' +
                ", payChannel=" + payChannel +
                ", coinId=" + coinId +
                ", rmbValue=" + rmbValue +
                ", coinName='" + coinName + '\'' +
                ", partenerId='" + partenerId + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", trade_dt='" + trade_dt + '\'' +
                '}';
    }
}
