/*
 * Describes one member entry bound from JSON: a user id, a position, three int-valued flags, a tx
 * id and a music string. It is a plain mutable bean that stores values exactly as given, with no
 * range check and no consistency check between fields.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class EmotionMemberInfo implements Serializable {

    /**
     * The JSON keys uid and pos differ from the field names userId and position; the annotation,
     * not the field name, decides the binding.
     */
    @JsonField("uid")
    private int userId;
    @JsonField("pos")
    private int position;
    /**
     * isSpeak, isPos and isMusic are ints, so callers compare them against numbers rather than
     * reading a boolean.
     */
    @JsonField("is_speak")
    private int isSpeak;
    @JsonField("is_pos")
    private int isPos;
    @JsonField("tx_id")
    private int txId;
    @JsonField("is_music")
    private int isMusic;
    @JsonField("music")
    private String music;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsSpeak() {
        return isSpeak;
    }

    public void setIsSpeak(int isSpeak) {
        this.isSpeak = isSpeak;
    }

    public int getIsPos() {
        return isPos;
    }

    public void setIsPos(int isPos) {
        this.isPos = isPos;
    }

    public int getTxId() {
        return txId;
    }

    public void setTxId(int txId) {
        this.txId = txId;
    }

    public int getIsMusic() {
        return isMusic;
    }

    public void setIsMusic(int isMusic) {
        this.isMusic = isMusic;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    @Override
    public String toString() {
        return "EmotionMemberInfo{" +
                "userId=" + userId +
                ", position=" + position +
                ", isSpeak=" + isSpeak +
                ", isPos=" + isPos +
                ", txId=" + txId +
                ", isMusic=" + isMusic +
                ", music='" + music + '\'' +
                '}';
    }
}
