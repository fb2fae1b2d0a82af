/*
 * Holds one chat-room list entry as a plain mutable bean. The entry can be a message sent or
 * received in a room, and it carries the sender's profile plus any dice, coin packet, gift or
 * operation details. Int constants name the send kinds (101–103), the receive kinds (201–220) and
 * the chatType categories. Setters store any int, and nothing here checks a value against those
 * constants. compareTo sorts entries by position alone. equals and hashCode identify an entry by
 * sender ids, type codes and text, so ordering and identity rest on different fields.
 */
package com.dravibex.wolfclient.core.entity.friend;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.entity.emotion.RankInfo;

import java.io.Serializable;

/**
 * Every field has a setter. Changing userId, sendUid, msgType, content type, chatType or
 * msgContent after the entry is placed in a hash-based set or map changes its hash code, and the
 * collection can then no longer find it.
 */
public class ChatRoomInfo implements Serializable, Comparable<ChatRoomInfo> {

    // 发送
    // 文本类型
    public static final int CHAT_ROOM_SEND_TYPE_TEXT = 101;
    // 骰子话术
    public static final int CHAT_ROOM_SEND_TYPE_DICE = 102;
    // 发送红包
    public static final int CHAT_ROOM_SEND_TYPE_PACKET = 103;


    // 接收
    // 接收文本类型话术
    public static final int CHAT_ROOM_RECEIVE_TYPE_TEXT = 201;
    // 接收骰子话术
    public static final int CHAT_ROOM_RECEIVE_TYPE_DICE = 202;
    // 接收红包消息
    public static final int CHAT_ROOM_RECEIVE_TYPE_PACKET = 203;
    // 禁言
    public static final int CHAT_ROOM_RECEIVE_TYPE_FORBID = 204;
    // 送礼信息
    public static final int CHAT_ROOM_RECEIVE_TYPE_GIFT = 205;
    // 加入房间
    public static final int CHAT_ROOM_RECEIVE_JOIN_ROOM = 206;
    // 离开房间
    public static final int CHAT_ROOM_RECEIVE_LEAVE_ROOM = 207;
    // 图片消息
    public static final int CHAT_ROOM_RECEIVE_PIC = 208;
    // 官方公告
    public static final int CHAT_ROOM_RECEIVE_OFFICE_NOTICE = 209;
    // 房间类型切换
    public static final int CHAT_ROOM_RECEIVE_SWITCH_ROOM_TYPE = 210;
    // 麦位锁定
    public static final int CHAT_ROOM_RECEIVE_SEAT_LOCK = 211;
    // 房间音乐播放
    public static final int CHAT_ROOM_RECEIVE_SEAT_MUSIC = 212;
    // 设置管理员
    public static final int CHAT_ROOM_RECEIVE_SET_MANAGER = 213;
    // 上下麦
    public static final int CHAT_ROOM_RECEIVE_SEAT_MIC = 214;
    // 踢出房间
    public static final int CHAT_ROOM_RECEIVE_KICK_ROOM = 215;
    // 全员禁言
    public static final int CHAT_ROOM_RECEIVE_FORBID_MSG = 216;
    // 设置黑名单
    public static final int CHAT_ROOM_RECEIVE_SET_BLACK = 217;
    // pk结果广播
    public static final int CHAT_ROOM_RECEIVE_PK_RESULT = 218;
    // 房间表情
    public static final int CHAT_ROOM_RECEIVE_EXPRESSION = 219;
    // 点亮消息
    public static final int CHAT_ROOM_RECEIVE_LIGHT_MSG = 220;


    // 聊天类型
    public static final int CHAT_ROOM_TYPE_NORMAL = 0;// 普通消息
    /**
     * These values 0–5 are a separate scale from the 1xx and 2xx message codes. The chatType field
     * starts at CHAT_ROOM_TYPE_NORMAL.
     */
    public static final int CHAT_ROOM_TYPE_SEND = 1;// 发送消息
    public static final int CHAT_ROOM_TYPE_RECEIVE = 2;// 接收消息
    public static final int CHAT_ROOM_TYPE_OTHER = 3;// 其他

    // 砸蛋中奖提醒
    public static final int ChAT_ROOM_TYPE_SMASHED = 4;// 砸蛋中奖提醒

    // 聊天类型
    public static final int CHAT_ROOM_TYPE_JOIN = 5;// 加入房间广播


    /**
     * Part of equals and hashCode. It is explicitly set to CHAT_ROOM_TYPE_NORMAL, which is 0, the
     * same value an int field would get without an initializer.
     */
    private int chatType = CHAT_ROOM_TYPE_NORMAL;
    /**
     * The only sort key used by compareTo. It takes no part in equals or hashCode, so two entries
     * at different positions can still be equal.
     */
    private int position;
    /**
     * The first term of hashCode and one of the six fields that equals compares.
     */
    private int userId;
    private int roomId;
    private String roomName;

    /**
     * Also compared by equals and hashed. It is kept apart from userId, and both must match for
     * two entries to be equal.
     */
    private int sendUid;
    private int receiverId;
    private String avatar;
    private int gender;
    private String nickname;
    private String remark;
    private int decAvatar;
    private int loversAvatarId;
    private int loversAvatarGender;
    private int loversAvatarConstellation;

    // 消息
    private String msgContent;
    /**
     * One of the equality fields. Entries with the same sender and text but different msgType
     * values are not equal.
     */
    private int msgType;
    private String sendDt;
    // 骰子点数
    private int diceOneNum;
    private int diceTwoNum;
    /**
     * Exposed as getContentType and setContentType without the m prefix, but toString prints it
     * under the label mContentType. It is part of equals and hashCode.
     */
    private int mContentType;

    // 金币红包
    private int packetCount;
    private int packetCoin;
    private String packetId;
    private String packetText;
    /**
     * Defaults to false. The getter is isPacketLook and the setter is setPacketLook, so
     * JavaBeans-style tools see a boolean property named packetLook.
     */
    private boolean isPacketLook = false;

    // 幸运礼物
    private String sn;
    private int time;
    private int giftId;//礼物ID
    private int giftNum;
    private String giftName;
    private int isVip;
    private int isManager;
    private String vipBg;
    private int sVip;
    private String sVipColor;
    private int roomType;// 0：声音；1：视频；2：语音
    /**
     * A nested object. toString prints it through its own toString, or as null when it is unset.
     */
    private RankInfo rankInfo;
    private String textColor;
    private int itemId;
    private String colorId;
    private int charm_level;//魅力等级
    private int charm_level_ex;//魅力等级是否隐藏, 0 不隐藏, 1 隐藏
    private int wealth_level;//财富等级
    private int wealth_level_ex;//财富等级是否隐藏, 0 不隐藏, 1 隐藏

    private int toUserId;//被操作者ID
    private String toUserNickName;//被操作者昵称
    private int toPosition;//被操作者位置

    private int opType;// 操作消息

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDecAvatar() {
        return decAvatar;
    }

    public void setDecAvatar(int decAvatar) {
        this.decAvatar = decAvatar;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getSendUid() {
        return sendUid;
    }

    public void setSendUid(int sendUid) {
        this.sendUid = sendUid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendDt() {
        return sendDt;
    }

    public void setSendDt(String sendDt) {
        this.sendDt = sendDt;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLoversAvatarId() {
        return loversAvatarId;
    }

    public void setLoversAvatarId(int loversAvatarId) {
        this.loversAvatarId = loversAvatarId;
    }

    public int getLoversAvatarGender() {
        return loversAvatarGender;
    }

    public void setLoversAvatarGender(int loversAvatarGender) {
        this.loversAvatarGender = loversAvatarGender;
    }

    public int getLoversAvatarConstellation() {
        return loversAvatarConstellation;
    }

    public void setLoversAvatarConstellation(int loversAvatarConstellation) {
        this.loversAvatarConstellation = loversAvatarConstellation;
    }

    public int getDiceOneNum() {
        return diceOneNum;
    }

    public void setDiceOneNum(int diceOneNum) {
        this.diceOneNum = diceOneNum;
    }

    public int getDiceTwoNum() {
        return diceTwoNum;
    }

    public void setDiceTwoNum(int diceTwoNum) {
        this.diceTwoNum = diceTwoNum;
    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public int getPacketCoin() {
        return packetCoin;
    }

    public void setPacketCoin(int packetCoin) {
        this.packetCoin = packetCoin;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketText() {
        return packetText;
    }

    public void setPacketText(String packetText) {
        this.packetText = packetText;
    }

    public boolean isPacketLook() {
        return isPacketLook;
    }

    public void setPacketLook(boolean packetLook) {
        isPacketLook = packetLook;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getVipBg() {
        return vipBg;
    }

    public void setVipBg(String vipBg) {
        this.vipBg = vipBg;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * The lower-case s after get and set follows the field name sVip. The same pattern applies to
     * getsVipColor and setsVipColor.
     */
    public int getsVip() {
        return sVip;
    }

    public void setsVip(int sVip) {
        this.sVip = sVip;
    }

    public String getsVipColor() {
        return sVipColor;
    }

    public void setsVipColor(String sVipColor) {
        this.sVipColor = sVipColor;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public RankInfo getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(RankInfo rankInfo) {
        this.rankInfo = rankInfo;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(int charm_level) {
        this.charm_level = charm_level;
    }

    public int getCharm_level_ex() {
        return charm_level_ex;
    }

    public void setCharm_level_ex(int charm_level_ex) {
        this.charm_level_ex = charm_level_ex;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public int getWealth_level_ex() {
        return wealth_level_ex;
    }

    public void setWealth_level_ex(int wealth_level_ex) {
        this.wealth_level_ex = wealth_level_ex;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public int getToPosition() {
        return toPosition;
    }

    public void setToPosition(int toPosition) {
        this.toPosition = toPosition;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    @Override
    public String toString() {
        // Lists every field. String values are wrapped in single quotes, and a null String prints
        // as 'null', so an unset value and the literal text null look the same in the output.
        return "ChatRoomInfo{" +
                "chatType=" + chatType +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", userId=" + userId +
                ", sendUid=" + sendUid +
                ", receiverId=" + receiverId +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", nickname='" + nickname + '\'' +
                ", remark='" + remark + '\'' +
                ", decAvatar=" + decAvatar +
                ", loversAvatarId=" + loversAvatarId +
                ", loversAvatarGender=" + loversAvatarGender +
                ", loversAvatarConstellation=" + loversAvatarConstellation +
                ", msgContent='" + msgContent + '\'' +
                ", msgType=" + msgType +
                ", sendDt='" + sendDt + '\'' +
                ", position=" + position +
                ", diceOneNum=" + diceOneNum +
                ", diceTwoNum=" + diceTwoNum +
                ", mContentType=" + mContentType +
                ", packetCount=" + packetCount +
                ", packetCoin=" + packetCoin +
                ", packetId='" + packetId + '\'' +
                ", packetText='" + packetText + '\'' +
                ", isPacketLook=" + isPacketLook +
                ", sn='" + sn + '\'' +
                ", time=" + time +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                ", giftName='" + giftName + '\'' +
                ", isVip=" + isVip +
                ", isManager=" + isManager +
                ", vipBg='" + vipBg + '\'' +
                ", sVip=" + sVip +
                ", sVipColor='" + sVipColor + '\'' +
                ", roomType=" + roomType +
                ", rankInfo=" + rankInfo +
                ", textColor='" + textColor + '\'' +
                ", itemId=" + itemId +
                ", colorId='" + colorId + '\'' +
                ", charm_level=" + charm_level +
                ", charm_level_ex=" + charm_level_ex +
                ", wealth_level=" + wealth_level +
                ", wealth_level_ex=" + wealth_level_ex +
                ", toUserId=" + toUserId +
                ", toUserNickName='" + toUserNickName + '\'' +
                ", toPosition=" + toPosition +
                ", opType=" + opType +
                '}';
    }

    @Override
    public int compareTo(@NonNull ChatRoomInfo chatRoomInfo) {
        // Uses explicit comparisons instead of subtraction, which keeps the sign right for every
        // pair. With positions Integer.MIN_VALUE and 1, subtraction would wrap to a positive
        // number, while this returns -1. Positions 3 and 7 give -1, 7 and 3 give 1, and equal
        // positions give 0. Sorted collections that use this ordering, such as TreeSet, treat
        // entries with the same position as duplicates even when equals returns false.
        if (this.getPosition() > chatRoomInfo.getPosition()) {
            return 1;
        } else if (this.getPosition() < chatRoomInfo.getPosition()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument, or an object of another class, falls through to Object.equals. That
        // returns false in both cases, because such an obj cannot be this object.
        if (obj instanceof ChatRoomInfo) {
            ChatRoomInfo roomInfo = (ChatRoomInfo) obj;
            // Compares six fields: userId, msgType, content type, chatType, msgContent and
            // sendUid. Position, time, room, gift and profile fields are ignored. For example, two
            // entries from user 5 with text "hi" and identical codes are equal even when their
            // positions and timestamps differ. msgContent is compared null-safely: two nulls count
            // as equal, and one null against a value counts as unequal.
            return this.userId == roomInfo.getUserId() &&
                    this.msgType == roomInfo.getMsgType() &&
                    this.mContentType == roomInfo.getContentType() &&
                    this.chatType == roomInfo.getChatType() &&
                    (this.msgContent == null ? roomInfo.getMsgContent() == null
                            : this.msgContent.equals(roomInfo.getMsgContent())) &&
                    this.sendUid == roomInfo.getSendUid();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal entries always share a hash.
        // For example, userId 1 with every other int 0 and msgContent null gives 31^5 = 28629151.
        // With larger values the multiply-add chain can overflow and wrap, which still yields a
        // usable hash.
        int result = userId;
        result = 31 * result + msgType;
        result = 31 * result + mContentType;
        result = 31 * result + chatType;
        // A null msgContent contributes 0. This matches equals, which treats two null texts as
        // equal.
        result = 31 * result + (msgContent == null ? 0 : msgContent.hashCode());
        result = 31 * result + sendUid;
        return result;
    }
}
