/*
 * Holds one whole red packet: its base details, the sending user and the users who received it,
 * each field tagged with the JSON key it maps to.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 红包整体信息
 */

public class RedPacketInfo implements Serializable {

    @JsonField("redenv")
    private RedPacketBaseInfo redPacketBaseInfo; //红包基础信息
    /**
     * List does not extend Serializable, so serializing this object also needs the list held here
     * to be a serializable type such as ArrayList.
     */
    @JsonField("to_user_list")
    private List<RedPacketUserInfo> toUserInfos; //获得红包的用户信息
    @JsonField("from_user")
    private RedPacketUserInfo fronUserInfo; //发送红包的用户的信息

    public RedPacketBaseInfo getRedPacketBaseInfo() {
        return redPacketBaseInfo;
    }

    public void setRedPacketBaseInfo(RedPacketBaseInfo redPacketBaseInfo) {
        this.redPacketBaseInfo = redPacketBaseInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller show up in this object.
     */
    public List<RedPacketUserInfo> getToUserInfos() {
        return toUserInfos;
    }

    public void setToUserInfos(List<RedPacketUserInfo> toUserInfos) {
        this.toUserInfos = toUserInfos;
    }

    public RedPacketUserInfo getFronUserInfo() {
        return fronUserInfo;
    }

    public void setFronUserInfo(RedPacketUserInfo fronUserInfo) {
        this.fronUserInfo = fronUserInfo;
    }

    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "redPacketBaseInfo=" + redPacketBaseInfo +
                ", toUserInfos=" + toUserInfos +
                ", fronUserInfo=" + fronUserInfo +
                '}';
    }
}
