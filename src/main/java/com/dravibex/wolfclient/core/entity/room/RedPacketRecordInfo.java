/*
 * Describes one red packet record as a flat set of values tagged with JSON keys: its id, type,
 * totals, how much has been claimed so far, its timestamps and a player nickname. A nested FuserEx
 * carries the remark text, and it is the only field that is an object of its own. Values are kept
 * as given, and the class checks no relation between them, such as curNum against total or
 * curCoinVal against coinVal.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 获取的红包记录
 */
public class RedPacketRecordInfo implements Serializable {
    /**
     * The packet id is kept as a String, unlike the int user ids in RedPacketUserInfo.
     */
    @JsonField("redenv_id")
    private String id;
    /**
     * type holds only the numeric code, and the display text for it arrives separately in typeStr.
     */
    @JsonField("redenv_type")
    private int type;//红包类型
    @JsonField("redenv_total")
    private int total;//红包总数量

    @JsonField("coin_val")
    private int coinVal; //赠送的狼币数量
    @JsonField("cur_num")
    private int curNum; //当前已领取的数量
    @JsonField("cur_coin_val")
    private int curCoinVal; //当前已领的狼币数量
    /**
     * Both timestamps are stored as unparsed Strings, whereas Decorate in RedPacketUserInfo holds
     * its times as long values, so any date arithmetic needs parsing first.
     */
    @JsonField("insert_dt")
    private String insertDt; //赠送的时间
    @JsonField("end_dt")
    private String endDt; //过期结束时间
    @JsonField("redenv_type_str")
    private String typeStr; //红包类型显示
    @JsonField("nick_name")
    private String nickName; //玩家昵称
    @JsonField("fuser_ex")
    private FuserEx fuserEx; //备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCoinVal() {
        return coinVal;
    }

    public void setCoinVal(int coinVal) {
        this.coinVal = coinVal;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public int getCurCoinVal() {
        return curCoinVal;
    }

    public void setCurCoinVal(int curCoinVal) {
        this.curCoinVal = curCoinVal;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public FuserEx getFuserEx() {
        return fuserEx;
    }

    public void setFuserEx(FuserEx fuserEx) {
        this.fuserEx = fuserEx;
    }

    /**
     * Prints every field, including fuserEx through its own toString, and prints null for any
     * object field never set.
     */
    @Override
    public String toString() {
        return "RedPacketRecordInfo{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", total=" + total +
                ", coinVal=" + coinVal +
                ", curNum=" + curNum +
                ", curCoinVal=" + curCoinVal +
                ", insertDt='" + insertDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", typeStr='" + typeStr + '\'' +
                ", nickName='" + nickName + '\'' +
                ", fuserEx=" + fuserEx +
                '}';
    }

    /**
     * This is a separate nested type from RedPacketUserInfo.FuserEx even though both hold only
     * friendRemark, so a value of one cannot be assigned to a field of the other.
     */
    public static class FuserEx implements Serializable {
        @JsonField("friend_remark")
        private String friendRemark; //备注

        public String getFriendRemark() {
            return friendRemark;
        }

        public void setFriendRemark(String friendRemark) {
            this.friendRemark = friendRemark;
        }

        @Override
        public String toString() {
            return "FuserEx{" +
                    "friendRemark='" + friendRemark + '\'' +
                    '}';
        }
    }
}
