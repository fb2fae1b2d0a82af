/*
 * Wraps a single integer bound from the cp_val JSON key, defaulting to 0 until set; toString
 * prints that int inside single quotes.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class CpValInfo implements Serializable {

    @JsonField("cp_val")
    private int cpVal;

    public int getCpVal() {
        return cpVal;
    }

    public void setCpVal(int cpVal) {
        this.cpVal = cpVal;
    }

    @Override
    public String toString() {
        return "CpValInfo{" +
                "cpVal='" + cpVal + '\'' +
                '}';
    }
}
