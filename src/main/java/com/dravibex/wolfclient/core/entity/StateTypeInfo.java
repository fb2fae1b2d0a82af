/*
 * Groups a set of settings into one object of eight fields, each a small nested holder of ints or
 * Strings; GiftBag is reused for three of them. None of the classes computes anything: each
 * accessor reads or writes one field, and toString composes the nested toStrings. Any of the eight
 * fields is null when its part was not set, so a caller must null-check, say, getMatchOpen()
 * before calling getState() on it.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 类描述：服务器信息配置实体类
 */

public class StateTypeInfo implements Serializable{

    /**购买道具赠送一个**/
    @JsonField("pack_buy_one")
    private GiftBag packBuyOne;

    /**新人专属礼包**/
    @JsonField("pack_new_reg")
    private NewReg packNewReg;

    /**购买道具送三个**/
    @JsonField("pack_buy_three")
    private GiftBag packBuyThree;

    /**比赛开启**/
    @JsonField("match_open")
    private MatchOpen matchOpen;

    /**检查修改用户名信息**/
    @JsonField("update_nickname")
    private UpdateNickname updateNickname;

    /**优质礼包多个**/
    @JsonField("pack_buy_6")
    private GiftBag packBuySix;

    /**心跳100**/
    @JsonField("xintiao100")
    private XinTiao100 xinTiao100;

    /**闪屏广告**/
    @JsonField("spalsh_ad")
    private SplashAd splashAd;

    public GiftBag getPackBuyOne() {
        return packBuyOne;
    }

    public void setPackBuyOne(GiftBag packBuyOne) {
        this.packBuyOne = packBuyOne;
    }

    public NewReg getPackNewReg() {
        return packNewReg;
    }

    public void setPackNewReg(NewReg packNewReg) {
        this.packNewReg = packNewReg;
    }

    public GiftBag getPackBuyThree() {
        return packBuyThree;
    }

    public void setPackBuyThree(GiftBag packBuyThree) {
        this.packBuyThree = packBuyThree;
    }

    public MatchOpen getMatchOpen() {
        return matchOpen;
    }

    public void setMatchOpen(MatchOpen matchOpen) {
        this.matchOpen = matchOpen;
    }

    public UpdateNickname getUpdateNickname() {
        return updateNickname;
    }

    public void setUpdateNickname(UpdateNickname updateNickname) {
        this.updateNickname = updateNickname;
    }

    public GiftBag getPackBuySix() {
        return packBuySix;
    }

    public void setPackBuySix(GiftBag packBuySix) {
        this.packBuySix = packBuySix;
    }

    public XinTiao100 getXinTiao100() {
        return xinTiao100;
    }

    public void setXinTiao100(XinTiao100 xinTiao100) {
        this.xinTiao100 = xinTiao100;
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public String toString() {
        // Prints packBuySix right after packBuyThree, so the output order differs from the field
        // order. A part that was not set prints as, e.g., matchOpen=null.
        return "StateTypeInfo{" +
                "packBuyOne=" + packBuyOne +
                ", packNewReg=" + packNewReg +
                ", packBuyThree=" + packBuyThree +
                ", packBuySix=" + packBuySix +
                ", matchOpen=" + matchOpen +
                ", updateNickname=" + updateNickname +
                ", xinTiao100=" + xinTiao100 +
                ", splashAd=" + splashAd +
                '}';
    }

    /**
     * Shared by packBuyOne, packBuyThree and packBuySix. NewReg has the same two int fields and
     * keys but is a separate class, so a GiftBag cannot be assigned to packNewReg or the reverse.
     */
    public static class GiftBag implements Serializable{
        @JsonField("state")
        private int state;
        /**
         * isOp is an int, not a boolean. Any flag meaning depends on the value that readers
         * compare it against, and an unset value reads as 0.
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
            return "BuyOne{" +
                    "state=" + state +
                    ", isOp=" + isOp +
                    '}';
        }
    }

    public static class NewReg implements Serializable{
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
            return "NewReg{" +
                    "state=" + state +
                    ", isOp=" + isOp +
                    '}';
        }
    }

    /**
     * Holds only state; for example, state 1 prints as MatchOpen{state=1}.
     */
    public static class MatchOpen implements Serializable{

        @JsonField("state")
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "MatchOpen{" +
                    "state=" + state +
                    '}';
        }
    }

    /**
     * Two int counters, freeNum and coinVal, both 0 when unset. A caller cannot tell an unset
     * holder's free count from a real zero by value alone.
     */
    public static class UpdateNickname implements Serializable{

        @JsonField("free_num")
        private int freeNum;
        @JsonField("coin_val")
        private int coinVal;

        public int getFreeNum() {
            return freeNum;
        }

        public void setFreeNum(int freeNum) {
            this.freeNum = freeNum;
        }

        public int getCoinVal() {
            return coinVal;
        }

        public void setCoinVal(int coinVal) {
            this.coinVal = coinVal;
        }

        @Override
        public String toString() {
            return "UpdateNickname{" +
                    "freeNum=" + freeNum +
                    ", coinVal=" + coinVal +
                    '}';
        }
    }

    /**
     * url and picUrl are Strings that may be null. Nothing here checks their form before they are
     * handed on.
     */
    public static class XinTiao100 implements Serializable{
        @JsonField("url")
        private String url;
        @JsonField("state")
        private int state;
        @JsonField("pic_url")
        private String picUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        @Override
        public String toString() {
            return "XinTiao100{" +
                    "url='" + url + '\'' +
                    ", state=" + state +
                    ", picUrl=" + picUrl +
                    '}';
        }
    }

    /**
     * appId and adTypeId are Strings, not ints, so they must be compared with equals rather than
     * ==. state follows the same int pattern as the other holders.
     */
    public static class SplashAd implements Serializable{

        @JsonField("app_id")
        private String appId;
        @JsonField("ad_type_id")
        private String adTypeId;
        @JsonField("state")
        private int state;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAdTypeId() {
            return adTypeId;
        }

        public void setAdTypeId(String adTypeId) {
            this.adTypeId = adTypeId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // With nothing set, this gives SplashAd{appId='null', adTypeId='null', state=0}.
            return "SplashAd{" +
                    "appId='" + appId + '\'' +
                    ", adTypeId='" + adTypeId + '\'' +
                    ", state=" + state +
                    '}';
        }
    }
}
