/*
 * Models a smashed-egg rank result read from JSON: the egg count and rank value at top level, plus
 * a list of per-user RankInfo entries, each of which may carry a Decorate with avatar frame and
 * nameplate items and optional couple items. RankInfo.getDecorateInfo is the one method with
 * logic. It flattens the entry's user id and avatar, together with the nested Decorate,
 * LoversAvatar and LoversIconic objects, into a fresh DecorateInfo. A missing Decorate,
 * LoversIconic or to-user block becomes zero ids and empty strings, while a missing LoversAvatar
 * leaves its fields as DecorateInfo had them.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;
import java.util.List;

public class SmashedRankInfo implements Serializable {

    @JsonField("egg_num")
    private int eggNum;      // 砸蛋个数
    @JsonField("rank_value")
    private int rankValue;   // 排行榜，获得的魅力值
    /**
     * The annotation, not the field name, carries the key owner_info_list, so renaming
     * memberInfoList keeps the mapping while editing the key string changes what is read.
     */
    @JsonField("owner_info_list")
    private List<RankInfo> memberInfoList;

    public int getEggNum() {
        return eggNum;
    }

    public void setEggNum(int eggNum) {
        this.eggNum = eggNum;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by this
     * object; it is null until a list is set.
     */
    public List<RankInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<RankInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    @Override
    public String toString() {
        return "SmashedRankInfo{" +
                "eggNum=" + eggNum +
                ", rankValue=" + rankValue +
                ", memberInfoList=" + memberInfoList +
                '}';
    }

    /**
     * One ranked user: id, nickname, avatar, that user's own rank value and egg count, plus
     * optional decoration data that getDecorateInfo reads.
     */
    public static class RankInfo implements Serializable {
        @JsonField("user_id")
        private int userId;
        @JsonField("nick_name")
        private String nickname;
        @JsonField("avatar")
        private String avatar;
        @JsonField("rank_value")
        private int rankValue;
        @JsonField("egg_num")
        private int eggNum;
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

        public int getRankValue() {
            return rankValue;
        }

        public void setRankValue(int rankValue) {
            this.rankValue = rankValue;
        }

        public int getEggNum() {
            return eggNum;
        }

        public void setEggNum(int eggNum) {
            this.eggNum = eggNum;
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
                    ", rankValue=" + rankValue +
                    ", eggNum=" + eggNum +
                    ", decorate=" + decorate +
                    '}';
        }

        /**
         * Builds a new DecorateInfo on each call, so edits to the returned object do not flow back
         * into this entry and repeated calls give separate objects. User id and avatar are copied
         * first because every path below keeps them.
         */
        public DecorateInfo getDecorateInfo() {
            DecorateInfo decorateInfo = new DecorateInfo();
            decorateInfo.setUserId(userId);
            decorateInfo.setAvatar(avatar);

            // With no decoration block the method zeroes only the avatar id and lover avatar id
            // and returns early, leaving the lover iconic and to-user fields untouched.
            if (decorate == null) {
                decorateInfo.setAvatarId(0);
                decorateInfo.setLoverAvatarId(0);
                return decorateInfo;
            } else {
                decorateInfo.setAvatarId(decorate.getDecAvatar());
                // Expiry values are longs passed on as text: a decAvatarDt of 3600 becomes the
                // string 3600, and an unset one becomes 0.
                decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));
                decorateInfo.setIconicId(decorate.getDecIconic());
                decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

                // When a lover avatar frame is present, its constellation, item id, gender and
                // duration are copied; when it is absent, these fields keep whatever DecorateInfo
                // already holds.
                if (decorate.getLoversAvatar() != null) {
                    decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
                    decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
                    decorateInfo.setGender(decorate.getLoversAvatar().getGender());
                    decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
                }

                // loverToUserId is set to 0 whether or not a lover iconic exists. Gender is
                // written again here, so when both a lover avatar and a lover iconic exist, the
                // iconic's gender is the one kept.
                if (decorate.getLoversIconic() != null) {
                    decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
                    decorateInfo.setLoverToUserId(0);
                    decorateInfo.setGender(decorate.getLoversIconic().getGender());
                    // 开通了铭牌，才有 ToUser
                    if (decorate.getLoversIconic().toUser != null) {
                        // Reached only when toUser is non-null; the check above reads the private
                        // field directly, which Java allows because LoversIconic is nested in the
                        // same top-level class. The nickname and avatar copied here can still be
                        // null if the to-user object holds null.
                        decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                        decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                        decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                        decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
                    } else {
                        // Without a to-user, the four to-user fields get 0 and empty strings, the
                        // same defaults as the no-iconic branch below, so display code sees empty
                        // text rather than null on both paths.
                        decorateInfo.setLoverToUserGender(0);
                        decorateInfo.setLoverToUserIconicId(0);
                        decorateInfo.setLoverToUserNickname("");
                        decorateInfo.setLoverToUserAvatar("");
                    }
                } else {
                    decorateInfo.setLoverIconicId(0);
                    decorateInfo.setLoverToUserId(0);

                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);
                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            }

            // Reached only on the decorated path, so an entry without decoration produces no log
            // line from this method.
            Logger.log(0, "->getDecorateInfo(),decorateInfo:"+decorateInfo.toString());
            return decorateInfo;
        }

        /**
         * Decoration items for one user: avatar frame and nameplate ids with their long expiry
         * values, plus an optional couple frame and couple nameplate. Both lovers fields may be
         * null, and getDecorateInfo checks each before use.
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
            @JsonField("lovers_avatar")
            private LoversAvatar loversAvatar;   // 情侣头像框
            @JsonField("lovers_iconic")
            private LoversIconic loversIconic;   // 情侣铭牌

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
         * Couple avatar frame; getDecorateInfo copies all four of its fields into DecorateInfo
         * when it is present, with duration turned into text.
         */
        public static class LoversAvatar implements Serializable {
            @JsonField("item_id")
            private int itemId;
            @JsonField("gender")
            private int gender;
            @JsonField("constellation")
            private int constellation;
            @JsonField("duration")
            private long duration;  // 过期时间时间戳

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
         * Couple nameplate; its toUser field is typed UserDetailInfo.ToUser, not the ToUser class
         * declared below, and may be null.
         */
        public static class LoversIconic implements Serializable {
            @JsonField("item_id")
            private int itemId;
            @JsonField("gender")
            private int gender;
            /**
             * Serializing a LoversIconic also writes this object, so UserDetailInfo.ToUser must be
             * serializable too whenever toUser is set.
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
         * Has the same four fields and keys as the to-user data copied in getDecorateInfo, but it
         * is a distinct type: instances of this class cannot be assigned to LoversIconic.toUser.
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
