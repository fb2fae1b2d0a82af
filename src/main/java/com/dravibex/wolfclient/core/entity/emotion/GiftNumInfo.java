/*
 * Records how many of one gift a sender has given a receiver, together with a display avatar, a
 * nickname and a time value. addGiftNum adds to the running count. equals and hashCode look only
 * at sender, receiver and gift id, so a hash set or map treats two records that differ only in
 * count, time or display fields as one entry. No field carries a JsonField mapping.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

/** 礼物数量
 */
public class GiftNumInfo implements Serializable {
    private int sendUid;//赠送人id
    private int receiverId;//接收人id
    private String avatar;
    private String nickname;
    private int giftId;//礼物id
    private int giftNum;//礼物数量
    private long time;//添加的时间

    public int getSendUid() {
        return sendUid;
    }

    public void setSendUid(int sendUid) {
        this.sendUid = sendUid;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Adds num to the count without bounds checks. A negative num lowers it, and int overflow
     * wraps around.
     */
    public void addGiftNum(int num) {
        giftNum += num;
    }

    @Override
    public String toString() {
        return "GiftNumInfo{" +
                "sendUid=" + sendUid +
                ", receiverId=" + receiverId +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                ", time=" + time +
                '}';
    }

    /**
     * Two records match when sender id, receiver id and gift id all match, whatever their count,
     * time, avatar or nickname.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GiftNumInfo) {
            GiftNumInfo giftNumInfo = (GiftNumInfo) obj;
            if (giftNumInfo.getSendUid() == sendUid && giftNumInfo.getReceiverId() == receiverId && giftNumInfo.getGiftId() == giftId) {
                return true;
            }
        }

        // Falls back to identity when the ids differ or obj is another type.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Combines the same three ids that equals compares, so equal records always share a hash.
        // For example, sendUid 1, receiverId 2 and giftId 3 give 31 * 33 + 3 = 1026. int overflow
        // wraps but keeps this rule.
        return 31 * (31 * sendUid + receiverId) + giftId;
    }
}
