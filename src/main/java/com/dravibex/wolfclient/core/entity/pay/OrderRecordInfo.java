/*
 * Carries one stored order record: the user id, the two order ids, the coin item and amounts, the
 * channel, a numeric pay state and a creation time. The class is Serializable with no custom
 * serialization logic, so every field goes into the default serialized form. No serialVersionUID
 * is declared, so Java derives one from the class structure, and adding or removing fields changes
 * it.
 */
package com.dravibex.wolfclient.core.entity.pay;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 订单记录
 */

public class OrderRecordInfo implements Serializable {

    @JsonField("user_id")
    private int userId; // 用户ID
    @JsonField("order_id")
    private String orderId; // 订单ID
    /**
     * Bound to the same "m_order_id" key that BaseOrderInfo and UserChargeInfo use, while orderId
     * is bound to "order_id". The two ids are separate values, and neither is filled from the
     * other.
     */
    @JsonField("m_order_id")
    private String morderId; // 用户订单ID
    @JsonField("coin_id")
    private int coinId; // 充值id
    @JsonField("coin_value")
    private int coinValue; // 充值金钱值
    @JsonField("rmb_value")
    private float rmbValue; // 对应充值价格
    @JsonField("pay_channel")
    private int payChannel; // 充值渠道1微信 2支付宝
    /**
     * Any int is accepted; nothing in the class restricts this field to the values listed beside
     * it.
     */
    @JsonField("pay_state")
    private int payState; // 支付状态0 正在发起支付 1 支付成功 2支付异常
    /**
     * Kept as the raw string received; no date parsing or time zone handling happens here.
     */
    @JsonField("insert_dt")
    private String insertDt; // 订单创建的时间

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMorderId() {
        return morderId;
    }

    public void setMorderId(String morderId) {
        this.morderId = morderId;
    }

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

    public float getRmbValue() {
        return rmbValue;
    }

    public void setRmbValue(float rmbValue) {
        this.rmbValue = rmbValue;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Prints every field, with String fields in single quotes and numbers bare, e.g. payState=1,
     * orderId='abc'.
     */
    @Override
    public String toString() {
        return "OrderRecordInfo{" +
                "userId=" + userId +
                ", orderId='" + orderId + '\'' +
                ", morderId='" + morderId + '\'' +
                ", coinId=" + coinId +
                ", coinValue=" + coinValue +
                ", rmbValue=" + rmbValue +
                ", payChannel=" + payChannel +
                ", payState=" + payState +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
