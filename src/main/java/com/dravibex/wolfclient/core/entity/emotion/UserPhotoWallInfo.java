/*
 * Carries one photo wall entry mapped from JSON by the JsonField keys. The photo id, file name and
 * full URL are read-only, while the thumbnail URL and the client-side type can be set, so a list
 * can hold a locally made add-photo cell next to the parsed photos.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * A photo on a user's photo wall; fileUrlS is the thumbnail.
 */
public class UserPhotoWallInfo implements Serializable {

    @JsonField("photo_id")
    private int photoId;
    @JsonField("file_name")
    private String fileName;
    @JsonField("file_url")
    private String fileUrl;
    @JsonField("file_url_s")
    private String fileUrlS;
    /**
     * Set on the client: 0 for a photo, 1 for the add-photo cell.
     */
    private int type;

    public int getPhotoId() {
        return photoId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileUrlS() {
        return fileUrlS;
    }

    public void setFileUrlS(String fileUrlS) {
        this.fileUrlS = fileUrlS;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
