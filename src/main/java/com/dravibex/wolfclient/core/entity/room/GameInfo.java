/*
 * Holds one game broadcast: the game id, an operation code, the sender and receiver user ids, and
 * the progress, state and timing values that go with it. Every field except gameId is an int, so
 * an unset number reads as 0 and an unset gameId as null. Nothing here interprets opt or reason.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏信息，用于服务器发送广播
 */
public class GameInfo implements Serializable {

	@JsonField("game_id")
	private String gameId; // 游戏id
	@JsonField("opt")
	private int opt; // 操作码
	/**
	 * The Java name and the key differ here ("st" against speakTime), as they also do for pt, ct
	 * and touid.
	 */
	@JsonField("st")
	private int speakTime; // 发言时间
	@JsonField("reason")
	private int reason; // 状态
	@JsonField("touid")
	private int toUserId; // 接收用户ID
	@JsonField("from_uid")
	private int fromUserId; // 来源用户ID
	@JsonField("game_pro")
	private int gamePro; // 游戏进度
	@JsonField("cur_state")
	private int currentState; // 游戏当前状态
	/**
	 * No unit is stated for cTime the way one is for pTime, so don't assume the two share a unit.
	 */
	@JsonField("pt")
	private int pTime; // 持续时间，单位:s
	@JsonField("ct")
	private int cTime; // 当前时间
	/**
	 * A third, separate user id beside toUserId and fromUserId; none of the three is derived from
	 * another.
	 */
	@JsonField("uid")
	private int userId; // 用户id

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public int getSpeakTime() {
		return speakTime;
	}

	public void setSpeakTime(int speakTime) {
		this.speakTime = speakTime;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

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

	/**
	 * The accessor names keep the lowercase p and c after get, matching the field names as
	 * written.
	 */
	public int getpTime() {
		return pTime;
	}

	public void setpTime(int pTime) {
		this.pTime = pTime;
	}

	public int getcTime() {
		return cTime;
	}

	public void setcTime(int cTime) {
		this.cTime = cTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Prints all eleven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "GameInfo{" +
				"gameId='" + gameId + '\'' +
				", opt=" + opt +
				", speakTime=" + speakTime +
				", reason=" + reason +
				", toUserId=" + toUserId +
				", fromUserId=" + fromUserId +
				", gamePro=" + gamePro +
				", currentState=" + currentState +
				", pTime=" + pTime +
				", cTime=" + cTime +
				", userId=" + userId +
				'}';
	}
}
