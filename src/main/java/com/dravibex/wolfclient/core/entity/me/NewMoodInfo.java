/*
 * Holds one mood post as decoded from JSON, with each field tied to a key by its JsonField
 * annotation. It carries ids, text, visibility, counters for shares, praises, comments and looks,
 * the poster's UserInfo, a list of CpInfo avatars and a list of PhotoInfo image paths. Every type
 * here is a Serializable holder with plain getters and setters and no validation, so each value is
 * whatever the decoder or a setter last stored. The only derived values come from getPhotoPic and
 * getPhotoPicS, which walk photoInfos and pull out the full or small path of each entry. The
 * nested Decorate, LoversAvatar, LoversIconic and ToUser use the same JSON keys as the decoration
 * types in the newfriend CpInfo.
 */
package com.dravibex.wolfclient.core.entity.me;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：新的心情实体类
 */

public class NewMoodInfo implements Serializable {
    //用户id
    @JsonField("user_id")
    private int userId;
    //心情id
    @JsonField("mood_id")
    private int moodId;
    //心情类型
    @JsonField("mood_type")
    private int moodType;
    //心情的标签
    @JsonField("mood_label")
    private String moodLabel;
    //心情内容
    @JsonField("msg_text")
    private String msgText;
    //可见模式
    @JsonField("visible_mode")
    private int visibleMode;
    //分享数
    @JsonField("share_ct")
    private int shareCt;
    //点赞数
    @JsonField("praise_ct")
    private int praiseCt;
    //评论数
    @JsonField("comment_ct")
    private int commentCt;
    //查看数
    @JsonField("look_ct")
    private int lookCt;
    //是否点赞
    @JsonField("is_praise")
    private int isPraise;
    //是否查看
    @JsonField("is_look")
    private int isLook;
    //插入时间
    @JsonField("insert_dt")
    private String insertDt;
    //用户信息
    @JsonField("userinfo")
    private UserInfo userInfo;
    //头像
    @JsonField("avatar")
    private String avatar;
    //CP信息
    @JsonField("cp_info")
    private List<CpInfo> cpInfo;
    //图片信息
    @JsonField("photo_info")
    private List<PhotoInfo> photoInfos;

    /**
     * Top-level user_id of the post; UserInfo has its own user_id from the nested userinfo object,
     * and nothing here checks that the two agree.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMoodId() {
        return moodId;
    }

    public void setMoodId(int moodId) {
        this.moodId = moodId;
    }

    /**
     * Raw int from mood_type; this class does no mapping to named types, so callers interpret the
     * code themselves.
     */
    public int getMoodType() {
        return moodType;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    public String getMoodLabel() {
        return moodLabel;
    }

    public void setMoodLabel(String moodLabel) {
        this.moodLabel = moodLabel;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    /**
     * Raw int from visible_mode; any value is accepted and stored as is.
     */
    public int getVisibleMode() {
        return visibleMode;
    }

    public void setVisibleMode(int visibleMode) {
        this.visibleMode = visibleMode;
    }

    public int getShareCt() {
        return shareCt;
    }

    public void setShareCt(int shareCt) {
        this.shareCt = shareCt;
    }

    /**
     * Counters are plain ints straight from JSON; the setters accept any value, so a local change
     * after a praise or comment has to be written back through the matching setter.
     */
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

    public int getLookCt() {
        return lookCt;
    }

    public void setLookCt(int lookCt) {
        this.lookCt = lookCt;
    }

    /**
     * Kept as an int rather than a boolean, so callers compare against the numeric value sent in
     * is_praise; isLook works the same way.
     */
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by getPhotoPic and
     * getPhotoPicS.
     */
    public List<PhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    public void setPhotoInfos(List<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
    }

    /**
     * Kept as the string received in insert_dt; no date parsing happens here.
     */
    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Null until set or decoded. The outer avatar field is a separate value from UserInfo.avatar,
     * and the two are read from different JSON objects.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The elements are the nested NewMoodInfo.CpInfo, which carries only an avatar. This is not
     * the fuller com.dravibex.wolfclient.core.entity.newfriend.CpInfo, and the two are not
     * interchangeable.
     */
    public List<CpInfo> getCpInfo() {
        return cpInfo;
    }

    public void setCpInfo(List<CpInfo> cpInfo) {
        this.cpInfo = cpInfo;
    }

    /**
     * Output is labelled MoodInfo, not NewMoodInfo, so log searches need that prefix; nested
     * objects print through their own toString, and unset lists or objects print as null.
     */
    @Override
    public String toString() {
        return "MoodInfo{" +
                "userId=" + userId +
                ", moodId=" + moodId +
                ", moodType=" + moodType +
                ", moodLabel='" + moodLabel + '\'' +
                ", msgText='" + msgText + '\'' +
                ", visibleMode=" + visibleMode +
                ", shareCt=" + shareCt +
                ", praiseCt=" + praiseCt +
                ", commentCt=" + commentCt +
                ", lookCt=" + lookCt +
                ", isPraise=" + isPraise +
                ", isLook=" + isLook +
                ", insertDt='" + insertDt + '\'' +
                ", userInfo=" + userInfo +
                ", avatar='" + avatar + '\'' +
                ", photoInfos=" + photoInfos +
                ", cpInfo=" + cpInfo +
                '}';
    }

    /**
     * 用户信息
     */
    public static class UserInfo implements Serializable {

        //用户id
        @JsonField("user_id")
        private int user_id;
        //昵称
        @JsonField("nick_name")
        private String nick_name;
        //性别
        @JsonField("gender")
        private int gender;

        /**
         * Text form stored next to the numeric gender; the two are separate fields and nothing
         * here keeps them in step.
         */
        @JsonField("gender_str")
        private String gender_str;
        //个性签名
        @JsonField("sign")
        private String sign;
        //星座
        @JsonField("constellation")
        private int constellation;
        //用户的头像
        @JsonField("avatar")
        private String avatar;

        /**
         * Stored next to avatar as its own string; no link between the two is enforced here.
         */
        @JsonField("avatar_token")
        private String avatar_token;

        /**
         * Int flag from is_attention, used as received with no boolean conversion.
         */
        @JsonField("is_attention")
        private int is_attention;

        /**
         * Accessor names keep the underscore spelling of the fields, such as getNick_name and
         * getUser_id.
         */
        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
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

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_token() {
            return avatar_token;
        }

        public void setAvatar_token(String avatar_token) {
            this.avatar_token = avatar_token;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getGender_str() {
            return gender_str;
        }

        public void setGender_str(String gender_str) {
            this.gender_str = gender_str;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }

        /**
         * Prints fields in a different order from their declaration, starting with nick_name and
         * ending with is_attention.
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "nick_name='" + nick_name + '\'' +
                    ", gender=" + gender +
                    ", sign='" + sign + '\'' +
                    ", constellation=" + constellation +
                    ", avatar='" + avatar + '\'' +
                    ", avatar_token='" + avatar_token + '\'' +
                    ", user_id=" + user_id +
                    ", gender_str='" + gender_str + '\'' +
                    ", is_attention=" + is_attention +
                    '}';
        }
    }


    /**
     * Element type of cp_info with a single field, so only the avatar of each element is kept.
     */
    public static class CpInfo implements Serializable {
        @JsonField("avatar")
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String toString() {
            return "CpInfo{" +
                    "avatar='" + avatar + '\'' +
                    '}';
        }
    }


    /**
     * 动态图片信息
     */
    public static class PhotoInfo implements Serializable {
        //原图片路径
        @JsonField("photo_pic")
        private String photoPic;
        //缩略图图路径
        @JsonField("photo_pic_s")
        private String photoPicS;

        /**
         * Full-size path from photo_pic; the outer getPhotoPic collects these in list order.
         */
        public String getPhotoPic() {
            return photoPic;
        }

        public void setPhotoPic(String photoPic) {
            this.photoPic = photoPic;
        }

        /**
         * Small-version path from photo_pic_s; the outer getPhotoPicS collects these in list
         * order.
         */
        public String getPhotoPicS() {
            return photoPicS;
        }

        public void setPhotoPicS(String photoPicS) {
            this.photoPicS = photoPicS;
        }

        @Override
        public String toString() {
            return "PhotoInfo{" +
                    "photoPic='" + photoPic + '\'' +
                    ", photoPicS='" + photoPicS + '\'' +
                    '}';
        }
    }


    /**
     * Same JSON keys as CpInfo.Decorate: the decoration ids are ints and their equip times are
     * longs.
     */
    public static class Decorate implements Serializable {
        //头像饰品id
        @JsonField("dec_avatar")
        private int decAvatar;
        //头像饰品的装备时间
        @JsonField("dec_avatar_dt")
        private long decAvatarDt;
        //头像挂件
        @JsonField("dec_iconic")
        private int decIconic;
        //头像挂件的装备时间
        @JsonField("dec_iconic_dt")
        private long decIconicDt;
        //情侣头像饰品
        @JsonField("lovers_avatar")
        private NewMoodInfo.LoversAvatar loversAvatar;
        //情侣挂件
        @JsonField("lovers_iconic")
        private NewMoodInfo.LoversIconic loversIconic;

        public int getDecAvatar() {
            return decAvatar;
        }

        public void setDecAvatar(int decAvatar) {
            this.decAvatar = decAvatar;
        }

        /**
         * Returns the raw long; its unit and origin come from the data, not from this class.
         */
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

        public NewMoodInfo.LoversAvatar getLoversAvatar() {
            return loversAvatar;
        }

        public void setLoversAvatar(NewMoodInfo.LoversAvatar loversAvatar) {
            this.loversAvatar = loversAvatar;
        }

        public NewMoodInfo.LoversIconic getLoversIconic() {
            return loversIconic;
        }

        public void setLoversIconic(NewMoodInfo.LoversIconic loversIconic) {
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
     * Same keys as CpInfo.LoversAvatar; duration is a long while the item id, gender and
     * constellation are ints.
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
     * Its toUser is this file's nested ToUser, while CpInfo.LoversIconic uses
     * UserDetailInfo.ToUser, so instances cannot be swapped between the two classes.
     */
    public static class LoversIconic implements Serializable {
        @JsonField("item_id")
        private int itemId;
        @JsonField("gender")
        private int gender;
        @JsonField("to_user")
        private ToUser toUser;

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
     * Reads item_id and gender again at this nested level, for the paired user's own item and
     * gender.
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
     * Builds a new list with one entry per PhotoInfo, in order, so index i matches photoInfos and
     * getPhotoPicS; for two photos the result is [photoPic of entry 0, photoPic of entry 1].
     * photoInfos must be non-null, because size() is called on it directly; an empty list gives an
     * empty result, and a missing photo_pic gives a null entry.
     */
    public List<String> getPhotoPic() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < photoInfos.size(); i++) {
            list.add(photoInfos.get(i).getPhotoPic());
        }
        return list;
    }

    /**
     * Same walk as getPhotoPic but reading photoPicS, giving small-version paths in the same
     * order; the same non-null requirement on photoInfos applies.
     */
    public List<String> getPhotoPicS() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < photoInfos.size(); i++) {
            list.add(photoInfos.get(i).getPhotoPicS());
        }
        return list;
    }
}
