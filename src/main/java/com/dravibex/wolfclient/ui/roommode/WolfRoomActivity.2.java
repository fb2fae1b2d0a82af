package com.dravibex.wolfclient.ui.roommode;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import master.flame.danmaku.controller.IDanmakuView;
import org.json.JSONException;
import org.json.JSONObject;

public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    private static final String TAG = WolfRoomActivity.class.getSimpleName();

    private final int charMaxNum = 19;

    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;

    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;

    private AudioManager mAudioManager;

    private GameAudioManager mGameAudioManager;

    @AppApplication.Manager
    FriendManager mFriendManager;

    @AppApplication.Manager
    RoomManager mRoomManager;

    private GameInfo mGameInfo;

    private int mUserId;

    private ProgressDialog mProgressDialog;

    private Timer mAdTimer;
    private Timer mRecommendTimer;

    public int bottomStatusHeight = 0;

    @FindViewById(R.id.activity_wolf_room_message_ll)
    LinearLayout mMessageLl;

    @FindViewById(R.id.activity_wolf_room_message_et)
    EditText mContentEt;

    private int mInsertMicOpt = 1;
    private int mChildCount = 0;

    /**
     * 游戏是否已经结束
     */
    private boolean isGameFinish = false;

    /**
     * 是否重新加入房间
     */
    private boolean isReJoin = false;
    private int mReJoinRoomId = 0;
    private DeathActionInfo mDeathActionInfo;

    /**
     * 是否踢下了麦
     */
    private boolean mIsKick = false;

    /**
     * 房间信息
     */
    private GameRoomInfo mRoomInfo;

    private List<String> msgInfos = new ArrayList<String>();
    private int count = 0;

    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;

    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;

    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;

    private List<ChatRoomInfo> mWorldMsgList = new ArrayList<>();
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();
    private int worldMsgCount = 0;
    private int giftMsgCount = 0;

    private HashMap<String, Integer> mRedPacket = new HashMap<String, Integer>();

    private boolean isFromUnion = false;
    private int mAdPlayIndex = 0;
    private boolean mIsPlaying = false;

    /**
     * 跳转房间Id和类型(1是狼人，2是语音)
     */
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipUserId;

    /**
     * 喇叭跳转房间
     */
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;

    private List<ChatRoomInfo> mChatRoomInfos = new ArrayList<>();

    private int mSpeakDiamond = -1;

    private int mSpeakCoinType = 0;


    /**
     * 记录界面的喇叭图标
     */
    @FindViewById(R.id.activity_wolf_room_world_msg_iv)
    ImageView mBugleIv;

    ValueAnimator mBugleAnim;

    NGVoiceManager mNGVoiceManager;

    private boolean isSwitchRoomType = false;

    @FindViewById(R.id.activity_wolf_room_dan_mu_dkv)
    IDanmakuView mDanmuView;

    private DanmuManger mDanmuManger;

    /**
     * 跳转到的房间类型
     */
    private int toRoomType = 6;

    @FindViewById(R.id.activity_wolf_room_container_rl)
    RelativeLayout mRootContainerRl;

    /**
     * 收到好友消息时显示的提示图标
     */
    @FindViewById(R.id.activity_wolf_room_msg_iv)
    ImageView mRoomMsgIv;

    /**
     * 聊天室消息：世界消息(1、4)排队显示，礼物消息(3)中类型1、2的排队显示
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo info) {
            Logger.log(2, "接收到的回报" + info.toString());
            if (info.getMsgType() == 1 || info.getMsgType() == 4) {
                mWorldMsgList.add(info);
                // The counter is checked before it is incremented, so only the message that finds
                // the queue idle is shown here; e.g. three messages in a row show the first and
                // leave the counter at 3.
                if (worldMsgCount == 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                }
                worldMsgCount++;
            } else if (info.getMsgType() == 3) {
                try {
                    // A type 3 message whose content is not JSON or lacks gift_type is dropped by
                    // the catch below and never queued.
                    String giftType = new JSONObject(info.getMsgContent()).getString("gift_type");
                    Logger.log(1, "礼物类型——>" + giftType);
                    // Other gift types are ignored and do not touch the gift counter.
                    if (giftType.equals("1") || giftType.equals("2")) {
                        mGiftMsgList.add(info);
                        if (giftMsgCount == 0) {
                            setShowGift(mGiftMsgList.get(0));
                        }
                        giftMsgCount++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean isLovers, String avatarUrl, String nickname) {
            if (isLovers) {
                mLoversFl.setVisibility(View.VISIBLE);
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, holder);
                animator.setDuration(2000L);
                animator.start();
                PhotoGlideManager.glideLoader(WolfRoomActivity.this, avatarUrl, R.drawable.ic_user_default_avatar,
                        R.drawable.ic_user_default_avatar, mLoversAvatarIv, 0);
                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    private FriendEventImpl mOnFriendMsgListener = new FriendEventImpl() {
        @Override
        public void receiveMsg(FriendMsgInfo info) {
            mRoomMsgIv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 根据软键盘高度摆放输入栏，键盘收起时隐藏输入栏
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Reused on every layout pass so the frequent callbacks do not allocate a new rectangle.
        private Rect mVisibleRect = new Rect();

        @Override
        public void onGlobalLayout() {
            getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleRect);
            int height = getWindow().getDecorView().getRootView().getHeight();
            int keyboardHeight = height - mVisibleRect.bottom;
            if (keyboardHeight <= bottomStatusHeight + height / 4) {
                mMessageLl.setX(0.0F);
                // Parks the bar just above the navigation bar before hiding it, so it reappears
                // from a known position.
                mMessageLl.setY(height - mMessageLl.getHeight() - bottomStatusHeight);
                mMessageLl.setVisibility(View.GONE);
            } else {
                mMessageLl.setX(0.0F);
                mMessageLl.setVisibility(View.VISIBLE);
                // Places the bar directly on top of the keyboard; e.g. height 1920, keyboard 800
                // and bar height 120 give y = 1000.
                mMessageLl.setY(height - keyboardHeight - mMessageLl.getHeight());
            }
        }
    };

    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 6:
                    Logger.log(3, TAG + "消息，竞选警长");
                    mGameAudioManager.playElectionBG();
                    // Only an arg1 of 0 sends request 201; other values just start the election
                    // background sound.
                    if (message.arg1 == 0) {
                        mRoomManager.sendGameOptReq(201, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    }
                    break;
                case 7:
                    Logger.log(3, TAG + "消息，警长设置发言顺序");
                    mRoomManager.sendSetSpeakOrderReq(271, mUserId, mGameInfo.getGamePro(),
                            mGameInfo.getCurrentState(), mPlayerAllView.createSpeakOrderInfo(message.arg1));
                    break;
                case 8:
                    // arg1 of 1 leaves the badge untouched; if this death allows a shot, the
                    // hunter prompt follows here since no badge request is sent.
                    if (message.arg1 == 1) {
                        Logger.log(3, TAG + "消息，警长未处理警徽");
                        mPlayerAllView.setMoveBadge(true);
                        if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {
                            hintHunterKill();
                        }
                        break;
                    }
                    Logger.log(3, TAG + "消息，警长撕掉警徽");
                    mPlayerAllView.setMoveBadge(true);
                    mRoomManager.sendGameOptReq(206, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 9:
                    Logger.log(3, TAG + "消息，警长移交警徽");
                    mGameAudioManager.playMoveAction();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setMoveBadge(false);
                    mPlayerAllView.setGameState(28);
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.MOVE);
                    mGameInfoView.setAction(PlayerActionFlag.MOVE,
                            mDeathActionInfo == null ? 10 : mDeathActionInfo.getTtime());
                    break;
                case 14:
                    // 旁观时被邀请进入其他房间
                    Logger.log(3, TAG + "旁观状态下，进入首页重新进入房间");
                    // Set before the room check and cleared again when the invite is for the room
                    // already joined, so only a different room leads to leaving voice.
                    isReJoin = true;
                    mReJoinRoomId = message.arg1;
                    if (mRoomInfo != null && mReJoinRoomId == mRoomInfo.getRoomId()) {
                        showToast(R.string.room_in_invite_room);
                        isReJoin = false;
                    } else {
                        exitVoice(0);
                    }
                    break;
                case 129:
                    if (message.arg1 == 1) {
                        mRoomManager.sendDiceReq();
                    } else if (message.arg1 == 2) {
                        mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(), 30);
                    } else if (message.arg1 == 3) {
                        sendDanMu();
                    }
                    break;
                case 132:
                    // The listener is removed first so that repeated 132 messages do not register
                    // it twice; removeOnGlobalLayoutListener exists only from API 16.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                    }
                    mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    break;
                case 143:
                    // 点击世界消息跳转房间，arg1为房间Id，arg2为房间要求的等级
                    mRoomManager.setClickWorldMsg(false);
                    // Users above level 1 may always follow a world message; others may only join
                    // rooms whose required level is below 9.
                    if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                        exitRoom(message.arg1);
                    } else if (message.arg2 < 9) {
                        exitRoom(message.arg1);
                    } else {
                        showToast(getString(R.string.room_join_game_level_limit,
                                AppPreference.getIntValue("key_user_game_level", 0), message.arg2));
                    }
                    break;
                case 201:
                    // Assumes the room info has been loaded; a null mRoomInfo would throw here.
                    exitRoom(mRoomInfo.getRoomId());
                    break;
                default:
                    break;
            }
        }
    });

    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int type, String tag) {
            switch (tag) {
                case "emotion_hint_skip_room":
                    RoomSkipManager.getInstance().bindActivity(WolfRoomActivity.this);
                    exitRoom(mRoomInfo.getRoomId());
                    if (mSkipRoomType == 2) {
                        // Voice rooms are looked up by the user id, not by a room id.
                        RoomSkipManager.getInstance().getRoomInfo(mSkipUserId);
                    } else if (mSkipRoomType == 1) {
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    }
                    break;
                case "emotion_hint_bugle_skip_room":
                    RoomSkipManager.getInstance().bindActivity(WolfRoomActivity.this);
                    exitRoom(mRoomInfo.getRoomId());
                    if (mSkipBugleRoomType == 2) {
                        // The bugle path passes the room id to getRoomInfo, unlike the path above,
                        // which passes a user id.
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    } else if (mSkipBugleRoomType == 1) {
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(3, TAG + "onCreate()");
        // Keeps the screen on for the whole game.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());
        setContentView(R.layout.activity_wolf_room);
        ViewInjecter.inject(this);
        initData();
        registerHandler();
        initView();
        dealRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Waits 2 seconds after resuming before switching to the speaker, and only when no wired
        // headset is plugged in.
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mAudioManager.isWiredHeadsetOn()) {
                    if (!mAudioManager.isSpeakerphoneOn()) {
                        mAudioManager.setSpeakerphoneOn(true);
                    }
                }
                Logger.log(3, TAG + "当前是否外放：" + mAudioManager.isSpeakerphoneOn());
            }
        }, 2000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideKeyBoard(this, mContentEt);
        Logger.log(1, TAG + "->onPause()");
        if (isFinishing()) {
            Logger.log(1, TAG + "->onPause()->isFinishing()");
            mRoomManager.cancelRoomStateListener();
            mGameAudioManager.stopPlay();
            mGameAudioManager.setJoinRoom(false);
            mFriendManager.cancelFriendEventListener(mOnFriendMsgListener);
            // The chat room receive listener is cancelled through the application's
            // ChatRoomManager instance, not an injected field.
            if (mReceiveListener != null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
            mDanmuManger.release(mDanmuView);
        }
    }

    @Override
    protected void onDestroy() {
        // Views and listeners are detached after super.onDestroy so handlers and timers cannot
        // call back into a destroyed activity.
        super.onDestroy();
        Logger.log(1, TAG + "->onDestroy()");
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        stopSpeak();
        mPlayerAllView.setHolderEventListener(null);
        mGameInfoView.setLogActionListener(null);
        mGameInfoView.cleanItemListener();
        mBottomBarView.setOnBottomBarListener(null);

        mGameInfoView.cancelOnPageChangeListener();
        mBugleIv.clearAnimation();
        if (mBugleAnim != null) {
            mBugleAnim.cancel();
        }
        // The handler's messages are unregistered and its listener cleared so that queued messages
        // do not reach this activity after it is gone.
        mHandler.unregistMessages();
        mHandler.setHandlerMessageListener(null);

        // Timers may never have been started, hence the null checks.
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }

        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }

        // When a rejoin is pending, the target room id is read into a local variable here and not
        // used in the code shown.
        if (isReJoin) {
            int mReJoinRoomId = this.mReJoinRoomId;
        }
    }
}
