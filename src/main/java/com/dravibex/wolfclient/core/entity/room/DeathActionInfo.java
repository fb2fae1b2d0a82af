/*
 * Holds the per-player data around a death: the record, user, room and game ids, two int flags for
 * shooting and badge transfer, and a remaining time for each. The static constants give names to 0
 * and 1, but the fields are plain ints and no method here compares them. A check such as
 * getShoot() == SHOOT_YES is left to the code using the class.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 死亡相关信息（徽章和射杀）
 */
public class DeathActionInfo implements Serializable {

    /**
     * Public static final int constants are compile-time constants, so other classes copy the
     * value in when they are compiled; changing one requires recompiling every class that uses it.
     */
    public static final int BADGE_NO = 0;
    public static final int BADGE_YES = 1;

    public static final int SHOOT_NO = 0;
    public static final int SHOOT_YES = 1;

    /**
     * The JSON keys here are short forms (uid, rid, gid) that differ from the Java names.
     */
    @JsonField("id")
    private int id;
    @JsonField("uid")
    private int userId;
    @JsonField("rid")
    private int roomId;
    @JsonField("gid")
    private String gameId; // 游戏ID
    @JsonField("shoot")
    private int shoot; // 是否可以开枪
    @JsonField("tbadge")
    private int tbadge; // 是否可以移交徽章
    /**
     * An int with no unit enforced here; this class never decrements it, so it changes only when
     * it is set again.
     */
    @JsonField("stime")
    private int stime; // shoot剩余时间
    @JsonField("ttime")
    private int ttime; // tbadge剩余时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getShoot() {
        return shoot;
    }

    public void setShoot(int shoot) {
        this.shoot = shoot;
    }

    public int getTbadge() {
        return tbadge;
    }

    public void setTbadge(int tbadge) {
        this.tbadge = tbadge;
    }

    public int getStime() {
        return stime;
    }

    public void setStime(int stime) {
        this.stime = stime;
    }

    public int getTtime() {
        return ttime;
    }

    public void setTtime(int ttime) {
        this.ttime = ttime;
    }

    /**
     * Lists every field, so the flags show as raw 0 or 1 rather than the constant names.
     */
    @Override
    public String toString() {
        return "DeathActionInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", roomId=" + roomId +
                ", gameId='" + gameId + '\'' +
                ", shoot=" + shoot +
                ", tbadge=" + tbadge +
                ", stime=" + stime +
                ", ttime=" + ttime +
                '}';
    }
}
