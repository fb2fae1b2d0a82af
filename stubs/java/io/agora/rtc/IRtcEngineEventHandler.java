package io.agora.rtc;

/**
 * Stand-in for Agora RTC 3.x's event handler: the app subclasses it and overrides the events it
 * needs; every event is a no-op here. {@link RtcEngine} calls these on the main thread.
 */
public abstract class IRtcEngineEventHandler {

    /** Call statistics handed to {@link #onLeaveChannel}. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        /** Users in the channel when the statistics were taken. */
        public int users;

        @Override
        public String toString() {
            return "RtcStats{totalDuration=" + totalDuration + ", users=" + users + "}";
        }
    }

    /** One speaker's volume in {@link #onAudioVolumeIndication}. */
    public static class AudioVolumeInfo {
        /**
         * Only uid and volume are carried here, while Agora 3.x's AudioVolumeInfo also holds vad
         * and channelId.
         */
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onError(int err) {
    }

    public void onConnectionLost() {
    }
}
