/*
 * Pairs a seat action code, one of the five OPTION_TYPE constants, with its display text; unlike
 * the sibling entities its fields carry no JsonField keys.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

public class RoomSeatOptionInfo implements Serializable {
	
	public final static int OPTION_TYPE_CANCEL = 0;
	public final static int OPTION_TYPE_UP_SEAT = 1;
	public final static int OPTION_TYPE_SEAT_LOCK = 2;
	public final static int OPTION_TYPE_PULL_SEAT = 3;
	public final static int OPTION_TYPE_SEAT_MUSIC = 4;
	
	
	/**
	 * Defaults to 0, so an instance whose type is never set reads as OPTION_TYPE_CANCEL.
	 */
	private int option_type;
	private String option_desc;
	
	public int getOption_type() {
		return option_type;
	}
	public void setOption_type(int option_type) {
		this.option_type = option_type;
	}
	public String getOption_desc() {
		return option_desc;
	}
	public void setOption_desc(String option_desc) {
		this.option_desc = option_desc;
	}
	
	@Override
	public String toString() {
		return "RoomSeatOptionInfo{" +
				"option_type=" + option_type +
				", option_desc='" + option_desc + '\'' +
				'}';
	}
}
