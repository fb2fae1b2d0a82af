/*
 * Wraps the ad-wall list response: an int status plus a message object whose adlist array binds to
 * a list of AdWallInfo entries through @JsonField keys. Both levels are Serializable, so the
 * response can be serialized whole.
 */
package com.dravibex.wolfclient.core.entity.ad;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 广告墙广告列表
 */
public class AdListResp implements Serializable {

    /**
     * status : 200.
     * message : {"adlist":[]}
     */

    @JsonField(value = "status")
    private int status;
    @JsonField(value = "message")
    private Msg message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Msg getMessage() {
        return message;
    }

    public void setMessage(Msg message) {
        this.message = message;
    }

    /**
     * Msg mirrors the nested message object; its list field has package access, so code in the
     * same package can reach it without the getter.
     */
    public static class Msg implements Serializable {
        /**
         * adlist : []
         */
        @JsonField(value = "adlist")
        List<AdWallInfo> adWallInfos;

        public List<AdWallInfo> getAdWallInfos() {
            return adWallInfos;
        }

        public void setAdWallInfos(List<AdWallInfo> adWallInfos) {
            this.adWallInfos = adWallInfos;
        }

        @Override
        public String toString() {
            return "Msg{" +
                    "adWallInfos=" + adWallInfos +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AdListResp{" +
                "status=" + status +
                ", message=" + message +
                '}';
    }
}
