/*
 * Holds overall pk_win and rank_value numbers plus a list of RankInfo rows taken from the
 * "owner_info_list" key. Each row carries one user's ranking values and a decoration tree.
 * RankInfo.getDecorateInfo flattens that tree into a DecorateInfo by the same steps as
 * FansInfo.getDecorateInfo. The nested Decorate, LoversAvatar, LoversIconic and ToUser types here
 * are separate classes from the FansInfo ones, though they have the same fields and keys, so an
 * object of one can't be assigned to a field of the other.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;

import java.io.Serializable;
import java.util.List;

/** pk积分排行榜
 */
public class PkRankInfo implements Serializable {
    /**
     * These top-level values use the same JSON keys as the per-row fields in RankInfo but are
     * stored apart from every row.
     */
    @JsonField("pk_win")
    private int pkWin;

    @JsonField("rank_value")
    private int rankValue;

    /**
     * The Java name differs from the JSON key "owner_info_list". The getter returns this list
     * itself, so a caller that edits the returned list changes this object.
     */
    @JsonField("owner_info_list")
    private List<RankInfo> memberInfoList;

    public int getPkWin() {
        return pkWin;
    }

    public void setPkWin(int pkWin) {
        this.pkWin = pkWin;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public List<RankInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<RankInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, which calls each RankInfo's toString and so
        // prints every row's decoration tree.
        return "PkRankInfo{" +
                "pkWin=" + pkWin +
                ", rankValue=" + rankValue +
                ", memberInfoList=" + memberInfoList +
                '}';
    }

    /**
     * One row of the ranking. Like the outer class it is Serializable.
     */
    public static class RankInfo implements Serializable {
        /**
         * userId and avatar are copied into every DecorateInfo this row builds, including when
         * decorate is null.
         */
        @JsonField("user_id")
        private int userId;

        @JsonField("nick_name")
        private String nickname;

        @JsonField("avatar")
        private String avatar;

        @JsonField("rank_value")
        private int rankValue;

        @JsonField("pk_win")
        private int pkWin;

        /**
         * When this is null, getDecorateInfo returns early without logging, with only user id,
         * avatar, avatarId 0 and loverAvatarId 0 set.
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

        public int getRankValue() {
            return rankValue;
        }

        public void setRankValue(int rankValue) {
            this.rankValue = rankValue;
        }

        public int getPkWin() {
            return pkWin;
        }

        public void setPkWin(int pkWin) {
            this.pkWin = pkWin;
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
                    ", pkWin=" + pkWin +
                    ", decorate=" + decorate +
                    '}';
        }

        /**
         * Builds a new DecorateInfo on each call in a fixed order: user data, own decorations,
         * lovers avatar, lovers iconic. A later step can overwrite an earlier one, and this row is
         * never changed.
         */
        public DecorateInfo getDecorateInfo() {
            DecorateInfo decorateInfo = new DecorateInfo();
            decorateInfo.setUserId(userId);
            decorateInfo.setAvatar(avatar);

            // Every DecorateInfo field other than the four set here keeps whatever a new
            // DecorateInfo starts with.
            if (decorate == null) {
                decorateInfo.setAvatarId(0);
                decorateInfo.setLoverAvatarId(0);
                return decorateInfo;
            }

            decorateInfo.setAvatarId(decorate.getDecAvatar());
            // String.valueOf gives the decimal text of the long value, so 0 becomes "0"; past the
            // null check these strings are never null.
            decorateInfo.setAvatarDt(String.valueOf(decorate.getDecAvatarDt()));

            decorateInfo.setIconicId(decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(decorate.getDecIconicDt()));

            // If loversAvatar is null, constellation, loverAvatarId, gender and loverAvatarDt are
            // left untouched; no placeholder is written.
            if (decorate.getLoversAvatar() != null) {
                decorateInfo.setConstellation(decorate.getLoversAvatar().getConstellation());
                decorateInfo.setLoverAvatarId(decorate.getLoversAvatar().getItemId());
                decorateInfo.setGender(decorate.getLoversAvatar().getGender());
                decorateInfo.setLoverAvatarDt(String.valueOf(decorate.getLoversAvatar().getDuration()));
            }

            // The gender set here replaces the loversAvatar gender when both exist. Avatar gender
            // 1 with iconic gender 2 yields 2.
            if (decorate.getLoversIconic() != null) {
                decorateInfo.setLoverIconicId(decorate.getLoversIconic().getItemId());
                // loverToUserId is 0 on every path; no source field feeds it.
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setGender(decorate.getLoversIconic().getGender());

                // Reads the private field directly, which Java allows inside the enclosing
                // top-level class, then uses getters for its values.
                if (decorate.getLoversIconic().toUser != null) {
                    decorateInfo.setLoverToUserGender(decorate.getLoversIconic().getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(decorate.getLoversIconic().getToUser().getItemId());
                    decorateInfo.setLoverToUserNickname(decorate.getLoversIconic().getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(decorate.getLoversIconic().getToUser().getAvatar());
                } else {
                    // A missing target user gets 0 and "" so consumers read empty strings instead
                    // of null.
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);
                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            } else {
                // With no lovers iconic, every lover iconic and target user field gets the same
                // zero or empty placeholder.
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);
                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);
                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }

            // Logs the whole flattened result through DecorateInfo.toString on both lovers paths.
            Logger.log(0, "->getDecorateInfo(),decorateInfo:" + decorateInfo.toString());
            return decorateInfo;
        }

        /**
         * Mirrors the "decorate" object of a row. Either lovers child may be null; the long Dt
         * values become strings in getDecorateInfo.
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
             * Only the presence of this object decides whether constellation, lover avatar id,
             * gender and loverAvatarDt are copied.
             */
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
         * Holds the item id, gender, constellation and duration of the lovers avatar.
         * getDecorateInfo copies all four, turning duration into a string.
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
         * Holds the lovers iconic item id, gender and target user. Its gender takes priority over
         * the LoversAvatar gender in the flattened result.
         */
        public static class LoversIconic implements Serializable {
            @JsonField("item_id")
            private int itemId;

            @JsonField("gender")
            private int gender;

            /**
             * Typed as UserDetailInfo.ToUser, not as the ToUser class nested in RankInfo, so
             * changes to that nested class do not affect what this field parses into.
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
         * Plain holder for the item_id, gender, nick_name and avatar keys, with getters and
         * setters only.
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
