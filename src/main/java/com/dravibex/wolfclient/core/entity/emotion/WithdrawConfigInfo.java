/*
 * Carries the withdrawal configuration from JSON: a minimum charm value and four float rates or
 * amounts, stored as sent, with no arithmetic or range checks in this class.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 提现比率
 */

public class WithdrawConfigInfo implements Serializable {

	@JsonField("min_charm_value")
	private int minCharmValue;     // 最小提现魅力值
	/**
	 * The key diamon_rate is spelled differently from the field name; the annotation string is
	 * what links the field to the payload, so it must match what the server sends.
	 */
	@JsonField("diamon_rate")
	private float diamondRate;     // 兑换钻石比率
	/**
	 * The same holds for charm_raito: the key string, not the name charmRate, is what is matched.
	 */
	@JsonField("charm_raito")
	private float charmRate;       // 兑换魅力比率
	@JsonField("tax_rate")
	private float taxRate;         // 扣税比率
	@JsonField("charm_rmb")
	private float charmRMB;      // 提现人民币

	public int getMinCharmValue() {
		return minCharmValue;
	}

	public void setMinCharmValue(int minCharmValue) {
		this.minCharmValue = minCharmValue;
	}

	public float getDiamondRate() {
		return diamondRate;
	}

	public void setDiamondRate(float diamondRate) {
		this.diamondRate = diamondRate;
	}

	public float getCharmRate() {
		return charmRate;
	}

	public void setCharmRate(float charmRate) {
		this.charmRate = charmRate;
	}

	public float getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(float taxRate) {
		this.taxRate = taxRate;
	}

	public float getCharmRMB() {
		return charmRMB;
	}

	public void setCharmRMB(float charmRMB) {
		this.charmRMB = charmRMB;
	}

	@Override
	public String toString() {
		return "WithdrawConfigInfo{" +
				"minCharmValue=" + minCharmValue +
				", diamondRate=" + diamondRate +
				", charmRate=" + charmRate +
				", taxRate=" + taxRate +
				", charmRMB=" + charmRMB +
				'}';
	}
}
