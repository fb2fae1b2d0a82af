/*
 * Mutable bean for one sound entry: an int id, a title and a selection flag, all set through
 * setters with no JSON keys. No equals is defined, so two entries with the same soundId are
 * distinct objects to collections.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;

public class SoundInfo implements Serializable {

    private int soundId;
    private String title;
    private boolean isSelected;

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
