/*
 * Holds one room as listed in the hall. Each field is bound to the JSON key named in its
 * @JsonField annotation and is read back through plain getters and setters, with no validation or
 * derived values. Every field is a primitive or a String, so Java serialization can write the
 * object. No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
 * removing or retyping a field therefore makes previously serialized instances fail to
 * deserialize.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 房间列表模型
 */
public class HallRoomInfo implements Serializable {
    /**
     * roomId and userId are plain ints. A new instance holds 0 for each until setRoomId or
     * setUserId runs.
     */
    @JsonField("room_id")
    private int roomId;         //房间id
    @JsonField("user_id")
    private int userId;         //用户id
    /**
     * The field is spelled areId but is bound to the area_id key. The JSON name comes from the
     * annotation, not from the field name.
     */
    @JsonField("area_id")
    private int areId;          //区域id
    @JsonField("room_name")
    private String roomName;    //房间名称
    @JsonField("room_type")
    private int roomType;       //房间类型
    /**
     * Stored as plain text in memory and, like every other field, written out whole by Java
     * serialization.
     */
    @JsonField("room_pwd")
    private String roomPwd;     //房间密码
    @JsonField("max_member")
    private int maxMember;      //最大人数
    @JsonField("speak_time")
    private int speakTime;      //发言时间
    /**
     * Held as one raw string, as received. Nothing here splits or parses it into separate roles.
     */
    @JsonField("role_list")
    private String roleList;    //角色列表
    /**
     * Stored as the raw int with no constants or range checks in this class, so any value passes
     * through unchanged.
     */
    @JsonField("game_state")
    private int gameState;      //游戏状态
    /**
     * isSys and isSetBanner are ints, not booleans, so callers compare numbers. Their getters keep
     * the getIs prefix.
     */
    @JsonField("is_sys")
    private int isSys;          //是否是系统房间
    @JsonField("game_mode")
    private int gameMode;       //游戏模式
    @JsonField("game_id")
    private String gameId;      //游戏id
    /**
     * The insertion time stays a String here, not a number or date, so any ordering by it is
     * textual unless a caller parses it.
     */
    @JsonField("insert_dt")
    private String insertDt;    //添加时间
    /**
     * flagUrl is bound to the banner_pos key, so the accessor name does not match the JSON name.
     * Search by key when tracing this value.
     */
    @JsonField("banner_pos")
    private String flagUrl;     //房间标志
    @JsonField("is_set_banner")
    private int isSetBanner;    //是否设置标志
    /**
     * curMember and maxMember are independent ints, and nothing here keeps curMember at or below
     * maxMember.
     */
    @JsonField("cur_member")
    private int curMember;      //当前成员个数

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getIsSys() {
        return isSys;
    }

    public void setIsSys(int isSys) {
        this.isSys = isSys;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public int getIsSetBanner() {
        return isSetBanner;
    }

    public void setIsSetBanner(int isSetBanner) {
        this.isSetBanner = isSetBanner;
    }

    public int getCurMember() {
        return curMember;
    }

    public void setCurMember(int curMember) {
        this.curMember = curMember;
    }

    /**
     * A null String field prints as the word null inside its quotes, for example roomName='null'.
     * Concatenation does not throw on null.
     */
    @Override
    public String toString() {
        // Lists every field in declaration order; keep this in step when fields are added, since
        // nothing generates it. roomPwd shows only whether a password is set, not its text.
        return "HallRoomInfo{" +
                "roomId=" + roomId +
                ", userId=" + userId +
                ", areId=" + areId +
                ", roomName='" + roomName + '\'' +
                ", roomType=" + roomType +
                ", roomPwd=" + (roomPwd == null || roomPwd.isEmpty() ? "none" : "set") +
                ", maxMember=" + maxMember +
                ", speakTime=" + speakTime +
                ", roleList='" + roleList + '\'' +
                ", gameState=" + gameState +
                ", isSys=" + isSys +
                ", gameMode=" + gameMode +
                ", gameId='" + gameId + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", flagUrl='" + flagUrl + '\'' +
                ", isSetBanner=" + isSetBanner +
                ", curMember=" + curMember +
                '}';
    }


}
