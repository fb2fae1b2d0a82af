/*
 * Holds the detail of one member within a union: the union and user ids, nickname, two avatar
 * strings, a numeric title with its text form, contribution level and values, the next level and
 * value, and three times kept as strings. Each field carries a @JsonField key equal to its name
 * and is reached through a getter and setter that pass the value straight through. Nothing in the
 * class computes one field from another, so values that belong together, such as union_title and
 * union_title_str, stay consistent only if whoever fills them sets both.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the default computed from the fields is used;
 * changing the field list changes it and makes older serialized instances fail to deserialize.
 */
public class SociatyMemberDetail implements Serializable{

    @JsonField("union_id")
    private int union_id;
    @JsonField("user_id")
    private int user_id;
    @JsonField("nick_name")
    private String nick_name;
    @JsonField("avatar_s")
    private String avatar_s;
    @JsonField("avatar")
    private String avatar;
    /**
     * union_title is an int and union_title_str a separate string; no mapping between them exists
     * here, so setting one leaves the other unchanged.
     */
    @JsonField("union_title")
    private int union_title;
    @JsonField("union_title_str")
    private String union_title_str;
    @JsonField("contrib_level")
    private int contrib_level;
    @JsonField("contrib_val")
    private int contrib_val;
    @JsonField("contrib_weekval")
    private int contrib_weekval;
    /**
     * contrib_balance is stored beside contrib_val and contrib_weekval without any arithmetic
     * tying them together in this class.
     */
    @JsonField("contrib_balance")
    private int contrib_balance;
    /**
     * next_contrib_level and next_contrib_val are stored as set, never derived from contrib_level
     * or contrib_val, so any comparison or difference between them is left to the caller.
     */
    @JsonField("next_contrib_level")
    private int next_contrib_level;
    @JsonField("next_contrib_val")
    private int next_contrib_val;
    /**
     * The three time fields hold raw strings; no parsing or format check happens here, and an
     * unset one reads back as null.
     */
    @JsonField("last_donate_dt")
    private String last_donate_dt;
    @JsonField("last_visit_dt")
    private String last_visit_dt;
    @JsonField("apply_dt")
    private String apply_dt;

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

    public int getUnion_title() {
        return union_title;
    }

    public void setUnion_title(int union_title) {
        this.union_title = union_title;
    }

    public String getUnion_title_str() {
        return union_title_str;
    }

    public void setUnion_title_str(String union_title_str) {
        this.union_title_str = union_title_str;
    }

    public int getContrib_level() {
        return contrib_level;
    }

    public void setContrib_level(int contrib_level) {
        this.contrib_level = contrib_level;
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

    public int getContrib_balance() {
        return contrib_balance;
    }

    public void setContrib_balance(int contrib_balance) {
        this.contrib_balance = contrib_balance;
    }

    public int getNext_contrib_level() {
        return next_contrib_level;
    }

    public void setNext_contrib_level(int next_contrib_level) {
        this.next_contrib_level = next_contrib_level;
    }

    public int getNext_contrib_val() {
        return next_contrib_val;
    }

    public void setNext_contrib_val(int next_contrib_val) {
        this.next_contrib_val = next_contrib_val;
    }

    public String getLast_donate_dt() {
        return last_donate_dt;
    }

    public void setLast_donate_dt(String last_donate_dt) {
        this.last_donate_dt = last_donate_dt;
    }

    public String getLast_visit_dt() {
        return last_visit_dt;
    }

    public void setLast_visit_dt(String last_visit_dt) {
        this.last_visit_dt = last_visit_dt;
    }

    public String getApply_dt() {
        return apply_dt;
    }

    public void setApply_dt(String apply_dt) {
        this.apply_dt = apply_dt;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order with strings in single quotes, so a nickname
        // that was never set shows as nick_name='null' rather than being left out.
        return "SociatyMemberDetail{" +
                "union_id=" + union_id +
                ", user_id=" + user_id +
                ", nick_name='" + nick_name + '\'' +
                ", avatar_s='" + avatar_s + '\'' +
                ", avatar='" + avatar + '\'' +
                ", union_title=" + union_title +
                ", union_title_str='" + union_title_str + '\'' +
                ", contrib_level=" + contrib_level +
                ", contrib_val=" + contrib_val +
                ", contrib_weekval=" + contrib_weekval +
                ", contrib_balance=" + contrib_balance +
                ", next_contrib_level=" + next_contrib_level +
                ", next_contrib_val=" + next_contrib_val +
                ", last_donate_dt='" + last_donate_dt + '\'' +
                ", last_visit_dt='" + last_visit_dt + '\'' +
                ", apply_dt='" + apply_dt + '\'' +
                '}';
    }
}
