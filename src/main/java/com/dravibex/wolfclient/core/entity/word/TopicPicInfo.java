/*
 * Both fields are set on the client, with no JsonField mapping; filePath is whatever path the
 * caller stores, and nothing here checks it.
 */
package com.dravibex.wolfclient.core.entity.word;

import java.io.Serializable;

/**
 * A picture picked for a post: a local file or the add button.
 */
public class TopicPicInfo implements Serializable {

    private String filePath;
    private int type;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
