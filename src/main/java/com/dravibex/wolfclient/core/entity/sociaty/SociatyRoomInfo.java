/*
 * Holds one union room entry: room id, name, numeric type with its text form, a room_pwd int,
 * owner user id, an is_online int, an online count, a room_pos string and an avatar string. Each
 * field comes from a @JsonField key matching its name and is reached through a getter and setter
 * that copy the value in or out unchanged.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the default one derived from these fields
 * applies, and changes to the field list make older serialized rooms fail to deserialize.
 */
public class SociatyRoomInfo implements Serializable{

    @JsonField("room_id")
    private int room_id;
    @JsonField("room_name")
    private String room_name;
    /**
     * room_type and room_type_str are set independently; nothing here maps one to the other.
     */
    @JsonField("room_type")
    private int room_type;
    @JsonField("room_type_str")
    private String room_type_str;
    @JsonField("room_pwd")
    private int room_pwd;
    @JsonField("user_id")
    private int user_id;
    /**
     * is_online is an int, not a boolean, and online_number is stored separately; no check keeps
     * them consistent.
     */
    @JsonField("is_online")
    private int is_online;
    @JsonField("online_number")
    private int online_number;
    @JsonField("room_pos")
    private String room_pos;
    @JsonField("avatar")
    private String avatar;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getRoom_type_str() {
        return room_type_str;
    }

    public void setRoom_type_str(String room_type_str) {
        this.room_type_str = room_type_str;
    }

    public int getRoom_pwd() {
        return room_pwd;
    }

    public void setRoom_pwd(int room_pwd) {
        this.room_pwd = room_pwd;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getOnline_number() {
        return online_number;
    }

    public void setOnline_number(int online_number) {
        this.online_number = online_number;
    }

    public String getRoom_pos() {
        return room_pos;
    }

    public void setRoom_pos(String room_pos) {
        this.room_pos = room_pos;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        // room_pwd and is_online print as bare numbers, and a room_name that was never set prints
        // as room_name='null'.
        return "SociatyRoomInfo{" +
                "room_id=" + room_id +
                ", room_name='" + room_name + '\'' +
                ", room_type=" + room_type +
                ", room_type_str='" + room_type_str + '\'' +
                ", room_pwd=" + room_pwd +
                ", user_id=" + user_id +
                ", is_online=" + is_online +
                ", online_number=" + online_number +
                ", room_pos='" + room_pos + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
