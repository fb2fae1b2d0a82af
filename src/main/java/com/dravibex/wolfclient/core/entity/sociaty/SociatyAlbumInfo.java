/*
 * Describes one album as JSON-tagged ids, a name, cover strings, a photo count and an insert time.
 * It also has an untagged type field whose two named values are the constants at the top. All
 * accessors store and return fields directly. Because type is an int that no tag covers, it starts
 * at 0, which equals PHOTO_TYPE_NORMAL, so every new instance has that type until setType is
 * called.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class SociatyAlbumInfo implements Serializable {

    /**
     * Equals the default of an unset int, so a freshly built instance already has this type.
     */
    public static final int PHOTO_TYPE_NORMAL=0;

    /**
     * Nothing in this class assigns this value; it takes effect only when a caller passes it to
     * setType.
     */
    public static final int PHOTO_TYPE_ADD=1;

    @JsonField("album_id")
    private int album_id;


    @JsonField("union_id")
    private int union_id;

    @JsonField("album_name")
    private String album_name;


    /**
     * cover, cover_url and cover_s_url are three separate strings; setting one does not change the
     * others.
     */
    @JsonField("cover")
    private String cover;

    @JsonField("user_id")
    private int user_id;

    @JsonField("photo_num")
    private int photo_num;

    @JsonField("insert_dt")
    private String insert_dt;


    @JsonField("cover_url")
    private String cover_url;


    @JsonField("cover_s_url")
    private String cover_s_url;


    /**
     * Carries no JsonField tag, unlike the fields above, and is read back through getType.
     */
    private int type;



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

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_s_url() {
        return cover_s_url;
    }

    public void setCover_s_url(String cover_s_url) {
        this.cover_s_url = cover_s_url;
    }


    public int getType() {
        return type;
    }

    /**
     * Accepts any int; no check limits it to the two constants, so setType(5) is stored as is.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SociatyAlbumInfo{" +
                "album_id=" + album_id +
                ", union_id=" + union_id +
                ", album_name='" + album_name + '\'' +
                ", cover='" + cover + '\'' +
                ", user_id=" + user_id +
                ", photo_num=" + photo_num +
                ", insert_dt='" + insert_dt + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", cover_s_url='" + cover_s_url + '\'' +
                ", type=" + type +
                '}';
    }
}
