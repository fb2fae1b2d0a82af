package com.dravibex.wolfclient.ui.room;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.BugleView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.GameOverView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.user.MarqueeView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import master.flame.danmaku.controller.IDanmakuView;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    public static final String TAG = RoomActivity.class.getSimpleName();

    public static final String KEY_IS_FROM_UNION = TAG + "key_is_from_union";
    @AppApplication.Manager
    RoomManager mRoomManager;

    // 聊天输入框
    @FindViewById(R.id.activity_room_message_et)
    EditText mContentEt;
    // 底部状态栏布局
    @FindViewById(R.id.activity_room_message_ll)
    LinearLayout mMessageLl;
    // 输入状态栏布局
    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    // 礼物显示界面View
    @FindViewById(R.id.activity_room_gift_view)
    GiftView mGiftView;
    // 房间底部父布局
    @FindViewById(R.id.activity_room_container_rl)
    RelativeLayout mRootContainerRl;
    // 小喇叭信息显示
    @FindViewById(R.id.activity_room_world_msg_ll)
    LinearLayout mWorldMsgLl;
    @FindViewById(R.id.activity_room_world_msg_view)
    MarqueeView mWorldMsgView;
    @FindViewById(R.id.activity_room_svga_view)
    SVGAImageView mSvgaView;
    // SVIP信息背景图片
    @FindViewById(R.id.activity_room_svip_msg_bg_iv)
    ImageView mSvipMsgBgIv;
    @FindViewById(R.id.activity_room_world_msg_svip_avatar_iv)
    ImageView mWorldSvipAvatarIv;
    // 背景图片显示View
    @FindViewById(R.id.activity_room_bg_iv)
    ImageView mBgIv;
    // 观众数量
    @FindViewById(R.id.activity_room_side_look_num_tv)
    TextView mSideLookNumTv;
    // 房间界面人物View
    @FindViewById(R.id.activity_room_figure_view)
    RoomFigureView mFigureView;
    // 游戏结束View
    @FindViewById(R.id.activity_room_game_over_view)
    GameOverView mGameOverView;
    // 游戏信息View
    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;
    // 所有玩家View
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;
    // 游戏回放按钮
    @FindViewById(R.id.activity_room_replay_iv)
    ImageView mReplayIv;
    // 显示骰子的位置
    @FindViewById(R.id.activity_room_dice_iv)
    ImageView mDiceIv;
    // 月钻或者增加发言时间 的按钮
    @FindViewById(R.id.activity_room_diamond_iv)
    ImageView mDiamondIv;
    // 房间聊天记录
    @FindViewById(R.id.activity_room_msg_iv)
    ImageView mRoomMsgIv;
    // 按住麦克风的View
    @FindViewById(R.id.activity_room_press_mic_iv)
    ImageView mPressMicIv;
    // 观众上麦按钮
    @FindViewById(R.id.activity_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;
    // 加时按钮
    @FindViewById(R.id.activity_room_add_time_iv)
    ImageView mAddTimeIv;
    // 自爆按钮
    @FindViewById(R.id.activity_room_self_destruction_iv)
    ImageView mDestructionIv;
    // 发言月钻按钮
    @FindViewById(R.id.activity_room_send_diamond_tv)
    TextView mSendDiamondTv;
    //小喇叭按钮
    @FindViewById(R.id.activity_room_world_msg_iv)
    ImageView mBugleIv;
    @FindViewById(R.id.activity_room_gift_msg_view)
    BugleView mGiftMsgView;
    //发单行红包
    @FindViewById(R.id.activity_room_packet_iv)
    ImageView mRedPacketTv;
    //弹幕View
    @FindViewById(R.id.activity_room_dan_mu_dkv)
    IDanmakuView mDanmuView;
    // 情侣头像
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    // 情侣显示布局
    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;
    // 情侣昵称
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;
    ValueAnimator mBugleAnim;
    NGVoiceManager mNGVoiceManager;
    private AudioManager mAudioManager;
    /**
     * Holds the text as it was before the change listener ran, for comparison against charMaxNum.
     */
    private CharSequence temp;     // 监听前的文本
    private final int charMaxNum = 19;        // 设置最大字符数
    //键盘底部高度用于恢复最开始的
    public int bottomStatusHeight = 0;
    private SparseArray<UserDetailInfo> mDetailInfoArray;
    private int mInsertMicOpt = 1;
    //子View计数用户改变裁剪角度
    private int mChildCount = 0;
    //是否游戏结束的标识
    private boolean isGameFinish = false;
    // 是否重新进入房间
    private boolean isReJoin = false;
    // 重新进入房间的房间
    private int mReJoinRoomId = 0;
    // 是否是房主踢出
    private boolean mIsKick = false;
    private int mRoomId;
    private int mUserId;
    private int mKillId;
    private int mDrugId;
    // 房间信息
    private GameRoomInfo mRoomInfo;
    // 游戏时间信息
    private GameTimeInfo mGameTimeInfo;
    //游戏信息
    private GameInfo mGameInfo;
    // 当前登录人的信息
    private UserDetailInfo.UserBase mUserBase;
    //当前登录人的等级信息
    private UserDetailInfo.UserLevel mUserLevel;
    // 补充时间差距描述
    private String mAddTimeDiffDesc;
    // 死亡消息通知
    private DeathActionInfo mDeathActionInfo;
    private GameAudioManager mGameAudioManager;
    private ProgressDialog mProgressDialog;
    private ChatRoomInfo mChatRoomInfo;
    private DanmuManger mDanmuManger;
    private SVGAParser mParser;
    private Timer mRecommendTimer;
    // 跳转房间的信息
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipUserId;
    // 小喇叭跳转房间的信息
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;
    //广告列表
    private List<AdInfo> mAdInfos;
    private Timer mAdTimer;
    /**
     * The counters below track how many queued items have arrived. A count of zero means the
     * matching display is idle.
     */
    private List<String> msgInfos = new ArrayList<>();
    private int count = 0;
    private List<ChatRoomInfo> mWorldMsgList = new ArrayList<>();
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();
    private int worldMsgCount = 0;
    private int giftMsgCount = 0;
    private HashMap<String, Integer> mRedPacket = new HashMap<>();
    private boolean isFromUnion = false;
    //SVGA动画的播放集合，顺序播放数据
    private List<String> mSVGAUrls;
    //当前播放
    private int mAdPlayIndex = 0;
    //是否正在播放
    private boolean mIsPlaying = false;
    private List<ChatRoomInfo> mChatRoomInfos = new ArrayList<>();
    //月钻，这个控制当前说话的按钮是否显示
    private int mSpeakDiamond = -1;
    //月钻的类型
    private int mSpeakCoinType = 0;
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {

        @Override
        public void onReceiveMsg(ChatRoomInfo info) {
            Logger.log(2, "接收到的回报" + info.toString());
            // Types 1 and 4 go to the world message queue and type 3 goes to the gift queue. Any
            // other type is ignored.
            if (info.getMsgType() == 1 || info.getMsgType() == 4) {
                mWorldMsgList.add(info);
                // The counter is zero only when nothing has been shown yet. Only that first
                // message is displayed right away; later ones stay queued behind it.
                if (worldMsgCount == 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                }
                worldMsgCount++;
            } else if (info.getMsgType() == 3) {
                try {
                    JSONObject object = new JSONObject(info.getMsgContent());
                    String gift_type = object.getString("gift_type");
                    Logger.log(1, "礼物类型——>" + gift_type);
                    // Only gift types "1" and "2" are queued for display. A content string that is
                    // not JSON, or has no gift_type key, throws JSONException, which is logged and
                    // the message dropped.
                    if (gift_type.equals("1") || gift_type.equals("2")) {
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
        public void onLovers(boolean isShow, String avatarUrl, String nickname) {
            if (isShow) {
                mLoversFl.setVisibility(View.VISIBLE);

                // The lovers panel is made visible and then faded from fully opaque to transparent
                // over 2 seconds. It is never set back to GONE here, so it stays transparent.
                PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, valuesHolder);
                objectAnimator.setDuration(2000);
                objectAnimator.start();

                PhotoGlideManager.glideLoader(RoomActivity.this, avatarUrl
                        , R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar
                        , mLoversAvatarIv, 0);
                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    @AppApplication.Manager
    FriendManager mFriendManager;
    private FriendEventImpl mOnFriendMsgListener = new FriendEventImpl() {
        @Override
        public void receiveMsg(FriendMsgInfo info) {
            mRoomMsgIv.setVisibility(View.VISIBLE);
        }
    };
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Reused on every layout pass to avoid allocating a new Rect each time.
        private Rect visibleFrame = new Rect();

        @Override
        public void onGlobalLayout() {
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

            //获取root没有被覆盖的高度
            int rootHeight = getWindow().getDecorView().getRootView().getHeight();
            //获取被键盘覆盖的高度
            int keyHeight = rootHeight - visibleFrame.bottom;

            // The keyboard counts as open only when the hidden height exceeds the navigation bar
            // height plus a quarter of the screen. For example, with a 2000px root and a 100px
            // bar, keyHeight must be above 600. Smaller gaps are treated as closed and hide the
            // input bar.
            if (keyHeight <= bottomStatusHeight + rootHeight / 4) {
                mMessageLl.setX(0);
                // Parks the bar just above the bottom status area before hiding it, so it starts
                // from a known position the next time it is shown.
                mMessageLl.setY(rootHeight - mMessageLl.getHeight() - bottomStatusHeight);
                mMessageLl.setVisibility(View.GONE);
            } else {
                mMessageLl.setX(0);
                mMessageLl.setVisibility(View.VISIBLE);
                // Places the input bar directly above the keyboard. With rootHeight 2000,
                // keyHeight 800 and a bar 120px high, Y is 1080.
                mMessageLl.setY(rootHeight - keyHeight - mMessageLl.getHeight());
            }

        }
    };

    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 129:
                    // arg1 selects the paid action: 1 rolls dice, 2 adds 30 seconds to the current
                    // speaker, and 3 sends a danmaku.
                    if (msg.arg1 == 1) {
                        // 扔色子
                        mRoomManager.sendDiceReq();
                    } else if (msg.arg1 == 2) {
                        // 增加发言时长
                        mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(), 30);
                    } else if (msg.arg1 == 3) {
                        sendDanMu();
                    }
                    break;
                case 14:
                    Logger.log(3, "旁观状态下，进入首页重新进入房间");
                    isReJoin = true;
                    mReJoinRoomId = msg.arg1;
                    // An invite to the room the user is already in only shows a toast and clears
                    // the rejoin flag. Any other room starts the exit through the voice channel,
                    // with the target id kept in mReJoinRoomId.
                    if (mRoomInfo != null && mReJoinRoomId == mRoomInfo.getRoomId()) {
                        showToast(R.string.room_in_invite_room);
                        isReJoin = false;
                    } else {
                        exitVoice();
                    }
                    break;
                case 143:
                    mRoomManager.setClickWorldMsg(false);
                    int gameLevel = AppPreference.getIntValue("key_user_game_level", 0);
                    // A game level above 1 can always leave for the target room. Lower levels are
                    // blocked only when the room requirement in arg2 is 9 or more.
                    if (gameLevel > 1) {
                        exitRoom(msg.arg1);
                    } else {
                        if (msg.arg2 >= 9) {
                            showToast(getString(R.string.room_join_game_level_limit, AppPreference.getIntValue("key_user_game_level", 0), msg.arg2));
                        } else {
                            exitRoom(msg.arg1);
                        }
                    }
                    break;
                case 132:
                    // 重新注册键盘布局监听
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener is removed before being added again so that repeated 132
                        // messages never register it twice. The removal call exists only from
                        // Jelly Bean onward, so older devices only add it.
                        mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                    }
                    mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    break;
                case 9: // 移交警徽
                    Logger.log(3, "消息，警长移交警徽");
                    mGameAudioManager.playMoveAction();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setMoveBadge(false);
                    mPlayerAllView.setGameState(28);
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.MOVE);
                    mGameInfoView.setAction(PlayerActionFlag.MOVE,
                            mDeathActionInfo == null ? 10 : mDeathActionInfo.getTtime());
                    break;
                case 7: // 警长设置发言顺序
                    Logger.log(3, "消息，警长设置发言顺序");
                    mRoomManager.sendSetSpeakOrderReq(271, mUserId,
                            mGameInfo.getGamePro(), mGameInfo.getCurrentState(), mPlayerAllView.createSpeakOrderInfo(msg.arg1));
                    break;
                case 6:
                    Logger.log(3, "消息，竞选警长");
                    mGameAudioManager.playElectionBG();
                    if (msg.arg1 == 0) {
                        mRoomManager.sendGameOptReq(201
                                , mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    }
                    break;
                case 8:
                    if (msg.arg1 == 1) {
                        Logger.log(3, "消息，警长未处理警徽");
                        mPlayerAllView.setMoveBadge(true);
                        // After an unhandled badge, the hunter prompt is shown only when the death
                        // notice allows shooting.
                        if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {
                            hintHunterKill();
                        }
                    } else {
                        Logger.log(3, "消息，警长撕掉警徽");
                        mPlayerAllView.setMoveBadge(true);
                        mRoomManager.sendGameOptReq(206
                                , mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    }
                    break;
                case 201:
                    exitRoom(mRoomInfo.getRoomId());
                    break;
            }
        }
    });
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int voluntarily, String action) {
            switch (action) {
                case "emotion_hint_skip_room":
                    RoomSkipManager.getInstance().bindActivity(RoomActivity.this);
                    // The current room is left before the skip target is requested. Type 2 looks
                    // up a room by user id, type 1 joins a wolf room by room id, and other types
                    // only leave.
                    exitRoom(mRoomInfo.getRoomId());
                    if (mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipUserId);
                    } else {
                        if (mSkipRoomType == 1) {
                            RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                        }
                    }
                    break;
                case "emotion_hint_bugle_skip_room":
                    RoomSkipManager.getInstance().bindActivity(RoomActivity.this);
                    exitRoom(mRoomInfo.getRoomId());
                    if (mSkipBugleRoomType == 2) {
                        // For bugle skips, type 2 passes the stored room id to the same lookup
                        // that ordinary skips give a user id.
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    } else {
                        if (mSkipBugleRoomType == 1) {
                            RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                        }
                    }
                    break;
            }
        }
    };

}
