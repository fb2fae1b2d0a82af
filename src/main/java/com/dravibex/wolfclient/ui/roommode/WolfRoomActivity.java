/*
 * Runs the in-room screen of one wolf game. It takes the room RoomManager has cached, registers
 * InnerRoomStateListener there, joins voice through NGVoiceManager, and turns each server callback
 * into changes to the player grid, info panel, bottom bar, dialogs and game sounds. The inner
 * holder, bottom bar and log listeners send game options back, each stamped with the progress and
 * state held in mGameInfo. The night, day and vote handlers share mGameInfo, mGameTimeInfo,
 * mKillId, mDrugId and mDeathActionInfo. Leaving goes through exitRoomReq, whose reply either
 * finishes the screen or starts another room type.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.util.SparseArray;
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
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.ErrorConstant;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.GameConstant;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.emotion.BugleView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.GameOverView;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.user.MarqueeView;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import master.flame.danmaku.controller.IDanmakuView;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.friends.InviteFriendsDialog;
import com.dravibex.wolfclient.ui.home.GameListActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.view.room.RoomMsgDialog;
import android.annotation.TargetApi;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import com.dravibex.library.util.img.BitmapUtil;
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
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.JoinEmotionRoomListener;
import com.dravibex.wolfclient.util.AdUtils;
import com.dravibex.wolfclient.view.room.FigureSpeakDialog;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimerTask;
import org.jetbrains.annotations.NotNull;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.ui.emotion.EggSmashDialog;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.view.room.PlayerSelection;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import com.dravibex.wolfclient.view.room.SideLookPlayerDialog;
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
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.view.room.RoleIntroDialog;

/**
 * 狼人杀房间
 *
 * Room screen for the wolf game. It binds views by id, takes room state from RoomManager, and
 * keeps the voice, danmaku and chat listeners running while the user is in the room.
 *
 * Game room screen: it turns server game events (night actions, death results, speaking turns)
 * into view, dialog and audio changes. It also acts as the listener for RoomAlertDialog.
 *
 * Wolf room activity. Its inner room state listener reacts to game, microphone,
 * report, kick, gift, red packet, seat and speaking broadcasts.
 *
 * Room screen for one game. It keeps the latest game time broadcast and game info, and drives the
 * player grid, the info panel, the bottom bar, the audio and the voice volumes from server
 * broadcasts.
 *
 * 作用；游戏房间
 */
public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    /**
     * Besides prefixing every log line, TAG forms the start of both intent extra keys below.
     * Renaming the class therefore changes those keys, so callers must use the constants rather
     * than rebuilding the strings.
     */
    private static final String TAG = WolfRoomActivity.class.getSimpleName();
    /**
     * 点的用户id
     */
    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    public static final String KEY_IS_FROM_UNION = TAG + "key_is_from_union";

    //房间id 必填
    private int mRoomId;

    //房间id 仅作为跳转房间的值
    /**
     * 跳转房间Id和类型(1是狼人，2是语音)
     */
    private int mSkipRoomId;

    //点击的用户信息
    /**
     * 房间用户id
     */
    private int mRoomUserId;
    /**
     * 房间信息
     */
    /**
     * 游戏房间信息.
     */
    // 房间实体
    private GameRoomInfo mRoomInfo;

    //跳转的用户id
    private int mSkipUserId;

    //周信息
    // 游戏间距处理
    /**
     * 游戏计时信息.
     */
    private GameTimeInfo mGameTimeInfo;

    /**
     * 游戏信息
     */
    private GameInfo mGameInfo;
    /**
     * Null until the reply to requestRoomUserDetail reaches fillData. skipShareDialog and the tool
     * box password flag check it for null first. joinEmotionRoom, tool 18 and reqChangePassword
     * read its room info directly, so those paths need that reply to have arrived.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    //用户信息
    // 自己的用户ID
    /**
     * 用户id
     */
    private int mUserId;
    /**
     * Filled from the local card database by getSelfCard. The callback stores whatever it is
     * given, null included, so this can stay null after the lookup.
     */
    private UserDetailInfo.UserLevel mUserLevel;
    /**
     * Filled by getSelfCard only when the database returns a record. sendDanMu returns before
     * sending while this is null, and the typed text then stays in the input box.
     */
    private UserDetailInfo.UserBase mUserBase;
    // 夜死的情况
    // 死亡执行动作信息，开枪或是否传递警徽信息
    //临时信息
    //死亡信息 包括遗言和是否拉人结束
    private DeathActionInfo mDeathActionInfo;

    //加时时间
    /**
     * addTime 时间差描述
     */
    private String mAddTimeDiffDesc;

    //房间管理类
    /**
     * 房间模块.
     */
    @AppApplication.Manager
    RoomManager mRoomManager;
    /**
     * 好友模块.
     */
    @AppApplication.Manager
    FriendManager mFriendManager;
    /**
     * Root layout of the screen. Its child count right after injection is kept in mChildCount,
     * GameUtils.showWolfKill adds kill animations to it, and its view tree observer carries the
     * keyboard layout listener.
     */
    @FindViewById(R.id.activity_wolf_room_container_rl)
    RelativeLayout mRootContainerRl;//根容器

    @FindViewById(R.id.activity_wolf_room_mini_iv)
    ImageView mMiniIv;//最小化
    @FindViewById(R.id.activity_wolf_room_top_more_iv)
    ImageView mTopMoreIv;//更多分享按钮


    @FindViewById(R.id.activity_wolf_room_figure_view)
    RoomFigureView mFigureView;//人物头像view
    /**
     * Plays the gift effects that addSVGA queues in mSVGAUrls. The callback set in initSVGA moves
     * the queue forward each time an effect finishes.
     */
    @FindViewById(R.id.activity_wolf_room_svga_view)
    SVGAImageView mSvgaView;

    @FindViewById(R.id.activity_wolf_room_room_name_tv)
    TextView mRoomNameTv;//房间名
    /**
     * fillData writes the room number here and adds a lock drawable on the right side when the
     * room detail has a non-empty password.
     */
    @FindViewById(R.id.activity_wolf_room_room_id_tv)
    TextView mOwnerRoomIdTv;//房主房间ID
    @FindViewById(R.id.activity_wolf_room_type_iv)
    ImageView mTypeIv;//房间类型图片

    // 在线人数
    @FindViewById(R.id.activity_wolf_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_wolf_room_notice_iv)
    ImageView mNoticeIv;//公告栏

    /**
     * Hidden when a game starts and shown when it ends. Tapping it shows GameOverView and loads
     * the result for the game id RoomManager holds, once per game.
     */
    @FindViewById(R.id.activity_wolf_room_replay_iv)
    ImageView mReplayIv;//回放窗口

    //房间信息窗口
    /**
     * 收到好友消息时显示的提示图标
     */
    @FindViewById(R.id.activity_wolf_room_msg_iv)
    ImageView mRoomMsgIv;
    /**
     * Shown only while game progress is 0, as setBottomBar decides. Its click handler also refuses
     * spectators and running games before asking for dice.
     */
    @FindViewById(R.id.activity_wolf_room_dice_iv)
    ImageView mDiceIv;//骰子窗口
    /**
     * DanmuManger configures this view in initData and releases it in onPause when the screen is
     * finishing. It receives room messages from onReceiveMsg and the ad lines posted by
     * startAdTimer.
     */
    @FindViewById(R.id.activity_wolf_room_dan_mu_dkv)
    IDanmakuView mDanmuView;//弹幕view
    /**
     * Visible only while a world message of type 1 whose sender has a positive svip value is on
     * screen; any other world message hides it.
     */
    @FindViewById(R.id.activity_wolf_room_svip_msg_bg_iv)
    ImageView mSvipMsgBgIv;

    //旁观者头像
    // 旁观图标
    @FindViewById(R.id.activity_wolf_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;

    //旁观者人数
    // 房间旁观人数
    @FindViewById(R.id.activity_wolf_room_side_look_num_tv)
    TextView mSideLookNumTv;
    /**
     * Follows the dice icon: shown at game progress 0 and hidden during a game. Tapping it opens
     * LotteryActivity.
     */
    @FindViewById(R.id.activity_wolf_room_diamond_iv)
    ImageView mDiamondIv;//钻石图标

    /**
     * Made visible by mOnLoversListener, which then fades it from full opacity to transparent over
     * two seconds.
     */
    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;//情侣容器
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
	// 背景
	@FindViewById(R.id.activity_wolf_room_bg_iv)
	ImageView mBgIv;

    // 底部操作栏
    // 底部栏布局
    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;


    //房间上方广播窗口布局
    @FindViewById(R.id.activity_wolf_room_world_msg_ll)
    LinearLayout mWorldMsgLl;
    /**
     * Marquee for the head of mWorldMsgList. setWorldMsg sets its text, and the delayed step there
     * stops and hides it once the queue is empty.
     */
    @FindViewById(R.id.activity_wolf_room_world_msg_view)
    MarqueeView mWorldMsgView;//闪屏

    /**
     * Queue of world broadcasts shown one at a time in mWorldMsgView. worldMsgCount is kept next
     * to it.
     */
    //世界消息
    private List<ChatRoomInfo> mWorldMsgList = new ArrayList<>();


    //小喇叭
    /**
     * 记录界面的喇叭图标
     */
    @FindViewById(R.id.activity_wolf_room_world_msg_iv)
    ImageView mBugleIv;
    /**
     * For svip messages of type 1 this avatar replaces the bugle icon; for every other world
     * message it is hidden and the bugle shows.
     */
    @FindViewById(R.id.activity_wolf_room_world_msg_svip_avatar_iv)
    ImageView mWorldSvipAvatarIv;//头像框

    //左边礼物闪屏view
    @FindViewById(R.id.activity_wolf_room_gift_msg_view)
    BugleView mGiftMsgView;
    /**
     * Queue of gift broadcasts for mGiftMsgView. giftMsgCount is kept next to it.
     */
    //礼物消息
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();
    /**
     * requestSpeakCard writes the cost as an x followed by the amount and may add a diamond
     * drawable, but it keeps this view hidden.
     */
    @FindViewById(R.id.activity_wolf_room_send_diamond_tv)
    TextView mSendDiamondTv;//充值


    //底部消息发送按钮
    @FindViewById(R.id.activity_wolf_room_message_ll)
    LinearLayout mMessageLl;
    //消息
    @FindViewById(R.id.activity_wolf_room_message_et)
    EditText mContentEt;//输入内容

    // 按住说话标志
    @FindViewById(R.id.activity_wolf_room_press_mic_iv)
    ImageView mPressMicIv;
    // 喇叭动画
    ValueAnimator mBugleAnim;

    /**
     * startSpeak shows it only in rooms of 9 or more seats, for a user whose state is below 103,
     * while the game state is 21. stopSpeak hides it during a game. Tapping it asks for 30 more
     * seconds for the current speaker.
     */
    @FindViewById(R.id.activity_wolf_room_add_time_iv)
    ImageView mAddTimeIv;//加时
    /**
     * initView makes it visible in every case. Tapping it opens SendRedPacketActivity with request
     * origin 0.
     */
    @FindViewById(R.id.activity_wolf_room_packet_iv)
    ImageView mRedPacketTv;//至高密道

    /**
     * Self destruction button. Several handlers show it for roles 2, 11 and 12 under game rules,
     * and hideDestructionButton hides it for those roles. Tapping it opens alert type 4, whose
     * confirmation sends option 209.
     */
    @FindViewById(R.id.activity_wolf_room_self_destruction_iv)
    ImageView mDestructionIv;//自毁

    // 显示所有玩家view
    // 全部玩家布局
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;
    // 游戏信息布局
    // 游戏信息view
    //狼人杀游戏过程，包括房间web和阶段
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;
    //房间游戏结束结果页面
    @FindViewById(R.id.activity_wolf_room_game_over_view)
    GameOverView mGameOverView;
    // 送礼物动画布局
    //房间礼物view
    @FindViewById(R.id.activity_wolf_room_gift_view)
    GiftView mGiftView;
    /**
     * Child count of the root layout, compared with later layouts to tell when the soft keyboard
     * has opened.
     */
    //键盘弹出用到的字段
    // 杀人界面完成之后，需要移除布局中的表情控件
    private int mChildCount = 0;

    /**
     * 根据软键盘高度摆放输入栏，键盘收起时隐藏输入栏
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Created once and refilled on every layout pass, so the listener allocates nothing while
        // the keyboard moves.
        private Rect mVisibleRect = new Rect();

        @Override
        public void onGlobalLayout() {
            // Fills the rect with the part of the window not covered by the keyboard or system
            // bars.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleRect);
            int height = getWindow().getDecorView().getRootView().getHeight();
            // Everything below the visible frame's bottom edge counts as keyboard. Example: a 1920
            // pixel root whose visible frame ends at 1100 gives a keyboard height of 820.
            int keyboardHeight = height - mVisibleRect.bottom;
            // A gap up to the navigation bar height plus a quarter of the screen counts as a
            // closed keyboard. Example: height 1920 with a 120 pixel bar gives a limit of 600.
            // With the keyboard closed the gap is about 120 and the input bar hides; with it open
            // the gap of 820 shows the bar.
            if (keyboardHeight <= bottomStatusHeight + height / 4) {
                mMessageLl.setX(0.0F);
                // Parks the bar just above the navigation bar before hiding it, so it sits near
                // the bottom if something shows it before the next layout pass.
                mMessageLl.setY(height - mMessageLl.getHeight() - bottomStatusHeight);
                mMessageLl.setVisibility(View.GONE);
            } else {
                mMessageLl.setX(0.0F);
                mMessageLl.setVisibility(View.VISIBLE);
                // Places the bar's bottom edge on the keyboard's top edge. Example: 1920 minus 820
                // minus a 100 pixel bar puts its top at y 1000.
                mMessageLl.setY(height - keyboardHeight - mMessageLl.getHeight());
            }
        }
    };
    /**
     * Cache of user details by user id, created in initData. startSpeakAnim reads it before making
     * a request. Both detail requests add to it with append, which replaces an existing entry for
     * the same id, so a user who joins twice keeps only the latest detail.
     */
    private SparseArray<UserDetailInfo> mDetailInfoArray;

    /**
     * Height of the soft navigation bar, set by getSoftButtonsBarHeight in initData. It stays 0 on
     * devices whose real and usable heights match, and before initData sets it. The keyboard
     * layout listener reads it.
     */
    public int bottomStatusHeight = 0;

    // 插麦状态
    private int mInsertMicOpt = 1;
    /**
     * Created on the first loadSVGA call and reused for every later effect.
     */
    private SVGAParser mParser;

    // 游戏是否结束
    /**
     * 游戏是否已经结束
     */
    private boolean isGameFinish = false;

    /**
     * 是否重新加入.
     */
    /**
     * 是否重新加入房间
     */
    private boolean isReJoin = false;
    /**
     * 需要重新进入房间ID.
     */
    private int mReJoinRoomId = 0;

    // 是否被剔除
    // 是否被踢出房间
    /**
     * 是否踢下了麦
     */
    private boolean mIsKick = false;

    private List<String> msgInfos = new ArrayList<String>();
    private int count = 0;
    /**
     * Set by the text watcher's beforeTextChanged and read in afterTextChanged for the length
     * warning.
     */
    private CharSequence temp;

    //输入字数上限
    private final int charMaxNum = 19;
    /**
     * Busy flag for the world queue. 0 means nothing is showing, so the next arrival starts the
     * display. It grows with each arrival and goes back to 0 only when setWorldMsg finds the queue
     * empty.
     */
    private int worldMsgCount = 0;
    /**
     * Busy flag for the gift queue, used the same way as worldMsgCount, with the reset done by
     * setShowGift's delayed step.
     */
    private int giftMsgCount = 0;
    // svga url集合
    //SVGA动画地址列表
    private List<String> mSVGAUrls;

    /**
     * Maps a string key to an int count for red packets.
     */
    // 红包
    private HashMap<String, Integer> mRedPacket = new HashMap<String, Integer>();

    private boolean isFromUnion = false;
    // 死亡对象
    // 被杀的ID
    // 屠杀事件
    private int mKillId;
    // 中毒对象
    // 被毒的ID
    private int mDrugId;
    /**
     * Position in mAdInfos of the ad now shown. It wraps back to 0 after the last ad.
     */
    // 当前播放广告的下标
    private int mAdPlayIndex = 0;
    // 是否正在播放广告
    private boolean mIsPlaying = false;
    private ChatRoomInfo mChatRoomInfo;

    private List<ChatRoomInfo> mChatRoomInfos = new ArrayList<>();

    /**
     * 选择说指令费用
     */
    private int mSpeakDiamond = -1;

    /**
     * 选择说指令费用类型：1:钻石
     */
    private int mSpeakCoinType = 0;

    // 房间类型是否 已切换
    // 退出房间后是否切换房间类型
    private boolean isSwitchRoomType = false;


    /**
     * Room type of the world message now on screen, taken in setWorldMsg. mOnHintListener uses 2
     * to look up a room through the sender's user id and 1 to join the message's room by id; other
     * values only leave this room.
     */
    private int mSkipRoomType;
    /**
     * Room type parsed from the gift message's room_type field in setShowGift, or 0 when the field
     * is missing or not a number. The gift click handler offers no skip while this is 0.
     */
    private int mSkipBugleRoomType;

    /**
     * 喇叭跳转房间
     */
    private int mSkipBugleRoomId;

    // 要切换到的房间类型
    /**
     * 跳转到的房间类型
     */
    private int toRoomType = 6;

    /**
     * 表情包
     */
    NGVoiceManager mNGVoiceManager;

    /**
     * 聊天室消息：世界消息(1、4)排队显示，礼物消息(3)中类型1、2的排队显示
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        // World messages (types 1 and 4) and gift messages (type 3) each go to their own queue and
        // are shown one at a time. All other types are only logged.
        @Override
        public void onReceiveMsg(ChatRoomInfo info) {
            Logger.log(2, "接收到的回报" + info.toString());
            if (info.getMsgType() == 1 || info.getMsgType() == 4) {
                mWorldMsgList.add(info);
                // Display starts only when the queue was idle; otherwise the delayed step in
                // setWorldMsg reaches this entry later. Example: three messages arrive at once;
                // the first shows at once, the count reaches 3, and each later message shows 30
                // seconds after the one before it.
                if (worldMsgCount == 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                }
                worldMsgCount++;
            } else if (info.getMsgType() == 3) {
                try {
                    // getString throws when gift_type is missing or the content is not JSON. The
                    // catch below then drops the message after printing the stack trace, and
                    // nothing is queued.
                    String giftType = new JSONObject(info.getMsgContent()).getString("gift_type");
                    Logger.log(1, "礼物类型——>" + giftType);
                    // Only gift types 1 and 2 are queued. This is the same test setShowGift
                    // applies, so every queued gift is displayed and schedules its own removal.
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
                // The frame is made visible and then faded from alpha 1 to 0 over 2000 ms. It
                // stays VISIBLE afterwards but transparent, and the avatar and nickname are set
                // while the fade runs.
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

    /**
     * Any incoming friend message shows the message icon. Tapping the icon hides it again and
     * opens RoomMsgDialog.
     */
    private FriendEventImpl mOnFriendMsgListener = new FriendEventImpl() {
        @Override
        public void receiveMsg(FriendMsgInfo info) {
            mRoomMsgIv.setVisibility(View.VISIBLE);
        }
    };
	// 游戏声音
	// 游戏音效播放管理类
	// 游戏音频管理器
	// 游戏音频控制类
	private GameAudioManager mGameAudioManager;

    // 广告位信息
    private List<AdInfo> mAdInfos;//广告列表
    // 加入广告播放定时器
    private Timer mAdTimer;//广告轮播计时器

    // 情绪房推荐语定时器
    private Timer mRecommendTimer;//推存房间 计时器
    /**
     * Shared instance. initData configures it for mDanmuView, and onPause releases that view when
     * the screen is finishing.
     */
    private DanmuManger mDanmuManger;

    /**
     * Only the codes added in registerHandler reach this listener. onDestroy unregisters them and
     * clears the listener, so messages sent after that are not handled here.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Code 6 plays the election background in every case. Only when arg1 is 0 does it
                // also send option 201 for the current user, with the stored progress and state.
                case 6:
                    Logger.log(3, TAG + "消息，竞选警长");
                    mGameAudioManager.playElectionBG();
                    if (message.arg1 == 0) {
                        mRoomManager.sendGameOptReq(201, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    }
                    break;
                // Code 7 has PlayerAllView build the speaking order from arg1 and sends it as
                // option 271 with the stored progress and state.
                case 7:
                    Logger.log(3, TAG + "消息，警长设置发言顺序");
                    mRoomManager.sendSetSpeakOrderReq(271, mUserId, mGameInfo.getGamePro(),
                            mGameInfo.getCurrentState(), mPlayerAllView.createSpeakOrderInfo(message.arg1));
                    break;
                // Code 8 with arg1 1 marks the badge as handled and, when the stored death action
                // grants a shot, goes on to the hunter step. Any other arg1 also marks it handled
                // but sends option 206 instead and starts no shot here.
                case 8:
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
                // Code 9 starts the badge move: it clears votes, sets grid state 28 and opens the
                // MOVE action. The countdown comes from the death action's ttime, or 10 seconds
                // when no death action is stored.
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
                // Code 14 carries a room id in arg1. If it matches the current room, a toast shows
                // and the rejoin flag is cleared. Any other id keeps the id in mReJoinRoomId and
                // leaves with exitVoice(0).
                case 14:
                    // 旁观时被邀请进入其他房间
                    Logger.log(3, TAG + "旁观状态下，进入首页重新进入房间");
                    isReJoin = true;
                    mReJoinRoomId = message.arg1;
                    if (mRoomInfo != null && mReJoinRoomId == mRoomInfo.getRoomId()) {
                        showToast(R.string.room_in_invite_room);
                        isReJoin = false;
                    } else {
                        exitVoice(0);
                    }
                    break;
                // Code 129: arg1 1 asks for dice, 2 adds 30 seconds for the current speaker when
                // there is one, and 3 sends the typed text as danmu. The empty text check that the
                // send button makes is not done here.
                case 129:
                    if (message.arg1 == 1) {
                        mRoomManager.sendDiceReq();
                    } else if (message.arg1 == 2 && mPlayerAllView.getTalkMember() != null) {
                        mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(), 30);
                    } else if (message.arg1 == 3) {
                        sendDanMu();
                    }
                    break;
                // On SDK 16 and later, removing the listener first keeps a single registration
                // even if it was never removed. Opening RoomMsgDialog removes the listener, and
                // this message puts it back.
                case 132:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                    }
                    mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    break;
                // Code 143 moves to the room in arg1. A stored game level above 1 allows it;
                // otherwise the room's required level in arg2 must be below 9. Example: level 1
                // with required 12 shows the limit toast with both numbers, and level 1 with
                // required 5 leaves through exitRoom.
                case 143:
                    // 点击世界消息跳转房间，arg1为房间Id，arg2为房间要求的等级
                    mRoomManager.setClickWorldMsg(false);
                    if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                        exitRoom(message.arg1);
                    } else if (message.arg2 < 9) {
                        exitRoom(message.arg1);
                    } else {
                        showToast(getString(R.string.room_join_game_level_limit,
                                AppPreference.getIntValue("key_user_game_level", 0), message.arg2));
                    }
                    break;
                // Code 201 leaves through exitRoom with the current room id, so a user seated in a
                // running game stays in the room.
                case 201:
                    exitRoom(mRoomInfo.getRoomId());
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * System audio service, set in initData and read in onResume to switch on the loudspeaker when
     * no wired headset is plugged in.
     */
    private AudioManager mAudioManager;

    /**
     * Handles the confirmation of the dialog opened by skipHint. The tag tells whether the target
     * came from a world message or from a gift message, and so which skip fields are read.
     */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int type, String tag) {
            switch (tag) {
                case "emotion_hint_skip_room":
                    // Bound before leaving, so that RoomSkipManager holds this activity while it
                    // opens the target room.
                    RoomSkipManager.getInstance().bindActivity(WolfRoomActivity.this);
                    exitRoom(mRoomInfo.getRoomId());
                    // Type 2 looks up the room through the sender's user id and type 1 joins the
                    // room id. Any other type only leaves this room.
                    if (mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipUserId);
                    } else if (mSkipRoomType == 1) {
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    }
                    break;
                case "emotion_hint_bugle_skip_room":
                    RoomSkipManager.getInstance().bindActivity(WolfRoomActivity.this);
                    exitRoom(mRoomInfo.getRoomId());
                    if (mSkipBugleRoomType == 2) {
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
    /**
     * Created in initData with a switching message. It is shown when a room type switch is
     * requested and when joinEmotionRoom starts, and dismissed on either join result.
     */
    private ProgressDialog mEmotionProgressDialog;
    // 退出房间dialog
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(3, TAG + "onCreate()");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The voice manager gets this screen's listener before the layout is set, so join and quit
        // results from the delayed join in initData reach InnerGVoiceEventListener.
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());
        setContentView(R.layout.activity_wolf_room);
        // Views must be bound here, before initData hands mDanmuView, the input box and the custom
        // views to managers and listeners.
        ViewInjecter.inject(this);
        initData();
        registerHandler();
        initView();
        // Runs last, after initData has registered InnerRoomStateListener, so the reply to the
        // first room request is handled.
        dealRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Waits 2 seconds after each resume, then turns on the loudspeaker unless a wired headset
        // is plugged in or the loudspeaker is already on.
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
        // Room, friend and chat listeners are dropped only when the screen is finishing. An
        // ordinary pause, such as another activity opening on top, keeps handling broadcasts.
        if (isFinishing()) {
            Logger.log(1, TAG + "->onPause()->isFinishing()");
            mRoomManager.cancelRoomStateListener();
            mGameAudioManager.stopPlay();
            mGameAudioManager.setJoinRoom(false);
            mFriendManager.cancelFriendEventListener(mOnFriendMsgListener);
            if (mReceiveListener != null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
            mDanmuManger.release(mDanmuView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(1, TAG + "->onDestroy()");
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // stopSpeak mutes the microphone and resets the views before their listeners are detached
        // below.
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
        // Unregistering the codes and clearing the listener keeps late messages from reaching a
        // screen that is going away.
        mHandler.unregistMessages();
        mHandler.setHandlerMessageListener(null);

        // Both timers run on their own threads and are cancelled here so their tasks stop with the
        // screen.
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }

        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }

        if (isReJoin) {
            int mReJoinRoomId = this.mReJoinRoomId;
        }
    }

    @Override
    public void onBackPressed() {
        // Seated users get a confirm dialog: type 0 before a game, type 1 when their state is
        // below 104, and type 2 otherwise. A seated user without a member record during a game
        // gets nothing. Spectators leave directly through exitVoice(0).
        if (mPlayerAllView.isHold(mUserId)) {
            RoomAlertDialog dialog = new RoomAlertDialog();
            Bundle data = new Bundle();
            if (mGameInfo.getGamePro() == 0) {
                data.putInt(RoomAlertDialog.ALERT_TYPE, 0);
            } else {
                if (mPlayerAllView.getSelfMember() == null) {
                    return;
                }

                int status = mPlayerAllView.getSelfMember().getState();
                if (status < 104) {
                    data.putInt(RoomAlertDialog.ALERT_TYPE, 1);
                } else {
                    data.putInt(RoomAlertDialog.ALERT_TYPE, 2);
                }
            }
            dialog.setArguments(data);
            openDialog(dialog);
        } else {
            exitVoice(0);
        }
    }

    @OnClick({2131297530, 2131297532, 2131297551, 2131297549, 2131297550, 2131297516, 2131297541, 2131297537,
            2131297526, 2131297543, 2131297545, 2131297540, 2131297520, 2131297534, 2131297519, 2131297531, 2131297512,
            2131297555, 2131297529, 2131297553, 2131297524})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_wolf_room_close_iv:
                onBackPressed();
                break;
            case R.id.activity_wolf_room_mini_iv:
                onBackPressed();
                break;
            case R.id.activity_wolf_room_invite_iv:
                // The share link carries the current user's id and this room's id, with cid left
                // empty.
                String url = AppConfig.getHelpApiUrl()
                        + "share.php?uid=" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                        + "&rid=" + mRoomInfo.getRoomId() + "&cid=";
                String title = getString(R.string.room_share_area_title) + mRoomInfo.getRoomId();
                StringBuilder content = new StringBuilder();

                // 公开房间
                if ("".equals(mRoomInfo.getRoomPwd())) {
                    content.append(getString(R.string.room_share_no_pwd));
                } else {// 私密房间
                    content.append(getString(R.string.room_share_have_pwd, mRoomInfo.getRoomPwd()));
                }

                // Only member counts 4, 6, 9 and 12 add a role description to the share text; any
                // other count shares only the password sentence.
                if (mRoomInfo.getMaxMember() == 9) {// 9个人
                    content.append(getString(R.string.room_share_role9, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 12) {// 12个人
                    content.append(getString(R.string.room_share_role12, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 4) {// 4个人
                    content.append(getString(R.string.room_share_role4, mRoomInfo.getMaxMember()));
                } else if (mRoomInfo.getMaxMember() == 6) {// 6个人
                    content.append(getString(R.string.room_share_role6, mRoomInfo.getMaxMember()));
                }

                InviteFriendsDialog dialog = new InviteFriendsDialog();
                Bundle shareArgs = new Bundle();
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_SHARE_URL, url);
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_SHARE_TITLE, title);
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_SHARE_CONTENT, content.toString());
                shareArgs.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_ID, mRoomInfo.getRoomId());
                shareArgs.putString(InviteFriendsDialog.KEY_INVITE_ROOM_NAME, mRoomInfo.getRoomName());
                shareArgs.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_NUM, mRoomInfo.getMaxMember());//设置房间人数
                shareArgs.putBoolean(InviteFriendsDialog.KEY_INVITE_SHOW_SHARE, true);
                dialog.setArguments(shareArgs);
                openDialog(dialog);
                break;
            // The keyboard layout listener is removed before the dialog opens, and message 132
            // adds it back later.
            case R.id.activity_wolf_room_msg_iv:
                // 打开消息框前移除布局监听
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }

                mRoomMsgIv.setVisibility(View.GONE);
                openDialog(new RoomMsgDialog());
                break;
            case R.id.activity_wolf_room_rule_iv:

                //部分房间类型单独处理规则
                String rule = null;
                // Room types 8, 10, 11 and 12 have their own rule pages. Every other type opens
                // the general tutorial, with member count and room type as query values.
                if (mRoomInfo.getRoomType() == 8) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_blw.html";
                } else if (mRoomInfo.getRoomType() == 10) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_hxe.html";
                } else if (mRoomInfo.getRoomType() == 11) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_yhz.html";
                } else if (mRoomInfo.getRoomType() == 12) {
                    rule = AppConfig.getHelpApiUrl() + "tutorial/role_qbt.html";
                } else {
                    rule = AppConfig.getHelpApiUrl() + "tutorial.html?type=room&max_member=" + mRoomInfo.getMaxMember() + "&room_type=" + mRoomInfo.getRoomType();
                }
                Logger.log(3, TAG + "规则信息：" + rule);
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, rule);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 2);
                startActivity(intent);
                break;
            case R.id.activity_wolf_room_tool_iv:
                // 防止快速点击
                if (isFastClick()) {
                    return;
                }

                showToolBoxDialog();
                break;
            case R.id.activity_wolf_room_replay_iv:
                mGameOverView.setVisibility(View.VISIBLE);
                Logger.log(3, TAG + "复盘gameId:" + mRoomManager.getGameId());
                // The result is fetched only the first time per game. onStartGameBC resets the
                // flag through setSet(false).
                if (!mGameOverView.isSetData()) {
                    mGameOverView.showGameResult(mUserId, mRoomManager.getGameId());
                }
                break;
            case R.id.activity_wolf_room_mini_game_iv:
                // 游戏列表
                startActivity(GameListActivity.class);
                break;
            // Asks for the spectator list. The reply opens SideLookPlayerDialog in
            // onGetLookMemberList.
            case R.id.activity_wolf_room_side_look_player_fl:
                mRoomManager.getMemberListReq(1);
                break;
            case R.id.activity_wolf_room_dice_iv:
                if (!mPlayerAllView.isHold(mUserId)) {
                    showToast(R.string.room_error_dice_side_look);
                    return;
                }

                if (mGameInfo.getGamePro() > 0) {
                    showToast(R.string.room_error_dice_gaming);
                    return;
                }
                // Until the user turns the hint off, the hint dialog appears instead of the
                // request. The dice entry in the tool box follows the same rule.
                if (!AppPreference.getBooleanValue("key_dice_is_hint", false)) {// 提示框
                    SystemHintDialog diceDialog = new SystemHintDialog();
                    Bundle data = new Bundle();
                    data.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                    diceDialog.setArguments(data);
                    openDialog(diceDialog);
                } else {// 不再提示
                    mRoomManager.sendDiceReq();
                }
                break;
            // Plays the alert sound and asks for confirmation. onConfirm with type 4 then sends
            // option 209.
            case R.id.activity_wolf_room_self_destruction_iv: {
                mGameAudioManager.playSelfKillAlert();
                RoomAlertDialog alertDialog = new RoomAlertDialog();
                Bundle data = new Bundle();
                data.putInt(RoomAlertDialog.ALERT_TYPE, 4);
                alertDialog.setArguments(data);
                openDialog(alertDialog);
                break;
            }
            case R.id.activity_wolf_room_send_iv:

                // 发送弹幕
                if (!TextUtils.isEmpty(mContentEt.getText())) {
                    sendDanMu();
                } else {
                    showToast(R.string.room_damu_empty);
                }
                break;
            case R.id.activity_wolf_room_packet_iv:
                Intent intent1 = new Intent(this, SendRedPacketActivity.class);
                intent1.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 0);
                startActivity(intent1);
                break;
            case R.id.activity_wolf_room_diamond_iv:
                startActivity(LotteryActivity.class);
                break;
            // Needs someone speaking. With the hint turned off, 30 seconds are requested at once.
            // Otherwise the hint dialog gets a cost of 1 and mAddTimeDiffDesc, which is null until
            // requestAddTime succeeds.
            case R.id.activity_wolf_room_add_time_iv:

                if (mPlayerAllView.getTalkMember() == null) {
                    return;
                }

                if(AppPreference.getBooleanValue("key_add_time_is_hint", false)){
                    mRoomManager.sendLengthenSpeakReq(mPlayerAllView.getTalkMember().getUserId(),30);
                }else{
                    SystemHintDialog addTimeDialog = new SystemHintDialog();
                    Bundle addTimeArgs = new Bundle();
                    addTimeArgs.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT,"add_time");
                    addTimeArgs.putInt(SystemHintDialog.KEY_ADD_TIME_DIAMOND,1);
                    addTimeArgs.putString(SystemHintDialog.KEY_ADD_TIME_DIFFERENCE_DESC,mAddTimeDiffDesc);
                    addTimeDialog.setArguments(addTimeArgs);
                    openDialog(addTimeDialog);
                }

                break;
            case R.id.activity_wolf_room_notice_iv:
                if(isFastClick()){
                    return;
                }

                // 显示房间公告
                RoomNoticeDialog roomNoticeDialog=new RoomNoticeDialog();
                roomNoticeDialog .show(getSupportFragmentManager(),"");

                break;
            case R.id.activity_wolf_room_top_more_iv:
                skipShareDialog();
                break;
            case R.id.activity_wolf_room_type_iv:
                // Only the room owner, found by comparing mRoomUserId with mUserId, may switch the
                // room type, and only while no game is running.
                if (mUserId == mRoomUserId) {
                    // 防止快速点击
                    if(isFastClick()){
                        return;
                    }

                    if(mGameInfo.getGamePro()==0){
                        showSwitchRoomTypeDialog();
                    }else{
                        showToast("游戏进行中，不能切换");
                    }
                }
                break;
            case R.id.activity_wolf_room_world_msg_ll:
                // A skip is offered only when the message shown names a room other than this one.
                if (mSkipRoomId != mRoomInfo.getRoomId()) {
                    skipHint("emotion_hint_skip_room");
                }
                break;
            case R.id.activity_wolf_room_gift_msg_view:
                Logger.log(3, TAG + "哈哈哈哈");
                // Gift messages offer a skip only for another room and for a room type other than
                // 0.
                if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                    skipHint("emotion_hint_bugle_skip_room");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the target room and sets isReJoin, then leaves unless the user is seated in a
     * running game. In that case the flag is cleared and nothing else happens. The leave request
     * passes 0, not the target room.
     */
    private void exitRoom(int reJoinRoomId) {
        isReJoin = true;
        mReJoinRoomId = reJoinRoomId;
        if (mPlayerAllView.isHold(mUserId)) {
            if (mGameInfo.getGamePro() == 0) {
                exitVoice(0);
            } else {
                isReJoin = false;
            }
        } else {
            exitVoice(0);
        }
    }

    /**
     * Sends the exit request with the given value and leaves the voice channel at once, without
     * waiting for the server's reply. Most callers pass 0; the room type switch passes 2.
     */
    private void exitVoice(int roomId) {
        mRoomManager.exitRoomReq(roomId);
        quitGCloud();

    }

    /**
     * Registers every code that the handler's switch handles. A code missing here never reaches
     * handleMessage.
     */
    private void registerHandler() {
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

        if (getIntent() != null) {
            Logger.log(1, TAG + "->intent is not null~");
            // Owner id of the room, or 0 when the extra is absent. showToolBoxDialog and the room
            // type click compare it with mUserId.
            mRoomUserId = getIntent().getIntExtra(KEY_ROOM_USER_ID, 0);
        }
        mEnableShowInvite = false;
        mIsRoom = true;

        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        // 获取缓存的房间对象
        mRoomInfo = mRoomManager.getGameRoomInfo();
        mRoomId = mRoomInfo.getRoomId();
        // 添加房间状态监听
        mRoomManager.setRoomStateListener(new InnerRoomStateListener());

        /* 好友消息监听 */
        if(mFriendManager!=null){
            mFriendManager.addFriendEventListener(mOnFriendMsgListener);
            mFriendManager.getMsgListFromDB();
        }

        AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(false);
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);

        // 显隐场内动画
        addAnim();

        mNGVoiceManager.setAgoraToken(mRoomId + "");
        // The voice join runs 1 second after the token is set, with the room id as the channel
        // name.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom(mRoomInfo.getRoomId() + "", true);
            }
        }, 1000);

        mGameAudioManager = GameAudioManager.getInstance();
        mGameAudioManager.setJoinRoom(true);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mDanmuManger = DanmuManger.getInstance();
        mDanmuManger.initDanmuConfig(this, mDanmuView);

        mPlayerAllView.setHolderEventListener(new InnerHolderEventListener());
        mGameInfoView.setLogActionListener(new InnerLogActionListener());
        mBottomBarView.setOnBottomBarListener(new InnerBottomBarListener());
        // Counted after injection and before any kill animation is added. cleanWolfKillShow trims
        // the layout back to this count.
        mChildCount = mRootContainerRl.getChildCount();
        mDetailInfoArray = new SparseArray<>();
        initGameInfo();
        getSelfCard();

        // 房间消息监听
        listenerSendMsg();
        // Computed after the keyboard listener is attached. A layout pass before this point uses 0
        // for the bar height.
        bottomStatusHeight = getSoftButtonsBarHeight();

        // Gives the night handlers a time value to read before the first time broadcast replaces
        // this object.
        mGameTimeInfo = new GameTimeInfo();
        requestAddTime();
        requestSpeakCard();
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher only warns once the text has more than 19 characters; it does not
                // cut the text.
                if (temp.length() > 19) {
                    showToast(R.string.room_send_message_length);
                }
            }
        });

        mEmotionProgressDialog = createProgressDialog("正在切换房间");
        requestRoomUserDetail();
        setRoomTypeSwitchListener();
    }

    /**
     * 请求加时的时间差描述信息.
     */
    private void requestAddTime(){
        // On success the goods description is stored for the add time hint dialog. A missing or
        // failed result leaves mAddTimeDiffDesc as it was.
        GoodsRequester requester=new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo data) {
                if(result==null||result.getResult()!=0){
                    return;
                }

                mAddTimeDiffDesc=data.getDesc();
            }
        });

        requester.id=10035;
        requester.doPost();
    }

    /**
     * 请求房间说指令费用
     */
    private void requestSpeakCard() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo data) {
                if (result == null || result.getResult() != 0) {
                    return;
                }

                // The cost and coin type are stored even when the cost is 0 or less, but the label
                // below is only updated for a positive cost.
                mSpeakDiamond = data.getValue();
                mSpeakCoinType = data.getCoinType();
                if(mSpeakDiamond <=0){
                    return;
                }
                // The label is filled in but stays hidden. Coin type 1 adds the diamond drawable
                // on its left.
                mSendDiamondTv.setVisibility(View.GONE);
                mSendDiamondTv.setText("x" + mSpeakDiamond);
                if (mSpeakCoinType == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_diamond_alone);
                    mSendDiamondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
        });

        requester.id = 10034;
        requester.doPost();
    }

	/**
	 * Each world message stays for 30 seconds before the next one replaces it.
	 */
	private static final int WORLD_MSG_SHOW_TIME = 30000; //世界消息滚动时间单位毫秒
	/**
	 * Each gift message stays for 8 seconds.
	 */
	private static final int GIFT_MSG_SHOW_TIME = 8000; //礼物消息展示时间

	private void setWorldMsg(ChatRoomInfo chatRoomInfo) { // 世界消息公告
		if (mWorldMsgView == null) {
			return;
		}
		// The skip target follows the message on screen, so a click acts on what the user sees.
		mSkipRoomType = chatRoomInfo.getRoomType();
		mSkipUserId = chatRoomInfo.getSendUid();
		mSkipRoomId = chatRoomInfo.getRoomId();

		// Svip styling needs both a positive svip value and message type 1. Type 4 system notices
		// get the bugle style with the notice prefix.
		if (chatRoomInfo.getsVip() > 0 && chatRoomInfo.getMsgType() == 1) {
			mBugleIv.setVisibility(View.GONE);
			mWorldSvipAvatarIv.setVisibility(View.VISIBLE);
			mSvipMsgBgIv.setVisibility(View.VISIBLE);

			PhotoGlideManager.glideLoader(getActivity(), chatRoomInfo.getAvatar(),
					R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
					mWorldSvipAvatarIv,0);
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
				mWorldMsgView.setText(getString(R.string.systems_notice)+chatRoomInfo.getMsgContent());
			} else {
				mWorldMsgView.setText(setWorldMsgString(chatRoomInfo));
			}
			mSvipMsgBgIv.setVisibility(View.GONE);
		}

		// Each shown message posts one removal of the queue head, so the message on screen is
		// index 0. Example: queue A, B. A shows at 0 s. At 30 s A is removed and B shows; at 60 s
		// B is removed, the count resets and the bar hides.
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
		}, WORLD_MSG_SHOW_TIME);
	}

	/**
	 * 世界消息重构
	 */
	private String setWorldMsgString(ChatRoomInfo chatRoomInfo) {
		String msg;
		// A remark wins over the nickname. The name is prefixed with sn when present, or else with
		// the room id text when the id is positive. Example: no remark or sn, room 123, nickname A
		// and content hi give the room id text followed by 123_A:hi.
		if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
			if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
				chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
			}

			if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
				msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
			} else if (chatRoomInfo.getRoomId() > 0) {
				msg = "房间ID" + chatRoomInfo.getRoomId() + "_"+ chatRoomInfo.getNickname() + ":"
						+ chatRoomInfo.getMsgContent();
			} else {
				msg = chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
			}
		} else {
			if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
				msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getRemark() + ":"+ chatRoomInfo.getMsgContent();
			} else if (chatRoomInfo.getRoomId() > 0) {
				msg = "房间ID"+chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
			} else {
				msg = chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
			}
		}
		return msg;
	}

	/**
	 * 世界消息重构
	 */
	private String setWorldSvipMsgString(ChatRoomInfo chatRoomInfo) {
		String msg;
		// An empty nickname is replaced with the default inside the message object itself, so
		// later reads see the default too. The result is nickname, a tab, then content.
		if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
			chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
		}

		msg = chatRoomInfo.getNickname() + "\t" + chatRoomInfo.getMsgContent();

		return msg;
	}

	private void setShowGift(ChatRoomInfo chatRoomInfo) {
		if (mGiftMsgView == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(chatRoomInfo.getMsgContent());
			// Each missing key becomes an empty string, so a gift message with only gift_type
			// still displays.
			String gift_type = jsonObject.has("gift_type") ? jsonObject.getString("gift_type") : "";
			String gift_num = jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "";
			String gift_id = jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "";
			String gift_name = jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "";
			String to_user_name = jsonObject.has("to_user_name") ? jsonObject.getString("to_user_name") : "";
			String user_name = jsonObject.has("user_name") ? jsonObject.getString("user_name") : "";
			String room_type = jsonObject.has("room_type") ? jsonObject.getString("room_type") : "";

			Logger.log(1, TAG + "这里——>" + gift_type + "\t" + gift_num + "\t" + gift_id
					+ "\t" + gift_name + "\t" + to_user_name + "\t" + user_name + "\t" + room_type);

			// onReceiveMsg queues only types 1 and 2, so queued messages pass this test and
			// schedule their removal below.
			if (gift_type.equals("1") || gift_type.equals("2")) {
				mGiftMsgView.setVisibility(View.VISIBLE);
				mGiftMsgView.addSvipWorldMsg(gift_type, gift_num, gift_id, gift_name, to_user_name,
						user_name, chatRoomInfo.getRoomId());
				mSkipBugleRoomId = chatRoomInfo.getRoomId();
				// A missing room_type ("") falls back to 0, so the delayed hide below is still
				// scheduled.
				try {
					mSkipBugleRoomType = Integer.valueOf(room_type);
				} catch (NumberFormatException e) {
					mSkipBugleRoomType = 0;
				}

				// Same chain as the world queue: after 8 seconds the head is removed and the next
				// gift shows, or the count resets and the view hides.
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
				}, GIFT_MSG_SHOW_TIME);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addAnim() {
		// Counts 0 to 7 over 4 seconds and back again, without end, so each step lasts about 570
		// ms. Even values show the lit bugle and odd values the plain one, which makes it blink.
		// onDestroy cancels it.
		mBugleAnim=ValueAnimator.ofInt(0, 7);
		mBugleAnim.setDuration(4000);
		mBugleAnim.setRepeatMode(ValueAnimator.REVERSE);
		mBugleAnim.setRepeatCount(ValueAnimator.INFINITE);
		mBugleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int time=(int) animation.getAnimatedValue();
				if((time)%2==0){
					mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle);
				}else{
					mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle_no);
				}
			}
		});
		mBugleAnim.start();
	}

	/**
	 * 初始化游戏信息
	 */
	private void initGameInfo() {
		// mGameInfo must exist before initView reads its progress and before any callback stores
		// state into it.
		mGameInfo = new GameInfo();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		if (AppConfig.CLIENT_VERSION <= AppApplication.getInstance().getMinProgarmValue()) {
			mRedPacketTv.setVisibility(View.VISIBLE);
		}
		mRedPacketTv.setVisibility(View.VISIBLE);

		// The grid needs the user id, room and seat count before the first member list arrives.
		mPlayerAllView.setUserId(mUserId);
		mPlayerAllView.setRoomInfo(mRoomInfo);
		mPlayerAllView.setMemberNum(mRoomInfo.getMaxMember());
		mPlayerAllView.setRoomTypeEx(2);

		mProgressDialog = createProgressDialog("正在退出房间");
		mGameInfoView.setRoomInfo(mRoomInfo);
		mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
		mBottomBarView.setNum(mRoomInfo.getMaxMember());
		mBottomBarView.setRoomId(mRoomInfo.getRoomId());
		mBottomBarView.setMicState(mGameInfo.getGamePro(), false);// 发言状态初始为false
		mBgIv.setImageBitmap(BitmapUtil.readBitmap(this, R.drawable.bg_room_daytime));
		// Posted so that the figure view is laid out first. showJoinFigure does nothing once a
		// game state other than 0 is stored.
		mFigureView.post(new Runnable() {
			@Override
			public void run() {
				showJoinFigure(mUserId);
			}
		});

		mWorldMsgView.setSepX(2);
		hideBottomUIMenu();

		//系统栏显示变化时重新隐藏虚拟按键
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				hideBottomUIMenu();
			}
		});
		initSVGA();
	}

	/**
	 * SDK 16 to 18 take the first branch, SDK 19 and later set immersive full screen flags, and
	 * older versions change nothing.
	 */
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > 15 && Build.VERSION.SDK_INT < 19) { // lower api
			getWindow().getDecorView().setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
			getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
		}
	}

	/**
	 * 请求房间或者玩家状态判断进行加入房间或者直接显示房间游戏内页面
	 */
	private void dealRoom() {
		Logger.log(3, TAG + "->dealRoom(),房间信息：" + mRoomInfo.toString());

		// A room with no game id only needs its members and the room info log. A room with a game
		// id asks for the full room state, so the screen can rejoin the running game.
		if (TextUtils.isEmpty((mRoomInfo.getGameId()))) {
			mRoomManager.getMemberListReq();
			mGameInfoView.addJudgeLog(GameUtils.getRoomInfo(this, mRoomInfo));
		} else {
			mRoomManager.getRoomState();
		}
	}

	/**
	 * 设置音量动画
	 */
	public void setVolume(int volume) {
		// Maps the level to five icons: 0, 1 to 60, 61 to 120, 121 to 180, and anything above 180
		// or below 0. Example: 75 shows the third icon and 200 shows the fifth.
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
	 * 设置底部按钮
	 */
	private void setBottomBar(GameInfo gameInfo) {
		Logger.log(3, TAG + ",setBottomBar(),gameInfo:" + gameInfo);
		// Recomputes spectator status from the seat grid before the bar changes its layout.
		mIsSideLook = !mPlayerAllView.isHold(mUserId);
		mBottomBarView.changeBottomBar(gameInfo.getGamePro(), mPlayerAllView.isHold(mUserId));
		mBottomBarView.setMicState(gameInfo.getGamePro(), false);// 發言狀態初始為false

		if (mPlayerAllView.getSelfMember() != null) {
			mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
		}

		// Dice and diamond buttons belong to the waiting phase only.
		if (gameInfo.getGamePro() == 0){// 游戏进度为0时显示骰子和钻石按钮
			mDiceIv.setVisibility(View.VISIBLE);
			mDiamondIv.setVisibility(View.VISIBLE);
		} else {
			mDiceIv.setVisibility(View.GONE);
			mDiamondIv.setVisibility(View.GONE);
		}
	}

	private void getSelfCard() {
		// Both lookups read the local database and fill mUserBase and mUserLevel when their
		// callbacks run.
		AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(mUserId, new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase resultBean) {
				if (resultBean == null) {
					return;
				}
				mUserBase = resultBean;
			}
		});
		AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
			@Override
			public void onGetLevel(UserDetailInfo.UserLevel resultBean) {
				mUserLevel = resultBean;
			}
		});
	}

	private void listenerSendMsg() {
		mContentEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter sends, so one press sends once. The key-up falls
				// through and returns false.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (!TextUtils.isEmpty(mContentEt.getText())) {
						sendDanMu();
					} else {
						showToast(R.string.room_damu_empty);
					}
					return true;
				}
				return false;
			}
		});

		// Removing before adding keeps a single registration; removeOnGlobalLayoutListener exists
		// from SDK 16.
		if (Build.VERSION.SDK_INT >= 16) {
			mRootContainerRl.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}
		mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	@TargetApi(17)
	private int getSoftButtonsBarHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		//这个方法获取可能不是真实屏幕的高度
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// getMetrics leaves out the navigation bar, while getRealMetrics below reports the full
		// panel. Example: real 2340 and usable 2208 give 132; equal heights give 0.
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

	/**
	 * 发起弹幕或者悄悄话
	 */
	private void sendDanMu() {
		// Without the user's base card there is no nickname to send with, so nothing is sent and
		// the text stays.
		if (mUserBase == null) {
			return;
		}
		mRoomManager.sendDanmuMsgReq(mUserBase.getNickname(), mContentEt.getText().toString());
		mContentEt.setText("");
		KeyBoardUtils.hideKeyBoard(this, mContentEt);
	}

	/**
	 * 身份牌页面
	 */
	private void showRoleBoardDialog(int type) {
		// The type passed to the dialog is the role id that onStartGameBC looked up for the user.
		RoleBoardDialog roleBoardDialog = new RoleBoardDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(RoleBoardDialog.KEY_ROLE_BOARD_TYPE, type);
		roleBoardDialog.setArguments(bundle);
		openDialog(roleBoardDialog);
	}

	/**
	 * 进入夜晚阶段
	 */
	private void enterNightStage(GameInfo gameInfo) {
		// 音量设置为0
		mNGVoiceManager.setMicVolume(0);
		// Both volumes are zeroed before the night sounds start, so nobody hears or is heard until
		// a role handler raises them again.
		mNGVoiceManager.setSpeakerVolume(0);
		mGameAudioManager.stopPlay();
		// 清空死亡人员信息
		mDeathActionInfo = null;
		playNightVoice();
		// 设置背景图
		mBgIv.setImageBitmap(BitmapUtil.readBitmap(this, R.drawable.bg_room_night));
		// 停止发言
		stopSpeak();
		hideDestructionButton();
		// 取消时间倒计时
		mGameInfoView.cancelCountTime();
		// 取消发言其他人状态
		mGameInfoView.finishAction();
		mGameInfoView.hideNightAction();
		mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
		// 清除投票标识/话筒标识/PK标识
		mPlayerAllView.cleanVote();
		mPlayerAllView.cleanSelectionFlag();
		mPlayerAllView.cleanPKFlag();
		// 死亡人员展示
		mPlayerAllView.showDeathFlag(mKillId);
		// 中毒人员展示
		mPlayerAllView.showDrugFlag(mDrugId);

		// 隐藏上下麦按
		mBottomBarView.dealQuitView(false);
		// 设置游戏状态
		mGameInfoView.updateGameProgress(gameInfo.getGamePro());
		// The kill and drug ids still hold the values from the last onEvenMotionBC.
		if (mKillId == mUserId || mDrugId == mUserId) {
			hideDestructionButton();
		}
	}

    public void seerAction(GameInfo gameInfo) {
        mPlayerAllView.cleanVote();
        // Night state 2 is stored in both the game info and the grid before any role branch reads
        // it.
        mGameInfo.setCurrentState(2);
        mPlayerAllView.setGameState(2);
        // 获取自己的信息
        if (mPlayerAllView.getSelfMember() != null) {
            // 是否预言家
            if (mPlayerAllView.getSelfMember().getRole() == 3) {
                mGameInfo.setCurrentState(2);
                // A seer whose state is above 103 only sees the action panel with their member
                // info and hears background music. A seer below 103 gets the check action and the
                // seer voice after 4 seconds.
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    // 观看游戏，并且播放游戏背景音乐
                    if(mGameInfo.getGamePro()>2){
                        AppApplication.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGameAudioManager.playNightBg(false);
                            }
                        }, 4000);
                    }else{
                        mGameAudioManager.playNightBg(false);
                    }
                    // On the first night the countdown is 5 seconds shorter. Example: a 30 second
                    // broadcast time gives 25 seconds on progress 1 and 30 on later nights.
                    mGameInfoView.setAction(PlayerActionFlag.CHECK,
                            (gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime()),
                            mPlayerAllView.getSelfMember());
                } else {

                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameAudioManager.playSeerNight(mRoomInfo.getMaxMember());
                            mGameAudioManager.playNightBg(true);
                        }
                    }, 4000);

                    mPlayerAllView.setPlayerAction(PlayerActionFlag.CHECK);
                    mGameInfoView.setAction(PlayerActionFlag.CHECK,
                            (gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime()));
                }
                return;
            } else {
                // 是否乱民
                if (mPlayerAllView.getSelfMember().getRole() == 9) {
                    // Roles 9, 12 and 10 make their special choice on the first night only; on
                    // later nights they see the plain check panel.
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
                    // 判断是否是野边人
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
                    // 判断是否是丘比特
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
            }
        } else {
            mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
        }
        mGameInfoView.updateGameState(2);

        // The seer branch returns earlier, so only other players reach this shared state update
        // and countdown.
        mGameInfoView.startCountTime((gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo
                .getTime()));// 开始倒计时

    }

    /**
     * 乱民选动作
     */
    public void mixedAction() {
        mGameInfo.setCurrentState(2);

        // Voice and music start 4 seconds later. The choice window itself is the broadcast time
        // minus 5 seconds.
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
     * 野边选动作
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
     * 丘比特选动作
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

    private void playNightVoice() {
        // 首先播放天黑请闭眼的音频
        if (mPlayerAllView.getSelfMember() == null) {
            // Spectators get only background music. From progress 2 on it follows the 4 second
            // night entry sound.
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

        // Seated players hear their role's night voice at once on the first night, and after the 4
        // second entry sound on later nights.
        if (mGameInfo.getGamePro() < 2) {
            playRoleVoice();
        } else {
            mGameAudioManager.playNightEnter();
            // 获取角色的判断
            AppApplication.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playRoleVoice();
                }
            }, 4000);
        }
    }

    private void playRoleVoice() {
        // Needs a seated member, which playNightVoice checks before calling. Role 2 gets
        // background music only outside room type 3, roles 4 and 7 get it with the false flag, and
        // roles not listed get no sound.
        switch (mPlayerAllView.getSelfMember().getRole()) {
            case 1:
                mGameAudioManager.playVillagerNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 5:
                mGameAudioManager.playHunterNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 2:
                // 狼人闭眼的时候
                if (mRoomInfo.getRoomType() != 3) {
                    mGameAudioManager.playNightBg(false);
                }

                break;
            case 4:
                mGameAudioManager.playNightBg(false);
                break;
            case 7:
                mGameAudioManager.playNightBg(false);
                break;
            case 9:
                mGameAudioManager.playMixedNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 10:
                mGameAudioManager.playCupidNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 11:
                mGameAudioManager.playWolfKingNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 12:
                // 野边人先
                mGameAudioManager.playWildNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 6:
                // 白痴的：天黑请闭眼
                mGameAudioManager.playIdiotNight();
                mGameAudioManager.playNightBg(true);
                break;
            default:
                break;
        }
    }

    /**
     * Election dialog without an action type; only the countdown is passed.
     */
    private void showRoomSelectionDialog(int countTime) {
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * Same dialog with an action type; the chief set state passes 1.
     */
    private void showRoomPoliceDialog(int actionType, int countTime) {
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_ACTION_TYPE, actionType);
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * The shot countdown is the stored death action's stime, or 30 seconds when none is stored.
     * setHunterKill(false) is set back to true by the HUNT timeout and by option 207 for the
     * shooter.
     */
    private void hintHunterKill() {
        mGameAudioManager.playHunterAction();
        mPlayerAllView.cleanVote();
        mPlayerAllView.setHunterKill(false);
        mPlayerAllView.setPlayerAction(PlayerActionFlag.HUNT);
        mPlayerAllView.setGameState(19);
        mGameInfoView.setAction(PlayerActionFlag.HUNT, (mDeathActionInfo == null ? 30 : mDeathActionInfo.getStime()));
    }

    /**
     * Plays the wolf king cue and opens the SINCE action for the given seconds.
     */
    private void hintWolfKingKill(int time) {
        mGameAudioManager.playWolfKillAction();
        mPlayerAllView.setPlayerAction(PlayerActionFlag.SINCE);
        mGameInfoView.setAction(PlayerActionFlag.SINCE, time);
    }

    /**
     * Opens the badge dialog with action type 2 and moves the grid to state 19, the same state
     * hintHunterKill uses.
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
     * Uses mKillId and mDrugId from the last motion broadcast. When both are 0 the safe night
     * sound plays; any death plays the death sound. The dialog receives seat info, both ids and
     * the countdown.
     */
    private void hintDeathResult(GameInfo gameInfo, int countTime) {
        Logger.log(3, TAG + "，显示死亡结果，mKillId=" + mKillId + ",mDrugId=" + mDrugId);


        stopSpeak();
        // 显示死亡的信息
        mPlayerAllView.showDeathFlag(mKillId);
        mPlayerAllView.showDrugFlag(mDrugId);
        mGameInfoView.updateGameState(gameInfo.getCurrentState());
        mGameInfoView.startCountTime(countTime);
        if (mPlayerAllView.getWildModelUserId() != 0
                && (mKillId == mPlayerAllView.getWildModelUserId() || mDrugId == mPlayerAllView.getWildModelUserId())) {
            showWildModelDead();
        }
        if (mKillId == mUserId || mDrugId == mUserId) {
            hideDestructionButton();
        }

        mPlayerAllView.cleanSelectionFlag();

        // 播放死亡音频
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
     * Id 0 means no speaker, and nothing plays. Otherwise the cue names the speaker's seat
     * position.
     */
    private void playAudioSpeak(int userId) {
        if (userId == 0) {
            return;
        }

        mGameAudioManager.playSpeaker(mPlayerAllView.getMemberPosition(userId));
    }

    /**
     * 榜样死亡时，按自己的身份更新自爆按钮的显示
     */
    private void showWildModelDead() {
        // 判断自己的身份
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 12) {
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    mDestructionIv.setVisibility(View.GONE);
                } else {
                    if (mPlayerAllView.getWildModelUserId() != 0) {
                        mDestructionIv.setVisibility(View.VISIBLE);
                    }
                }

                // 播放榜样死亡提示
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGameAudioManager.playWildExapmleDie();
                        mGameAudioManager.playNightBg(true);
                    }
                }, 4000);

            } else if (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11) {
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
     * When the screen is in the background it finishes instead of showing the dialog.
     */
    private void showKickDialog(int playerId, int alertType) {
        RoomAlertDialog dialog = new RoomAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomAlertDialog.ALERT_TYPE, alertType);
        bundle.putInt(RoomAlertDialog.KEY_KICK_PLAYER_ID, playerId);
        dialog.setArguments(bundle);
        if (isForeGround()) {
            openDialog(dialog);
        } else {
            finish();
        }
    }

    /**
     * 开始发言
     *
     * @param userId 发言人ID
     * @param time   发言时间
     */
    public void startSpeak(final int userId, final int time) {
        // A speaker id of 0 means nobody speaks and ends the turn.
        if (userId == 0) {
            stopSpeak();
            return;
        }

        // Rooms under 9 seats show the mic view for players below state 103, and for others only
        // on their own turn. Larger rooms show the add time button only to players below 103
        // during state 21.
        if (mPlayerAllView.getSelfMember() != null) {
            if (mRoomInfo.getMaxMember() < 9) {
                if (mPlayerAllView.getSelfMember().getState() < 103) {
                    // 是玩家
                    mBottomBarView.dealMicView(true);
                } else {
                    // 是观众（死亡）的发言情况处理
                    if (userId == mUserId) {
                        // 自己发言时显示麦
                        mBottomBarView.dealMicView(true);
                    } else {
                        mBottomBarView.dealMicView(false);
                    }
                }

            } else {
                // 9人及以上的房间：我的身份是否存活
                if (mPlayerAllView.getSelfMember().getState() < 103) {
                    // 表示游戏中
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

        mPlayerAllView.setTalkPlayer(userId, time);
        // During a game any earlier insert mic ends here: the icon hides and the mic is muted
        // before the self check below.
        if (mGameInfo.getGamePro() != 0) {
            showToast(R.string.insert_mic_finish_speak);
            mPressMicIv.setVisibility(View.GONE);
            mNGVoiceManager.setMicVolume(0);
        }

        // On their own turn in rooms above 6 seats the mic opens at 400 at once. Example: in a 9
        // seat game the mic first drops to 0 above and then opens here, while in a 6 seat room it
        // stays at 0 until the user presses the mic.
        if (userId == mUserId) {
            // 是自己
            mBottomBarView.dealSkipView(true);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), true);
            // 超过6人的房间，打开自己的麦克风音量
            if (mRoomInfo.getMaxMember() > 6) {
                mNGVoiceManager.setMicVolume(400);
            }
            mGameInfoView.updateGameState(mGameInfo.getCurrentState(), true);
        } else {
            mBottomBarView.dealSkipView(false);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

            // 把音量设置为0
            if (mRoomInfo.getMaxMember() > 6) {
                mNGVoiceManager.setMicVolume(0);
            }

            mGameInfoView.updateGameState(mGameInfo.getCurrentState());
        }

        // The panel countdown runs for the seconds given by the broadcast.
        mGameInfoView.startCountTime(time);
    }

    /**
     * 结束发言
     */
    public void stopSpeak() {
        // 把音量设置为0
        mNGVoiceManager.setMicVolume(0);
        mPlayerAllView.setTalkStop();
        mGameInfoView.cancelCountTime();
        mGameInfoView.resetRoomInfo();

        mBottomBarView.dealSkipView(false);
        mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

        // Small rooms hide the mic view during a game, while rooms of 9 or more hide the add time
        // button instead.
        if (mRoomInfo.getMaxMember() < 9) {
            if (mGameInfo.getGamePro() > 0) {
                mBottomBarView.dealMicView(false);
            }
        }else if(mRoomInfo.getMaxMember() >= 9) {
            if (mGameInfo.getGamePro() > 0) {
                mAddTimeIv.setVisibility(View.GONE);
            }
        }

        mBottomBarView.setMicState(mGameInfo.getGamePro(), false);
    }

    /**
     * Removes from the end every view added after mChildCount was taken, for roles 2, 11 and 12.
     * Example: 20 original children and 23 present removes the views at 22, 21 and 20.
     */
    private void cleanWolfKillShow() {
        // 表情控件移除清空
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11
                    || mPlayerAllView.getSelfMember().getRole() == 12) {
                while (mRootContainerRl.getChildCount() > mChildCount) {
                    mRootContainerRl.removeViewAt(mRootContainerRl.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * Hides the button only when the user's role is 2, 11 or 12.
     */
    private void hideDestructionButton() {

        // 隐藏自爆按钮
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11
                    || mPlayerAllView.getSelfMember().getRole() == 12) {
                mDestructionIv.setVisibility(View.GONE);
            }
        }
    }

    private void startSpeakAnim(final int userId) {
        // A cached detail shows the dialog at once with no request.
        if (mDetailInfoArray.indexOfKey(userId) >= 0) {
            showFigureSpeak(mPlayerAllView.getMemberPosition(userId), mDetailInfoArray.get(userId));
            return;
        }

        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo detailInfo) {
                if (baseResult == null || baseResult.getResult() != 0) {
                    return;
                }

                // A reply that arrives after the screen has closed is dropped.
                if (getActivity() == null || isFinishing()) {
                    return;
                }

                mDetailInfoArray.append(userId, detailInfo);
                showFigureSpeak(mPlayerAllView.getMemberPosition(userId), detailInfo);

                // 记录对应的信息
                if (userId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
                        .getUserId()) {
                    // For the user's own details, the union id and union role id are also stored
                    // in preferences.
                    AppPreference.setIntValue("key_self_union_id", detailInfo.getUserLevel().getUnionId());
                    AppPreference.setIntValue("key_self_union_role_id", detailInfo.getUserLevel().getRoleId());
                }

                // Level data is saved for every user whose base info is present.
                if (detailInfo != null && detailInfo.getUserBase() != null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(detailInfo.getUserBase().getUserId());
                    gradeInfo.setCharm_level(detailInfo.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(detailInfo.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(detailInfo.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(detailInfo.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(detailInfo.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(detailInfo.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }

    private void showJoinFigure(int userId) {
        // Join figures show only while the stored game state is 0.
        if (mGameInfo.getCurrentState() != 0) {
            return;
        }
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo info) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                mDetailInfoArray.append(userId, info);
                mFigureView.addFigure(info);
                // Cancelled and then set, so the view holds only this screen's lovers listener.
                mFigureView.cancelOnLoversListener();
                mFigureView.setOnLoversListener(mOnLoversListener);
                if (info == null || info.getUserBase() == null) {
                    return;
                }
                GradeInfo gradeInfo = new GradeInfo();
                gradeInfo.setUserId(info.getUserBase().getUserId());
                // 魅力等级
                gradeInfo.setCharm_level(info.getUserBase().getCharm_level());
                gradeInfo.setCharm_level_str(info.getUserBase().getCharm_level_str());
                gradeInfo.setCharm_level_ex(info.getUserBase().getCharm_level_ex());
                // 富豪等级
                gradeInfo.setWealth_level(info.getUserBase().getWealth_level());
                gradeInfo.setWealth_level_str(info.getUserBase().getWealth_level_str());
                gradeInfo.setWealth_level_ex(info.getUserBase().getWealth_level_ex());
                UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }


    private void showFigureSpeak(int figureId, UserDetailInfo info) {
        // No decoration means no dialog.
        if (info == null || info.getDecorate() == null) {
            return;
        }

        // A decoration value of 302001 also means no dialog.
        if (info.getDecorate().getDecIconic() == 302001) {
            return;
        }

        FigureSpeakDialog dialog = new FigureSpeakDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(FigureSpeakDialog.KEY_PLAYER_POSITION, figureId);
        // A nonzero own decoration wins. Otherwise a lovers decoration with a nonzero item id
        // supplies id, gender and, when present, the partner's avatar and nickname. With neither,
        // the dialog opens with only the position.
        if (info.getDecorate().getDecIconic() != 0) {
            bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, info.getDecorate().getDecIconic());
        } else if (info.getDecorate().getLoversIconic() != null && info.getDecorate().getLoversIconic().getItemId() != 0) {
            bundle.putInt(FigureSpeakDialog.KEY_PLAYER_FIGURE_ID, info.getDecorate().getLoversIconic()
                    .getItemId());
            bundle.putInt(FigureSpeakDialog.KEY_LOVERS_FIGURE_GENDER, info.getDecorate().getLoversIconic()
                    .getGender());
            if (info.getDecorate().getLoversIconic().getToUser() != null) {
                bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_AVATAR, info.getDecorate().getLoversIconic()
                        .getToUser().getAvatar());
                bundle.putString(FigureSpeakDialog.KEY_LOVERS_FIGURE_NICKNAME, info.getDecorate().getLoversIconic()
                        .getToUser().getNickName());
            }
        }
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * 播放弹幕広告
     */
    private void showDanmuAd() {
        // The ad list is built once per screen from the seat count and the user's vip level. The
        // index starts at the last ad, and AdUtils.getPlayAd picks the next ad from there.
        if (mAdInfos == null) {
            AppApplication.getInstance().getManager(CardManager.class)
                    .getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
                        @Override
                        public void onGetLevel(UserDetailInfo.UserLevel userLevel) {
                            if (userLevel == null) {
                                return;
                            }
                            mAdInfos = AdUtils.getAdInfo(mRoomInfo.getMaxMember(), userLevel.getVipLevel());
                            if (mAdInfos != null && mAdInfos.size() > 0) {
                                mAdPlayIndex = mAdInfos.size() - 1;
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
     * 开始弹幕广告定时器
     */
    private void startAdTimer() {
        // Returns when ads are already running, when the user is seated in a running game, or when
        // there are no ads.
        if (mIsPlaying) {
            return;
        }

        if (mPlayerAllView.isHold(mUserId) && mGameInfo.getGamePro() > 0) {
            return;
        }

        if (mAdInfos == null || mAdInfos.size() == 0) {
            return;
        }

        mAdTimer = new Timer();
        mIsPlaying = true;
        // The first ad comes after 500 ms, then one every interval of the first ad, in seconds.
        // Example: an interval of 60 gives 60000 ms. The task runs on the timer's thread.
        mAdTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdInfo info = AdUtils.getPlayAd(mAdInfos, mAdPlayIndex);
                // With no ad left the timer is cancelled, but mIsPlaying stays true, so later
                // calls return at the first check.
                if (info == null) {
                    mAdTimer.cancel();
                    return;
                }
                mAdPlayIndex = mAdInfos.indexOf(info);
                mAdInfos.get(mAdPlayIndex).addCurrentPlayNum();
                Log.d(TAG, "福利:" + info.getDesc() + "；播放次数：" + info.getCurrentPlayNum());
                mDanmuManger.addDanmaKu(mDanmuView, -1,
                        getString(R.string.room_ad), info.getDesc(),
                        true, info.getUrlType(), info.getTitle(), info.getUrl(), 0, null);
            }
        }, 500, mAdInfos.get(0).getIntervalTime() * 1000);
    }

    /**
     * 开始推荐语定时器
     */
    private void startRecommendTimer() {
        // Stays on unless the preference is set to false. A new timer replaces any pending one,
        // and the sound plays once after 5 seconds.
        if (!AppPreference.getBooleanValue("key_sound_ad", true)) {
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
        }, 5000);
    }

    /**
     * 跳转到xx房间
     *
     * @param content 提示内容
     */
    private void skipHint(String content) {
        // The hint listener is cleared and then set, so the dialog calls only this screen's
        // handler.
        EmotionHintDialog dialog = new EmotionHintDialog();
        dialog.cancelOnHintListener();
        dialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, content);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    @Override
    public void onConfirm(int type) {
        Logger.log(3, TAG + ",onConfirm,type=" + type);
        // Type 4 sends option 209. Types 0, 2, 3 and 6 leave voice and send exit 0, or only finish
        // when the user was already removed. Type 1 stores the leave time and then exits. Other
        // types do nothing.
        switch (type) {
            case 4:
                mRoomManager.sendGameOptReq(209, mUserId,
                        mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                break;
            case 0:
            case 2:
            case 3:
            case 6:
                // 结束游戏
                if (!mIsKick) {
                    quitGCloud();
                    mRoomManager.exitRoomReq(0);
                } else {
                    finish();
                }
                break;

            case 1:
                AppPreference.setLongValue("key_gaming_exit_room_time",
                        System.currentTimeMillis());
                exitVoice(0);
                break;
        }
    }

    @Override
    public void onCancel(int type) {
        Logger.log(3, TAG + ",onCancel,type=" + type);
    }

    /**
     * 退出游戏
     */
    private void quitGCloud() {
        // Leaves the voice channel; the quit reply reaches InnerGVoiceEventListener.onQuitRoom.
        mNGVoiceManager.exitRoom();
    }

    /**
     * 开始加载svga文件
     *
     * @param url svga 网络数据地址
     */
    private void loadSVGA(String url) {
        // The head of mSVGAUrls is the effect now loading or playing.
        if (mParser == null) {
            mParser = new SVGAParser(this);
        }
        try {
            // An error while parsing, like a malformed URL below, drops the URL at the head of
            // the queue and loads the next one, as a finished animation does.
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // A parsed effect starts at once. When it ends, the callback from initSVGA
                    // moves on to the next URL.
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
            // A malformed URL is logged and dropped from the queue, and the next one is loaded.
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
     * 加入svga网络地址
     *
     * @param url svga 网络数据地址
     */
    private void addSVGA(String url) {
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }

        // Loads only when the new URL is the only one in the queue; otherwise it waits behind the
        // effects ahead of it. Example: two gifts arrive; the first loads, and the second waits
        // until the first finishes and is removed.
        mSVGAUrls.add(url);

        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    /**
     * 初始化svga
     */
    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        // Effects fill the view and crop what does not fit.
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            // Removes the finished URL and loads the next one, so the queue head keeps matching
            // what plays.
            @Override
            public void onFinished() {
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    mSVGAUrls.remove(0);
                }
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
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


    /**
     * 选择的房间类型
     */
    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog dialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        // The dialog starts from type 6, this screen's type.
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, 6);
        dialog.setArguments(bundle);
        dialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int roomType) {
                Logger.log(1,  TAG + "->" + "showSwitchRoomTypeDialog()->room_type:" + roomType );
                // Choosing the current type only shows a toast. Another type shows progress and
                // asks the server to switch.
                if (roomType == 6){
                    showToast("房间类型未变更~");
                }else{
                    // 转换房间类型
                    mEmotionProgressDialog.show();
                    mRoomManager.switchRoomType(roomType, mRoomId);
                }

            }
        });
        openDialog(dialog);
    }

    /**
     * 注册房间类型切换监听
     */
    private void setRoomTypeSwitchListener (){
        AppApplication.getInstance().getManager(RoomManager.class).setOnSwitchRoomTypeListener(new RoomManager.OnSwitchRoomTypeListener() {
            @Override
            public void onSwitchRoomType(int result, int roomId, int roomType) {
                Logger.log(1,  TAG + "->" + "onSwitchRoomType()->" + "result:" + result + ",room_id:" + roomId + ",room_type:" + roomType );
                // On success the flag and target type make onExitRoom join an emotion room instead
                // of finishing. The exit request passes 2.
                if (result == 0){
                    isSwitchRoomType = true;
                    toRoomType = roomType;
                    exitVoice(2);
                }
            }
        });

    }

    /**
     * 请求加入情绪房
     *
     * @param toRoomType 房间类型
     */
    private void joinEmotionRoom(int toRoomType) {
        // Shows the progress dialog unless it is already showing.
        if (getActivity() != null && mEmotionProgressDialog != null && !mEmotionProgressDialog.isShowing()) {
            mEmotionProgressDialog.show();
        }

        AppApplication.getInstance().getManager(EmotionManager.class).setJoinRoomListener(new JoinEmotionRoomListener() {
            @Override
            public void onJoinSuccess(int userId, int roomUserId) {
                if (getActivity() != null && mEmotionProgressDialog != null && mEmotionProgressDialog.isShowing()) {
                    mEmotionProgressDialog.dismiss();
                }

                startRoomTYpe(userId, toRoomType);
            }

            @Override
            public void onJoinFail(int reason) {
                if (getActivity() != null && mEmotionProgressDialog != null && mEmotionProgressDialog.isShowing()) {
                    mEmotionProgressDialog.dismiss();
                }

                // Each known reason shows its own toast. Reasons not listed show nothing and only
                // dismiss the progress dialog.
                if (reason == -1) {
                    showToast("加入房间失败,code:" + reason);
                } else if (reason == ErrorConstant.DEF_SERVER_ROOM_NOT_EXIST) {
                    showToast("房间不存在,code:" + reason);
                } else if (reason == ErrorConstant.DEF_SERVER_ROOM_PWD_ERROR) {
                    showToast("加入房间失败,code:" + reason);
                } else if (reason == ErrorConstant.DEF_SERVER_ROOM_JION_FAILED) {
                    showToast("已被限制加入,code:" + reason);
                } else if (reason == 1) {
                    showToast("已被加入黑名单,code:" + reason);
                } else if (reason == 2) {
                    showToast("房主不在房间,code:" + reason);
                }
            }
        });
        Logger.log(3, TAG + "->joinRoom(),mRoomType:" + toRoomType);
        // Room name and password come from the detail reply, which must have arrived.
        AppApplication.getInstance().getManager(EmotionManager.class).joinEmotionRoom(
                mRoomId,
                mEmotionUserDetailInfoNet.getRoomInfo().getRoomName(),
                mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd(),
                toRoomType);
    }

    /**
     * 启动不同房间类型的activity
     *
     * @param room_user_id 加入成功时返回的id
     * @param room_type   房间类型
     */
    private void startRoomTYpe(int room_user_id, int room_type) {
        Logger.log(1, TAG + "->startRoomTYpe()->room_type:" + room_type + ",mRoomUserId:" + mRoomUserId + ",mRoomId:" + room_user_id);
        // Types 4 and 9 open the lover room, type 1 the PK room, and types 2, 3, 5, 7 and 8 the
        // common room; each then finishes this screen. Type 6 and unknown types only toast. The
        // new room receives mRoomUserId, and room_user_id is only logged.
        switch (room_type) {
            case 4:
            case 9:
                // 跳转  表白房/cp房的activity
                Intent intent1 = new Intent(getActivity(), LoverRoomActivity.class);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_ID, mRoomId);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_TYPE, room_type);
                intent1.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, 2);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                showToast(R.string.room_tip_fast_joining);
                finish();
                break;
            case 1:
                Intent intent = new Intent(getActivity(), PkRoomActivity.class);
                intent.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(PkRoomActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE, room_type);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE_EX, 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                finish();
                break;

            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                // 跳转  普通房的activity
                Intent intent3 = new Intent(getActivity(), CommonRoomActivity.class);
                intent3.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent3.putExtra(CommonRoomActivity.KEY_ROOM_ID, mRoomId);
                intent3.putExtra("_key_room_type", room_type);
                intent3.putExtra("_key_room_type_ex", 2);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                showToast(getResources().getString(R.string.room_tip_fast_joining));
                finish();
                break;
            case 6:
                showToast("不知道跳转到哪里去");
                break;
            default:
                showToast("未知类型房间~");
                break;
        }
    }

    /**
     * 请求房间用户信息（从情绪房）
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo info) {
                // A missing result is ignored, a result of -102 shows a retry toast, and other
                // failures show nothing.
                if (result == null) {
                    return;
                }

                if (getActivity() == null || isFinishing()){
                    return;
                }
                if (result.getResult() == 0){
                    if (info == null) {
                        return;
                    }

                    fillData(info);
                    // 保存数据
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(info);
                    // 保存佩饰
                    DecorateManager.getInstance().saveDecorateToDb(info.getDecorateInfo());
                }else if(result.getResult() == -102){
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.formUserId = mRoomUserId;
        requester.room_id = mRoomId;
        requester.doPost();
    }

    private void fillData(EmotionUserDetailInfo emotionUserDetailInfoNet) {
        mEmotionUserDetailInfoNet = emotionUserDetailInfoNet;
        if (mEmotionUserDetailInfoNet.getRoomInfo() != null) {
            Drawable ownerRoomIdDrawable = getResources().getDrawable(R.drawable.room_lock_ic);
            ownerRoomIdDrawable.setBounds(0, 0, ownerRoomIdDrawable.getMinimumWidth(), ownerRoomIdDrawable.getMinimumHeight());
            // A non-empty password adds the lock drawable; an empty one removes all drawables.
            if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, ownerRoomIdDrawable, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId()));

            mRoomNameTv.setText(mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            // Names longer than 7 characters get a fixed width of 80 dp.
            if (mEmotionUserDetailInfoNet.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80));
            }
            RoomUtils.setRoomModeFlag(mTypeIv, 6);
        }
    }

    /**
     * 分享弹窗
     */
    private void skipShareDialog() {
        //房间名称
        String roomName = mRoomInfo.getRoomName();
        // The name from the detail reply replaces the cached one when present.
        if (mEmotionUserDetailInfoNet != null && mEmotionUserDetailInfoNet.getRoomInfo() != null && mEmotionUserDetailInfoNet.getRoomInfo().getRoomName() != null)
            roomName = mEmotionUserDetailInfoNet.getRoomInfo().getRoomName();
        //分享链接
        String url = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid=" + mRoomUserId + "&rname=" + roomName + "&cid=";

        String title = getString(R.string.emotion_room_share_title, roomName);
        String content = getString(R.string.emotion_room_share_content);

        RoomShareDialog shareDialog = new RoomShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(RoomShareDialog.KEY_SHARE_URL, url);
        bundle.putString(RoomShareDialog.KEY_SHARE_TITLE, title);
        bundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, content + "");
        bundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        bundle.putInt(RoomShareDialog.KEY_ROOM_TYPE, 6);
        shareDialog.setArguments(bundle);
        openDialog(shareDialog);
        // The click listener is set after openDialog. Mini sends messages 155 and 156 and then
        // finishes.
        shareDialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                startActivity(RoomInviteFriendActivity.class);
            }

            @Override
            public void onClose() {
                onBackPressed();
            }

            @Override
            public void onMini() {
                MessageSender.sendEmptyMessage(155);
                MessageSender.sendEmptyMessage(156);
                finish();
            }
        });
    }

    /**
     * 工具箱弹窗
     */
    private void showToolBoxDialog() {
        RoomToolsDialog toolsDialog = new RoomToolsDialog();
        Bundle bundle = new Bundle();
        // Owner status compares mRoomUserId with mUserId, and the two seat flags are always false.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, mRoomUserId == mUserId);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, false);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, false);
        // Without room detail from fillData, the password flag is false.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, mEmotionUserDetailInfoNet != null && mEmotionUserDetailInfoNet.getRoomInfo() != null
                && !(mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()));
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        bundle.putInt(RoomToolsDialog.KEY_ROOM_TYPE, 6);
        toolsDialog.setArguments(bundle);
        toolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo toolInfo) {
                // Tool types: 10 dice, with the same checks as the dice icon; 18 password; 19
                // mute; 20 egg dialog; 14 gift record; 21 lottery. Any other type shows a toast.
                switch (toolInfo.getType()) {
                    case 10://骰子
                        //判断是否旁观用户骰子
                        if (!mPlayerAllView.isHold(mUserId)) {
                            showToast(R.string.room_error_dice_side_look);
                            return;
                        }
                        if (mGameInfo.getGamePro() > 0) {
                            showToast(R.string.room_error_dice_gaming);
                            return;
                        }

                        if (AppPreference.getBooleanValue("key_dice_is_hint", false)) {
                            mRoomManager.sendDiceReq();
                        } else {
                            SystemHintDialog hintDialog = new SystemHintDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "dice");
                            hintDialog.setArguments(bundle);
                            openDialog(hintDialog);
                        }

                        break;
                    case 18://修改密码
                        // A room with a password clears it by sending an empty one; a room without
                        // one opens the dialog to set one.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty())
                            reqChangePassword("");
                        else
                            showChangePasswordDialog();
                        break;
                    case 19://禁音
                        setMteAllRemoteAudio();
                        break;
                    case 20://砸蛋
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle smashDialogBundle = new Bundle();
                        smashDialogBundle.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(smashDialogBundle);
                        openDialog(eggSmashDialog);
                        break;
                    case 14://礼物记录
                        RoomGiftRecordDialog roomGiftRecordDialog = new RoomGiftRecordDialog();
                        Bundle roomBundle = new Bundle();
                        roomBundle.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        roomGiftRecordDialog.setArguments(roomBundle);
                        roomGiftRecordDialog.show(getSupportFragmentManager(), "");
                        break;
                    case 21://抽奖
                        startActivity(LotteryActivity.class);
                        break;
                    default:
                        showToast("功能未开发~");
                        break;

                }

            }
        });
        openDialog(toolsDialog);
    }

    /**
     * 切换全部远端音频的静音状态
     */
    private void setMteAllRemoteAudio() {
        // The listener removes itself on the first reply and shows a toast that depends on the
        // result code and the new state.
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int returnCode, boolean bEnableMute) {
                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (returnCode == 0) {
                    if (bEnableMute)
                        showToast("禁音成功");
                    else
                        showToast("取消禁音");
                } else {
                    if (bEnableMute)
                        showToast("禁音失败");
                    else
                        showToast("取消禁音失败");
                }
            }
        });
        // Flips the current mute state.
        if (mNGVoiceManager.getMuteAllRemoteAudio())
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        else
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
    }

    /**
     * 修改密码
     */
    private void showChangePasswordDialog() {
        RoomChangeInfoDialog changeInfoDialog = new RoomChangeInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 1);
        changeInfoDialog.setArguments(bundle);
        changeInfoDialog.show(getSupportFragmentManager(), "");
        changeInfoDialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(String password) {
                reqChangePassword(password);
            }
        });
    }

    /**
     * 修改房间密码
     */
    private void reqChangePassword(final String password) {
        AppApplication.getInstance().getManager(EmotionManager.class).roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int code) {
                // On success the cached password is updated, so the tool box's password flag
                // follows the change.
                if (code == 0) {
                    if (!TextUtils.isEmpty(password))
                        showToast(R.string.emotion_change_password_success);
                    else
                        showToast(R.string.emotion_clear_password_success);
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                } else
                    showToast(R.string.emotion_change_password_fail);
            }
        });
    }

    /**
     * 游戏信息回调
     */
    // 内部房间状态监听器
    private class InnerRoomStateListener extends RoomStateImpl {

        /**
         * The join result is only logged. Everything this screen shows is driven by the later
         * member list and state callbacks.
         */
        @Override
        public void onJoinRoomResult(boolean success) {
            Logger.log(3, TAG + "，加入房间结果：" + success);
        }

        /**
         * 游戏成员列表回调
         *
         * @param members 成员列表
         */
        @Override
        public void onGetMemberList(List<RoomMemberInfo> members) {
            // The state is reset to 0 only outside a game. The grid, bottom bar and self role are
            // then refreshed from the new list.
            Logger.log(3, TAG + "，成员列表：" + members.toString());

            if (mGameInfo.getGamePro() == 0)
                mGameInfo.setCurrentState(0);
            mPlayerAllView.initMember(mGameInfo, members);
            setBottomBar(mGameInfo);

            if (mPlayerAllView.isHold(mUserId)) {
                mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
            }
            // The self destruction button shows in rooms of 9 or more, during a game at even
            // progress, for a role 2, 11 or 12 player below state 103. Role 12 also needs a chosen
            // model above state 103. Example: progress 2 shows it and progress 3 does not. The
            // early returns for role 12 also skip showDanmuAd.
            if (mRoomInfo.getMaxMember() >= 9 && mGameInfo.getGamePro() != 0 && mGameInfo.getGamePro() % 2 != 1 && mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getState() < 103 && (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12)) {//自爆图标显示

                if (mPlayerAllView.getSelfMember().getRole() == 12) {//野孩子判断
                    if (mPlayerAllView.getWildModelUserId() == 0)//如果模特没选，自己就不能自爆
                        return;
                    //如果模特存活，即说明自己不是狼
                    if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103)
                        return;
                }
                mDestructionIv.setVisibility(View.VISIBLE);
            }
            //显示弹幕
            showDanmuAd();
        }

        /**
         * 游戏旁观成员列表
         */
        @Override
        public void onGetLookMemberList(List<RoomMemberInfo> infos) {
            super.onGetLookMemberList(infos);
            // An empty list only shows a toast.
            if (infos.size() == 0) {
                showToast(R.string.room_current_no_side);
            } else {
                int[] location = {0, 0};
                mSideLookPlayerIv.getLocationInWindow(location);
                SideLookPlayerDialog sideLookPlayerDialog = new SideLookPlayerDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SideLookPlayerDialog.KEY_PLAYER_LIST, (ArrayList<RoomMemberInfo>)infos);
                // The dialog's top is placed at the icon's bottom edge, in window coordinates.
                bundle.putInt(SideLookPlayerDialog.KEY_DIALOG_LOCATION_Y, location[1] + mSideLookPlayerIv.getHeight());
                bundle.putInt(SideLookPlayerDialog.KEY_GAME_STATE, mGameInfo.getCurrentState());
                bundle.putBoolean(SideLookPlayerDialog.KEY_IS_SIDE_LOOK, !mPlayerAllView.isHold(mUserId));
                bundle.putInt(SideLookPlayerDialog.KEY_GAME_ROOM_ID, mRoomInfo.getRoomId());
                sideLookPlayerDialog.setArguments(bundle);
                openDialog(sideLookPlayerDialog);
            }
        }

        /**
         * 游戏发送排麦结果回调
         *
         * @param status 结果状态（true：结果成功，false：结果失败）
         */
        @Override
        public void onApplyMicResult(boolean status) {
            Logger.log(3, TAG + "，排麦结果：" + status);
            if (status) {
                showToast(R.string.room_apply_mic_success);
            }
        }

        /**
         * 游戏准备状态回调
         *
         * @param status 准备状态
         */
        @Override
        public void onPrepareState(int status) {
            Logger.log(3, TAG + "，准备状态，opt：" + status);
            mPlayerAllView.setReadyState(mUserId, status);
            mBottomBarView.changeReadyState(status);

        }

        /**
         * 游戏发送 “计时结束” 回包
         */
        @Override
        public void onTimeEnd(int state, GameInfo info) {
            Logger.log(3, TAG + "，计时结束报送回包，gameInfo：" + info.toString());
            // Opt 0 replaces the whole game info and fetches the member list again. The other opts
            // act only when state is 0.
            switch (info.getOpt()) {
                case 0://游戏状态

                    mGameInfo = info;
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    mRoomManager.getMemberListReq();
                    break;
                case 101://查验操作
                    if (state != 0)
                        return;
                    // Spectators and role 3 see check results. Reason 12 shows as 2 when a model
                    // is chosen and its state is above 103. Example: reason 12 with the model at
                    // state 104 shows 2.
                    if (mPlayerAllView.getSelfMember() == null || mPlayerAllView.getSelfMember().getRole() == 3) {
                        if (info.getToUserId() == 0)
                            return;

                        if (info.getReason() == 12) {
                            if (mPlayerAllView.getWildModelUserId() == 0 || mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(info.getToUserId()), info.getReason());
                                mPlayerAllView.showRoleCategory(info.getToUserId(), info.getReason());
                            } else {
                                mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(info.getToUserId()), 2);
                                mPlayerAllView.showRoleCategory(info.getToUserId(), 2);
                            }
                        } else {
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(info.getToUserId()), info.getReason());
                            mPlayerAllView.showRoleCategory(info.getToUserId(), info.getReason());
                        }
                    }
                    break;
                case 102://守人操作
                    if (state != 0)
                        return;
                    // Spectators and role 7 see the guard result.
                    if (mPlayerAllView.getSelfMember() == null || mPlayerAllView.getSelfMember().getRole() == 7) {
                        //守人页面
                        mPlayerAllView.setKeepPlayer();
                        mGameInfoView.setActionResult(PlayerActionFlag.GUARD, mPlayerAllView.getVotePosition(), info.getReason());
                    }
                    break;
                case 105://用药操作
                    if (state != 0)
                        return;
                    // Marks the drug as used on the self member.
                    if (mPlayerAllView.getSelfMember() != null) {
                        mPlayerAllView.getSelfMember().setDrug(1);
                    }
                    break;
                case 204://投票警长
                    if (state != 0)
                        return;
                    // Replies to options 204 and 273 mark the grid's pending vote as sent.
                    mPlayerAllView.vote(PlayerSelection.POLICE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
                case 273://投票出局
                    if (state != 0)
                        return;
                    mPlayerAllView.vote(PlayerSelection.EXILE);
                    mPlayerAllView.updateVoteSuccess(true);
                    break;
            }
        }


        @Override
        public void onGameOption(GameInfo info) {
            Logger.log(3, TAG + "，游戏操作回包，gameInfo ：" + info.toString());
            // Each opt acts only for its own role or for spectators, and a target of 0 is ignored.
            int opt = info.getOpt();
            switch (opt) {
                case 101:
                    // 只处理角色为3的自己的查验结果
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 3) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    // Reason 12 becomes 2 when a model is chosen and is above state 103, as in
                    // onTimeEnd.
                    if (info.getReason() == 12 && mPlayerAllView.getWildModelUserId() != 0
                            && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() > 103) {
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                mPlayerAllView.getMemberPosition(info.getToUserId()), 2);
                        mPlayerAllView.showRoleCategory(info.getToUserId(), 2);
                    } else {
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                mPlayerAllView.getMemberPosition(info.getToUserId()), info.getReason());
                        mPlayerAllView.showRoleCategory(info.getToUserId(), info.getReason());
                    }
                    break;
                case 102:
                    // 只处理角色为7的自己的守护结果
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 7) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.setKeepPlayer();
                    mGameInfoView.setActionResult(PlayerActionFlag.GUARD,
                            mPlayerAllView.getVotePosition(), info.getReason());
                    break;
                case 310:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 9) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showMixedModel(info.getToUserId());
                    break;
                case 311:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 12) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showWildModel(info.getToUserId());
                    break;
                case 312:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 10) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showCupidLovers(info.getToUserId());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onExitRoom(boolean result) {
            Logger.log(3, TAG + "->onExitRoom()，退出房间结果：" + result +",isSwitchRoomType:"+ isSwitchRoomType+",toRoomType:"+toRoomType);
            if (isSwitchRoomType) {
                joinEmotionRoom(toRoomType);
            }else{
                finish();
            }
        }

        @Override
        public void onGameState(int gamePro, int state) {
            Logger.log(3, TAG + "， 当前游戏状态：pro=" + gamePro + "，state=" + state);
            // 设置当前游戏进程
            mGameInfo.setGamePro(gamePro);
            mGameInfo.setCurrentState(state);
            mPlayerAllView.setGameState(state);
            // 修改游戏流程
            mGameInfoView.updateGameProgress(gamePro);

            // Odd progress is night, so the speaker is muted. Example: progress 3 mutes it and
            // progress 4 leaves it.
            if (gamePro % 2 == 1) {
                // 当前为夜晚,关闭扬声器
                mNGVoiceManager.setSpeakerVolume(0);
            }
            // 重新获取成员列表
            mRoomManager.getMemberListReq();
        }


        @Override
        public void onInsertMic(int result) {
            Logger.log(3, TAG + "， 插麦：result=" + result);

            // Result 0 opens the mic at 400 and shows the speaking icon. Results 1, 2 and 3 show
            // toasts, and other results do nothing.
            if (result == 0) {
                mPressMicIv.setVisibility(ImageView.VISIBLE);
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
        public void onFinishInsertMic(int resoult) {
            Logger.log(3, TAG + "， 结束插麦：result=" + resoult);

            mNGVoiceManager.setMicVolume(0);
            // 关闭说话标志
            mPressMicIv.setVisibility(ImageView.GONE);
            mBottomBarView.setMicLoosenEffect();

        }

        @Override
        public void onSetInsertMic(int result, int opt) {
            Logger.log(3, TAG + "， 设置能否插麦：result=" + result + "，opt=" + opt);

            if (result != 0) {
                return;
            }

            // Flips the local value and only logs opt. Example: 1 becomes 0, and onClickForbidMic
            // then sends 1 next time.
            mInsertMicOpt = mInsertMicOpt == 1 ? 0 : 1;
            mBottomBarView.changeForbidState(mInsertMicOpt);
        }

        @Override
        public void onReport(int result, int time) {
            Logger.log(3, TAG + "， 举报：result=" + result + "，time=" + time);

            // Result 0 shows a toast and sends message 142. Result 1 opens alert type 6 and passes
            // time as the player id value.
            if (result == 0) {
                // 举报成功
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
            // Result 0 is silent. Results 2, 101009 and 104001 have their own toasts, and anything
            // else shows the general failure.
            if (result == 0) {
                // 踢人成功，不提示
            } else if (result == 2) {
                showToast(R.string.room_kick_member_limit);
            } else if (result == 101009) {
                // vip才行
                showToast(R.string.room_kick_member_fail_vip);
            } else if (result == 104001) {
                // 钻石不足
                showToast(R.string.room_kick_member_fail_no_diamond);
            } else {
                showToast(R.string.room_kick_member_fail);
            }
        }

        @Override
        public void onDeathAction(DeathActionInfo deathActionInfo) {
            Logger.log(3, TAG + "， 死亡执行动作：deathActionInfo:" + deathActionInfo.toString());

            // Actions for another room are ignored.
            if (deathActionInfo.getRoomId() != mRoomInfo.getRoomId()){
                return;
            }
            mDeathActionInfo = deathActionInfo;
            // 进行开枪，和移交警徽操作判定
            if (deathActionInfo.getShoot() == 1 && deathActionInfo.getTbadge() == 1){
                hintHandleBadge();
            } else {
                if (deathActionInfo.getShoot() == 1) {
                    // 进入开枪环节
                    mPlayerAllView.setMoveBadge(true);
                    hintHunterKill();
                }
                if (deathActionInfo.getTbadge() == 1){
                    // 进行移交警徽
                    hintHandleBadge();
                }
            }
        }

        @Override
        public void onDice(int roomId, int status) {
            if (roomId != mRoomInfo.getRoomId()){
                return;
            }
            if (status == 1){
                // 其他用户正在摇骰子，此次摇骰子作废
                showToast(R.string.room_error_other_dice);
            } else if (status == 104001){
                // 金额不足，摇骰子失败
                showToast(R.string.room_error_dice_diamond_not_full);
            }
        }

        @Override
        public void onRobPacket(int result, int toUserId, String redId, int diamondNum) {
            Logger.log(3, TAG + "，抢红包结果：" + result + ",\n发红包用户id："
                    + toUserId + ",\n红包id：" + redId + ",\n钻石数量：" + diamondNum);
            // Only results 0 and 1 open the red packet dialog. Any other result leaves both
            // the dialog and the mRedPacket entry untouched.
            if (result != 0 && result != 1){
                return;
            }
            GetPacketDialog getPacketDialog = new GetPacketDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, toUserId);
            bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
            bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondNum);
            getPacketDialog.setArguments(bundle);
            openDialog(getPacketDialog);

            // mRedPacket holds the log position stored when the packet was tapped. It is used once
            // and then removed.
            if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                // 红包存在时更新对应的红包状态
                mGameInfoView.updatePacketState(mRedPacket.get(redId));
                // 更新后移除
                mRedPacket.remove(redId);
            }
        }

        @Override
        public void onSendMsgResult(int result) {
            Logger.log(3, TAG + "，发送弹幕结果：" + result);
            if (result == 104001) {
                // 余额不足
                showToast(R.string.room_error_money_not_pull);
            }
        }

        @Override
        public void onMemberJoinBC(int userId) {
            Logger.log(3, TAG + "，加入房间广播，用户id：" + userId);
            // 用户加入房间播放进房间动画
            showJoinFigure(userId);
        }

        @Override
        public void onSideLookNumBc(int num) {
            super.onSideLookNumBc(num);
            Logger.log(3, TAG + "，当前房间旁观的人数：" + num);
            // 修改旁观人数
            mSideLookNumTv.setText(num + "");
            // The online count is spectators plus seated players. Example: 3 and 9 show 12.
            mOnlineNumTv.setText((num + mPlayerAllView.getHolderPlayerNum()) + "");
        }

        @Override
        public void onChangePositionBC(int userId, int position) {
            Logger.log(3, TAG + "，换座广播，用户id：" + userId + "，座位号：" + position);
            // 改变用户座位
            if (position <= mRoomInfo.getMaxMember()) {
                mPlayerAllView.changePosition(userId, position);
            }
            // 100 为旁观位
            if(position == 100){mPlayerAllView.removePosition(userId);}
            // For the user's own seat change, a seat clears the spectator flag and restores the
            // bar, passing whether the member's state is 101. Position 100 sets the flag instead.
            if (mUserId == userId) {
                if (position <= mRoomInfo.getMaxMember()) {
                    // 回到正常座位
                    mIsSideLook = false;
                    if (mPlayerAllView.getMember(mUserId) != null) {
                        mBottomBarView.cancelSideLook(mPlayerAllView.getMember(mUserId).getState() == 101);
                    }
                } else if (position == 100) {
                    // 去旁观位
                    mIsSideLook = true;
                    mBottomBarView.changeSideLook();
                }
            }
        }

        @Override
        public void onExitRoomBC(int userId, int reason) {
            Logger.log(3, TAG + "，退出房间广播，用户id：" + userId + "，原因：" + reason);
            // Being removed sets mIsKick, leaves voice, stops sounds and shows alert type 3.
            // onConfirm and onQuitRoom read the flag.
            if (userId == mUserId) {
                mIsKick = true;
                // 结束通话
                quitGCloud();
                // 停止音效播放
                mGameAudioManager.stopPlay();
                // 提示退出房间
                showKickDialog(reason, 3);
            } else {


                // When another seated player leaves, the seat is freed before a game. During a
                // game the seat is greyed out and a toast names its position.
                if (mPlayerAllView.isHold(userId)) {
                    // 清除该用户占的位置
                    if (mGameInfo.getGamePro() == 0) {
                        // 未进入游戏，直接给空出位置
                        mPlayerAllView.playerExitRoom(userId);
                    } else {
                        // 进入掉线状态，灰度处理
                        mPlayerAllView.showOffline(userId, true);

                        showToast(getString(R.string.room_tip_exit_room, (mPlayerAllView.getSeatInfo().get(userId)).getPosition()));
                    }
                }
            }
        }

        @Override
        public void onApplyMicBC(int userId, int time) {
            Logger.log(3, TAG + "，申请发言广播，即将发言的用户id：" + userId);
            if (userId == 0) {
                // 结束发言
                stopSpeak();
            } else {
                // Speaking is started in this order: the cue sound plays, then the speaking
                // animation, then speaking starts for the given time.
                playAudioSpeak(userId);
                // 开始发言动画
                startSpeakAnim(userId);
                // 开始发言
                startSpeak(userId, time);
            }
        }

        @Override
        public void onExitSpeakBC(int userId) {
            Logger.log(3, TAG + "，结束发言广播，用户id：" + userId);
            mPlayerAllView.setTalkStop();
        }

        @Override
        public void onSendGiftBC(int giftId, int fromUserId, int toUserId, int effectId, int showFlag, String drawToken) {
            Logger.log(3, TAG + "，送礼物广播，礼物id：" + giftId + "，formId：" + fromUserId + "，toId：");
            // 播放礼物动画
            if (effectId > 0) {
                // 播放特效动画
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, effectId, drawToken));
                return;
            }
            // Without a sender seat the flight starts at the bottom; without a receiver seat it
            // ends at the spectator icon.
            RoomGiftManager.getInstance().startGiftAnimation(mGiftView,
                    mPlayerAllView.getPlayerViewPointF(fromUserId) == null ? mPlayerAllView.getBottomPointF(mGiftView) : mPlayerAllView.getPlayerViewPointF(fromUserId),
                    mPlayerAllView.getPlayerViewPointF(toUserId) == null ? mPlayerAllView.getOutViewPointF(mSideLookPlayerIv) : mPlayerAllView.getPlayerViewPointF(toUserId),
                    giftId);
        }

        @Override
        public void onRobRole(int result) {
            Logger.log(3, TAG + ",抢身份结果result：" + result);
            Message message = new Message();
            // The grab-role result is not handled here. It is forwarded as a message with what =
            // 13 and the result in arg1.
            message.what = 13;
            message.arg1 = result;
            MessageSender.sendMessage(message);
        }

        @Override
        public void onLengthenSpeak(int result) {
            Logger.log(3, TAG + "，使用加时卡：result=" + result);
            if (result == 0) {
                // 加时成功
            } else if (result == 1) {
                // 超过限制
                showToast(R.string.room_add_time_error_limit);
            } else {
                // 操作失败
                showToast(R.string.room_add_time_error_fail);
            }
        }

        @Override
        public void onMemberStateChange(int userid, int reason) {
            Logger.log(3, TAG + "成员状态变化广播：userid:" + userid + ",reason:" + reason);
            // Reason 201 treats a seated player as gone: the seat is freed before a game and
            // greyed during one. Reason 200 restores the online look during a game. Other reasons
            // do nothing.
            if (reason == 201) {
                if (mPlayerAllView.isHold(userid)) {
                    if (mGameInfo.getGamePro() == 0) {
                        // 未进入游戏，直接给空出位置
                        mPlayerAllView.playerExitRoom(userid);
                    } else {
                        mPlayerAllView.showOffline(userid);
                    }
                }
            } else if (reason == 200) {
                if (mPlayerAllView.isHold(userid)) {
                    if (mGameInfo.getGamePro() > 0) {
                        // 游戏中，恢复在线显示
                        mPlayerAllView.showOnLine(userid);
                    }
                }
            }

        }


		/**
		 * 插麦
		 */
		@Override
		public void onInsertMicBC(int userId) {
			Logger.log(3, TAG + "插麦广播：userid:" + userId);
			// 9人及以上的不允许插麦
			if(mRoomInfo.getMaxMember() < 9){
				mPlayerAllView.setInsertMic(userId,true);
			}
		}

		/**
		 * 结束插麦广播
		 */
		@Override
		public void onFinishInsertMicBC(int userId) {
			Logger.log(3, TAG + "插麦广播：userid:" + userId);
			// The current speaker keeps the mark.
			if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == userId) {
				return;
			}
			// 9人及以上的不允许插麦
			if(mRoomInfo.getMaxMember() < 9){
				mPlayerAllView.setInsertMic(userId,false);
			}
		}

		/**
		 * 准备状态广播
		 */
		@Override
		public void onPrepareStateBC(int userId, int state) {
			Logger.log(3, TAG + "，准备状态广播，用户id：" + userId + "，操类型（1：准备；0：取消准备）：" + state);
			// The user's own changes come through onPrepareState, and ready marks are ignored once
			// a game runs.
			if (mUserId == userId || mGameInfo.getGamePro() != 0) {
				return;
			}

			mPlayerAllView.setReadyState(userId, state);
		}

		@Override
		public void onStartGameBC(String gameId, int waitTime, final List<RoomRoleInfo> roleInfos) {
			Logger.log(3, TAG + "，开始游戏广播，分配角色信息：" + roleInfos.toString());
			// A seated user whose screen is in the background gets message 15.
			if (mPlayerAllView.isHold(mUserId) && !isForeGround()) {
				MessageSender.sendEmptyMessage(15);
			}

			// Ads stop for the game. Clearing mIsPlaying lets startAdTimer run again after the
			// game.
			if (mAdTimer != null) {
				mAdTimer.cancel();
				mIsPlaying = false;
			}
			//广告
			if(mRoomInfo.getMaxMember() == 6){
				mGameInfoView.showAd(false);
			}
			mGameInfoView.cleanLogData();
			mBgIv.setImageBitmap(BitmapUtil.readBitmap(WolfRoomActivity.this, R.drawable.bg_room_night));
			isGameFinish = false;
			mGameAudioManager.stopPlay();
			stopSpeak();
			mReplayIv.setVisibility(View.GONE);
			mGameOverView.setSet(false);
			if (mGameOverView.isShown()) {
				mGameOverView.setVisibility(View.GONE);
			}

			// The game starts at progress 1, state 1.
			mGameInfo.setGamePro(1);
			mGameInfo.setCurrentState(1);
			setBottomBar(mGameInfo);

			mRoomManager.setGameId(gameId);

			mGameInfoView.addNormalLog(GameUtils.getGameStartInfo(WolfRoomActivity.this, mRoomInfo));
			mPlayerAllView.setGameState(1);

			// Roles are applied only when their count matches the seated players; otherwise the
			// member list is fetched again.
			if (mPlayerAllView.getHolderPlayerNum() == roleInfos.size()) {
				mPlayerAllView.initRoomRole(roleInfos);
			} else {
				mRoomManager.getMemberListReq();
			}

			mGameTimeInfo.setTime(waitTime);

			RoomRoleInfo mine = new RoomRoleInfo();
			mine.setUserId(mUserId);
			// Finds the user's role through contains and indexOf, which compare entries with
			// RoomRoleInfo.equals.
			if (roleInfos.contains(mine)) {
				mine = roleInfos.get(roleInfos.indexOf(mine));
				mBottomBarView.showSelfRole(mine.getRoleId());
			}

			// 播放人员配置完成音频
			mGameAudioManager.playConfirmIdentity();
			if (roleInfos.contains(mine)) {
				showRoleBoardDialog(mine.getRoleId());
				mGameInfoView.addNormalLog(getString(R.string.game_role_what, getString(GameUtils.getRoleTextById(mine.getRoleId()))));
			}

			// 5秒后身份牌显示结束，进入夜晚
			new MyCountDownTimer(5000L, 1000L) {

				@Override
				public void onTick(long l) {

				}

				@Override
				public void onFinish() {
					Logger.log(3, "身份排显示结束，进入夜晚");
					if (getActivity() == null || isFinishing()) {
						return;
					}

					if(mRoomInfo.getRoomType() != 3){
						enterNightStage(mGameInfo);
						seerAction(mGameInfo);
					}
				}
			}.start();
		}

		@Override
		public void onTimeEndBC(GameInfo gameInfo) {
			Logger.log(3, TAG + "，游戏倒计时广播：" + gameInfo.toString());
			// Ignored outside a game; otherwise it replaces the game info and updates the progress
			// display.
			if (mGameInfo.getGamePro() == 0) {
				return;
			}

			mGameInfo = gameInfo;
			mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
		}

		@Override
		public void onElectionResultBC(int userId, List<RoomVoteInfo> roomVoteInfos, int time) {
			Logger.log(3, TAG + "，竞选结果广播，winnerId：" + userId + "，投票信息：" + roomVoteInfos.toString());
			stopSpeak();
			mPlayerAllView.setGameState(1);
			mPlayerAllView.cleanVote();
			mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
			mPlayerAllView.cleanPKFlag();

			mGameInfoView.addVoteLog(roomVoteInfos, mPlayerAllView.getSeatInfo(), true);
			mGameInfoView.updateGameState(13);
			mGameInfoView.startCountTime(time);

			// 选出警长
			if (userId != 0) {
				mGameAudioManager.playPoliceSelected(mPlayerAllView.getMemberPosition(userId));

				mPlayerAllView.cleanSelectionFlag();
				mPlayerAllView.showPoliceFlag(userId);
				mGameInfoView.addPoliceLog(userId, mPlayerAllView.getMemberPosition(userId));
			}else {
				mPlayerAllView.dealElectionVote(roomVoteInfos);
			}

			RoomVoteDialog roomVoteDialog = new RoomVoteDialog();
			Bundle args = new Bundle();
			args.putInt(RoomVoteDialog.KEY_ROOM_ID, mRoomInfo.getRoomId());
			args.putSerializable(RoomVoteDialog.KEY_GAME_INFO, mGameInfo);
			args.putInt(RoomVoteDialog.KEY_VOTE_SELECTED_ID, userId);
			args.putInt(RoomVoteDialog.KEY_VOTE_TYPE, 0);
			args.putSerializable(RoomVoteDialog.KEY_VOTE_INFO, (ArrayList) roomVoteInfos);
			args.putSerializable(RoomVoteDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
			args.putInt(RoomVoteDialog.KEY_COUNT_TIME, time);
			roomVoteDialog.setArguments(args);
			openDialog(roomVoteDialog);
		}

		/**
		 * 游戏验、守、杀广播
		 */
		@Override
		public void onEvenMotionBC(int opt, int killUserId, int drugUserId) {
			Logger.log(3, TAG + "，游戏验、守、杀广播，opt：" + opt + "，被杀人id：" + killUserId + ",被毒人id：" + drugUserId);
			// Stored for enterNightStage, hintDeathResult, the witch turn and onSave.
			mKillId = killUserId;
			mDrugId = drugUserId;
			switch (opt) {

				// Opt 151 may show the self destruction button under the same role and model rules
				// as onGetMemberList, without the even progress test. The role 12 break also skips
				// setNightDrug and setGameState.
				case 151:
					//狼美人死亡不不展示自爆按钮
					if(mRoomInfo.getMaxMember() >= 9 && mPlayerAllView.getSelfMember() != null
							&& mPlayerAllView.getSelfMember().getState() < 103) {
						if(mPlayerAllView.getSelfMember().getRole() == 2
								|| mPlayerAllView.getSelfMember().getRole() == 11
								|| mPlayerAllView.getSelfMember().getRole() == 12){
							if(mPlayerAllView.getSelfMember().getRole() == 12){
								if(mPlayerAllView.getWildModelUserId() == 0 || (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null
										&& mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103)){
									break;
								}
							}
							mDestructionIv.setVisibility(View.VISIBLE);
						}
					}
					mPlayerAllView.setNightDrug(true);
					mPlayerAllView.setGameState(1);
					break;

				// Opt 152 clears kill votes, mutes the mic and raises the speaker to 400.
				case 152:
					mPlayerAllView.cleanKillVote();

					mNGVoiceManager.setMicVolume(0);
					mNGVoiceManager.setSpeakerVolume(400);
					break;

				default:
					break;
			}
		}

		@Override
		public void onSelectionPeopleBC(List<SelectionInfo> selectionInfos) {
			Logger.log(3, TAG + "，竞选警长人员广播：" + selectionInfos.toString());
			// 没有人参与竞选警长
			if (selectionInfos.isEmpty()) {
				mGameInfoView.addNormalLog(getString(R.string.room_police_none));
			}
			mPlayerAllView.addSelectionFlag(selectionInfos);

			if (selectionInfos != null && selectionInfos.size() > 0) {
				mGameInfoView.addNormalLog(GameUtils.getPoliceInfo(WolfRoomActivity.this, selectionInfos, mPlayerAllView.getSeatInfo()));
			}

			// Candidates get the quit view.
			if (GameUtils.isParticipationSelect(selectionInfos, mUserId)) {
				mBottomBarView.dealQuitView(true);
			}
		}

		@Override
		public void onExitElectionBC(int userId) {
			Logger.log(3, TAG + "，退水广播，用户id：" + userId);
			mPlayerAllView.addExitElectionFlag(userId);
			if (userId == mUserId) {
				mBottomBarView.dealQuitView(false);
			}
		}

		@Override
		public void onElectionStateBC(GameInfo gameInfo) {
			Logger.log(3, TAG + "，警长竞选阶段广播，gameInfo：" + gameInfo.toString());
			// After game over or outside a game, it only ends the turn.
			if (isGameFinish || gameInfo.getGamePro() < 1) {
				stopSpeak();
				return;
			}

			mGameInfo = gameInfo;

			switch (gameInfo.getCurrentState()) {

				// Speaking states play the cue and the animation and start the turn. Last words
				// play the last words cue.
				case GameConstant.GAME_STATE_DUR_CHIEF_SAY_ONE:
				case GameConstant.GAME_STATE_DUR_CHIEF_SAY_TWO:
					playAudioSpeak(gameInfo.getToUserId());
					startSpeakAnim(gameInfo.getToUserId());
					startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
					break;

				case GameConstant.GAME_STATE_DUR_KILL_LAST_WORD: // 遗言

					mGameInfo = gameInfo;

					if (gameInfo.getToUserId() == 0) {
						break;
					}

					mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
					startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
					break;

				default:
					break;
			}
		}

		@Override
		public void onExileStateBC(GameInfo gameInfo) {
			Logger.log(3, TAG + "，放逐阶段广播，gameInfo：" + gameInfo.toString());
			// Opt 271 broadcasts are ignored here.
			if(gameInfo.getOpt() == 271 ){
				return;
			}
			if (isGameFinish || gameInfo.getGamePro() < 1) {
				stopSpeak();
				return;
			}

			// Stored info is replaced only by equal or later progress. Example: stored 4 and
			// incoming 3 keeps 4.
			if (mGameInfo.getGamePro() <= gameInfo.getGamePro()) {
				mGameInfo = gameInfo;
			}

			switch (gameInfo.getCurrentState()) {
				case GameConstant.GAME_STATE_DUR_BADGE_SPEAK_ONE:
				case GameConstant.GAME_STATE_DUR_BADGE_SPEAK_TWO:
					if (gameInfo.getToUserId() == 0) {
						break;
					}

					playAudioSpeak(gameInfo.getToUserId());
					startSpeakAnim(gameInfo.getToUserId());
					startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
					break;

				default:
					break;
			}
		}

		@Override
		public void onExileResultBC(int userId, List<RoomVoteInfo> roomVoteInfos, int time) {
			Logger.log(3, TAG + "，放逐结果广播，exileId：" + userId + "，投票信息：" + roomVoteInfos.toString());
			stopSpeak();
			mPlayerAllView.cleanPKFlag();

			// An exiled user gets the exile flag and the last words cue. An id of 0 shows the
			// votes instead.
			if (userId != 0) {
				if((mPlayerAllView.getWildModelUserId() != 0)&& (userId == mPlayerAllView.getWildModelUserId())){
					showWildModelDead();
				}

				if(userId == mUserId){
					hideDestructionButton();
				}

				mPlayerAllView.showExileFlag(userId);
				mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(userId));
			}else {
				mPlayerAllView.dealElectionVote(roomVoteInfos);
			}

			mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
			mPlayerAllView.setGameState(1);
			mPlayerAllView.cleanVote();

			mGameInfoView.addVoteLog(roomVoteInfos, mPlayerAllView.getSeatInfo(), false);
			mGameInfoView.updateGameState(23);
			mGameInfoView.startCountTime(time);

			RoomVoteDialog roomVoteDialog = new RoomVoteDialog();
			Bundle args = new Bundle();
			args.putInt(RoomVoteDialog.KEY_ROOM_ID, mRoomInfo.getRoomId());
			args.putSerializable(RoomVoteDialog.KEY_GAME_INFO, mGameInfo);
			args.putInt(RoomVoteDialog.KEY_VOTE_SELECTED_ID, userId);
			args.putInt(RoomVoteDialog.KEY_VOTE_TYPE, 1);
			args.putSerializable(RoomVoteDialog.KEY_VOTE_INFO, (ArrayList) roomVoteInfos);
			args.putSerializable(RoomVoteDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
			args.putInt(RoomVoteDialog.KEY_COUNT_TIME, time);
			roomVoteDialog.setArguments(args);
			openDialog(roomVoteDialog);

			if (userId != 0){
				mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_EXILE, userId, mPlayerAllView.getMemberPosition(userId));
			}

		}


        @Override
        public void onGameOverBC(final GameResultInfo info) {  // 游戏结束
            Logger.log(3, TAG + "，游戏结束，结果为：" + info.toString());
            // Six seat rooms show the ad banner again when ads exist.
            if (mRoomInfo.getMaxMember() == 6 && mAdInfos != null && mAdInfos.size() > 0) {
                mGameInfoView.showAd(true);
            }
            isGameFinish = true;
            Message msg = new Message();
            // Message 118 goes out before the local reset.
            msg.what = 118;
            MessageSender.sendMessage(msg);

            stopSpeak();
            mGameAudioManager.stopPlay();
            mGameAudioManager.playWinner(info.getWinGroup());  // 游戏结果语音播报
            mReplayIv.setVisibility(View.VISIBLE);
            // Seated players get GameFinishDialog with their role and the seat info.
            if (mPlayerAllView.isHold(mUserId)) {
                GameFinishDialog dialog = new GameFinishDialog();
                Bundle arg = new Bundle();
                arg.putSerializable(GameFinishDialog.KEY_GAME_RESULT, info);
                arg.putInt(GameFinishDialog.KEY_PLAYER_ROLE, mPlayerAllView.getSelfMember().getRole());
                arg.putSerializable(GameFinishDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
                dialog.setArguments(arg);
                openDialog(dialog);
            }
            // Win groups 2 and 3 pick their own texts; any other value picks the wolf text.
            mGameInfoView.addNormalLog(getString(info.getWinGroup() == 2 ?
                    R.string.room_game_over_person_victory : (info.getWinGroup() == 3 ?
                    R.string.room_game_over_third_victory : R.string.room_game_over_wolf_victory)));
            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerAllView.cleanPKFlag();
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(WolfRoomActivity.this, R.drawable.bg_room_daytime));
            // Resets the night fields and sets the game info to progress 0 and state 0.
            mPlayerAllView.resetRoomState();
            mKillId = 0;
            mDrugId = 0;
            mDeathActionInfo = null;
            mGameInfo.setGamePro(0);
            mGameInfo.setCurrentState(0);
            mGameInfoView.finishAction();
            mGameInfoView.hideNightAction();
            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
            if (mPlayerAllView.isHold(mUserId)) {
                mBottomBarView.resetView();
                mDestructionIv.setVisibility(View.GONE);
            }
            mGameInfoView.addJudgeLog(getString(R.string.room_finish_ready));
            final GameResultDialog dialog = new GameResultDialog();
            Bundle arg = new Bundle();
            arg.putSerializable(GameResultDialog.KEY_GAME_RESULT, info);
            arg.putSerializable(GameResultDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            dialog.setArguments(arg);
            // Seated players get the result 3 seconds later, after GameFinishDialog; spectators
            // get it at once.
            if (mPlayerAllView.isHold(mUserId)) {  // 判断自己是否坐下
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDialog(dialog);
                    }
                }, 3000);
            } else {
                openDialog(dialog);
            }
            mRoomManager.getMemberListReq();  // 获取最新用户列表信息
        }

        @Override
        public void onGameOptionBC(final GameInfo gameInfo) {  // 游戏操作广播
            Logger.log(3, TAG + "，游戏操作广播，gameInfo：" + gameInfo.toString());
            // After game over or outside a game, only the turn ends.
            if (isGameFinish || gameInfo.getGamePro() < 1) {  // 游戏已结束或未开始时停止发言
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            switch (gameInfo.getOpt()) {
                // Opt 100 continues into 210 when the state is 0; other states return.
                case 100:
                    if (mGameInfo.getCurrentState() != 0) {
                        return;
                    }
                case 210:
                    mGameAudioManager.playWolfKingKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showDeathFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() ==
                            mPlayerAllView.getWildModelUserId()) {
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {  // 如果被杀玩家为自己，隐藏自爆按钮
                        hideDestructionButton();
                    }
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 11
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {
                        mPlayerAllView.setKingKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.SINCE, mPlayerAllView.getMemberPosition(gameInfo
                            .getToUserId()), 0);
                    mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_KING_KILL, gameInfo.getToUserId(),
                            mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    break;
                case 103:  // 票
                    // Kill votes show only to roles 2, 11 and 12, and role 12 also needs a model
                    // above state 103. The user's own votes are added to the grid. Every vote
                    // shown draws an animation that cleanWolfKillShow removes later.
                    if (mPlayerAllView.getSelfMember() == null || gameInfo.getToUserId() == 0) {
                        return;
                    }
                    if (mPlayerAllView.getSelfMember().getRole() == 2 ||
                            mPlayerAllView.getSelfMember().getRole() == 11 ||
                            mPlayerAllView.getSelfMember().getRole() == 12) {
                        if (mPlayerAllView.getSelfMember().getRole() == 12) {
                            if (mPlayerAllView.getWildModelUserId() == 0) {
                                return;
                            }
                            if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null &&
                                    mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                return;
                            }
                        }
                        if (gameInfo.getFromUserId() == mUserId) {
                            mPlayerAllView.addKillVote(gameInfo.getFromUserId(), gameInfo.getToUserId());
                        }
                        GameUtils.showWolfKill(WolfRoomActivity.this,
                                mPlayerAllView.getPlayerView(gameInfo.getFromUserId()),
                                mRootContainerRl,
                                mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()),
                                mPlayerAllView.getMemberPosition(gameInfo.getToUserId()),
                                mRoomInfo.getMaxMember());
                    }
                    break;
                case 205: // 移交警徽
                    // The police player sees the move result, everyone hears the cue and sees the
                    // new flag, and a pending shot starts afterwards.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getPolice() == 1) {
                        mPlayerAllView.setMoveBadge(true);
                        mGameInfoView.showMoveAction(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition
                                (gameInfo.getToUserId()));
                        mGameInfoView.finishAction();
                    }
                    mGameAudioManager.playPoliceReplace(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showPoliceFlag(gameInfo.getToUserId());
                    mGameInfoView.addMoveBadgeLog(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo
                            .getToUserId()));
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {  // 如果猎人能开枪，展示猎人弹窗
                        hintHunterKill();
                    }
                    break;
                case 206:  // 玩家撕警徽
                    if (mPlayerAllView.getPoliceInfo() != null) {
                        mGameInfoView.addTearBadgeLog(mPlayerAllView.getPoliceInfo().getUserId(), mPlayerAllView
                                .getPoliceInfo().getPosition());
                    }
                    mGameAudioManager.playPoliceTear();
                    mPlayerAllView.cancelPoliceFlag(true);
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {  // 如果猎人能开枪，展示猎人弹窗
                        hintHunterKill();
                    }
                    break;
                case 207:  // 猎人开枪
                    mGameAudioManager.playHunterKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showHunterSkillFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() ==
                            mPlayerAllView.getWildModelUserId()) {
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {  // 如果被杀玩家为自己，隐藏自爆按钮
                        hideDestructionButton();
                    }
                    // For the shooter, this also ends the shot action.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 5
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {
                        mPlayerAllView.setHunterKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        mGameInfoView.finishAction();
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.HUNT, mPlayerAllView.getMemberPosition(gameInfo
                            .getToUserId()), 0);
                    mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_HUNTER, gameInfo.getToUserId(), mPlayerAllView
                            .getMemberPosition(gameInfo.getToUserId()));
                    break;
                case 209:  // 自爆
                    stopSpeak();
                    mGameAudioManager.playSelfKillHint();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();
                    hideDestructionButton();
                    // In room type 8, a role 11 self destruction gives a follow-up 5 seconds
                    // later. The king gets the action, and others get a countdown; both use pTime
                    // minus 5.
                    if (mRoomInfo.getRoomType() == 8 && mPlayerAllView.getMember(gameInfo.getFromUserId())
                            != null && mPlayerAllView.getMember(gameInfo.getFromUserId()).getRole() == 11) {  // 狼王自爆
                        AppHandlerProxy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mUserId == gameInfo.getFromUserId()) {  // 如果是自己
                                    hintWolfKingKill(gameInfo.getpTime() - 5);
                                } else {
                                    mGameInfoView.setWolfKingState(PlayerActionFlag.SINCE);
                                    mGameInfoView.startCountTime(gameInfo.getpTime() - 5);  // 刀倒计时
                                    mGameInfoView.showNightAction(PlayerActionFlag.SINCE);
                                }
                            }
                        }, 5000);
                    }
                    RoomWolfDialog dialog = new RoomWolfDialog();
                    Bundle arg = new Bundle();
                    arg.putInt(RoomWolfDialog.KEY_TIP_TYPE, 1);
                    // The dialog counts at most 5 seconds. Example: pTime 20 gives a 5 second
                    // dialog and a 15 second king countdown.
                    if (gameInfo.getpTime() > 5) {
                        arg.putInt(RoomWolfDialog.KEY_COUNT_TIME, 5);
                    } else {
                        arg.putInt(RoomWolfDialog.KEY_COUNT_TIME, gameInfo.getpTime());
                    }
                    arg.putInt(RoomWolfDialog.KEY_USER_ID, gameInfo.getFromUserId());
                    if (mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()) != 0) {
                        arg.putInt(RoomWolfDialog.KEY_SEAT_POSITION, mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));
                    }
                    dialog.setArguments(arg);
                    openDialog(dialog);
                    mPlayerAllView.showSelfDestruction(gameInfo.getFromUserId());
                    mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_SELF_KILL, gameInfo.getFromUserId(),
                            mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getFromUserId() ==
                            mPlayerAllView.getWildModelUserId()) {
                        showWildModelDead();
                    }
                    break;
                case 274:  // 发言
                    // A role 6 speaker whose extra state is not 106 reveals the board and a 20
                    // second IDIOT action before speaking.
                    if (mPlayerAllView.getMember(gameInfo.getToUserId()) != null && mPlayerAllView.getMember(gameInfo
                            .getToUserId()).getRole() == 6 && mPlayerAllView.getMember(gameInfo
                            .getToUserId()).getExState() != 106) {
                        mPlayerAllView.showRoleBoard(gameInfo.getToUserId());
                        mGameInfoView.setAction(PlayerActionFlag.IDIOT, 20);
                        mPlayerAllView.updateIdiotExile(gameInfo.getToUserId());
                        mGameAudioManager.playIdiotExile();
                    }
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
            }
        }

        @Override
        public void onLastWordBC(GameInfo gameInfo) {
            Logger.log(3, TAG + "，留遗言广播，gameInfo" + gameInfo.toString());
            if (isGameFinish || gameInfo.getGamePro() < 1) {  // 游戏已结束或未开始时停止发言
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            // Target 0 skips the cue and the turn.
            if (gameInfo.getToUserId() != 0) {
                mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
            }
        }


        @Override
        public void onGameTimeBC(final GameTimeInfo gameTimeInfo) {
            Logger.log(3,
                    TAG + "，游戏时间广播，gameTimeInfo：" + gameTimeInfo.toString());

            // Below progress 1 only the turn ends; time and game info stay as they were.
            if (gameTimeInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameTimeInfo = gameTimeInfo;
            mGameInfo.setCurrentState(gameTimeInfo.getCurrentState());
            mGameInfo.setGamePro(gameTimeInfo.getGamePro());
            // Opt 278 shows a HUNT countdown to everyone except role 5.
            if (gameTimeInfo.getOpt() == 278) {
                //角色5本人不显示该动作
                if (mPlayerAllView.getSelfMember() != null
                        && mPlayerAllView.getSelfMember().getRole() == 5) {
                    return;
                }
                mGameInfoView.setWolfKingState(PlayerActionFlag.HUNT);
                mGameInfoView.startCountTime(gameTimeInfo.getTime());
                mGameInfoView.showNightAction(PlayerActionFlag.HUNT);
                return;
            }

            switch (gameTimeInfo.getCurrentState()) {
                case GameConstant.GAME_STATE_EVEN_PROPHETCHECK:
                    //入夜，预言家行动
                    if (mGameTimeInfo.getOpt()==100){
                        break;
                    }
                    enterNightStage(mGameInfo);
                    seerAction(mGameInfo);
                    break;
                case GameConstant.GAME_STATE_EVEN_GUARDKEEP:
                    //守卫行动
                    mPlayerAllView.setGameState(3);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    // Role 7 above state 103 only sees the panel; below it gets the guard cue,
                    // music and action. Others see the guard night panel.
                    if (mPlayerAllView.getSelfMember() != null
                            && mPlayerAllView.getSelfMember().getRole()
                            == 7) {
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.GUARD,
                                    mGameTimeInfo.getTime(),
                                    mPlayerAllView.getSelfMember());
                        } else {
                            mGameAudioManager.playSaviorNight();
                            mGameAudioManager.playNightBg(true);
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.GUARD);
                            mGameInfoView.setAction(PlayerActionFlag.GUARD, mGameTimeInfo.getTime());
                        }
                        return;
                    }
                    mGameInfoView.showNightAction(PlayerActionFlag.GUARD);
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case GameConstant.GAME_STATE_EVEN_WOLFKILL:
                    //狼人杀人
                    if (mGameInfo.getGamePro() == 1) {
                        if (mPlayerAllView.getSelfMember() != null
                                && mPlayerAllView.getSelfMember().getRole()
                                == 10) {
                            if (mPlayerAllView.getSelfMember().getCubidcp1() != 0) {
                                if (mPlayerAllView.getSelfMember().getCubidcp2()
                                        == 0) {
                                    mPlayerAllView.removeCupidLoversInfo(
                                            mPlayerAllView.getSelfMember()
                                                    .getCubidcp1());
                                }
                            }
                        }
                    }
                    // Room type 3 starts its night here from progress 2, because onStartGameBC
                    // skips it for that type.
                    if (mRoomInfo.getRoomType() == 3) {
                        //强盗模式从第二晚起重新进入夜晚阶段
                        if (mGameInfo.getGamePro() > 1) {
                            enterNightStage(mGameInfo);
                        }
                    }
                    mPlayerAllView.setGameState(4);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    if (mPlayerAllView.getSelfMember() != null
                            && (mPlayerAllView.getSelfMember().getRole()
                            == 2 || mPlayerAllView
                            .getSelfMember().getRole() == 11
                            || mPlayerAllView.getSelfMember().getRole() == 12)) {
                        // Role 12 without a model, or with a model at state 103 or below, is
                        // handled like a non-wolf.
                        if(mPlayerAllView.getSelfMember().getRole() == 12){
                            //如果该狼已经成为狼人了，就执行狼人代码，否则当平民处理
                            if(mPlayerAllView.getWildModelUserId()==0){
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                            if(mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId())!=null
                                    && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                        }
                        // A wolf speak flag of 1 opens the speaker; live wolves also open the mic
                        // below.
                        if (gameTimeInfo.getWolfSpeak() == 1) {
                            mNGVoiceManager.setSpeakerVolume(400);
                        }
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            if (mRoomInfo.getRoomType() == 3) {
                                if (mGameInfo.getGamePro() < 2) {
                                    mGameAudioManager.playNightBg(true);
                                } else {
                                    AppApplication.HANDLER.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGameAudioManager.playNightBg(true);
                                        }
                                    }, 4000);
                                }
                            }
                            mGameInfoView.setAction(PlayerActionFlag.KILL,
                                    mGameTimeInfo.getTime(),
                                    mPlayerAllView.getSelfMember());
                        } else {
                            if (gameTimeInfo.getWolfSpeak() == 1) {
                                mNGVoiceManager.setMicVolume(400);
                            }
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.KILL);
                            mGameInfoView.setAction(PlayerActionFlag.KILL,
                                    mGameTimeInfo.getTime());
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
                                    }, 4000);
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
                case GameConstant.GAME_STATE_EVEN_SITCHSAVE:
                    //女巫行动
                    mPlayerAllView.setGameState(5);
                    cleanWolfKillShow();
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);

                    // The witch turn runs 500 ms later.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerAllView.getSelfMember() != null
                                    && mPlayerAllView.getSelfMember().getRole() == 4) {
                                if (mPlayerAllView.getSelfMember().getState() > 103) {
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG,
                                            mGameTimeInfo.getTime(),
                                            mPlayerAllView.getSelfMember());
                                } else {
                                    mGameAudioManager.playWitchNight();
                                    mPlayerAllView.setPlayerAction(PlayerActionFlag.DRUG);
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG, mGameTimeInfo.getTime());
                                    // The save option needs a kill and an unused save. After the
                                    // first night the witch cannot save herself. Example: killed
                                    // on night 1 shows save, killed at progress 3 does not.
                                    if (mKillId == 0 || mPlayerAllView.getSelfMember().getSave() == 1) {
                                        return;
                                    }
                                    //第一晚可以救自己
                                    if (mKillId==mUserId&&mGameInfo.getGamePro()>1){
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
                    }, 500);
                    break;
                case GameConstant.GAME_STATE_DUR_CHIEF_IN:
                    //天亮，竞选
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mGameAudioManager.playElectionStart();
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(WolfRoomActivity.this,
                            R.drawable.bg_room_daytime));
                    cleanWolfKillShow();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mGameInfoView.addActionLog(PlayerActionFlag.SELECTION);
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.hideNightAction();
                    // Only seated players get the election dialog.
                    if (mPlayerAllView.isHold(mUserId)) {
                        showRoomSelectionDialog(mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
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
                case GameConstant.GAME_STATE_DUR_CHIEF_VOTE_RESULT_TWO: {
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                }
                case GameConstant.GAME_STATE_DUR_DEATH_RESULT_SHOW: {
                    //白天，公布死亡结果
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(WolfRoomActivity.this,
                            R.drawable.bg_room_daytime));
                    cleanWolfKillShow();
                    mBottomBarView.dealQuitView(false);
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();
                    mGameInfoView.hideNightAction();
                    // The death result waits 500 ms after the night views are cleared.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                            hintDeathResult(mGameInfo, mGameTimeInfo.getTime());
                        }
                    }, 500);
                    break;
                }
                case GameConstant.GAME_STATE_DUR_CHIEF_SET: {
                    stopSpeak();
                    mGameAudioManager.playSetOrder();
                    // The police player gets dialog type 1 to set the order.
                    if (mPlayerAllView.getSelfMember() != null
                            && mPlayerAllView.getSelfMember().getPolice()
                            == 1) {
                        showRoomPoliceDialog(1, mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                }
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_ONE:
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_TWO: {
                    stopSpeak();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.updateVoteSuccess(false);
                    mGameAudioManager.playVoteStart();
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    if (mPlayerAllView.isHold(mUserId)) {
                        // Seated players above state 103 see the vote panel only.
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.EXILE,
                                    mGameTimeInfo.getTime(),
                                    mPlayerAllView.getSelfMember());
                        } else {
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.EXILE);
                            mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                        }
                    } else {
                        mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                    }
                    break;
                }
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_RESULT_ONE:
                case GameConstant.GAME_STATE_DUR_BADGE_VOTE_RESULT_TWO: {
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onRobRoleBC(int robRoleTime, List<RobRoleInfo> robRoleInfos) {
            Logger.log(3, "抢身份广播，pt=" + robRoleTime + "，robRoleInfos=" + robRoleInfos.toString());
            mGameAudioManager.playRobRole();
            RobRoleNewDialog robRoleDialog = new RobRoleNewDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RobRoleNewDialog.KEY_ROB_TIME, robRoleTime);
            bundle.putSerializable(RobRoleNewDialog.KEY_ROB_ROLE_INFO, (ArrayList<RobRoleInfo>) robRoleInfos);
            bundle.putBoolean(RobRoleNewDialog.KEY_IS_SIDE_LOOK, mPlayerAllView.isHold(mUserId));
            robRoleDialog.setArguments(bundle);
            openDialog(robRoleDialog);
        }


        @Override
        public void onReceiveMsg(RoomMsgInfo roomMsgInfo) {
            Logger.log(3, "接收到的弹幕为：" + roomMsgInfo.toString());
            // Only this room's messages are shown. Seated senders use their seat position, and
            // others use 0.
            if (mRoomInfo.getRoomId() == roomMsgInfo.getRoomId()) {//当前房间信息
                if (mPlayerAllView.isHold(roomMsgInfo.getFromUid())) {
                    mDanmuManger.addDanmaKu(mDanmuView, mPlayerAllView.getMemberPosition(roomMsgInfo.getFromUid()),
                            roomMsgInfo.getFromName(), roomMsgInfo.getContent(),
                            false, roomMsgInfo.getItemId(), roomMsgInfo.getColor());
                } else {
                    mDanmuManger.addDanmaKu(mDanmuView, 0,
                            roomMsgInfo.getFromName(), roomMsgInfo.getContent(),
                            false, roomMsgInfo.getItemId(), roomMsgInfo.getColor());

                }
            }
        }

        @Override
        public void onDiceBC(int uid, int oneNum, int twoNum) {
            Logger.log(3, "掷骰子广播，oneNum=" + oneNum + "，twoNum=" + twoNum);
            mGameInfoView.addDiceLog(mPlayerAllView.getMemberPosition(uid), oneNum, twoNum);
        }

        @Override
        public void onPacketBC(int fromId, int count, int diamond, String packetId, String conent) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + fromId + ",\n"
                    + "红包个数：" + count + ",\n"
                    + "钻石数量：" + diamond + ",\n"
                    + "红包id：" + packetId + "，\n"
                    + "红包文案：" + conent);
            mGameInfoView.addPacketLog(fromId, count, diamond, packetId, conent);
        }

        @Override
        public void onCupidLoversBC(int touid) {
            Logger.log(3, "丘比特局情侣玩家互认的广播，touid=" + touid);
            mPlayerAllView.showAdmitLovers(touid);
        }

        @Override
        public void onWildModelBC(int touid) {
            Logger.log(3, "野孩子选择榜样的广播，touid=" + touid);
            mPlayerAllView.setWildModelUserId(touid);
        }

        @Override
        public void onLoversDeadBC(int touid) {
            Logger.log(3, "丘比特局情侣玩家死亡的广播，touid=" + touid);
            mPlayerAllView.showDeathFlag(touid);
            mGameInfoView.addActionResultLog(RoomLogInfo.LOG_TYPE_LOVERS_DEAD, touid, mPlayerAllView.getMemberPosition(touid));
        }

        @Override
        public void onLengthenSpeakBC(int touid, int time) {
            // Only the current speaker's time is extended.
            if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == touid) {
                //延长说话时间
                mPlayerAllView.lengthenSpeak(time);
                mGameInfoView.lengthenCountTime(time);
            }
        }

        @Override
        public void onKickSeatResult(int code, int roomId, int toid) {
            Logger.log(3, TAG + "->onKickSeatResult()->result:" + code
                    + ",room_id:" + roomId + ",toUserId:" + toid);
            if (code != 0) {
                // The no permission code has its own toast; other failures share one.
                if (code == ErrorConstant.DEF_SERVER_ROOM_NO_PERMISSION) {
                    showToast("权限不足");
                } else {
                    showToast("踢下麦失败");
                }
            }
        }
}

    /**
     * Handles GameInfoView callbacks: countdown timeouts, the witch save and packet taps.
     */
    private class InnerLogActionListener implements GameInfoView.LogActionListener {

        @Override
        public void onTimeFinish(int gameState) {
            Logger.log(3, "onTimeFinish（），计时结束，gameState = " + gameState);
            // These states end any turn when their countdown ends.
            if (gameState == 0 ||
                    gameState == 11 ||
                    gameState == 14 ||
                    gameState == 18 ||
                    gameState == 21 ||
                    gameState == 24 ||
                    gameState == 27) {
                //停止说话
                stopSpeak();
            }
        }

        @Override
        public void onTimeFinish(PlayerActionFlag state) {

            switch (state) {
                // The MOVE timeout ends the badge step and starts a pending shot.
                case MOVE:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setMoveBadge(true);
                    mPlayerAllView.cleanVote();
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {
                        //枪手可以开枪
                        hintHunterKill();
                    }
                    break;
                case GUARD:
                    mPlayerAllView.dealKeepPlayer();
                    break;
                case HUNT:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setHunterKill(true);
                    break;
                case SINCE:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setKingKill(true);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onSave() {
            // Save targets mKillId. After the first night the drug is disabled, and the save is
            // marked as used.
            mRoomManager.sendGameOptReq(104, mKillId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            if (mPlayerAllView.getSelfMember() != null) {
                //第一晚不再屏蔽所有红色夜晚按钮
                if (mGameInfo.getGamePro() > 1) {
                    mPlayerAllView.setNightDrug(false);
                }
                mPlayerAllView.getSelfMember().setSave(1);
            }
        }

        @Override
        public void onRobPacket(RoomLogInfo logInfo, int position) {
            // Packets already looked at open their details. Others are requested, and their
            // position is stored for onRobPacket.
            if (logInfo.isPacketLook()) {//查看红包详情
                Intent intent = new Intent(WolfRoomActivity.this, PacketDetailActivity.class);
                intent.putExtra(PacketDetailActivity.KEY_RED_ID, logInfo.getPacketId());
                startActivity(intent);
            } else {
                AppApplication.getInstance().getManager(RoomManager.class).robPacketReq(logInfo.getPacketUserId(), logInfo.getPacketId());
                mRedPacket.put(logInfo.getPacketId(), position);
            }
        }

    }

    /**
     * Each seat callback sends its option code with the target and the stored progress and state.
     */
    private class InnerHolderEventListener implements PlayerAllView.HolderEventListener {

        @Override
        public void onWildSelect(int touid) {
            mRoomManager.sendGameOptReq(311, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onCupidSelect(int touid) {
            mRoomManager.sendGameOptReq(312, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSelfPlaceHolder(int position) {//选择占位
            mRoomManager.changePosReq(position);
        }

        @Override
        public void onVoteKill(int touid) {//夜晚刀
            mRoomManager.sendGameOptReq(103, touid,
                    mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWitchDrug(int touid) {//夜晚毒
            mRoomManager.sendGameOptReq(105, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            // After the first night, a drug hides the save option when the save is unused.
            if (mGameInfo.getGamePro() > 1) {
                if (mPlayerAllView.getSelfMember().getSave() == 0) {
                    mGameInfoView.hideSaveAction();
                }
            }

        }

        @Override
        public void onSeerCheck(int touid) {//查验
            mRoomManager.sendGameOptReq(101, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSaviorGuard(int touid) {//守护
            mRoomManager.sendGameOptReq(102, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteElection(int touid) {//选警长
            mRoomManager.sendGameOptReq(204, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteExile(int touid) {//驱逐
            mRoomManager.sendGameOptReq(273, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMoveBadge(int touid) {//移交警徽
            mRoomManager.sendGameOptReq(205, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onHunterKill(int touid) {//杀
            mRoomManager.sendGameOptReq(207, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMixedSelect(int touid) {
            mRoomManager.sendGameOptReq(310, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWolfKingKill(int touid) {//狼人王刀
            mRoomManager.sendGameOptReq(210, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

    }

    /**
     * 底行自定按钮回调接口
     */
    private class InnerBottomBarListener implements RoomBottomBar.OnBottomBarListener {
        /**
         * Sends option 203 for the user with the stored progress and state.
         */
        @Override
        public void onClickQuit() {
            mRoomManager.sendGameOptReq(203, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onClickRole() {
            RoleIntroDialog introDialog = new RoleIntroDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoleIntroDialog.KEY_GAME_MEMBER_NUM, mRoomInfo.getMaxMember());
            bundle.putInt(RoleIntroDialog.KEY_ROLE_BOARD_TYPE, mPlayerAllView.getSelfMember().getRole());
            bundle.putInt(RoleIntroDialog.KEY_ROOM_TYPE, mRoomInfo.getRoomType());
            introDialog.setArguments(bundle);
            openDialog(introDialog);
        }

        @Override
        public void onClickReady() {
            if (mPlayerAllView.getSelfMember() == null) {
                return;
            }
            // State 101 sends 0 and any other state sends 1.
            if (mPlayerAllView.getSelfMember().getState() == 101) {
                mRoomManager.changeGamePrepareStateReq(0);
            } else {
                mRoomManager.changeGamePrepareStateReq(1);
            }
        }


        @Override
        public void onClickLeaveSeat() {
            if (mPlayerAllView.getSelfMember() == null) {
                return;
            }

            // 游戏进行中不能离座
            if (mGameInfo.getGamePro() > 0) {
                return;
            }
            mRoomManager.changePosReq(100);
        }

        @Override
        public void onClickForbidMic() {
            if (mRoomInfo.getMaxMember() < 9) {
                // Sends the opposite of the local value. onSetInsertMic flips it on success.
                int insertMicState = mInsertMicOpt == 1 ? 0 : 1;
                mRoomManager.sendSetInsertMicReq(insertMicState);
            }
        }

        @Override
        public void onPressMic() {
            // Rooms under 9 seats: outside a game the press inserts; in a game it needs a speaker,
            // opens the mic on the user's own turn, and otherwise inserts. Larger rooms apply for
            // the mic only before a game, when seated and not already speaking.
            if (mRoomInfo.getMaxMember() < 9) {
                if (mGameInfo.getGamePro() == 0) {
                    mRoomManager.sendInsertMicReq();
                } else {
                    if (mPlayerAllView.getTalkMember() == null) {
                        showToast(R.string.insert_mic_error_unable_speak);
                        return;
                    }
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        //当前正在说话的人是自己，开麦
                        mPressMicIv.setVisibility(View.VISIBLE);
                        mNGVoiceManager.setMicVolume(400);
                        mBottomBarView.setMicPressEffect();
                    } else {
                        //当前麦上有人，只插队
                        mRoomManager.sendInsertMicReq();
                    }
                }
            } else {
                if (mGameInfo.getGamePro() == 0) {
                    if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        return;
                    }
                    if (mPlayerAllView.isHold(mUserId)) {
                        mRoomManager.applyMicrophoneReq(mRoomInfo.getSpeakTime());
                    }
                }
            }
        }

        @Override
        public void onLoosenMic() {
            Logger.log(3, TAG + "->onLoosenMic()松麦，gamePro==" + mGameInfo.getGamePro());
            // Only rooms under 9 seats act. The mic mutes, and outside a game or when not the
            // speaker the insert is finished.
            if (mRoomInfo.getMaxMember() < 9) {
                mNGVoiceManager.setMicVolume(0);
                mPressMicIv.setVisibility(View.GONE);
                if (mGameInfo.getGamePro() == 0) {
                    mRoomManager.sendFinishInsertReq();
                } else {
                    if (mPlayerAllView.getTalkMember() == null) {
                        return;
                    }
                    Logger.log(3, TAG + "->onLoosenMic()松麦，正在说话玩家id==" + mPlayerAllView.getTalkMember().getUserId());
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        mNGVoiceManager.setMicVolume(0);
                    } else {
                        mRoomManager.sendFinishInsertReq();
                    }
                }
            }
        }


        /**
         * 按当前游戏阶段发送结束/跳过操作
         */
        @Override
        public void onClickSkipMic() {
            if (isFastClick()) {
                return;
            }
            // Each speaking state sends its own finish option. Last word states also end the
            // user's own actions when mKillId is the user.
            int gameState = mGameInfo.getCurrentState();
            switch (gameState) {
                case GameConstant.GAME_STATE_GAME_PRE:
                    mRoomManager.finishSpeakReq();
                    break;
                case GameConstant.GAME_STATE_DUR_CHIEF_SAY_ONE:
                case GameConstant.GAME_STATE_DUR_CHIEF_SAY_TWO:
                    mRoomManager.sendGameOptReq(202, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case GameConstant.GAME_STATE_DUR_KILL_LAST_WORD:
                    mRoomManager.sendGameOptReq(208, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
                            mPlayerAllView.setHunterKill(true);
                        }
                        if (mPlayerAllView.getSelfMember().getPolice() == 1) {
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
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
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
            if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getState() <= 103) {
                // Live players cannot type at odd progress. Example: progress 3 is blocked and
                // progress 2 opens the keyboard.
                if (mGameInfo.getGamePro() != 0 && mGameInfo.getGamePro() % 2 == 1) {
                    showToast(R.string.room_night_no_message);
                    return;
                }
            }
            KeyBoardUtils.showKeyBoard(WolfRoomActivity.this, mContentEt);
        }
    }

    /**
     * 音频连接的回调。仅负责加入/离开房间的回调
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {
        @Override
        public void onJoinRoom(int resultCode, String channelName, int clientId) {
            // Result 1 opens mic and speaker with mic volume 0 and speaker volume 400, so the user
            // is heard only once a speaking handler raises the mic.
            if (resultCode == 1) {
                mNGVoiceManager.setMicVolume(0);
                mNGVoiceManager.setSpeakerVolume(400);
                mNGVoiceManager.openMic();
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        @Override
        public void onQuitRoom(int resultCode, String channelName) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + resultCode + ",roomName:" + channelName + ",isSwitchRoomType:" + isSwitchRoomType +",mIsKick:" +mIsKick);
            // Quit code 6 finishes the screen unless the user was removed or the room type is
            // switching.
            if (resultCode == 6 && !mIsKick &&  !isSwitchRoomType) {
                finish();
            }
        }

        @Override
        public void onMemberVoice(List<SpeakerInfo> speakers, int totalSpeakers) {
        }
    }
}
