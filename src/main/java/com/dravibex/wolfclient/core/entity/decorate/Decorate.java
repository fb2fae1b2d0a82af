/*
 * Describes a user's decoration state: the avatar-frame item and the personal-badge item, each
 * with an expiry value, plus optional couple-avatar and couple-badge objects. Each field binds to
 * the JSON key in its @JsonField annotation, matching the layout sketched in the block comment
 * above the class. Expiry and duration values are longs, so negative sentinel values and large
 * second counts both fit. The nested classes declared here are Serializable, and each toString
 * chains into the nested ones.
 */
package com.dravibex.wolfclient.core.entity.decorate;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.wolfclient.core.entity.FriendInfo;

import java.io.Serializable;

/*"dec_avatar":0,//头像挂角物品ID
"dec_avatar_dt":0,//头像挂角到期时间，0:表示0点到期，-1:表示不到期
"dec_iconic":0,//用户使用标志物品ID
"dec_iconic_dt":0,//用户使用标志物品到期时间
"lovers_avatar":{                             //情侣头像标志
"item_id":0,                                //物品ID
"gender":0,                                 //1-男，2-女
"constellation":0,                          //星座ID(1-白羊，2-金牛，3-双子，4-巨蟹，5-狮子，6-处女，7-天秤，8-天蝎，9-射手，10-摩羯，11-宝瓶，12-双鱼)
"duration":0                                //时长，-2："闪婚"，-1：永久，大于0时为秒为单位
},
"lovers_iconic":{                           //情侣标志
"item_id":0,
"gender":0,                                 //1-男，2-女
"to_user":{}                                //对方信息
}*/
public class Decorate implements Serializable {

    /**
     * The item id and its expiry come in separate keys, so if only dec_avatar is set, decAvatarDt
     * keeps its field default of 0, which by the header rules reads as expiring at midnight rather
     * than never.
     */
    @JsonField("dec_avatar")
    private int decAvatar;//头像框
    @JsonField("dec_avatar_dt")
    private long decAvatarDt;//头像框过期时间
    @JsonField("dec_iconic")
    private int decIconic;//个性标识
    /**
     * decIconicDt uses the same long layout as decAvatarDt; the header gives no sentinel rules for
     * dec_iconic_dt, so do not assume the -1 meaning carries over.
     */
    @JsonField("dec_iconic_dt")
    private long decIconicDt;//过期时间
    /**
     * loversIconic and loversAvatar are objects that stay null unless set, so callers must check
     * for null before reading their item ids.
     */
    @JsonField("lovers_iconic")
    private LoversIconic loversIconic;//情侣标识
    @JsonField("lovers_avatar")
    private LoversAvatar loversAvatar;//情侣头像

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

    /**
     * Nested objects print through their own toString, and a lover object that is not set prints
     * as null.
     */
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

    /**
     * Couple avatar item with gender, constellation and duration; the flash-marriage markers
     * differ by field, constellation -1 and duration -2, so check the field actually being read.
     */
    public static class LoversAvatar implements Serializable {
        /**
         * item_id : 0
         * gender : 0
         * constellation : 0
         * duration : 0
         */
        @JsonField("item_id")
        private int itemId;// 物品ID

        @JsonField("gender")
        private int gender;// 1-男，2-女

        @JsonField("constellation")
        private int constellation;// 星座ID/非星座：-1为闪婚

        /**
         * As a long, duration fits second counts beyond the int range alongside the negative
         * sentinels; a positive value such as 86400 is simply that many seconds.
         */
        @JsonField("duration")
        private long duration;// 时长，-2："闪婚"，-1：永久，大于0时为秒为单位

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
     * Couple badge item with gender and the partner's details.
     */
    public static class LoversIconic implements Serializable {
        /**
         * item_id : 0
         * gender : 0
         * to_user : {}
         */
        @JsonField("item_id")
        private int itemId;

        @JsonField("gender")
        private int gender;// 1-男，2-女

        /**
         * to_user binds to FriendInfo.ToUser from the parent entity package, not to the ToUser
         * class declared below, so edits to Decorate.ToUser do not change how this field is
         * filled.
         */
        @JsonField("to_user")
        private FriendInfo.ToUser toUser;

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

        public FriendInfo.ToUser getToUser() {
            return toUser;
        }

        public void setToUser(FriendInfo.ToUser toUser) {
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
     * Declares item_id, gender, nick_name and avatar keys; the sample shows nick_name and avatar
     * as null, so callers should expect those Strings to be missing.
     */
    public static class ToUser implements Serializable {
        /**
         * item_id : 0
         * gender : 0
         * nick_name : null
         * avatar : null
         */
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("nick_name")
        private String nickName;// 对方昵称
        @JsonField("avatar")
        private String avatar;// 对方头像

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
         * nickName and avatar are printed in quotes, so a missing name shows as 'null'.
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
