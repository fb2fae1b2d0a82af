/*
 * Models one room entry read from JSON via @JsonField. It covers identity and name, type and
 * label, owner and manager ids, charm totals, online state and count, rank data, and the host's
 * avatar, nickname and gender. A separate mRoomListType, not tied to any JSON key, records which
 * kind of list the entry belongs to, using the ROOM_LIST_TYPE_ constants. Apart from toString,
 * which hides the password text, the class only stores and returns values.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomListInfo implements Serializable{

    /**
     * Values meant for mRoomListType; nothing in this class checks that the stored value is one of
     * them.
     */
    public static final int ROOM_LIST_TYPE_ONLINE = 0;//在线
    public static final int ROOM_LIST_TYPE_RECOMMEND = 1;//推荐

	@JsonField("room_id")
    private int roomId;
	@JsonField("room_name")
    private String roomName;
	@JsonField("room_type")
    private int roomType;
	@JsonField("room_label")
    private String roomLabel;
	@JsonField("room_class")
    private int roomClass;
	/**
	 * Password text from "room_pwd"; getRoomPwd returns it unchanged, while toString reports only
	 * whether one is set.
	 */
	@JsonField("room_pwd")
    private String roomPwd;
	@JsonField("manager_id")
    private int managerId;
	@JsonField("user_id")
    private int userId;
	/**
	 * Three charm counts from separate keys (overall, day and week); this class neither relates
	 * them to one another nor sums them.
	 */
	@JsonField("charm_value")
    private int charmValue;
	@JsonField("day_charm_value")
    private int dayCharmValue;
	@JsonField("week_charm_value")
    private int weekCharmValue;
	@JsonField("insert_dt")
    private String insertDt;
	/**
	 * Online flag as an int. onlineNumber beside it is a separate count, and nothing here keeps
	 * the two consistent.
	 */
	@JsonField("is_online")
    private int isOnline;
	@JsonField("online_number")
    private int onlineNumber;
	/**
	 * isBeautiful and isHot are ints from the JSON; this class interprets no particular value.
	 */
	@JsonField("is_beautiful")
    private int isBeautiful;
	/**
	 * Kept as the raw "room_pos" string with no parsing.
	 */
	@JsonField("room_pos")
    private String roomPos;
	/**
	 * rankType and rankValue are stored as read, with no range check.
	 */
	@JsonField("rank_type")
    private int rankType;
	@JsonField("rank_value")
    private int rankValue;
	@JsonField("avatar")
    private String avatar;
	@JsonField("music")
    private String music;
	@JsonField("nick_name")
    private String nickName;
	@JsonField("gender")
    private int gender;
	@JsonField("is_hot")
    private int isHot;
	/**
	 * Keeps the snake_case "room_type_ex" name in both field and accessors, and is held apart from
	 * roomType.
	 */
	@JsonField("room_type_ex")
    private int room_type_ex;
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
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

    public int getManagerId() {
        return managerId;
    }

    public void setManagerId(int managerId) {
        this.managerId = managerId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public int getDayCharmValue() {
        return dayCharmValue;
    }

    public void setDayCharmValue(int dayCharmValue) {
        this.dayCharmValue = dayCharmValue;
    }

    public int getWeekCharmValue() {
        return weekCharmValue;
    }

    public void setWeekCharmValue(int weekCharmValue) {
        this.weekCharmValue = weekCharmValue;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public int getIsBeautiful() {
        return isBeautiful;
    }

    public void setIsBeautiful(int isBeautiful) {
        this.isBeautiful = isBeautiful;
    }

    public String getRoomPos() {
        return roomPos;
    }

    public void setRoomPos(String roomPos) {
        this.roomPos = roomPos;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private int mRoomListType;

    public int getRoomListType() {
        return mRoomListType;
    }

    /**
     * Stores the given int with no check, so a value outside the ROOM_LIST_TYPE_ constants is kept
     * unchanged.
     */
    public void setRoomListType(int mRoomListType) {
        this.mRoomListType = mRoomListType;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoomLabel() {
        return roomLabel;
    }

    public void setRoomLabel(String roomLabel) {
        this.roomLabel = roomLabel;
    }

    public int getRoomClass() {
        return roomClass;
    }

    public void setRoomClass(int roomClass) {
        this.roomClass = roomClass;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getRoom_type_ex() {
        return room_type_ex;
    }

    public void setRoom_type_ex(int room_type_ex) {
        this.room_type_ex = room_type_ex;
    }

    @Override
    public String toString() {
        // The output includes every field, including mRoomListType; for the room password it
        // shows only whether one is set, not its text.
        return "RoomListInfo{" +
                "roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", roomType=" + roomType +
                ", roomLabel='" + roomLabel + '\'' +
                ", roomClass=" + roomClass +
                ", roomPwd=" + (roomPwd == null || roomPwd.isEmpty() ? "none" : "set") +
                ", managerId=" + managerId +
                ", userId=" + userId +
                ", charmValue=" + charmValue +
                ", dayCharmValue=" + dayCharmValue +
                ", weekCharmValue=" + weekCharmValue +
                ", insertDt='" + insertDt + '\'' +
                ", isOnline=" + isOnline +
                ", onlineNumber=" + onlineNumber +
                ", isBeautiful=" + isBeautiful +
                ", roomPos='" + roomPos + '\'' +
                ", rankType=" + rankType +
                ", rankValue=" + rankValue +
                ", avatar='" + avatar + '\'' +
                ", music='" + music + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", isHot=" + isHot +
                ", room_type_ex=" + room_type_ex +
                ", mRoomListType=" + mRoomListType +
                '}';
    }
}
