/*
 * One banner from a server reply, filled through JsonField names with an id, a description, an
 * image address, and a jump type with its target address. It is read-only once parsed; jumpType
 * stays a raw int, and callers decide what each value does.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    @JsonField("banner_id")
    private int bannerId;
    @JsonField("banner_desc")
    private String bannerDesc;
    @JsonField("file_url")
    private String fileUrl;
    @JsonField("jump_type")
    private int jumpType;
    @JsonField("jump_url")
    private String jumpUrl;

    public int getBannerId() {
        return bannerId;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
