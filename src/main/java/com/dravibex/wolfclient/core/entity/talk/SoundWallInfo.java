/*
 * Describes one sound-wall post as plain data: scalar ids, text, image and audio names with their
 * URLs, plus a nested UserBean, a list of TopicBean and a ShareInfo, each tied to a JSON key by
 * @JsonField. Besides the tagged data it keeps one untagged flag, isPlaying, which a holder flips
 * through setPlaying. No method reads or combines fields; getters return what setters stored, and
 * toString walks the nested objects to build a one-line dump.
 */
package com.dravibex.wolfclient.core.entity.talk;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A sound-wall entry mapped from JSON. It implements Serializable, as do its nested ShareInfo,
 * UserBean and TopicBean classes, so Java serialization of an instance also works when any of
 * those fields is non-null.
 */
public class SoundWallInfo implements Serializable {
    @JsonField("swall_id")
    private int swall_id;
    @JsonField("user_id")
    private int user_id;
    @JsonField("title")
    private String title;
    @JsonField("swall_type")
    private int swall_type;
    @JsonField("bg_img")
    private String bg_img;
    @JsonField("author")
    private String author;
    @JsonField("content")
    private String content;
    @JsonField("audio_name")
    private String audio_name;
    /**
     * Held as a String, so callers must parse it before any numeric use.
     */
    @JsonField("audio_time")
    private String audio_time;
    /**
     * An int flag that stays 0 until set.
     */
    @JsonField("is_delete")
    private int is_delete;
    @JsonField("bg_audio")
    private String bg_audio;
    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    @JsonField("insert_dt")
    private String insert_dt;
    /**
     * bg_img and bg_img_url are separate fields, and setting one does not update the other; the
     * same holds for audio_name with audio_name_url and bg_audio with bg_audio_url.
     */
    @JsonField("bg_img_url")
    private String bg_img_url;
    @JsonField("audio_name_url")
    private String audio_name_url;//音频下载地址
    @JsonField("bg_audio_url")
    private String bg_audio_url;
    @JsonField("user")
    private UserBean user;
    /**
     * Null until set; beyond its elements, the list object itself must be serializable for the
     * enclosing SoundWallInfo to serialize.
     */
    @JsonField("topic")
    private List<TopicBean> topic;
    @JsonField("share")
    private ShareInfo share;//分享信息
    private boolean isPlaying;

    public int getSwall_id() {
        return swall_id;
    }

    public void setSwall_id(int swall_id) {
        this.swall_id = swall_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSwall_type() {
        return swall_type;
    }

    public void setSwall_type(int swall_type) {
        this.swall_type = swall_type;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getBg_audio() {
        return bg_audio;
    }

    public void setBg_audio(String bg_audio) {
        this.bg_audio = bg_audio;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }

    public String getAudio_name_url() {
        return audio_name_url;
    }

    public void setAudio_name_url(String audio_name_url) {
        this.audio_name_url = audio_name_url;
    }

    public String getBg_audio_url() {
        return bg_audio_url;
    }

    public void setBg_audio_url(String bg_audio_url) {
        this.bg_audio_url = bg_audio_url;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it show up in this object.
     */
    public List<TopicBean> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicBean> topic) {
        this.topic = topic;
    }

    /**
     * The getter uses the is-prefix form and the setter is setPlaying, so bean introspection sees
     * the property as playing, not isPlaying.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Sets the flag on this instance only; other SoundWallInfo objects keep their own value.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    /**
     * Quotes user_id and swall_type although both are ints, e.g. swall_id 7 prints as swall_id=7
     * but user_id 7 as user_id='7'; user, topic and share print through their own toString, or as
     * null.
     */
    @Override
    public String toString() {
        return "SoundWallInfo{" +
                "swall_id=" + swall_id +
                ", user_id='" + user_id + '\'' +
                ", title='" + title + '\'' +
                ", swall_type='" + swall_type + '\'' +
                ", bg_img='" + bg_img + '\'' +
                ", author='" + author + '\'' +
                ", content='" + content + '\'' +
                ", audio_name='" + audio_name + '\'' +
                ", audio_time='" + audio_time + '\'' +
                ", is_delete=" + is_delete +
                ", bg_audio='" + bg_audio + '\'' +
                ", insert_dt='" + insert_dt + '\'' +
                ", bg_img_url='" + bg_img_url + '\'' +
                ", audio_name_url='" + audio_name_url + '\'' +
                ", bg_audio_url='" + bg_audio_url + '\'' +
                ", user=" + user +
                ", topic=" + topic +
                ", share=" + share +
                ", isPlaying=" + isPlaying +
                '}';
    }

    /**
     * Serializable, so the enclosing class can still be serialized when share is set.
     */
    public static class ShareInfo implements Serializable {
        /**
         * All four share fields are strings that stay null until set.
         */
        @JsonField("title")
        private String title;
        @JsonField("image")
        private String image;
        @JsonField("desc")
        private String desc;
        @JsonField("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        @Override
        public String toString() {
            return "ShareInfo{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Serializable, the same as ShareInfo, which matters whenever user is non-null.
     */
    public static class UserBean implements Serializable {
        /**
         * Independent of SoundWallInfo.user_id; nothing here checks that the two match.
         */
        @JsonField("user_id")
        private int user_id;
        @JsonField("nick_name")
        private String nick_name;
        /**
         * gender and age are ints that read 0 until set.
         */
        @JsonField("gender")
        private int gender;
        @JsonField("age")
        private int age;
        /**
         * avatar_url and avatar_s_url are two independent strings; neither is derived from the
         * other.
         */
        @JsonField("avatar_url")
        private String avatar_url;
        @JsonField("avatar_s_url")
        private String avatar_s_url;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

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

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getAvatar_s_url() {
            return avatar_s_url;
        }

        public void setAvatar_s_url(String avatar_s_url) {
            this.avatar_s_url = avatar_s_url;
        }

        /**
         * Quotes user_id like a string, e.g. 12 shows as user_id='12', while gender and age print
         * bare.
         */
        @Override
        public String toString() {
            return "UserBean{" +
                    "user_id='" + user_id + '\'' +
                    ", nick_name='" + nick_name + '\'' +
                    ", gender=" + gender +
                    ", age=" + age +
                    ", avatar_url='" + avatar_url + '\'' +
                    ", avatar_s_url='" + avatar_s_url + '\'' +
                    '}';
        }
    }

    /**
     * Serializable. Each element in the topic list must be serializable for the list to
     * serialize.
     */
    public static class TopicBean implements Serializable {
        /**
         * 0 until set; duplicate topic ids across list entries are not checked anywhere in this
         * class.
         */
        @JsonField("topic_id")
        private int topic_id;
        @JsonField("topic_name")
        private String topic_name;

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }

        /**
         * Quotes topic_id too, e.g. id 4 and name "x" print as TopicBean{topic_id='4',
         * topic_name='x'}.
         */
        @Override
        public String toString() {
            return "TopicBean{" +
                    "topic_id='" + topic_id + '\'' +
                    ", topic_name='" + topic_name + '\'' +
                    '}';
        }
    }

}
