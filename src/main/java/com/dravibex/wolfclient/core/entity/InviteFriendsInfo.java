/*
 * Holds an invite total, a current count and a list of FriendsList entries. Each entry can carry a
 * Decorate, which can hold a LoversAvatar, and a FuserEx. The nested classes are static, so they
 * can be created and filled on their own. They all implement Serializable, which Java
 * serialization of the outer object needs for every non-null nested value. Each level's toString
 * delegates to the next through string concatenation, so one call prints the whole tree.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * inviteTotal and curCount are stored apart from the list. Neither is computed from
 * friendsLists.size(), so the three can disagree if they are set independently.
 */
public class InviteFriendsInfo implements Serializable {
    @JsonField("invite_total")
    private int inviteTotal; //邀请总数
    @JsonField("cur_count")
    private int curCount;   //当前数量
    /**
     * Bound to the key list. The setter keeps the given reference, so changes made through
     * getFriendsLists show up in this object. The field is null until set.
     */
    @JsonField("list")
    private List<FriendsList> friendsLists;

    public int getInviteTotal() {
        return inviteTotal;
    }

    public void setInviteTotal(int inviteTotal) {
        this.inviteTotal = inviteTotal;
    }

    public int getCurCount() {
        return curCount;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
    }

    public List<FriendsList> getFriendsLists() {
        return friendsLists;
    }

    public void setFriendsLists(List<FriendsList> friendsLists) {
        this.friendsLists = friendsLists;
    }

    @Override
    public String toString() {
        // List.toString calls each FriendsList.toString, so a two-friend list prints as
        // friendsLists=[List{...}, List{...}]. A null list prints friendsLists=null.
        return "InviteFriendsInfo{" +
                "inviteTotal=" + inviteTotal +
                ", curCount=" + curCount +
                ", friendsLists=" + friendsLists +
                '}';
    }

    /**
     * One friend entry. decorate and fuserex are nested objects bound to the decorate and fuser_ex
     * keys, and both are null until set.
     */
    public static class FriendsList implements Serializable {
        @JsonField("user_id")
        private int userId;
        @JsonField("nick_name")
        private String nickName;
        @JsonField("gender")
        private int gender;
        @JsonField("avatar")
        private String avatar;
        @JsonField("game_level")
        private int gameLevel;
        @JsonField("coin_val")
        private int coinVal;
        @JsonField("decorate")
        private Decorate decorate;
        /**
         * The field is spelled fuserex with a lower-case e, so its accessors are getFuserex and
         * setFuserex.
         */
        @JsonField("fuser_ex")
        private FuserEx fuserex;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGameLevel() {
            return gameLevel;
        }

        public void setGameLevel(int gameLevel) {
            this.gameLevel = gameLevel;
        }

        public int getCoinVal() {
            return coinVal;
        }

        public void setCoinVal(int coinVal) {
            this.coinVal = coinVal;
        }

        public Decorate getDecorate() {
            return decorate;
        }

        public void setDecorate(Decorate decorate) {
            this.decorate = decorate;
        }

        public FuserEx getFuserex() {
            return fuserex;
        }

        public void setFuserex(FuserEx fuserex) {
            this.fuserex = fuserex;
        }

        @Override
        public String toString() {
            // The label is List{ rather than FriendsList{, so log searches should use that prefix.
            return "List{" +
                    "userId=" + userId +
                    ", nickName='" + nickName + '\'' +
                    ", gender=" + gender +
                    ", avatar='" + avatar + '\'' +
                    ", gameLevel=" + gameLevel +
                    ", coinVal=" + coinVal +
                    ", decorate=" + decorate +
                    ", fuserex=" + fuserex +
                    '}';
        }
    }

    /**
     * Each int id is paired with a long timestamp field, and loversAvatar adds one more level of
     * nesting. A null loversAvatar prints as null in toString.
     */
    public static class Decorate implements Serializable {
        @JsonField("dec_avatar")
        private int decAvatar;                  //头像框
        /**
         * The *_dt fields are longs while the ids are ints, so these can hold values beyond the
         * int range. This class does not convert or compare them.
         */
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;               //头像框失效时间
        @JsonField("dec_iconic")
        private int decIconic;                  //签章
        @JsonField("dec_iconic_dt")
        private long decIconicDt;               //签章失效时间
        @JsonField("lovers_avatar")
        private LoversAvatar loversAvatar;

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


        @Override
        public String toString() {
            return "Decorate{" +
                    "decAvatar=" + decAvatar +
                    ", decAvatarDt=" + decAvatarDt +
                    ", decIconic=" + decIconic +
                    ", decIconicDt=" + decIconicDt +
                    ", loversAvatar=" + loversAvatar +
                    '}';
        }
    }

    /**
     * Wraps a single remark string under the fuser_ex key. Until it is set, friendRemark is null
     * and prints as friendRemark='null'.
     */
    public static class FuserEx implements Serializable {
        @JsonField("friend_remark")
        private String friendRemark;    //好友备注

        public String getFriendRemark() {
            return friendRemark;
        }

        public void setFriendRemark(String friendRemark) {
            this.friendRemark = friendRemark;
        }

        @Override
        public String toString() {
            return "FuserEx{" +
                    "friendRemark='" + friendRemark + '\'' +
                    '}';
        }
    }

    /**
     * Uses the same item_id, gender and constellation keys as LoversDressInfo.UData, but it is a
     * separate type with no shared code. A change to one does not reach the other.
     */
    public static class LoversAvatar implements Serializable {
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("constellation")
        private int constellation;
        /**
         * duration is a long and toString prints it as a raw number. Nothing here interprets its
         * unit.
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
}
