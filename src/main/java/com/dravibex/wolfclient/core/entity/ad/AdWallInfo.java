/*
 * Holds one ad-wall entry as flat fields, each bound to the JSON key named in its @JsonField
 * annotation, with getters and setters that do no conversion or checks. Most values, including
 * ones that look numeric in the sample such as adType, adUsingTime, adRestTimes and adRegIncome,
 * are kept as Strings, so any arithmetic or comparison is left to the caller after parsing.
 * toString prints every field for logging.
 */
package com.dravibex.wolfclient.core.entity.ad;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 广告墙广告信息
 */
public class AdWallInfo implements Serializable {

    /**
     * adLogo :
     * adTitle : 魔兽世界空减发顺丰
     * adUrl :
     * adInsIncome : 13.645393
     * adType : 1
     * adFscreen : 1
     * adPackname :
     * adChargeDesc : 去兑换
     * adUsingTime : 45
     * adRestTimes : 12
     * adRegIncome : 10
     * adId :
     * adImages :
     * adDisc :
     * adPkgSize : 44M
     */

    @JsonField(value = "adLogo")
    private String adLogo;
    @JsonField(value = "adTitle")
    private String adTitle;
    @JsonField(value = "adUrl")
    private String adUrl;
    @JsonField(value = "adInsIncome")
    private int adInsIncome;
    /**
     * adType and adFscreen show 1 in the sample but are stored as text, so compare them as
     * strings, e.g. equals("1"), not numerically.
     */
    @JsonField(value = "adType")
    private String adType;
    @JsonField(value = "adFscreen")
    private String adFscreen;
    @JsonField(value = "adPackname")
    private String adPackname;
    @JsonField(value = "adChargeDesc")
    private String adChargeDesc;
    /**
     * adUsingTime and adRestTimes show 45 and 12 in the sample; as Strings they need
     * Integer.parseInt or similar before use, which throws NumberFormatException on empty or
     * non-digit text.
     */
    @JsonField(value = "adUsingTime")
    private String adUsingTime;
    @JsonField(value = "adRestTimes")
    private String adRestTimes;
    /**
     * adRegIncome shows 10 in the sample and is likewise a String, so it needs parsing before any
     * sum.
     */
    @JsonField(value = "adRegIncome")
    private String adRegIncome;
    @JsonField(value = "adId")
    private String adId;
    @JsonField(value = "adImages")
    private String adImages;
    @JsonField(value = "adDisc")
    private String adDisc;
    /**
     * adPkgSize carries its unit inside the text, as in 44M, so it cannot be parsed as a plain
     * number until the suffix is removed.
     */
    @JsonField(value = "adPkgSize")
    private String adPkgSize;

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public int getAdInsIncome() {
        return adInsIncome;
    }

    public void setAdInsIncome(int adInsIncome) {
        this.adInsIncome = adInsIncome;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdFscreen() {
        return adFscreen;
    }

    public void setAdFscreen(String adFscreen) {
        this.adFscreen = adFscreen;
    }

    public String getAdPackname() {
        return adPackname;
    }

    public void setAdPackname(String adPackname) {
        this.adPackname = adPackname;
    }

    public String getAdChargeDesc() {
        return adChargeDesc;
    }

    public void setAdChargeDesc(String adChargeDesc) {
        this.adChargeDesc = adChargeDesc;
    }

    public String getAdUsingTime() {
        return adUsingTime;
    }

    public void setAdUsingTime(String adUsingTime) {
        this.adUsingTime = adUsingTime;
    }

    public String getAdRestTimes() {
        return adRestTimes;
    }

    public void setAdRestTimes(String adRestTimes) {
        this.adRestTimes = adRestTimes;
    }

    public String getAdRegIncome() {
        return adRegIncome;
    }

    public void setAdRegIncome(String adRegIncome) {
        this.adRegIncome = adRegIncome;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdImages() {
        return adImages;
    }

    public void setAdImages(String adImages) {
        this.adImages = adImages;
    }

    public String getAdDisc() {
        return adDisc;
    }

    public void setAdDisc(String adDisc) {
        this.adDisc = adDisc;
    }

    public String getAdPkgSize() {
        return adPkgSize;
    }

    public void setAdPkgSize(String adPkgSize) {
        this.adPkgSize = adPkgSize;
    }

    /**
     * Each field is printed between single quotes, so a null prints as 'null' and the output does
     * not tell strings from numbers.
     */
    @Override
    public String toString() {
        return "AdWallInfo{" +
                "adLogo='" + adLogo + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", adUrl='" + adUrl + '\'' +
                ", adInsIncome='" + adInsIncome + '\'' +
                ", adType='" + adType + '\'' +
                ", adFscreen='" + adFscreen + '\'' +
                ", adPackname='" + adPackname + '\'' +
                ", adChargeDesc='" + adChargeDesc + '\'' +
                ", adUsingTime='" + adUsingTime + '\'' +
                ", adRestTimes='" + adRestTimes + '\'' +
                ", adRegIncome='" + adRegIncome + '\'' +
                ", adId='" + adId + '\'' +
                ", adImages='" + adImages + '\'' +
                ", adDisc='" + adDisc + '\'' +
                ", adPkgSize='" + adPkgSize + '\'' +
                '}';
    }
}
