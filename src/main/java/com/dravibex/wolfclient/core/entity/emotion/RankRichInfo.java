/*
 * Holds one ranking response read from JSON through @JsonField keys: a rank value, a contribution
 * total and a list of ranked members. Each member, RankInfo, may carry a nested Decorate with
 * avatar and iconic decoration ids, their durations and optional lover items. A LoversIconic can
 * point to a paired user. getDecorateInfo turns one member's nested decoration into a flat
 * DecorateInfo, using zeros and empty strings where parts are missing. Apart from that method, the
 * classes are plain getter/setter holders with no validation and no shared state.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;
import java.util.List;

public class RankRichInfo implements Serializable{

	/**
	 * Position value from the "rank_value" key; no range is checked here.
	 */
	@JsonField("rank_value")
    private int rankValue;
    /**
     * Filled from the "contribute_value" key, although the field and its accessors use the charm
     * name; RankInfo maps the same key the same way.
     */
    @JsonField("contribute_value")
    private int charmValue;
    /**
     * Comes from "owner_info_list". The getter and setter pass the list reference through
     * unchanged, so a caller that edits the returned list edits this object's list.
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

    public List<RankInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<RankInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    @Override
    public String toString() {
        return "CharmRankInfo{" +
                "rankValue=" + rankValue +
                ", charmValue=" + charmValue +
                ", memberInfoList=" + memberInfoList +
                '}';
    }

    /**
     * One ranked member. RankInfo is Serializable like the outer class and Decorate, so a populated
     * memberInfoList can go through Java serialization along with its owner.
     */
    public static class RankInfo implements Serializable {

		/**
		 * Member id; getDecorateInfo copies it into the DecorateInfo it builds.
		 */
		@JsonField("user_id")
        private int userId;
        @JsonField("nick_name")
        private String nickname;
        @JsonField("avatar")
        private String avatar;
        /**
         * Same key-to-name mapping as the outer class: "contribute_value" lands in charmValue.
         */
        @JsonField("contribute_value")
        private int charmValue;
        @JsonField("rank_value")
        private int rankValue;
        /**
         * Null when the member has no decoration data, which sends getDecorateInfo down its
         * early-return path.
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
                    ", decorate=" + decorate +
                    '}';
        }

        /**
         * Builds a new DecorateInfo on each call, so changes a caller makes to the result do not
         * reach this RankInfo. User id and avatar are copied before the null check, so both paths
         * carry them.
         */
        public DecorateInfo getDecorateInfo(){
            DecorateInfo decorateInfo = new DecorateInfo();
            decorateInfo.setUserId(userId);
            decorateInfo.setAvatar(avatar);

            // Without decoration, only the avatar id and lover avatar id are set, both to 0, and
            // the method returns before logging. Every other DecorateInfo field keeps whatever its
            // constructor gave it.
            if(decorate==null){
                decorateInfo.setAvatarId(0);
                decorateInfo.setLoverAvatarId(0);
                return decorateInfo;
            }

            // Durations are longs here but DecorateInfo takes text, so String.valueOf converts
            // them; for example, a decAvatarDt of 86400 becomes "86400".
            decorateInfo.setAvatarId(decorate.getDecAvatar());
            decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));

            decorateInfo.setIconicId(decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));


            // With no lover avatar, constellation, lover avatar id, gender and lover avatar
            // duration are left untouched rather than zeroed, unlike the iconic branch below.
            if(decorate.getLoversAvatar() != null){
                decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
                decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
                decorateInfo.setGender(decorate.getLoversAvatar().getGender());
                decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
            }




            // Gender is set again here from the lover iconic, so when both lover items exist this
            // value wins: an avatar gender of 1 and an iconic gender of 2 leave DecorateInfo with
            // gender 2. The lover-to-user id is set to 0 on both branches.
            if(decorate.getLoversIconic()!=null){
                decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setGender(decorate.getLoversIconic().getGender());
                // Reads the private toUser field directly, which Java allows because LoversIconic
                // is nested in the same top-level class; the getter is used for the reads that
                // follow.
                if(decorate.getLoversIconic().toUser!=null){
                    decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                    decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
                }else{
                    // With no paired user, its gender and iconic id fall back to 0 and its
                    // nickname and avatar to empty strings rather than null.
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);
                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }


            }else{
                // With no lover iconic at all, every lover iconic and paired-user field is reset
                // to 0 or an empty string, matching the missing-toUser case above.
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }

            // Only the decorated path reaches this log call, and it builds the message from
            // DecorateInfo.toString each time.
            Logger.log(0,"->getDecorateInfo(),decorateInfo:"+decorateInfo.toString());
            return decorateInfo;
        }

        /**
         * Decoration data for one member: ids are ints, the durations from the "_dt" keys are
         * longs, and either lover item may be null.
         */
        public static class Decorate implements Serializable{

            @JsonField("dec_avatar")
            private int decAvatar;
            @JsonField("dec_avatar_dt")
            private long decAvatarDt;
            @JsonField("dec_iconic")
            private int decIconic;
            @JsonField("dec_iconic_dt")
            private long decIconicDt;
            @JsonField("lovers_avatar")
            private LoversAvatar loversAvatar;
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
         * Lover iconic item. toUser is typed as UserDetailInfo.ToUser, not the ToUser nested
         * below, so the two types cannot be swapped for each other.
         */
        public static class LoversIconic implements Serializable{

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
         * Lover avatar item; getDecorateInfo reads its constellation and turns its duration into
         * text.
         */
        public static class LoversAvatar implements Serializable{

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
         * Maps the same item_id, gender, nick_name and avatar keys as the paired user read in
         * getDecorateInfo.
         */
        public static class ToUser implements Serializable{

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
