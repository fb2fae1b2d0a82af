/*
 * Holds a broadcast gift message from JSON: gift type, count and id, sender and receiver nicknames
 * and room type, all kept as strings with no conversion or checks.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class WorldMsgInfo implements Serializable {

    @JsonField("gift_type")
    private String giftType;  // 礼物类型
    /**
     * Count and id are strings, so numeric use needs parsing first; an empty or null value is
     * stored and returned unchanged.
     */
    @JsonField("gift_num")
    private String giftNum;   // 礼物数量
    @JsonField("gift_id")
    private String giftId;    // 礼物ID
    @JsonField("to_user_name")
    private String toUsername; // 接收者昵称
    /**
     * The field name starts with a capital letter while the setter parameter is userName; the two
     * names differ only in case, so they are different variables and the setter can assign without
     * this.
     */
    @JsonField("user_name")
    private String UserName;    // 发送者昵称
    /**
     * Room type is a string here, although RoomRoleType keeps room_type as an int, so values from
     * the two classes must be converted before they are compared.
     */
    @JsonField("room_type")
    private String roomType;    // 房间类型

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    @Override
    public String toString() {
        return "WorldMsgInfo{" +
                "giftType='" + giftType + '\'' +
                ", giftNum='" + giftNum + '\'' +
                ", giftId='" + giftId + '\'' +
                ", toUsername='" + toUsername + '\'' +
                ", UserName='" + UserName + '\'' +
                ", roomType='" + roomType + '\'' +
                '}';
    }
}
