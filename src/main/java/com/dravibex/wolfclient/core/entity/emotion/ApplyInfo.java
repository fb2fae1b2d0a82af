/*
 * Describes one pending seat request as a mutable bean with no JSON key annotations, so every
 * field is filled through its setter. Identity rests on userId alone: equals and hashCode ignore
 * room, position, nickname and the rest, so an entry stays findable in a collection after its
 * other fields change.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

/**
 * A user waiting for a seat in a voice room.
 */
public class ApplyInfo implements Serializable {

    private int userId;
    private int roomId;
    private int position;
    private int txId;
    private String nickname;
    private String avatar;
    private int gender;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTxId() {
        return txId;
    }

    public void setTxId(int txId) {
        this.txId = txId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Two entries are the same when their userId matches; lists find and
     * remove entries by a probe that carries only that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain ApplyInfo, even when both carry the same userId.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApplyInfo other = (ApplyInfo) o;
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        // Returning userId keeps hashCode consistent with equals; two entries with userId 7 land
        // in the same bucket, and a HashSet keeps only one of them.
        return userId;
    }
}
