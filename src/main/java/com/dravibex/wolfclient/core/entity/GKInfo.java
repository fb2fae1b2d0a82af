/*
 * Holds an area id, a server type and an address: the IP as a long under ip_address and the port
 * as an int.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class GKInfo implements Serializable {
    @JsonField("area_id")
    private int areaId;
    @JsonField("ser_type")
    private int serType;
    /**
     * The address is held as a number, and toString prints it as that raw decimal value, not in
     * dotted form.
     */
    @JsonField("ip_address")
    private long ip;
    /**
     * Kept as a plain int; nothing here checks that it lies within 0 to 65535.
     */
    @JsonField("port")
    private int port;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getSerType() {
        return serType;
    }

    public void setSerType(int serType) {
        this.serType = serType;
    }

    public long getIp() {
        return ip;
    }

    public void setIp(long ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "GKInfo{" +
                "areaId=" + areaId +
                ", serType=" + serType +
                ", ip=" + ip +
                ", port=" + port +
                '}';
    }
}
