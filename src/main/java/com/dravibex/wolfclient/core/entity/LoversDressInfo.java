/*
 * Describes one item with price, ownership, avatar and description fields plus a list of UData
 * records bound from the udata key. UData implements Comparable so that a list of records can be
 * ordered by isSelf, higher values first. Every other field is only carried. The NonNull
 * annotation marks the argument of compareTo as required.
 */
package com.dravibex.wolfclient.core.entity;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * isHave and coinType are raw ints, and this class applies no checks or constants to them.
 */
public class LoversDressInfo implements Serializable {
    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;    //名称
    @JsonField("is_have")
    private int isHave;         //是否已拥有
    @JsonField("avatar")
    private String avatar;      //头像
    @JsonField("desc")
    private String desc;        //描述
    @JsonField("coin_value")
    private int coinValue;      //价格
    @JsonField("coin_type")
    private int coinType;       //货币类型
    /**
     * The field is uData with a lower-case u, so its accessors are getuData and setuData. The list
     * is kept by reference and is null until set.
     */
    @JsonField("udata")
    private List<UData> uData;  //列表数据

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getIsHave() {
        return isHave;
    }

    public void setIsHave(int isHave) {
        this.isHave = isHave;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<UData> getuData() {
        return uData;
    }

    public void setuData(List<UData> uData) {
        this.uData = uData;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    @Override
    public String toString() {
        return "LoversDressInfo{" +
                "itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", isHave=" + isHave +
                ", avatar='" + avatar + '\'' +
                ", desc='" + desc + '\'' +
                ", coinValue=" + coinValue +
                ", coinType=" + coinType +
                ", uData=" + uData +
                '}';
    }

    /**
     * Comparison looks at isSelf alone and equals is not overridden. As a result, a TreeSet of
     * UData keeps at most one record per isSelf value, while sorting a list keeps them all.
     */
    public static class UData implements Serializable, Comparable<UData> {
        @JsonField("gender")
        private int gender;
        @JsonField("constellation")
        private int constellation; //12星座
        @JsonField("is_send")
        private int isSend;         //是否赠送
        @JsonField("user_id")
        private int userId;         //用户赠送id
        @JsonField("to_user_id")
        private int toUserId;
        @JsonField("use_state")
        private int useState;       //使用状态
        /**
         * insertDt is an int here, while HallRoomInfo keeps its insert_dt as a String.
         */
        @JsonField("insert_dt")
        private int insertDt;       //插入时间
        @JsonField("item_id")
        private int itemId;
        @JsonField("avatar")
        private String avatar;
        /**
         * isSelf is the only field that compareTo reads.
         */
        @JsonField("is_self")
        private int isSelf;         //是否自已
        @JsonField("to_source")
        private int toSource;       //赠送来源


        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public int getIsSend() {
            return isSend;
        }

        public void setIsSend(int isSend) {
            this.isSend = isSend;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public int getUseState() {
            return useState;
        }

        public void setUseState(int useState) {
            this.useState = useState;
        }

        public int getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(int insertDt) {
            this.insertDt = insertDt;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public int getToSource() {
            return toSource;
        }

        public void setToSource(int toSource) {
            this.toSource = toSource;
        }

        @Override
        public String toString() {
            // Prints itemId first although it is declared eighth.
            return "UData{" +
                    "itemId=" + itemId +
                    ", gender=" + gender +
                    ", constellation=" + constellation +
                    ", isSend=" + isSend +
                    ", userId=" + userId +
                    ", toUserId=" + toUserId +
                    ", useState=" + useState +
                    ", insertDt=" + insertDt +
                    ", avatar='" + avatar + '\'' +
                    ", isSelf=" + isSelf +
                    ", toSource=" + toSource +
                    '}';
        }


        /**
         * Orders by isSelf descending. With this.isSelf=1 and data.isSelf=0, the first test
         * returns -1, so this record sorts ahead. With 0 and 1, the second test returns 1, and
         * equal values return 0. Comparing instead of subtracting the ints avoids overflow on
         * extreme values. Collections.sort is stable, so records with equal isSelf keep their
         * incoming order. A null argument throws NullPointerException at data.getIsSelf().
         */
        @Override
        public int compareTo(@NonNull UData data) {
            if (getIsSelf() > data.getIsSelf())
                return -1;// 返回-1排在前面
            if (getIsSelf() < data.getIsSelf())
                return 1;// 返回1排在第一个后边
            return 0;
        }
    }

}
