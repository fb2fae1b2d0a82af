/*
 * Holds one union notice: ids, type, title and content, author id and details, read count, a
 * pinned flag with its time, an insert time, an attachment string, and a list of AttachInfo
 * images. Every field maps through a @JsonField key to a getter and setter that store and return
 * it as is. AttachInfo pairs a large and a small image URL from the keys img_url and img_s_url
 * with a type field that has no key. Its two constants give the values 0 and 1 that a caller can
 * store in that field.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 公会公告列表
 */
public class SociatyNoticeInfo implements Serializable{

    @JsonField("notice_id")
    private int notice_id;
    @JsonField("notice_type")
    private int notice_type;
    @JsonField("union_id")
    private int union_id;
    @JsonField("title")
    private String title;
    @JsonField("content")
    private String content;
    @JsonField("user_id")
    private int user_id;
    @JsonField("read_num")
    private int read_num;
    /**
     * attachment is a single string and attach a separate list under its own key; nothing here
     * builds one from the other, so they can disagree, or one can be null while the other is set.
     */
    @JsonField("attachment")
    private String attachment;
    /**
     * is_top is kept as an int, not a boolean, and top_dt as a raw string; neither is checked
     * against the other.
     */
    @JsonField("is_top")
    private int is_top;
    @JsonField("top_dt")
    private String top_dt;
    @JsonField("insert_dt")
    private String insert_dt;
    @JsonField("nick_name")
    private String nick_name;
    @JsonField("avatar_s")
    private String avatar_s;
    @JsonField("avatar")
    private String avatar;
    /**
     * getAttach returns this same list reference rather than a copy, so changes a caller makes to
     * it change this notice; it is null until set.
     */
    @JsonField("attach")
    private List<AttachInfo> attach;

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public int getUnion_id() {
        return union_id;
    }

    public void setUnion_id(int union_id) {
        this.union_id = union_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getTop_dt() {
        return top_dt;
    }

    public void setTop_dt(String top_dt) {
        this.top_dt = top_dt;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_s() {
        return avatar_s;
    }

    public void setAvatar_s(String avatar_s) {
        this.avatar_s = avatar_s;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<AttachInfo> getAttach() {
        return attach;
    }

    public void setAttach(List<AttachInfo> attach) {
        this.attach = attach;
    }

    @Override
    public String toString() {
        // The attach list is printed through the list's own toString, which for an ArrayList
        // yields something like attach=[AttachInfo{img_url='a', img_s_url='b', type=0}], or
        // attach=null when no list is set.
        return "SociatyNoticeInfo{" +
                "notice_id=" + notice_id +
                ", notice_type=" + notice_type +
                ", union_id=" + union_id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", user_id=" + user_id +
                ", read_num=" + read_num +
                ", attachment='" + attachment + '\'' +
                ", is_top=" + is_top +
                ", top_dt='" + top_dt + '\'' +
                ", insert_dt='" + insert_dt + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", avatar_s='" + avatar_s + '\'' +
                ", avatar='" + avatar + '\'' +
                ", attach=" + attach +
                '}';
    }

    public static class AttachInfo implements Serializable {

        /**
         * PHOTO_TYPE_NORMAL equals 0, the default of an int field, so a new AttachInfo reports
         * this type until setType stores another value.
         */
        public static final int PHOTO_TYPE_NORMAL = 0;
        public static final int PHOTO_TYPE_ADD = 1;

        @JsonField("img_url")
        private String img_url;//附件大图片
        @JsonField("img_s_url")
        private String img_s_url; //附件小图片

        private int type;//图片类型

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_s_url() {
            return img_s_url;
        }

        public void setImg_s_url(String img_s_url) {
            this.img_s_url = img_s_url;
        }

        public int getType() {
            return type;
        }

        /**
         * Any int is accepted; nothing restricts it to PHOTO_TYPE_NORMAL or PHOTO_TYPE_ADD.
         */
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "AttachInfo{" +
                    "img_url='" + img_url + '\'' +
                    ", img_s_url='" + img_s_url + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
