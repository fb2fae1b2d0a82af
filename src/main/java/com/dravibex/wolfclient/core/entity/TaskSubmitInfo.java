/*
 * Holds two values: an int isFinish that reads 0 until set, and a TaskMsgInfo reference named
 * msgInfo, filled from key msg_data despite the different field name, which is null until set.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 类描述：提交任务后获取的信息实体类
 */

public class TaskSubmitInfo implements Serializable{

    /**是否完成**/
    @JsonField("is_finish")
    private int isFinish;
    /***消息**/
    @JsonField("msg_data")
    private TaskMsgInfo msgInfo;

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public TaskMsgInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(TaskMsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    @Override
    public String toString() {
        return "TaskSubmitInfo{" +
                "isFinish=" + isFinish +
                ", msgInfo=" + msgInfo +
                '}';
    }
}
