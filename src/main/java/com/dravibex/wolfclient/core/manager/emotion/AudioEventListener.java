/*
 * Base class with empty bodies for the four engine events that AgoraManager forwards outside fast
 * mode; subclasses override only what they need.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class AudioEventListener {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }
}
