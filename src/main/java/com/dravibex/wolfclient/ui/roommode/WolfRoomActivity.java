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
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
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

/**
 * 狼人杀房间
 */
public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    /**
     * Uses the simple class name, so both extra keys below begin with "WolfRoomActivity".
     */
    private static final String TAG = WolfRoomActivity.class.getSimpleName();
    /**
     * 点的用户id
     */
    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    /**
     * Key for an Intent extra. Its value is TAG followed directly by the suffix, so it reads
     * "WolfRoomActivitykey_is_from_union". The reading side must use this constant rather than a
     * retyped string.
     */
    public static final String KEY_IS_FROM_UNION = TAG + "key_is_from_union";

    //房间id 必填
    private int mRoomId;
    //房间id 仅作为跳转房间的值
    private int mSkipRoomId;
    //点击的用户信息
    private int mRoomUserId;
    /**
     * Kept apart from mRoomId so that switching rooms can keep the old and the new values at once.
     */
    private GameRoomInfo mRoomInfo;

    //跳转的用户id
    private int mSkipUserId;

    //周信息
    private GameTimeInfo mGameTimeInfo;
    private GameInfo mGameInfo;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    //用户信息
    private int mUserId;
    private UserDetailInfo.UserLevel mUserLevel;
    private UserDetailInfo.UserBase mUserBase;
    //死亡信息 包括遗言和是否拉人结束
    private DeathActionInfo mDeathActionInfo;

    //加时时间
    private String mAddTimeDiffDesc;


    //房间管理类
    @AppApplication.Manager
    RoomManager mRoomManager;
    /**
     * Filled in by the application's manager annotation, in the same way as mRoomManager, so it is
     * never assigned here.
     */
    @AppApplication.Manager
    FriendManager mFriendManager;
    /**
     * The view fields below are bound by their layout ids. A renamed id in the layout leaves the
     * matching field unbound.
     */
    @FindViewById(R.id.activity_wolf_room_container_rl)
    RelativeLayout mRootContainerRl;//根容器

    @FindViewById(R.id.activity_wolf_room_mini_iv)
    ImageView mMiniIv;//最小化
    @FindViewById(R.id.activity_wolf_room_top_more_iv)
    ImageView mTopMoreIv;//更多分享按钮


    @FindViewById(R.id.activity_wolf_room_figure_view)
    RoomFigureView mFigureView;//人物头像view
    @FindViewById(R.id.activity_wolf_room_svga_view)
    SVGAImageView mSvgaView;

    @FindViewById(R.id.activity_wolf_room_room_name_tv)
    TextView mRoomNameTv;//房间名
    @FindViewById(R.id.activity_wolf_room_room_id_tv)
    TextView mOwnerRoomIdTv;//房主房间ID
    @FindViewById(R.id.activity_wolf_room_type_iv)
    ImageView mTypeIv;//房间类型图片
    @FindViewById(R.id.activity_wolf_room_online_num_tv)
    TextView mOnlineNumTv;//在线人数
    @FindViewById(R.id.activity_wolf_room_notice_iv)
    ImageView mNoticeIv;//公告栏

    @FindViewById(R.id.activity_wolf_room_replay_iv)
    ImageView mReplayIv;//回放窗口
    @FindViewById(R.id.activity_wolf_room_msg_iv)
    ImageView mRoomMsgIv;//房间信息窗口
    @FindViewById(R.id.activity_wolf_room_dice_iv)
    ImageView mDiceIv;//骰子窗口
    /**
     * Declared as the interface type, so any view that implements IDanmakuView can be bound to
     * this id.
     */
    @FindViewById(R.id.activity_wolf_room_dan_mu_dkv)
    IDanmakuView mDanmuView;//弹幕view
    @FindViewById(R.id.activity_wolf_room_svip_msg_bg_iv)
    ImageView mSvipMsgBgIv;

    @FindViewById(R.id.activity_wolf_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;//旁观者头像
    @FindViewById(R.id.activity_wolf_room_side_look_num_tv)
    TextView mSideLookNumTv;//旁观者人数
    @FindViewById(R.id.activity_wolf_room_diamond_iv)
    ImageView mDiamondIv;//钻石图标

    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;//情侣容器
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    @FindViewById(R.id.activity_wolf_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;


    //房间上方广播窗口布局
    @FindViewById(R.id.activity_wolf_room_world_msg_ll)
    LinearLayout mWorldMsgLl;
    @FindViewById(R.id.activity_wolf_room_world_msg_view)
    MarqueeView mWorldMsgView;//闪屏
    /**
     * Queue of world broadcasts shown one at a time in mWorldMsgView. worldMsgCount is kept next
     * to it.
     */
    private List<ChatRoomInfo> mWorldMsgList;
    @FindViewById(R.id.activity_wolf_room_world_msg_iv)
    ImageView mBugleIv;//小喇叭
    @FindViewById(R.id.activity_wolf_room_world_msg_svip_avatar_iv)
    ImageView mWorldSvipAvatarIv;//头像框

    //左边礼物闪屏view
    @FindViewById(R.id.activity_wolf_room_gift_msg_view)
    BugleView mGiftMsgView;
    /**
     * Queue of gift broadcasts for mGiftMsgView. giftMsgCount is kept next to it.
     */
    private List<ChatRoomInfo> mGiftMsgList;
    @FindViewById(R.id.activity_wolf_room_send_diamond_tv)
    TextView mSendDiamondTv;//充值


    //底部消息发送按钮
    @FindViewById(R.id.activity_wolf_room_message_ll)
    LinearLayout mMessageLl;
    @FindViewById(R.id.activity_wolf_room_message_et)
    EditText mContentEt;//输入内容
    @FindViewById(R.id.activity_wolf_room_press_mic_iv)
    ImageView mPressMicIv;//按住说话
    ValueAnimator mBugleAnim;

    @FindViewById(R.id.activity_wolf_room_add_time_iv)
    ImageView mAddTimeIv;//加时
    @FindViewById(R.id.activity_wolf_room_packet_iv)
    ImageView mRedPacketTv;//至高密道

    @FindViewById(R.id.activity_wolf_room_self_destruction_iv)
    ImageView mDestructionIv;//自毁
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;
    //狼人杀游戏过程，包括房间web和阶段
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;
    //房间游戏结束结果页面
    @FindViewById(R.id.activity_wolf_room_game_over_view)
    GameOverView mGameOverView;
    //房间礼物view
    @FindViewById(R.id.activity_wolf_room_gift_view)
    GiftView mGiftView;

    /**
     * Child count of the root layout, compared with later layouts to tell when the soft keyboard
     * has opened.
     */
    private int mChildCount;//键盘弹出用到的字段
    /**
     * A global layout listener stays on its ViewTreeObserver until it is removed, so the reference
     * is kept here to take it off later.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Keyed by int user id. SparseArray stores int keys without boxing, unlike a HashMap<Integer,
     * ...>.
     */
    private SparseArray<UserDetailInfo> mDetailInfoArray;

    public int bottomStatusHeight;


    private int mInsertMicOpt;
    private SVGAParser mParser;
    private boolean isGameFinish;
   /**
    * Used together with mReJoinRoomId, which holds the room to enter again.
    */
   private boolean isReJoin;
   private int mReJoinRoomId;


    private boolean mIsKick;
    private List<String> msgInfos;
    private int count;
    private CharSequence temp;
    //输入字数上限
    private final int charMaxNum;

    private int worldMsgCount;
    private int giftMsgCount;
    //SVGA动画地址列表
    private List<String> mSVGAUrls;
    /**
     * Maps a string key to an int count for red packets.
     */
    private HashMap<String, Integer> mRedPacket;
    private boolean isFromUnion;
    /**
     * Player ids picked for the kill and the drug actions in the current night.
     */
    private int mKillId;
    private int mDrugId;



    /**
     * Position in mAdInfos of the ad now shown. It wraps back to 0 after the last ad.
     */
    private int mAdPlayIndex;
    private boolean mIsPlaying;
    private ChatRoomInfo mChatRoomInfo;
    private List<ChatRoomInfo> mChatRoomInfos;

    private int mSpeakDiamond;
    private int mSpeakCoinType;

    private boolean isSwitchRoomType;


    private int mSkipRoomType;
    private int mSkipBugleRoomType;
    private int mSkipBugleRoomId;
    private int toRoomType;

    NGVoiceManager mNGVoiceManager;
    private ChatRoomEventListener mReceiveListener;
    private RoomFigureView.OnLoversListener mOnLoversListener;


    private FriendEventImpl mOnFriendMsgListener;


    private GameAudioManager mGameAudioManager;

    private List<AdInfo> mAdInfos;//广告列表
    /**
     * java.util.Timer runs its tasks on a background thread, so any view change from this timer or
     * mRecommendTimer must be posted to the main thread. For example, it can go through mHandler.
     */
    private Timer mAdTimer;//广告轮播计时器

    /**
     * The timer thread keeps running until cancel() is called, so it must be cancelled when the
     * activity is destroyed.
     */
    private Timer mRecommendTimer;//推存房间 计时器
    private DanmuManger mDanmuManger;
    MessageHandler mHandler;

    private AudioManager mAudioManager;

    private EmotionHintDialog.OnHintListener mOnHintListener;
    /**
     * Kept apart from mProgressDialog so that the emotion flow can show and dismiss its own dialog
     * without closing the general one.
     */
    private ProgressDialog mEmotionProgressDialog;
    private ProgressDialog mProgressDialog;
}
