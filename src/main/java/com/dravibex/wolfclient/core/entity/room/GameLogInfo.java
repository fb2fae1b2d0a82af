/*
 * Holds one game log line as a mutable bean mirroring a table row: the room and game ids, the
 * gamePro and currentState values at that moment, the from and to user ids, the opt value, the
 * text and the log time. Every field is set and read directly with no checks, and gameId and logDt
 * are strings, so sorting by logDt is text ordering unless the caller parses it.
 */
package com.dravibex.wolfclient.core.entity.room;

import java.io.Serializable;

/**
 * One line of the local game log (t_game_log).
 */
public class GameLogInfo implements Serializable {

    private int roomId;
    private String gameId;
    private int gamePro;
    private int currentState;
    private int fromUserId;
    private int toUserId;
    private int opt;
    private String content;
    /**
     * Kept as text; its format is decided by whoever writes the row, not here.
     */
    private String logDt;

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

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogDt() {
        return logDt;
    }

    public void setLogDt(String logDt) {
        this.logDt = logDt;
    }
}
