/*
 * Runs the in-room screen of a werewolf-style voice game. It joins the room's voice channel, draws
 * the seats, game log, danmaku and gift animations, and turns server broadcasts into UI state and
 * sounds. RoomManager pushes room and game events into InnerRoomStateListener. That listener
 * updates the shared mGameInfo, mGameTimeInfo, mKillId, mDrugId and mDeathActionInfo fields and
 * drives PlayerAllView, GameInfoView and RoomBottomBar. User taps go back through onClick,
 * InnerHolderEventListener and InnerBottomBarListener as RoomManager requests carrying numeric opt
 * codes, while dialog choices return through onConfirm and the app-wide messages handled by
 * mHandler. onCreate must run voice init, view injection, initData, handler registration, initView
 * and dealRoom in that order, and onPause and onDestroy undo what those steps attached.
 */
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
import com.dravibex.wolfclient.core.manager.room.GameConstant;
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
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.friends.InviteFriendsDialog;
import com.dravibex.wolfclient.ui.home.GameListActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.room.RoomMsgDialog;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.view.room.RoleBoardDialog;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.view.room.NightResultDialog;
import com.dravibex.wolfclient.view.room.RoomSelectionDialog;
import android.util.Log;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.util.AdUtils;
import com.dravibex.wolfclient.view.room.FigureSpeakDialog;
import com.dravibex.wolfclient.view.room.PlayerSelection;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import com.dravibex.wolfclient.view.room.SideLookPlayerDialog;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimerTask;
import org.jetbrains.annotations.NotNull;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import com.dravibex.wolfclient.core.entity.room.RoomRoleInfo;
import com.dravibex.wolfclient.core.entity.room.RoomVoteInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;
import com.dravibex.wolfclient.view.MyCountDownTimer;
import com.dravibex.wolfclient.view.room.RoomVoteDialog;
import com.dravibex.wolfclient.core.entity.room.GameResultInfo;
import com.dravibex.wolfclient.view.room.GameFinishDialog;
import com.dravibex.wolfclient.view.room.GameResultDialog;
import com.dravibex.wolfclient.view.room.RoomWolfDialog;
import com.dravibex.wolfclient.core.entity.room.RobRoleInfo;
import com.dravibex.wolfclient.view.room.RobRoleNewDialog;
import com.dravibex.wolfclient.core.entity.room.RoomLogInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMsgInfo;
import com.dravibex.wolfclient.view.room.RoleIntroDialog;

/**
 * Hosts the room screen and also receives the RoomAlertDialog confirm and cancel callbacks. The
 * room, chat and friend listeners attached in initData are detached in onPause only when the
 * activity is finishing. The view listeners, the handler and both timers are cleared in onDestroy.
 */
public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    public static final String TAG = RoomActivity.class.getSimpleName();

    /**
     * Intent extra key built from the class's simple name, so its value is the text RoomActivity
     * followed by key_is_from_union.
     */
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
    /** 底部按钮栏 */
    /**
     * 底部菜单View
     */
    /**
     * 底部view
     */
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
    /** 礼物、情侣结缘动画播放控件 */
    @FindViewById(R.id.activity_room_svga_view)
    SVGAImageView mSvgaView;
    // SVIP信息背景图片
    @FindViewById(R.id.activity_room_svip_msg_bg_iv)
    ImageView mSvipMsgBgIv;
    @FindViewById(R.id.activity_room_world_msg_svip_avatar_iv)
    ImageView mWorldSvipAvatarIv;

    // 背景图片显示View
    /**
     * 房间背景
     */
    @FindViewById(R.id.activity_room_bg_iv)
    ImageView mBgIv;
    // 观众数量
    @FindViewById(R.id.activity_room_side_look_num_tv)
    TextView mSideLookNumTv;
    // 房间界面人物View
    @FindViewById(R.id.activity_room_figure_view)
    RoomFigureView mFigureView;
    // 游戏结束View
    /**
     * 游戏结束view
     */
    @FindViewById(R.id.activity_room_game_over_view)
    GameOverView mGameOverView;
    // 游戏信息View
    /** 顶部游戏信息条 */
    /**
     * 顶部游戏消息View
     */
    /**
     * 游戏信息
     */
    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;

    // 所有玩家View
    /** 玩家头像区域 */
    /**
     * 显示全部人的View
     */
    /**
     * 总成员
     */
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;

    // 游戏回放按钮
    /**
     * 重来
     */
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
    /** 旁观玩家*/
    // 观众上麦按钮
    @FindViewById(R.id.activity_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;
    // 加时按钮
    @FindViewById(R.id.activity_room_add_time_iv)
    ImageView mAddTimeIv;
    /** 自爆图标*/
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
    /**
     * Endless blinking animation for the bugle icon. It is created and started by addAnim during
     * initData and cancelled in onDestroy.
     */
    ValueAnimator mBugleAnim;
    /**
     * 语音管理
     */
    NGVoiceManager mNGVoiceManager;
    /**
     * Platform audio service. onResume reads it to force loudspeaker output when no wired headset
     * is connected.
     */
    private AudioManager mAudioManager;
    /**
     * Holds the input text as it was just before each edit. afterTextChanged therefore checks the
     * length before the change, not after it.
     */
    private CharSequence temp;     // 监听前的文本
    private final int charMaxNum = 19;        // 设置最大字符数
    //键盘底部高度用于恢复最开始的
    public int bottomStatusHeight = 0;
    /** 缓存房间内成员信息 */
    private SparseArray<UserDetailInfo> mDetailInfoArray;
    // 禁麦选项,开启麦克风，关闭麦克风
    private int mInsertMicOpt = 1;
    //子View计数用户改变裁剪角度
    private int mChildCount = 0;
    /**
     * 游戏是否结束
     */
    // 游戏结束后 等待进入下一局游戏 停止一切响应
    //是否游戏结束的标识
    private boolean isGameFinish = false;
    // 是否重新进入房间
    private boolean isReJoin = false;
    // 重新进入房间的房间
    private int mReJoinRoomId = 0;
    /** 是否被踢出房间 */
    //是否是被踢出房间
    // 是否是房主踢出
    private boolean mIsKick = false;
    /**
     * Room id copied once in initData. onClick compares it with the gift banner's room so the
     * banner never offers a jump into the current room.
     */
    private int mRoomId;
    /** 用户自己的UserId */
    // 玩家id，便于判断是否是自己
    /**
     * 用户id
     */
    private int mUserId;
    /** 刀口*/
    //被杀人的id
    /**
     * 夜里被狼人刀的玩家id，女巫可救
     */
    private int mKillId;
    /** 毒口*/
    private int mDrugId;
    /*** 当前房间信息 */
    /**
     * 房间信息
     */
    private GameRoomInfo mRoomInfo;
    // 游戏时间信息
    //时间信息
    /**
     * 游戏时间广播信息
     */
    /**
     * 倒计时
     */
    private GameTimeInfo mGameTimeInfo;
    /** 当前游戏阶段 */
    /** 当前游戏信息*/
    /**
     * 游戏状态
     */
    /**
     * 游戏信息
     */
    private GameInfo mGameInfo;
    // 当前登录人的信息
    private UserDetailInfo.UserBase mUserBase;
    //当前登录人的等级信息
    private UserDetailInfo.UserLevel mUserLevel;
    // 补充时间差距描述
    private String mAddTimeDiffDesc;
    /** 猎人死亡发动技能相关信息*/
    // 死亡消息通知
    private DeathActionInfo mDeathActionInfo;
    /** 表情语音播放器 */
    /**
     * 游戏音效
     */
    private GameAudioManager mGameAudioManager;
    /**
     * Created in initView with an exit message and dismissed in onDestroy if it is still showing.
     */
    private ProgressDialog mProgressDialog;
    private ChatRoomInfo mChatRoomInfo;
    /**
     * Shared danmaku manager. It is configured against mDanmuView in initData, fed both room
     * danmaku and ad items, and released in onPause when the activity is finishing.
     */
    private DanmuManger mDanmuManger;
    /** 动画加载器 */
    private SVGAParser mParser;
    /** 表情助手引导定时器 */
    private Timer mRecommendTimer;
    // 跳转房间的信息
    private int mSkipRoomId;
    /**
     * Room type of the world message on screen. mOnHintListener reads it: 2 resolves the room
     * through the sender's user id, 1 joins mSkipRoomId directly, and any other value only leaves
     * this room.
     */
    private int mSkipRoomType;
    /**
     * Sender of the world message on screen, used as the lookup id for the type-2 jump.
     */
    private int mSkipUserId;
    // 小喇叭跳转房间的信息
    private int mSkipBugleRoomId;
    /**
     * Room type of the gift banner on screen, parsed from the JSON room_type. It falls back to 0
     * when that field is missing or not numeric, and onClick offers no jump for 0.
     */
    private int mSkipBugleRoomType;
    //广告列表
    private List<AdInfo> mAdInfos;
    /**
     * Repeating ad timer. onStartGameBC cancels it when a game starts, and onDestroy cancels it as
     * well.
     */
    private Timer mAdTimer;
    private List<String> msgInfos = new ArrayList<>();
    private int count = 0;
    /**
     * FIFO of world messages of types 1 and 4. Index 0 is the one on screen, and it is removed 30
     * s after it was shown.
     */
    private List<ChatRoomInfo> mWorldMsgList = new ArrayList<>();
    /**
     * FIFO of gift broadcasts whose gift_type is "1" or "2". Index 0 is on screen and is removed 8
     * s after it was shown.
     */
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();
    /**
     * Zero means no world message chain is running, so the next arrival starts one. The value only
     * grows while messages arrive and is reset to 0 when the queue drains, so it acts as a gate
     * rather than an exact count.
     */
    private int worldMsgCount = 0;
    /**
     * Same gate as worldMsgCount, for the gift banner queue.
     */
    private int giftMsgCount = 0;
    /**
     * Maps a red packet id to that packet's position in the room log. The entry is stored when a
     * grab request is sent and consumed by onRobPacket to update that log row.
     */
    private HashMap<String, Integer> mRedPacket = new HashMap<>();
    private boolean isFromUnion = false;
    /** 礼物动画播放地址列表 */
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
    /**
     * Receives app-wide chat room messages while the room is open. It is registered in initData
     * and cancelled in onPause when the activity is finishing.
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {

        @Override
        public void onReceiveMsg(ChatRoomInfo info) {
            Logger.log(2, "接收到的回报" + info.toString());
            // Types 1 and 4 go to the world banner queue. Type 3 carries a JSON body whose
            // gift_type must be "1" or "2" to reach the gift queue, and a body that fails to parse
            // is only logged. All other types are ignored.
            if (info.getMsgType() == 1 || info.getMsgType() == 4) {
                mWorldMsgList.add(info);
                // Only an arrival into an idle chain shows a message directly; setWorldMsg then
                // reschedules itself for every queued item. Example: three messages arrive
                // quickly. The first shows at once while the count goes from 0 to 1, the other two
                // only append, and each appears when the previous one's 30 s timer fires.
                if (worldMsgCount == 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                }
                worldMsgCount++;
            } else if (info.getMsgType() == 3) {
                try {
                    JSONObject object = new JSONObject(info.getMsgContent());
                    String gift_type = object.getString("gift_type");
                    Logger.log(1, "礼物类型——>" + gift_type);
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
    /** 情侣头像监听 */
    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean isShow, String avatarUrl, String nickname) {
            // Only the show case acts; a hide callback changes nothing. The container is made
            // visible and then faded from alpha 1 to 0 over 2 s. The lovers' avatar and nickname
            // therefore flash briefly and stay transparent until the next show restarts the fade
            // from 1.
            if (isShow) {
                mLoversFl.setVisibility(View.VISIBLE);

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
            // Any private friend message received while in the room only reveals the message icon.
            // onClick hides the icon again when the user opens RoomMsgDialog.
            mRoomMsgIv.setVisibility(View.VISIBLE);
        }
    };
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Reused on every layout pass, so the callback does not allocate a new Rect each time.
        private Rect visibleFrame = new Rect();

        @Override
        public void onGlobalLayout() {
            // Places the chat input bar above the soft keyboard. keyHeight is how much of the root
            // lies below the visible frame, and anything up to the navigation bar height plus a
            // quarter of the root counts as keyboard closed. Example: root 1920 px,
            // bottomStatusHeight 0, visible bottom 1120. That gives keyHeight 800, which is over
            // 480, so the bar shows at y = 1920 - 800 - barHeight. With the keyboard closed,
            // keyHeight is near 0 and the bar hides.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

            //获取root没有被覆盖的高度
            int rootHeight = getWindow().getDecorView().getRootView().getHeight();
            //获取被键盘覆盖的高度
            int keyHeight = rootHeight - visibleFrame.bottom;

            if (keyHeight <= bottomStatusHeight + rootHeight / 4) {
                mMessageLl.setX(0);
                mMessageLl.setY(rootHeight - mMessageLl.getHeight() - bottomStatusHeight);
                mMessageLl.setVisibility(View.GONE);
            } else {
                mMessageLl.setX(0);
                mMessageLl.setVisibility(View.VISIBLE);
                mMessageLl.setY(rootHeight - keyHeight - mMessageLl.getHeight());
            }

        }
    };

    /**
     * Dispatches the app-wide messages whose what values registerHandler registers. onDestroy
     * unregisters them and clears this listener, so nothing reaches the activity after that point.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 picks a paid action: 1 throws the dice, 2 adds 30 s to the current speaker,
                // and 3 sends the typed danmaku. These are the same requests the dice, add-time
                // and send buttons issue directly once their hint preference is set. arg1 2 does
                // nothing while nobody is speaking.
                case 129:
                    if (msg.arg1 == 1) {
                        // 扔色子
                        mRoomManager.sendDiceReq();
                    } else if (msg.arg1 == 2 && mPlayerAllView.getTalkMember() != null) {
                        // 增加发言时长
                        mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(), 30);
                    } else if (msg.arg1 == 3) {
                        sendDanMu();
                    }
                    break;
                // Room switch requested from elsewhere, with arg1 as the target room. If the
                // target is this room, a toast refuses it and the rejoin flag is cleared again;
                // any other target leaves both the game room and the voice channel through
                // exitVoice.
                case 14:
                    Logger.log(3, "旁观状态下，进入首页重新进入房间");
                    isReJoin = true;
                    mReJoinRoomId = msg.arg1;
                    if (mRoomInfo != null && mReJoinRoomId == mRoomInfo.getRoomId()) {
                        showToast(R.string.room_in_invite_room);
                        isReJoin = false;
                    } else {
                        exitVoice();
                    }
                    break;
                // Jump requested from a world message, with arg1 as the target room. A stored game
                // level above 1 always leaves through exitRoom. At level 0 or 1 the jump is
                // refused with a toast when arg2 is 9 or more. Example: level 1 with arg2 12 shows
                // the limit toast; level 1 with arg2 6 leaves for arg1.
                case 143:
                    mRoomManager.setClickWorldMsg(false);
                    int gameLevel = AppPreference.getIntValue("key_user_game_level", 0);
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
                // Removing before adding keeps onGlobalLayoutListener registered exactly once.
                // This message re-attaches the listener that onClick detaches when it opens
                // RoomMsgDialog.
                case 132:
                    // 重新注册键盘布局监听
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                    }
                    mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    break;
                // Starts the badge transfer. Votes are cleared, the badge is marked as not yet
                // handled, and the seats switch to MOVE selection in state 28. The countdown comes
                // from the stored death info's ttime, or 10 s when no death info is stored.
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
                // Sends opt 271 with the speaking order built from arg1. onExileStateBC later
                // skips broadcasts that carry opt 271.
                case 7: // 警长设置发言顺序
                    Logger.log(3, "消息，警长设置发言顺序");
                    mRoomManager.sendSetSpeakOrderReq(271, mUserId,
                            mGameInfo.getGamePro(), mGameInfo.getCurrentState(), mPlayerAllView.createSpeakOrderInfo(msg.arg1));
                    break;
                // The election music always plays. Only arg1 0 also sends opt 201 for this user.
                case 6:
                    Logger.log(3, "消息，竞选警长");
                    mGameAudioManager.playElectionBG();
                    if (msg.arg1 == 0) {
                        mRoomManager.sendGameOptReq(201
                                , mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    }
                    break;
                // arg1 1 keeps the badge but marks it handled, and moves straight on to the hunter
                // prompt when the death info allows a shot. Any other arg1 tears the badge up with
                // opt 206. onGameOptionBC's opt 206 branch then opens the hunter prompt when that
                // broadcast arrives.
                case 8:
                    if (msg.arg1 == 1) {
                        Logger.log(3, "消息，警长未处理警徽");
                        mPlayerAllView.setMoveBadge(true);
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
                // Leaves through exitRoom, which stays in the room while this user is seated in a
                // running game.
                case 201:
                    exitRoom(mRoomInfo.getRoomId());
                    break;
            }
        }
    });
    /** 跳转提示监听 */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int hintState, String action) {
            // Confirmed jump prompts. Both branches first leave this room through exitRoom and
            // then ask RoomSkipManager to open the target. Type 2 calls getRoomInfo, type 1 calls
            // joinWolfRoom, and any other type only leaves. For type 2, the world branch passes
            // the sender's user id and the gift branch passes the banner's room id.
            switch (action) {
                case "emotion_hint_skip_room":
                    RoomSkipManager.getInstance().bindActivity(RoomActivity.this);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(3, "onCreate()");
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化GVoice
        mNGVoiceManager = NGVoiceManager.getInstance();
        // Voice init comes first because initData schedules the voice join. ViewInjecter.inject
        // must run before initData and initView, since both use the injected fields. dealRoom runs
        // last because its reply lands in the listener that initData installs.
        mNGVoiceManager.init(new InnerGVoiceEventListener());

        setContentView(R.layout.activity_room_new);
        ViewInjecter.inject(this);
        initData();
        registerHandler();
        initView();
        dealRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two seconds after every resume, audio is forced to the loudspeaker unless a wired
        // headset is connected or the loudspeaker is already on. The delayed check still runs if
        // the activity paused again in between.
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mAudioManager.isWiredHeadsetOn() && !mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setSpeakerphoneOn(true);
                }
                Logger.log(3, "当前是否外放：" + mAudioManager.isSpeakerphoneOn());
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideKeyBoard(this, mContentEt);
        // Listener and audio teardown only happens when the activity is finishing. A plain
        // background pause keeps receiving room broadcasts, chat messages and friend messages.
        if (isFinishing()) {
            mRoomManager.cancelRoomStateListener();
            mGameAudioManager.stopPlay();
            mGameAudioManager.setJoinRoom(false);
            mFriendManager.cancelFriendEventListener(this.mOnFriendMsgListener);
            if (this.mReceiveListener != null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
            mDanmuManger.release(mDanmuView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // stopSpeak mutes the mic and resets the speaking UI while the views still have their
        // listeners. The handler's registrations are then dropped so no more app-wide messages
        // arrive, and both timers are cancelled.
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
        mHandler.unregistMessages();
        mHandler.setHandlerMessageListener(null);
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }
        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }
        if (isReJoin) {
            int reJoinRoomId = this.mReJoinRoomId;
        }
    }

    @Override
    public void onBackPressed() {
        // Seated users must confirm leaving through RoomAlertDialog, and onConfirm acts on their
        // choice. The alert is type 0 before the game starts, type 1 while the own state is below
        // 104, and type 2 otherwise. During a game with no own member record the press is ignored.
        // Users without a seat leave at once.
        if (mPlayerAllView.isHold(mUserId)) {
            RoomAlertDialog dialog = new RoomAlertDialog();
            Bundle bundle = new Bundle();
            if (mGameInfo.getGamePro() == 0) {
                bundle.putInt(RoomAlertDialog.ALERT_TYPE, 0);
            } else if (mPlayerAllView.getSelfMember() == null) {
                return;
            } else if (mPlayerAllView.getSelfMember().getState() < 104) {
                bundle.putInt(RoomAlertDialog.ALERT_TYPE, 1);
            } else {
                bundle.putInt(RoomAlertDialog.ALERT_TYPE, 2);
            }
            dialog.setArguments(bundle);
            openDialog(dialog);
        } else {
            exitVoice();
        }
    }

    @OnClick(value = {R.id.activity_room_close_iv, R.id.activity_room_invite_iv, R.id.activity_room_send_iv,
            R.id.activity_room_diamond_iv, R.id.activity_room_side_look_player_fl, R.id.activity_room_rule_iv,
            R.id.activity_room_msg_iv, R.id.activity_room_replay_iv, R.id.activity_room_world_msg_ll, R.id.activity_room_mini_game_iv,
            R.id.activity_room_packet_iv, R.id.activity_room_add_time_iv, R.id.activity_room_self_destruction_iv,
            R.id.activity_room_gift_msg_view, R.id.activity_room_link_iv, R.id.activity_room_dice_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Dice are only for seated users outside a running game. Once key_dice_is_hint is set
            // the request goes straight out; otherwise a SystemHintDialog with content "dice" is
            // shown first.
            case R.id.activity_room_dice_iv:
                if (!mPlayerAllView.isHold(mUserId)) {
                    showToast(R.string.room_error_dice_side_look);
                    return;
                }
                if (mGameInfo.getGamePro() > 0) {
                    showToast(R.string.room_error_dice_gaming);
                    return;
                }
                // 不再提示
                if (AppPreference.getBooleanValue("key_dice_is_hint", false)) {
                    mRoomManager.sendDiceReq();
                } else {
                    SystemHintDialog dialog = new SystemHintDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                    dialog.setArguments(bundle);
                    openDialog(dialog);
                }
                break;
            // Adds 30 s to whoever is currently speaking; without a speaker the tap does nothing.
            // The hint dialog gets the price difference text fetched by requestAddTime, which is
            // null until that request succeeds.
            case R.id.activity_room_add_time_iv:
                if (mPlayerAllView.getTalkMember() != null) {
                    if (AppPreference.getBooleanValue("key_add_time_is_hint", false)) {
                        mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(), 30);
                    } else {
                        SystemHintDialog dialog = new SystemHintDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "add_time");
                        bundle.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND, 1);
                        bundle.putString(SystemHintDialog.KEY_ADD_TIME_DIFFERENCE_DESC, mAddTimeDiffDesc);
                        dialog.setArguments(bundle);
                        openDialog(dialog);
                    }
                }
                break;
            case R.id.activity_room_close_iv:
                onBackPressed();
                break;
            // Opens the red packet sender with request source 0.
            case R.id.activity_room_packet_iv:
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 0);
                startActivity(intent);
                break;
            // The share link combines the help host, this user's id and the room id, and ends with
            // an empty cid parameter. The body says whether the room has a password, where an
            // empty string counts as none. A role line is added only for 9, 12, 4 or 6 seats;
            // other sizes get none.
            case R.id.activity_room_invite_iv:
                String shareUrl = AppConfig.getHelpApiUrl() + "share.php?" + "uid="
                        + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                        + "&rid=" + mRoomInfo.getRoomId() + "&cid=";
                String shareTitle = getString(R.string.room_share_area_title) + mRoomInfo.getRoomId();
                StringBuilder builder = new StringBuilder();
                if ("".equals(mRoomInfo.getRoomPwd())) {
                    builder.append(getString(R.string.room_share_no_pwd));
                } else {
                    builder.append(getString(R.string.room_share_have_pwd, mRoomInfo.getRoomPwd()));
                }
                if (mRoomInfo.getMaxMember() == 9) {
                    builder.append(getString(R.string.room_share_role9, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 12) {
                    builder.append(getString(R.string.room_share_role12, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 4) {
                    builder.append(getString(R.string.room_share_role4, mRoomInfo.getMaxMember()));
                }else if (mRoomInfo.getMaxMember() == 6) {
                    builder.append(getString(R.string.room_share_role6, mRoomInfo.getMaxMember()));
                }
                InviteFriendsDialog dialog = new InviteFriendsDialog();
                Bundle bundle = new Bundle();
                bundle.putString(InviteFriendsDialog.KEY_INVITE_SHARE_URL, shareUrl);
                bundle.putString(InviteFriendsDialog.KEY_INVITE_SHARE_TITLE, shareTitle);
                bundle.putString(InviteFriendsDialog.KEY_INVITE_SHARE_CONTENT, builder.toString());
                bundle.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_ID, mRoomInfo.getRoomId());
                bundle.putString(InviteFriendsDialog.KEY_INVITE_ROOM_NAME, mRoomInfo.getRoomName());
                bundle.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_NUM, mRoomInfo.getMaxMember());
                bundle.putBoolean(InviteFriendsDialog.KEY_INVITE_SHOW_SHARE, true);
                dialog.setArguments(bundle);
                openDialog(dialog);
                break;
            case R.id.activity_room_diamond_iv:
                startActivity(LotteryActivity.class);
                break;
            case R.id.activity_room_mini_game_iv:
                startActivity(GameListActivity.class);
                break;
            // The self-destruct sound plays on the tap itself, before any confirmation. Confirming
            // alert type 4 then sends opt 209 through onConfirm.
            case R.id.activity_room_self_destruction_iv:
                // 播放自曝音效
                mGameAudioManager.playSelfKillAlert();
                RoomAlertDialog dialog1 = new RoomAlertDialog();
                Bundle mBundle = new Bundle();
                mBundle.putInt(RoomAlertDialog.ALERT_TYPE, 4);
                dialog1.setArguments(mBundle);
                openDialog(dialog1);
                break;
            // mSpeakDiamond -1 means the price is not known yet, so this tap only fetches it and
            // the user has to press again. A price of 0 or a suppressed hint sends at once.
            // Otherwise the game_speak hint dialog shows the price and coin type first.
            case R.id.activity_room_send_iv:
                if (!TextUtils.isEmpty(mContentEt.getText())) {
                    if (mSpeakDiamond == -1) {
                        requestSpeakCard();
                    } else if (AppPreference.getBooleanValue("key_game_speak_is_hint", false) || mSpeakDiamond == 0) {
                        sendDanMu();
                    } else {
                        SystemHintDialog dialog2 = new SystemHintDialog();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "game_speak");
                        bundle2.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND, 1);
                        bundle2.putInt(SystemHintDialog.KEY_GAME_SPEAK_DIAMOND, mSpeakDiamond);
                        bundle2.putInt(SystemHintDialog.KEY_GAME_SPEAK_COIN_TYPE, mSpeakCoinType);
                        dialog2.setArguments(bundle2);
                        openDialog(dialog2);
                    }
                } else {
                    showToast(R.string.room_damu_empty);
                }
                break;
            // Requests the spectator list with argument 1. The reply arrives in
            // onGetLookMemberList, which opens the list dialog.
            case R.id.activity_room_side_look_player_fl:
                mRoomManager.getMemberListReq(1);
                break;
            // Room types 8, 10, 11 and 12 each have a fixed tutorial page. Every other type loads
            // the generic tutorial with max_member and room_type query parameters, for example
            // tutorial.html?type=room&max_member=12&room_type=1.
            case R.id.activity_room_rule_iv:
                String ruleUrl;
                if (mRoomInfo.getRoomType() == 8) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_blw.html";
                } else if (mRoomInfo.getRoomType() == 10) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_hxe.html";
                } else if (mRoomInfo.getRoomType() == 11) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_yhz.html";
                } else if (mRoomInfo.getRoomType() == 12) {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial/role_qbt.html";
                } else {
                    ruleUrl = AppConfig.getHelpApiUrl() + "tutorial.html?type=room&max_member="
                            + mRoomInfo.getMaxMember() + "&room_type=" + mRoomInfo.getRoomType();
                }
                Logger.log(3, "规则信息：" + ruleUrl);
                Intent intent1 = new Intent(getActivity(), BrowserActivity.class);
                intent1.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, ruleUrl);
                intent1.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 2);
                startActivity(intent1);
                break;
            // The keyboard layout listener is detached while RoomMsgDialog is open, so the room's
            // input bar does not react to that dialog's keyboard. Handler message 132 attaches the
            // listener again.
            case R.id.activity_room_msg_iv:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
                mRoomMsgIv.setVisibility(View.GONE);
                openDialog(new RoomMsgDialog());
                break;
            // Shows the game review panel. Data is requested only on the first open, using the
            // game id stored by onStartGameBC.
            case R.id.activity_room_replay_iv:
                mGameOverView.setVisibility(View.VISIBLE);
                Logger.log(3, "复盘gameId:" + mRoomManager.getGameId());
                if (!mGameOverView.isSetData()) {
                    mGameOverView.showGameResult(mUserId, mRoomManager.getGameId());
                }
                break;
            // Offers a jump only when the world message on screen comes from another room.
            case R.id.activity_room_world_msg_ll:
                if (mSkipRoomId != mRoomInfo.getRoomId()) {
                    skipHint("emotion_hint_skip_room");
                }
                break;

            // The gift banner offers a jump only for a different room with a non-zero room type. A
            // banner whose room_type was missing or not numeric stays unclickable in effect.
            case R.id.activity_room_gift_msg_view:
                // 增加判断 当前房间和跳转房间比较
                Logger.log(3, "哈哈哈哈");
                if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                    skipHint("emotion_hint_bugle_skip_room");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the target room and tries to leave. A seated user in a running game (gamePro not 0)
     * stays: the rejoin flag is cleared and nothing is sent. Everyone else leaves both the room
     * and the voice channel through exitVoice.
     */
    private void exitRoom(int reJoinRoomId) {
        isReJoin = true;
        this.mReJoinRoomId = reJoinRoomId;
        if (mPlayerAllView.isHold(mUserId)) {
            if (mGameInfo.getGamePro() == 0) {
                exitVoice();
            } else {
                isReJoin = false;
            }
        } else {
            exitVoice();
        }
    }

    /**
     * 退出房间语音
     */
    private void exitVoice() {
        // Sends the room exit request with argument 0 and then quits the voice channel. The
        // activity itself finishes later, when onExitRoom reports back.
        mRoomManager.exitRoomReq(0);
        quitGCloud();
    }

    private void registerHandler() {
        // Every what value registered here has a case in mHandler's switch. A new message type
        // needs both a registration here and a case there.
        mHandler.registMessage(6);
        mHandler.registMessage(7);
        mHandler.registMessage(8);
        mHandler.registMessage(9);
        mHandler.registMessage(14);
        mHandler.registMessage(129);
        mHandler.registMessage(132);
        mHandler.registMessage(143);
        mHandler.registMessage(201);
    }

    private void initData() {
        mEnableShowInvite = false;
        mIsRoom = true;
        // The user id comes from UserInfoManager and the room from RoomManager. Everything below
        // assumes RoomManager already holds the room info; a null room would fail on the next
        // line.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mRoomInfo = mRoomManager.getGameRoomInfo();
        mRoomId = mRoomInfo.getRoomId();
        // From this point, RoomManager replies and broadcasts reach InnerRoomStateListener.
        mRoomManager.setRoomStateListener(new InnerRoomStateListener());
        if (mFriendManager != null) {
            mFriendManager.addFriendEventListener(mOnFriendMsgListener);
            mFriendManager.getMsgListFromDB();
        }
        // Registers the chat room receiver, so world and gift broadcasts start filling the banner
        // queues.
        AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(false);
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        addAnim();
        // The voice token and the channel name are both the room id as text. The join is delayed
        // by 1 s, and onJoinRoom then applies the starting mic and speaker levels.
        mNGVoiceManager.setAgoraToken("" + mRoomId);
        // 延迟加入语音房间
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom("" + mRoomInfo.getRoomId(), true);
            }
        }, 1000);
        mGameAudioManager = GameAudioManager.getInstance();
        mGameAudioManager.setJoinRoom(true);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mDanmuManger = DanmuManger.getInstance();
        mDanmuManger.initDanmuConfig(this, mDanmuView);
        mPlayerAllView.setHolderEventListener(new InnerHolderEventListener());
        mGameInfoView.setLogActionListener(new InnerLogActionListener());
        mBottomBarView.setOnBottomBarListener(new InnerBottomBarListener());
        // Child count of the root container before any wolf-vote views are added.
        // cleanWolfKillShow removes every child beyond this count, so it must be recorded before
        // the game draws into the container.
        mChildCount = mRootContainerRl.getChildCount();
        mDetailInfoArray = new SparseArray<>();
        initGameInfo();
        getSelfCard();
        listenerSendMsg();
        // Navigation bar height. The keyboard listener adds it to its keyboard-closed threshold.
        bottomStatusHeight = getSoftButtonsBarHeight();
        mGameTimeInfo = new GameTimeInfo();
        // Both price lookups start here. Until requestSpeakCard answers, mSpeakDiamond stays -1
        // and the send paths fetch the price again instead of sending.
        requestAddTime();
        requestSpeakCard();
        // Warns when the text before an edit was longer than 19 characters. Nothing here truncates
        // the input.
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                temp = sequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (temp.length() > 19) {
                    showToast(R.string.room_send_message_length);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }
        });
    }

    /**
     * Voice channel callbacks passed to NGVoiceManager.init in onCreate.
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {

        /**
         * 加入房间回调
         *
         * @param status 加入房间结果，1：成功；其他：失败；
         * @param roomId 标识一个房间
         * @param userId 本进程用户id
         */
        @Override
        public void onJoinRoom(int status, String roomId, int userId) {
            // On a successful join the mic is opened at volume 0 and the speaker set to 400.
            // Speaking turns, insert-mic and the wolves' night later raise the mic to 400 and
            // lower it again. Any other status only shows a toast.
            if (status == 1) {
                //默认先禁麦
                mNGVoiceManager.setMicVolume(0);
                //设置扬声器分贝
                mNGVoiceManager.setSpeakerVolume(400);
                //默认先打开麦克风
                mNGVoiceManager.openMic();
                //默认打开扬声器
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        /**
         * 离开房间回调
         *
         * @param status 离开房间结果
         * @param channelId 标识一个房间
         */
        @Override
        public void onQuitRoom(int status, String channelId) {
            //被踢出房间的状态判断
            if (status == 6 && !mIsKick) {
                //被迫离开房间
                finish();
            }
        }

        /**
         * 实时语音通话成员变化信息、语音状态通知，空实现
         *
         * @param members 通话中的成员列表
         */
        @Override
        public void onMemberVoice(List<SpeakerInfo> members, int voice) {

        }
}


    private void requestAddTime() {
        // Requests item 10035. On result 0 its description is kept for the add-time hint dialog;
        // other results and a null result leave mAddTimeDiffDesc unchanged.
        GoodsRequester requester =
                new GoodsRequester(
                        new OnResultListener<GoodsInfo>() {
                            @Override
                            public void onResult(BaseResult result, GoodsInfo data) {
                                if (null != result) {
                                    switch (result.getResult()) {
                                        case 0:
                                            mAddTimeDiffDesc = data.getDesc();
                                            break;

                                    }
                                }
                            }
                        });
        requester.id = 10035;
        requester.doPost();
    }

    private void requestSpeakCard() {


        // Requests item 10034, whose value is the price checked before each danmaku is sent. Value
        // and coin type are cached and passed to the bottom bar. A value of 0 or less returns
        // before the price label is shown, but mSpeakDiamond is already set, so later sends no
        // longer fetch it. Coin type 1 swaps in the diamond icon; other types keep the layout's
        // icon.
        GoodsRequester requester =
                new GoodsRequester(
                        new OnResultListener<GoodsInfo>() {

                            @Override
                            public void onResult(BaseResult result, GoodsInfo data) {
                                if (null != result) {
                                    switch (result.getResult()) {
                                        case 0:

                                            mSpeakDiamond = data.getValue();
                                            mSpeakCoinType = data.getCoinType();
                                            mBottomBarView.setSendDiamondNum(mSpeakDiamond, mSpeakCoinType);

                                            if (mSpeakDiamond <= 0) {
                                                return;
                                            }
                                            mSendDiamondTv.setVisibility(View.VISIBLE);
                                            mSendDiamondTv.setText("x" + mSpeakDiamond);
                                            if (mSpeakCoinType == 1) {
                                                Drawable drawable = getResources().getDrawable(R.drawable.ic_diamond_alone);
                                                mSendDiamondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            }
                                            break;
                                    }
                                }
                            }
                        });
        requester.id = 10034;
        requester.doPost();
    }


    private void setWorldMsg(ChatRoomInfo chatRoomInfo) {
        // Shows one world message and schedules the next. Type 1 from a sender with sVip above 0
        // uses the avatar style without the bugle background. Everything else uses the bugle
        // style, with type 4 prefixed as a system notice. The jump targets always follow the
        // message currently on screen.
        if (null == mWorldMsgView) {
            return;
        }

        mSkipRoomType = chatRoomInfo.getRoomType();
        mSkipUserId = chatRoomInfo.getSendUid();
        mSkipRoomId = chatRoomInfo.getRoomId();
        if (chatRoomInfo.getsVip() > 0 && chatRoomInfo.getMsgType() == 1) {
            mBugleIv.setVisibility(View.GONE);
            mWorldSvipAvatarIv.setVisibility(View.VISIBLE);
            mSvipMsgBgIv.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getActivity(), chatRoomInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mWorldSvipAvatarIv, 0);
            mWorldMsgLl.setVisibility(View.VISIBLE);
            mWorldMsgLl.setBackgroundResource(0);
            mWorldMsgView.setVisibility(View.VISIBLE);
            mWorldMsgView.setText(setWorldMsgString(chatRoomInfo));
        } else {
            mBugleIv.setVisibility(View.VISIBLE);
            mWorldSvipAvatarIv.setVisibility(View.GONE);
            mWorldMsgLl.setVisibility(View.VISIBLE);
            mWorldMsgLl.setBackgroundResource(R.drawable.bg_room_world_bugle);

            mWorldMsgView.setVisibility(View.VISIBLE);
            if (chatRoomInfo.getMsgType() == 4) {
                mWorldMsgView.setText(getString(R.string.systems_notice) + chatRoomInfo.getMsgContent());
            } else {
                mWorldMsgView.setText(setWorldMsgString(chatRoomInfo));
            }
            mSvipMsgBgIv.setVisibility(View.GONE);
        }


        // After 30 s the head is dropped and the next message shown. When the queue is empty, the
        // marquee stops, both views hide and worldMsgCount returns to 0, so the next arrival
        // restarts the chain.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {

                mWorldMsgList.remove(0);

                if (mWorldMsgList.size() > 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                } else {
                    worldMsgCount = 0;
                    mWorldMsgView.stop();
                    mWorldMsgView.setVisibility(View.GONE);
                    mWorldMsgLl.setVisibility(View.GONE);
                }
            }
        }, 30 * 1000);
    }


    /**
     * Builds prefix_name:content. The prefix is sn when present, else the literal 房间ID plus the
     * room id when it is positive, else nothing. The name is the remark when present, else the
     * nickname, which is first replaced on the object itself by the default string if empty.
     * Example: sn empty, room 1234, remark empty, nickname A, content hi gives 房间ID1234_A:hi; with
     * room 0 it gives A:hi.
     */
    private String setWorldMsgString(ChatRoomInfo chatRoomInfo) {
        String msg;
        if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
            if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
                chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            } else if (chatRoomInfo.getRoomId() > 0) {
                msg = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            } else {
                msg = chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            }
        } else {
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            } else if (chatRoomInfo.getRoomId() > 0) {
                msg = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            } else {
                msg = chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            }
        }
        return msg;
    }

    /**
     * Nickname, a tab, then the content. Like setWorldMsgString, it writes the default nickname
     * back into the object when the nickname is empty.
     */
    private String setWorldSvipMsgString(ChatRoomInfo chatRoomInfo) {
        String msg;
        if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
            chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
        }
        msg = chatRoomInfo.getNickname() + "\t" + chatRoomInfo.getMsgContent();

        return msg;
    }

    private void setShowGift(ChatRoomInfo chatRoomInfo) {
        if (null == mGiftMsgView) {
            return;
        }
        // Missing JSON fields default to empty strings, so a body without gift_type is never
        // shown. A body that fails to parse is only logged, and no removal is scheduled for it.
        try {
            JSONObject jsonObject = new JSONObject(chatRoomInfo.getMsgContent());
            String gift_type = "";
            String gift_num = "";
            String gift_id = "";
            String gift_name = "";
            String to_user_name = "";
            String user_name = "";
            String room_type = "";
            if (jsonObject.has("gift_type")) {
                gift_type = jsonObject.getString("gift_type");
            }
            if (jsonObject.has("gift_num")) {
                gift_num = jsonObject.getString("gift_num");
            }
            if (jsonObject.has("gift_id")) {
                gift_id = jsonObject.getString("gift_id");
            }
            if (jsonObject.has("gift_name")) {
                gift_name = jsonObject.getString("gift_name");
            }
            if (jsonObject.has("to_user_name")) {
                to_user_name = jsonObject.getString("to_user_name");
            }
            if (jsonObject.has("user_name")) {
                user_name = jsonObject.getString("user_name");
            }
            if (jsonObject.has("room_type")) {
                room_type = jsonObject.getString("room_type");
            }
            Logger.log(1, "这里——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + gift_name + "\t" + to_user_name + "\t" + user_name + "\t" + room_type);

            // Only types 1 and 2 reach the banner. The jump's room id comes from the message
            // wrapper, not from the JSON body.
            if (gift_type.equals("1") || gift_type.equals("2")) {
                mGiftMsgView.setVisibility(View.VISIBLE);
                mGiftMsgView.addSvipWorldMsg(gift_type, gift_num, gift_id, gift_name, to_user_name, user_name, chatRoomInfo.getRoomId());
                mSkipBugleRoomId = chatRoomInfo.getRoomId();
                // room_type defaults to "" when the JSON lacks it; the room type then falls back
                // to 0 and the delayed hide below is still scheduled.
                try {
                    mSkipBugleRoomType = Integer.valueOf(room_type);
                } catch (NumberFormatException e) {
                    mSkipBugleRoomType = 0;
                }

                // After 8 s the head is removed and the next queued gift shown. When the queue is
                // empty the banner hides and giftMsgCount returns to 0, so the next arrival shows
                // at once.
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mGiftMsgList.remove(0);

                        if (mGiftMsgList.size() > 0) {
                            setShowGift(mGiftMsgList.get(0));
                        } else {
                            giftMsgCount = 0;
                            mGiftMsgView.setVisibility(View.GONE);
                        }
                    }

                }, 8 * 1000);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void addAnim() {

            // Counts from 0 to 7 over 4 s and back, forever. Even values show the lit bugle and
            // odd values the dim one, so the icon swaps roughly every 4000 / 7 ≈ 570 ms.
            mBugleAnim = ValueAnimator.ofInt(0, 7);
            mBugleAnim.setDuration(2 * 2000);
            mBugleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mBugleAnim.setRepeatCount(ValueAnimator.INFINITE);

            mBugleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curValue = (Integer)animation.getAnimatedValue();
                    if (curValue % 2 == 0) {
                        mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle);
                    } else {
                        mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle_no);
                    }
                }
            });
            mBugleAnim.start();

    }

    private void initGameInfo() {
        mGameInfo = new GameInfo();
    }

    private void initView() {
        if (AppConfig.CLIENT_VERSION <= AppApplication.getInstance().getMinProgarmValue()){
            mRedPacketTv.setVisibility(View.VISIBLE);
        }
        mRedPacketTv.setVisibility(View.VISIBLE);

        // PlayerAllView needs the user id, room and seat count before onGetMemberList fills the
        // seats.
        mPlayerAllView.setUserId(mUserId);
        mPlayerAllView.setRoomInfo(mRoomInfo);
        mPlayerAllView.setMemberNum(mRoomInfo.getMaxMember());

        mProgressDialog = createProgressDialog("正在退出房间");


        mGameInfoView.setRoomInfo(mRoomInfo);
        mGameInfoView.updateGameProgress(mGameInfo.getGamePro());

        mBottomBarView.setNum(mRoomInfo.getMaxMember());
        mBottomBarView.setRoomId(mRoomInfo.getRoomId());
        mBottomBarView.setMicState(mGameInfo.getGamePro(), false);

        Bitmap bitmap = BitmapUtil.readBitmap(this, R.drawable.bg_room_daytime);
        mBgIv.setImageBitmap(bitmap);

        // Posted to the figure view so it runs after that view is attached. showJoinFigure only
        // requests anything while the game state is still 0.
        mFigureView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        showJoinFigure(mUserId);
                    }
                });

        mWorldMsgView.setSepX(2);

        hideBottomUIMenu();

        // Hides the navigation bar again each time the system reveals it.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomUIMenu();
            }
        });
        initSVGA();
    }


    /**
     * On API 16 to 18 the View.GONE constant is passed as the flag value. API 19 and newer get
     * hide-navigation, stable layout, fullscreen and non-sticky immersive flags. API 15 and below
     * is left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 15 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * A room without a game id is waiting, so only the members are loaded and the room summary is
     * logged. A game id means a game is running, so the room state is requested first; onGameState
     * then stores it and refreshes the members.
     */
    private void dealRoom() {
        Logger.log(3, TAG + "->dealRoom(),房间信息：" + mRoomInfo.toString());
        //没有游戏ID，获取成员列表
        if (TextUtils.isEmpty(mRoomInfo.getGameId())) {
            mRoomManager.getMemberListReq();
            mGameInfoView.addJudgeLog(GameUtils.getRoomInfo(this, mRoomInfo));
        } else //游戏房间，需要获取房间状态
        {
            mRoomManager.getRoomState();
        }
    }


    /**
     * Maps a mic level to one of five icons: exactly 0, 1 to 60, 61 to 120, 121 to 180, and
     * everything else, which includes values above 180 and below 0. Example: 90 picks the third
     * icon and -5 picks the fifth.
     */
    public void setVolume(int volume) {

        if (volume == 0) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic1);
        } else if (volume > 0 && volume <= 60) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic2);
        } else if (volume > 60 && volume <= 120) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic3);
        } else if (volume > 120 && volume <= 180) {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic4);
        } else {
            mPressMicIv.setImageResource(R.drawable.ic_room_press_mic5);
        }
    }


    /**
     * Spectator mode follows whether this user holds a seat. The dice and diamond buttons show
     * only while gamePro is 0, and the own role badge appears once the own member is known.
     */
    private void setBottomBar(GameInfo gameInfo) {
        Logger.log(3, TAG + ",setBottomBar(),gameInfo:" + gameInfo);
        mIsSideLook = !mPlayerAllView.isHold(mUserId);
        mBottomBarView.changeBottomBar(gameInfo.getGamePro(), mPlayerAllView.isHold(mUserId));
        mBottomBarView.setMicState(gameInfo.getGamePro(), false);
        if (null != mPlayerAllView.getSelfMember()) {
            mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
        }
        if (gameInfo.getGamePro() == 0) {
            mDiceIv.setVisibility(View.VISIBLE);
            mDiamondIv.setVisibility(View.VISIBLE);
        } else {
            mDiceIv.setVisibility(View.GONE);
            mDiamondIv.setVisibility(View.GONE);
        }
    }


    /**
     * Both reads from the local DB report through callbacks. mUserBase stays null when no card is
     * stored, which makes sendDanMu return silently; mUserLevel is set even when the level is
     * null.
     */
    private void getSelfCard() {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getCardInfoFromDB(
                        mUserId,
                        new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase base) {
                                if (null == base) {
                                    return;
                                }
                                mUserBase = base;
                            }
                        });
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getLevelInfoFromDB(
                        mUserId,
                        new CardManager.OnGetLevelListener() {
                            @Override
                            public void onGetLevel(UserDetailInfo.UserLevel level) {
                                mUserLevel = level;
                            }
                        });

    }


    private void listenerSendMsg() {
        mContentEt.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter key down repeats the send button's decision. Empty text toasts, an
                        // unknown price fetches it, and a zero price or suppressed hint sends;
                        // otherwise the hint dialog opens. Returning true consumes the Enter key,
                        // while other keys pass through.
                        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            if (!TextUtils.isEmpty(mContentEt.getText())) {
                                //如果钻石发言没有请求下来，先请求
                                if (mSpeakDiamond == -1) {
                                    requestSpeakCard();
                                    return true;
                                }

                                if (!AppPreference.getBooleanValue("key_game_speak_is_hint", false) && mSpeakDiamond != 0) {
                                    SystemHintDialog systemHintDialog = new SystemHintDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "game_speak");
                                    bundle.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND, 1);
                                    bundle.putInt(SystemHintDialog.KEY_GAME_SPEAK_DIAMOND, mSpeakDiamond);
                                    systemHintDialog.setArguments(bundle);
                                    openDialog(systemHintDialog);
                                } else {
                                    sendDanMu();
                                }
                            } else {
                                showToast(R.string.room_damu_empty);
                            }
                            return true;
                        }
                        return false;
                    }
                });

        // Remove-then-add keeps a single registration of the keyboard listener.
        if (Build.VERSION.SDK_INT >= 16) {
            mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Difference between the physical display height and the height available to the app, used as
     * the navigation bar height. Example: real 2160 px and usable 2040 px give 120. When the
     * usable height is not smaller, the result is 0. getRealMetrics needs API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    private void sendDanMu() {
        // mUserBase is filled in asynchronously by getSelfCard and only when the DB returns a
        // record; until then nothing is sent.
        if (mUserBase == null) {
            return;
        }
        // Sends the own nickname with the text, then clears the field and hides the keyboard. The
        // reply arrives in onSendMsgResult.
        mRoomManager.sendDanmuMsgReq(mUserBase.getNickname(), mContentEt.getText().toString());
        mContentEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mContentEt);
    }


    /**
     * Shows the role card for a role id. onStartGameBC calls it with the user's own role.
     */
    private void showRoleBoardDialog(int type) {
        RoleBoardDialog giftDialog = new RoleBoardDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoleBoardDialog.KEY_ROLE_BOARD_TYPE, type);
        giftDialog.setArguments(bundle);
        openDialog(giftDialog);

    }


    private void enterNightStage(GameInfo gameInfo) {
        // Mutes both mic and speaker for the night and drops any stored death action. It switches
        // to the night background and ends any speaking turn. The kill and drug flags shown come
        // from the ids stored by the last onEvenMotionBC.
        mNGVoiceManager.setMicVolume(0);
        mNGVoiceManager.setSpeakerVolume(0);

        mGameAudioManager.stopPlay();
        mDeathActionInfo = null;
        playNightVoice();
        mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable.bg_room_night));

        stopSpeak();
        hideDestructionButton();

        mGameInfoView.cancelCountTime();
        mGameInfoView.finishAction();
        mGameInfoView.hideNightAction();

        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
        mPlayerAllView.cleanVote();
        mPlayerAllView.cleanSelectionFlag();
        mPlayerAllView.cleanPKFlag();
        mPlayerAllView.showDeathFlag(mKillId);
        mPlayerAllView.showDrugFlag(mDrugId);
        mBottomBarView.dealQuitView(false);
        mGameInfoView.updateGameProgress(gameInfo.getGamePro());

        //如果是自己死了，隐藏掉自爆
        if (mKillId == mUserId || mDrugId == mUserId) {
            hideDestructionButton();
        }
    }


    public void seerAction(final GameInfo gameInfo) {
        // Opens night state 2. For role 3, a state above 103 only sets a view-only action and
        // starts night music, delayed 4 s from progress 3 on; otherwise the role's sound plays
        // after 4 s and the seats become selectable. Roles 9, 12 and 10 get their selection on
        // progress 1 and a passive CHECK view afterwards. All other users see the passive CHECK
        // view.
        mPlayerAllView.cleanVote();
        mGameInfo.setCurrentState(2);
        mPlayerAllView.setGameState(2);
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 3) {
                mGameInfo.setCurrentState(2);
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    if (mGameInfo.getGamePro() > 2) {
                        AppApplication.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGameAudioManager.playNightBg(false);
                            }
                        }, 4000);
                    } else {
                        mGameAudioManager.playNightBg(false);
                    }
                    // Progress 1 trims 5 s off the countdown. Example: time 30 on progress 1 gives
                    // 25, and on progress 3 stays 30.
                    mGameInfoView.setAction(PlayerActionFlag.CHECK, gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                } else {
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameAudioManager.playSeerNight(mRoomInfo.getMaxMember());
                            mGameAudioManager.playNightBg(true);
                        }
                    }, 4000);

                    mPlayerAllView.setPlayerAction(PlayerActionFlag.CHECK);
                    mGameInfoView.setAction(PlayerActionFlag.CHECK, gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime());
                }
                // Role 3 returns here, so the state update and countdown below only run on the
                // other branches.
                return;
            } else if (mPlayerAllView.getSelfMember().getRole() == 9) {
                if (mGameInfo.getGamePro() == 1) {
                    mixedAction();
                    mGameInfoView.setMixed(true);
                    mPlayerAllView.setMixedSelect(true);
                } else {
                    mGameInfoView.setMixed(false);
                    mPlayerAllView.setMixedSelect(false);
                    mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
                }
            } else if (mPlayerAllView.getSelfMember().getRole() == 12) {
                if (mGameInfo.getGamePro() == 1) {
                    wildAction();
                    mGameInfoView.setWild(true);
                    mPlayerAllView.setWildSelect(true);
                } else {
                    mGameInfoView.setWild(false);
                    mPlayerAllView.setWildSelect(false);
                    mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
                }
            } else if (mPlayerAllView.getSelfMember().getRole() == 10) {
                if (mGameInfo.getGamePro() == 1) {
                    cupidAction();
                    mGameInfoView.setCupid(true);
                    mPlayerAllView.setCupidSelect(true);
                } else {
                    mGameInfoView.setCupid(false);
                    mPlayerAllView.setCupidSelect(false);
                    mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
                }
            } else {
                mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
            }
        } else {
            mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
        }
        mGameInfoView.updateGameState(2);
        mGameInfoView.startCountTime(gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime());
    }

    /**
     * Progress 1 selection for role 9. Its sound and music start after 4 s, the seats switch to
     * MIXED selection, and the countdown is the phase time minus 5 s.
     */
    public void mixedAction() {
        mGameInfo.setCurrentState(2);
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameAudioManager.playMixedAction();
                mGameAudioManager.playNightBg(true);
            }
        }, 4000);

        mPlayerAllView.setPlayerAction(PlayerActionFlag.MIXED);
        mGameInfoView.setAction(PlayerActionFlag.MIXED, mGameTimeInfo.getTime() - 5, mPlayerAllView.getSelfMember());
    }

    /**
     * Progress 1 selection for role 12. It follows the same timing as mixedAction, with WILD
     * selection.
     */
    public void wildAction() {
        mGameInfo.setCurrentState(2);
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameAudioManager.playWildAction();
                mGameAudioManager.playNightBg(true);
            }
        }, 4000);

        mPlayerAllView.setPlayerAction(PlayerActionFlag.WILD);
        mGameInfoView.setAction(PlayerActionFlag.WILD, mGameTimeInfo.getTime() - 5, mPlayerAllView.getSelfMember());
    }

    /**
     * Progress 1 selection for role 10. It follows the same timing as mixedAction, with CUPID
     * selection.
     */
    public void cupidAction() {
        mGameInfo.setCurrentState(2);
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameAudioManager.playCupidNight();
                mGameAudioManager.playNightBg(true);
            }
        }, 4000);

        mPlayerAllView.setPlayerAction(PlayerActionFlag.CUPID);
        mGameInfoView.setAction(PlayerActionFlag.CUPID, mGameTimeInfo.getTime() - 5, mPlayerAllView.getSelfMember());
    }

    /**
     * 播放夜晚语音
     */
    private void playNightVoice() {
        // Without an own member record only night music plays. From progress 2 on, the night entry
        // sound plays first and the music or role sound follows 4 s later; on progress 0 or 1 it
        // starts at once.
        if (mPlayerAllView.getSelfMember() == null) {
            if (mGameInfo.getGamePro() < 2) {
                mGameAudioManager.playNightBg(false);
            } else {
                mGameAudioManager.playNightEnter();
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGameAudioManager.playNightBg(false);
                    }
                }, 4000);
            }
            return;
        }

        if (mGameInfo.getGamePro() < 2) {
            playRoleVoice();
        } else {
            mGameAudioManager.playNightEnter();
            AppApplication.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playRoleVoice();
                }
            }, 4000);
        }
    }

    private void playRoleVoice() {
        // Role 2 gets music only outside room type 3, and roles 4 and 7 get plain music. Roles 1,
        // 5, 6, 9, 10, 11 and 12 get their own sound followed by music. Other ids get nothing
        // here, including 3, whose sound seerAction plays. The caller must ensure the own member
        // exists.
        switch (mPlayerAllView.getSelfMember().getRole()) {
            case 2:
                if (mRoomInfo.getRoomType() != 3) {
                    mGameAudioManager.playNightBg(false);
                }
                break;

            case 4:
                mGameAudioManager.playNightBg(false);
                break;

            case 1:
                //平民
                mGameAudioManager.playVillagerNight();
                mGameAudioManager.playNightBg(true);
                break;

            case 5:
                //猎人
                mGameAudioManager.playHunterNight();
                mGameAudioManager.playNightBg(true);
                break;

            case 6:
                mGameAudioManager.playIdiotNight();
                mGameAudioManager.playNightBg(true);
                break;

            case 11:
                mGameAudioManager.playWolfKingNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 9:
                mGameAudioManager.playMixedNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 12:
                mGameAudioManager.playWildNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 10:
                mGameAudioManager.playCupidNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 7:
                mGameAudioManager.playNightBg(false);
                break;
        }
    }

    /**
     * 显示房间选择对话框
     *
     * @param countTime 倒计时
     */
    private void showRoomSelectionDialog(int countTime) {
        // Election prompt that carries only a countdown. onGameTimeBC opens it for seated users
        // when the election begins.
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * The same dialog with an action type as well. onGameTimeBC uses type 1 for the police
     * member's speaking-order choice.
     */
    private void showRoomPoliceDialog(int type, int countTime) {
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_ACTION_TYPE, type);
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * Switches the seats to HUNT selection in state 19. The countdown is the shooting time from
     * the death info, or 30 s when none is stored.
     */
    private void hintHunterKill() {
        mGameAudioManager.playHunterAction();
        mPlayerAllView.cleanVote();
        mPlayerAllView.setHunterKill(false);
        mPlayerAllView.setPlayerAction(PlayerActionFlag.HUNT);
        mPlayerAllView.setGameState(19);
        mGameInfoView.setAction(PlayerActionFlag.HUNT, mDeathActionInfo == null ? 30 : mDeathActionInfo.getStime());
    }

    /**
     * Take-away prompt for the self-destructing role 11. onGameOptionBC calls it 5 s after the
     * blast with pTime minus 5.
     */
    private void hintWolfKingKill(int countTime) {
        mGameAudioManager.playWolfKillAction();
        mPlayerAllView.setPlayerAction(PlayerActionFlag.SINCE);
        mGameInfoView.setAction(PlayerActionFlag.SINCE, countTime);
    }

    /**
     * Badge prompt: opens the selection dialog with action type 2, plays the hint sound and sets
     * the seats to state 19.
     */
    private void hintHandleBadge() {
        mGameAudioManager.playMoveHint();
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_ACTION_TYPE, 2);
        dialog.setArguments(bundle);
        openDialog(dialog);
        mPlayerAllView.setGameState(19);
    }

    /**
     * Shows the night outcome from mKillId and mDrugId. Seats get their flags, and a safe-night
     * sound plays when both ids are 0, a death sound otherwise. NightResultDialog then gets the
     * seat map and countdown. A dead wild model or a dead self also updates the self-destruct
     * button.
     */
    private void hintDeathResult(GameInfo gameInfo, int countTime) {
        Logger.log(3, TAG + "，显示死亡结果，mKillId=" + mKillId + ",mDrugId=" + mDrugId);
        stopSpeak();
        mPlayerAllView.showDeathFlag(mKillId);
        mPlayerAllView.showDrugFlag(mDrugId);
        mGameInfoView.updateGameState(gameInfo.getCurrentState());
        mGameInfoView.startCountTime(countTime);

        if (mPlayerAllView.getWildModelUserId() != 0 && (mKillId == mPlayerAllView.getWildModelUserId() || mDrugId == mPlayerAllView.getWildModelUserId())) {
            showWildModelDead();
        }

        //如果是自己死了，隐藏掉自爆
        if (mKillId == mUserId || mDrugId == mUserId) {
            hideDestructionButton();
        }

        mPlayerAllView.cleanSelectionFlag();

        if (mKillId == 0 && mDrugId == 0) {
            mGameAudioManager.playNightSafe();
        } else {
            mGameAudioManager.playNightDeath();
        }

        NightResultDialog dialog = new NightResultDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NightResultDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
        bundle.putInt(NightResultDialog.KEY_KILL_ID, mKillId);
        bundle.putInt(NightResultDialog.KEY_DRUG_ID, mDrugId);
        bundle.putInt(NightResultDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * Announces the speaker's seat position. User id 0 means no speaker and is ignored.
     */
    private void playAudioSpeak(int userId) {
        if (userId == 0) {
            return;
        }
        mGameAudioManager.playSpeaker(mPlayerAllView.getMemberPosition(userId));
    }

    /**
     * Re-checks the self-destruct button once the wild model is out. Role 12 sees it while its own
     * state is at most 103 and a model exists, and hears the model-death sound 4 s later. Roles 2
     * and 11 see it while their state is at most 103, and other roles have it hidden. Without an
     * own member nothing changes.
     */
    private void showWildModelDead() {
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 12) {
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    mDestructionIv.setVisibility(View.GONE);
                } else if (mPlayerAllView.getWildModelUserId() != 0) {
                    mDestructionIv.setVisibility(View.VISIBLE);
                }
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGameAudioManager.playWildExapmleDie();
                        mGameAudioManager.playNightBg(true);
                    }
                }, 4000);
            } else if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11) {
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    mDestructionIv.setVisibility(View.GONE);
                } else {
                    mDestructionIv.setVisibility(View.VISIBLE);
                }
            } else {
                mDestructionIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In the foreground the alert explains the removal, and onConfirm then finishes or exits. In
     * the background the activity finishes at once.
     */
    private void showKickDialog(int userId, int type) {
        RoomAlertDialog dialog = new RoomAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomAlertDialog.ALERT_TYPE, type);
        bundle.putInt(RoomAlertDialog.KEY_KICK_PLAYER_ID, userId);
        dialog.setArguments(bundle);
        if (isForeGround()) {
            openDialog(dialog);
        } else {
            finish();
        }
    }

    public void startSpeak(int userId, int countTime) {

        if (userId == 0) {
            stopSpeak();
            return;
        }

        // Rooms under 9 seats toggle the mic button: it is enabled while the own state is below
        // 103, otherwise only for the speaker. Larger rooms show the add-time button only in state
        // 21 and only to members below 103.
        if (mPlayerAllView.getSelfMember() != null) {
            if (mRoomInfo.getMaxMember() < 9) {
                if (mPlayerAllView.getSelfMember().getState() < 103) {
                    mBottomBarView.dealMicView(true);
                } else {
                    if (userId == mUserId) {

                        mBottomBarView.dealMicView(true);
                    } else {
                        mBottomBarView.dealMicView(false);
                    }
                }
            } else {
                if (mPlayerAllView.getSelfMember().getState() < 103) {

                    if (mGameInfo.getCurrentState() == 21) {
                        mAddTimeIv.setVisibility(View.VISIBLE);
                    } else {
                        mAddTimeIv.setVisibility(View.GONE);
                    }
                } else {
                    mAddTimeIv.setVisibility(View.GONE);
                }
            }
        }

        mBottomBarView.setMicState(mGameInfo.getGamePro(), userId == mUserId);
        mPlayerAllView.setTalkPlayer(userId, countTime);

        // During a game any insert-mic ends here: the indicator hides and the mic is muted before
        // the speaker check below can raise it again.
        if (mGameInfo.getGamePro() != 0) {
            showToast(R.string.insert_mic_finish_speak);
            mPressMicIv.setVisibility(View.GONE);
            mNGVoiceManager.setMicVolume(0);
        }

        // The speaker gets the skip and forbid controls. Rooms over 6 seats raise the mic to 400
        // here, while smaller rooms leave it to press-to-talk in onPressMic. Example: in a running
        // 9-seat game the mic goes to 0 above and back to 400 when it is this user's turn.
        if (userId == mUserId) {
            //当前用户

            mBottomBarView.dealSkipView(true);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), true);

            if (mRoomInfo.getMaxMember() > 6) {
                mNGVoiceManager.setMicVolume(400);
            }
            mGameInfoView.updateGameState(mGameInfo.getCurrentState(), true);
        } else {
            //其他用户

            mBottomBarView.dealSkipView(false);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

            if (mRoomInfo.getMaxMember() > 6) {
                mNGVoiceManager.setMicVolume(0);
            }
            mGameInfoView.updateGameState(mGameInfo.getCurrentState());
        }
        mGameInfoView.startCountTime(countTime);
    }

    /**
     * Ends any speaking turn: mic to 0, speaker highlight and countdown cleared, skip and forbid
     * controls hidden. In a running game the mic button is disabled in rooms under 9, and the
     * add-time button is hidden in rooms of 9 or more.
     */
    public void stopSpeak() {
        mNGVoiceManager.setMicVolume(0);
        mPlayerAllView.setTalkStop();
        mGameInfoView.cancelCountTime();
        mGameInfoView.resetRoomInfo();
        mBottomBarView.dealSkipView(false);
        mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

        if (mRoomInfo.getMaxMember() < 9 && mGameInfo.getGamePro() > 0) {
            mBottomBarView.dealMicView(false);
        }

        if (mRoomInfo.getMaxMember() >= 9 && mGameInfo.getGamePro() > 0) {
            mAddTimeIv.setVisibility(View.GONE);
        }

        mBottomBarView.setMicState(mGameInfo.getGamePro(), false);
    }

    /**
     * For roles 2, 11 and 12, removes every child added to the root container after initData
     * counted its children. The wolf-vote display in onGameOptionBC is drawn into this container.
     * Example: 20 children at start and 23 now removes the last three.
     */
    private void cleanWolfKillShow() {
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12) {
                while (mRootContainerRl.getChildCount() > mChildCount) {
                    mRootContainerRl.removeViewAt(mRootContainerRl.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * Only roles 2, 11 and 12 have the button, so other roles are left as they are.
     */
    private void hideDestructionButton() {
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12) {
                mDestructionIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the cached detail for the speaker when there is one. Otherwise it fetches the detail,
     * caches it and shows the speaking bubble, and for the own user it stores union id and union
     * role in preferences. Replies that arrive after finish are dropped, and grade info from each
     * reply is saved to the local DB.
     */
    private void startSpeakAnim(final int userId) {
        if (mDetailInfoArray.indexOfKey(userId) >= 0) {
            showFigureSpeak(mPlayerAllView.getMemberPosition(userId), mDetailInfoArray.get(userId));
        } else {
            UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
                @Override
                public void onResult(BaseResult result, UserDetailInfo object) {
                    if (result == null || result.getResult() != 0) {
                        return;
                    }

                    if (getActivity() == null || isFinishing()) {
                        return;
                    }
                    mDetailInfoArray.append(userId, object);
                    showFigureSpeak(mPlayerAllView.getMemberPosition(userId), object);
                    if (userId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        AppPreference.setIntValue("key_self_union_id", object.getUserLevel().getUnionId());
                        AppPreference.setIntValue("key_self_union_role_id", object.getUserLevel().getRoleId());
                    }

                    if (object != null && object.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(object.getUserBase().getUserId());
                        //魅力等级
                        gradeInfo.setCharm_level(object.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(object.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(object.getUserBase().getCharm_level_ex());

                        //财富等级
                        gradeInfo.setWealth_level(object.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(object.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(object.getUserBase().getWealth_level_ex());

                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            });
            requester.formUserId = userId;
            requester.doPost();
        }
    }

    /**
     * Only runs while the game state is 0. Every call fetches the joiner's detail even when it is
     * cached, overwrites the cache, adds the figure, swaps in the lovers listener and saves the
     * grade info.
     */
    private void showJoinFigure(final int userId) {
        if(mGameInfo.getCurrentState() != 0){
            return;
        }
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo result) {
                if (baseResult == null || baseResult.getResult() != 0) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                mDetailInfoArray.append(userId, result);
                mFigureView.addFigure(result);

                mFigureView.cancelOnLoversListener();
                mFigureView.setOnLoversListener(mOnLoversListener);
                // 保存等级信息到本地
                if (result != null && result.getUserBase() != null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(result.getUserBase().getUserId());
                    gradeInfo.setCharm_level(result.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(result.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(result.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(result.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(result.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(result.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }

    /**
     * Needs decoration data, and figure id 302001 never shows the bubble. A non-zero normal figure
     * id takes priority. Otherwise a lovers figure with a non-zero item id supplies id and gender,
     * plus the partner's avatar and nickname when the partner is present.
     */
    private void showFigureSpeak(int playPos, UserDetailInfo detailInfo) {
        if (detailInfo == null || detailInfo.getDecorate() == null) {
            return;
        }
        if (detailInfo.getDecorate().getDecIconic() == 302001) {
            // 该形象不显示发言弹窗
            return;
        }
        FigureSpeakDialog figureSpeakDialog = new FigureSpeakDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(FigureSpeakDialog.KEY_PLAYER_POSITION, playPos);
        if (detailInfo.getDecorate().getDecIconic() != 0) {
            // 普通头像
            bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, detailInfo.getDecorate().getDecIconic());
        } else {
            if (detailInfo.getDecorate().getLoversIconic() != null
                    && detailInfo.getDecorate().getLoversIconic().getItemId() != 0) {
                // 情侣头像
                bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, detailInfo.getDecorate().getLoversIconic().getItemId());
                bundle.putInt(FigureSpeakDialog.KEY_LOVERS_FIGURE_GENDER, detailInfo.getDecorate().getLoversIconic().getGender());
                if (detailInfo.getDecorate().getLoversIconic().getToUser() != null) {
                    bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_AVATAR, detailInfo.getDecorate().getLoversIconic().getToUser().getAvatar());
                    bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_NICKNAME, detailInfo.getDecorate().getLoversIconic().getToUser().getNickName());
                }
            }
        }

        figureSpeakDialog.setArguments(bundle);
        openDialog(figureSpeakDialog);
    }


    /**
     * 初始化广告数据
     */
    private void showDanmuAd() {
        // The ad list is built once from the seat count and VIP level. The play index starts at
        // the list's last element, and the banner appears only for a non-empty list. A missing
        // level record leaves mAdInfos null, so a later call tries again.
        if (mAdInfos == null) {
            AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
                @Override
                public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                    if (userLevel == null) {
                        return;
                    }
                    // 初始化数据
                    mAdInfos = AdUtils.getAdInfo(mRoomInfo.getMaxMember(),
                            userLevel.getVipLevel());
                    if (mAdInfos != null && mAdInfos.size() > 0) {
                        mAdPlayIndex = mAdInfos.size()- 1;
                        mGameInfoView.initBanner(mAdInfos);
                        mGameInfoView.showAd(true);
                    }
                    startAdTimer();
                }
            });
        } else {
            startAdTimer();
        }
    }

    /**
     * mIsPlaying keeps a second timer from starting until onStartGameBC cancels the timer and
     * clears the flag. No ads run while this user is seated in a running game or when the list is
     * empty. The period is the first ad's interval in seconds; for example, 60 gives a 60000 ms
     * period after a 500 ms delay. The task runs on the Timer's own thread.
     */
    private void startAdTimer() {
        if (mIsPlaying) {
            return;
        }
        if (mPlayerAllView.isHold(mUserId) && mGameInfo.getGamePro() > 0) {
            // 游戏进行中不显示广告
            return;
        }
        if (mAdInfos == null || mAdInfos.size() == 0) {
            return;
        }

        // 初始化定时任务
        mAdTimer = new Timer();
        mIsPlaying = true;
        mAdTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdInfo adInfo = AdUtils.getPlayAd(mAdInfos, mAdPlayIndex);
                // With no ad returned, the timer stops itself. mIsPlaying stays true, so later
                // calls return early until a game start clears it.
                if (adInfo == null) {
                    // 取消任务
                    mAdTimer.cancel();
                    return;
                }
                // 通过AdInfo查找列表的索引值
                mAdPlayIndex = mAdInfos.indexOf(adInfo);
                mAdInfos.get(mAdPlayIndex).addCurrentPlayNum();
                Log.d(TAG, "福利:" + adInfo.getDesc()
                        + "；播放次数：" + adInfo.getCurrentPlayNum());
                mDanmuManger.addDanmaKu(mDanmuView, -1,
                        getString(R.string.room_ad), adInfo.getDesc(), true,
                        adInfo.getUrlType(), adInfo.getTitle(), adInfo.getUrl(), 0,null);
            }
        }, 500, mAdInfos.get(0).getIntervalTime() * 1000);
    }

    /** 表情助手 */
    private void startRecommendTimer() {
        // Plays the emotion recommendation once, 5 s later, unless key_sound_ad is false; it
        // defaults to true. A pending earlier timer is cancelled first, so only the latest call
        // plays.
        if (!AppPreference.getBooleanValue("key_sound_ad", true)) {
            // 关闭语音引导
            return;
        }
        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }
        mRecommendTimer = new Timer();
        mRecommendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mGameAudioManager != null) {
                    mGameAudioManager.playEmotionRecommend();
                }
            }
        }, 5 * 1000);
    }

    /** 跳转提示 */
    private void skipHint(String str) {
        // Opens the jump confirmation with the given action key; mOnHintListener receives the
        // choice.
        EmotionHintDialog emotionHintDialog = new EmotionHintDialog();
        emotionHintDialog.cancelOnHintListener();
        emotionHintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, str);
        emotionHintDialog.setArguments(bundle);
        openDialog(emotionHintDialog);
    }

    @Override
    public void onConfirm(int type) {
        Logger.log(3, TAG + ",onConfirm,type=" + type);
        // Type 1 stores the exit time in preferences and leaves, and type 4 sends self-destruct
        // opt 209. Types 0, 2, 3 and 6 leave the voice channel and room unless the user was
        // kicked, in which case the activity just finishes. Any other type does nothing.
        switch (type) {
            case 1:
                AppPreference.setLongValue("key_gaming_exit_room_time", System.currentTimeMillis());
                exitVoice();//退出游戏的时候 销毁语音
                return;
            case 4:
                mRoomManager.sendGameOptReq(209, mUserId,
                        mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                return;
            case 0:
            case 2:
            case 3:
            case 6:
                if (!mIsKick) {
                    quitGCloud();
                    mRoomManager.exitRoomReq(0);
                } else {
                    finish();
                }
                return;
        }
    }

    @Override
    public void onCancel(int type) {
        Logger.log(3, TAG + ",onCancel,type=" + type);
    }

    /** 退出语音房间 */
    private void quitGCloud() {
        mNGVoiceManager.exitRoom();
    }

    /**
     * 加载礼物svga动画
     */
    private void loadSVGA(String url) {
        // Plays the queue head. The parsed result is drawn and started, and the view's onFinished
        // callback later advances the queue. A parse error drops the head and tries the next url,
        // so a run of bad urls is skipped one after another.
        if (mParser == null) {
            mParser = new SVGAParser(this);
        }

        try {
            // Parsing runs asynchronously; a malformed url prints a stack trace and, as a parse
            // error does, drops the queue head and loads the next url.
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(drawable);
                    mSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                        mSVGAUrls.remove(0);
                    }
                    if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                        loadSVGA(mSVGAUrls.get(0));
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                mSVGAUrls.remove(0);
            }
            if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                loadSVGA(mSVGAUrls.get(0));
            }
        }
    }

    /**
     * 加入播放队列，队列中仅此一条时立即播放
     */
    private void addSVGA(String url) {
        // The queue head is the animation in progress, so a url starts at once only when it
        // becomes the only entry. Example: three gifts arrive together. The first loads, and the
        // other two wait until onFinished removes the head.
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }
        mSVGAUrls.add(url);
        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    /**
     * 初始化SVGA相关
     */
    private void initSVGA() {
        // Resets the queue and crops animations to fill the view. onFinished drops the finished
        // head and loads the next url.
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置解析回调
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                //停止后移出
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    mSVGAUrls.remove(0);
                }
                //如果存在 则播放
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    // 加载新的svga
                    loadSVGA(mSVGAUrls.get(0));
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    // Reacts to room, game, microphone, speech and gift callbacks.
    /**
     * 监听房间状态广播
     */
    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onJoinRoomResult(boolean isSuccess) {
            Logger.log(3, TAG + "，加入房间结果：" + isSuccess);
        }

        @Override
        public void onGetMemberList(List<RoomMemberInfo> memberList) {
            Logger.log(3, TAG + "，成员列表：" + memberList.toString());
            // Before a game, state 0 is forced so the seat view shows the waiting layout.
            if (mGameInfo.getGamePro() == 0) {
                // 进入游戏时修改游戏状态显示为“等待状态”
                mGameInfo.setCurrentState(0);
            }
            // 初始化所有玩家
            mPlayerAllView.initMember(mGameInfo, memberList);
            // 设置底部栏
            setBottomBar(mGameInfo);
            if (mPlayerAllView.isHold(mUserId)) {
                mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
            }
            // 九人及以上局才有自爆功能，0为等待游戏
            if (mRoomInfo.getMaxMember() >= 9
                    && mGameInfo.getGamePro() != 0
                    && mGameInfo.getGamePro() % 2 != 1
                    && mPlayerAllView.getSelfMember() != null
                    && mPlayerAllView.getSelfMember().getState() < 103
                    && (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11
                    || mPlayerAllView.getSelfMember().getRole() == 12)) {
                // Self-destruct is offered only with 9 or more seats, during a non-zero even
                // progress, to roles 2, 11 and 12 whose state is below 103. Role 12 also needs a
                // chosen model whose state is above 103 or who is no longer listed. Example:
                // progress 2 passes and progress 3 fails. Role 12's early returns also skip
                // showDanmuAd.
                if (mPlayerAllView.getSelfMember().getRole() == 12) {
                    // 榜样玩家未出局时不显示
                    if (mPlayerAllView.getWildModelUserId() == 0) {
                        return;
                    }
                    if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null
                            && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                        return;
                    }
                }
                mDestructionIv.setVisibility(View.VISIBLE);
            }
            // 显示广告
            showDanmuAd();
        }

        @Override
        public void onGetLookMemberList(List<RoomMemberInfo> memberList) {
            super.onGetLookMemberList(memberList);

            // An empty spectator list only shows a toast. Otherwise the dialog is placed just
            // below the spectator icon, at y = the icon's window top plus its height.
            if (memberList.size() == 0) {
                showToast(R.string.room_current_no_side);
                return;
            }
            int loc[] = new int[]{0, 0};
            mSideLookPlayerIv.getLocationInWindow(loc);

            SideLookPlayerDialog lookPlayerDialog = new SideLookPlayerDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(SideLookPlayerDialog.KEY_PLAYER_LIST, (ArrayList<RoomMemberInfo>) memberList);
            bundle.putInt(SideLookPlayerDialog.KEY_DIALOG_LOCATION_Y, loc[1] + mSideLookPlayerIv.getHeight());
            bundle.putInt(SideLookPlayerDialog.KEY_GAME_STATE, mGameInfo.getCurrentState());
            bundle.putBoolean(SideLookPlayerDialog.KEY_IS_SIDE_LOOK, !mPlayerAllView.isHold(mUserId));
            bundle.putInt(SideLookPlayerDialog.KEY_GAME_ROOM_ID, mRoomInfo.getRoomId());
            lookPlayerDialog.setArguments(bundle);
            openDialog(lookPlayerDialog);
        }

        @Override
        public void onApplyMicResult(boolean isSuccess) {
            Logger.log(3, TAG + "，排麦结果：" + isSuccess);
            if (isSuccess) {
                showToast(R.string.room_apply_mic_success);
            }
        }

        @Override
        public void onPrepareState(int opt) {
            Logger.log(3, TAG + "，准备状态，opt：" + opt);
            // Shows the own ready state (opt) on the seat and on the bottom bar.
            mPlayerAllView.setReadyState(mUserId, opt);
            mBottomBarView.changeReadyState(opt);
        }

        @Override
        public void onTimeEnd(int result, GameInfo gameInfo) {
            Logger.log(3, TAG + "，计时结束报送回包，" + "gameInfo：" + gameInfo.toString());
            // Opt 0 replaces the whole game state and refreshes members; the other opts apply only
            // when result is 0, and role-specific results are shown only when the own role matches
            // or the own member is unknown.
            switch (gameInfo.getOpt()) {
                case 0:
                    mGameInfo = gameInfo;
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    // 刷新成员列表
                    mRoomManager.getMemberListReq();
                    break;
                case 101:
                    if (result != 0) {
                        return;
                    }
                    // Only role 3, or a user whose own member is unknown, sees check results, and
                    // only for a non-zero target. Reason 12 is shown as 2 while the wild model's
                    // state is above 103, and as 12 otherwise. Example: reason 12 with model state
                    // 104 shows result 2.
                    if (mPlayerAllView.getSelfMember() != null &&
                            mPlayerAllView.getSelfMember().getRole() != 3) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    if (gameInfo.getReason() == 12) {
                        if (mPlayerAllView.getWildModelUserId() != 0
                                && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() > 103) {
                            int chResult = 2;
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                    mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), chResult);
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), chResult);
                        } else {
                            // 验人结果
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                    mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                        }
                    } else {
                        // 验人结果
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                        mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                    }
                    break;
                case 105:
                    if (result != 0) {
                        return;
                    }
                    // Opt 105 marks the own member's poison as used.
                    if (mPlayerAllView.getSelfMember() != null) {
                        mPlayerAllView.getSelfMember().setDrug(1);
                    }
                    break;
                case 102:
                    if (result != 0) {
                        return;
                    }
                    if (mPlayerAllView.getSelfMember() != null &&
                            mPlayerAllView.getSelfMember().getRole() != 7) {
                        return;
                    }

                    // Opt 102: role 7, or an unknown own member, records the guarded seat from the
                    // current vote position.
                    mPlayerAllView.setKeepPlayer();
                    mGameInfoView.setActionResult(PlayerActionFlag.GUARD,
                            mPlayerAllView.getVotePosition(), gameInfo.getReason());
                    break;
                case 204:
                    if (result != 0) {
                        return;
                    }
                    // Vote confirmations: 204 is the election vote and 273 the exile vote. Both
                    // record the vote and mark it as accepted.
                    mPlayerAllView.vote(PlayerSelection.POLICE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
                case 273:
                    if (result != 0) {
                        return;
                    }
                    mPlayerAllView.vote(PlayerSelection.EXILE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onGameOption(GameInfo gameInfo) {
            Logger.log(3, TAG + "，游戏操作回包，gameInfo ：" + gameInfo.toString());
            // Same result display as onTimeEnd for opts 101 and 102, but without a result code,
            // and 102 also needs a non-zero target. Opts 310, 311 and 312 show the chosen model or
            // lover only to roles 9, 12 and 10 respectively, or when the own member is unknown.
            switch (gameInfo.getOpt()) {
                case 101:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 3) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    if (gameInfo.getReason() == 12) {
                        if (mPlayerAllView.getWildModelUserId() != 0 && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() > 103) {
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), 2);
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), 2);
                        } else {
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                        }
                    } else {
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                        mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                    }

                    break;
                case 102: // 守卫守人
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 7) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.setKeepPlayer();
                    mGameInfoView.setActionResult(PlayerActionFlag.GUARD, mPlayerAllView.getVotePosition(), gameInfo.getReason());
                    break;
                case 310: // 混子选择榜样
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 9) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showMixedModel(gameInfo.getToUserId());
                    break;
                case 311: // 野孩子模仿
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 12) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showWildModel(gameInfo.getToUserId());
                    break;
                case 312: // 丘比特选择爱人
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 10) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showCupidLovers(gameInfo.getToUserId());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onExitRoom(boolean result) {
            Logger.log(3, TAG + "，退出房间结果：" + result);
            // The activity finishes whatever the result.
            finish();
        }

        @Override
        public void onGameState(int progress, int roomState) {
            Logger.log(3, TAG + "， 当前游戏状态：pro=" + progress + "，state=" + roomState);
            // Stores progress and state and mutes incoming voice on an odd progress. It then
            // refreshes the members, which reruns the seat and button logic in onGetMemberList.
            mGameInfo.setGamePro(progress);
            mGameInfo.setCurrentState(roomState);
            mPlayerAllView.setGameState(roomState);
            mGameInfoView.updateGameProgress(progress);
            if (progress % 2 == 1) {
                mNGVoiceManager.setSpeakerVolume(0);
            }
            mRoomManager.getMemberListReq();
        }

        @Override
        public void onInsertMic(int result) {
            Logger.log(3, TAG + "， 插麦：result=" + result);
            // Result 0 grants insert-mic: the indicator shows and the mic is raised to 400 until
            // onFinishInsertMic. Results 1, 2 and 3 each show a failure toast, and other codes are
            // ignored.
            if (result == 0) {
                mPressMicIv.setVisibility(View.VISIBLE);
                mNGVoiceManager.setMicVolume(400);
                mBottomBarView.setMicPressEffect();
            } else if (result == 1) {
                showToast(R.string.insert_mic_error_fail);
            } else if (result == 2) {
                showToast(R.string.insert_mic_error_forbid);
            } else if (result == 3) {
                showToast(R.string.insert_mic_error_limit);
            }
        }

        @Override
        public void onFinishInsertMic(int result) {
            Logger.log(3, TAG + "， 结束插麦：result=" + result);
            mNGVoiceManager.setMicVolume(0);
            mPressMicIv.setVisibility(View.GONE);
            mBottomBarView.setMicLoosenEffect();
        }

        @Override
        public void onSetInsertMic(int result, int opt) {
            Logger.log(3, TAG + "， 设置能否插麦：result=" + result + "，opt=" + opt);
            if (result != 0) {
                return;
            }
            // The request sent the opposite of mInsertMicOpt, so a success flips the local value.
            // Example: value 1 sends 0 and success sets 0; the next tap sends 1.
            mInsertMicOpt = (mInsertMicOpt == 1) ? 0 : 1;
            mBottomBarView.changeForbidState(mInsertMicOpt);
        }

        @Override
        public void onReport(int result, int time) {
            // Result 0 confirms the report and also sends message 142 app-wide. Result 1 opens
            // alert type 6 with time passed as KEY_KICK_PLAYER_ID.
            Logger.log(3, TAG + "， 举报：result=" + result + "，time=" + time);
            // 操作成功
            if (result == 0) {
                showToast(R.string.room_report_succeed);
                Message message = new Message();
                message.what = 142;
                MessageSender.sendMessage(message);
            } else if (result == 1) {
                showKickDialog(time, 6);
            }
        }

        @Override
        public void onKickoff(int result, int userId) {
            Logger.log(3, TAG + "， 踢人回包：result=" + result + "，userId=" + userId);
            // Kick failures: 104001, 2 and 101009 have their own toasts, and every other non-zero
            // code gets the generic one.
            if (result != 0) {
                if (result == 104001) {
                    showToast(R.string.room_kick_member_fail_no_diamond);
                } else if (result == 2) {
                    showToast(R.string.room_kick_member_limit);
                } else if (result == 101009) {
                    showToast(R.string.room_kick_member_fail_vip);
                } else {
                    showToast(R.string.room_kick_member_fail);
                }
            }
        }

        @Override
        public void onDeathAction(DeathActionInfo deathActionInfo) {
            Logger.log(3, TAG + "， 死亡执行动作：deathActionInfo:" + deathActionInfo.toString());
            // Broadcasts for another room are ignored. Shot plus badge opens the badge prompt
            // first; because mDeathActionInfo is kept, message 8 or opts 205 and 206 continue to
            // the hunter prompt afterwards. A shot alone marks the badge handled and opens the
            // hunter prompt, and a badge alone opens only the badge prompt.
            if (deathActionInfo.getRoomId() != mRoomInfo.getRoomId()) {
                return;
            }
            mDeathActionInfo = deathActionInfo;
            if (deathActionInfo.getShoot() == 1 && deathActionInfo.getTbadge() == 1) {
                hintHandleBadge();
            } else if (deathActionInfo.getShoot() == 1) {
                mPlayerAllView.setMoveBadge(true);
                hintHunterKill();
            } else if (deathActionInfo.getTbadge() == 1) {
                hintHandleBadge();
            }
        }

        @Override
        public void onDice(int roomId, int result) {
            if (roomId != mRoomInfo.getRoomId()) {
                return;
            }
            // Result 1 and 104001 each show a toast; other results are silent.
            if (result == 1) {
                showToast(R.string.room_error_other_dice);
            } else if (result == 104001) {
                showToast(R.string.room_error_dice_diamond_not_full);
            }
        }

        @Override
        public void onRobPacket(int result, int toUserId, String redId, int diamondNum) {
            Logger.log(3, TAG + "，抢红包结果：" + result + ",\n发红包用户id：" + toUserId + ",\n红包id：" + redId + ",\n钻石数量：" + diamondNum);
            // Results 0 and 1 both open the packet dialog. The log row stored in mRedPacket when
            // the grab was sent is then updated and forgotten.
            if (result != 0 && result != 1) {
                return;
            }
            GetPacketDialog dialog = new GetPacketDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, toUserId);
            bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
            bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondNum);
            dialog.setArguments(bundle);
            openDialog(dialog);

            if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                mGameInfoView.updatePacketState(mRedPacket.get(redId));
                mRedPacket.remove(redId);
            }
        }

        @Override
        public void onSendMsgResult(int result) {
            Logger.log(3, TAG + "，发送弹幕结果：" + result);
            if (result == 104001) {
                showToast(R.string.room_error_money_not_pull);
            }
        }

        @Override
        public void onMemberJoinBC(int userId) {
            Logger.log(3, TAG + "，加入房间广播，用户id：" + userId);
            showJoinFigure(userId);
        }

        @Override
        public void onSideLookNumBc(int plookNum) {
            super.onSideLookNumBc(plookNum);
            Logger.log(3, TAG + "，当前房间旁观的人数：" + plookNum);
            // Shows the spectator count as plain text.
            mSideLookNumTv.setText(plookNum + "");
        }

        @Override
        public void onChangePositionBC(int userId, int position) {
            Logger.log(3, TAG + "，换座广播，用户id：" + userId + "，座位号：" + position);
            // Positions up to the seat count move the user to that seat, and 100 takes them off
            // the seats. For the own user this also switches spectator mode. cancelSideLook is
            // told whether the own state is 101.
            if (position <= mRoomInfo.getMaxMember()) {  //换到相应的麦位
                mPlayerAllView.changePosition(userId, position);
            }
            if (position == 100) {  //下麦 移除头像列表
                mPlayerAllView.removePosition(userId);
            }

            if (mUserId == userId) {     //如果用户是自己换座
                if (position <= mRoomInfo.getMaxMember()) {
                    mIsSideLook = false;
                    if (mPlayerAllView.getMember(mUserId) != null)
                        mBottomBarView.cancelSideLook((mPlayerAllView.getMember(mUserId).getState() == 101));
                } else if (position == 100) {
                    mIsSideLook = true;
                    mBottomBarView.changeSideLook();
                }
            }
        }

        @Override
        public void onExitRoomBC(int userId, int reason) {
            Logger.log(3, TAG + "，退出房间广播，用户id：" + userId + "，原因：" + reason);
            // The own id means removal. mIsKick is set so onConfirm only finishes the activity and
            // a status-6 voice quit does not finish it by itself, and the alert gets the reason
            // code. Other seated users are removed before a game; during one they are marked
            // offline with a seat-number toast.
            if (userId == mUserId) {  // 被踢出当前房间
                mIsKick = true;
                quitGCloud();
                mGameAudioManager.stopPlay();
                showKickDialog(reason, 3);
            } else if (mPlayerAllView.isHold(userId)) { //掉线退出
                if (mGameInfo.getGamePro() == 0) {
                    mPlayerAllView.playerExitRoom(userId);
                } else {
                    mPlayerAllView.showOffline(userId, true);
                    showToast(getString(R.string.room_tip_exit_room, mPlayerAllView.getSeatInfo().get(userId).getPosition()));
                }
            }
        }

        @Override
        public void onApplyMicBC(int userId, int time) {
            Logger.log(3, TAG + "，申请发言广播，即将发言的用户id：" + userId);
            // User 0 ends the turn. Any other user is announced, gets the speaking bubble and
            // starts a turn with the given time.
            if (userId == 0) {
                stopSpeak();
            } else {
                playAudioSpeak(userId);
                startSpeakAnim(userId);
                startSpeak(userId, time);
            }
        }

        @Override
        public void onExitSpeakBC(int userId) {
            Logger.log(3, TAG + "，结束发言广播，用户id：" + userId);
            mPlayerAllView.setTalkStop();
        }

        @Override
        public void onSendGiftBC(int giftId, int fromId, int toId, int animId, int showFlag, String drawToken) {
            Logger.log(3, TAG + "，送礼物广播，礼物id：" + giftId + "，fromId：" + fromId + "，toId：");
            // Gifts with an animation id join the SVGA queue. Others fly from the sender's seat,
            // or the bottom point for a sender without a seat, to the receiver's seat, or toward
            // the spectator icon.
            if (animId > 0) {
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, animId, drawToken));
            } else {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, mPlayerAllView.getPlayerViewPointF(fromId) == null ? mPlayerAllView.getBottomPointF(mGiftView) : mPlayerAllView.getPlayerViewPointF(fromId), mPlayerAllView.getPlayerViewPointF(toId) == null ? mPlayerAllView.getOutViewPointF(mSideLookPlayerIv) : mPlayerAllView.getPlayerViewPointF(toId), giftId);
            }
        }

        @Override
        public void onRobRole(int result) {
            Logger.log(3, TAG + ",抢身份结果result：" + result);
            // Forwards the rob-role result app-wide as message 13, with the result in arg1.
            Message message = new Message();
            message.what = 13;
            message.arg1 = result;
            MessageSender.sendMessage(message);

        }

        @Override
        public void onLengthenSpeak(int result) {
            Logger.log(3, TAG + "，使用加时卡：result=" + result);
            if (result != 0) {
                if (result == 1) {
                    showToast(R.string.room_add_time_error_limit);
                } else {
                    showToast(R.string.room_add_time_error_fail);
                }
            }
        }

        @Override
        public void onMemberStateChange(int userId, int state) {
            Logger.log(3, TAG + "成员状态变化广播：userid:" + userId + ",reason:" + state);
            // State 201 marks a seated user offline during a game and removes them before it.
            // State 200 restores online only during a game.
            if (state == 201) {
                if (mPlayerAllView.isHold(userId)) {
                    if (mGameInfo.getGamePro() != 0) {
                        mPlayerAllView.showOffline(userId);
                    } else {
                        mPlayerAllView.playerExitRoom(userId);
                    }
                }
            } else if (state == 200) {
                if (mPlayerAllView.isHold(userId) && mGameInfo.getGamePro() > 0) {
                    mPlayerAllView.showOnLine(userId);
                }
            }
        }

        @Override
        public void onInsertMicBC(int userId) {
            Logger.log(3, TAG + "插麦广播：userid:" + userId);
            // Insert-mic markers exist only in rooms under 9 seats.
            if (mRoomInfo.getMaxMember() < 9) {
                mPlayerAllView.setInsertMic(userId, true);
            }
        }

        @Override
        public void onFinishInsertMicBC(int userId) {
            Logger.log(3, TAG + "插麦广播：userid:" + userId);
            // The current speaker keeps the marker even when their insert-mic ends.
            if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == userId) {
                return;
            }
            if (mRoomInfo.getMaxMember() < 9) {
                mPlayerAllView.setInsertMic(userId, false);
            }
        }


        @Override
        public void onPrepareStateBC(int userId, int prepareType) {
            Logger.log(Log.DEBUG, TAG + "，准备状态广播，用户id：" + userId + "，操类型（1：准备；0：取消准备）：" + prepareType);
            // The own change arrives through onPrepareState. Other users' changes count only
            // before a game.
            if (mUserId != userId && mGameInfo.getGamePro() == 0) {
                mPlayerAllView.setReadyState(userId, prepareType);
            }
        }

        @Override
        public void onStartGameBC(String gameId, int startTime, List<RoomRoleInfo> list) {
            Logger.log(Log.DEBUG, TAG + "，开始游戏广播，分配角色信息：" + list.toString());
            // A seated user whose screen is in the background gets message 15 sent app-wide.
            if (mPlayerAllView.isHold(mUserId) && !isForeGround()) {
                MessageSender.sendEmptyMessage(15);
            }

            // Ads stop for the game, and mIsPlaying is cleared so startAdTimer can run again
            // later.
            if (mAdTimer != null) {
                mAdTimer.cancel();
                mIsPlaying = false;
            }
            if (mRoomInfo.getMaxMember() == 6) {
                mGameInfoView.showAd(false);
            }
            mGameInfoView.cleanLogData();
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable.bg_room_night));
            isGameFinish = false;
            mGameAudioManager.stopPlay();
            stopSpeak();
            mReplayIv.setVisibility(View.GONE);
            mGameOverView.setSet(false);
            if (mGameOverView.isShown()) {
                mGameOverView.setVisibility(View.GONE);
            }
            // A game starts at progress 1, state 1.
            mGameInfo.setGamePro(1);
            mGameInfo.setCurrentState(1);
            setBottomBar(mGameInfo);
            mRoomManager.setGameId(gameId);
            mGameInfoView.addNormalLog(GameUtils.getGameStartInfo(RoomActivity.this, mRoomInfo));
            mPlayerAllView.setGameState(1);
            // Roles are applied directly only when the number of seated players matches the role
            // list. Otherwise a fresh member list is requested.
            if (mPlayerAllView.getHolderPlayerNum() == list.size()) {
                mPlayerAllView.initRoomRole(list);
            } else {
                mRoomManager.getMemberListReq();
            }
            mGameTimeInfo.setTime(startTime);
            // The probe carries only mUserId, so finding the own entry depends on
            // RoomRoleInfo.equals. A user without an entry gets no role card and no role log line.
            RoomRoleInfo roleInfo = new RoomRoleInfo();
            roleInfo.setUserId(mUserId);
            if (list.contains(roleInfo)) {
                roleInfo = list.get(list.indexOf(roleInfo));
                mBottomBarView.showSelfRole(roleInfo.getRoleId());
            }

            mGameAudioManager.playConfirmIdentity();

            if (list.contains(roleInfo)) {
                showRoleBoardDialog(roleInfo.getRoleId());
                mGameInfoView.addNormalLog(getString(R.string.game_role_what, getString(GameUtils.getRoleTextById(roleInfo.getRoleId()))));
            }

            // After 5 s of role card display the night starts, and a finishing activity skips it.
            // Room type 3 is excluded; in that type, onGameTimeBC calls enterNightStage from the
            // wolf phase, and only from progress 2 on.
            new MyCountDownTimer(5000, 1000) {
                @Override
                public void onFinish() {
                    Logger.log(Log.DEBUG, "身份排显示结束，进入夜晚");
                    if (getActivity() == null || isFinishing()) {
                        return;
                    }
                    // 房间类型为3时不进入夜晚
                    if (mRoomInfo.getRoomType() != 3) {
                        //进入夜晚阶段
                        enterNightStage(mGameInfo);
                        //预言家操作
                        seerAction(mGameInfo);
                    }

                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            }.start();

        }

        @Override
        public void onTimeEndBC(GameInfo gameInfo) {
            Logger.log(Log.DEBUG, TAG + "，游戏倒计时广播：" + gameInfo.toString());
            // Ignored while no game runs locally; otherwise the whole game info is replaced.
            if (mGameInfo.getGamePro() == 0) {
                return;
            }
            mGameInfo = gameInfo;
            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());

        }

        /**竞选结果广播*/
        @Override
        public void onElectionResultBC(int selectionId, List<RoomVoteInfo> list, int countDownTime) {
            Logger.log(Log.DEBUG, TAG + "，竞选结果广播，winnerId：" + selectionId + "，投票信息：" + list.toString());
            // Always ends speaking and shows the vote log and result dialog. A non-zero winner
            // gets the police flag and a log line. 0 means no winner, and the vote split is marked
            // through dealElectionVote.
            stopSpeak();
            mPlayerAllView.setGameState(1);
            mPlayerAllView.cleanVote();
            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerAllView.cleanPKFlag();
            // 添加投票log
            mGameInfoView.addVoteLog(list, mPlayerAllView.getSeatInfo(), true);
            mGameInfoView.updateGameState(13);
            mGameInfoView.startCountTime(countDownTime);
            if (selectionId != 0) {
                mGameAudioManager.playPoliceSelected(mPlayerAllView.getMemberPosition(selectionId));
                mPlayerAllView.cleanSelectionFlag();
                mPlayerAllView.showPoliceFlag(selectionId);
                mGameInfoView.addPoliceLog(selectionId, mPlayerAllView.getMemberPosition(selectionId));
            } else {
                mPlayerAllView.dealElectionVote(list);
            }
            // 竞选结果
            RoomVoteDialog voteDialog = new RoomVoteDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoomVoteDialog.KEY_ROOM_ID, mRoomInfo.getRoomId());
            bundle.putSerializable(RoomVoteDialog.KEY_GAME_INFO, mGameInfo);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_SELECTED_ID, selectionId);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_TYPE, 0);
            bundle.putSerializable(RoomVoteDialog.KEY_VOTE_INFO, (ArrayList<RoomVoteInfo>) list);
            bundle.putSerializable(RoomVoteDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            bundle.putInt(RoomVoteDialog.KEY_COUNT_TIME, countDownTime);
            voteDialog.setArguments(bundle);
            openDialog(voteDialog);
        }

        @Override
        public void onEvenMotionBC(int opt, int killUserId, int drugUserId) {
            Logger.log(Log.DEBUG, TAG + "，游戏验、守、杀广播，opt：" + opt + "，被杀人id：" + killUserId + ",被毒人id：" + drugUserId);
            // The kill and drug ids are stored for every opt, including those other than 151 and
            // 152. The witch prompt and the day's death result read them later.
            mKillId = killUserId;
            mDrugId = drugUserId;
            switch (opt) {
                // 152 clears the wolf vote markers, mutes the mic and restores the speaker.
                case 152:
                    mPlayerAllView.cleanKillVote();
                    mNGVoiceManager.setMicVolume(0);
                    mNGVoiceManager.setSpeakerVolume(400);
                    break;
                case 151:
                    // 151 checks the self-destruct button under the same rules as onGetMemberList.
                    // Role 12's returns also skip enabling the night poison and setting state 1.
                    if (mRoomInfo.getMaxMember() >= 9 && mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getState() < 103) {
                        if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12) {
                            if (mPlayerAllView.getSelfMember().getRole() == 12) {
                                if (mPlayerAllView.getWildModelUserId() == 0) {
                                    return;
                                }
                                if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                    return;
                                }
                            }
                            mDestructionIv.setVisibility(View.VISIBLE);
                        }
                    }
                    mPlayerAllView.setNightDrug(true);

                    mPlayerAllView.setGameState(1);


                    break;
            }

        }

        @Override
        public void onSelectionPeopleBC(List<SelectionInfo> list) {
            Logger.log(Log.DEBUG, TAG + "，竞选警长人员广播：" + list.toString());
            // An empty list logs that nobody runs; a non-empty one logs the candidates. The quit
            // button appears when this user is among them.
            if (list.isEmpty()) {
                mGameInfoView.addNormalLog(getString(R.string.room_police_none));
            }
            mPlayerAllView.addSelectionFlag(list);
            if (list != null && list.size() > 0) {
                mGameInfoView.addNormalLog(GameUtils.getPoliceInfo(RoomActivity.this, list, mPlayerAllView.getSeatInfo()));
            }
            if (GameUtils.isParticipationSelect(list, mUserId)) {
                mBottomBarView.dealQuitView(true);
            }
        }

        @Override
        public void onExitElectionBC(int userId) {
            Logger.log(Log.DEBUG, TAG + "，退水广播，用户id：" + userId);
            // Marks the user as withdrawn and removes the quit button for the own user.
            mPlayerAllView.addExitElectionFlag(userId);
            if (userId == mUserId) {
                mBottomBarView.dealQuitView(false);
            }

        }

        @Override
        public void onElectionStateBC(GameInfo gameInfo) {
            Logger.log(Log.DEBUG, TAG + "，警长竞选阶段广播，gameInfo：" + gameInfo.toString());
            // Ignored after the game ended or before it started. Chief speaking turns announce the
            // speaker and start the turn. Last words in this phase start only for a non-zero user.
            if (isGameFinish || gameInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            switch (gameInfo.getCurrentState()) {
                case GameConstant.GAME_STATE_DUR_CHIEF_SAY_ONE:
                case GameConstant.GAME_STATE_DUR_CHIEF_SAY_TWO:
                    playAudioSpeak(gameInfo.getToUserId());
                    startSpeakAnim(gameInfo.getToUserId());
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
                case GameConstant.GAME_STATE_DUR_KILL_LAST_WORD:
                    mGameInfo = gameInfo;
                    if (gameInfo.getToUserId() != 0) {
                        mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                        startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    }
                    break;
            }
        }

        @Override
        public void onExileStateBC(GameInfo gameInfo) {
            Logger.log(Log.DEBUG, TAG + "，放逐阶段广播，gameInfo：" + gameInfo.toString());
            // Opt 271 is the speaking-order request this activity sends from message 7, and its
            // broadcast is skipped. mGameInfo is replaced only when the incoming progress is not
            // behind; for example, a local 3 and an incoming 2 keeps the local copy.
            if (gameInfo.getOpt() == 271) {
                return;
            }
            if (isGameFinish || gameInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            if (mGameInfo.getGamePro() <= gameInfo.getGamePro()) {
                mGameInfo = gameInfo;
            }
            switch (gameInfo.getCurrentState()) {
                case GameConstant.GAME_STATE_DUR_BADGE_SPEAK_ONE:
                case GameConstant.GAME_STATE_DUR_BADGE_SPEAK_TWO:
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    playAudioSpeak(gameInfo.getToUserId());
                    startSpeakAnim(gameInfo.getToUserId());
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_ONE:
                    break;
            }
        }

        @Override
        public void onExileResultBC(int exileId, List<RoomVoteInfo> list, int countDownTime) {
            Logger.log(Log.DEBUG, TAG + "，放逐结果广播，exileId：" + exileId + "，投票信息：" + list.toString());
            stopSpeak();
            mPlayerAllView.cleanPKFlag();
            // A non-zero exile gets the flag, the last-words sound and the self-destruct and
            // wild-model checks. 0 marks the vote split instead. Either way the vote log and
            // result dialog follow.
            if (exileId != 0) {
                // 被放逐的是榜样
                if (mPlayerAllView.getWildModelUserId() != 0 && exileId == mPlayerAllView.getWildModelUserId()) {
                    showWildModelDead();
                }
                if (exileId == mUserId) {
                    hideDestructionButton();
                }
                mPlayerAllView.showExileFlag(exileId);
                mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(exileId));
            } else {
                mPlayerAllView.dealElectionVote(list);
            }
            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);

            mPlayerAllView.setGameState(1);

            mPlayerAllView.cleanVote();
            // 添加投票log
            mGameInfoView.addVoteLog(list, mPlayerAllView.getSeatInfo(), false);
            mGameInfoView.updateGameState(23);
            mGameInfoView.startCountTime(countDownTime);
            // 放逐结果
            RoomVoteDialog voteDialog = new RoomVoteDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoomVoteDialog.KEY_ROOM_ID, mRoomInfo.getRoomId());
            bundle.putSerializable(RoomVoteDialog.KEY_GAME_INFO, mGameInfo);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_SELECTED_ID, exileId);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_TYPE, 1);
            bundle.putSerializable(RoomVoteDialog.KEY_VOTE_INFO, (ArrayList<RoomVoteInfo>) list);
            bundle.putSerializable(RoomVoteDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            bundle.putInt(RoomVoteDialog.KEY_COUNT_TIME, countDownTime);
            voteDialog.setArguments(bundle);
            openDialog(voteDialog);
            // Only a real exile is added to the action log.
            if (exileId != 0) {
                mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_EXILE, exileId, mPlayerAllView.getMemberPosition(exileId));
            }
        }

        /**
         * 游戏进行具体操作
         */
        @Override
        public void onGameOptionBC(final GameInfo gameInfo) {
            Logger.log(3, TAG + "\uff0c\u6e38\u620f\u64cd\u4f5c\u5e7f\u64ad\uff0cgameInfo\uff1a" + gameInfo.toString());
            // Ignored after game over or before the game starts. Otherwise the broadcast becomes
            // mGameInfo before the opt is handled, so later checks read the incoming state.
            if (isGameFinish || gameInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            switch (gameInfo.getOpt()) {// 行为
                case 103:// 狼投
                    // Wolf votes are shown only to roles 2, 11 and 12. Role 12 also needs a chosen
                    // model whose state is above 103 or who is not listed. Only the own vote is
                    // recorded as a kill vote, but every visible vote is drawn into the root
                    // container, which cleanWolfKillShow clears later.
                    if (mPlayerAllView.getSelfMember() == null || gameInfo.getToUserId() == 0) {
                        break;
                    }
                    // 狼人阵营角色需观察狼投内容
                    if (mPlayerAllView.getSelfMember().getRole() == 2
                            || mPlayerAllView.getSelfMember().getRole() == 11
                            || mPlayerAllView.getSelfMember().getRole() == 12) {
                        // 野孩子变狼前不能观察狼投信息
                        if (mPlayerAllView.getSelfMember().getRole() == 12) {
                            if (mPlayerAllView.getWildModelUserId() == 0) {
                                break;
                            }
                            if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null
                                    && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                    if (gameInfo.getFromUserId() == mUserId) {// 进行投刀操作的用户
                        mPlayerAllView.addKillVote(gameInfo.getFromUserId(), gameInfo.getToUserId());
                    }
                    GameUtils.showWolfKill(RoomActivity.this, mPlayerAllView.getPlayerView(gameInfo.getFromUserId()),
                            mRootContainerRl, mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()),
                            mRoomInfo.getMaxMember());
                    break;
                // Opt 100 is handled like 210 only when the state just stored is 0; otherwise it
                // is ignored.
                case 100:
                    if (mGameInfo.getCurrentState() != 0) {
                        break;
                    }
                    // fall through
                case 210:// 狼王技能
                    mGameAudioManager.playWolfKingKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showDeathFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() == mPlayerAllView.getWildModelUserId()) {// 野孩子榜样死亡
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {// 死亡的是自己 隐藏自爆按钮
                        hideDestructionButton();
                    }
                    // When the own role-11 member is the acting user, the skill is marked as spent
                    // and selection ends.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 11
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {// 狼王发动技能
                        mPlayerAllView.setKingKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.SINCE, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), 0);
                    mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_KING_KILL, gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));// 刀人日志

                    break;
                case 205:// 警长移交徽章
                    // A police own member sees the transfer in the action panel. Everyone hears
                    // it, sees the new flag and gets a log line, and a pending hunter shot
                    // follows.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getPolice() == 1) {// 如果是警长 进行移交徽章操作
                        mPlayerAllView.setMoveBadge(true);
                        mGameInfoView.showMoveAction(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                        mGameInfoView.finishAction();
                    }
                    mGameAudioManager.playPoliceReplace(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showPoliceFlag(gameInfo.getToUserId());
                    mGameInfoView.addMoveBadgeLog(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));// 移交徽章日志
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {// 猎人可开枪
                        hintHunterKill();
                    }
                    break;
                case 206:// 警长撕毁警徽
                    if (mPlayerAllView.getPoliceInfo() != null) {
                        mGameInfoView.addTearBadgeLog(mPlayerAllView.getPoliceInfo().getUserId(), mPlayerAllView.getPoliceInfo().getPosition());// 撕毁警徽日志
                    }
                    mGameAudioManager.playPoliceTear();
                    mPlayerAllView.cancelPoliceFlag(true);
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {// 猎人可开枪
                        hintHunterKill();
                    }
                    break;
                case 207:// 猎人开枪
                    mGameAudioManager.playHunterKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showHunterSkillFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() == mPlayerAllView.getWildModelUserId()) {// 野孩子榜样死亡
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {// 死亡的是自己 隐藏自爆按钮
                        hideDestructionButton();
                    }
                    // When the own role-5 member is the acting user, the shot is marked as spent
                    // and the action panel closes.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 5
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {// 猎人发动技能
                        mPlayerAllView.setHunterKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        mGameInfoView.finishAction();
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.HUNT, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), 0);
                    mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_HUNTER, gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));// 开枪日志
                    break;
                case 209:// 自爆
                    stopSpeak();
                    mGameAudioManager.playSelfKillHint();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();// 复原
                    hideDestructionButton();
                    // In room type 8, a role-11 self-destruct starts its take-away 5 s later: the
                    // destroyer chooses within pTime minus 5, and others watch the countdown. The
                    // dialog counts down at most 5 s. Example: pTime 30 gives a 5 s dialog and a
                    // 25 s take-away.
                    if (mRoomInfo.getRoomType() == 8 && mPlayerAllView.getMember(gameInfo.getFromUserId()) != null
                            && mPlayerAllView.getMember(gameInfo.getFromUserId()).getRole() == 11) {// 狼王自爆后延迟发动技能
                        AppHandlerProxy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mUserId == gameInfo.getFromUserId()) {
                                    hintWolfKingKill(gameInfo.getpTime() - 5);
                                } else {
                                    mGameInfoView.setWolfKingState(PlayerActionFlag.SINCE);
                                    mGameInfoView.startCountTime(gameInfo.getpTime() - 5);
                                    mGameInfoView.showNightAction(PlayerActionFlag.SINCE);
                                }
                            }
                        }, 5000);
                    }
                    RoomWolfDialog wolfDialog = new RoomWolfDialog();
                    Bundle args = new Bundle();
                    args.putInt(RoomWolfDialog.KEY_TIP_TYPE, 1);
                    if (gameInfo.getpTime() > 5) {
                        args.putInt(RoomWolfDialog.KEY_COUNT_TIME, 5);
                    } else {
                        args.putInt(RoomWolfDialog.KEY_COUNT_TIME, gameInfo.getpTime());
                    }
                    args.putInt(RoomWolfDialog.KEY_USER_ID, gameInfo.getFromUserId());
                    // Position 0 means no seat, so the position is left out.
                    if (mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()) != 0) { // 存在座位号才显示
                        args.putInt(RoomWolfDialog.KEY_SEAT_POSITION, mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));
                    }
                    wolfDialog.setArguments(args);
                    openDialog(wolfDialog);
                    mPlayerAllView.showSelfDestruction(gameInfo.getFromUserId());
                    mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_SELF_KILL, gameInfo.getFromUserId(), mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));// 自爆日志
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getFromUserId() == mPlayerAllView.getWildModelUserId()) {// 野孩子榜样死亡
                        showWildModelDead();
                    }
                    break;
                case 274:
                    // A role-6 target whose exState is not 106 reveals its card and gets a 20 s
                    // countdown. The target's speaking turn starts either way.
                    if (mPlayerAllView.getMember(gameInfo.getToUserId()) != null && mPlayerAllView.getMember(gameInfo.getToUserId()).getRole() == 6 && mPlayerAllView.getMember(gameInfo.getToUserId()).getExState() != 106) {// 如果被投者是白痴 且可以翻牌
                        mPlayerAllView.showRoleBoard(gameInfo.getToUserId());
                        mGameInfoView.setAction(PlayerActionFlag.IDIOT, 20);// 倒计时20秒
                        mPlayerAllView.updateIdiotExile(gameInfo.getToUserId());
                        mGameAudioManager.playIdiotExile();
                    }
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
            }
        }

        /**
         * 发表遗言
         */
        @Override
        public void onLastWordBC(GameInfo gameInfo) {
            Logger.log(3, TAG + "\uff0c\u7559\u9057\u8a00\u5e7f\u64ad\uff0cgameInfo" + gameInfo.toString());
            // Ignored after game over or before the start. Otherwise the last words of a non-zero
            // user are announced and started.
            if (isGameFinish || gameInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            if (gameInfo.getToUserId() != 0) {
                mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
            }
        }

        /**
         * 游戏结束
         */
        @Override
        public void onGameOverBC(GameResultInfo result) {
            Logger.log(3, TAG + "\uff0c\u6e38\u620f\u7ed3\u675f\uff0c\u7ed3\u679c\u4e3a\uff1a" + result.toString());
            // Ends the game locally. isGameFinish makes later phase broadcasts ignore themselves,
            // and message 118 is sent. Night ids and death info are reset and progress and state
            // set to 0. The winner log uses group 2, group 3, or any other value as the wolves'
            // win.
            if (mRoomInfo.getMaxMember() == 6 && mAdInfos != null && mAdInfos.size() > 0) {// 6人场显示广告
                mGameInfoView.showAd(true);
            }
            isGameFinish = true;
            {
                Message message = new Message();
                message.what = 118;
                MessageSender.sendMessage(message);
            }
            stopSpeak();
            mGameAudioManager.stopPlay();
            mGameAudioManager.playWinner(result.getWinGroup());
            mReplayIv.setVisibility(View.VISIBLE);
            if (mPlayerAllView.isHold(mUserId)) {
                GameFinishDialog gameFinishDialog = new GameFinishDialog();
                Bundle argument = new Bundle();
                argument.putSerializable(GameFinishDialog.KEY_GAME_RESULT, result);
                argument.putInt(GameFinishDialog.KEY_PLAYER_ROLE, mPlayerAllView.getSelfMember().getRole());
                argument.putSerializable(GameFinishDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
                gameFinishDialog.setArguments(argument);
                openDialog(gameFinishDialog);
            }

            mGameInfoView.addNormalLog(getString(result.getWinGroup() == 2 ? R.string.room_game_over_person_victory
                    : (result.getWinGroup() == 3 ? R.string.room_game_over_third_victory : R.string.room_game_over_wolf_victory)));

            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerAllView.cleanPKFlag();
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable.bg_room_daytime));// 标准背景图片
            mPlayerAllView.resetRoomState();
            mKillId = 0;
            mDrugId = 0;
            mDeathActionInfo = null;
            mGameInfo.setGamePro(0);
            mGameInfo.setCurrentState(0);
            mGameInfoView.finishAction();
            mGameInfoView.hideNightAction();
            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
            if (mPlayerAllView.isHold(mUserId)) {// 已经上座显示准备按钮
                mBottomBarView.resetView();// 重新显示准备按钮
                mDestructionIv.setVisibility(View.GONE);
            }

            mGameInfoView.addJudgeLog(getString(R.string.room_finish_ready));// 输出主持人信息
            final GameResultDialog dialog = new GameResultDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(GameResultDialog.KEY_GAME_RESULT, result);
            bundle.putSerializable(GameResultDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            dialog.setArguments(bundle);
            // Seated users see the result dialog 3 s later, after GameFinishDialog; other users
            // see it at once.
            if (mPlayerAllView.isHold(mUserId)) {// 上座后延迟显示弹窗
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDialog(dialog);
                    }
                }, 3000);
            } else {
                openDialog(dialog);
            }

            mRoomManager.getMemberListReq();// 重新同步用户列表
        }


        /**
         * 游戏时间广播
         */
        @Override
        public void onGameTimeBC(GameTimeInfo info) {
            Logger.log(3, TAG + "，游戏时间广播，gameTimeInfo：" + info.toString());
            // Progress below 1 ends speaking and is ignored. The new time info replaces
            // mGameTimeInfo, and its state and progress are copied into mGameInfo before any
            // branch runs.
            if (info.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameTimeInfo = info;
            mGameInfo.setCurrentState(info.getCurrentState());
            mGameInfo.setGamePro(info.getGamePro());
            // 开枪操作单独处理，不走状态分支
            if (info.getOpt() == 278) {
                // Role 5 is skipped because its own shooting prompt comes from onDeathAction.
                // Everyone else gets a passive HUNT countdown.
                if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 5) {
                    return;
                }
                mGameInfoView.setWolfKingState(PlayerActionFlag.HUNT);
                mGameInfoView.startCountTime(info.getTime());
                mGameInfoView.showNightAction(PlayerActionFlag.HUNT);
                return;
            }
            switch (info.getCurrentState()) {
                case GameConstant.GAME_STATE_EVEN_PROPHETCHECK:
                    // Opt 100 in the check phase does not start the night again.
                    if (mGameTimeInfo.getOpt() == 100) {
                        break;
                    }
                    enterNightStage(mGameInfo);
                    seerAction(mGameInfo);
                    break;
                // 守卫操作
                case GameConstant.GAME_STATE_EVEN_GUARDKEEP:
                    // Role 7 gets the GUARD action: view-only when its state is above 103,
                    // selectable with its sound otherwise. Others see the passive GUARD view.
                    mPlayerAllView.setGameState(3);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 7) {
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.GUARD, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                        } else {
                            mGameAudioManager.playSaviorNight();
                            mGameAudioManager.playNightBg(true);
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.GUARD);
                            mGameInfoView.setAction(PlayerActionFlag.GUARD, mGameTimeInfo.getTime());
                        }
                    } else {
                        mGameInfoView.showNightAction(PlayerActionFlag.GUARD);
                        mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                        mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    }
                    break;
                // 开启狼人刀人可操作
                case GameConstant.GAME_STATE_EVEN_WOLFKILL:
                    // On progress 1, a role-10 user who chose only the first lover has that
                    // partial choice removed when the wolf phase starts.
                    if (mGameInfo.getGamePro() == 1
                            && mPlayerAllView.getSelfMember() != null
                            && mPlayerAllView.getSelfMember().getRole() == 10
                            && mPlayerAllView.getSelfMember().getCubidcp1() != 0
                            && mPlayerAllView.getSelfMember().getCubidcp2() == 0) {
                        mPlayerAllView.removeCupidLoversInfo(mPlayerAllView.getSelfMember().getCubidcp1());
                    }
                    // Room type 3 enters the night here from progress 2 on, because onStartGameBC
                    // skips the night for that type.
                    if (mRoomInfo.getRoomType() == 3 && mGameInfo.getGamePro() > 1) {
                        enterNightStage(mGameInfo);
                    }

                    mPlayerAllView.setGameState(4);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);

                    if (mPlayerAllView.getSelfMember() != null
                            && (mPlayerAllView.getSelfMember().getRole() == 2
                            || mPlayerAllView.getSelfMember().getRole() == 11
                            || mPlayerAllView.getSelfMember().getRole() == 12)) {
                        // Role 12 acts as a non-wolf until its model is chosen and out with a
                        // state above 103. Until then incoming voice is muted and only the passive
                        // KILL view shows.
                        if (mPlayerAllView.getSelfMember().getRole() == 12) {
                            if (mPlayerAllView.getWildModelUserId() == 0) {
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                            if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null
                                    && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                        }
                        // wolfSpeak 1 opens wolf voice: the speaker here and, for a state of at
                        // most 103, the mic below.
                        if (mGameTimeInfo.getWolfSpeak() == 1) {
                            mNGVoiceManager.setSpeakerVolume(400);
                        }

                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            if (mRoomInfo.getRoomType() == 3) {
                                if (mGameInfo.getGamePro() < 2) {
                                    mGameAudioManager.playNightBg(true);
                                } else {
                                    // From progress 2 on, the night entry sound plays first, so
                                    // the wolf sounds wait 4 s.
                                    AppApplication.HANDLER.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGameAudioManager.playNightBg(true);
                                        }
                                    }, 4000L);
                                }
                            }
                            mGameInfoView.setAction(PlayerActionFlag.KILL, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                        } else {
                            if (mGameTimeInfo.getWolfSpeak() == 1) {
                                mNGVoiceManager.setMicVolume(400);
                            }
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.KILL);
                            mGameInfoView.setAction(PlayerActionFlag.KILL, mGameTimeInfo.getTime());
                            if (mRoomInfo.getRoomType() == 3) {
                                if (mGameInfo.getGamePro() < 2) {
                                    mGameAudioManager.playWolfNight();
                                    if (mRoomInfo.getMaxMember() >= 9) {
                                        mGameAudioManager.playNightBg(true);
                                    }
                                } else {
                                    AppApplication.HANDLER.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGameAudioManager.playWolfNight();
                                            if (mRoomInfo.getMaxMember() >= 9) {
                                                mGameAudioManager.playNightBg(true);
                                            }
                                        }
                                    }, 4000L);
                                }
                            } else {
                                mGameAudioManager.playWolfNight();
                                if (mRoomInfo.getMaxMember() >= 9) {
                                    mGameAudioManager.playNightBg(true);
                                }
                            }
                        }
                    } else {
                        mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                        mNGVoiceManager.setSpeakerVolume(0);
                        mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                        mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    }
                    break;
                // 女巫操作
                case GameConstant.GAME_STATE_EVEN_SITCHSAVE:
                    mPlayerAllView.setGameState(5);
                    // 清除狼人标记
                    cleanWolfKillShow();
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    // The witch prompt runs 500 ms later. Role 4 with a state of at most 103 may
                    // save unless nobody was killed, the save is used, or after the first night
                    // the victim is this user. Example: progress 2 with mKillId equal to mUserId
                    // shows no save option.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 4) {
                                if (mPlayerAllView.getSelfMember().getState() > 103) {
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                                } else {
                                    mGameAudioManager.playWitchNight();
                                    mPlayerAllView.setPlayerAction(PlayerActionFlag.DRUG);
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG, mGameTimeInfo.getTime());
                                    if (mKillId == 0 || mPlayerAllView.getSelfMember().getSave() == 1) {
                                        return;
                                    }
                                    if(mKillId == mUserId && mGameInfo.getGamePro() > 1){
                                        return;
                                    }
                                    mGameInfoView.showSaveAction(mKillId, mPlayerAllView.getMemberPosition(mKillId));
                                }
                            } else {
                                mGameInfoView.showNightAction(PlayerActionFlag.DRUG);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                            }
                        }
                    }, 500L);
                    break;
                // 选举开始
                case GameConstant.GAME_STATE_DUR_CHIEF_IN:
                    // Daytime starts with the election. Speaker on, mic muted, wolf markers
                    // cleared, and seated users get the election dialog.
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mGameAudioManager.playElectionStart();
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable
                            .bg_room_daytime));
                    // 清除狼人标记
                    cleanWolfKillShow();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mGameInfoView.addActionLog(PlayerActionFlag.SELECTION);
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.hideNightAction();
                    if (mPlayerAllView.isHold(mUserId)) {
                        showRoomSelectionDialog(mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                // Seated users can pick a candidate. Everyone sees the SELECTION countdown.
                case GameConstant.GAME_STATE_DUR_CHIEF_VOTE_ONE:
                case GameConstant.GAME_STATE_DUR_CHIEF_VOTE_TWO:
                    stopSpeak();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.updateVoteSuccess(false);
                    mGameAudioManager.playVoteStart();
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    if (mPlayerAllView.isHold(mUserId)) {
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.SELECTION);
                    }
                    mGameInfoView.setAction(PlayerActionFlag.SELECTION, mGameTimeInfo.getTime());
                    break;
                case GameConstant.GAME_STATE_DUR_CHIEF_VOTE_RESULT_ONE:
                case GameConstant.GAME_STATE_DUR_CHIEF_VOTE_RESULT_TWO:
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case GameConstant.GAME_STATE_DUR_DEATH_RESULT_SHOW:
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable
                            .bg_room_daytime));
                    // 清除狼人标记
                    cleanWolfKillShow();
                    mBottomBarView.dealQuitView(false);
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();
                    mGameInfoView.hideNightAction();
                    // The death result is shown 500 ms later and reads mGameInfo and mGameTimeInfo
                    // as they are at that moment.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //显示死亡结果
                            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                            hintDeathResult(mGameInfo, mGameTimeInfo.getTime());
                        }
                    }, 500L);
                    break;
                case GameConstant.GAME_STATE_DUR_CHIEF_SET:
                    stopSpeak();
                    mGameAudioManager.playSetOrder();
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember()
                            .getPolice() == 1) {
                        // Only the police member gets the speaking-order dialog (type 1).
                        showRoomPoliceDialog(1, mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_ONE:
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_TWO:
                    stopSpeak();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.updateVoteSuccess(false);
                    mGameAudioManager.playVoteStart();
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    if (mPlayerAllView.isHold(mUserId)) {
                        // Seated users with a state above 103 get a view-only EXILE action, and
                        // other seated users can vote. Users without a seat see the countdown.
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                        } else {
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.EXILE);
                            mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                        }
                    } else {
                        mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                    }
                    break;
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_RESULT_ONE:
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_RESULT_TWO:
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRobRoleBC(int robRoleTime, List<RobRoleInfo> robRoleInfos) {
            Logger.log(3, "抢身份广播，pt=" + robRoleTime + "，robRoleInfos=" + robRoleInfos.toString());
            mGameAudioManager.playRobRole();
            RobRoleNewDialog robRoleNewDialog = new RobRoleNewDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RobRoleNewDialog.KEY_ROB_TIME, robRoleTime);
            bundle.putSerializable(RobRoleNewDialog.KEY_ROB_ROLE_INFO, (ArrayList<RobRoleInfo>) robRoleInfos);
            bundle.putBoolean(RobRoleNewDialog.KEY_IS_SIDE_LOOK, mPlayerAllView.isHold(mUserId));
            robRoleNewDialog.setArguments(bundle);
            openDialog(robRoleNewDialog);
        }

        @Override
        public void onLengthenSpeakBC(int userId, int time) {
            if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == userId) {
                mPlayerAllView.lengthenSpeak(time);
                mGameInfoView.lengthenCountTime(time);
            }
        }

        @Override
        public void onDiceBC(int userId, int num1, int num2) {
            Logger.log(3, "掷骰子广播，oneNum=" + num1 + "，twoNum=" + num2);
            mGameInfoView.addDiceLog(mPlayerAllView.getMemberPosition(userId), num1, num2);
        }


        @Override
        public void onPacketBC(int uid, int count, int diamond, String packetId, String text) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + uid + ",\n红包个数：" + count + ",\n钻石数量：" + diamond + ",\n红包id：" + packetId + "，\n红包文案：" + text);
            mGameInfoView.addPacketLog(uid, count, diamond, packetId, text);
        }

        @Override
        public void onCupidLoversBC(int uid) {
            Logger.log(3, "丘比特局情侣玩家互认的广播，touid=" + uid);
            mPlayerAllView.showAdmitLovers(uid);
        }

        @Override
        public void onWildModelBC(int uid) {
            Logger.log(3, "野孩子选择榜样的广播，touid=" + uid);
            mPlayerAllView.setWildModelUserId(uid);
        }

        @Override
        public void onLoversDeadBC(int uid) {
            Logger.log(3, "丘比特局情侣玩家死亡的广播，touid=" + uid);
            mPlayerAllView.showDeathFlag(uid);
            mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_LOVERS_DEAD, uid, mPlayerAllView.getMemberPosition(uid));
        }

        /**
         * 接收到弹幕消息的回调接口
         */
        @Override
        public void onReceiveMsg(RoomMsgInfo msgInfo) {
            Logger.log(3, "接收到的弹幕为：" + msgInfo.toString());
            // Only this room's danmaku is shown. Seated senders are tagged with their seat
            // position and everyone else with 0.
            if (mRoomInfo.getRoomId() == msgInfo.getRoomId()) {
                if (mPlayerAllView.isHold(msgInfo.getFromUid())) {
                    mDanmuManger.addDanmaKu(mDanmuView, mPlayerAllView.getMemberPosition(msgInfo.getFromUid()) ,  msgInfo.getFromName(), msgInfo.getContent(), false, msgInfo.getItemId(), msgInfo.getColor());
                } else {
                    mDanmuManger.addDanmaKu(mDanmuView, 0, msgInfo.getFromName(), msgInfo.getContent(), false, msgInfo.getItemId(), msgInfo.getColor());
                }
            }
        }
}

    /**
     * Turns seat taps into RoomManager requests: a seat change, or a game opt with the target user
     * and the current progress and state. The codes are 103 wolf vote, 105 poison, 101 check, 102
     * guard, 204 election vote, 273 exile vote, 205 badge, 207 shot, 210 take-away, and 310, 311
     * and 312 for the three role selections.
     */
    private class InnerHolderEventListener implements PlayerAllView.HolderEventListener {

        @Override
        public void onSelfPlaceHolder(int position) {
            mRoomManager.changePosReq(position);
        }

        @Override
        public void onVoteKill(int uid) {
            mRoomManager.sendGameOptReq(103, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWitchDrug(int uid) {
            // After the first night, poisoning while the save is still unused also hides the save
            // option.
            mRoomManager.sendGameOptReq(105, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            //女巫毒人后，隐藏救人操作
            if (mGameInfo.getGamePro() > 1 && mPlayerAllView.getSelfMember().getSave() == 0) {
                mGameInfoView.hideSaveAction();
            }
        }

        @Override
        public void onSeerCheck(int uid) {
            mRoomManager.sendGameOptReq(101, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSaviorGuard(int uid) {
            mRoomManager.sendGameOptReq(102, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteElection(int uid) {
            mRoomManager.sendGameOptReq(204, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteExile(int uid) {
            mRoomManager.sendGameOptReq(273, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMoveBadge(int uid) {
            mRoomManager.sendGameOptReq(205, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onHunterKill(int uid) {
            mRoomManager.sendGameOptReq(207, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMixedSelect(int uid) {
            mRoomManager.sendGameOptReq(310, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWolfKingKill(int uid) {
            mRoomManager.sendGameOptReq(210, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWildSelect(int uid) {
            mRoomManager.sendGameOptReq(311, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onCupidSelect(int uid) {
            mRoomManager.sendGameOptReq(312, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }
    }

    /**
     * Countdown and log callbacks from GameInfoView.
     */
    private class InnerLogActionListener implements GameInfoView.LogActionListener {

        @Override
        public void onTimeFinish(int state) {
            Logger.log(3, "onTimeFinish（），计时结束，gameState = " + state);
            // 发言类状态计时结束后停止发言
            switch (state) {
                case 0:
                case 11:
                case 14:
                case 18:
                case 21:
                case 24:
                case 27:
                    stopSpeak();
                    break;
            }
        }

        @Override
        public void onTimeFinish(PlayerActionFlag flag) {
            // Timeouts close the selection. HUNT and SINCE mark the skill as spent, and MOVE marks
            // the badge handled and continues to the hunter prompt when a shot is pending. GUARD
            // applies the guard choice.
            switch (flag) {
                case HUNT:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    //猎人开枪
                    mPlayerAllView.setHunterKill(true);
                    break;
                case MOVE:
                    //转移警徽
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setMoveBadge(true);
                    mPlayerAllView.cleanVote();
                    if(mDeathActionInfo!= null && mDeathActionInfo.getShoot() == 1) {
                        //猎人状态
                        hintHunterKill();

                    }

                    break;
                case GUARD:
                    //护人
                    mPlayerAllView.dealKeepPlayer();
                    break;
                case SINCE:
                    //白狼王带走一个人
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setKingKill(true);
                    break;
            }

        }

        @Override
        public void onSave() {
            // The save targets the stored night kill id, and after the first night it also closes
            // the poison option. The save is marked used locally without waiting for a reply.
            mRoomManager.sendGameOptReq(104, mKillId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            if (mPlayerAllView.getSelfMember() != null) {
                //晚上救人回合结束，关闭毒人和阵营猜疑的弹框。避免阵营猜疑和毒人同时存在的现象
                if(mGameInfo.getGamePro() > 1) {
                    mPlayerAllView.setNightDrug(false);
                }
                mPlayerAllView.getSelfMember().setSave(1);
            }
        }

        /**
         * 领取红包列表的回调的回调
         *
         * @param roomLogInfo
         * @param position 红包在日志中的位置
         */
        @Override
        public void onRobPacket(RoomLogInfo roomLogInfo, int position) {
            // Packets already seen open their detail page. Otherwise a grab is requested and the
            // log position remembered for onRobPacket.
            if (roomLogInfo.isPacketLook()) {
                //打开红包详情界面
                Intent i = new Intent(RoomActivity.this, PacketDetailActivity.class);
                i.putExtra(PacketDetailActivity.KEY_RED_ID, roomLogInfo.getPacketId());
                startActivity(i);
            } else {
                //抢红包广播的的请求
                AppApplication.getInstance().getManager(RoomManager.class).robPacketReq(roomLogInfo.getPacketUserId(), roomLogInfo.getPacketId());
                mRedPacket.put(roomLogInfo.getPacketId(), position);
            }
        }
    }

    private class InnerBottomBarListener implements RoomBottomBar.OnBottomBarListener {
        @Override
        public void onClickQuit() {
            // Withdraws this user from the election with opt 203.
            mRoomManager.sendGameOptReq(203, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onClickRole() {
            RoleIntroDialog introDialog = new RoleIntroDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoleIntroDialog.KEY_GAME_MEMBER_NUM, mRoomInfo.getMaxMember());
            // Opens the role introduction for the own role, the seat count and the room type.
            bundle.putInt(RoleIntroDialog.KEY_ROLE_BOARD_TYPE, mPlayerAllView.getSelfMember().getRole());
            bundle.putInt(RoleIntroDialog.KEY_ROOM_TYPE, mRoomInfo.getRoomType());
            introDialog.setArguments(bundle);
            openDialog(introDialog);
        }

        @Override
        public void onClickReady() {
            if (null == mPlayerAllView.getSelfMember()) {
                return;
            }
             // State 101 is treated as ready, so the tap sends 0 to cancel; any other state sends
             // 1.
             if(mPlayerAllView.getSelfMember().getState() == 101) {
                mRoomManager.changeGamePrepareStateReq(0);
             }  else {
                 mRoomManager.changeGamePrepareStateReq(1);
             }
        }

        @Override
        public void onClickLeaveSeat() {
            if (mPlayerAllView.getSelfMember() != null) {
                // Seat 100 is the off-seat position that onChangePositionBC also uses. Leaving a
                // seat is allowed only before a game.
                if (mGameInfo.getGamePro() <= 0) {
                    mRoomManager.changePosReq(100);
                }
            }
        }

        @Override
        public void onClickForbidMic() {
            // Toggling insert-mic permission only exists in rooms under 9 seats. onSetInsertMic
            // flips the local value on success.
            if (mRoomInfo.getMaxMember() < 9) {
                mRoomManager.sendSetInsertMicReq(mInsertMicOpt == 1 ? 0 : 1);
            }
        }

        @Override
        public void onPressMic() {
            // Rooms under 9 seats use insert-mic. Before a game every press requests it; during a
            // game the speaker opens the mic locally, others request insert-mic, and with no
            // speaker a toast explains. Larger rooms only queue for the mic before a game, need a
            // seat and ignore the current speaker; presses during a game do nothing there.
            if (mRoomInfo.getMaxMember() < 9) {
                if (mGameInfo.getGamePro() == 0) {
                    //正常插麦
                    mRoomManager.sendInsertMicReq();
                } else {
                    if (mPlayerAllView.getTalkMember() == null) {
                        showToast(R.string.insert_mic_error_unable_speak);
                        return;
                    }
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        mPressMicIv.setVisibility(View.VISIBLE);
                        mNGVoiceManager.setMicVolume(400);
                        mBottomBarView.setMicPressEffect();
                    } else {
                        mRoomManager.sendInsertMicReq();
                    }
                }
            } else {
                if (mGameInfo.getGamePro() == 0) {
                    if(mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        //如果自己正在说话则按麦不做任何操作
                        return;
                    }
                    //抢麦的位置
                    if (mPlayerAllView.isHold(mUserId)) {
                        //已经入座，可以插麦 发送抢麦消息
                        mRoomManager.applyMicrophoneReq(mRoomInfo.getSpeakTime());
                    }
                }
            }
        }

        @Override
        public void onLoosenMic() {
            Logger.log(3, TAG + "->onLoosenMic()松麦，gamePro==" + mGameInfo.getGamePro());
            // Only rooms under 9 seats react. The mic is muted and the indicator hidden. Before a
            // game every user sends the finish request; during a game the speaker only mutes and
            // others send it.
            if (mRoomInfo.getMaxMember() < 9) {
                //禁麦
                mNGVoiceManager.setMicVolume(0);
                //去掉插麦标志
                mPressMicIv.setVisibility(View.GONE);
                // 不同的插麦结束逻辑
                if (mGameInfo.getGamePro() == 0) {
                    //每个人都可以发送结束插麦
                    mRoomManager.sendFinishInsertReq();
                } else {
                    if (mPlayerAllView.getTalkMember() == null)
                        //如果没人说话，就不往下执行
                        return;
                    Logger.log(3, TAG + "->onLoosenMic()松麦，正在说话玩家id==" + mPlayerAllView.getTalkMember().getUserId());
                    //麦上发言的人只禁麦，其他人发送结束插麦
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        mNGVoiceManager.setMicVolume(0);
                    } else {
                        mRoomManager.sendFinishInsertReq();
                    }

                }

            }
        }

        @Override
        public void onClickSkipMic() {

            // Repeated fast taps are ignored. The opt depends on the phase: the pregame state
            // finishes the turn, and 202 covers chief speech, 208 and 274 last words, 272 badge
            // speech. Other phases do nothing.
            if (isFastClick()) {
                return;
            }

            switch (mGameInfo.getCurrentState()) {
                case GameConstant.GAME_STATE_GAME_PRE:
                    mRoomManager.finishSpeakReq();
                    break;
                case GameConstant.GAME_STATE_DUR_CHIEF_SAY_ONE:
                case GameConstant.GAME_STATE_DUR_CHIEF_SAY_TWO:
                    mRoomManager.sendGameOptReq(202, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case GameConstant.GAME_STATE_DUR_KILL_LAST_WORD:
                    mRoomManager.sendGameOptReq(208, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    //玩家自己死亡。特殊身份
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        // If this user was the night victim, ending last words closes their
                        // pending action and restores the hunter shot. In this branch only, a
                        // police member's badge is also marked handled.
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
                            //恢复猎人状态
                            mPlayerAllView.setHunterKill(true);
                        }
                        //是警长恢复警徽状态
                        if(mPlayerAllView.getSelfMember().getPolice() == 1) {
                            mPlayerAllView.setMoveBadge(true);
                        }
                    }
                    break;
                case GameConstant.GAME_STATE_DUR_BADGE_SPEAK_ONE:
                case GameConstant.GAME_STATE_DUR_BADGE_SPEAK_TWO:
                    mRoomManager.sendGameOptReq(272, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case GameConstant.GAME_STATE_DUR_BAGEE_LAST_WORD:
                    mRoomManager.sendGameOptReq(274, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    //玩家自己死亡。特殊身份
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
                            //恢复猎人状态
                            mPlayerAllView.setHunterKill(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickSend() {
            // A member with a state of at most 103 cannot type during an odd progress and gets a
            // toast. Everyone else gets the keyboard.
            if(mPlayerAllView.getSelfMember()!= null && mPlayerAllView.getSelfMember().getState() <= 103 && mGameInfo.getGamePro()!= 0 && mGameInfo.getGamePro()%2 == 1) {
                showToast(R.string.room_night_no_message);
            }  else {
                KeyBoardUtils.showKeyBoard(RoomActivity.this, mContentEt);
            }

        }
    }
}
