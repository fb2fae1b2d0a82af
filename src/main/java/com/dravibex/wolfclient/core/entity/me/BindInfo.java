/*
 * Reports which accounts are bound: the phone number at top level and the third-party ids in a
 * nested ThirdInfo mapped from third_info. Both levels are read-only; thirdInfo stays null if the
 * parser does not fill it, so check it before reading an id.
 */
package com.dravibex.wolfclient.core.entity.me;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class BindInfo implements Serializable {

    /**
     * The bound phone number; empty when none is bound.
     */
    @JsonField("user_tel")
    private String userTel;
    @JsonField("third_info")
    private ThirdInfo thirdInfo;

    public String getUserTel() {
        return userTel;
    }

    public ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    /**
     * Bound third-party accounts; an id is empty when that account is not bound.
     */
    public static class ThirdInfo implements Serializable {

        @JsonField("wx_id")
        private String wxId;
        @JsonField("qq_id")
        private String qqId;

        public String getWxId() {
            return wxId;
        }

        public String getQqId() {
            return qqId;
        }
    }
}
