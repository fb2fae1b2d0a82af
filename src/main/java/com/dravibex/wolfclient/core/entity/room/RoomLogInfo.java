/*
 * Holds one entry of the in-room log of player actions as a plain bean, whose int type is meant to
 * hold one of the LOG_TYPE constants 0 to 14. A single class carries the fields for every kind of
 * entry: text, seat selections, vote and abstain maps, an action flag, dice points and red packet
 * details. Nothing here checks that the fields set match the type, so unused fields keep their
 * defaults of 0, null or false. Unlike the other room entities, it has no JSON keys and is filled
 * through setters.
 */
package com.dravibex.wolfclient.core.entity.room;

import android.util.SparseArray;

import com.dravibex.wolfclient.view.room.PlayerActionFlag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 玩家操作日志信息
 */

public class RoomLogInfo implements Serializable {

    /*系统提示*/
    public static final int LOG_TYPE_NORMAL = 0; //普通文字日志

    /**
     * Constants 0 and 1 sit under the system prompt heading, and 2 onward sit under the action
     * heading. The values are plain ints, and nothing checks that type holds one of them.
     */
    public static final int LOG_TYPE_JUDGE_HINT = 1;//法官提示

     /*操作类日志*/
    public static final int LOG_TYPE_ACTION = 2; //玩家操作日志

    public static final int LOG_TYPE_VOTE_RESULT = 3; //投票结果

    public static final int LOG_TYPE_POLICE_INFO = 4; //警徽流: 当前转移的警徽对象

    public static final int LOG_TYPE_MOVE_BADGE = 5; //移交警徽

    public static final int LOG_TYPE_TEAR_BADGE = 6; //撕毁警徽

    public static final int LOG_TYPE_HUNTER = 7; //猎人开枪

    public static final int LOG_TYPE_SELF_KILL = 8; //自爆操作

    public static final int LOG_TYPE_EXILE = 9; //流放某人

    /**
     * Entries are told apart by comparing type with these ints, so any new constant needs a value
     * not yet used.
     */
    public static final int LOG_TYPE_MESSAGE = 10;

    public static final int LOG_TYPE_DICE = 11;

    public static final int LOG_TYPE_PACKET = 12;

    public static final int LOG_TYPE_KING_KILL = 13;

    public static final int LOG_TYPE_LOVERS_DEAD = 14;

    /**
     * 日志类型
     */
    private int type;

    /**
     * 日志内容
     */
    private String content;

    /**
     * 被选中的座位号
     */
    private int selectUserId;

    /**
     * 被选中的座位号的人数
     */
    private int selectUserNum;

    /**
     * 发言人
     */
    private int speakUserId;

    /**
     * 发言人数
     */
    private int speakUserNum;

    /**
     * 选择的座位分组信息
     */
    private SparseArray<ArrayList<Integer>> group;

    /*弃票信息*/
    private HashMap<Integer, RoomMemberInfo> abandonInfo;

    /*投票日志相关*/
    private HashMap<Integer, RoomMemberInfo> seatInfos;

    /**
     * actionFlag is a type from the room view package, so this entity depends on that class, and
     * it stays null unless set.
     */
    private PlayerActionFlag actionFlag;

    /*摇色子相关*/
    private int diceOneNum; //第一颗色子点数

    /**
     * Dice points are stored as given with no range check, and an unset die reads 0.
     */
    private int diceTwoNum; //第二颗色子点数

    /*--------心动红包相关------*/
    private int packetCount;//红包总数量
    /**
     * packetCoin and packetCount both stay 0 when never set, and no relation between them is
     * checked.
     */
    private int packetCoin;//红包狼币
    /**
     * packetId is a String, the same type as the id in RedPacketRecordInfo.
     */
    private String packetId;
    private String packetText;//祝福语
    private int packetUserId; //送红包玩家id
    /**
     * isPacketLook starts false and changes only through setPacketLook, while its getter is named
     * isPacketLook.
     */
    private boolean isPacketLook = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSelectUserId() {
        return selectUserId;
    }

    public void setSelectUserId(int selectUserId) {
        this.selectUserId = selectUserId;
    }

    public int getSpeakUserId() {
        return speakUserId;
    }

    public void setSpeakUserId(int speakUserId) {
        this.speakUserId = speakUserId;
    }

    /**
     * Returns the live SparseArray, so callers that add groups change this log entry.
     */
    public SparseArray<ArrayList<Integer>> getGroup() {
        return group;
    }

    public void setGroup(SparseArray<ArrayList<Integer>> group) {
        this.group = group;
    }

    /**
     * Both maps are keyed by Integer and hold RoomMemberInfo values, and the getters hand back the
     * maps themselves.
     */
    public HashMap<Integer, RoomMemberInfo> getAbandonInfo() {
        return abandonInfo;
    }

    public void setAbandonInfo(HashMap<Integer, RoomMemberInfo> abandonInfo) {
        this.abandonInfo = abandonInfo;
    }

    public HashMap<Integer, RoomMemberInfo> getSeatInfos() {
        return seatInfos;
    }

    public void setSeatInfos(HashMap<Integer, RoomMemberInfo> seatInfos) {
        this.seatInfos = seatInfos;
    }

    public PlayerActionFlag getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(PlayerActionFlag actionFlag) {
        this.actionFlag = actionFlag;
    }

    public int getSelectUserNum() {
        return selectUserNum;
    }

    public void setSelectUserNum(int selectUserNum) {
        this.selectUserNum = selectUserNum;
    }

    public int getSpeakUserNum() {
        return speakUserNum;
    }

    public void setSpeakUserNum(int speakUserNum) {
        this.speakUserNum = speakUserNum;
    }

    public int getDiceOneNum() {
        return diceOneNum;
    }

    public void setDiceOneNum(int diceOneNum) {
        this.diceOneNum = diceOneNum;
    }

    public int getDiceTwoNum() {
        return diceTwoNum;
    }

    public void setDiceTwoNum(int diceTwoNum) {
        this.diceTwoNum = diceTwoNum;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public int getPacketCoin() {
        return packetCoin;
    }

    public void setPacketCoin(int packetCoin) {
        this.packetCoin = packetCoin;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketText() {
        return packetText;
    }

    public void setPacketText(String packetText) {
        this.packetText = packetText;
    }

    public boolean isPacketLook() {
        return isPacketLook;
    }

    public void setPacketLook(boolean packetLook) {
        isPacketLook = packetLook;
    }

    public int getPacketUserId() {
        return packetUserId;
    }

    public void setPacketUserId(int packetUserId) {
        this.packetUserId = packetUserId;
    }

    /**
     * Prints all eighteen fields, including the group, both maps and actionFlag through their own
     * toString methods.
     */
    @Override
    public String toString() {
        return "RoomLogInfo{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", selectUserId=" + selectUserId +
                ", selectUserNum=" + selectUserNum +
                ", speakUserId=" + speakUserId +
                ", speakUserNum=" + speakUserNum +
                ", group=" + group +
                ", abandonInfo=" + abandonInfo +
                ", seatInfos=" + seatInfos +
                ", actionFlag=" + actionFlag +
                ", diceOneNum=" + diceOneNum +
                ", diceTwoNum=" + diceTwoNum +
                ", packetCount=" + packetCount +
                ", packetCoin=" + packetCoin +
                ", packetId='" + packetId + '\'' +
                ", packetText='" + packetText + '\'' +
                ", packetUserId=" + packetUserId +
                ", isPacketLook=" + isPacketLook +
                '}';
    }
}
