/*
 * Mutable bean for one music file, filled through setters rather than JSON keys, with a selection
 * flag that starts false.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

/**
 * A local music file offered for playing in a room (t_music_info).
 */
public class MusicInfo implements Serializable {

    /**
     * The field and its accessors are spelled tilte, so getTilte and setTilte are the exact names
     * to call.
     */
    private String tilte;
    private String artist;
    /**
     * duration is a long; this class fixes no unit for it and does not check that it is positive.
     */
    private long duration;
    private String musicPath;
    private boolean isSelected;

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
