/*
 * Wraps one Agora RtcEngine in a lazily created singleton. The constructor creates the engine and
 * applies default audio settings, and the public methods forward calls to it, mostly returning the
 * engine's int result. Engine events arrive on the inner AgoraEventListener. It routes join,
 * rejoin, error, leave and mute events either to every registered AudioEventListener or, in fast
 * mode, only to the single FastAudioEventListener. Leave and volume events also reach the optional
 * VoiceEventListener on the UI thread.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description：声网管理类
 */
public class AgoraManager {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    /**
     * Volume reports come every 300 ms with smoothing factor 3; both values are passed unchanged
     * to enableAudioVolumeIndication.
     */
    private static final int VOLUME_INTERVAL = 300;
    private static final int VOLUME_SMOOTH = 3;
    /**
     * Chooses where each forwarded engine event goes. While it is true, a FastAudioEventListener
     * must be set, because the fast branches call it without a null check and the registered
     * AudioEventListeners receive nothing.
     */
    private boolean isFast = false;
    public static final String TAG = "AgoraManager";
    private static volatile AgoraManager instance;
    private RtcEngine mRtcEngine;
    private FastAudioEventListener mFastAudioEventListener;
    /**
     * Holds the last state passed to muteLocalAudioStream, whatever the engine returned, so it
     * reflects the request rather than a confirmed result.
     */
    private boolean isMute = false;
    private VoiceEventListener mVoiceEventListener;

    /**
     * Listeners are iterated on engine callback threads; the CopyOnWriteArrayList makes adding or
     * removing one during a dispatch safe, the loop sees the earlier snapshot.
     */
    private List<AudioEventListener> mAudioEventListeners = new CopyOnWriteArrayList<>();

    public void addAudioEventListener(AudioEventListener audioEventListener) {
        this.mAudioEventListeners.add(audioEventListener);
    }

    public void cancelAudioEventListener(AudioEventListener audioEventListener) {
        this.mAudioEventListeners.remove(audioEventListener);
    }

    /**
     * Drops every listener, including ones other callers registered; cancelAudioEventListener
     * removes just one.
     */
    public void removeAudioEventListener() {
        if (mAudioEventListeners != null) {
            mAudioEventListeners.clear();
        }
    }

    public void setFastAudioEventListener(FastAudioEventListener audioEventListener) {
        this.mFastAudioEventListener = audioEventListener;
    }

    public void cancelFastAudioEventListener() {
        this.mFastAudioEventListener = null;
    }

    public void setFast(boolean isOpen) {
        this.isFast = isOpen;
    }

    public void setVoiceEventListener(VoiceEventListener voiceEventListener) {
        this.mVoiceEventListener = voiceEventListener;
    }

    public interface VoiceEventListener {
        void onLeaveChannel();
        void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);
    }

    /**
     * Sets the channel profile first, then the audio profile (0, 1), which replaces the (2, 1) the
     * constructor applied.
     */
    public void configLiveMode() {
        setChannelProfile(1);
        setAudioProfile(0, 1);
    }

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built instance, and the lock lets only one engine be created.
     */
    public static AgoraManager getInstance() {
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                }
            }
        }
        return instance;
    }

    private AgoraManager() {
        // Instantiate an RtcEngine Inst.
        try {
            // If create throws, its exception is rethrown unchecked, so no instance is kept with
            // a null engine and the next getInstance tries again.
            mRtcEngine = RtcEngine.create(AppApplication.getInstance(), "YOUR_AGORA_ENGINE_APP_ID", new AgoraEventListener());
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error", e);
        }

        // Applies these defaults once per engine: audio routed to the speakerphone,
        // high-performance Wi-Fi on, volume reporting enabled, then audio profile (2, 1).
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        mRtcEngine.enableHighPerfWifiMode(true);
        enableAudioVolumeIndication();
        setAudioProfile(2, 1);
    }

    private class AgoraEventListener extends IRtcEngineEventHandler {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "声网，加入频道成功");

            muteLocalAudioStream(true); // 默认关闭自己的语音流，自己开启说话将其打开

            // In fast mode only mFastAudioEventListener gets the event; otherwise each registered
            // AudioEventListener gets it, in the order they were added.
            if (!isFast) {
                for (AudioEventListener chatListener : mAudioEventListeners) {
                    chatListener.onJoinChannelSuccess(channel, uid, elapsed);
                }
            } else {
                mFastAudioEventListener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "声网，重新加入频道成功");

            // A rejoin reaches listeners as onJoinChannelSuccess, so they cannot tell it from a
            // first join. Unlike the first join, it does not mute the local stream again.
            if (!isFast) {
                for (AudioEventListener chatListener : mAudioEventListeners) {
                    chatListener.onJoinChannelSuccess(channel, uid, elapsed);
                }
            } else {
                mFastAudioEventListener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            if (!isFast) {
                for (AudioEventListener chatListener : mAudioEventListeners) {
                    chatListener.onError(err);
                }
            } else {
                mFastAudioEventListener.onError(err);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Logger.log(3, TAG + "声网，离开频道stats：");
            // The voice listener runs later on the UI thread, while the audio listeners below run
            // at once on this callback thread, so they can finish before the voice listener is
            // called.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceEventListener != null) {
                        mVoiceEventListener.onLeaveChannel();
                    }
                }
            });

            if (!isFast) {
                for (AudioEventListener chatListener : mAudioEventListeners) {
                    chatListener.onLeaveChannel(stats);
                }
            } else {
                mFastAudioEventListener.onLeaveChannel(stats);
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Volume events go only to the voice listener, never to the audio or fast listeners.
            // The speakers array is passed on as received, and the listener field is read when the
            // posted task runs.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // speakers就是报告有说话的用户信息，uid为0时是代表当前用户，用的时候要注意。
                    // 有说话就有信息就可以啦。当没有人说话时，为空。
                    if (mVoiceEventListener != null) {
                        mVoiceEventListener.onAudioVolumeIndication(speakers);
                    }
                }
            });
        }

        /**
         * Remote joins, connection loss and user-offline events go only to the base handler and
         * reach no listener.
         */
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            super.onUserOffline(uid, reason);
            Logger.log(3, TAG + "声网，用户离线，uid：" + uid + ",reason：" + reason);
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Logger.log(3, TAG + "声网，静音用户id：" + uid + ",静音结果（true：静音／false：解除）：" + muted);
            if (!isFast) {
                for (AudioEventListener chatListener : mAudioEventListeners) {
                    chatListener.onUserMuteAudio(uid, muted);
                }
            } else {
                mFastAudioEventListener.onUserMuteAudio(uid, muted);
            }
        }
    }

    public void joinChannel(String channel, String token) {
        // Passes the caller's channel and token in the opposite order, token first, with empty
        // optional info and the current user's id as uid. UserInfoManager must hold a current
        // user, and success arrives later through onJoinChannelSuccess.
        mRtcEngine.joinChannel(token, channel, "", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
    }

    public void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    public int setEnableSpeakerphone(boolean enableSpeaker) {
        int result = mRtcEngine.setEnableSpeakerphone(enableSpeaker);
        return result;
    }

    public int muteLocalAudioStream(boolean mute) {
        int result = mRtcEngine.muteLocalAudioStream(mute);
        isMute = mute;
        return result;
    }

    public int setChannelProfile(int profile) {
        return mRtcEngine.setChannelProfile(profile);
    }

    public int setClientRole(int role) {
        return mRtcEngine.setClientRole(role);
    }

    public int setAudioProfile(int profile, int scenario) {
        return mRtcEngine.setAudioProfile(profile, scenario);
    }

    public int enableAudioVolumeIndication() {
        int result = mRtcEngine.enableAudioVolumeIndication(VOLUME_INTERVAL, VOLUME_SMOOTH, false);
        return result;
    }

    public int startAudioMixing(String filePath) {
        // Plays the file once (cycle 1) with loopback and replace both false, so it is mixed with
        // the microphone for remote users. startAudioMixingCycle passes -1, which loops until
        // stopAudioMixing.
        int result = mRtcEngine.startAudioMixing(filePath, false, false, 1);
        return result;
    }

    public int pauseAudioMixing() {
        return mRtcEngine.pauseAudioMixing();
    }

    public int resumeAudioMixing() {
        return mRtcEngine.resumeAudioMixing();
    }

    public int adjustAudioMixingVolume(int volume) {
        return mRtcEngine.adjustAudioMixingVolume(volume);
    }

    public int startAudioMixingCycle(String filePath) {
        int result = mRtcEngine.startAudioMixing(filePath, false, false, -1);
        return result;
    }

    public long getAudioMixingDuration() {
        return mRtcEngine.getAudioMixingDuration();
    }

    public int stopAudioMixing() {
        return mRtcEngine.stopAudioMixing();
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        int ret = mRtcEngine.muteAllRemoteAudioStreams(muted);
        Logger.log(3, TAG + ",静音所有远端音频：" + muted + "," + "结果：" + ret);
        return ret;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        int ret = mRtcEngine.muteRemoteAudioStream(uid, muted);
        return ret;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return mRtcEngine.adjustRecordingSignalVolume(volume);
    }

    public boolean isMute() {
        return isMute;
    }
}
