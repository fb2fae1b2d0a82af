/*
 * Holds a charm ranking result bound from JSON: an overall rank and charm value, plus a list of
 * RankInfo entries, one per user. Each entry can carry a nested Decorate with optional
 * LoversAvatar and LoversIconic parts. RankInfo.getDecorateInfo flattens that nested decoration
 * tree into a fresh DecorateInfo, writing zeros and empty strings for most absent branches. All
 * types are plain mutable beans with no validation, so any field stays at its Java default (0 or
 * null) until it is set.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The top-level rank and charm values apply to the ranking as a whole, while each RankInfo repeats
 * a charm and rank value for its own user.
 */
public class CharmRankInfo implements Serializable {

    @JsonField("rank_value")
    private int rankValue;
    @JsonField("charm_value")
    private int charmValue;

    /**
     * Bound to the owner_info_list key although the field is named memberInfoList; the annotation,
     * not the field name, decides the binding. It has no initializer, so it is null until set.
     */
    @JsonField("owner_info_list")
    private List<RankInfo> memberInfoList;

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds to or removes from it
     * changes this object's contents.
     */
    public List<RankInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<RankInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    /**
     * List.toString calls each RankInfo.toString, which in turn prints Decorate and its lover
     * parts, so one call prints the whole tree.
     */
    @Override
    public String toString() {
        return "CharmRankInfo{" +
                "rankValue=" + rankValue +
                ", charmValue=" + charmValue +
                ", memberInfoList=" + memberInfoList +
                '}';
    }

    /**
     * One ranked user: plain profile fields plus the raw Decorate tree, which getDecorateInfo
     * converts for code that works with DecorateInfo.
     */
    public static class RankInfo implements Serializable {

        @JsonField("user_id")
        private int userId;
        @JsonField("nick_name")
        private String nickname;
        @JsonField("avatar")
        private String avatar;
        @JsonField("charm_value")
        private int charmValue;
        @JsonField("rank_value")
        private int rankValue;
        @JsonField("room_id")
        private int roomId;
        /**
         * Null when the entry has no decoration; getDecorateInfo checks for that before reading
         * any of its parts.
         */
        @JsonField("decorate")
        private Decorate decorate;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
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

        public int getCharmValue() {
            return charmValue;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        public int getRankValue() {
            return rankValue;
        }

        public void setRankValue(int rankValue) {
            this.rankValue = rankValue;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public Decorate getDecorate() {
            return decorate;
        }

        public void setDecorate(Decorate decorate) {
            this.decorate = decorate;
        }

        @Override
        public String toString() {
            return "RankInfo{" +
                    "userId=" + userId +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", charmValue=" + charmValue +
                    ", rankValue=" + rankValue +
                    ", roomId=" + roomId +
                    ", decorate=" + decorate +
                    '}';
        }

        /**
         * Builds a new DecorateInfo on each call, so changes to the result don't flow back into
         * this entry. Every path copies userId and avatar first. A missing lover iconic or target
         * user is written as 0 or an empty string, while a missing lover avatar leaves its
         * DecorateInfo fields untouched.
         */
        public DecorateInfo getDecorateInfo(){
            DecorateInfo decorateInfo = new DecorateInfo();
            decorateInfo.setUserId(userId);
            decorateInfo.setAvatar(avatar);
            // With no decoration, only the avatar id and lover avatar id are zeroed. The method
            // then returns before logging, and the duration, iconic and lover iconic fields keep
            // whatever DecorateInfo starts with.
            if (decorate == null) {
                decorateInfo.setAvatarId(0);
                decorateInfo.setLoverAvatarId(0);
                return decorateInfo;
            }
            decorateInfo.setAvatarId(decorate.getDecAvatar());
            // Durations are longs turned into decimal strings, for example 86400 becomes "86400".
            // An unset duration gives "0" because the primitive defaults to zero.
            decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));

            decorateInfo.setIconicId(decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

            // Without a lover avatar, the constellation, lover avatar id, gender and lover avatar
            // duration are not set on this path at all.
            LoversAvatar loversAvatar = decorate.getLoversAvatar();
            if (loversAvatar != null){
                decorateInfo.setConstellation(loversAvatar.getConstellation());
                decorateInfo.setLoverAvatarId(loversAvatar.getItemId());
                decorateInfo.setGender(loversAvatar.getGender());
                decorateInfo.setLoverAvatarDt(String.valueOf(loversAvatar.getDuration()));
            }

            LoversIconic loversIconic = decorate.getLoversIconic();
            if (loversIconic != null){
                decorateInfo.setLoverIconicId(loversIconic.getItemId());
                // The target user id is written as 0 both here and in the no-iconic branch below;
                // none of the toUser values read further down feed it.
                decorateInfo.setLoverToUserId(0);
                // Overwrites any gender already taken from the lover avatar above, so when both
                // lover parts exist, the iconic's gender is the one kept.
                decorateInfo.setGender(loversIconic.getGender());
                UserDetailInfo.ToUser toUser = loversIconic.getToUser();
                if (toUser != null){
                    decorateInfo.setLoverToUserGender(loversIconic.getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(loversIconic.getToUser().getItemId());
                    decorateInfo.setLoverToUserNickname(loversIconic.getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(loversIconic.getToUser().getAvatar());
                }else {
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);
                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            }
            else {
                // No lover iconic: all six lover iconic and target user fields are reset to 0 or
                // an empty string, the same values the null-toUser branch uses for its four
                // fields.
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }

            // Logs the full result through DecorateInfo.toString; only the path with a non-null
            // decorate reaches this line.
            Logger.log(0,String.format("->getDecorateInfo(),decorateInfo:%s",decorateInfo.toString()));
            return decorateInfo;
        }

        /**
         * Raw decoration payload: ids and durations for the user's own avatar and iconic items,
         * plus two optional couple parts. The durations are longs, which getDecorateInfo converts
         * to strings.
         */
        public static class Decorate implements Serializable {

            @JsonField("dec_avatar")
            private int decAvatar;
            @JsonField("dec_avatar_dt")
            private long decAvatarDt;
            @JsonField("dec_iconic")
            private int decIconic;
            @JsonField("dec_iconic_dt")
            private long decIconicDt;
            /**
             * When null, getDecorateInfo skips every lover avatar field rather than zeroing it.
             */
            @JsonField("lovers_avatar")
            private LoversAvatar loversAvatar;
            /**
             * When null, getDecorateInfo sets every lover iconic and target user field to 0 or an
             * empty string.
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
         * Couple avatar part. getDecorateInfo copies all four of its fields and turns duration
         * into a string.
         */
        public static class LoversAvatar implements Serializable {

            @JsonField("item_id")
            private int itemId;
            @JsonField("gender")
            private int gender;
            @JsonField("constellation")
            private int constellation;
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
         * Couple iconic part. Its toUser field is typed UserDetailInfo.ToUser rather than the
         * ToUser nested in RankInfo, and getDecorateInfo reads gender, item id, nickname and
         * avatar from that type.
         */
        public static class LoversIconic implements Serializable {

            @JsonField("item_id")
            private int itemId;
            @JsonField("gender")
            private int gender;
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
         * Bean for a target user keyed by item_id, gender, nick_name and avatar. Like the other
         * types here, it does no validation, and its strings may be null.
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
    }
}
