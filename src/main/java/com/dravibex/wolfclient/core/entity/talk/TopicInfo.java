/*
 * Read-only holder for one topic name, filled from the JSON key topic_name.
 */
package com.dravibex.wolfclient.core.entity.talk;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class TopicInfo implements Serializable {

    @JsonField("topic_name")
    private String topicName;

    public String getTopicName() {
        return topicName;
    }
}
