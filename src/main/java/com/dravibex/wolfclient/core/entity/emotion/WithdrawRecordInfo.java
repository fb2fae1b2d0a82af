/*
 * One row of a user's charm withdrawal or exchange history as read from JSON; the fields are plain
 * values with getters and setters and no derived logic.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class WithdrawRecordInfo implements Serializable {

	@JsonField("user_id")
	private int userId;              // 所属用户

	/**
	 * Both charm amounts arrive as strings, unlike value, which is a float, so any arithmetic or
	 * comparison on them needs parsing first, and parsing throws on null or non-numeric text.
	 */
	@JsonField("charm_value")
	private String charmValue;        // 提现魅力值

	@JsonField("cur_charm_value")
	private String curCharmValue;     // 当前魅力值

	/**
	 * exchangeType and curStaus are raw int codes with no constants in this class, so any value is
	 * accepted and stored.
	 */
	@JsonField("exchange_type")
	private int exchangeType;        // 兑换类型

	@JsonField("value")
	private float value;             // 兑换或提现数值

	/**
	 * The field and its accessors use the name curStaus while the JSON key is cur_status, so
	 * callers must use getCurStaus and setCurStaus.
	 */
	@JsonField("cur_status")
	private int curStaus;            // 操作状态

	/**
	 * The time is kept as text exactly as received; no parsing or time zone handling happens here.
	 */
	@JsonField("log_dt")
	private String logDt;            // 操作时间

	@JsonField("remark")
	private String remark;           // 备注

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCharmValue() {
		return charmValue;
	}

	public void setCharmValue(String charmValue) {
		this.charmValue = charmValue;
	}

	public String getCurCharmValue() {
		return curCharmValue;
	}

	public void setCurCharmValue(String curCharmValue) {
		this.curCharmValue = curCharmValue;
	}

	public int getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public int getCurStaus() {
		return curStaus;
	}

	public void setCurStaus(int curStaus) {
		this.curStaus = curStaus;
	}

	public String getLogDt() {
		return logDt;
	}

	public void setLogDt(String logDt) {
		this.logDt = logDt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		return "WithdrawRecordInfo{" +
				"userId=" + userId +
				", charmValue='" + charmValue + '\'' +
				", curCharmValue='" + curCharmValue + '\'' +
				", exchangeType=" + exchangeType +
				", value=" + value +
				", curStaus=" + curStaus +
				", logDt='" + logDt + '\'' +
				", remark='" + remark + '\'' +
				'}';
	}
}
