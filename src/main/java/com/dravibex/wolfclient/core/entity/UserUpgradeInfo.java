/*
 * Serializable holder for two int values read from the JSON keys gid and gn, with getters, setters
 * and a toString that prints both; each defaults to 0 until set.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/** 每日游戏升级信息
 */
public class UserUpgradeInfo implements Serializable {

    @JsonField("gid")
    private int gid;
    @JsonField("gn")
    private int gn;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGn() {
        return gn;
    }

    public void setGn(int gn) {
        this.gn = gn;
    }

    @Override
    public String toString() {
        return "UserUpgradeInfo{" +
                "gid=" + gid +
                ", gn=" + gn +
                '}';
    }
}
