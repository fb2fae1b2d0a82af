package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserVipResultInfo implements Serializable {

    @JsonField("task_num")
    private int taskNum;

    public int getTaskNum() {
        return taskNum;
    }
}
