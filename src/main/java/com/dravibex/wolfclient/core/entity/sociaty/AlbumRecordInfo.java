/*
 * Holds one album record as plain state: ints and strings tagged with JSON key names, a list of
 * nested PhotoInfo entries under the key "list", and an untagged selection flag. Every accessor
 * reads or writes its field directly with no checks. Ints default to 0, and the strings and the
 * list stay null until they are set. toString walks the whole record, printing each PhotoInfo
 * through the list's own toString, so one logged record shows all of its photos.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class AlbumRecordInfo implements Serializable {

    /**
     * record_id, album_id, union_id and user_id are independent ints, and nothing here checks that
     * they match one another or any other object.
     */
    @JsonField("record_id")
    private int record_id;


    @JsonField("album_id")
    private int album_id;


    @JsonField("union_id")
    private int union_id;


    @JsonField("user_id")
    private int user_id;


    @JsonField("nick_name")
    private String nick_name;


    @JsonField("photo_num")
    private int photo_num;


    @JsonField("insert_dt")
    private String insert_dt;

    /**
     * The key "list" differs from the field name photoInfo, so the annotation, not the field name,
     * records which key this field pairs with.
     */
    @JsonField("list")
    private List<PhotoInfo> photoInfo;


    /**
     * Carries no JsonField tag, unlike every field above it; it starts false and changes only
     * through setSelect.
     */
    private boolean isSelect;


    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getUnion_id() {
        return union_id;
    }

    public void setUnion_id(int union_id) {
        this.union_id = union_id;
    }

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

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * record; the result is null if nothing has set it.
     */
    public List<PhotoInfo> getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(List<PhotoInfo> photoInfo) {
        this.photoInfo = photoInfo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null nick_name prints as nick_name='null',
        // while a null list prints as photoInfo=null.
        return "AlbumRecordInfo{" +
                "record_id=" + record_id +
                ", album_id=" + album_id +
                ", union_id=" + union_id +
                ", user_id=" + user_id +
                ", nick_name='" + nick_name + '\'' +
                ", photo_num=" + photo_num +
                ", insert_dt='" + insert_dt + '\'' +
                ", photoInfo=" + photoInfo +
                ", isSelect=" + isSelect +
                '}';
    }


    /**
     * One photo in the record's list, following the outer class's pattern: tagged fields, direct
     * accessors and its own untagged isSelect flag. That flag is a separate field from the
     * record's, so selecting a photo leaves its record's flag unchanged, and the reverse holds
     * too.
     */
    public static class PhotoInfo implements Serializable {

        @JsonField("photo_id")
        private int photo_id;


        @JsonField("file_name")
        private String file_name;


        @JsonField("title")
        private String title;


        @JsonField("duration")
        private int duration;


        @JsonField("insert_dt")
        private String insert_dt;


        /**
         * file_url and file_s_url are two independent strings, and setting one leaves the other as
         * it was.
         */
        @JsonField("file_url")
        private String file_url;


        @JsonField("file_s_url")
        private String file_s_url;

        /**
         * Starts false for each new photo and is changed only by setSelect.
         */
        private boolean isSelect;

        public int getPhoto_id() {
            return photo_id;
        }

        public void setPhoto_id(int photo_id) {
            this.photo_id = photo_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getInsert_dt() {
            return insert_dt;
        }

        public void setInsert_dt(String insert_dt) {
            this.insert_dt = insert_dt;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getFile_s_url() {
            return file_s_url;
        }

        public void setFile_s_url(String file_s_url) {
            this.file_s_url = file_s_url;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public String toString() {
            // The record's toString reaches this method once for each element of photoInfo; a null
            // title prints as title='null'.
            return "PhotoInfo{" +
                    "photo_id=" + photo_id +
                    ", file_name='" + file_name + '\'' +
                    ", title='" + title + '\'' +
                    ", duration=" + duration +
                    ", insert_dt='" + insert_dt + '\'' +
                    ", file_url='" + file_url + '\'' +
                    ", file_s_url='" + file_s_url + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }
}
