/*
 * Carries one private message between two users as read from JSON. @JsonField annotations bind
 * each snake_case key to a field, and plain getters and setters expose the fields without checks.
 * Sender and receiver each have their own avatar-decoration and lovers-avatar fields. The user_
 * and friend_ prefixes hold the two profiles' avatar, nickname and game level. meUserId is the
 * only field without a JSON key. There is no equals or hashCode override, so two instances compare
 * by identity.
 */
package com.dravibex.wolfclient.core.entity.friend;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * All fields are ints or Strings, so Java serialization covers the whole object with no custom
 * read or write methods.
 */
public class FriendMsgInfo implements Serializable {

    @JsonField("msg_type")
    private int msgType;
    /**
     * Message and sequence ids are held as Strings, while user ids are ints, so no numeric parsing
     * is applied to them.
     */
    @JsonField("msg_id")
    private String msgId;
    @JsonField("send_id")
    private int sendId;
    @JsonField("content")
    private String content;
    @JsonField("receive_id")
    private int receiveId;
    @JsonField("attach_name")
    private String attachName;
    @JsonField("attach_ext")
    private String attachExt;
    @JsonField("attach_dur")
    private int attachDur;
    @JsonField("send_dt")
    private String sendDt;
    @JsonField("seq_id")
    private String seqId;
    /**
     * Stored as a raw int. The setter does not restrict it to the listed states.
     */
    @JsonField("msg_state")
    private int msgState;// 消息状态（-1-已删除；0-成功；1-未读；2-拒绝接收；3-不是好友；）
    /**
     * An int, not a boolean. It is tracked apart from msgState, whose own codes also include an
     * unread value, so the two can disagree.
     */
    @JsonField("is_read")
    private int isRead;
    @JsonField("user_avatar")
    private String userAvatar;
    @JsonField("user_nickname")
    private String userNickname;
    /**
     * Game levels arrive as Strings, unlike the numeric decoration and lovers-avatar fields.
     */
    @JsonField("user_game_level")
    private String userGameLevel;

    @JsonField("friend_avatar")
    private String friendAvatar;
    @JsonField("friend_nickname")
    private String friendNickname;
    @JsonField("friend_game_level")
    private String friendGameLevel;
    /**
     * Decoration and lovers-avatar data come in send_ and receive_ groups keyed by message
     * direction. These are separate from the user_ and friend_ profile groups above.
     */
    @JsonField("send_avatar_decorate")
    private int sendAvatarDecorate;
    @JsonField("send_lovers_avatar_id")
    private int sendLoversAvatarId;
    @JsonField("send_lovers_avatar_gender")
    private int sendLoversAvatarGender;
    @JsonField("send_lovers_avatar_constellation")
    private int sendLoversAvatarConstellation;

    @JsonField("receive_avatar_decorate")
    private int receiveAvatarDecorate;
    @JsonField("receive_lovers_avatar_id")
    private int receiveLoversAvatarId;
    @JsonField("receive_lovers_avatar_gender")
    private int receiveLoversAvatarGender;
    @JsonField("receive_lovers_avatar_constellation")
    private int receiveLoversAvatarConstellation;

    @JsonField("friend_remark")
    private String friendRemark;
    @JsonField("friend_gender")
    private int friendGender;
    /**
     * Bound to the JSON key type, not content_type. Renaming the Java field leaves the binding
     * unchanged, but editing the annotation string changes which key fills it.
     */
    @JsonField("type")
    private int contentType;// 1视频邀请

    /**
     * Filled from little_game_id, so the field name and the key differ.
     */
    @JsonField("little_game_id")
    private int gameId;//游戏ID 1:拼手速 2:拼颜值 3:拼才艺 4:拼酒量

    private int meUserId;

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

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachExt() {
        return attachExt;
    }

    public void setAttachExt(String attachExt) {
        this.attachExt = attachExt;
    }

    public int getAttachDur() {
        return attachDur;
    }

    public void setAttachDur(int attachDur) {
        this.attachDur = attachDur;
    }

    public String getSendDt() {
        return sendDt;
    }

    public void setSendDt(String sendDt) {
        this.sendDt = sendDt;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserGameLevel() {
        return userGameLevel;
    }

    public void setUserGameLevel(String userGameLevel) {
        this.userGameLevel = userGameLevel;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public String getFriendGameLevel() {
        return friendGameLevel;
    }

    public void setFriendGameLevel(String friendGameLevel) {
        this.friendGameLevel = friendGameLevel;
    }

    public int getSendAvatarDecorate() {
        return sendAvatarDecorate;
    }

    public void setSendAvatarDecorate(int sendAvatarDecorate) {
        this.sendAvatarDecorate = sendAvatarDecorate;
    }

    public int getReceiveAvatarDecorate() {
        return receiveAvatarDecorate;
    }

    public void setReceiveAvatarDecorate(int receiveAvatarDecorate) {
        this.receiveAvatarDecorate = receiveAvatarDecorate;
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

    /**
     * Returns 0 until setMeUserId has been called, since the field has no initializer.
     */
    public int getMeUserId() {
        return meUserId;
    }

    public void setMeUserId(int meUserId) {
        this.meUserId = meUserId;
    }

    public int getSendLoversAvatarId() {
        return sendLoversAvatarId;
    }

    public void setSendLoversAvatarId(int sendLoversAvatarId) {
        this.sendLoversAvatarId = sendLoversAvatarId;
    }

    public int getSendLoversAvatarGender() {
        return sendLoversAvatarGender;
    }

    public void setSendLoversAvatarGender(int sendLoversAvatarGender) {
        this.sendLoversAvatarGender = sendLoversAvatarGender;
    }

    public int getSendLoversAvatarConstellation() {
        return sendLoversAvatarConstellation;
    }

    public void setSendLoversAvatarConstellation(int sendLoversAvatarConstellation) {
        this.sendLoversAvatarConstellation = sendLoversAvatarConstellation;
    }

    public int getReceiveLoversAvatarId() {
        return receiveLoversAvatarId;
    }

    public void setReceiveLoversAvatarId(int receiveLoversAvatarId) {
        this.receiveLoversAvatarId = receiveLoversAvatarId;
    }

    public int getReceiveLoversAvatarGender() {
        return receiveLoversAvatarGender;
    }

    public void setReceiveLoversAvatarGender(int receiveLoversAvatarGender) {
        this.receiveLoversAvatarGender = receiveLoversAvatarGender;
    }

    public int getReceiveLoversAvatarConstellation() {
        return receiveLoversAvatarConstellation;
    }

    public void setReceiveLoversAvatarConstellation(int receiveLoversAvatarConstellation) {
        this.receiveLoversAvatarConstellation = receiveLoversAvatarConstellation;
    }

    /**
     * Returns the value read from the JSON key type.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        // Prints all 31 fields in declaration order, meUserId included. A null String shows as
        // 'null' inside quotes, the same as the literal text null would.
        return "FriendMsgInfo{" +
                "msgType=" + msgType +
                ", msgId='" + msgId + '\'' +
                ", sendId=" + sendId +
                ", content='" + content + '\'' +
                ", receiveId=" + receiveId +
                ", attachName='" + attachName + '\'' +
                ", attachExt='" + attachExt + '\'' +
                ", attachDur=" + attachDur +
                ", sendDt='" + sendDt + '\'' +
                ", seqId='" + seqId + '\'' +
                ", msgState=" + msgState +
                ", isRead=" + isRead +
                ", userAvatar='" + userAvatar + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userGameLevel='" + userGameLevel + '\'' +
                ", friendAvatar='" + friendAvatar + '\'' +
                ", friendNickname='" + friendNickname + '\'' +
                ", friendGameLevel='" + friendGameLevel + '\'' +
                ", sendAvatarDecorate=" + sendAvatarDecorate +
                ", sendLoversAvatarId=" + sendLoversAvatarId +
                ", sendLoversAvatarGender=" + sendLoversAvatarGender +
                ", sendLoversAvatarConstellation=" + sendLoversAvatarConstellation +
                ", receiveAvatarDecorate=" + receiveAvatarDecorate +
                ", receiveLoversAvatarId=" + receiveLoversAvatarId +
                ", receiveLoversAvatarGender=" + receiveLoversAvatarGender +
                ", receiveLoversAvatarConstellation=" + receiveLoversAvatarConstellation +
                ", friendRemark='" + friendRemark + '\'' +
                ", friendGender=" + friendGender +
                ", contentType=" + contentType +
                ", gameId=" + gameId +
                ", meUserId=" + meUserId +
                '}';
    }
}
