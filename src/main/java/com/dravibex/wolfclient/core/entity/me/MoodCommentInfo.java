/*
 * Models one comment on a mood post: the commenter's and the addressee's ids and nicknames, the
 * text, time, reply, praise and order counters, a nested Decorate block, and a list of replies.
 * Decorate holds two timed decoration items and optional LoversAvatar and LoversIconic
 * sub-objects, each filled from JSON through @JsonField keys. getDecorateInfo flattens that nested
 * structure into one DecorateInfo, putting zeros and empty strings wherever a sub-object is
 * absent. ToUser is declared here as well, although LoversIconic points at UserDetailInfo.ToUser
 * instead.
 */
package com.dravibex.wolfclient.core.entity.me;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The outer entity. Its plain accessors store values unchanged, and the only derived output is
 * getDecorateInfo at the end.
 */
public class MoodCommentInfo implements Serializable {
    /**
     * 评论者id
     */
    @JsonField("user_id")
    private int userId;
    /**
     * 评论者昵称
     */
    @JsonField("user_nick")
    private String userNick;
    /**
     * 评论者头像地址
     */
    @JsonField("avatar")
    private String avatar;
    /**
     * 被评论用户id
     */
    @JsonField("to_user_id")
    private int toUserId;
    /**
     * 被评论用户昵称
     */
    @JsonField("to_user_nick")
    private String toUserNick;
    /**
     * 动态id
     */
    @JsonField("mood_id")
    private int moodId;
    /**
     * 评论内容
     */
    @JsonField("msg_text")
    private String msgText;
    /**
     * 评论时间
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * 回复总数
     */
    @JsonField("reply_ct")
    private int replyCt;
    /**
     * 排序id
     */
    @JsonField("order_id")
    private int orderId;
    /**
     * 点赞数量
     */
    @JsonField("praise_ct")
    private int praiseCt;
    /**
     * 是否点赞
     */
    @JsonField("is_praise")
    private int isPraise;
    /**
     * 玩家装饰信息
     */
    @JsonField("decorate")
    private Decorate decorate;

    /**
     * 回复列表
     */
    @JsonField("reply_info")
    private List<MoodReplyInfo> replyInfos;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserNick() {
        return toUserNick;
    }

    public void setToUserNick(String toUserNick) {
        this.toUserNick = toUserNick;
    }

    public int getMoodId() {
        return moodId;
    }

    public void setMoodId(int moodId) {
        this.moodId = moodId;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public int getReplyCt() {
        return replyCt;
    }

    public void setReplyCt(int replyCt) {
        this.replyCt = replyCt;
    }

    /**
     * Returns the reply list reference itself, so changes made through it affect this object. It
     * is null when no "reply_info" value was set.
     */
    public List<MoodReplyInfo> getReplyInfos() {
        return replyInfos;
    }

    public void setReplyInfos(List<MoodReplyInfo> replyInfos) {
        this.replyInfos = replyInfos;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getPraiseCt() {
        return praiseCt;
    }

    public void setPraiseCt(int praiseCt) {
        this.praiseCt = praiseCt;
    }

    /**
     * isPraise is an int flag, not a boolean, and is returned exactly as received; this class
     * gives no meaning to any particular value.
     */
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * May return null when the JSON had no "decorate" object. getDecorateInfo checks for that
     * case, but other callers must check as well.
     */
    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public String toString() {
        return "MoodCommentInfo{" +
                "userId=" + userId +
                ", userNick='" + userNick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", toUserId=" + toUserId +
                ", toUserNick='" + toUserNick + '\'' +
                ", moodId=" + moodId +
                ", msgText='" + msgText + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", replyCt=" + replyCt +
                ", replyInfos=" + replyInfos +
                ", orderId=" + orderId +
                ", praiseCt=" + praiseCt +
                ", isPraise=" + isPraise +
                ", decorate=" + decorate +
                '}';
    }


    /**
     * Groups a decoration item and a medal item, each paired with a long expiry value, plus two
     * optional lover sub-objects. Either sub-object can be null independently.
     */
    public static class Decorate implements Serializable {

        /**
         * 福利外显物品id
         */
        @JsonField("dec_avatar")
        private int decAvatar;
        /**
         * 福利外显物品有效截至时间
         */
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;
        /**
         * 勋章外显物品id
         */
        @JsonField("dec_iconic")
        private int decIconic;
        /**
         * 勋章外显过期时间
         */
        @JsonField("dec_iconic_dt")
        private long decIconicDt;
        /**
         * 情侣专属头像框信息
         */
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;
        /**
         * 情侣勋章专属信息
         */
        @JsonField("lovers_iconic")
        private LoversIconic loversIconic;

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
     * The lover avatar-frame item: its id, a gender, a constellation and a long "duration".
     * getDecorateInfo copies all four values, turning duration into a String.
     */
    public static class LoversAvatar implements Serializable {

        /**
         * 头像框id
         */
        @JsonField("item_id")
        private int itemId;
        /**
         * 用户性别
         */
        @JsonField("gender")
        private int gender;
        /**
         * 对应星座
         */
        @JsonField("constellation")
        private int constellation;
        /**
         * 失效时间
         */
        @JsonField("duration")
        private long duration;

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
     * The lover medal item: its id, a gender, and an optional other-user block under "to_user".
     */
    public static class LoversIconic implements Serializable {

        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        /**
         * This field is typed UserDetailInfo.ToUser, not the ToUser nested in this class, so
         * "to_user" is bound into that type. getDecorateInfo reads its gender, item id, nickname
         * and avatar.
         */
        @JsonField("to_user")
        private UserDetailInfo.ToUser toUser;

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

        public UserDetailInfo.ToUser getToUser() {
            return toUser;
        }

        public void setToUser(UserDetailInfo.ToUser toUser) {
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
     * Has the same four properties, with the same JSON keys, that getDecorateInfo reads from
     * UserDetailInfo.ToUser. Within this file no field is declared with this nested type.
     */
    public static class ToUser implements Serializable {

        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("nick_name")
        private String nickName;
        @JsonField("avatar")
        private String avatar;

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
     * Builds a new DecorateInfo on each call; this object is not changed. userId and avatar are
     * always copied. The rest depends on which nested objects are present: decorate, loversAvatar,
     * loversIconic and toUser.
     */
    public DecorateInfo getDecorateInfo() {
        DecorateInfo decorateInfo = new DecorateInfo();
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(avatar);
        // Without a decorate block, only the two ids are set to 0 before returning early. Every
        // other DecorateInfo field keeps its default, and the log call at the end is skipped.
        if (decorate == null) {
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        }
        decorateInfo.setAvatarId(decorate.getDecAvatar());
        // Expiry values are converted from long to String, so 0 becomes "0" and 12345 becomes
        // "12345". An absent expiry therefore arrives as "0", not as an empty string.
        decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
        decorateInfo.setIconicId(decorate.getDecIconic());
        decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

        // There is no else branch here, so when loversAvatar is null, constellation,
        // loverAvatarId, gender and loverAvatarDt keep DecorateInfo's defaults instead of being
        // reset explicitly.
        if (decorate.getLoversAvatar() != null) {
            decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
            decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
            decorateInfo.setGender(decorate.getLoversAvatar().getGender());
            decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
        }

        if (decorate.getLoversIconic() != null) {
            decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
            // loverToUserId is always set to 0 in both branches; no value from the JSON is ever
            // copied into it.
            decorateInfo.setLoverToUserId(0);
            // This overwrites any gender already copied from loversAvatar, so the medal's gender
            // wins. For example, an avatar gender of 1 and a medal gender of 2 give 2. Reversing
            // the two blocks would change the result.
            decorateInfo.setGender(decorate.getLoversIconic().getGender());

            // Reads the toUser field directly rather than through getToUser; the result is the
            // same because the getter only returns the field.
            if (decorate.getLoversIconic().toUser != null) {
                decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
            }else {
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }
        }else{
            // With no lover medal at all, every lover-medal and to-user value is cleared the same
            // way. DecorateInfo therefore always holds explicit zeros and empty strings on this
            // path.
            decorateInfo.setLoverIconicId(0);
            decorateInfo.setLoverToUserId(0);
            decorateInfo.setLoverToUserGender(0);
            decorateInfo.setLoverToUserIconicId(0);
            decorateInfo.setLoverToUserNickname("");
            decorateInfo.setLoverToUserAvatar("");
        }

        // Logs the finished DecorateInfo through its toString. This runs only when decorate is
        // non-null, because the early return above skips it.
        Logger.log(0, "->getDecorateInfo(),decorateInfo:" + decorateInfo.toString());
        return decorateInfo;
    }
}
