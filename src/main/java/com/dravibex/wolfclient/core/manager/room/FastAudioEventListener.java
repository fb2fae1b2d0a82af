/*
 * Same empty callbacks as AudioEventListener, but AgoraManager holds just one of these and uses it
 * only while isFast is true.
 */
package com.dravibex.wolfclient.core.manager.room;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class FastAudioEventListener {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }
}
