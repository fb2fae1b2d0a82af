/*
 * Holds one game record for a user: the game id, role, result and death state, insert time, a role
 * list kept as one String, and the game mode, level and maximum player count. Each field is tagged
 * through @JsonField. The getters and setters store values with no checks, and toString prints
 * every field.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserGradeInfo implements Serializable{
    /**
     * gameId is a String, not a number, so compare it with equals.
     */
    @JsonField("game_id")
    private String gameId;//	游戏ID
    @JsonField("role_id")
    private int roleId;//	角色id
    /**
     * resState and deathState are raw ints; no values are defined or checked here.
     */
    @JsonField("res_state")
    private int resState;//	输赢状态
    @JsonField("death_state")
    private int deathState;//	死亡状态
    /**
     * insertDt is kept as text; no date parsing happens here.
     */
    @JsonField("insert_dt")
    private String insertDt;//	入库时间

    /**
     * roleList is a single String, not a list; any splitting into entries is left to the caller.
     */
    @JsonField("role_list")
    private String roleList;//名单列表
    @JsonField("game_mode")
    private int gameMode;
    @JsonField("game_level")
    private int gameLevel;
    /**
     * Stored as given; nothing ties it to roleList.
     */
    @JsonField("max_num")
    private int maxNum;
    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getResState() {
        return resState;
    }

    public void setResState(int resState) {
        this.resState = resState;
    }

    public int getDeathState() {
        return deathState;
    }

    public void setDeathState(int deathState) {
        this.deathState = deathState;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public String toString() {
        return "UserGradeInfo{" +
                "gameId='" + gameId + '\'' +
                ", roleId=" + roleId +
                ", resState=" + resState +
                ", deathState=" + deathState +
                ", insertDt='" + insertDt + '\'' +
                ", roleList='" + roleList + '\'' +
                ", gameMode=" + gameMode +
                ", gameLevel=" + gameLevel +
                ", maxNum=" + maxNum +
                '}';
    }
}
