/*
 * Wraps a payment order answer in two nested read-only parts: the base order (order_id and
 * notify_url) and the wx result (mch_id, prepay_id, nonce_str). Either part stays null when the
 * parser leaves it unset, so callers check both before using them. Every value, ids included, is
 * kept as a string exactly as parsed.
 */
package com.dravibex.wolfclient.core.entity.pay;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    @JsonField("base_order_info")
    private BaseOrderInfo baseOrderInfo;
    @JsonField("wx_result_info")
    private WxResultInfo wxResultInfo;

    public BaseOrderInfo getBaseOrderInfo() {
        return baseOrderInfo;
    }

    public WxResultInfo getWxResultInfo() {
        return wxResultInfo;
    }

    public static class BaseOrderInfo implements Serializable {

        @JsonField("order_id")
        private String mOrderId;
        @JsonField("notify_url")
        private String notifyUrl;

        public String getmOrderId() {
            return mOrderId;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }
    }

    public static class WxResultInfo implements Serializable {

        @JsonField("mch_id")
        private String mchId;
        @JsonField("prepay_id")
        private String prepayId;
        @JsonField("nonce_str")
        private String nonceStr;

        public String getMchId() {
            return mchId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }
    }
}
