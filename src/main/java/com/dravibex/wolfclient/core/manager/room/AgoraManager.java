/*
 * Wraps one process-wide Agora RtcEngine for voice rooms: it creates and configures the engine on
 * the first getInstance, exposes channel, mute, speaker and background-music calls, and fans
 * engine events out to listeners. Events go either to every registered AudioEventListener or, when
 * isFast is true, to the single FastAudioEventListener instead. A separate VoiceEventListener gets
 * volume reports and leave notifications posted to the UI thread. Call setFast and register
 * listeners before joinChannel so that the join callback reaches the intended side.
 */
package com.dravibex.wolfclient.core.manager.room;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgoraManager {
    public static final String TAG = AgoraManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile AgoraManager instance = null;

    private RtcEngine mRtcEngine = null;

    private static final String appId = "YOUR_AGORA_APP_ID";

    private FastAudioEventListener mFastAudioEventListener;
    /**
     * Read at every dispatched event, so changing it mid-session reroutes only the events that
     * follow.
     */
    private boolean isFast = false;

    //用于管理声网事件的监听器
    private List<AudioEventListener> mAudioEventListeners = new CopyOnWriteArrayList<>();
    //包括频道中用户的声音大小以及发言用户id，自己是否被禁麦等
    private VoiceEventListener mVoiceEventListener;

    //设置监听器
    public void setVoiceEventListener(VoiceEventListener mVoiceEventListener) {
        this.mVoiceEventListener = mVoiceEventListener;
    }

    /**
     * Mirrors the last value passed to muteLocalAudioStream, including the forced mute on join,
     * and is never read back from the engine.
     */
    private boolean isMute = false;

    /**
     * If create throws, its exception is rethrown unchecked, so no instance is kept with a null
     * engine and the next getInstance tries again.
     */
    private AgoraManager() {
        //实例化Rtc引擎对象
        try {
            mRtcEngine = RtcEngine.create(AppApplication.getInstance(), appId, new AgoraEventListener());
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error", e);
        }
        //设置频道默认输出到外放扬声器
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);

        //设置仅在WIFI上，更有利于音质的传输
        mRtcEngine.enableHighPerfWifiMode(true);
        // Called last, after the engine exists, because it dereferences mRtcEngine.
        enableAudioVolumeIndication();
    }

    private static final int VOLUME_SMOOTH = 3;
    /**
     * Volume reports arrive about every 300 ms with a smoothing factor of 3, and they drive
     * onAudioVolumeIndication below.
     */
    private static final int VOLUME_INTERVAL = 300;
    /**
     * 设置用户说话音量监听频率
     */
    public int enableAudioVolumeIndication() {
        return mRtcEngine.enableAudioVolumeIndication(VOLUME_INTERVAL, VOLUME_SMOOTH);
    }
    /**
     * 播放背景音乐一次
     */
    public int startAudioMixing(String filePath) {
        // The last argument is the cycle count: 1 plays the file once, while startAudioMixingCycle
        // passes -1 to loop until stopAudioMixing.
        return mRtcEngine.startAudioMixing(filePath, true, false, 1);
    }

    /**
     * 循环播放背景音乐
     */
    public int startAudioMixingCycle(String filePath) {
        return mRtcEngine.startAudioMixing(filePath, true, false, -1);
    }

    /**
     * 音乐总时长
     */
    public long getAudioMixingDuration() {
        return mRtcEngine.getAudioMixingDuration();
    }

    /**
     * 关闭背景音乐
     */
    public int stopAudioMixing() {
        return mRtcEngine.stopAudioMixing();
    }
    //得到单例对象
    public static AgoraManager getInstance() {
        // The first check skips the lock once the instance exists, and the second, under the lock,
        // stops two threads that both saw null from building two engines.
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                }
            }
        }
        return instance;
    }

    //设置普通声网事件监听器
    public void addAudioEventListener(AudioEventListener audioEventListener) {
        // The list is a CopyOnWriteArrayList; adding or removing while a callback loops over it
        // is safe, the loop sees the earlier snapshot.
        this.mAudioEventListeners.add(audioEventListener);
    }

    //取消普通声网事件监听器
    public void cancelAudioEventListener(AudioEventListener audioEventListener) {
        this.mAudioEventListeners.remove(audioEventListener);
    }

    public void removeAudioEventListener() {
        // Drops every AudioEventListener at once, including ones other callers registered, whereas
        // cancelAudioEventListener removes just one.
        this.mAudioEventListeners.clear();
    }

    //设置快速的声网事件监听器
    public void setFastAudioEventListener(FastAudioEventListener fastAudioEventListener) {
        this.mFastAudioEventListener = fastAudioEventListener;
    }

    //取消快速的声网事件监听器
    public void cancelFastAudioEventListener() {
        this.mFastAudioEventListener = null;
    }

    public void setFast(boolean fast) {
        this.isFast = fast;
    }

    //加入一个声网频道
    public void joinChannel(String channelName, String info) {
        // The uid passed is the current user's id from UserInfoManager, so a current user must
        // exist before joining, and the channel name and info string go through unchanged.
        mRtcEngine.joinChannel(appId, channelName, info, AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
    }

    //离开声网频道
    public void leaveChannel() {
        //离开频道
        mRtcEngine.leaveChannel();
    }

    //频道监听器
    private class AgoraEventListener extends IRtcEngineEventHandler {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "声网，加入频道成功");
            //自己默认是禁麦
            muteLocalAudioStream(true);

            // Local audio is muted before any listener runs, so listeners see isMute as true on
            // join, and when isFast is true a FastAudioEventListener must already be set, since it
            // is called directly.
            if (!isFast) {
                for (AudioEventListener audioEventListener : mAudioEventListeners) {
                    audioEventListener.onJoinChannelSuccess(channel, uid, elapsed);
                }
            } else {
                mFastAudioEventListener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }


        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "声网，重新加入频道成功");
            // A rejoin is reported through the same onJoinChannelSuccess callback as a first join,
            // but unlike a first join it does not re-mute local audio.
            if (!isFast) {
                for (AudioEventListener audioEventListener : mAudioEventListeners) {
                    audioEventListener.onJoinChannelSuccess(channel, uid, elapsed);
                }
            } else {
                mFastAudioEventListener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            if (!isFast) {
                for (AudioEventListener audioEventListener : mAudioEventListeners) {
                    audioEventListener.onError(err);
                }
            } else {
                mFastAudioEventListener.onError(err);
            }
        }

        @Override
        public void onLeaveChannel(final RtcStats stats) {
            super.onLeaveChannel(stats);
            Logger.log(3, TAG + "声网，离开频道stats：");
            // The voice listener is posted to the UI thread, while the audio listeners below run
            // at once on the engine's callback thread, so they may see the leave first.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceEventListener != null) {
                        mVoiceEventListener.onLeaveChannel();
                    }
                }
            });

            if (!isFast) {
                for (AudioEventListener audioEventListener : mAudioEventListeners) {
                    audioEventListener.onLeaveChannel(stats);
                }
            } else {
                mFastAudioEventListener.onLeaveChannel(stats);
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] audioVolumes, int allVolume) {
            super.onAudioVolumeIndication(audioVolumes, allVolume);
            // Volume data goes only to the VoiceEventListener, never to the audio listeners, and
            // the array is captured as final for the posted Runnable.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceEventListener != null) {
                        mVoiceEventListener.onAudioVolumeIndication(audioVolumes);
                    }
                }
            });

        }

        /**
         * Joins, offline users and connection loss are only logged or ignored here and reach no
         * listener.
         */
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Logger.log(3, TAG + "声网，用户离线，uid：" + uid + ",reason：" + reason);

        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Logger.log(3, TAG + "声网，静音用户id：" + uid + ",静音结果（true：静音／false：解除）：" + muted);

            // Remote mute changes follow the same isFast routing as joins and errors.
            if (!isFast) {
                for (AudioEventListener audioEventListener : mAudioEventListeners) {
                    audioEventListener.onUserMuteAudio(uid, muted);
                }
            } else {
                mFastAudioEventListener.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }
    }

    /**
     * 设置是否外放
     *
     * @param enabled 外放状态
     */
    public int setEnableSpeakerphone(boolean enabled) {
        int i = mRtcEngine.setEnableSpeakerphone(enabled);
        return i;
    }

    /**
     * 麦克风状态
     *
     * @param muted 麦克风状态
     */
    public int muteLocalAudioStream(boolean muted) {
        int i = mRtcEngine.muteLocalAudioStream(muted);
        // isMute is updated even when the engine returns an error code, so it records the request,
        // not the confirmed state.
        isMute = muted;

        return i;
    }

    /**
     * 设置频道模式
     *
     * @param profile 模式
     */
    public int setChannelProfile(int profile) {
        // Returns the engine's result code unchanged, and no state about the chosen profile is
        // kept here.
        int i = mRtcEngine.setChannelProfile(profile);

        return i;
    }

    //语音事件监听器
    public interface VoiceEventListener {
        /**
         * @param speakers 发言用户及其音量
         */
        void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);

        //离开频道回调
        void onLeaveChannel();
    }


    public boolean isMute() {
        return isMute;
    }
}
