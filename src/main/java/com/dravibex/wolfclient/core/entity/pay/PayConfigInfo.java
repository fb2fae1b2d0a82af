/*
 * Describes one purchasable coin package: what it costs, how many coins it gives plus any bonus,
 * and its display name, logo and description. Instances are plain Serializable beans filled
 * through setters. No method here adds coinValue and freeValue, or relates either of them to
 * rmbValue.
 */
package com.dravibex.wolfclient.core.entity.pay;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 支付配置
 */
public class PayConfigInfo implements Serializable {

	@JsonField("coin_id")
	private int coinId; // 支付货币ID
	/**
	 * This is a float, unlike the int coinValue in OrderRecordInfo, so a value copied between the
	 * two needs a conversion. A plain (int) cast drops the fraction, turning 6.5f into 6.
	 */
	@JsonField("coin_value")
	private float coinValue; // 获得货币的值
	@JsonField("free_value")
	private float freeValue; // 额外货币的赠送值 0表示不赠送
	@JsonField("coin_name")
	private String coinName; // 货币定义说明
	@JsonField("coin_logo")
	private String coinLogo; // 货币logo说明
	@JsonField("coin_desc")
	private String coinDesc; // 货币说明
	@JsonField("rmb_value")
	private float rmbValue; // 需要充值的人民币
	/**
	 * Held as a String, so comparing two values with compareTo orders "10" before "9".
	 */
	@JsonField("order_num")
	private String orderNum; // 支付入口，配置值越大，表示对应的充值货币值越大
	@JsonField("insert_dt")
	private String insertDt; // 记录add_time

	public int getCoinId() {
		return coinId;
	}

	public void setCoinId(int coinId) {
		this.coinId = coinId;
	}

	public float getCoinValue() {
		return coinValue;
	}

	public void setCoinValue(float coinValue) {
		this.coinValue = coinValue;
	}

	public float getFreeValue() {
		return freeValue;
	}

	public void setFreeValue(float freeValue) {
		this.freeValue = freeValue;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getCoinLogo() {
		return coinLogo;
	}

	public void setCoinLogo(String coinLogo) {
		this.coinLogo = coinLogo;
	}

	public String getCoinDesc() {
		return coinDesc;
	}

	public void setCoinDesc(String coinDesc) {
		this.coinDesc = coinDesc;
	}

	public float getRmbValue() {
		return rmbValue;
	}

	public void setRmbValue(float rmbValue) {
		this.rmbValue = rmbValue;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getInsertDt() {
		return insertDt;
	}

	public void setInsertDt(String insertDt) {
		this.insertDt = insertDt;
	}

	/**
	 * Concatenates all nine fields; the float fields print in Java float form, e.g. 6.0 or 0.5.
	 */
	@Override
	public String toString() {
		return "PayConfigInfo{" +
				"coinId=" + coinId +
				", coinValue=" + coinValue +
				", freeValue=" + freeValue +
				", coinName='" + coinName + '\'' +
				", coinLogo='" + coinLogo + '\'' +
				", coinDesc='" + coinDesc + '\'' +
				", rmbValue=" + rmbValue +
				", orderNum='" + orderNum + '\'' +
				", insertDt='" + insertDt + '\'' +
				'}';
	}
}
