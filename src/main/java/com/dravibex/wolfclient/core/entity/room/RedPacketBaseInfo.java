/*
 * Holds one red packet: its id, description, type, total count, coin value, insert time, an end
 * time in two forms, and the current coin value and count. It is a Serializable bean whose two
 * end-time fields are set independently, so nothing keeps endDtStr and endDt in step.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 红包封装
 */
public class RedPacketBaseInfo implements Serializable {

	/**
	 * The short Java names id, desc and type are bound to the longer redenv_ keys.
	 */
	@JsonField("redenv_id")
	private String id; // 红包ID
	@JsonField("redenv_desc")
	private String desc; // 红包描述
	@JsonField("redenv_type")
	private int type; //红包类型
	@JsonField("redenv_total")
	private int total; // 红包数量
	@JsonField("coin_val")
	private int coinVal; //金币红包值
	@JsonField("insert_dt")
	private String insertDt; //插入时间
	@JsonField("end_dt_str")
	private String endDtStr; //结束时间（服务器返回）
	/**
	 * A long, while every other numeric field here is an int. Its unit is not stated in this
	 * class, and setEndDt does not touch endDtStr.
	 */
	@JsonField("end_dt")
	private long endDt; //结束时间
	/**
	 * curCoinVal and curNum are separate from coinVal and total. No method here subtracts one from
	 * the other or checks that the current values stay within the totals.
	 */
	@JsonField("cur_coin_val")
	private int curCoinVal; //当前拥有的金币值
	@JsonField("cur_num")
	private int curNum; //当前拥有的红包数量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCoinVal() {
		return coinVal;
	}

	public void setCoinVal(int coinVal) {
		this.coinVal = coinVal;
	}

	public String getInsertDt() {
		return insertDt;
	}

	public void setInsertDt(String insertDt) {
		this.insertDt = insertDt;
	}

	public String getEndDtStr() {
		return endDtStr;
	}

	public void setEndDtStr(String endDtStr) {
		this.endDtStr = endDtStr;
	}

	public long getEndDt() {
		return endDt;
	}

	public void setEndDt(long endDt) {
		this.endDt = endDt;
	}

	public int getCurCoinVal() {
		return curCoinVal;
	}

	public void setCurCoinVal(int curCoinVal) {
		this.curCoinVal = curCoinVal;
	}

	public int getCurNum() {
		return curNum;
	}

	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}

	/**
	 * Prints all ten fields, with endDt as a bare long and endDtStr quoted.
	 */
	@Override
	public String toString() {
		return "RedPacketBaseInfo{" +
				"id='" + id + '\'' +
				", desc='" + desc + '\'' +
				", type=" + type +
				", total=" + total +
				", coinVal=" + coinVal +
				", insertDt='" + insertDt + '\'' +
				", endDtStr='" + endDtStr + '\'' +
				", endDt=" + endDt +
				", curCoinVal=" + curCoinVal +
				", curNum=" + curNum +
				'}';
	}
}
