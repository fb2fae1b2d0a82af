/*
 * Holds one interaction notice as plain serializable data, with each field bound to a JSON key
 * through @JsonField. The outer object carries the message header: type, sender and receiver ids,
 * send time as text, read flag and notice type. It may also hold a TalkInfo payload, a MoodInfo
 * payload, or neither, since nothing here requires either to be set. Beyond plain getters and
 * setters, the only logic is in TalkInfo.setTalkMsgContent, which passes its input through
 * TopicUtils.parseLeaveWord before storing it.
 */
package com.dravibex.wolfclient.core.entity.Message;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.wolfclient.util.TopicUtils;

import java.io.Serializable;

/** 动态互动消息
 */

public class InteractInfo implements Serializable {
    private int msgId;
    @JsonField("msg_type")
    private int msgType;
    @JsonField("content")
    private String content; //系统内容
    @JsonField("send_id")
    private int sendId;
    @JsonField("receive_id")
    private int receiveId;
    /**
     * The send time stays the raw string it was given; nothing here parses or validates it, so any
     * date comparison must parse it first.
     */
    @JsonField("send_dt")
    private String sendDt;
    /**
     * An int flag rather than a boolean, holding whatever value the source holds; the setter does
     * no range check, and an unset field reads as 0.
     */
    @JsonField("is_read")
    private int isRead;
    @JsonField("notice_type")
    private int noticeType;
    /**
     * Either payload may be null, and nothing stops both from being set at once, so callers should
     * null-check before reading a payload's fields.
     */
    @JsonField("talk_info")
    private TalkInfo talkInfo;
    @JsonField("mood_info")
    private MoodInfo moodInfo;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSendId
            () {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public String getSendDt() {
        return sendDt;
    }

    public void setSendDt(String sendDt) {
        this.sendDt = sendDt;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public TalkInfo getTalkInfo() {
        return talkInfo;
    }

    public void setTalkInfo(TalkInfo talkInfo) {
        this.talkInfo = talkInfo;
    }

    public MoodInfo getMoodInfo() {
        return moodInfo;
    }

    public void setMoodInfo(MoodInfo moodInfo) {
        this.moodInfo = moodInfo;
    }

    /**
     * String fields are wrapped in single quotes and the payloads print through their own
     * toString, so a missing payload appears as talkInfo=null or moodInfo=null instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "InteractInfo{" +
                "msgId=" + msgId +
                ", msgType=" + msgType +
                ", content='" + content + '\'' +
                ", sendId=" + sendId +
                ", receiveId=" + receiveId +
                ", sendDt='" + sendDt + '\'' +
                ", isRead=" + isRead +
                ", noticeType=" + noticeType +
                ", talkInfo=" + talkInfo +
                ", moodInfo=" + moodInfo +
                '}';
    }

    /**
     * 说说互动消息
     */
    public static class TalkInfo implements Serializable {
        /**
         * Fields of the talk payload, each read from its own JSON key; the int ids default to 0
         * and the strings to null when never set.
         */
        @JsonField("talk_id")
        private int talkId;
        @JsonField("level_id")
        private int levelId;
        @JsonField("order_id")
        private int orderId;
        @JsonField("talk_photo_pic") //用户头像
        private String talkPhotoPic;
        @JsonField("talk_msg_content")
        private String talkMsgContent;
        @JsonField("talk_user_nick")
        private String talkUserNick;
        @JsonField("talk_user_id")
        private int talkUserId;

        public int getTalkId() {
            return talkId;
        }

        public void setTalkId(int talkId) {
            this.talkId = talkId;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getTalkPhotoPic() {
            return talkPhotoPic;
        }

        public void setTalkPhotoPic(String talkPhotoPic) {
            this.talkPhotoPic = talkPhotoPic;
        }

        public String getTalkMsgContent() {
            return talkMsgContent;
        }

        /**
         * The stored value is the converted text, not the input, so getTalkMsgContent returns the
         * converted form, and passing that result back into this setter runs the conversion a
         * second time.
         */
        public void setTalkMsgContent(String talkMsgContent) {
            this.talkMsgContent = TopicUtils.parseLeaveWord(talkMsgContent);
        }

        public String getTalkUserNick() {
            return talkUserNick;
        }

        public void setTalkUserNick(String talkUserNick) {
            this.talkUserNick = talkUserNick;
        }

        public int getTalkUserId() {
            return talkUserId;
        }

        public void setTalkUserId(int talkUserId) {
            this.talkUserId = talkUserId;
        }

        /**
         * Prints talkMsgContent as stored, which means after the parseLeaveWord conversion, not as
         * it first arrived.
         */
        @Override
        public String toString() {
            return "TalkInfo{" +
                    "talkId=" + talkId +
                    ", levelId=" + levelId +
                    ", orderId=" + orderId +
                    ", talkPhotoPic='" + talkPhotoPic + '\'' +
                    ", talkMsgContent='" + talkMsgContent + '\'' +
                    ", talkUserNick='" + talkUserNick + '\'' +
                    ", talkUserId=" + talkUserId +
                    '}';
        }
    }

    /**
     * Like TalkInfo, this nested class implements Serializable, but unlike it, its setters store every
     * value unchanged. That includes the message content, which gets no parseLeaveWord step.
     */
    public static class MoodInfo implements Serializable  {
        @JsonField("mood_id")
        private int moodId;
        @JsonField("mood_user_id")
        private int moodUserId;
        @JsonField("mood_photo_pic")
        private String moodPhotoPic;
        @JsonField("mood_msg_content")
        private String moodMsgContent;
        @JsonField("mood_user_nick")
        private String moodUserNick;

        public int getMoodId() {
            return moodId;
        }

        public void setMoodId(int moodId) {
            this.moodId = moodId;
        }

        public int getMoodUserId() {
            return moodUserId;
        }

        public void setMoodUserId(int moodUserId) {
            this.moodUserId = moodUserId;
        }

        public String getMoodPhotoPic() {
            return moodPhotoPic;
        }

        public void setMoodPhotoPic(String moodPhotoPic) {
            this.moodPhotoPic = moodPhotoPic;
        }

        public String getMoodMsgContent() {
            return moodMsgContent;
        }

        /**
         * The value is kept exactly as passed, so getMoodMsgContent returns the same reference
         * that was handed in.
         */
        public void setMoodMsgContent(String moodMsgContent) {
            this.moodMsgContent = moodMsgContent;
        }

        public String getMoodUserNick() {
            return moodUserNick;
        }

        public void setMoodUserNick(String moodUserNick) {
            this.moodUserNick = moodUserNick;
        }

        @Override
        public String toString() {
            // Same layout as TalkInfo.toString: strings are single-quoted and a null string prints
            // as the word null inside the quotes.
            return "MoodInfo{" +
                    "moodId=" + moodId +
                    ", moodUserId=" + moodUserId +
                    ", moodPhotoPic='" + moodPhotoPic + '\'' +
                    ", moodMsgContent='" + moodMsgContent + '\'' +
                    ", moodUserNick='" + moodUserNick + '\'' +
                    '}';
        }
    }
}
