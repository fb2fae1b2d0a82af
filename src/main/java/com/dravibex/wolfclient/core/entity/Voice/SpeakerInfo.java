/*
 * A mutable pair of a uid and its volume, set through setters; no range is enforced on the volume
 * here.
 */
package com.dravibex.wolfclient.core.entity.Voice;

import java.io.Serializable;

/**
 * A voice channel member and how loud they are speaking.
 */
public class SpeakerInfo implements Serializable {

    private int uid;
    private int volume;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
