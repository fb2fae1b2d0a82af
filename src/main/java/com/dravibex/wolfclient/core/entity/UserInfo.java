/*
 * One account: the server-sent id, account number, check key, ip and port, plus an isUsing mark.
 * isUsing has no JsonField and is public with no accessors, so parsing never sets it and local
 * code writes the field directly.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("account_num")
    private String accountNum;
    @JsonField("check_key")
    private String checkKey;
    @JsonField("ip")
    private String ip;
    /**
     * An int taken as given from the reply; no range is checked here.
     */
    @JsonField("port")
    private int port;
    /**
     * 1 marks the account the app signs in with; kept in t_user_info, not sent by the server.
     */
    public int isUsing;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
