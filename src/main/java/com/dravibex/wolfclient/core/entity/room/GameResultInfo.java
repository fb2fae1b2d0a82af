/*
 * Holds one game's settlement: the winning side, the experience earned overall and per side, VIP
 * and SVIP experience as floats, a prop card multiplier, and several per-player role flags and
 * ids. The class only stores these values. It does not add the experience parts together, apply
 * propExp as a multiplier, or check winGroup against the values listed beside it. Each field
 * starts at 0, or at null for gameId, until a setter runs.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏结算信息封装
 */

public class GameResultInfo implements Serializable {

    @JsonField("win_group")
    private int winGroup; // 胜利阵营 1狼人,2好人,3平局
    @JsonField("exp")
    private int exp; // 获经验
    @JsonField("wolf_exp")
    private int wolfExp; //狼人经验
    @JsonField("good_exp")
    private int goodExp; //好人经验
    /**
     * vipExp and svipExp are floats while the other experience fields are ints, so a sum such as
     * exp + vipExp is a float. Storing that sum back into an int needs a cast, and the cast
     * truncates: 10 + 2.5f gives 12.5, and (int) of that gives 12.
     */
    @JsonField("vip_exp")
    private float vipExp; //vip个人经验
    @JsonField("svip_exp")
    private float svipExp; //svip个人经验
    /**
     * An int multiplier that defaults to 0, so multiplying by it before it is set yields 0.
     */
    @JsonField("prop_exp")
    private int propExp; //获经验道具卡翻倍倍数
    @JsonField("game_id")
    private String gameId; // 游戏ID
    /**
     * Stored and returned as given; no meaning is attached to this value in this class.
     */
    @JsonField("mustee")
    private int mustee;
    @JsonField("wildchild")
    private int wildchild; // 是否为野孩子
    /**
     * The two partner fields are independent ints; nothing orders them or checks that they differ.
     */
    @JsonField("cubidcp1")
    private int cubidcp1; // 丘比特情侣
    @JsonField("cubidcp2")
    private int cubidcp2; // 丘比特情侣
    /**
     * Any int is stored; a value other than those listed beside the field is not rejected.
     */
    @JsonField("isthree")
    private int isthree; // 是否入选 1:入选，0没入选

    public int getWinGroup() {
        return winGroup;
    }

    public void setWinGroup(int winGroup) {
        this.winGroup = winGroup;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getWolfExp() {
        return wolfExp;
    }

    public void setWolfExp(int wolfExp) {
        this.wolfExp = wolfExp;
    }

    public int getGoodExp() {
        return goodExp;
    }

    public void setGoodExp(int goodExp) {
        this.goodExp = goodExp;
    }

    public float getVipExp() {
        return vipExp;
    }

    public void setVipExp(float vipExp) {
        this.vipExp = vipExp;
    }

    public float getSvipExp() {
        return svipExp;
    }

    public void setSvipExp(float svipExp) {
        this.svipExp = svipExp;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getPropExp() {
        return propExp;
    }

    public void setPropExp(int propExp) {
        this.propExp = propExp;
    }

    public int getMustee() {
        return mustee;
    }

    public void setMustee(int mustee) {
        this.mustee = mustee;
    }

    public int getWildchild() {
        return wildchild;
    }

    public void setWildchild(int wildchild) {
        this.wildchild = wildchild;
    }

    public int getCubidcp1() {
        return cubidcp1;
    }

    public void setCubidcp1(int cubidcp1) {
        this.cubidcp1 = cubidcp1;
    }

    public int getCubidcp2() {
        return cubidcp2;
    }

    public void setCubidcp2(int cubidcp2) {
        this.cubidcp2 = cubidcp2;
    }

    public int getIsthree() {
        return isthree;
    }

    public void setIsthree(int isthree) {
        this.isthree = isthree;
    }

    /**
     * Prints all thirteen fields, so vipExp and svipExp appear in float form such as 1.5.
     */
    @Override
    public String toString() {
        return "GameResultInfo{" +
                "winGroup=" + winGroup +
                ", exp=" + exp +
                ", wolfExp=" + wolfExp +
                ", goodExp=" + goodExp +
                ", vipExp=" + vipExp +
                ", svipExp=" + svipExp +
                ", propExp=" + propExp +
                ", gameId='" + gameId + '\'' +
                ", mustee=" + mustee +
                ", wildchild=" + wildchild +
                ", cubidcp1=" + cubidcp1 +
                ", cubidcp2=" + cubidcp2 +
                ", isthree=" + isthree +
                '}';
    }
}
