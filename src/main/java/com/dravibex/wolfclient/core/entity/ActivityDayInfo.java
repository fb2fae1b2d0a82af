/*
 * Holds one day group from a server reply, filled through JsonField names: a date string, its
 * description and the tasks listed under it. The class implements Serializable, as does GroupItem,
 * so whole objects can be passed wherever Java serialization is used.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class ActivityDayInfo implements Serializable {

    @JsonField("group_dt")
    private String groupDt;
    @JsonField("group_desc")
    private String groupDesc;
    @JsonField("group_item")
    private List<GroupItem> groupItem;

    public String getGroupDt() {
        return groupDt;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public List<GroupItem> getGroupItem() {
        return groupItem;
    }

    public static class GroupItem implements Serializable {

        @JsonField("task_id")
        private int taskId;
        @JsonField("task_desc")
        private String taskDesc;
        /**
         * Kept as the raw int the server sends; nothing here gives its values a meaning.
         */
        @JsonField("is_finish")
        private int isFinish;

        public int getTaskId() {
            return taskId;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public int getIsFinish() {
            return isFinish;
        }
    }
}
