/*
 * Holds one entry of a union list as twenty plain fields: ids, names, image and avatar URL
 * strings, manifesto and intro text, level and count values, and an insert time kept as a string.
 * Each field is tagged with a @JsonField key equal to its own name, and each getter and setter
 * reads or writes its field directly, with no checks, copies or derived values. The class
 * implements Serializable without declaring a serialVersionUID, so the default one computed from
 * the class shape applies. Adding, removing or retyping a field therefore makes objects serialized
 * before the change fail to deserialize. toString lists every field in declaration order.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 公会列表信息
 */
public class SociatyListInfo implements Serializable{

    /**
     * Until a setter or other code writes them, int fields hold 0 and String fields hold null, so
     * a 0 read back here cannot be told apart from a value that was never set.
     */
    @JsonField("union_id")
    private int union_id;
    @JsonField("union_name")
    private String union_name;
    @JsonField("cate_id")
    private int cate_id;
    @JsonField("cate_name")
    private String cate_name;
    @JsonField("bg_img")
    private String bg_img;
    /**
     * bg_img and bg_img_url are kept under separate keys; nothing in this class derives one from
     * the other or keeps them in step, and the same holds for avatar_url and avatar_s_url.
     */
    @JsonField("bg_img_url")
    private String bg_img_url;
    @JsonField("avatar_url")
    private String avatar_url;
    @JsonField("avatar_s_url")
    private String avatar_s_url;
    @JsonField("union_manifesto")
    private String union_manifesto;
    @JsonField("union_intro")
    private String union_intro;
    @JsonField("union_level")
    private int union_level;
    @JsonField("level_val")
    private int level_val;
    @JsonField("auto_add")
    private int auto_add;
    @JsonField("visitor_num")
    private int visitor_num;
    @JsonField("praise_num")
    private int praise_num;
    @JsonField("member_num")
    private int member_num;
    @JsonField("contrib_val")
    private int contrib_val;
    /**
     * contrib_weekval sits beside contrib_val with no link between them in this class: neither is
     * clamped to or recomputed from the other.
     */
    @JsonField("contrib_weekval")
    private int contrib_weekval;
    @JsonField("create_uid")
    private int create_uid;
    /**
     * The time stays the raw string; nothing here parses or checks its format, so code that sorts
     * or compares these entries by time has to parse it first.
     */
    @JsonField("insert_dt")
    private String insert_dt;

    public int getUnion_id() {
        return union_id;
    }

    /**
     * Like every setter in this class, this overwrites the field directly and accepts any value,
     * including zero and negatives, with no range check.
     */
    public void setUnion_id(int union_id) {
        this.union_id = union_id;
    }

    public String getUnion_name() {
        return union_name;
    }

    public void setUnion_name(String union_name) {
        this.union_name = union_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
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

    public String getUnion_manifesto() {
        return union_manifesto;
    }

    public void setUnion_manifesto(String union_manifesto) {
        this.union_manifesto = union_manifesto;
    }

    public String getUnion_intro() {
        return union_intro;
    }

    public void setUnion_intro(String union_intro) {
        this.union_intro = union_intro;
    }

    public int getUnion_level() {
        return union_level;
    }

    public void setUnion_level(int union_level) {
        this.union_level = union_level;
    }

    public int getLevel_val() {
        return level_val;
    }

    public void setLevel_val(int level_val) {
        this.level_val = level_val;
    }

    public int getAuto_add() {
        return auto_add;
    }

    public void setAuto_add(int auto_add) {
        this.auto_add = auto_add;
    }

    public int getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(int visitor_num) {
        this.visitor_num = visitor_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getContrib_val() {
        return contrib_val;
    }

    public void setContrib_val(int contrib_val) {
        this.contrib_val = contrib_val;
    }

    public int getContrib_weekval() {
        return contrib_weekval;
    }

    public void setContrib_weekval(int contrib_weekval) {
        this.contrib_weekval = contrib_weekval;
    }

    public int getCreate_uid() {
        return create_uid;
    }

    public void setCreate_uid(int create_uid) {
        this.create_uid = create_uid;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints printed bare; a null String prints as
        // 'null' because concatenation turns null into that text. With union_id 7, union_name
        // "Wolves" and nothing else set, the output starts SociatyListInfo{union_id=7,
        // union_name='Wolves', cate_id=0, cate_name='null' and ends insert_dt='null'}.
        return "SociatyListInfo{" +
                "union_id=" + union_id +
                ", union_name='" + union_name + '\'' +
                ", cate_id=" + cate_id +
                ", cate_name='" + cate_name + '\'' +
                ", bg_img='" + bg_img + '\'' +
                ", bg_img_url='" + bg_img_url + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", avatar_s_url='" + avatar_s_url + '\'' +
                ", union_manifesto='" + union_manifesto + '\'' +
                ", union_intro='" + union_intro + '\'' +
                ", union_level=" + union_level +
                ", level_val=" + level_val +
                ", auto_add=" + auto_add +
                ", visitor_num=" + visitor_num +
                ", praise_num=" + praise_num +
                ", member_num=" + member_num +
                ", contrib_val=" + contrib_val +
                ", contrib_weekval=" + contrib_weekval +
                ", create_uid=" + create_uid +
                ", insert_dt='" + insert_dt + '\'' +
                '}';
    }
}
