/*
 * A holder for one conversation's newest message, set and read field by field with no JSON
 * mapping. Its equals and hashCode look only at userId, so indexOf, contains or remove on a list,
 * given a probe with just userId set, find the stored row, and a HashSet keeps one entry per
 * userId. Rows of different signed-in users with the same userId therefore count as equal, and
 * userId must not change while the object sits in a hash-based set or map.
 */
package com.dravibex.wolfclient.core.entity.Message;

import java.io.Serializable;

/**
 * The newest message of one conversation, as the message list shows it (t_last_message).
 */
public class LastMessageInfo implements Serializable {

    /**
     * The other party, or a fixed id for the system rows.
     */
    private int userId;
    /**
     * The signed-in user the row belongs to.
     */
    private int currentUserId;
    private int msgType;
    private String nickname;
    private String avatar;
    private String content;
    private String sendDt;
    private int msgState;
    private int unreadNum;
    private int chatType;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendDt() {
        return sendDt;
    }

    public void setSendDt(String sendDt) {
        this.sendDt = sendDt;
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

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Two entries are the same when their userId matches; lists find and
     * remove entries by a probe that carries only that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof means a subclass never equals a LastMessageInfo, which
        // keeps equality symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LastMessageInfo other = (LastMessageInfo) o;
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        // Returning userId itself keeps hashCode consistent with equals: equal rows share the id
        // and so the hash; for example, userId 42 hashes to 42.
        return userId;
    }
}
