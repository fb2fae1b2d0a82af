/*
 * Describes one room: its number, area, name, type, password, capacity, speaking time, role list,
 * and the state, mode and id of the game in it. It is a Serializable bean with plain accessors and
 * no validation. For example, maxMember is not checked against anything, and roleList is kept as
 * one unparsed String.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏房号信息
 */
public class GameRoomInfo implements Serializable {

	@JsonField("rid")
	private int roomId; // 房号
	/**
	 * The field and its accessors are spelled areId while the key is area_id; use getAreId and
	 * setAreId as they stand.
	 */
	@JsonField("area_id")
	private int areId; // 区域ID
	@JsonField("room_name")
	private String roomName; // 房间名称
	@JsonField("room_type")
	private int roomType; // 房间模式
	/**
	 * An unset password is null, so code that tests for one must handle null before calling String
	 * methods on it.
	 */
	@JsonField("room_pwd")
	private String roomPwd; // 房间密码
	@JsonField("max_num")
	private int maxMember; // 最多人数
	@JsonField("speak_time")
	private int speakTime; // 发言时间
	@JsonField("role_list")
	private String roleList; // 角色列表
	/**
	 * The states listed beside this field are plain ints. Nothing here enforces their order or
	 * moves the state forward; it changes only through setGameState.
	 */
	@JsonField("game_state")
	private int gameState; // 游戏状态-1未初始化,1初始化,2已开始,3已结束
	@JsonField("game_mode")
	private int gameMode; // 游戏模式-1普通模式,2闪电模式
	/**
	 * gameId is a String while roomId is an int, so the two can't be compared directly.
	 */
	@JsonField("game_id")
	private String gameId; // 游戏ID

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getAreId() {
		return areId;
	}

	public void setAreId(int areId) {
		this.areId = areId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public String getRoomPwd() {
		return roomPwd;
	}

	public void setRoomPwd(String roomPwd) {
		this.roomPwd = roomPwd;
	}

	public int getMaxMember() {
		return maxMember;
	}

	public void setMaxMember(int maxMember) {
		this.maxMember = maxMember;
	}

	public int getSpeakTime() {
		return speakTime;
	}

	public void setSpeakTime(int speakTime) {
		this.speakTime = speakTime;
	}

	public String getRoleList() {
		return roleList;
	}

	public void setRoleList(String roleList) {
		this.roleList = roleList;
	}

	public int getGameState() {
		return gameState;
	}

	public void setGameState(int gameState) {
		this.gameState = gameState;
	}

	public int getGameMode() {
		return gameMode;
	}

	public void setGameMode(int gameMode) {
		this.gameMode = gameMode;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Prints all eleven fields in declaration order, with Strings in single quotes.
	 */
	@Override
	public String toString() {
		return "GameRoomInfo{" +
				"roomId=" + roomId +
				", areId=" + areId +
				", roomName='" + roomName + '\'' +
				", roomType=" + roomType +
				", roomPwd='" + roomPwd + '\'' +
				", maxMember=" + maxMember +
				", speakTime=" + speakTime +
				", roleList='" + roleList + '\'' +
				", gameState=" + gameState +
				", gameMode=" + gameMode +
				", gameId='" + gameId + '\'' +
				'}';
	}
}
