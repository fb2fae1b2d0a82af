/*
 * Holds one user's standing in a room as it arrives in JSON: the member role code, room type
 * codes, password, online, blacklist and kick flags, and a nested room detail object, each field
 * tied to its key by a JsonField annotation. The class only stores values; callers read the role
 * through getManager_type and compare it with the three role constants, and nothing here checks
 * that a stored value is one of them.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomRoleType implements Serializable {

    // 成员类型:房主(1), 管理员(2), 普通(0)
    public final static int ROOM_ROLE_TYPE_MASTER = 1;
    public final static int ROOM_ROLE_TYPE_MANAGER = 2;
    public final static int ROOM_ROLE_TYPE_COMMON = 0;

    @JsonField("manager_type")
    private int manager_type;// 成员类型
    @JsonField("room_type")
    private int room_type;   // 房间类型
    @JsonField("room_type_ex")
    private int room_type_ex;
    @JsonField("is_pwd")
    private int is_pwd;      // 是否密码：0表示不是, 1表示是
    @JsonField("is_online")
    private int is_online;   // 是否已在线
    @JsonField("is_black")
    private int is_black;    // 是否在黑名单
    /**
     * is_kick and the two kick duration fields are separate ints; setting one does not change the
     * others, so a caller updating kick state has to set each one that applies.
     */
    @JsonField("is_kick")
    private int is_kick;
    @JsonField("kick_duration")
    private int kick_duration;
    @JsonField("kick_duration_conf")
    private int kick_duration_conf;
    /**
     * Java serialization of this object also writes roominfo, so when roominfo is not null its
     * type has to be serializable as well or writing fails.
     */
    @JsonField("roominfo")
    private RoomListInfo roominfo; // 房间明细

    public int getManager_type() {
        return manager_type;
    }

    public void setManager_type(int manager_type) {
        this.manager_type = manager_type;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getRoom_type_ex() {
        return room_type_ex;
    }

    public void setRoom_type_ex(int room_type_ex) {
        this.room_type_ex = room_type_ex;
    }

    public int getIs_pwd() {
        return is_pwd;
    }

    public void setIs_pwd(int is_pwd) {
        this.is_pwd = is_pwd;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getIs_kick() {
        return is_kick;
    }

    public void setIs_kick(int is_kick) {
        this.is_kick = is_kick;
    }

    public int getKick_duration() {
        return kick_duration;
    }

    public void setKick_duration(int kick_duration) {
        this.kick_duration = kick_duration;
    }

    public int getKick_duration_conf() {
        return kick_duration_conf;
    }

    public void setKick_duration_conf(int kick_duration_conf) {
        this.kick_duration_conf = kick_duration_conf;
    }

    public RoomListInfo getRoominfo() {
        return roominfo;
    }

    public void setRoominfo(RoomListInfo roominfo) {
        this.roominfo = roominfo;
    }

    @Override
    public String toString() {
        // String concatenation turns a null roominfo into the text null rather than throwing.
        return "RoomRoleType{" +
                "manager_type=" + manager_type +
                ", room_type=" + room_type +
                ", room_type_ex=" + room_type_ex +
                ", is_pwd=" + is_pwd +
                ", is_online=" + is_online +
                ", is_black=" + is_black +
                ", is_kick=" + is_kick +
                ", kick_duration=" + kick_duration +
                ", kick_duration_conf=" + kick_duration_conf +
                ", roominfo=" + roominfo +
                '}';
    }
}
