/*
 * Carries a single text value read from the "talk_text" JSON key, with a toString that prints it
 * in quotes.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RealSpeakInfo implements Serializable {

    @JsonField("talk_text")
    private String talkText;

    public String getTalkText() {
        return talkText;
    }

    public void setTalkText(String talkText) {
        this.talkText = talkText;
    }

    @Override
    public String toString() {
        return "RealSpeakInfo{" +
                "talkText='" + talkText + '\'' +
                '}';
    }
}
