/*
 * Wraps a single Agora RtcEngine for voice rooms: joining and leaving channels, the microphone,
 * remote playback and background music. init must run first, because every call reaches the engine
 * through mRtcEngine, and the calls without a null check throw until it is set. setAgoraToken
 * fetches a token in the background that joinNationalRoom later passes to joinChannel. Join and
 * leave complete through the inner event handler, which sets isInRoom, resets mRoomId and notifies
 * the registered listeners. Room messages cached by setRoomState are cleared on both exitRoom and
 * the leave callback.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.emotion.AgoraTokenInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.AgoraTokenRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

/************************************************
 * 情感语音管理
 *******************************************************/

public class NGVoiceManager {

    /**
     * TAG
     */
    public static final String TAG = NGVoiceManager.class.getSimpleName();

    /**
     * 单例对象
     */
    private static volatile NGVoiceManager instance;


    /**
     * 声网appId
     */
    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    /**
     * Bounds for the recording and playback volume calls, which take 0 to 400 in the Agora SDK,
     * where 100 is the original level; exitRoom uses the minimum to silence both.
     */
    public static final int MIC_VOLUME_MAX = 400;
    public static final int MIC_VOLUME_MIN = 0;
    /**
     * 对象
     */
    private RtcEngine mRtcEngine;

    /**
     * Receives join, quit and volume reports from the event handler; it is set by init only after
     * the engine is fully configured.
     */
    GVoiceEventListener mGVoiceEventListener;

    public int getRoomId() {
        return mRoomId;
    }

    public int getRoomUserId() {
        return mRoomUserId;
    }

    private int mRoomUserId;// 房间主播id
    /**
     * Stays 0 outside a room: onLeaveChannel resets it, and exitRoom treats 0 as "no room to
     * leave".
     */
    private int mRoomId;// 房间id
    private String mRoomAvatar;// 房间头像

    public String getRoomAvatar() {
        return mRoomAvatar;
    }

    public void setRoomAvatar(String roomAvatar) {
        mRoomAvatar = roomAvatar;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    private int mRoomType;// 房间类型
    private OnExitRoomListener mOnExitRoomListener;
    /**
     * Mirrors the last local mute request whatever the engine returned, so it can differ from the
     * engine if a call failed.
     */
    private boolean isMute = false;
    /**
     * Changed only by a successful muteAllRemoteAudioStreams, so closeSpeaker's remote mute does
     * not show here.
     */
    private boolean muteAll = false;
    /**
     * Set true only by onJoinChannelSuccess and false by onLeaveChannel, so it stays false between
     * joinChannel and the join callback.
     */
    private boolean isInRoom = false;

    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;//声网的权限

    private static final int VOLUME_INTERVAL = 300;//监测音量的间隔时间

    private static final int VOLUME_SMOOTH = 3;//音量平滑系数

    /**
     * Holds the latest token from setAgoraToken; quitRoom clears it, so each room needs a fresh
     * request before joining.
     */
    private String mAgoraToken = "";

    /**
     * 构造函数私有化
     */
    private NGVoiceManager() {

    }

    /**
     * 单例
     *
     * @return
     */
    public static NGVoiceManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two managers.
        if (instance == null) {
            synchronized (NGVoiceManager.class) {
                if (instance == null) {
                    instance = new NGVoiceManager();
                }
            }
        }
        return instance;
    }

    public void init(GVoiceEventListener listener) {
        Logger.log(1, TAG + "->init()");
        // The engine is created, the audio route and volume reporting are set up, and the listener
        // is stored, all in this order; enableAudioVolumeIndication and setAudioProfile need
        // mRtcEngine to exist already.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
            try {
                mRtcEngine = RtcEngine.create(AppApplication.getInstance(), APP_ID, new AgoraEventListener());
                mRtcEngine.setChannelProfile(0);
            } catch (Exception e) {
                e.printStackTrace();
                // Engine creation failure is fatal: the exception is rethrown as unchecked with
                // its stack trace, so callers never get a manager with a half-made engine.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }

            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            mRtcEngine.enableHighPerfWifiMode(true);
            enableAudioVolumeIndication();
            setAudioProfile(4, 3);

            mGVoiceEventListener = listener;
            Logger.log(1, TAG + "->init()->2");
        }
    }


    public boolean checkSelfPermission(String permission, int requestCode) {
        Logger.log(3, "checkSelfPermission" + requestCode);
        ContextCompat.checkSelfPermission(AppApplication.getInstance(), permission);
        return true;
    }

    public boolean getMuteAllRemoteAudio() {
        return muteAll;
    }

    private OnMuteAllRemoteAudioStateListener onMuteAllRemoteAudioStateListener;

    public void setOnMuteAllRemoteAudioStateListener(OnMuteAllRemoteAudioStateListener onMuteAllRemoteAudioStateListener) {
        this.onMuteAllRemoteAudioStateListener = onMuteAllRemoteAudioStateListener;
    }

    public void cancelOnMuteAllRemoteAudioStateListener() {
        onMuteAllRemoteAudioStateListener = null;
    }

    /**
     * 切换直播模式
     */
    public void configLiveMode() {
        // Both setters call the engine without a null check, so this must only run after a
        // successful init.
        setChannelProfile(1);
        setAudioProfile(0
                , 1);
    }

    /**
     * 声网进入国临房间方法
     *
     * @param roomID
     * @param isRoomMaster
     */
    public int joinNationalRoom(String roomID, boolean isRoomMaster) {
        Logger.log(1, TAG + "->joinNationalRoom()" + "->roomName:" + roomID + ",isRoomMaster:" + isRoomMaster + ",isInRoom:" + isInRoom);
        // Returns -1 without calling the engine when a join has already succeeded or init has not
        // run, which callers can tell apart from the SDK's own result only by the log.
        if (isInRoom) {
            return -1;
        }
        if (mRtcEngine == null) {
            return -1;
        }
        try {
            // If roomID is not numeric, the exception is only logged: mRoomId keeps its previous
            // value and the join still goes ahead with the string channel name.
            mRoomId = Integer.parseInt(roomID);//声网房间号要为int
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int ret;
        if (isRoomMaster) {
            // Uses whatever token has arrived so far; if the setAgoraToken request has not
            // answered yet, the join goes out with the older value.
            ret = mRtcEngine.joinChannel(mAgoraToken, roomID, "Extra Optional Data", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        } else {
            ret = mRtcEngine.joinChannel(mAgoraToken, roomID, "Extra Optional Data", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        }
        // A zero here means only that the request was accepted; the room counts as joined once
        // onJoinChannelSuccess fires.
        Logger.log(3, TAG + "->joinNationalRoom()->加入房间的结果ret:" + ret);
        return ret;
    }

    /**
     * @desc 设置声网的token
     */
    public void setAgoraToken(String roomId) {
        Logger.log(1, TAG + "->setAgoraToken()->room_id:" + roomId);
        AgoraTokenRequester agoraTokenRequester = new AgoraTokenRequester(new OnResultListener<AgoraTokenInfo>() {
            @Override
            public void onResult(BaseResult result, AgoraTokenInfo object) {
                // The token is replaced only on a non-null result whose code is 0; otherwise the
                // earlier token is kept and nothing is reported to the caller.
                if (result != null && result.getResult() == 0) {
                    mAgoraToken = object.getToken();
                    Logger.log(3, TAG + "获取声网token值:" + mAgoraToken);
                }
            }
        });
        agoraTokenRequester.roomId = roomId;
        agoraTokenRequester.doPost();
    }


    public int quitRoom(final String roomID, int quitReason) {
        if (mRtcEngine == null) {
            return -1;
        }
        // leaveChannel starts the leave; the room state is reset later in onLeaveChannel, so
        // roomID and quitReason are not used here.
        int ret = mRtcEngine.leaveChannel();
        mAgoraToken = "";
        Logger.log(3, TAG + "退出房间的结果" + ret);
        return ret;
    }

    /**
     * @desc 打开扬声器
     */
    public int openSpeaker() {

        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.setEnableSpeakerphone(true);
        Logger.log(3, TAG + "->openSpeaker()->ret:" + ret);
        return ret;
    }

    /**
     * @desc 设置声网中的麦克风是否关闭
     * @param mute，true 关闭麦克风，false 打开麦克风
     * @return
     */
    public int muteLocalAudioStream(boolean mute) {
       // There is no null check here, unlike openMic and closeMic, so this throws if init has not
       // run.
       int ret =  mRtcEngine.muteLocalAudioStream(mute);
       isMute = mute;
       return ret;
    }

    /**
     * 打开个人麦
     *
     * @return
     */
    public int openMic() {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.muteLocalAudioStream(false);
        isMute = false;
        Logger.log(3, TAG + "打开麦的结果" + ret);
        return ret;
    }

    /**
     * 关闭个人麦
     *
     * @return
     */
    public int closeMic() {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.muteLocalAudioStream(true);
        isMute = true;
        Logger.log(3, "关闭麦的结果" + ret);
        return ret;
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
        return mRtcEngine.enableAudioVolumeIndication(VOLUME_INTERVAL, VOLUME_SMOOTH, false);
    }


    /**
     * 播放背景音乐
     *
     * @param path
     * @return
     */
    public int playBGM(String path) {
        if (mRtcEngine == null) {
            return -1;
        }
        // A loop count of 1 plays the file once; startAudioMixingCycle passes -1 to repeat it
        // without end.
        int ret = mRtcEngine.startAudioMixing(path, false, false, 1);
        Logger.log(3, "播放背景音乐的结果" + ret);
        return ret;
    }

    /**
     * 暂停播放背景音乐
     */

    public int pauseBGMPlay() {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.pauseAudioMixing();
        Logger.log(3, "暂停播放背景音乐的结果" + ret);
        return ret;
    }

    public int pause() {
        if (mRtcEngine == null) {
            return -1;
        }
        // Makes the same engine call as pauseBGMPlay and differs only in its log text.
        int ret = mRtcEngine.pauseAudioMixing();
        Logger.log(3, "pause结果" + ret);
        return ret;
    }

    /**
     * 恢复播放背景音乐
     */
    public int resumeBGMPlay() {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.resumeAudioMixing();
        Logger.log(3, "恢复播放背景音乐的结果" + ret);
        return ret;
    }

    /**
     * 设置播放背景音乐的音量
     *
     * @param vol
     * @return
     */

    public int setBGMVol(int vol) {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.adjustAudioMixingVolume(vol);
        Logger.log(3, "设置播放背景音乐音量大小的结果" + ret);
        return ret;
    }

    /**
     * 设置扬声器音量
     *
     * @param vol
     * @return
     */
    public int setSpeakerVolume(int vol) {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.adjustPlaybackSignalVolume(vol);
        Logger.log(3, "设置扬声器的结果" + ret);

        return ret;
    }

    /**
     * @return
     * @desc 循环播放背景音乐
     */
    public int startAudioMixingCycle(String path) {
        // Loop count -1 makes the engine repeat the file until stopAudioMixing is called.
        return mRtcEngine.startAudioMixing(path, false, false, -1);
    }

    /**
     * @return
     * @desc 获取音乐文件的总时长
     */
    public long getAudioMixingDuration() {
        return mRtcEngine.getAudioMixingDuration();
    }

    /**
     * @return
     * @desc 关闭播放音乐
     */
    public int stopAudioMixing() {
        return mRtcEngine.stopAudioMixing();
    }

    /**
     * @return
     * @desc 静音所有远端播放音频
     */
    public int muteAllRemoteAudioStreams(boolean muted) {
        int ret = mRtcEngine.muteAllRemoteAudioStreams(muted);
        Logger.log(3, TAG + ",静音所有远端音频：" + muted + ",结果：" + ret);
        // The cached flag follows the request only on success: for example, with muted true and
        // ret -1, muteAll keeps its old value while the listener still receives (-1, true).
        if (ret == 0) {
            muteAll = muted;
        }
        if (onMuteAllRemoteAudioStateListener != null) {
            onMuteAllRemoteAudioStateListener.onMuteAllAudioState(ret, muted);
        }
        return ret;
    }

    /**
     * 关闭扬声器
     *
     * @return
     */

    public int closeSpeaker() {
        if (mRtcEngine == null) {
            return -1;
        }
        // Mutes remote playback through the same engine call as muteAllRemoteAudioStreams, but
        // leaves muteAll and the mute-state listener untouched.
        int ret = mRtcEngine.muteAllRemoteAudioStreams(true);
        Logger.log(3, "关闭扬声器的结果" + ret);
        return ret;
    }

    /**
     * @desc 静音指定远端音频
     */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return mRtcEngine.muteRemoteAudioStream(uid, muted);
    }

    /**
     * @return
     * @desc 调节本地音频采集信号音量
     */
    public int adjustRecordingSignalVolume(int volume) {
        return mRtcEngine.adjustRecordingSignalVolume(volume);
    }

    /**
     * 设置麦克风音量
     *
     * @return
     */
    public int setMicVolume(int vol) {

        if (mRtcEngine == null) {
            return -1;
        }

        int ret = mRtcEngine.adjustRecordingSignalVolume(vol);
        Logger.log(3, "设置麦克风音量的结果" + ret);
        return ret;
    }

    /**
     * 是否关闭麦克风
     *
     * @return
     */

    public boolean isMute() {
        return isMute;
    }


    public void setRoomInfo(int userID) {
        mRoomUserId = userID;
    }

    /***
     * 退出房间：关闭音频并退出语音房间
     */
    public void exitRoom() {
        // The message goes out before any checks, so it is sent even when the method then returns
        // early because the join is not yet confirmed.
        if(mRoomId != 0) {
            MessageSender.sendEmptyMessage(157);
        }
        Logger.log(3,TAG + "->exitRoom()->roomId=" + mRoomId+",isInRoom="+isInRoom);
        //清除留存的消息
        NGVoiceManager.getInstance().cleanRoomState();
        // A nonzero room id while not yet in the room means a join is still pending, so there is
        // nothing to leave and the exit listener stays registered.
        if (!isInRoom && mRoomId != 0) {
            return;
        }
        // With no room at all, the exit listener is told of success at once and cleared so it
        // fires once only; otherwise it waits for onLeaveChannel.
        if (mRoomId == 0) {
            if(mOnExitRoomListener != null){
                mOnExitRoomListener.onExitRoom(true);
                mOnExitRoomListener = null;
            }
            return;
        }
        // Mixing is paused and both volumes are set to 0 before leaving, for example for room 1234
        // the audio goes quiet first, then the channel is left, then the server is told of the
        // exit with 1234.
        pause();
        setMicVolume(MIC_VOLUME_MIN);
        setSpeakerVolume(MIC_VOLUME_MIN);
        closeMic();
        closeSpeaker();
        pauseBGMPlay();
        // mRoomId is still set here because only onLeaveChannel resets it, which lets the
        // following server call pass the right id.
        quitRoom(mRoomId + "",0);//声网
        AppApplication.getInstance().getManager(EmotionManager.class).exitEmotionRoomReq(mRoomId);
    }


    public void setOnExitRoomListener(OnExitRoomListener exitRoomListener) {
        mOnExitRoomListener = exitRoomListener;
    }

    public void cancelOnExitRoomListener() {
        if (mOnExitRoomListener != null) {
            mOnExitRoomListener = null;
        }
    }

    /**
     * 取消语音事件监听
     */
    public void cancelGVoiceEventListener() {
        this.mGVoiceEventListener = null;
    }

    public interface OnExitRoomListener {
        void onExitRoom(boolean result);
    }

    public interface OnMuteAllRemoteAudioStateListener {
        void onMuteAllAudioState(int state, boolean muted);
    }

    private List<ChatRoomInfo> mMsgs;

    //保存房间消息到集合中
    public void setRoomState(List<ChatRoomInfo> mMsgs) {
        Logger.log(3, TAG + "->setRoomState(),msgs:" + mMsgs);
        // A new list is built each time, so later changes to the caller's list do not reach the
        // cache; a null argument makes addAll throw NullPointerException.
        this.mMsgs = new ArrayList<>();
        this.mMsgs.addAll(mMsgs);
    }

    //退房后需要清空这些缓存数据
    public void cleanRoomState() {
        Logger.log(1, TAG + "->cleanRoomState()->mMsgs1:" + mMsgs);
        if (mMsgs != null) {
            // Empties the list in place, so any list returned earlier by getMsgs is emptied too.
            mMsgs.clear();
        }
        Logger.log(1, TAG + "->cleanRoomState()->mMsgs2:" + mMsgs);
    }

    public List<ChatRoomInfo> getMsgs() {
        return mMsgs;
    }


    public boolean isInRoom() {
        return isInRoom;
    }

    /**
     * 事件监听，处理声网的基本回调
     */
    private class AgoraEventListener extends IRtcEngineEventHandler {

        /**
         * This runs on the SDK's callback thread, not the UI thread; the mic is muted first so a
         * new member joins silent.
         */
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "->onJoinChannelSuccess()->声网，加入频道成功:mRoomId:" + mRoomId + ",mRoomUserId:" + mRoomUserId);
            muteLocalAudioStream(true);//默认关闭个人麦
            // Setting this only after the mute means joinNationalRoom rejects a second join only
            // from this point on.
            isInRoom = true;
            if (mGVoiceEventListener != null) {
                mGVoiceEventListener.onJoinRoom(1, channel, uid);
            }
        }

        /**
         * 声网的回调，重新加入房间的回调
         * @param uid
         * @param elapsed
         */
        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "声网，重新加入频道成功");
        }

        @Override
        public void onError(int err) {
            super.onError(err);
        }

        /**
         * Called by the engine after leaveChannel completes; the exit listener is cleared after
         * use so a later leave does not call it again.
         */
        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Logger.log(3, TAG + "->onLeaveChannel()->声网，离开频道stats：" + stats);
            MusicManger.getInstance().exitMusic();
            if(mOnExitRoomListener != null){
                mOnExitRoomListener.onExitRoom(true);
                mOnExitRoomListener = null;
            }
            if (mGVoiceEventListener != null) {
                // The quit report carries the room id as a string, read before the reset below
                // sets it to 0.
                mGVoiceEventListener.onQuitRoom(6, mRoomId + "");
            }
            mRoomId = 0;
            isInRoom = false;
            NGVoiceManager.getInstance().cleanRoomState();
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);

            // The report is posted to the UI thread, and the listener is checked when the task
            // runs, so cancelling the listener in between drops that report.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mGVoiceEventListener != null) {
                        List<SpeakerInfo> infos = new ArrayList<SpeakerInfo>();
                        // Each engine entry becomes a SpeakerInfo with the same uid and volume,
                        // kept in engine order; an empty array yields an empty list.
                        for (int i = 0; i < speakers.length; i++) {
                            SpeakerInfo info = new SpeakerInfo();
                            info.setUid(speakers[i].uid);
                            info.setVolume(speakers[i].volume);
                            infos.add(info);
                        }
                        mGVoiceEventListener.onMemberVoice(infos, totalVolume);
                    }
                }
            });

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Logger.log(3, TAG + "声网，用户离线，uid：" + uid + ",reason：" + reason);
        }

        /**
         * @param uid
         * @param muted 声网的回调，远端用户静音通知回调
         */
        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Logger.log(3, TAG + "声网，静音用户id：" + uid + ",静音结果（true：静音，false：解除）：" + muted);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }
    }

}
