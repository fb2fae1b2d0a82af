/*
 * Holds one message posted under a talk topic, with each field tied by its annotation to a JSON
 * key, plus nested types for the message's pictures, inline comments and the poster's decoration.
 * Almost every member is a plain accessor that stores or returns the reference it is given. The
 * logic sits in four places. equals and hashCode identify a message by five ids only. getPhotoPic
 * and getPhotoPicS flatten the picture entries into string lists. getDecorateInfo copies the
 * nested Decorate, LoversAvatar, LoversIconic and ToUser values into a separate DecorateInfo,
 * filling zeros or empty strings where lover parts are absent.
 */
package com.dravibex.wolfclient.core.entity.word;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 留言
 */
public class LeaveMessageInfo implements Serializable {
    /**
     * talkId, levelId, msgId, userId and orderId together are the identity used by equals and
     * hashCode. A change to any of them through a setter changes the hash, so they should not be
     * changed while the instance sits in a hash-based set or map.
     */
    @JsonField("talk_id")
    private int talkId;//话题ID
    @JsonField("msg_id")
    private int msgId;//消息ID
    @JsonField("level_id")
    private int levelId;//消息层级ID
    @JsonField("user_id")
    private int userId;//消息用户ID
    @JsonField("user_nick")
    private String userNickName;//消息用户昵称
    @JsonField("to_user_id")
    private int toUserId;//@用户ID
    @JsonField("to_user_nick")
    private String toUserNickName;//@用户昵称
    @JsonField("msg_text")
    private String msgText;//消息内容
    /**
     * An int holds at most 2147483647, so a timestamp in seconds fits here but a count of
     * milliseconds does not.
     */
    @JsonField("order_id")
    private int orderId;//排序，建议时间戳
    @JsonField("share_ct")
    private int shareCt;//分享次数
    @JsonField("praise_ct")
    private int praiseCt;//赞次数
    @JsonField("comment_ct")
    private int commentCt;//评论数
    /**
     * This and the other 0/1 flags (msgTop, isPraise, isLook, sVip) stay ints exactly as received.
     * Nothing in this class turns them into booleans or rejects other values.
     */
    @JsonField("is_valid")
    private int isValid;//是否有效 （0：否 1：是）
    @JsonField("msg_top")
    private int msgTop;//消息置顶 （0：否 1：是）
    @JsonField("visible_mode")
    private int visibleMode;//可见模式 （0：仅自己 1：所有人 2：好友可见）
    @JsonField("address")
    private String address;//地址
    /**
     * Kept as received text. Nothing here parses it or orders messages by it.
     */
    @JsonField("insert_dt")
    private String insertDt;//添加时间
    @JsonField("gender")
    private int gender;//（1男 2女）
    @JsonField("sign")
    private String sign;//个人签名
    @JsonField("vip_level")
    private int vipLevel;//VIP等级
    @JsonField("vip_color")
    private String vipColor;//VIP颜色
    @JsonField("s_vip")
    private int sVip;//超级VIP标识（0：不是超级会员  1：是超级会员）
    @JsonField("svip_color")
    private String sVipColor;//SVIP颜色
    @JsonField("avatar")
    private String avatar;//头像地址
    /**
     * May be null when no pictures were set. getPhotoPic and getPhotoPicS treat null as an empty
     * gallery.
     */
    @JsonField("photo_info")
    private List<MessagePhotoInfo> photoInfoList;//留言图片集合
    @JsonField("room_type")
    private int roomType;//房间游戏类型ID（当房间ID大于0时有效，若在狼人房间，便是狼人房间类型）
    @JsonField("room_id")
    private int roomId;//房间ID
    @JsonField("is_praise")
    private int isPraise;//我是否已点赞（0：否 1：是）
    @JsonField("is_attention")
    private int isAttention;//是否已关注
    /**
     * Stored independently of commentInfoList. Nothing here checks that the list size agrees with
     * this count.
     */
    @JsonField("sub_message_count")
    private int subMessageCount;//评论数量（小于3条时，表示全部）
    /**
     * CommentInfo does not override equals, and this list is not part of this class's equals, so
     * two messages with different comments can still compare equal.
     */
    @JsonField("sub_message_info")
    private List<CommentInfo> commentInfoList;//评论数组
    /**
     * May be null. getDecorateInfo checks for that before reading any nested value.
     */
    @JsonField("decorate")
    private Decorate decorate;//装饰信息
    @JsonField("look_ct")
    private int lookCt;//浏览数
    @JsonField("is_look")
    private int isLook;//是否已浏览（0：未浏览 1：已浏览）


    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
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

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getShareCt() {
        return shareCt;
    }

    public void setShareCt(int shareCt) {
        this.shareCt = shareCt;
    }

    public int getPraiseCt() {
        return praiseCt;
    }

    public void setPraiseCt(int praiseCt) {
        this.praiseCt = praiseCt;
    }

    public int getCommentCt() {
        return commentCt;
    }

    public void setCommentCt(int commentCt) {
        this.commentCt = commentCt;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getMsgTop() {
        return msgTop;
    }

    public void setMsgTop(int msgTop) {
        this.msgTop = msgTop;
    }

    public int getVisibleMode() {
        return visibleMode;
    }

    public void setVisibleMode(int visibleMode) {
        this.visibleMode = visibleMode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipColor() {
        return vipColor;
    }

    public void setVipColor(String vipColor) {
        this.vipColor = vipColor;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * message and what getPhotoPic and getPhotoPicS return.
     */
    public List<MessagePhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    /**
     * Keeps the caller's list reference without copying it. Passing null is allowed and yields
     * empty lists from the photo getters.
     */
    public void setPhotoInfoList(List<MessagePhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getSubMessageCount() {
        return subMessageCount;
    }

    public void setSubMessageCount(int subMessageCount) {
        this.subMessageCount = subMessageCount;
    }

    /**
     * Returns the live list reference; it may be null.
     */
    public List<CommentInfo> getCommentInfoList() {
        return commentInfoList;
    }

    public void setCommentInfoList(List<CommentInfo> commentInfoList) {
        this.commentInfoList = commentInfoList;
    }

    /**
     * May return null; callers must check before reaching the lover fields.
     */
    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    public int getLookCt() {
        return lookCt;
    }

    public void setLookCt(int lookCt) {
        this.lookCt = lookCt;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    /**
     * Two messages are equal when talkId, levelId, msgId, userId and orderId all match. Text,
     * counters, pictures and decoration are ignored, so a re-fetched copy with a new praiseCt
     * still equals the old one. Subclass instances pass the instanceof test too.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LeaveMessageInfo) {
            LeaveMessageInfo wordInfo = (LeaveMessageInfo) obj;
            return this.talkId == wordInfo.getTalkId() && this.getLevelId() == wordInfo.getLevelId() && this.getMsgId() == wordInfo.getMsgId() && this.userId == wordInfo.getUserId()
                    && this.orderId == wordInfo.getOrderId();
        }
        // Reached only when obj is null or not a LeaveMessageInfo. Object.equals compares
        // references, and such an obj can never be this, so the result here is always false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Folds the same five ids used by equals, in the order talkId, levelId, msgId, userId,
        // orderId. For example 1, 2, 3, 4, 5 gives 1, then 33, 1026, 31810 and finally 986115.
        // Large ids wrap around silently in int arithmetic, which still keeps the result
        // consistent with equals.
        int result = talkId;
        result = 31 * result + levelId;
        result = 31 * result + msgId;
        result = 31 * result + userId;
        result = 31 * result + orderId;
        return result;
    }

    @Override
    public String toString() {
        // Lists every field. Null strings print as 'null' inside quotes. The lists and decorate
        // print through their own toString, so the nested picture, comment and decoration values
        // appear in full.
        return "LeaveMessageInfo{" +
                "talkId=" + talkId +
                ", msgId=" + msgId +
                ", levelId=" + levelId +
                ", userId=" + userId +
                ", userNickName='" + userNickName + '\'' +
                ", toUserId=" + toUserId +
                ", toUserNickName='" + toUserNickName + '\'' +
                ", msgText='" + msgText + '\'' +
                ", orderId=" + orderId +
                ", shareCt=" + shareCt +
                ", praiseCt=" + praiseCt +
                ", commentCt=" + commentCt +
                ", isValid=" + isValid +
                ", msgTop=" + msgTop +
                ", visibleMode=" + visibleMode +
                ", address='" + address + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", gender=" + gender +
                ", sign='" + sign + '\'' +
                ", vipLevel=" + vipLevel +
                ", vipColor='" + vipColor + '\'' +
                ", sVip=" + sVip +
                ", sVipColor='" + sVipColor + '\'' +
                ", avatar='" + avatar + '\'' +
                ", photoInfoList=" + photoInfoList +
                ", roomType=" + roomType +
                ", roomId=" + roomId +
                ", isPraise=" + isPraise +
                ", isAttention=" + isAttention +
                ", subMessageCount=" + subMessageCount +
                ", commentInfoList=" + commentInfoList +
                ", decorate=" + decorate +
                ", lookCt=" + lookCt +
                ", isLook=" + isLook +
                '}';
    }

    /**
     * 留言图片
     */
    public static class MessagePhotoInfo implements Serializable {
        /**
         * Each picture entry carries two strings. The outer getPhotoPic reads the first and
         * getPhotoPicS reads the second, so both lists line up index by index.
         */
        @JsonField("photo_pic")
        private String photoPic;//留言图片
        @JsonField("photo_pic_s")
        private String photoPicS;//留言图片_s

        public String getPhotoPic() {
            return photoPic;
        }

        public void setPhotoPic(String photoPic) {
            this.photoPic = photoPic;
        }

        public String getPhotoPicS() {
            return photoPicS;
        }

        public void setPhotoPicS(String photoPicS) {
            this.photoPicS = photoPicS;
        }

        /**
         * Used when the outer toString prints photoInfoList.
         */
        @Override
        public String toString() {
            return "MessagePhotoInfo{" +
                    "photoPic='" + photoPic + '\'' +
                    ", photoPicS='" + photoPicS + '\'' +
                    '}';
        }
    }


    /**
     * 评论
     */
    public static class CommentInfo implements Serializable {
        /**
         * Repeats a subset of the outer message's keys under the same JSON names, but its nickname
         * accessors are spelled getUserNickname and getToUserNickname. It has no equals or
         * hashCode, so comments compare by identity.
         */
        @JsonField("talk_id")
        private int talkId;//话题ID
        @JsonField("msg_id")
        private int msgId;//消息ID
        @JsonField("level_id")
        private int levelId;//消息层级ID
        /**
         * Same int range rule as the outer orderId: seconds fit, milliseconds overflow.
         */
        @JsonField("order_id")
        private int orderId;//排序，建议时间戳
        @JsonField("user_id")
        private int userId;//消息用户ID
        @JsonField("user_nick")
        private String userNickname;//消息用户昵称
        @JsonField("to_user_id")
        private int toUserId;//@用户ID
        @JsonField("to_user_nick")
        private String toUserNickname;//@用户昵称
        @JsonField("msg_text")
        private String msgText;//消息内容
        @JsonField("share_ct")
        private int shareCt;//分享次数
        @JsonField("praise_ct")
        private int praiseCt;//赞次数
        @JsonField("comment_ct")
        private int commentCt;//评论数
        @JsonField("is_valid")
        private int isValid;//是否有效 （0：否 1：是）
        @JsonField("msg_top")
        private int msgTop;//消息置顶 （0：否 1：是）
        @JsonField("visible_mode")
        private int visibleMode;//可见模式 （0：仅自己 1：所有人 2：好友可见）
        @JsonField("address")
        private String address;//地址
        @JsonField("insert_dt")
        private String insertDt;//添加时间


        public int getTalkId() {
            return talkId;
        }

        public void setTalkId(int talkId) {
            this.talkId = talkId;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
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

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserNickname() {
            return toUserNickname;
        }

        public void setToUserNickname(String toUserNickname) {
            this.toUserNickname = toUserNickname;
        }

        public String getMsgText() {
            return msgText;
        }

        public void setMsgText(String msgText) {
            this.msgText = msgText;
        }

        public int getShareCt() {
            return shareCt;
        }

        public void setShareCt(int shareCt) {
            this.shareCt = shareCt;
        }

        public int getPraiseCt() {
            return praiseCt;
        }

        public void setPraiseCt(int praiseCt) {
            this.praiseCt = praiseCt;
        }

        public int getCommentCt() {
            return commentCt;
        }

        public void setCommentCt(int commentCt) {
            this.commentCt = commentCt;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public int getMsgTop() {
            return msgTop;
        }

        public void setMsgTop(int msgTop) {
            this.msgTop = msgTop;
        }

        public int getVisibleMode() {
            return visibleMode;
        }

        public void setVisibleMode(int visibleMode) {
            this.visibleMode = visibleMode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        /**
         * Printed once for each element when the outer toString prints commentInfoList.
         */
        @Override
        public String toString() {
            return "CommentInfo{" +
                    "talkId=" + talkId +
                    ", msgId=" + msgId +
                    ", levelId=" + levelId +
                    ", orderId=" + orderId +
                    ", userId=" + userId +
                    ", userNickname='" + userNickname + '\'' +
                    ", toUserId=" + toUserId +
                    ", toUserNickname='" + toUserNickname + '\'' +
                    ", msgText='" + msgText + '\'' +
                    ", shareCt=" + shareCt +
                    ", praiseCt=" + praiseCt +
                    ", commentCt=" + commentCt +
                    ", isValid=" + isValid +
                    ", msgTop=" + msgTop +
                    ", visibleMode=" + visibleMode +
                    ", address='" + address + '\'' +
                    ", insertDt='" + insertDt + '\'' +
                    '}';
        }
    }

    /**
     * 获取图集
     */
    public List<String> getPhotoPic() {
        // Builds a fresh ArrayList on each call, so callers may change it freely. A null
        // photoInfoList yields an empty list. Otherwise there is one element for each entry, in
        // the same order. A null entry inside photoInfoList would throw NullPointerException at
        // the get(i) call, while a null photoPic is added as a null element.
        List<String> list = new ArrayList<>();
        if (photoInfoList != null) {
            for (int i = 0; i < photoInfoList.size(); i++) {
                list.add(photoInfoList.get(i).getPhotoPic());
            }
        }
        return list;
    }

    /**
     * 获取图集_S
     */
    public List<String> getPhotoPicS() {
        // Same walk as getPhotoPic but reads photoPicS. With entries [a, b] the two methods return
        // the pictures in matching positions 0 and 1.
        List<String> list = new ArrayList<>();
        if (photoInfoList != null) {
            for (int i = 0; i < photoInfoList.size(); i++) {
                list.add(photoInfoList.get(i).getPhotoPicS());
            }
        }
        return list;
    }

    /**
     * 装饰信息
     */
    public static class Decorate implements Serializable {
        /**
         * Nested under the message's decorate key. getDecorateInfo reads its ids directly and
         * converts its two long expiry values to strings.
         */
        @JsonField("dec_avatar")
        private int decAvatar;//当前使用装扮ID
        /**
         * Per its comment 0 means no expiry. getDecorateInfo passes it on as the string "0", not
         * as an empty or absent value.
         */
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;//效过期时间：毫秒（0：表示无期限）
        @JsonField("dec_iconic")
        private int decIconic;//标志
        @JsonField("dec_iconic_dt")
        private long decIconicDt;//失效期限：毫秒
        /**
         * Either lover part may be null on its own. getDecorateInfo checks each one separately.
         */
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;//情侣装扮
        @JsonField("lovers_iconic")
        private LoversIconic loversIconic;//情侣标志

        public int getDecAvatar() {
            return decAvatar;
        }

        public void setDecAvatar(int decAvatar) {
            this.decAvatar = decAvatar;
        }

        public long getDecAvatarDt() {
            return decAvatarDt;
        }

        public void setDecAvatarDt(long decAvatarDt) {
            this.decAvatarDt = decAvatarDt;
        }

        public int getDecIconic() {
            return decIconic;
        }

        public void setDecIconic(int decIconic) {
            this.decIconic = decIconic;
        }

        public long getDecIconicDt() {
            return decIconicDt;
        }

        public void setDecIconicDt(long decIconicDt) {
            this.decIconicDt = decIconicDt;
        }

        public LoversAvatar getLoversAvatar() {
            return loversAvatar;
        }

        public void setLoversAvatar(LoversAvatar loversAvatar) {
            this.loversAvatar = loversAvatar;
        }

        public LoversIconic getLoversIconic() {
            return loversIconic;
        }

        public void setLoversIconic(LoversIconic loversIconic) {
            this.loversIconic = loversIconic;
        }

        @Override
        public String toString() {
            return "Decorate{" +
                    "decAvatar=" + decAvatar +
                    ", decAvatarDt=" + decAvatarDt +
                    ", decIconic=" + decIconic +
                    ", decIconicDt=" + decIconicDt +
                    ", loversAvatar=" + loversAvatar +
                    ", loversIconic=" + loversIconic +
                    '}';
        }
    }

    /**
     * 情侣头像
     */
    public static class LoversAvatar implements Serializable {
        /**
         * Gender here uses 0 for female and 1 for male, while the outer message's gender uses 1
         * and 2. getDecorateInfo copies this value without translating it.
         */
        @JsonField("item_id")
        private int itemId;//装扮ID
        @JsonField("gender")
        private int gender;//性别(0:女,1:男)
        @JsonField("constellation")
        private int constellation;//星座(0:天蝎,1:双子)
        /**
         * A long, passed on by getDecorateInfo as its decimal string, for example 0 becomes "0".
         */
        @JsonField("duration")
        private long duration;//失效期限（0：表示为购买，那么则为情侣名片）

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "LoversAvatar{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", constellation=" + constellation +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * 情侣标志
     */
    public static class LoversIconic implements Serializable {
        /**
         * getDecorateInfo reads its gender after the LoversAvatar gender, so this value wins when
         * both parts are present.
         */
        @JsonField("item_id")
        private int itemId;//标志ID
        @JsonField("gender")
        private int gender;//性别
        /**
         * May be null. getDecorateInfo then fills the lover-partner fields with 0 and empty
         * strings.
         */
        @JsonField("to_user")
        private ToUser toUser;//情侣对方用户

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public ToUser getToUser() {
            return toUser;
        }

        public void setToUser(ToUser toUser) {
            this.toUser = toUser;
        }

        @Override
        public String toString() {
            return "LoversIconic{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", toUser=" + toUser +
                    '}';
        }
    }

    /**
     * 情侣对方用户
     */
    public static class ToUser implements Serializable {
        /**
         * Carries no user id, and getDecorateInfo sets loverToUserId to 0 whenever decorate is
         * present.
         */
        @JsonField("item_id")
        private int itemId;//标志ID
        @JsonField("gender")
        private int gender;//性别
        @JsonField("nick_name")
        private String nickName;//昵称
        @JsonField("avatar")
        private String avatar;//头像


        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String toString() {
            return "ToUser{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }

    /**
     * Translates this message's poster and decoration into a new DecorateInfo. How fully it is
     * filled depends on which of decorate, loversAvatar, loversIconic and toUser are non-null.
     * Each call builds a new object, and nothing in this message is changed.
     */
    public DecorateInfo getDecorateInfo() {
        DecorateInfo decorateInfo = new DecorateInfo();
        // Set before the null check, so userId and avatar are copied in every case.
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(avatar);
        // Without decoration only the two avatar ids are set to 0. The dates, iconic ids, gender
        // and lover-partner fields are not touched in this branch.
        if (decorate == null) {
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
        } else {
            decorateInfo.setAvatarId(decorate.getDecAvatar());//当前使用装扮ID
            // String.valueOf turns the millisecond long into decimal text, for example 86400000
            // becomes "86400000".
            decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
            decorateInfo.setIconicId(decorate.getDecIconic());//当前标志
            decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));
            // When loversAvatar is null, constellation, loverAvatarId, gender and loverAvatarDt
            // are not set at all, unlike the iconic branch below, which writes explicit zeros.
            if (decorate.getLoversAvatar() != null) {
                decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());//星座(0:天蝎,1:双子)
                decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());//情侣装扮ID
                // May be overwritten by the lovers-iconic gender a few steps later.
                decorateInfo.setGender(decorate.getLoversAvatar().getGender());//性别(0:女,1:男)
                decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));//失效期限（0：表示为购买）
            }
            if (decorate.getLoversIconic() != null) {
                decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());//情侣标志ID
                // Set to 0 in both iconic branches, since the shown types carry no partner user
                // id.
                decorateInfo.setLoverToUserId(0);
                // Runs after the avatar branch, so with a LoversAvatar gender of 1 and a
                // LoversIconic gender of 2 the result holds 2.
                decorateInfo.setGender(decorate.getLoversIconic().getGender());//性别
                // Reads the private field directly, which Java allows because ToUser, LoversIconic
                // and this method share one top-level class.
                if (decorate.getLoversIconic().toUser != null) {
                    decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());//性别
                    decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());//情侣标志ID
                    decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());//昵称
                    decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());//头像
                } else {
                    // The partner's text fields get empty strings, not null, when there is no
                    // partner entry.
                    decorateInfo.setLoverToUserGender(0);//性别
                    decorateInfo.setLoverToUserIconicId(0);//情侣标志ID
                    decorateInfo.setLoverToUserNickname("");//昵称
                    decorateInfo.setLoverToUserAvatar("");//头像
                }
            } else {
                // No lover iconic: every lover-iconic field is written as 0 or "" so that none is
                // left unset in this branch.
                decorateInfo.setLoverIconicId(0);//情侣标志ID
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setLoverToUserGender(0);//性别
                decorateInfo.setLoverToUserIconicId(0);//情侣标志ID
                decorateInfo.setLoverToUserNickname("");//昵称
                decorateInfo.setLoverToUserAvatar("");//头像
            }
        }
        // Builds the full toString text on every call before passing it to the logger.
        Logger.log(0, "->getDecorateInfo(),decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }
}
