/*
 * Holds one room-lookup result for a friend: room and area ids, room type, capacity, speaking
 * time, game state and mode, plus the room name, game id, room password and role list as strings.
 * Each field carries a @JsonField annotation naming the snake_case key it is bound to, such as
 * "area_id" for areaId. The class is Serializable, and its toString prints every field.
 */
package com.dravibex.wolfclient.core.entity.friend;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * A plain mutable holder with no validation, so any int or String, null included, is stored as
 * given. Numeric fields default to 0 and string fields to null until set.
 */
public class LocateFriendResultInfo implements Serializable {
    /**
     * 房间id
     */
    @JsonField("rid")
    private int rid;
    /**
     * 所属区域id
     */
    @JsonField("area_id")
    private int areaId;
    /**
     * 房间类型
     */
    @JsonField("room_type")
    private int roomType;
    /**
     * 最大容纳人数
     */
    @JsonField("max_num")
    private int maxNum;
    /**
     * 发言时间
     */
    @JsonField("speak_time")
    private int speakTime;
    /**
     * 游戏状态
     */
    @JsonField("game_state")
    private int gameState;
    /**
     * 游戏模式
     */
    @JsonField("game_mode")
    private int gameMode;
    /**
     * 房间名称
     */
    @JsonField("room_name")
    private String roomName;
    /**
     * 游戏id
     */
    @JsonField("game_id")
    private String gameId;
    /**
     * 房间密码
     */
    @JsonField("room_pwd")
    private String roomPwd;
    /**
     * 房间内的角色列表
     */
    @JsonField("role_list")
    private String roleList;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(int speakTime) {
        this.speakTime = speakTime;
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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Returns the stored room password string exactly as set, with no masking; it is null when no
     * value has been assigned.
     */
    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    /**
     * The role list arrives as one String under the "role_list" key and is kept unparsed; callers
     * that want separate entries must split or decode it themselves.
     */
    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }

    /**
     * Prints all eleven fields in declaration order, wrapping each string in single quotes; a null
     * string appears as null inside the quotes.
     */
    @Override
    public String toString() {
        return "LocateFriendResultInfo{" +
                "rid=" + rid +
                ", areaId=" + areaId +
                ", roomType=" + roomType +
                ", maxNum=" + maxNum +
                ", speakTime=" + speakTime +
                ", gameState=" + gameState +
                ", gameMode=" + gameMode +
                ", roomName='" + roomName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", roomPwd='" + roomPwd + '\'' +
                ", roleList='" + roleList + '\'' +
                '}';
    }
}
