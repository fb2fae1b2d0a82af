/*
 * Keeps one client link to the chat server through the native VCInterface and runs its cycle of
 * connect, login, heartbeat and teardown. onManagerCreate builds the native client, a timeout
 * helper, an executor and, on API 21 and up, a network callback. connectServer then connects on
 * that executor using the current user's ip and port. Replies forwarded by WcpVCListener reach
 * onRecvData: a good connect reply sets mFlagConnectSuccess and sends login, a good login reply
 * marks the user online and starts the heartbeat, and a failed one tears the link down and may log
 * the user out. mFlagConnectSuccess gates every send in submitRequest, and mUserInfo, filled only
 * by connectServer, must be set before login, sendAlive or a ban notice run.
 */
package com.dravibex.wolfclient.core.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import com.dravibex.library.util.common.AppHelper;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.timeout.TimeoutHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.room.OnConnectListener;
import com.dravibex.wolfclient.core.manager.room.OnVersionListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.KickOffActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import wcp.voicechat.cn.wcpproxy.VCCallbackInterface;
import wcp.voicechat.cn.wcpproxy.VCInterface;
import wcp.voicechat.cn.wcpproxy.VCInterfaceBase;

/**
 * @Describe VoiceChat客户端管理类
 */
public class WcpManager extends BaseManager implements TimeoutHelper.OnTimeoutCallback<Integer> {

    private static final String TAG = WcpManager.class.getSimpleName();
    /**
     * Milliseconds that sendAlive arms on the timeout helper; if no heartbeat reply cancels it
     * within 10000 ms, onTimeout calls reconnect.
     */
    private static final int HEARTBEAT_TIMEOUT_MILLS = 10000;
    /**
     * Both are created in initClient, so they stay null until onManagerCreate has run; vcInterface
     * carries every outgoing call.
     */
    private VCInterface vcInterface = null;
    private VCCallbackInterface jniCallback = null;

    /**
     * 是否连接成功
     */
    private boolean mFlagConnectSuccess = false;
    /**
     * 用户信息
     */
    private UserInfo mUserInfo;
    /**
     * 超时管理
     */
    private TimeoutHelper<Integer> mTimeoutHelper;
    /**
     * 版本更新监听器
     */
    private OnVersionListener mOnVersionListener;
    /**
     * 链接监听
     */
    private OnConnectListener mOnConnectListener;
    /**
     * 连接服务器用的单线程池
     */
    private ExecutorService mSingleThreadPool;

    public WcpManager() {

    }

    @Override
    public void onManagerCreate(AppApplication application) {
        initClient();
    }

    private void initClient() {
        vcInterface = new VCInterface();
        jniCallback = new VCCallbackInterface();
        jniCallback.setCallbackListener(new WcpVCListener());
        VCInterfaceBase.openClient(jniCallback, 0);

        mTimeoutHelper = new TimeoutHelper<>();
        mTimeoutHelper.setCallback(this);

        // connectServer replaces this executor on each call; creating one here keeps the shutdown
        // calls in reconnect and onRecvData from meeting null before the first connect.
        mSingleThreadPool = Executors.newSingleThreadExecutor();

        // registerNetworkCallback needs API 21, so older devices get no callback and a regained
        // network does not by itself trigger a connect or login.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppApplication
                    .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                        new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                super.onAvailable(network);

                                // Acts only while the app is marked offline (0, set by onLost,
                                // failed replies and reconnect; a good login sets 1). onLost
                                // leaves mFlagConnectSuccess as it was, so when it is still true a
                                // login is enough; otherwise a full connect runs, and its reply
                                // sends login.
                                int onLineState = AppApplication.getInstance().getOnlineState();
                                if (onLineState == 0) {
                                    if (AppApplication.getInstance().getManager
                                            (WcpManager.class).isConnectSuccess()) {
                                        AppApplication.getInstance().getManager(WcpManager
                                                .class).login();
                                    } else {
                                        AppApplication.getInstance().getManager(WcpManager
                                                .class).connectServer();
                                    }
                                }
                            }

                            @Override
                            public void onLost(Network network) {
                                super.onLost(network);
                                AppApplication.getInstance().setOnlineState(0);
                            }
                        });
            }
        }
    }

    public void setFlagConnectSuccess(boolean flagConnectSuccess) {
        mFlagConnectSuccess = flagConnectSuccess;
    }

    public void setOnVersionListener(OnVersionListener onVersionListener) {
        mOnVersionListener = onVersionListener;
    }

    public void cancelOnVersionListener() {
        mOnVersionListener = null;
    }

    public boolean isConnectSuccess() {
        return mFlagConnectSuccess;
    }

    /**
     * Reloads mUserInfo on every call and does nothing when there is no user or its id is 0, so
     * then no connect and no reply follow.
     */
    public void connectServer() {
        mUserInfo = getApplication().getManager(UserInfoManager.class).getCurrentUserInfo();
        if (mUserInfo == null || mUserInfo.getUserId() == 0) {
            return;
        }

        // shutdownNow interrupts a connect still queued or running on the old executor, so only
        // the newest attempt goes on; a new executor is needed because a shut-down one rejects
        // tasks.
        if (mSingleThreadPool != null) {
            mSingleThreadPool.shutdownNow();
        }
        mSingleThreadPool = Executors.newSingleThreadExecutor();
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log(3, TAG + "->connectServer(),ip:" + mUserInfo.getIp() +
                        ",port:" + mUserInfo.getPort());
                // An empty ip skips connectSvr: no connect reply arrives, the flag stays false and
                // the app stays offline until connectServer is called again.
                if (!TextUtils.isEmpty(mUserInfo.getIp())) {
                    vcInterface.connectSvr(mUserInfo.getIp(), mUserInfo.getPort());
                }
            }
        });

    }

    //提交 103请求，登录
    public void login() {
        // Builds {"id": login id, "uid": user id, "d": {"ak": check key, "os": 1, "cv": client
        // version, "dev_id": AppHelper.getIMEI value}}. If mUserInfo is still null the exception
        // is caught and nothing is sent. Through submitRequest, a false link flag means no login
        // goes out and a reconnect starts instead.
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_USER_PACK_LOGIN_REQ);
            jsObj.put("uid", mUserInfo.getUserId());

            JSONObject d = new JSONObject();
            d.put("ak", mUserInfo.getCheckKey());
            d.put("os", 1);
            d.put("cv", AppConfig.CLIENT_VERSION);
            d.put("dev_id", AppHelper.getIMEI(AppApplication.getInstance()));
            jsObj.put("d", d);
            Logger.log(3, TAG + "->login()->jsObj:" + jsObj.toString());

            submitRequest(jsObj);
        } catch (Exception ex) {
        }
    }

    //提交 101请求，心跳包
    public void sendAlive() {
        Logger.log(3, TAG + "->sendAlive()");
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_USER_PACK_ALIVE_REQ);
            jsObj.put("uid", mUserInfo.getUserId());

            // The 102 reply cancels this timeout; without it onTimeout reconnects.
            mTimeoutHelper.request(PackConstant.CLIENT_USER_PACK_ALIVE_REQ, HEARTBEAT_TIMEOUT_MILLS);
            // A false return means nothing was sent and a reconnect has already started, so the
            // timeout is cancelled to keep onTimeout from starting a second one ten seconds later.
            if (!submitRequest(jsObj)) {
                mTimeoutHelper.cancel(PackConstant.CLIENT_USER_PACK_ALIVE_REQ);
            }

        } catch (Exception ex) {
        }
    }

    //提交 113请求，封禁设备
    public void limitLogin(int bannedUserId) {
        Logger.log(3, TAG + "->limitLogin()");
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_USER_PACK_MSG_LOGIN_LIMIT);
            jsObj.put("uid", bannedUserId);

            submitRequest(jsObj);

        } catch (Exception ex) {
        }
    }

    /**
     * Runs on whatever thread delivered the reply. A missing integer "id" or unparsable text ends
     * in the JSONException catch, while other runtime exceptions leave this method.
     */
    public void onRecvData(String recvData) {
        JSONObject jsObj;
        try {
            jsObj = new JSONObject(recvData);
            int id = jsObj.getInt("id");
            // -1 marks a reply without "result"; only 0 counts as success, so such a login reply
            // disconnects, goes offline and, matching none of 1 to 4, only reports false to
            // mOnConnectListener.
            int result = -1;
            if (jsObj.has("result")) {
                result = jsObj.getInt("result");
            }

            switch (id) {
                case PackConstant.CLIENT_USER_PACK_ALIVE_RES: {//心跳包
                    mTimeoutHelper.cancel(PackConstant.CLIENT_USER_PACK_ALIVE_REQ);
                    break;
                }
                case PackConstant.CLIENT_USER_PACK_LOGIN_RES: { //服务器 登录后 的结果
                    if (result == 0) {
                        setFlagConnectSuccess(true);
                        AppApplication.getInstance().setDeviceBanned(false);
                        AppApplication.getInstance().setOnlineState(1);
                        // The heartbeat starts before the reads below; if "room_id" or "fm" is
                        // missing, getInt throws, and the rest of the success steps and the
                        // listener call are skipped though flag and online state are already set.
                        sendAlive();   //提交 101请求
                        //保存未完成游戏的房间号
                        AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", jsObj.getInt
                                ("room_id"));
                        AppPreference.setIntValue("key_num6_fun_mode", jsObj.getInt("fm"));
                        AppPreference.setBooleanValue("key_version_is_low", false);
                        if (jsObj.has("voice")) {
                            // A "voice" of 0 sets VOICE_SERVER to 1 and any other value sets 2;
                            // "emotional_voice" maps the same way, and absent keys leave the
                            // values unchanged.
                            AppConstant.VOICE_SERVER = jsObj.getInt("voice") == 0 ? 1 : 2;
                        }
                        if (jsObj.has("emotional_voice")) {
                            AppConstant.EMOTION_VOICE_SERVER = jsObj.getInt("emotional_voice") == 0
                                    ? 1 : 2;
                        }
                        if (jsObj.has("server_url")) {
                            String url = jsObj.getString("server_url");
                            // Splits on ':' so "host:8000" gives ip "host" and port 8000. No colon
                            // throws ArrayIndexOutOfBoundsException and a non-numeric port
                            // NumberFormatException; neither is caught here, so the listener is
                            // not told of the success.
                            String ip = url.split(":")[0];
                            int port = Integer.valueOf(url.split(":")[1]);
                            getApplication().getManager(UserInfoManager.class).updateIP(ip, port);
                        }
                        if (mOnConnectListener != null) {
                            mOnConnectListener.onConnectState(true);
                        }
                    } else {
                        // dicConnectSvr runs before the flag is cleared because it only
                        // disconnects while isConnectSuccess is true; in the reverse order the
                        // native link would stay open.
                        dicConnectSvr();
                        setFlagConnectSuccess(false);
                        AppApplication.getInstance().setOnlineState(0);
                        // Result 1 logs the user out locally: user info cancelled, the room, prop
                        // and emotion managers' user id set to 0, the saved unfinished room
                        // cleared, the kick-off flag saved and message 1 posted. KickOffActivity
                        // opens only while the app is in the foreground.
                        if (result == 1) { //踢下线
                            AppApplication.getInstance().getManager(UserInfoManager.class)
                                    .cancelUserInfo();
                            AppApplication.getInstance().getManager(RoomManager.class)
                                    .setUserId(0); //清除userId
                            AppApplication.getInstance().getManager(PropManager.class)
                                    .setUserId(0);
                            AppApplication.getInstance().getManager(EmotionManager.class)
                                    .setUserId(0);
                            AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
                            AppPreference.setBooleanValue("KEY_KICK_OFF", true);
                            MessageSender.sendEmptyMessage(1);

                            if (AppHelper.isAppRunningForeground(getApplication(),
                                    getApplication().getPackageName())) {
                                Intent intent = new Intent(getApplication(), KickOffActivity
                                        .class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除栈顶
                                // NEW_TASK is required because the activity is started from the
                                // application context, not from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 新建 task
                                getApplication().startActivity(intent);
                            }
                        } else if (result == 2) {  //版本过低
                            setFlagConnectSuccess(false);
                            AppPreference.setBooleanValue("key_version_is_low", true);
                            if (mOnVersionListener != null) {
                                mOnVersionListener.onVersion(true);
                            }
                        } else if (result == 3) {   //设备封禁
                            // Result 3 also marks the device banned; result 4 makes the same
                            // onDeviceLimit call but leaves the banned flag untouched.
                            setFlagConnectSuccess(false);
                            AppApplication.getInstance().setDeviceBanned(true);
                            if (mOnVersionListener != null) {
                                mOnVersionListener.onDeviceLimit(true);
                            }
                        } else if (result == 4) {
                            setFlagConnectSuccess(false);
                            if (mOnVersionListener != null) {
                                mOnVersionListener.onDeviceLimit(true);
                            }
                        }
                        // Every non-zero result, including values outside 1 to 4, ends by
                        // reporting false to the pending connect listener.
                        if (mOnConnectListener != null) {
                            mOnConnectListener.onConnectState(false);
                        }
                    }
                    break;
                }
                case PackConstant.CLIENT_USER_PACK_MSG_LOGIN_LIMIT: { //封禁通知
                    int uid = jsObj.getInt("uid");
                    // Only a notice for the current user's id acts: it runs the same local logout
                    // as a kicked login and marks the device banned, but neither disconnects nor
                    // clears mFlagConnectSuccess.
                    if (uid == mUserInfo.getUserId()) {
                        AppApplication.getInstance().setDeviceBanned(true);
                        AppApplication.getInstance().getManager(UserInfoManager.class)
                                .cancelUserInfo();
                        AppApplication.getInstance().getManager(RoomManager.class)
                                .setUserId(0); //清除userId
                        AppApplication.getInstance().getManager(PropManager.class)
                                .setUserId(0);
                        AppApplication.getInstance().getManager(EmotionManager.class)
                                .setUserId(0);
                        AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
                        AppPreference.setBooleanValue("KEY_KICK_OFF", true);
                        MessageSender.sendEmptyMessage(1);

                        if (AppHelper.isAppRunningForeground(getApplication(), getApplication()
                                .getPackageName())) {
                            Intent intent = new Intent(getApplication(), KickOffActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除栈顶
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 新建 task
                            getApplication().startActivity(intent);
                        }
                    }
                    break;
                }
                case PackConstant.CLIENT_USER_PACK_CONNECT_SERVICE_RES: {
                    if (result == 0) {
                        // The flag must be set before login, since submitRequest sends only when
                        // it is true and would otherwise start another connect.
                        setFlagConnectSuccess(true);
                        login();
                    } else {
                        //连接失败
                        AppApplication.getInstance().setOnlineState(0);
                        setFlagConnectSuccess(false);
                        mSingleThreadPool.shutdown();
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交请求
     *
     * @param jsObj
     */
    public boolean submitRequest(JSONObject jsObj) {
        // Sends only while mFlagConnectSuccess is true; otherwise it starts a connect and returns
        // false, and the request is dropped, not queued for after the reconnect.
        if (!mFlagConnectSuccess) {
            Logger.log(3, TAG + ",wcp未链接");
            dicConnectSvr();
            connectServer();
            return false;
        }
        vcInterface.sendRequest(jsObj.toString());
        return true;
    }

    public void dicConnectSvr() {
        try {
            // Does nothing while the flag is false, which is why callers disconnect first and
            // clear the flag afterwards. Errors from the native call are printed, not thrown.
            if (!isConnectSuccess()) {
                return;
            }
            //断开与服务器的连接
            vcInterface.dicConnectSvr();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTimeout(TimeoutHelper<Integer> helper, Integer key) {
        // Only the heartbeat key leads to reconnect; any other key is just cancelled.
        mTimeoutHelper.cancel(key);
        if (key == PackConstant.CLIENT_USER_PACK_ALIVE_REQ) { //心跳包
            Logger.log(3, TAG + ",心跳包超时");
            reconnect();
        }
    }

    /**
     * 重连
     */
    public void reconnect() {
        // Disconnects while the flag is still true, then goes offline and clears it. connectServer
        // then calls shutdownNow and replaces the executor, or returns early when no user is
        // logged in, leaving the app offline.
        dicConnectSvr();
        AppApplication.getInstance().setOnlineState(0);
        setFlagConnectSuccess(false);

        mSingleThreadPool.shutdown();

        connectServer();
    }

    /**
     * If not connected, the listener is stored so that the next 104 reply reports to it, and a
     * forced reconnect starts. After 15 seconds it is sent false if still not connected and the
     * listener was neither cancelled nor replaced.
     */
    public void checkConnectState(final OnConnectListener listener) {
        // When already connected the listener is answered at once and not stored, so later login
        // replies do not reach it.
        if (mFlagConnectSuccess) {
            listener.onConnectState(true);
            Logger.log(3, TAG + "->checkConnectState()->isConnect:true");
        } else {
            Logger.log(3, TAG + "->checkConnectState()->isConnect:false");
            mOnConnectListener = listener;
            // dicConnectSvr has no effect here since the flag is already false; connectServer does
            // the work, and its login reply reports to mOnConnectListener.
            AppApplication.getInstance().getManager(WcpManager.class).dicConnectSvr();
            AppApplication.getInstance().getManager(WcpManager.class).connectServer();
            AppHandlerProxy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A login reply does not clear mOnConnectListener, so a failed login followed
                    // by this check can call the same listener with false twice.
                    if (mOnConnectListener == listener && !mFlagConnectSuccess) {
                        listener.onConnectState(false);
                    }
                }
            }, 15000);
        }
    }

    public void cancelCheckConnectState() {
        mOnConnectListener = null;
    }
}
