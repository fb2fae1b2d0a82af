/*
 * Holds one entry of a private-message list: the sender's id, avatar, nickname and level, the
 * current user's id, the message type, id, content, state and send time, an unread count, and
 * decoration, gender and remark data for the friend. None of its fields carries a @JsonField
 * annotation, so its keys are simply the Java field names, including the snake_case send_dt and
 * msg_mode. Instances only store and return values, and toString prints all of them.
 */
package com.dravibex.wolfclient.core.entity.friend;

import java.io.Serializable;

/**
 * A Serializable bean whose getters and setters read and write the fields directly, with no
 * checks. Ints default to 0 and strings to null.
 */
public class MessageListInfo implements Serializable {
    /**
     * sendUserId and meUserId are separate fields, so one entry records both the sender and the
     * logged-in player. Comparing the two tells a caller whether the current user wrote the
     * message, though nothing in this class makes that comparison.
     */
    private int sendUserId;
    /**
     * 当前登录玩家id
     */
    private int meUserId;

    private String sendAvatar;

    private String sendNickname;

    /**
     * The sender's game level is stored as a String rather than an int, so callers must parse it
     * before doing any numeric comparison.
     */
    private String sendGameLevel;
    private int msgType;// 消息类型
    private String msgId;// 此条私信的id
    private String content;
    /**
     * The send time is a long, while insertDt further down is a String. The two timestamps
     * therefore need different handling when they are sorted or formatted.
     */
    private long send_dt;
    private int msgState;
    /**
     * The unread count is stored as given; no code here keeps it consistent with msgState or
     * resets it when messages are read.
     */
    private int unreadNum;

    /**
     * mode 状态
     */
    private int msg_mode;

    /**
     * 第一条消息发出时间
     */
    private String insertDt;

    /**
     * 朋友的头像个性化饰品id
     */
    private int friendAvatarDecorate;

    /**
     * 朋友的情侣实例化id
     */
    private int friendLoversAvatarId;
    /**
     * 朋友的情侣实例化性别
     */
    private int friendLoversAvatarGender;
    /**
     * 朋友的情侣实例化星座
     */
    private int friendLoversAvatarConstellation;

    /**
     * 好友备注
     */
    private String friendRemark;
    /**
     * 好友性别
     */
    private int friendGender;


    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getMeUserId() {
        return meUserId;
    }

    public void setMeUserId(int meUserId) {
        this.meUserId = meUserId;
    }


    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendNickname() {
        return sendNickname;
    }

    public void setSendNickname(String sendNickname) {
        this.sendNickname = sendNickname;
    }

    public String getSendGameLevel() {
        return sendGameLevel;
    }

    public void setSendGameLevel(String sendGameLevel) {
        this.sendGameLevel = sendGameLevel;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessor keeps the field's underscore form, getSend_dt rather than getSendDt. Any code
     * that looks properties up by name sees send_dt.
     */
    public long getSend_dt() {
        return send_dt;
    }

    public void setSend_dt(long send_dt) {
        this.send_dt = send_dt;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    /**
     * Same underscore naming as send_dt: the property is msg_mode, exposed through getMsg_mode and
     * setMsg_mode.
     */
    public int getMsg_mode() {
        return msg_mode;
    }

    public void setMsg_mode(int msg_mode) {
        this.msg_mode = msg_mode;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public int getFriendAvatarDecorate() {
        return friendAvatarDecorate;
    }

    public void setFriendAvatarDecorate(int friendAvatarDecorate) {
        this.friendAvatarDecorate = friendAvatarDecorate;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public int getFriendGender() {
        return friendGender;
    }

    public void setFriendGender(int friendGender) {
        this.friendGender = friendGender;
    }

    public int getFriendLoversAvatarId() {
        return friendLoversAvatarId;
    }

    public void setFriendLoversAvatarId(int friendLoversAvatarId) {
        this.friendLoversAvatarId = friendLoversAvatarId;
    }

    public int getFriendLoversAvatarGender() {
        return friendLoversAvatarGender;
    }

    public void setFriendLoversAvatarGender(int friendLoversAvatarGender) {
        this.friendLoversAvatarGender = friendLoversAvatarGender;
    }

    public int getFriendLoversAvatarConstellation() {
        return friendLoversAvatarConstellation;
    }

    public void setFriendLoversAvatarConstellation(int friendLoversAvatarConstellation) {
        this.friendLoversAvatarConstellation = friendLoversAvatarConstellation;
    }

    /**
     * Lists all nineteen fields, with the three friendLovers values printed before friendRemark
     * and friendGender. This order matches the field declarations, not the getter order. Each
     * string is single-quoted, and a null one prints as null.
     */
    @Override
    public String toString() {
        return "MessageListInfo{" +
                "sendUserId=" + sendUserId +
                ", meUserId=" + meUserId +
                ", sendAvatar='" + sendAvatar + '\'' +
                ", sendNickname='" + sendNickname + '\'' +
                ", sendGameLevel='" + sendGameLevel + '\'' +
                ", msgType=" + msgType +
                ", msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", send_dt=" + send_dt +
                ", msgState=" + msgState +
                ", unreadNum=" + unreadNum +
                ", msg_mode=" + msg_mode +
                ", insertDt='" + insertDt + '\'' +
                ", friendAvatarDecorate=" + friendAvatarDecorate +
                ", friendLoversAvatarId=" + friendLoversAvatarId +
                ", friendLoversAvatarGender=" + friendLoversAvatarGender +
                ", friendLoversAvatarConstellation=" + friendLoversAvatarConstellation +
                ", friendRemark='" + friendRemark + '\'' +
                ", friendGender=" + friendGender +
                '}';
    }
}
