/*
 * Holds one union sign-in result as four int fields, each tagged by @JsonField with its JSON key,
 * with getters, setters and a toString that lists all four.
 */
package com.dravibex.wolfclient.core.entity.union;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 公会签到活动信息
 * */
public class UnionSignInfo implements Serializable{
    /**
     * Uses the same society_id key that UnionMemberInfo stores as unionId, but under a different
     * field name here.
     */
    @JsonField("society_id")
    private int societyId;
    @JsonField("user_id")
    private int userId;
    @JsonField("active_value")
    private int activeValue;
    @JsonField("gold_value")
    private int goldValue;

    public int getSocietyId() {
        return societyId;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getActiveValue() {
        return activeValue;
    }

    public void setActiveValue(int activeValue) {
        this.activeValue = activeValue;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    @Override
    public String toString() {
        // All four fields are ints, so any field never set prints as 0 rather than null.
        return "UnionSignInfo{" +
                "societyId=" + societyId +
                ", userId=" + userId +
                ", activeValue=" + activeValue +
                ", goldValue=" + goldValue +
                '}';
    }
}
