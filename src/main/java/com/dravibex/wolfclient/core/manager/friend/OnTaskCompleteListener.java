/*
 * Callback contract that passes a TaskMsgInfo to the implementer when a task completes.
 */
package com.dravibex.wolfclient.core.manager.friend;

import com.dravibex.wolfclient.core.entity.TaskMsgInfo;

/**
 * 新手任务完成提示
 */

public interface OnTaskCompleteListener {

    void onTaskComplete(TaskMsgInfo taskMsgInfo);

}
