/*
 * Describes one entry in a list of per-user room actions: an action code from the ROOM_OPTYPE
 * constants, an integer picRes and a display name, with no JSON binding and no check that the code
 * is in range.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

public class RoomUserInfo implements Serializable {

	/**
	 * The codes run without gaps from 0 to 18, so a caller can use one as an index into an array
	 * of 19 entries or test a range with simple comparisons.
	 */
	public static final int ROOM_OPTYPE_LOOK_ME=0;         //查看资料
	public static final int ROOM_OPTYPE_SEND_GIFT=1;       //送礼物
	public static final int ROOM_OPTYPE_CHAT=2;            //私聊
	public static final int ROOM_OPTYPE_FORBID_SOUND=3;    //禁言
	public static final int ROOM_OPTYPE_OPEN_SOUND=4;      //取消禁言
	public static final int ROOM_OPTYPE_FORBID_MUSIC=5;    //禁麦
	public static final int ROOM_OPTYPE_OPEN_MUSIC=6;      //取消禁麦
	public static final int ROOM_OPTYPE_FORBID_WORDS=7;    //禁打字
	public static final int ROOM_OPTYPE_OPEN_WORDS=8;      //取消禁打字
	public static final int  ROOM_OPTYPE_SET_MANAGER=9;    //设置管理员
	public static final int  ROOM_OPTYPE_CANCEL_MANAGER=10;//取消管理员
	public static final int  ROOM_OPTYPE_FORCE_QUIT_SEAT=11;//强制下麦
	public static final int  ROOM_OPTYPE_SET_SEAT=12;      //抱上麦
	public static final int  ROOM_OPTYPE_QTA=13;
	public static final int  ROOM_OPTYPE_FORCE_OUT_ROOM=14;//踢出房间
	public static final int  ROOM_OPTYPE_QUIT_SEAT=15;     //下麦
	public static final int  ROOM_OPTYPE_DRESS=16;         //换装
	public static final int  ROOM_OPTYPE_OUT_ROOM=17;      //离开房间
	public static final int  ROOM_OPTYPE_CLOSE_ROOM=18;    //关闭房间


	/**
	 * Starts at 0, which equals ROOM_OPTYPE_LOOK_ME, so an entry built without setType acts as the
	 * view-profile action.
	 */
	private int type;
	private int   picRes;
	private String name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPicRes() {
		return picRes;
	}

	public void setPicRes(int picRes) {
		this.picRes = picRes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "ToolInfo{" +
				"type=" + type +
				", picRes=" + picRes +
				", name='" + name + '\'' +
				'}';
	}
}
