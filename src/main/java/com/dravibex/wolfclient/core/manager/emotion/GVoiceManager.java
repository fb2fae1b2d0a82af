/*
 * Wraps the GCloud voice engine as a lazily created singleton. init() prepares the engine once,
 * registers a Notify callback object and starts a 500 ms timer; each tick makes the handler call
 * Poll, which is where the SDK delivers its callbacks. The room, mic, speaker and background-music
 * methods forward to the engine, and each returns -1 until the engine exists. Room state (id,
 * owner id, avatar, class, messages, in-room flag) is shared between those calls and the Notify
 * callbacks: OnJoinRoom sets the in-room flag, and OnQuitRoom resets the room after a quit or
 * retries a failed one. exitRoom() drives the teardown and reports through a one-shot
 * OnExitRoomListener.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GVoiceManager {

    public static final String TAG = "GVoiceManager";
    /**
     * 麦克风的音量最大值
     */
    public static final int MIC_VOLUME_MAX = 150;
    /**
     * 麦克风的音量最小值
     */
    public static final int MIC_VOLUME_MIN = 0;
    /**
     * 毫秒超时时间
     */
    public static final int MS_TIME_OTU = 10000;
    /**
     * 注册分配的app编号
     */
    private static String appID = "YOUR_APP_ID";
    /**
     * 注册app分配的证书公钥
     */
    private static String appKey = "YOUR_APP_KEY";
    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully constructed object
     * to other threads.
     */
    private static volatile GVoiceManager instance;
    /**
     * Guards initGVoiceEngine() so setup runs once; setEngineInit(false) reopens it, and the next
     * init() then repeats setup and schedules another polling timer.
     */
    private boolean isEngineInit = false;
    /**
     * Stays null until init() runs; every engine wrapper below returns -1 while it is null.
     */
    private GCloudVoiceEngine mGCloudEngine = null;
    /**
     * Set only by OnJoinRoom with code 1 and cleared only by OnQuitRoom with code 6;
     * joinNationalRoom and exitRoom read it.
     */
    private boolean isInRoom = false;
    /**
     * Parsed from the id given to a join call and reset to 0 once a quit completes; exitRoom()
     * treats 0 as no room to leave.
     */
    private int mRoomId;
    private int mRoomUserId;
    private String mRoomAvatar;
    private int mRoomClass;
    /**
     * Null until setRoomState() is first called.
     */
    private List<ChatRoomInfo> mMsgs;
    /**
     * Counts failed quit callbacks since exitRoom() last started a quit; reaching 3 stops the
     * automatic retries.
     */
    private int mExitRoomNum = 0;
    /**
     * One-shot: cleared right after it is notified, either by exitRoom() or by a completed quit.
     */
    private OnExitRoomListener mOnExitRoomListener;
    GVoiceEventListener mGVoiceEventListener;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the singleton; Poll, and the Notify callbacks it delivers, therefore run on that thread,
     * while the timer thread only posts messages.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Non-null here because the timer is scheduled only after mGCloudEngine has been
                // assigned.
                mGCloudEngine.Poll();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Refreshed each time the engine is set up, so the open ID follows the user current at that
     * moment.
     */
    private String openID = "" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

    private GVoiceManager() {

    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static GVoiceManager getInstance() {

        if (instance == null) {
            synchronized (GVoiceManager.class) {
                if (instance == null) {
                    instance = new GVoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化语聊SDK
     */
    public void init(Activity activity, GVoiceEventListener listener) {
        // The engine's own init with the application context and the activity runs before
        // initGVoiceEngine() configures it, and it runs on every call, even when setup is then
        // skipped.
        GCloudVoiceEngine.getInstance().init(activity.getApplicationContext(), activity);
        // Replaced on each call, so the latest caller's listener receives the join and quit
        // events.
        mGVoiceEventListener = listener;
        initGVoiceEngine();
    }

    /**
     * 初始化语聊 SDK
     */
    private void initGVoiceEngine() {
        if (!isEngineInit) {
            isEngineInit = true;
            // Step 1: 获取全局实例指针
            mGCloudEngine = GCloudVoiceEngine.getInstance();

            // Step 2: 设置必要参数
            // 设置通过平台分配的AppID/AppKey
            openID = "" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            mGCloudEngine.SetAppInfo(appID, appKey, openID);
            // 设置接入服务器地址
            mGCloudEngine.SetServerInfo("udp://cn.voice.gcloudcs.com:10001");

            // Step 3: 首先调用Init进行初始化
            mGCloudEngine.Init();

            // Step 4: 全功能初始化一般使用多人模式，,模式定义参考gc_enum.h
            mGCloudEngine.SetMode(4);
            // 注册通知事件
            IGCloudVoiceNotify mIGCloudVoiceNotifyInst = new Notify();
            // Notify is an inner class, so its callbacks read and write this manager's room fields
            // directly.
            mGCloudEngine.SetNotify(mIGCloudVoiceNotifyInst);

            // Step 5:主动轮询，时间建议设置成500-1000ms，无事件的情况下会立刻返回
            // 注意：SDK的回调是在Poll里面执行的，如果游戏不调用此接口，则无法收到任何回调。
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // Daemon timer: its thread does not keep the JVM from exiting.
            Timer timer = new Timer(true);

            // 每500毫秒执行一次
            timer.schedule(task, 500, 500);
        }
    }

    /**
     * 加入小队房间
     */
    public int joinTeamRoom(String roomId, int role) {
        // Unlike joinNationalRoom, this does not check isInRoom before joining.
        if (null == mGCloudEngine) {
            return -1;
        }
        try {
            // A non-numeric roomId only prints the exception: mRoomId keeps its previous value
            // while the engine is still asked to join with the string as given.
            mRoomId = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // This is the SDK's immediate result; whether the join actually succeeded arrives later
        // through OnJoinRoom.
        int roomResult = mGCloudEngine.JoinTeamRoom(roomId, role);
        Logger.log(3, "加入小队房间的结果" + roomResult);
        return roomResult;
    }

    public int joinNationalRoom(String roomId, boolean isAudience) {
        // A new join is refused while a previous one is confirmed; this refusal and the missing
        // engine both return -1, so callers cannot tell them apart.
        if (isInRoom)
            return -1;
        if (null == mGCloudEngine) {

            return -1;
        }
        try {
            mRoomId = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int roomResult;
        // Audience joins as role 2 (listener); otherwise as role 1 (speaker).
        if (isAudience) {
            roomResult = mGCloudEngine.JoinNationalRoom(roomId, 2, MS_TIME_OTU);
        } else {
            roomResult = mGCloudEngine.JoinNationalRoom(roomId, 1, MS_TIME_OTU);
        }
        Logger.log(3, "加入国战房间的结果" + roomResult);
        return roomResult;
    }

    /**
     * 退出房间
     */
    public int quitRoom(String roomCode, int msTimeOut) {
        if (null == mGCloudEngine) {
            return -1;
        }
        // The result only reports the request; the outcome arrives in OnQuitRoom, which may call
        // this method again to retry.
        int roomResult = mGCloudEngine.QuitRoom(roomCode, msTimeOut);
        Logger.log(3, "退出房间的结果" + roomResult);
        return roomResult;
    }

    /**
     * 打开麦克风
     */
    public int openMic() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.OpenMic();
        Logger.log(3, "打开麦的结果" + result);
        return result;
    }

    /**
     * 设置麦克风大小
     */
    public int setMicVolume(int volume) {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.SetMicVolume(volume);
        Logger.log(3, "设置麦克风音量的结果" + result);
        return result;
    }

    /**
     * 关闭麦
     */
    public int closeMic() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.CloseMic();
        Logger.log(3, "关闭麦的结果" + result);
        return result;
    }

    /**
     * 打开扬声器
     */
    public int openSpeaker() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.OpenSpeaker();
        Logger.log(3, "打开扬声器的结果" + result);
        return result;
    }

    /**
     * 设置扬声器
     */
    public int setSpeakerVolume(int volume) {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.SetSpeakerVolume(volume);
        Logger.log(3, "设置扬声器的结果" + result);
        return result;
    }

    /**
     * 关闭扬声器
     */
    public int closeSpeaker() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.CloseSpeaker();
        Logger.log(3, "关闭扬声器的结果" + result);
        return result;
    }

    /**
     * 播放背景音乐
     */
    public int playBGM(String filePath) {
        if (null == mGCloudEngine) {
            return -1;
        }
        // The path is set first because StartBGMPlay takes no argument and plays the file set
        // here.
        mGCloudEngine.SetBGMPath(filePath);
        int result = mGCloudEngine.StartBGMPlay();
        Logger.log(3, "播放背景音乐的结果" + result);
        return result;
    }

    /**
     * 暂停播放背景音乐
     */
    public int pauseBGMPlay() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.PauseBGMPlay();
        Logger.log(3, "暂停播放背景音乐的结果" + result);
        return result;
    }

    /**
     * 恢复播放背景音乐
     */
    public int resumeBGMPlay() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.ResumeBGMPlay();
        Logger.log(3, "恢复播放背景音乐的结果" + result);
        return result;
    }

    /**
     * 设置播放背景音乐大小
     */
    public int setBGMVol(int volume) {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.SetBGMVol(volume);
        Logger.log(3, "设置播放背景音乐音量大小的结果" + result);
        return result;
    }

    /**
     * 获得背景音乐播放状态
     */
    public int getBGMPlayState() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.GetBGMPlayState();
        Logger.log(3, "获得播放背景音乐状态的结果" + result);
        return result;
    }

    /**
     * 切换角色
     */
    public int changeRole(int role) {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.ChangeRole(role);
        Logger.log(3, "切换角色结果" + result);
        return result;
    }

    /**
     * 暂停
     */
    public int pause() {
        if (null == mGCloudEngine) {
            return -1;
        }
        int result = mGCloudEngine.Pause();
        Logger.log(3, "pause结果" + result);
        return result;
    }

    /**
     * 退出语音房间
     */
    public void exitRoom() {
        Logger.log(3, TAG + "->exitRoom()->roomId=" + mRoomId + ",isInRoom=" + isInRoom);
        // Three cases, traced: isInRoom false with mRoomId 5 returns at once, since that join was
        // never confirmed; mRoomId 0 notifies the exit listener straight away; isInRoom true with
        // mRoomId 5 silences and closes the devices and requests the quit.
        if (!isInRoom && mRoomId != 0) {
            return;
        }
        if (mRoomId == 0) {
            if (mOnExitRoomListener != null) {
                mOnExitRoomListener.onExitRoom(true);
                mOnExitRoomListener = null;
            }
        } else {
            // isInRoom and mRoomId are not changed here; they are reset only when OnQuitRoom
            // reports code 6.
            pause();
            setMicVolume(MIC_VOLUME_MIN);
            setSpeakerVolume(MIC_VOLUME_MIN);
            closeMic();
            closeSpeaker();
            pauseBGMPlay();
            // Resetting the counter gives this quit a fresh allowance of retries in OnQuitRoom.
            mExitRoomNum = 0;
            quitRoom("" + mRoomId, MS_TIME_OTU);
            // The server-side exit request goes out with the current mRoomId right after the voice
            // quit request, without waiting for the OnQuitRoom callback.
            AppApplication.getInstance().getManager(EmotionManager.class).exitEmotionRoomReq(mRoomId);
        }
    }

    /**
     * 设置房间信息
     */
    public void setRoomInfo(int userId) {
        mRoomUserId = userId;
    }

    public int getRoomUserId() {
        return mRoomUserId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public String getRoomAvatar() {
        return mRoomAvatar;
    }

    public void setRoomAvatar(String url) {
        mRoomAvatar = url;
    }

    public int getRoomClass() {
        return mRoomClass;
    }

    public void setRoomClass(int classNum) {
        mRoomClass = classNum;
    }

    public void setOnExitRoomListener(OnExitRoomListener listener) {
        this.mOnExitRoomListener = listener;
    }

    /**
     * 设置房间状态
     */
    public void setRoomState(List<ChatRoomInfo> msgs) {
        Logger.log(3, TAG + "->setRoomState(),msgs:" + msgs);
        // Copies into a new list, so later changes to the caller's list do not reach mMsgs; a null
        // argument makes addAll throw.
        mMsgs = new ArrayList<ChatRoomInfo>();
        mMsgs.addAll(msgs);
    }

    /**
     * 清除房间消息
     */
    public void cleanRoomState() {
        // Clears in place, so a list obtained earlier from getMsgs() is emptied as well.
        if (mMsgs != null)
            mMsgs.clear();
    }

    public List<ChatRoomInfo> getMsgs() {
        // Returns the internal list itself, or null before setRoomState() has been called.
        return mMsgs;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public void setEngineInit(boolean isEngineInit) {
        this.isEngineInit = isEngineInit;
    }

    /**
     * Called with true once the room has been left, then dropped by the manager.
     */
    public interface OnExitRoomListener {
        void onExitRoom(boolean exit);
    }

    class Notify implements IGCloudVoiceNotify {
        /*
         * 房间事件回调
		 */
        public void OnJoinRoom(int errorCode, String roomName, int memberID) {
            Logger.log(3, "OnJoinRoom CallBack code=" + errorCode
                    + " roomname:" + roomName + " memberID:" + memberID);
            // Only code 1 marks the manager as in a room; other codes leave isInRoom unchanged but
            // are still passed to the event listener.
            if (errorCode == 1) {
                isInRoom = true;
            }
            if (mGVoiceEventListener != null)
                mGVoiceEventListener.onJoinRoom(errorCode, roomName, memberID);
        }

        /*
         * 监听其他人的麦克风状态
		 */
        public void OnStatusUpdate(int status, String roomName, int memberID) {
            Logger.log(3, "OnStatusUpdate CallBack code=" + status
                    + " roomname:" + roomName + " memberID:" + memberID);
        }

        /*
         * 房间事件回调
		 */
        public void OnQuitRoom(int errorCode, String roomName) {
            Logger.log(3, "OnQuitRoom CallBack code=" + errorCode
                    + " roomname:" + roomName);
            // Code 6 is the only code handled as a completed quit.
            if (errorCode == 6) {
                MusicManger.getInstance().exitMusic();//停止所有音乐播放
                // Zeroing mRoomId makes later exitRoom() calls take the no-room branch.
                mRoomId = 0;
                if (mOnExitRoomListener != null) {
                    mOnExitRoomListener.onExitRoom(true);
                    mOnExitRoomListener = null;
                }
                if (mGVoiceEventListener != null) {
                    mGVoiceEventListener.onQuitRoom(errorCode, roomName);
                }
                // isInRoom is cleared only after both listeners have run, so during their
                // callbacks isInRoom() still returns true.
                isInRoom = false;
                cleanRoomState();
            } else {
                // Trace: the first failure sets the count to 1 and retries, the second sets it to
                // 2 and retries, and the third reaches 3 and passes the error to the event
                // listener without retrying; any later failure is reported as well, since the
                // count keeps rising.
                mExitRoomNum++;
                Logger.log(3, "OnQuitRoom 退出房间失败次数=" + mExitRoomNum);
                if (mExitRoomNum >= 3) {
                    if (mGVoiceEventListener != null) {
                        mGVoiceEventListener.onQuitRoom(errorCode, roomName);
                    }
                } else {
                    quitRoom("" + mRoomId, MS_TIME_OTU);
                }

            }
        }

        /*
         * 语音文件上传
		 */
        public void OnUploadFile(int errorCode, String filePath, String fileID) {
            Logger.log(3, "OnUploadFile CallBack code=" + errorCode
                    + " filePath:" + filePath + " fileID:" + fileID);
        }

        /*
         * 语音文件下载
		 */
        public void OnDownloadFile(int errorCode, String filePath, String fileID) {
            Logger.log(3, "OnDownloadFile CallBack code=" + errorCode
                    + " filePath:" + filePath + " fileID:" + fileID);
        }

        // 授权
        public void OnApplyMessageKey(int errorCode) {
            Logger.log(3, "OnApplyMessageKey CallBack code="
                    + errorCode);
        }

        /**
         * Only the data length is logged; the buffer contents are not read.
         */
        public void OnRecording(char[] buffer, int slen) {
            Logger.log(3, "OnRecording CallBack  nDataLength:" + slen);
        }

        public void OnPlayRecordedFile(int errorCode, String filePath) {
            Logger.log(3, "OnPlayRecordedFile CallBack code="
                    + errorCode + " filePath:" + filePath);
        }

        // 语音转文字
        public void OnSpeechToText(int errorCode, String fileID, String result) {
            Logger.log(3, "OnSpeechToText CallBack code="
                    + errorCode + " fileID:" + fileID + " result:" + result);
        }

        /**
         * The streaming speech-to-text result is ignored.
         */
        public void OnStreamSpeechToText(int arg2, int arg3,String arg4,String arg5){};


        /**
         * Engine events are ignored.
         */
        public void OnEvent(int nEventID, String arg2) {
        }

        /*
         * 监听其他人的开关麦状态
		 */
        public void OnMemberVoice(String openId, int status, int identity) {
        }

        /*
         * 监听其他人的说话状态
         */
        public void OnMemberVoice(int[] member, int count) {
        }

        /**
         * Role-change results are not acted on; changeRole() callers get only its immediate return
         * value.
         */
        public void OnRoleChanged(int arg1, String arg2, int arg3, int arg4) {
        }
    }


}
