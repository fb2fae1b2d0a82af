/*
 * Carries one message as plain data: a userId, an int msgType and a nested Content object holding
 * coin, payment, item and gift values. The accessors only read or write single fields, and
 * toString joins the outer fields with Content's own toString, so one print shows the whole
 * message. Both classes implement Serializable; Content must, because serializing a ServeMsgInfo
 * reaches its content field. Neither class declares serialVersionUID, so the JVM derives one from
 * the class shape, and adding or removing a field makes earlier serialized forms fail to load with
 * InvalidClassException.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 类描述：消息类型实体
 */

public class ServeMsgInfo implements Serializable{

    @JsonField("user_id")
    private int userId;
    /**
     * The Content type is fixed whatever msgType holds. Fields that were not set keep 0, 0.0 or
     * null for every message type.
     */
    @JsonField("msg_type")
    private int msgType;
    /**
     * content is null until set, so readers must check it before calling any Content getter.
     */
    @JsonField("content")
    private Content content;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // For example, it produces ServeMsgInfo{userId=5, msgType=2, content=null} when content
        // was never set; concatenation turns the null reference into the text null instead of
        // throwing.
        return "ServeMsgInfo{" +
                "userId=" + userId +
                ", msgType=" + msgType +
                ", content=" + content +
                '}';
    }

    /**
     * A flat group of optional values that mixes camelCase fields (coinValue, itemMode) with
     * snake_case ones (pay_desc, order_id). Each getter and setter follows its field's own
     * spelling, e.g. getPay_desc next to getItemMode.
     */
    public static class Content implements Serializable{
        @JsonField("coin_value")
        private int coinValue;
        @JsonField("coin_type")
        private int coinType;
        @JsonField("pay_desc")
        private String pay_desc;
        /**
         * rmb_value is a double, so toString prints it via Double.toString, e.g. 6.0 rather than
         * 6, and arithmetic on such values carries binary rounding error.
         */
        @JsonField("rmb_value")
        private double rmb_value;
        /**
         * trade_dt and insert_dt are kept as raw Strings. Nothing here parses or checks their
         * format, so any date handling happens wherever they are read.
         */
        @JsonField("trade_dt")
        private String trade_dt;
        @JsonField("insert_dt")
        private String insert_dt;
        @JsonField("pay_channel")
        private int pay_channel;
        @JsonField("channel_desc")
        private String channel_desc;
        @JsonField("payee")
        private String payee;
        @JsonField("m_order_id")
        private String m_order_id;
        @JsonField("order_id")
        private String order_id;
        @JsonField("pay_state")
        private int pay_state;
        @JsonField("pay_state_desc")
        private String pay_state_desc;
        @JsonField("item_mode")
        private int itemMode;
        @JsonField("item_num")
        private int itemNum;
        @JsonField("item_id")
        private int itemId;
        @JsonField("remark")
        private String remark;
        @JsonField("gift_id")
        private int giftId;
        @JsonField("puser_id")
        private int pUserId;
        private String giftName;
        private String pNickname;

        public int getCoinValue() {
            return coinValue;
        }

        public void setCoinValue(int coinValue) {
            this.coinValue = coinValue;
        }

        public int getCoinType() {
            return coinType;
        }

        public void setCoinType(int coinType) {
            this.coinType = coinType;
        }

        public String getPay_desc() {
            return pay_desc;
        }

        public void setPay_desc(String pay_desc) {
            this.pay_desc = pay_desc;
        }

        public double getRmb_value() {
            return rmb_value;
        }

        public void setRmb_value(double rmb_value) {
            this.rmb_value = rmb_value;
        }

        public String getTrade_dt() {
            return trade_dt;
        }

        public void setTrade_dt(String trade_dt) {
            this.trade_dt = trade_dt;
        }

        public String getInsert_dt() {
            return insert_dt;
        }

        public void setInsert_dt(String insert_dt) {
            this.insert_dt = insert_dt;
        }

        public int getPay_channel() {
            return pay_channel;
        }

        public void setPay_channel(int pay_channel) {
            this.pay_channel = pay_channel;
        }

        public String getChannel_desc() {
            return channel_desc;
        }

        public void setChannel_desc(String channel_desc) {
            this.channel_desc = channel_desc;
        }

        public String getPayee() {
            return payee;
        }

        public void setPayee(String payee) {
            this.payee = payee;
        }

        public String getM_order_id() {
            return m_order_id;
        }

        public void setM_order_id(String m_order_id) {
            this.m_order_id = m_order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getPay_state() {
            return pay_state;
        }

        public void setPay_state(int pay_state) {
            this.pay_state = pay_state;
        }

        public String getPay_state_desc() {
            return pay_state_desc;
        }

        public void setPay_state_desc(String pay_state_desc) {
            this.pay_state_desc = pay_state_desc;
        }

        public int getItemMode() {
            return itemMode;
        }

        public void setItemMode(int itemMode) {
            this.itemMode = itemMode;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public int getpUserId() {
            return pUserId;
        }

        public void setpUserId(int pUserId) {
            this.pUserId = pUserId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getpNickname() {
            return pNickname;
        }

        public void setpNickname(String pNickname) {
            this.pNickname = pNickname;
        }

        @Override
        public String toString() {
            // Prints all 21 fields in declaration order. Strings get single quotes, so unset ones
            // show as 'null'.
            return "Content{" +
                    "coinValue=" + coinValue +
                    ", coinType=" + coinType +
                    ", pay_desc='" + pay_desc + '\'' +
                    ", rmb_value=" + rmb_value +
                    ", trade_dt='" + trade_dt + '\'' +
                    ", insert_dt='" + insert_dt + '\'' +
                    ", pay_channel=" + pay_channel +
                    ", channel_desc='" + channel_desc + '\'' +
                    ", payee='" + payee + '\'' +
                    ", m_order_id='" + m_order_id + '\'' +
                    ", order_id='" + order_id + '\'' +
                    ", pay_state=" + pay_state +
                    ", pay_state_desc='" + pay_state_desc + '\'' +
                    ", itemMode=" + itemMode +
                    ", itemNum=" + itemNum +
                    ", itemId=" + itemId +
                    ", remark='" + remark + '\'' +
                    ", giftId=" + giftId +
                    ", pUserId=" + pUserId +
                    ", giftName='" + giftName + '\'' +
                    ", pNickname='" + pNickname + '\'' +
                    '}';
        }
    }
}
