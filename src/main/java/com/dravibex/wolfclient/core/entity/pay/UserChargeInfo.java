/*
 * Pairs the two order ids returned for a charge, as a Serializable bean with one getter and one
 * setter for each field.
 */
package com.dravibex.wolfclient.core.entity.pay;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 用户充值
 */
public class UserChargeInfo implements Serializable {

	@JsonField("m_order_id")
	private String morderId; // 商家订单ID
	@JsonField("order_id")
	private String orderId; // 平台订单ID

	public String getMorderId() {
		return morderId;
	}

	public void setMorderId(String morderId) {
		this.morderId = morderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Both ids print inside single quotes, so an unset id shows as 'null'.
	 */
	@Override
	public String toString() {
		return "UserChargeInfo{morderId='" + morderId + "', orderId='" + orderId + "'}";
	}

}
