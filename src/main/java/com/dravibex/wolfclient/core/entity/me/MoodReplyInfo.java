/*
 * Holds one reply under a mood post read from JSON: mdUserId, the mood id, an order id, the
 * replying user's id, nick and avatar, the target user's id and nick, a praise count, text, insert
 * time and decoration data. Like MoodInfo, it and its nested types implement Serializable.
 * getDecorateInfo turns the decorate tree into a DecorateInfo by the same branch rules as
 * MoodInfo.getDecorateInfo. Its LoversIconic holds a UserDetailInfo.ToUser rather than the ToUser
 * nested here, so the to-user values come from that type.
 */
package com.dravibex.wolfclient.core.entity.me;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;

/************************************
 * 类描述： 心情回复实体
 *************************************/
public class MoodReplyInfo implements Serializable{
    /**
     * Kept apart from userId; getDecorateInfo uses userId, not mdUserId, when it builds the
     * DecorateInfo.
     */
    @JsonField("md_user_id")
    private  int  mdUserId;
    @JsonField("mood_id")
    private int moodId;
    /**
     * Only stored, returned and printed; no method in this class computes with it.
     */
    @JsonField("order_id")
    private  int orderId;
    /**
     * Copied into every DecorateInfo built by getDecorateInfo, with or without decorate data.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("user_nick")
    private  String userNick;
    /**
     * The reply target from to_user_id, not connected to the lover to-user values that
     * getDecorateInfo fills from decorate.
     */
    @JsonField("to_user_id")
    private  int toUserId;
    @JsonField("to_user_nick")
    private  String toUserNick;
    @JsonField("praise_ct")
    private  int praiseCt;
    @JsonField("msg_text")
    private  String msgText ;
    /**
     * Raw string from insert_dt; nothing in this class parses it.
     */
    @JsonField("insert_dt")
    private String insertDt ;
    @JsonField("avatar")
    private  String avatar ;
    /**
     * Unlike in MoodInfo, decorate has a getter and setter here, so callers can replace it before
     * calling getDecorateInfo.
     */
    @JsonField("decorate")
    private Decorate decorate ;

    public int getMdUserId() {
        return mdUserId;
    }

    public void setMdUserId(int mdUserId) {
        this.mdUserId = mdUserId;
    }

    public int getMoodId() {
        return moodId;
    }

    public void setMoodId(int moodId) {
        this.moodId = moodId;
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

    public int getPraiseCt() {
        return praiseCt;
    }

    public void setPraiseCt(int praiseCt) {
        this.praiseCt = praiseCt;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Decorate getDecorate() {
        return decorate;
    }

    public void setDecorate(Decorate decorate) {
        this.decorate = decorate;
    }

    /**
     * Prints every field, and the nested decorate is printed through Decorate.toString down to the
     * toUser object's own toString.
     */
    @Override
    public String toString() {
        return "MoodReplyInfo{" +
                "mdUserId=" + mdUserId +
                ", moodId=" + moodId +
                ", orderId=" + orderId +
                ", userId=" + userId +
                ", userNick='" + userNick + '\'' +
                ", toUserId=" + toUserId +
                ", toUserNick='" + toUserNick + '\'' +
                ", praiseCt=" + praiseCt +
                ", msgText='" + msgText + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", avatar='" + avatar + '\'' +
                ", decorate=" + decorate +
                '}';
    }

    /**
     * Builds a new DecorateInfo on every call from this reply's userId and avatar plus the
     * decorate tree; nothing is cached and this object is not changed.
     */
    public DecorateInfo  getDecorateInfo(){

        DecorateInfo decorateInfo = new DecorateInfo();
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(this.avatar);

        // With no decorate, only userId, avatar and zero avatar and lover-avatar ids are set, and
        // the method returns before the log call.
        if(this.decorate==null){
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        }else {
            decorateInfo.setAvatarId(this.decorate.getDecAvatar());
            // The long duration becomes a decimal string, so 7200 gives "7200" and an unset value
            // gives "0".
            decorateInfo.setAvatarDt(String.valueOf(this.decorate.getDecAvatarDt()));

            decorateInfo.setIconicId(this.decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(this.decorate.getDecIconicDt()));

            // When loversAvatar is null, the constellation, lover avatar id, gender and lover
            // avatar duration are left unset by this method.
            if(this.decorate.getLoversAvatar()!=null){
                decorateInfo.setConstellation(this.decorate.getLoversAvatar().getConstellation());
                decorateInfo.setLoverAvatarId(this.decorate.getLoversAvatar().getItemId());

                // Overwritten below by the loversIconic gender when both parts exist, so the
                // iconic value wins.
                decorateInfo.setGender(this.decorate.getLoversAvatar().getGender());
                decorateInfo.setLoverAvatarDt(String.valueOf(this.decorate.getLoversAvatar().getDuration()));

            }
            if(this.decorate.getLoversIconic()!=null){
                decorateInfo.setLoverIconicId(this.decorate.getLoversIconic().getItemId());
                // Both branches set loverToUserId to 0; no value for it is read from the decorate
                // data.
                decorateInfo.setLoverToUserId(0);

                decorateInfo.setGender(this.decorate.getLoversIconic().getGender());

                // toUser here is a UserDetailInfo.ToUser, so the gender, itemId, nickName and
                // avatar copied below come from that class's getters.
                if(this.decorate.getLoversIconic().toUser!=null){
                    decorateInfo.setLoverToUserGender(this.decorate.getLoversIconic().getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(this.decorate.getLoversIconic().getToUser().getItemId());

                    decorateInfo.setLoverToUserNickname(this.decorate.getLoversIconic().getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(this.decorate.getLoversIconic().getToUser().getAvatar());

                }else {
                    // Without to_user, the to-user values become 0 and empty strings rather than
                    // null.
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);

                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            }else {
                // With no loversIconic, every lover-iconic and to-user value gets the same zero or
                // empty string as in the missing to_user case.
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);

                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);

                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }

        }

        // Reached only on the path where decorate is present; logged at level 0 through
        // DecorateInfo.toString.
        Logger.log(0, "->getDecorateInfo(),decorateInfo:"+decorateInfo.toString());

        return decorateInfo;
    }


    /**
     * 内部实体
     */
    public static class Decorate implements Serializable{

        /**
         * Same shape as MoodInfo.Decorate but a separate class, so an instance of one cannot be
         * assigned to a field of the other without copying.
         */
        @JsonField("dec_avatar")
        private  int decAvatar;
        @JsonField("dec_avatar_dt")
        private  long decAvatarDt;
        @JsonField("dec_iconic")
        private  int decIconic;
        @JsonField("dec_iconic_dt")
        private  long decIconicDt;
        /**
         * Either part may be null; getDecorateInfo checks both before reading them.
         */
        @JsonField("lovers_avatar")
        private  LoversAvatar loversAvatar;
        @JsonField("lovers_iconic")
         private  LoversIconic loversIconic;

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
     * Same four fields as MoodInfo.LoversAvatar; getDecorateInfo reads constellation, itemId,
     * gender and duration from it.
     */
    public static class LoversAvatar implements Serializable{

        @JsonField("item_id")
        private  int itemId;
        @JsonField("gender")
        private  int gender;
        @JsonField("constellation")
        private  int constellation;
        @JsonField("duration")
        private  long duration;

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
     * Gives getDecorateInfo the lover iconic id and gender, and the toUser whose values fill the
     * lover-to-user fields.
     */
    public static class LoversIconic implements Serializable{

        @JsonField("item_id")
        private  int itemId;
        @JsonField("gender")
        private  int gender;
        /**
         * Typed as UserDetailInfo.ToUser, not the ToUser class nested below, so setToUser accepts
         * only that type.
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
     * Holder for a to_user-shaped object with itemId, gender, nickName and avatar, each with a
     * getter and setter.
     */
    public static class ToUser implements Serializable{
        @JsonField("item_id")
        private  int itemId;
        @JsonField("gender")
        private  int gender;
        @JsonField("nick_name")
        private  String nickName;
        @JsonField("avatar")
        private  String avatar;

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

        /**
         * Wraps the two strings in single quotes so that null and empty values show apart, as
         * 'null' and ''.
         */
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


}
