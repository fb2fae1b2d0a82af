/*
 * Holds a single sign-in count tagged through @JsonField with task_num, with a getter, a setter
 * and toString.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserSignInInfo implements Serializable {
    /**
     * Field and accessors use the name task_Num, so callers use getTask_Num and setTask_Num; the
     * value is 0 until set.
     */
    @JsonField("task_num")
    private int task_Num;        //签到天数

    public int getTask_Num() {
        return task_Num;
    }

    public void setTask_Num(int task_Num) {
        this.task_Num = task_Num;
    }

    @Override
    public String toString() {
        return "UserSignInInfo{" +
                "task_Num=" + task_Num +
                '}';
    }
}
