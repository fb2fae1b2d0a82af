/*
 * Describes the three gift packs returned for a user, bound to the JSON keys pack_buy_one,
 * pack_new_reg and pack_buy_three through @JsonField. Each pack is its own nested class with the
 * same two integer fields, state and is_op, and plain getters and setters, and no logic runs
 * beyond toString.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Every nested pack type also implements Serializable, which Java serialization of this object
 * needs because the pack fields are not transient.
 */
public class UserGiftTypeInfo implements Serializable {
    @JsonField("pack_buy_one")
    private BuyOne packBuyOne;
    @JsonField("pack_new_reg")
    private NewReg packNewReg;
    @JsonField("pack_buy_three")
    private BuyThree packBuyThree;

    public BuyOne getPackBuyOne() {
        return packBuyOne;
    }

    public void setPackBuyOne(BuyOne packBuyOne) {
        this.packBuyOne = packBuyOne;
    }

    public NewReg getPackNewReg() {
        return packNewReg;
    }

    public void setPackNewReg(NewReg packNewReg) {
        this.packNewReg = packNewReg;
    }

    public BuyThree getPackBuyThree() {
        return packBuyThree;
    }

    public void setPackBuyThree(BuyThree packBuyThree) {
        this.packBuyThree = packBuyThree;
    }

    @Override
    public String toString() {
        return "UserGiftTypeInfo{" +
                "packBuyOne=" + packBuyOne +
                ", packNewReg=" + packNewReg +
                ", packBuyThree=" + packBuyThree +
                '}';
    }

    /**
     * NewReg, BuyThree and BuyOne hold identical fields, keys and accessors, but as distinct types
     * a value of one cannot be stored in another's field.
     */
    public static class NewReg implements Serializable {
        @JsonField("state")
        private int state;
        /**
         * Kept as the raw int from is_op rather than a boolean, so any value other than 0 and 1 is
         * preserved as received.
         */
        @JsonField("is_op")
        private int isOp;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIsOp() {
            return isOp;
        }

        public void setIsOp(int isOp) {
            this.isOp = isOp;
        }

        @Override
        public String toString() {
            return "NewReg{" +
                    "state=" + state +
                    ", isOp=" + isOp +
                    '}';
        }
    }

    public static class BuyThree implements Serializable {
        @JsonField("state")
        private int state;
        @JsonField("is_op")
        private int isOp;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIsOp() {
            return isOp;
        }

        public void setIsOp(int isOp) {
            this.isOp = isOp;
        }

        @Override
        public String toString() {
            return "BuyOne{" +
                    "state=" + state +
                    ", isOp=" + isOp +
                    '}';
        }
    }

    public static class BuyOne implements Serializable {
        @JsonField("state")
        private int state;
        @JsonField("is_op")
        private int isOp;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIsOp() {
            return isOp;
        }

        public void setIsOp(int isOp) {
            this.isOp = isOp;
        }

        @Override
        public String toString() {
            return "BuyOne{" +
                    "state=" + state +
                    ", isOp=" + isOp +
                    '}';
        }
    }
}
