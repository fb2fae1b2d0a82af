/*
 * Plain mutable bean for a tool box entry: each field is written and read only through its setter
 * and getter, with no checks, and the whole object is Serializable so it can be passed as one
 * value.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

/**
 * One entry of the room tool box: its action type, label and icon resource.
 */
public class ToolInfo implements Serializable {

    private int type;
    private String name;
    private int picRes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPicRes() {
        return picRes;
    }

    public void setPicRes(int picRes) {
        this.picRes = picRes;
    }
}
