/*
 * Holds one union record entry: record, union and user ids, a record type and check state as ints,
 * a remark and description, the user's nickname, gender and avatars, and two time strings. Each of
 * those comes from a @JsonField key, while isSelect has no key and starts false. Getters and
 * setters store and return values unchanged, and toString prints every field including isSelect.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 公会记录
 */
public class SociatyRecordInfo implements Serializable{

    @JsonField("record_id")
    private int record_id;
    @JsonField("union_id")
    private int union_id;
    @JsonField("record_type")
    private int record_type;
    @JsonField("user_id")
    private int user_id;
    /**
     * record_type and check_state are bare ints with no constants or checks in this class; any
     * value set is kept as is.
     */
    @JsonField("check_state")
    private int check_state;
    @JsonField("remark")
    private String remark;
    /**
     * insert_dt and insertdt are two distinct fields under two distinct keys, each set and read on
     * its own; filling one leaves the other null.
     */
    @JsonField("insert_dt")
    private String insert_dt;
    @JsonField("nick_name")
    private String nick_name;
    @JsonField("gender")
    private int gender;
    @JsonField("avatar_s")
    private String avatar_s;
    @JsonField("avatar")
    private String avatar;
    @JsonField("record_desc")
    private String record_desc;
    @JsonField("insertdt")
    private String insertdt;

    private boolean isSelect;

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public int getUnion_id() {
        return union_id;
    }

    public void setUnion_id(int union_id) {
        this.union_id = union_id;
    }

    public int getRecord_type() {
        return record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCheck_state() {
        return check_state;
    }

    public void setCheck_state(int check_state) {
        this.check_state = check_state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public String getRecord_desc() {
        return record_desc;
    }

    public void setRecord_desc(String record_desc) {
        this.record_desc = record_desc;
    }

    public String getInsertdt() {
        return insertdt;
    }

    public void setInsertdt(String insertdt) {
        this.insertdt = insertdt;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter is named select rather than isSelect, so the unqualified assignment reaches
     * the field; renaming the parameter to isSelect would need this. in front to keep working.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // A remark that was never set prints as remark='null'; isSelect appears last, after all
        // keyed fields.
        return "SociatyRecordInfo{" +
                "record_id=" + record_id +
                ", union_id=" + union_id +
                ", record_type=" + record_type +
                ", user_id=" + user_id +
                ", check_state=" + check_state +
                ", remark='" + remark + '\'' +
                ", insert_dt='" + insert_dt + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", gender=" + gender +
                ", avatar_s='" + avatar_s + '\'' +
                ", avatar='" + avatar + '\'' +
                ", record_desc='" + record_desc + '\'' +
                ", insertdt='" + insertdt + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
