/*
 * Carries the answer to a photo upload. Each private field names its JSON key with JsonField, and
 * the getters are the only way to read them, since there are no setters.
 */
package com.dravibex.wolfclient.core.http.upload;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class PhotoUploadResult implements Serializable {

    /**
     * 0 means the upload succeeded.
     */
    @JsonField("result")
    private int result;
    @JsonField("file_name")
    private String fileName;
    @JsonField("avatar")
    private String avatar;

    public int getResult() {
        return result;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAvatar() {
        return avatar;
    }
}
