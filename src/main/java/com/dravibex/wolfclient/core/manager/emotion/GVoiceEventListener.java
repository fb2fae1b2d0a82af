package com.dravibex.wolfclient.core.manager.emotion;

import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;

import java.util.List;

/**
 * Callbacks report speakers as a SpeakerInfo list rather than engine volume arrays.
 */
public interface GVoiceEventListener {
    void onJoinRoom(int i, String s, int i1);

    void onMemberVoice(List<SpeakerInfo> speakers, int i);

    void onQuitRoom(int i, String s);
}
