/*
 * Base for the multi-listener path of AgoraManager, and every callback has an empty body, so
 * subclasses override only what they need.
 */
package com.dravibex.wolfclient.core.manager.room;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class AudioEventListener {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {}
}
