package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

/**
 * Stand-in for Agora RTC 3.x's voice engine. Voice is a service that is not rebuilt here: no
 * audio is captured, sent or played, and no other user ever joins. The engine keeps the channel,
 * mute and mixing state the app sets and reports joining and leaving its channel through the
 * event handler, on the main thread, as the SDK does after the call returns. Calls return 0 for
 * success and a negative code when refused (-2 invalid argument, -7 not in a channel).
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_READY = -7;
    private static final int ERR_REFUSED = -5;

    /** One engine per process, as the real SDK keeps it; create() hands it the newest handler. */
    private static RtcEngine sEngine;

    private IRtcEngineEventHandler mHandler;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();

    private String mChannel;
    private int mUid;
    private long mJoinedAt;
    private boolean mMixing;
    private int mMixingDurationMs;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.length() == 0) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (sEngine == null) {
            sEngine = new RtcEngine(handler);
        }
        sEngine.mHandler = handler;
        return sEngine;
    }

    /**
     * Joins {@code channelName}; a uid of 0 gets a random positive uid. onJoinChannelSuccess
     * follows on the main thread.
     */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.length() == 0) {
            return ERR_INVALID_ARGUMENT;
        }
        if (mChannel != null) {
            return ERR_REFUSED;
        }
        final long start = SystemClock.elapsedRealtime();
        mChannel = channelName;
        mUid = optionalUid != 0 ? optionalUid : 1 + mRandom.nextInt(Integer.MAX_VALUE - 1);
        mJoinedAt = start;
        final int uid = mUid;
        post(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start));
                }
            }
        });
        return 0;
    }

    /** Leaves the channel; onLeaveChannel follows on the main thread when one was joined. */
    public synchronized int leaveChannel() {
        if (mChannel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinedAt) / 1000);
        stats.users = 1;
        mChannel = null;
        mMixing = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.onLeaveChannel(stats);
                }
            }
        });
        return 0;
    }

    public int setChannelProfile(int profile) {
        return profile == 0 || profile == 1 || profile == 2 ? 0 : ERR_INVALID_ARGUMENT;
    }

    public int setClientRole(int role) {
        return role == 1 || role == 2 ? 0 : ERR_INVALID_ARGUMENT;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    /**
     * Starts mixing a local file or URL into the stream. Nothing is played; the duration is
     * unknown, so it is reported as 0.
     */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null || filePath.length() == 0) {
            return ERR_INVALID_ARGUMENT;
        }
        mMixing = true;
        mMixingDurationMs = 0;
        return 0;
    }

    public synchronized int stopAudioMixing() {
        mMixing = false;
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        return mMixing ? 0 : ERR_NOT_READY;
    }

    public synchronized int resumeAudioMixing() {
        return mMixing ? 0 : ERR_NOT_READY;
    }

    public synchronized int getAudioMixingDuration() {
        return mMixing ? mMixingDurationMs : ERR_NOT_READY;
    }

    public int adjustAudioMixingVolume(int volume) {
        return volume < 0 || volume > 100 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int enableHighPerfWifiMode(boolean enable) {
        return 0;
    }

    private void post(Runnable event) {
        mMain.post(event);
    }
}
