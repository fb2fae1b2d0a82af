/*
 * Carries four values tagged with JSON keys: a coin type, a coin value, a description and a member
 * count. Each has a plain getter and setter that does no validation, so untouched ints read as 0
 * and desc reads as null, which toString prints as desc='null'.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class ConfigInfo implements Serializable {


    /**
     * coin_type and coin_val are stored separately, and nothing here ties a value to its type or
     * limits either one's range.
     */
    @JsonField("coin_type")
    private int coin_type;

    @JsonField("coin_val")
    private int coin_val;

    @JsonField("desc")
    private String desc;

    @JsonField("member_num")
    private int member_num;


    public int getCoin_type() {
        return coin_type;
    }


    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }


    public int getCoin_val() {
        return coin_val;
    }


    public void setCoin_val(int coin_val) {
        this.coin_val = coin_val;
    }


    public String getDesc() {
        return desc;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }


    public int getMember_num() {
        return member_num;
    }


    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    @Override
    public String toString() {
        return "ConfigInfo{" +
                "coin_type=" + coin_type +
                ", coin_val=" + coin_val +
                ", desc='" + desc + '\'' +
                ", member_num=" + member_num +
                '}';
    }
}
