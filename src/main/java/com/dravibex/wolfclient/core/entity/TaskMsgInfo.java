/*
 * One task message from a server reply: an int id plus title and content text, filled through
 * JsonField names and read-only afterwards.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class TaskMsgInfo implements Serializable {

    @JsonField("task_id")
    private int taskId;
    @JsonField("task_title")
    private String taskTitle;
    @JsonField("content_desc")
    private String contentDesc;

    public int getTaskId() {
        return taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getContentDesc() {
        return contentDesc;
    }
}
