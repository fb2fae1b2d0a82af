/*
 * Pairs two ints tagged with the JSON keys auto_add and union_id, exposed through plain accessors.
 * Both read 0 until set, so toString then prints JoinExitInfo{auto_add=0, union_id=0}.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class JoinExitInfo implements Serializable {


    @JsonField("auto_add")
    private int auto_add;

    @JsonField("union_id")
    private int union_id;


    public int getAuto_add() {
        return auto_add;
    }


    public void setAuto_add(int auto_add) {
        this.auto_add = auto_add;
    }


    public int getUnion_id() {
        return union_id;
    }


    public void setUnion_id(int union_id) {
        this.union_id = union_id;
    }

    @Override
    public String toString() {
        return "JoinExitInfo{" +
                "auto_add=" + auto_add +
                ", union_id=" + union_id +
                '}';
    }
}
