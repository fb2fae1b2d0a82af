/*
 * Holds one mood post read from JSON: the user's id, nick and avatar, the text and label, the
 * visibility mode, share, praise, comment and look counts, flags, photos, cp entries and
 * decoration data. Each field is tied to its JSON key by @JsonField. Nested static classes mirror
 * the nested objects photo_info, cp_info, decorate, lovers_avatar, lovers_iconic and to_user, and
 * they implement Serializable so they can be written along with the outer object. Callers read
 * values through plain getters. getPhotoPic and getPhotoPicS flatten the photo list into string
 * lists, and getDecorateInfo folds the decorate tree, with userId and avatar, into one
 * DecorateInfo.
 */
package com.dravibex.wolfclient.core.entity.me;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.entity.DecorateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/************************************
 * 类描述： 心情实体
 *************************************/
public class MoodInfo implements Serializable{
    /**
     * The user_id value, which getDecorateInfo copies into the DecorateInfo it builds, both when
     * decorate is present and when it is null.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("mood_id")
    private int moodId;
    @JsonField("mood_type")
    private  int moodType;
    @JsonField("mood_label")
    private  String moodLabel;
    @JsonField("msg_text")
    private  String msgText;
    @JsonField("visible_mode")
    private  int visibleMode;
    @JsonField("share_ct")
    private  int shareCt;
    @JsonField("praise_ct")
    private  int praiseCt;
    @JsonField("comment_ct")
    private  int commentCt;
    @JsonField("look_ct")
    private  int lookCt;
    @JsonField("is_praise")
    private  int isPraise;
    @JsonField("is_look")
    private  int isLook;
    /**
     * Kept as the raw string from insert_dt; nothing in this class parses it.
     */
    @JsonField("insert_dt")
    private  String insertDt;
    /**
     * Besides its getter, this is copied into every DecorateInfo built by getDecorateInfo.
     */
    @JsonField("avatar")
    private  String avatar;
    @JsonField("user_nick")
    private String userNick;
    @JsonField("is_attention")
    private int isAttention;
    /**
     * getPhotoPic and getPhotoPicS call size() on this list, so it must be non-null before either
     * of them is called.
     */
    @JsonField("photo_info")
    private List<PhotoInfo> photoInfos;
    //cp信息
    @JsonField("cp_info")
    private List<CpInfo> cpInfo;
    //装扮信息
    @JsonField("decorate")
    private Decorate decorate;
    //发布者信息
    @JsonField("userinfo")
    private NewMoodInfo.UserInfo userInfo;

    /**
     * userInfo has no setter, and decorate has neither a getter nor a setter; inside this class
     * decorate is read only by getDecorateInfo.
     */
    public NewMoodInfo.UserInfo getUserInfo() {
        return userInfo;
    }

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

    public List<PhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    public void setPhotoInfos(List<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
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

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public List<CpInfo> getCpInfo() {
        return cpInfo;
    }

    public void setCpInfo(List<CpInfo> cpInfo) {
        this.cpInfo = cpInfo;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * Leaves out userNick, cpInfo, decorate and userInfo, so those never appear in logs built from
     * this string; photoInfos is printed through the list's own toString, which uses
     * PhotoInfo.toString for each entry.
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
                ", avatar='" + avatar + '\'' +
                ", isAttention=" + isAttention +
                ", photoInfos=" + photoInfos +
                '}';
    }

    /**
     * Builds a fresh list with one photoPic per PhotoInfo, in the same order, so two photos give a
     * two-element list. A null photoPic is added as null, while a null photoInfos or a null entry
     * throws NullPointerException. Changing the returned list leaves photoInfos untouched.
     */
    public List<String> getPhotoPic(){
        List<String> list = new ArrayList<>();
        for(int i = 0;i<photoInfos.size();i++){
            list.add(photoInfos.get(i).getPhotoPic());
        }
        return  list;
    }
    /**
     * Same walk as getPhotoPic but collects photoPicS, so the two results line up index for index,
     * e.g. index 1 in both comes from the second PhotoInfo.
     */
    public List<String> getPhotoPicS(){
        List<String> list = new ArrayList<>();
        for(int i = 0;i<photoInfos.size();i++){
            list.add(photoInfos.get(i).getPhotoPicS());
        }
        return  list;
    }

    /**
     * Builds a new DecorateInfo on every call from userId, avatar and the decorate tree; nothing
     * is cached and this object is not changed.
     */
    public DecorateInfo  getDecorateInfo(){

        DecorateInfo decorateInfo = new DecorateInfo();
        decorateInfo.setUserId(userId);
        decorateInfo.setAvatar(this.avatar);

        // With no decorate, only userId, avatar and zero avatar and lover-avatar ids are set, and
        // the method returns before the log call at the end.
        if(this.decorate==null){
            decorateInfo.setAvatarId(0);
            decorateInfo.setLoverAvatarId(0);
            return decorateInfo;
        }else {
            // Durations arrive as long and are stored as decimal strings, so a decAvatarDt of 3600
            // becomes "3600", and one left at the long default becomes "0".
            decorateInfo.setAvatarId(this.decorate.getDecAvatar());
            decorateInfo.setAvatarDt(String.valueOf(this.decorate.getDecAvatarDt()));

            decorateInfo.setIconicId(this.decorate.getDecIconic());
            decorateInfo.setIconicDt(String.valueOf(this.decorate.getDecIconicDt()));

            // When lovers_avatar is absent, the constellation, lover avatar id, gender and lover
            // avatar duration are not set by this method at all.
            if(this.decorate.getLoversAvatar()!=null){
                decorateInfo.setConstellation(this.decorate.getLoversAvatar().getConstellation());
                decorateInfo.setLoverAvatarId(this.decorate.getLoversAvatar().getItemId());

                // Gender is written here and again from loversIconic below, so when both parts are
                // present the iconic gender is the one kept.
                decorateInfo.setGender(this.decorate.getLoversAvatar().getGender());
                decorateInfo.setLoverAvatarDt(String.valueOf(this.decorate.getLoversAvatar().getDuration()));

            }
            // loverToUserId is set to 0 in both branches below; no non-zero value for it is taken
            // from the decorate data.
            if(this.decorate.getLoversIconic()!=null){
                decorateInfo.setLoverIconicId(this.decorate.getLoversIconic().getItemId());
                decorateInfo.setLoverToUserId(0);

                decorateInfo.setGender(this.decorate.getLoversIconic().getGender());

                // The private field is read directly, which the enclosing class may do with a
                // nested class's members; getToUser in the lines below returns the same object.
                if(this.decorate.getLoversIconic().toUser!=null){
                    decorateInfo.setLoverToUserGender(this.decorate.getLoversIconic().getToUser().getGender());
                    decorateInfo.setLoverToUserIconicId(this.decorate.getLoversIconic().getToUser().getItemId());

                    decorateInfo.setLoverToUserNickname(this.decorate.getLoversIconic().getToUser().getNickName());
                    decorateInfo.setLoverToUserAvatar(this.decorate.getLoversIconic().getToUser().getAvatar());

                }else {
                    // Without a to_user entry, the to-user gender and iconic id get 0 and the
                    // nickname and avatar get empty strings rather than null.
                    decorateInfo.setLoverToUserGender(0);
                    decorateInfo.setLoverToUserIconicId(0);

                    decorateInfo.setLoverToUserNickname("");
                    decorateInfo.setLoverToUserAvatar("");
                }
            }else {
                // With no lovers_iconic, every lover-iconic and to-user value gets the same zero
                // or empty string as when only to_user is missing.
                decorateInfo.setLoverIconicId(0);
                decorateInfo.setLoverToUserId(0);

                decorateInfo.setLoverToUserGender(0);
                decorateInfo.setLoverToUserIconicId(0);

                decorateInfo.setLoverToUserNickname("");
                decorateInfo.setLoverToUserAvatar("");
            }

        }

        // Reached only when decorate is present; the DecorateInfo's own toString supplies the
        // logged text, at level 0.
        Logger.log(0, "->getDecorateInfo(),decorateInfo:"+decorateInfo.toString());

        return decorateInfo;
    }



    /**
     * One photo_info entry with two picture strings, photoPic and photoPicS, which getPhotoPic and
     * getPhotoPicS pull out of the list.
     */
    public static class PhotoInfo implements Serializable{
        @JsonField("photo_pic")
        private  String photoPic;
        @JsonField("photo_pic_s")
        private  String photoPicS;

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

        @Override
        public String toString() {
            return "PhotoInfo{" +
                    "photoPic='" + photoPic + '\'' +
                    ", photoPicS='" + photoPicS + '\'' +
                    '}';
        }
    }
    /**
     * One cp_info entry, carrying only an avatar string.
     */
    public static class CpInfo implements Serializable{
        @JsonField("avatar")
        private  String avatar;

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
     * Mirror of the decorate object: the own avatar and iconic item ids as ints, their durations
     * as longs, and the lovers_avatar and lovers_iconic parts, which getDecorateInfo checks for
     * null before reading.
     */
    public static class Decorate implements Serializable{

        @JsonField("dec_avatar")
        private  int decAvatar;
        /**
         * Held as long here; getDecorateInfo turns it into a String through String.valueOf.
         */
        @JsonField("dec_avatar_dt")
        private  long decAvatarDt;
        @JsonField("dec_iconic")
        private  int decIconic;
        @JsonField("dec_iconic_dt")
        private  long decIconicDt;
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
     * Source of the constellation, lover avatar id, gender and lover avatar duration in
     * getDecorateInfo; its gender is overridden there when a LoversIconic is also present.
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
     * Source of the lover iconic id and gender, with an optional toUser whose absence
     * getDecorateInfo replaces with zero and empty-string values.
     */
    public static class LoversIconic implements Serializable{

        @JsonField("item_id")
        private  int itemId;
        @JsonField("gender")
        private  int gender;
        /**
         * getDecorateInfo in the outer class reads this field by name as well as through
         * getToUser.
         */
        @JsonField("to_user")
        private  ToUser toUser;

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
     * The to_user object under lovers_iconic; getDecorateInfo copies its gender, itemId, nickName
     * and avatar into the lover-to-user values.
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
