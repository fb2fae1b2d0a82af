/*
 * Serializable holder for app update details read from the JSON keys down_url, app_md5, max_ver
 * and update_desc, with no logic beyond accessors and toString.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class VersionUpdateInfo implements Serializable {

    @JsonField("down_url")
    private String downUrl;
    /**
     * Kept as the string received; nothing in this class computes or compares a digest.
     */
    @JsonField("app_md5")
    private String appMD5;
    /**
     * An int version number that reads as 0 when never set.
     */
    @JsonField("max_ver")
    private int maxVer;
    /**
     * The field name differs from its key; the annotation alone links desc to update_desc, so
     * renaming the field leaves the mapping intact.
     */
    @JsonField("update_desc")
    private String desc;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getAppMD5() {
        return appMD5;
    }

    public void setAppMD5(String appMD5) {
        this.appMD5 = appMD5;
    }

    public int getMaxVer() {
        return maxVer;
    }

    public void setMaxVer(int maxVer) {
        this.maxVer = maxVer;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "VersionUpdateInfo{" +
                "downUrl='" + downUrl + '\'' +
                ", appMD5='" + appMD5 + '\'' +
                ", maxVer=" + maxVer +
                ", desc='" + desc + '\'' +
                '}';
    }
}
