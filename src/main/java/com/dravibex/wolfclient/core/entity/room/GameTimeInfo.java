/*
 * Carries one timing update for a game step: progress, current state, operation code, a time
 * value, the room and game ids, and whether wolves may speak. It shares the keys game_pro,
 * cur_state, opt and pt with GameInfo, but here pt is bound to the field time.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏计时信息封装
 */
public class GameTimeInfo implements Serializable {

	@JsonField("game_pro")
	private int gamePro; // 游戏进度
	@JsonField("cur_state")
	private int currentState; // 当前步骤
	@JsonField("opt")
	private int opt; // 操作码
	@JsonField("pt")
	private int time; // 时间
	@JsonField("rid")
	private int roomId; // 房号
	@JsonField("game_id")
	private String gameId; // 游戏ID
	/**
	 * An int flag rather than a boolean; any value is stored as given, and nothing here maps it to
	 * true or false.
	 */
	@JsonField("wolf_speak")
	private int wolfSpeak; // 狼人当前是否可以发言

	public int getGamePro() {
		return gamePro;
	}

	public void setGamePro(int gamePro) {
		this.gamePro = gamePro;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getWolfSpeak() {
		return wolfSpeak;
	}

	public void setWolfSpeak(int wolfSpeak) {
		this.wolfSpeak = wolfSpeak;
	}

	/**
	 * Prints the seven fields; the time field appears as time=, not pt=.
	 */
	@Override
	public String toString() {
		return "GameTimeInfo{" +
				"gamePro=" + gamePro +
				", currentState=" + currentState +
				", opt=" + opt +
				", time=" + time +
				", roomId=" + roomId +
				", gameId='" + gameId + '\'' +
				", wolfSpeak=" + wolfSpeak +
				'}';
	}
}
