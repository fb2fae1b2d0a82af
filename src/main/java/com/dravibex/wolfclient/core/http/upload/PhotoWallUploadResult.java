/*
 * Carries the answer to a photo-wall upload, with result and file_name mapped through JsonField
 * and getters only. Unlike PhotoUploadResult, it has no avatar field.
 */
package com.dravibex.wolfclient.core.http.upload;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class PhotoWallUploadResult implements Serializable {

    /**
     * 0 means the upload succeeded.
     */
    @JsonField("result")
    private int result;
    @JsonField("file_name")
    private String fileName;

    public int getResult() {
        return result;
    }

    public String getFileName() {
        return fileName;
    }
}
