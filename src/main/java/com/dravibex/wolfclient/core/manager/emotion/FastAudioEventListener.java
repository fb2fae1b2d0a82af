/*
 * Empty-bodied callbacks that AgoraManager sends to its one fast listener, instead of the
 * AudioEventListener list, while fast mode is on.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class FastAudioEventListener {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onError(int err) {}

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {}

    public void onUserMuteAudio(int uid, boolean muted) {}
}
