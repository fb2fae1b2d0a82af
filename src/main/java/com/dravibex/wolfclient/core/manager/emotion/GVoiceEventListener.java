/*
 * Three callbacks, all required: room joined with status and uid, per-speaker volume with a total,
 * and room left.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;

import java.util.List;

public interface GVoiceEventListener {
    void onJoinRoom(int status, String channel, int uid);

    void onMemberVoice(List<SpeakerInfo> speakers, int totalVolume);

    void onQuitRoom(int status, String roomId);
}
