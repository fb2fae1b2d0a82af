/*
 * Holds one invitation record as a mutable bean mirroring a table row: the sender's name, avatar
 * decoration and lovers-avatar values, the invited user, the text, two date strings, a state
 * value, the room it points to and the friend's display details. Nothing here checks or derives a
 * value; fields are only set and read.
 */
package com.dravibex.wolfclient.core.entity.friend;

import java.io.Serializable;

/**
 * A room or union invitation between friends (t_invite_msg_info).
 */
public class InviteMsgInfo implements Serializable {

    /**
     * The inviting user.
     */
    private int fromUid;
    private String fromName;
    private int fromAvatarDecorate;
    /**
     * The three fromLoversAvatar fields have no setter, so they hold a value only when code fills
     * the field directly, such as deserialization; otherwise they read 0.
     */
    private int fromLoversAvatarId;
    private int fromLoversAvatarGender;
    private int fromLoversAvatarConstellation;
    /**
     * The invited user.
     */
    private int userId;
    private String content;
    /**
     * Seconds since the epoch, as text.
     */
    private String inviteDt;
    /**
     * Kept as text like inviteDt; nothing here checks its format.
     */
    private String invalidDt;
    private int msgState;
    private int roomId;
    private String roomName;
    private String friendRemark;
    private String friendNickname;
    private String friendAvatar;
    private int friendGameLevel;

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getFromAvatarDecorate() {
        return fromAvatarDecorate;
    }

    public void setFromAvatarDecorate(int fromAvatarDecorate) {
        this.fromAvatarDecorate = fromAvatarDecorate;
    }

    public int getFromLoversAvatarId() {
        return fromLoversAvatarId;
    }

    public int getFromLoversAvatarGender() {
        return fromLoversAvatarGender;
    }

    public int getFromLoversAvatarConstellation() {
        return fromLoversAvatarConstellation;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw text, so comparing two values as strings misorders numbers of different
     * length, e.g. "99" sorts after "100"; parse before comparing, and expect null or empty input
     * to fail Long.parseLong.
     */
    public String getInviteDt() {
        return inviteDt;
    }

    public void setInviteDt(String inviteDt) {
        this.inviteDt = inviteDt;
    }

    public String getInvalidDt() {
        return invalidDt;
    }

    public void setInvalidDt(String invalidDt) {
        this.invalidDt = invalidDt;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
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

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public int getFriendGameLevel() {
        return friendGameLevel;
    }

    public void setFriendGameLevel(int friendGameLevel) {
        this.friendGameLevel = friendGameLevel;
    }
}
