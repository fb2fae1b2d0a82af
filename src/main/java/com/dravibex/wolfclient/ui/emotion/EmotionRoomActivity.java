/*
 * Runs a voice chat room screen. onCreate initialises the shared NGVoiceManager with
 * InnerGVoiceEventListener, reads the room and owner ids in initData, and joins the voice room one
 * second later. EmotionManager broadcasts arrive in InnerEmotionStateListener, which updates the
 * seat grid, mic state, chat list, gift animations and PK results. World and gift messages from
 * ChatRoomManager go into two queues that a posted timer shows one at a time. Dialog choices come
 * back through mOnHintListener, keyed by the content string that skipHint passes in, and public
 * EmotionManager fields hold room state that is reset when the voice room is left.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.ApplyInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.ConveneFansRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.emotion.TimeManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.ui.room.ShareDialog;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.emotion.ApplyMicDialog;
import com.dravibex.wolfclient.view.emotion.BugleView;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionGiftDialog;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.EmotionSoundDialog;
import com.dravibex.wolfclient.view.emotion.EmotionVipView;
import com.dravibex.wolfclient.view.emotion.GiftNumView;
import com.dravibex.wolfclient.view.emotion.InputDialog;
import com.dravibex.wolfclient.view.emotion.LastChatDialog;
import com.dravibex.wolfclient.view.emotion.PKResultDialog;
import com.dravibex.wolfclient.view.emotion.RoomMoreDialog;
import com.dravibex.wolfclient.view.emotion.SeatOptonDialog;
import com.dravibex.wolfclient.view.emotion.SendPicDialog;
import com.dravibex.wolfclient.view.emotion.ToolBoxDialog;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.roommode.RoomPKView;
import com.dravibex.wolfclient.view.user.MarqueeView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 情感房间
 */
public class EmotionRoomActivity extends BaseActivity {
    /**
     * Root layout of the screen. listenerSendMsg hangs a global-layout callback on it that detects
     * the soft keyboard and moves the message input bar.
     */
    @FindViewById(R.id.activity_emotion_room_container_ll)
    LinearLayout mRootContainerLl;
    @FindViewById(R.id.activity_emotion_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_emotion_room_avatar1_fl)
    FrameLayout mDevoteAvatar1Fl;
    @FindViewById(R.id.activity_emotion_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;
    @FindViewById(R.id.activity_emotion_room_avatar2_fl)
    FrameLayout mDevoteAvatar2Fl;
    @FindViewById(R.id.activity_emotion_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;
    @FindViewById(R.id.activity_emotion_room_avatar3_fl)
    FrameLayout mDevoteAvatar3Fl;
    @FindViewById(R.id.activity_emotion_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;
    /**
     * Shows mCharmValue. fillData seeds that value and each gift broadcast adds to it.
     */
    @FindViewById(R.id.activity_emotion_room_charm_tv)
    TextView mCharmTv;
    @FindViewById(R.id.activity_emotion_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    /**
     * Owner speaking indicator. setVolume picks its image from three volume buckets, and it is
     * hidden when the owner leaves or mutes their own mic.
     */
    @FindViewById(R.id.activity_emotion_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    @FindViewById(R.id.activity_emotion_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;
    @FindViewById(R.id.activity_emotion_room_owner_tag_tv)
    TextView mRoomTagTv;
    @FindViewById(R.id.activity_emotion_room_owner_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_emotion_room_online_num_tv)
    TextView mOnlineNumTv;
    @FindViewById(R.id.activity_emotion_room_owner_pretty_iv)
    ImageView mPrettyIv;
    @FindViewById(R.id.activity_emotion_room_rank_tv)
    TextView mRoomRankTv;
    @FindViewById(R.id.activity_emotion_room_room_name_tv)
    TextView mRoomNameTv;
    /**
     * Bugle icon that addBugleAnim flickers. setWorldMsg hides it while an SVIP world message uses
     * the avatar style instead.
     */
    @FindViewById(R.id.activity_emotion_room_world_msg_iv)
    ImageView mBugleIv;
    /**
     * Shows mBugleNum after requestBugleNum returns.
     */
    @FindViewById(R.id.activity_emotion_room_self_bugle_num_tv)
    TextView mBugleNumTv;
    /**
     * Endless animator from addBugleAnim that swaps the bugle image. onDestroy cancels it.
     */
    ValueAnimator mBugleAnim;
    /**
     * Room name taken from the room info in fillData. Only the welcome rows built by getMsgInfo
     * with type 0 use it.
     */
    private String mRoomName;
    /**
     * Marquee showing the message at the head of mWorldMsgList. It is stopped and hidden once that
     * queue runs empty.
     */
    @FindViewById(R.id.activity_emotion_room_world_msg_view)
    MarqueeView mWorldMsgView;
    /**
     * Created on first use in loadSVGA and reused for every later animation.
     */
    private SVGAParser mParser;
    @FindViewById(R.id.activity_emotion_room_world_msg_svip_avatar_iv)
    ImageView mWorldSvipAvatarIv;
    @FindViewById(R.id.activity_emotion_room_world_msg_ll)
    LinearLayout mWorldMsgLl;
    @FindViewById(R.id.activity_emotion_room_self_message_ll)
    LinearLayout mMessageLl;
    @FindViewById(R.id.activity_emotion_room_message_point_iv)
    ImageView mMessagePointIv;
    @FindViewById(R.id.activity_emotion_room_self_mic_iv)
    ImageView mSelfMicIv;
    @FindViewById(R.id.activity_emotion_room_music_iv)
    ImageView mMusicIv;
    @FindViewById(R.id.activity_emotion_room_music_tv)
    TextView mMusicTv;
    @FindViewById(R.id.activity_emotion_room_music_ll)
    LinearLayout mMusicLl;
    @FindViewById(R.id.activity_emotion_room_face_iv)
    ImageView mFaceIv;
    @FindViewById(R.id.activity_emotion_room_tool_box_iv)
    ImageView mToolBoxIv;
    @FindViewById(R.id.activity_emotion_room_order_mic_iv)
    ImageView mOrderMicIv;
    /**
     * Input bar that listenerSendMsg shows just above the keyboard and hides when the keyboard
     * closes.
     */
    @FindViewById(R.id.activity_emotion_room_message_ll)
    LinearLayout mSendMsgLl;
    @FindViewById(R.id.activity_emotion_room_msg_rv)
    RecyclerView mMsgRv;
    @FindViewById(R.id.activity_emotion_room_msg_et)
    EditText mMsgEt;
    /**
     * Declared as a TextView because it carries either the send label or, when the input is blank,
     * an add-picture background set by the text watcher.
     */
    @FindViewById(R.id.activity_emotion_room_send_iv)
    TextView mMsgSendTv;
    /**
     * Plays the SVGA gift animations queued in mSVGAUrls, one at a time.
     */
    @FindViewById(R.id.activity_emotion_room_svga_view)
    SVGAImageView mSvgaView;
    /**
     * Chat list adapter. initData restores messages from NGVoiceManager into it, and minimizing
     * saves its messages back there.
     */
    private EmotionChatAdapter mMsgAdapter;
    /**
     * Kept so onDestroy can detach mOnGoodsStateListener from the last world-message dialog.
     */
    private WorldMsgDialog worldMsgDialog;
    @FindViewById(R.id.activity_emotion_room_gift_iv)
    ImageView mSendGiftIv;
    /**
     * Container of the pending seat-application counter. It is hidden whenever
     * mEmotionManager.mApplyInfos becomes empty.
     */
    @FindViewById(R.id.activity_emotion_room_mic_fl)
    FrameLayout mMicFl;
    @FindViewById(R.id.activity_emotion_room_mic_red_iv)
    ImageView mMicNumRedIv;
    @FindViewById(R.id.activity_emotion_room_mic_num_tv)
    TextView mMicNumTv;
    @FindViewById(R.id.activity_emotion_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;
    /**
     * Overlay in which RoomGiftManager flies gift icons. Each flight starts at the overlay's
     * bottom centre, from getBottomPointF.
     */
    @FindViewById(R.id.activity_emotion_room_gift_view)
    GiftView mGiftView;
    /**
     * Receives one GiftNumInfo for every gift broadcast, built in getUserInfo once the sender's
     * card is loaded.
     */
    @FindViewById(R.id.activity_emotion_room_gift_num_view)
    GiftNumView mGiftNumView;
    /**
     * Gets an entry for every join row built in getUserInfo for a type-1 online broadcast.
     */
    @FindViewById(R.id.activity_emotion_room_vip_view)
    EmotionVipView mVipView;
    @FindViewById(R.id.activity_emotion_room_avatar_light_iv)
    ImageView mAvatarLightIv;
    @FindViewById(R.id.activity_emotion_room_light_effect_iv)
    ImageView mLightEffectIv;
    @FindViewById(R.id.activity_emotion_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;
    /**
     * Plays the entrance figure added by showJoinFigure and reports lovers through
     * mOnLoversListener.
     */
    @FindViewById(R.id.activity_emotion_room_figure_view)
    RoomFigureView mFigureView;
    /**
     * Lovers panel that mOnLoversListener makes visible and fades out.
     */
    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;
    /**
     * Gift banner fed by setShowGift. Tapping it offers a jump to mSkipBugleRoomId.
     */
    @FindViewById(R.id.activity_emotion_room_gift_msg_view)
    BugleView mGiftMsgView;
    /**
     * Seat grid for members. Light, dice and expression effects sent by the owner play on the
     * owner's own avatar views instead of this grid.
     */
    @FindViewById(R.id.activity_emotion_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;
    /**
     * PK panel that initData binds to PKManager together with the owner flag and the current user
     * id.
     */
    @FindViewById(R.id.activity_emotion_pk_view)
    RoomPKView mPKView;
    @FindViewById(R.id.activity_emotion_room_svip_msg_bg_iv)
    ImageView mSvipMsgBgIv;

    /**
     * Owner avatar from fillData. It stays null until the room details arrive and is passed to the
     * contribution rank page and to NGVoiceManager.
     */
    private String mRoomAvatar;
    /**
     * Owner nickname from fillData. The gift dialog, the share title and the share query string
     * use it, so it is null before the details load.
     */
    private String mRoomNickname;
    /**
     * Stays 0 in this class. sendMsg passes it as the message type for typed text.
     */
    private int mMsgType = 0;
    /**
     * Owner's user id from the intent. Comparing it with mUserId decides every owner-only control
     * and toast in this screen.
     */
    private int mRoomUserId;
    /**
     * Navigation bar height, measured once in initData. The keyboard detection in listenerSendMsg
     * subtracts it.
     */
    private int bottomStatusHeight = 0;
    /**
     * Owner and room details from requestRoomUserDetail. It is null until the first success, which
     * is why the contribution and settings entries check it first.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    /**
     * Follow state of the owner, loaded by requestState. The more menu flips it between 0 and 1
     * before requestAttention sends it as the request type, and it also picks the menu label.
     */
    private int mAttentionType = 0;
    /**
     * Room id from the intent. A value of 0 makes initData stop early and show the kick hint.
     */
    private int mRoomId;
    /**
     * Current user's id. getUserId_2 caches it, so direct reads need that method to have run
     * first.
     */
    private int mUserId;
    /**
     * Bugle count. It is -1 until requestBugleNum answers; the bugle button ignores taps at -1 and
     * opens the purchase flow at 0.
     */
    private int mBugleNum = -1;
    /**
     * Running charm total. fillData resets it from the server value and each gift broadcast adds
     * its charm value.
     */
    private int mCharmValue;
    /**
     * Last hint dialog opened by skipHint, kept so onDestroy can detach mOnHintListener from it.
     */
    private EmotionHintDialog hintDialog;
    NGVoiceManager mNGVoiceManager;
    /**
     * Shared room manager. Its public fields (apply list, mic and seat flags, transaction ids,
     * online count) carry room state across screens, and onQuitRoom resets them.
     */
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    /**
     * Room password, from fillData and later from password-change messages.
     */
    private String mRoomPwd;
    /**
     * Current user's own card, loaded from the local database in getUserBase. Seat applications,
     * the light tool and getMsgInfo types 1 and 3 read its nickname, so they need it to have
     * loaded.
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    /**
     * FIFO of world and system messages. The head is the message on screen, and setWorldMsg's
     * timer removes it.
     */
    private List<ChatRoomInfo> mWorldMsgList = new ArrayList<>();
    /**
     * FIFO of gift banner messages. The head is shown, and setShowGift's timer removes it.
     */
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();
    private PKManager mPKManager;
    private NewGoodsDetailDialog detailDialog;
    /**
     * Bugle goods data copied in requestBugleNum. It is passed to the purchase dialog when the
     * user has no bugles.
     */
    private BackpackGoodInfo mGoodInfo;
    /**
     * 0 means no world-message rotation is running. The receiver starts one only when this is 0,
     * and the rotation sets it back to 0 when the queue empties.
     */
    private int worldMsgCount = 0;
    /**
     * Same role as worldMsgCount, for the gift banner queue.
     */
    private int giftMsgCount = 0;
    /**
     * "Connecting audio" dialog. onCreate shows it only when not already in the voice room, and
     * onJoinRoom dismisses it on any outcome.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Time of the last dice request. The tool box refuses a new roll within 10000 ms of it.
     */
    private long mLastDiceTime = 0;
    /**
     * Set once the two welcome rows are added, so later room refreshes do not add them again.
     */
    private boolean isShowWelcome = false;
    /**
     * Set only when the user chooses to leave. onQuitRoom then finishes the activity; kicks and
     * dissolves leave finishing to their hint dialogs.
     */
    private boolean isClickExit = false;
    /**
     * Maps a red packet id to the adapter position of the row the user tapped, so onRobPacket can
     * update that row and drop the entry.
     */
    private HashMap<String, Integer> mRedPacket = new HashMap<>();
    /**
     * Rotation for the music icon, built once in startShowMusic.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Name of the track playing. The music banner click compares it with the banner text.
     */
    private String mMusicName;
    /**
     * Seat chosen from the seat options for embracing a user. onActivityResult reads it for
     * request code 3.
     */
    private int mEmbraceMicPosition = 0;
    /**
     * All-seat lock state from the member list and lock broadcasts. While it is 1, the owner menu
     * offers the lock label and asks for a password; otherwise choosing the entry sends
     * allSeatLock(1, "") at once.
     */
    private int mAllSeatLock = 1;
    //跳转房间id
    private int mSkipRoomId;
    //跳转房间类型，1：狼人杀，2：情感房
    private int mSkipRoomType;
    //跳转广播房间id
    private int mSkipBugleRoomId;
    //跳转广播房间类型，1：狼人杀，2：情感房
    private int mSkipBugleRoomType;
    /**
     * X position where the current swipe started. 0 means not yet recorded, and onTouchEvent
     * resets it after each ACTION_UP.
     */
    private float mDownX;
    /**
     * Seat position from a PK seat invitation. It is kept until the user answers the
     * "emotion_hint_invite_pk" hint.
     */
    private int mPositionId;

    /**
     * Also prefixes the intent extra keys below, so they do not clash with other screens' keys.
     */
    public static final String TAG = "EmotionRoomActivity";
    public static final String KEY_ROOM_USER_ID = TAG + "key_room_user_id";
    public static final String KEY_ROOM_ID = TAG + "key_room_id";
    /**
     * Key under which the online list returns the chosen RoomOnlineMember to onActivityResult.
     */
    public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";

    /**
     * The voice listener is set before the layout is inflated and initData runs, so a join
     * callback always finds this activity's listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());
        setContentView(R.layout.activity_emotion_room);
        ViewInjecter.inject(this);
        mProgressDialog = createProgressDialog("连接音频中...");
        // When returning to a minimized room the voice session is still joined and no join
        // callback will come to dismiss the dialog, so it is not shown.
        if (!mNGVoiceManager.isInRoom()) {
            mProgressDialog.show();
        }
        Logger.log(3, TAG + "->onCreate()");
        // initData must run before the network callback is registered because it can return early
        // when mRoomId is 0.
        initData();
        setNetWorkChangeCallBack();
    }

    /**
     * Only one of these two is set, depending on API level. onPause removes the listener and
     * onDestroy unregisters the callback.
     */
    private NetStateReceiver.NetworkStateChangedListener mNetworkStateChangedListener;
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Receives voice-session events from NGVoiceManager for this room.
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {

        /**
         * A result of 1 counts as joined. The owner then announces the transaction id and opens
         * the mic, and everyone else joins muted; any other result only shows a failure toast.
         */
        @Override
        public void onJoinRoom(int i, String s, int txid) {
            // Dismissed first so the dialog never stays up, whether the join succeeds or fails.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (i == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);
                // Stored on the shared manager because seat applications send it and later screens
                // read it.
                mEmotionManager.mTxId = txid;
                if (mRoomUserId == getUserId_2()) {
                    // Message type 4 carries the owner's transaction id to the room.
                    // onReceiveMsgBC receives type 4 and deliberately shows nothing for it.
                    mEmotionManager.sendEmotionMsg(mRoomId, 4, mEmotionManager.mTxId + "");
                    // setMicState takes a forbid flag, so false opens the mic and true closes it.
                    setMicState(false);
                } else {
                    setMicState(true);
                }
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }

        }

        /**
         * Only result code 6 triggers the reset; any other code shows a retry toast. finish() does
         * not return early, so the shared manager fields are reset to their defaults (mic flag
         * true, not seated, no applications, no transaction ids, online count 0) whether or not
         * the user chose to exit.
         */
        @Override
        public void onQuitRoom(int i, String s) {
            if (i == 6) {
                if (isClickExit) {
                    finish();
                }
                mPKManager.endPK();
                mEmotionManager.mSelfMicState = true;
                mEmotionManager.mIsSitIn = false;
                mEmotionManager.mIsForbidMic = false;
                mEmotionManager.mApplyInfos.clear();
                mEmotionManager.mTxId = 0;
                mEmotionManager.mIsManager = 0;
                mEmotionManager.mTxIdSa.clear();
                mEmotionManager.mOnlineNum = 0;

            } else {
                showToast("退出房间失败，请重试");
            }
        }

        @Override
        public void onMemberVoice(List<SpeakerInfo> speakerInfos, int totalLevel) {
        }
    }

    /**
     * Only logs. Extras of the new intent are not read, so the room and owner ids stay those read
     * in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(3, TAG + "->onNewIntent()");
    }

    /**
     * Detects horizontal swipes on touches that no child view consumed. The start X is taken from
     * the first ACTION_MOVE rather than ACTION_DOWN. A left swipe longer than 40 dp opens the
     * online list. Example at density 3: a move at 500 px and release at 300 px give a 200 px
     * distance, above 120 px, and since 300 is less than 500 the list opens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDownX == 0) {
                    mDownX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                if(Math.abs(upX - mDownX)> ScreenUtil.dipTopx(this, 40)) {
                    if (upX > mDownX) {
                        Logger.log(1, "右滑");
                    } else {
                        Logger.log(1, "左滑");
                        Intent onlineList = new Intent(getActivity(), OnlineListActivity.class);
                        // The online list gets manager rights for the owner and for users whose
                        // manager flag on the shared manager is 1.
                        onlineList.putExtra(OnlineListActivity.KEY_EMOTION_IS_MANAGER, mRoomUserId == mUserId || mEmotionManager.mIsManager == 1);
                        onlineList.putExtra(OnlineListActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
                        onlineList.putExtra(OnlineListActivity.KEY_ROOM_CLASS, 1);
                        startActivity(onlineList);
                    }
                }
                // Cleared so the next gesture records a fresh start position.
                mDownX = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Request codes 0 and 1 come from the two PK seat pickers and map to PK seats 1 and 2; code 3
     * comes from the embrace option in the seat menu. Cancelled pickers return early, before the
     * extras are read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
            case 1:
                RoomOnlineMember handUpMember = (RoomOnlineMember) data.getSerializableExtra(KEY_ONLINE_MEMBER);
                // A user already invited to PK is refused before any request is sent.
                if (mPKManager.isInvite(handUpMember.getUserId())) {
                    showToast(R.string.pk_tip_user_invited);
                    return;
                }
                // When the owner picks themselves, they answer their own PK seat directly with an
                // accept code of 1 instead of sending an invitation.
                if (handUpMember.getUserId() == mRoomUserId) {
                    mEmotionManager.dealPKReq(1, requestCode == 0 ? 1 : 2, 0);
                    return;
                }
                mEmotionManager.invitePKSeat(handUpMember.getUserId(), requestCode == 0 ? 1 : 2);
                break;
            case 3:
                // The embraced member is seated at mEmbraceMicPosition, which the seat menu stored
                // before starting the picker.
                RoomOnlineMember embraceMember = (RoomOnlineMember) data.getSerializableExtra(KEY_ONLINE_MEMBER);
                if (embraceMember.getUserId() == mUserId) {
                    showToast("不可以选择自己哦！");
                    return;
                }
                mEmotionManager.allowSitIn(embraceMember.getUserId(), mRoomId, mEmbraceMicPosition, -1, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Cleanup runs here when the activity is finishing, for both leaving and minimizing, because
     * both paths call finish(). It stops room-state callbacks, clears the joined flag in the app
     * and in preferences, and removes the chat and network listeners.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(3, TAG + "->onPause()");
        if(isFinishing()) {
            mEmotionManager.cancelEmotionStateListener();
            AppApplication.getInstance().setJoinEmotionRoom(false);
            AppPreference.setBooleanValue("key_is_join_emotion_room", false);
            if (mReceiveListener != null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
            if(mNetworkStateChangedListener != null) {
                NetStateReceiver.removeNetworkStateChangedListener(mNetworkStateChangedListener);
            }
        }
    }

    /**
     * Releases handler registrations, the network callback, dialog listeners and the bugle
     * animation. It also resets the stored smashed-egg count to 0 each time the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(3, TAG + "->onDestroy()");
        mHandler.unregistMessages();
        if (mNetworkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
        }
        if (detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }
        if (worldMsgDialog != null)
            worldMsgDialog.cancelOnGoodsStateListener();
        if (hintDialog != null)
            hintDialog.cancelOnHintListener();
        if (mBugleAnim != null)
            mBugleAnim.cancel();
        mBugleIv.clearAnimation();
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mBugleIv.clearAnimation();
        if (mBugleAnim != null)
            mBugleAnim.cancel();
        AppPreference.setIntValue("key_smashed_egg_count_last", 0);
    }

    /**
     * From Lollipop on, registers a ConnectivityManager callback for the default request and only
     * logs lost networks. Older versions get a NetStateReceiver listener that logs type changes.
     * Both objects are kept in fields so the lifecycle methods can remove them.
     */
    private void setNetWorkChangeCallBack() {
        Logger.log(2, TAG + "->setNetWorkChangeCallBack(),build.Version：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Logger.log(2, TAG + "->setNetWorkChangeCallBack(),connectivityManager~");
                NetworkRequest build = new NetworkRequest.Builder().build();
                connectivityManager.registerNetworkCallback(build, mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Logger.log(2, TAG + "->NetworkCallback(),onLost");
                    }
                });
            }
        } else {
            mNetworkStateChangedListener = new NetStateReceiver.NetworkStateChangedListener() {
                @Override
                public void onNetworkStateChanged(int netWorkType) {
                    Logger.log(2, TAG + "->setNetWorkChangeCallBack()->onNetworkStateChanged(),netWorkType:" + netWorkType);
                }
            };
            NetStateReceiver.setOnNetworkStateChangedListener(mNetworkStateChangedListener);
        }
    }

    /**
     * Caches the current user's id on first use; 0 means "not loaded yet". Code that reads mUserId
     * directly relies on getUserId_2 having been called earlier in initData.
     */
    private int getUserId_2() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class)
                    .getCurrentUserInfo()
                    .getUserId();
        }
        return mUserId;
    }

    /**
     * Reads the ids from the intent, wires the seat grid, PK panel, chat list and listeners, then
     * restores state left by a minimized session (applications, mic icon, online count, messages,
     * music, PK). It ends by requesting room details and members. The voice join is posted with a
     * 1000 ms delay, so it always happens after this method returns.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both ids default to 0 when missing. The owner id is handed to the voice and room
            // managers before any join.
            mRoomUserId = intent.getIntExtra(KEY_ROOM_USER_ID, 0);
            mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
            mNGVoiceManager.setRoomInfo(mRoomUserId);
            mEmotionManager.setRoomUserId(mRoomUserId);
        }
        // Without a room id nothing else is set up. The kick hint's choice only finishes the
        // activity.
        if (mRoomId == 0) {
            skipHint("emotion_hint_kick_room");
            return;
        }
        mAllPlayerView.setRoomUserId(mRoomUserId);
        // This is the first call to getUserId_2, so mUserId is cached before the PK binding below
        // reads it directly.
        mAllPlayerView.setUserId(getUserId_2());
        mAllPlayerView.setRoomId(mRoomId);
        mAllPlayerView.setOnHolderEventListener(new InnerOnHolderEventListener());
        mPKManager = PKManager.getInstance();
        mPKManager.bindPKView(mPKView, mUserId == mRoomUserId, mUserId);
        mPKManager.setOnPKEventListener(new InnerOnPkEventListener());
        // setFirst(true) here is paired with setFirst(false) at the end of this method, after the
        // member list request.
        mEmotionManager.setFirst(true);
        mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());
        AppApplication.getInstance().setJoinEmotionRoom(true);
        getMusic();
        mEnableShowInvite = false;
        AppPreference.setBooleanValue("key_is_join_emotion_room", true);
        // The voice token and the voice room name are both the decimal room id; the second join
        // argument is true only for the owner.
        mNGVoiceManager.setAgoraToken(mRoomId + "");
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom(mRoomId + "", mRoomUserId == mUserId);
            }
        }, 1000);
        // Measured once here. Rotation or a changed navigation bar later is not picked up.
        bottomStatusHeight = getSoftButtonsBarHeight();
        getUserBase();
        registerHandler();
        listenerSendMsg();
        // World and gift chat messages start flowing into the two queues from this point.
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        addBugleAnim();
        // The owner starts with the tool box and face buttons, and others start with the gift and
        // order-mic buttons. Seated members gain the tool box and face buttons later, in
        // onGetMemberList or onEnterSeat.
        if (mRoomUserId == getUserId_2()) {
            mToolBoxIv.setVisibility(View.VISIBLE);
            mFaceIv.setVisibility(View.VISIBLE);
        } else {
            mSendGiftIv.setVisibility(View.VISIBLE);
            mOrderMicIv.setVisibility(View.VISIBLE);
        }
        mMsgRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgAdapter = new EmotionChatAdapter(this, new ArrayList<ChatRoomInfo>());
        mMsgRv.setAdapter(mMsgAdapter);
        listenerMsgAdapter();
        mMsgAdapter.setRoomUserId(mRoomUserId);
        mMsgAdapter.setUserId(getUserId_2());
        mMsgAdapter.setRoomId(mRoomId);
        // Tapping a chat message from another room offers to jump there. Messages from this room
        // or with room type 0 are ignored.
        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo chatRoomInfo, int position) {
                mSkipRoomType = chatRoomInfo.getRoomType();
                mSkipRoomId = chatRoomInfo.getRoomId();
                if(mSkipRoomId == mRoomId || mSkipRoomType == 0) {
                    return;
                }
                skipHint("emotion_hint_skip_room");
            }
        });
        // Pending applications survive in the shared manager, so the counter is restored when
        // coming back from a minimized room.
        if (mEmotionManager.mApplyInfos.size() > 0) {
            mMicNumRedIv.setVisibility(View.VISIBLE);
            mMicFl.setVisibility(View.VISIBLE);
            mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
        }
        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.ic_emotion_room_self_mic_open : R.drawable.ic_emotion_room_self_mic_mute);
        if (mEmotionManager.mOnlineNum > 0) {
            mOnlineNumTv.setText(getString(R.string.emotion_room_online_num, mEmotionManager.mOnlineNum));
        }
        // Messages saved by setRoomState while minimizing are restored only while the voice
        // session is still joined, then the list scrolls to the last row.
        if (mNGVoiceManager.isInRoom()) {

            Logger.log(3, TAG + "->initData()->mMsgAdapter.getMsgs():" + mMsgAdapter.getMsgs());
            if (mNGVoiceManager.getMsgs() != null && mNGVoiceManager.getMsgs().size() > 0) {
                mMsgAdapter.addAllData(mNGVoiceManager.getMsgs());
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }
        Logger.log(3, TAG + "->initData(),music:" + mEmotionManager.getShowPlayingMusic());
        if (!TextUtils.isEmpty(mEmotionManager.getShowPlayingMusic())) {
            mMusicName = mEmotionManager.getShowPlayingMusic();
            startShowMusic();
        }
        Logger.log(3, TAG + "->initData(),Model:" + mPKManager.getModel() + ",PkInfo:" + mEmotionManager.getPkInfo());
        // A PK already running in PKManager is recovered; otherwise a PK snapshot held by
        // EmotionManager, if any, starts the PK panel.
        if (mPKManager.getModel() != 0) {
            mPKManager.recoverPK();
        } else {
            if (mEmotionManager.getPkInfo() != null) {
                mPKManager.initPK(mEmotionManager.getPkInfo(), mUserId == mRoomUserId);
            }
        }
        requestRoomUserDetail();
        mEmotionManager.getMemberListReq(mRoomId);
        mEmotionManager.setFirst(false);
        // The keyboard's send action sends the text untrimmed, unlike the send button. It returns
        // true even for empty text so the action is always consumed.
        mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(mMsgEt.getText().toString()))
                        sendMsg(mMsgEt.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Switches the send control between send mode (label plus input background) and
        // add-picture mode (no label plus picture icon) depending on whether the trimmed input is
        // empty.
        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    mMsgSendTv.setText("");
                    mMsgSendTv.setBackgroundResource(R.drawable.ic_send_pic_add);
                } else {
                    mMsgSendTv.setText(R.string.chat_send);
                    mMsgSendTv.setBackgroundResource(R.drawable.bg_msg_input);
                }
            }
        });
        initSVGA();
    }

    /**
     * Chat type 203 marks red packet rows. A packet already opened shows its detail page;
     * otherwise a rob request is sent and the row position is remembered in mRedPacket. Every
     * other row opens TopRankDialog for that message.
     */
    private void listenerMsgAdapter() {
        mMsgAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                ChatRoomInfo chatRoomInfo = mMsgAdapter.getItem(position);
                if (chatRoomInfo == null)
                    return;
                // 203：红包消息
                if (chatRoomInfo.getChatType() == 203) {
                    if (chatRoomInfo.isPacketLook()) {
                        Intent packetDetail = new Intent(getActivity(), PacketDetailActivity.class);
                        packetDetail.putExtra(PacketDetailActivity.KEY_RED_ID, chatRoomInfo.getPacketId());
                        startActivity(packetDetail);
                    } else {
                        AppApplication.getInstance().getManager(EmotionManager.class)
                                .robPacketReq(chatRoomInfo.getSendUid(), chatRoomInfo.getPacketId());
                        mRedPacket.put(chatRoomInfo.getPacketId(), position);
                    }

                } else {
                    TopRankDialog.getInstance(chatRoomInfo).show(getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Registers the message codes that mHandler handles. onDestroy unregisters them.
     */
    private void registerHandler() {
        mHandler.registMessage(148);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_SET_SUCCEED);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_SELECT);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_KICK_OFF);
        mHandler.registMessage(201);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_MSG);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD);
    }

    /**
     * Fetches the entering user's details, then plays their entrance figure and caches their charm
     * and wealth levels in the grade database. Results arriving with a failed code, or after
     * getActivity() returns null, are dropped.
     */
    private void showJoinFigure(int formUserId) {
        UserDetailRequester detailRequester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {

            @Override
            public void onResult(BaseResult result, UserDetailInfo userDetailInfo) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                if (getActivity() == null)
                    return;
                mFigureView.addFigure(userDetailInfo);
                // The lovers listener is removed and added again on each arrival, so the figure
                // view holds this one listener.
                mFigureView.cancelOnLoversListener();
                mFigureView.setOnLoversListener(mOnLoversListener);
                if (userDetailInfo == null || userDetailInfo.getUserBase() == null)
                    return;
                GradeInfo userGradeInfo = new GradeInfo();
                userGradeInfo.setUserId(userDetailInfo.getUserBase().getUserId());
                userGradeInfo.setCharm_level(userDetailInfo.getUserBase().getCharm_level());
                userGradeInfo.setCharm_level_str(userDetailInfo.getUserBase().getCharm_level_str());
                userGradeInfo.setCharm_level_ex(userDetailInfo.getUserBase().getCharm_level_ex());
                userGradeInfo.setWealth_level(userDetailInfo.getUserBase().getWealth_level());
                userGradeInfo.setWealth_level_str(userDetailInfo.getUserBase().getWealth_level_str());
                userGradeInfo.setWealth_level_ex(userDetailInfo.getUserBase().getWealth_level_ex());
                UserGradeManager.getInstance().saveMsgToDb(userGradeInfo);
            }
        });
        detailRequester.formUserId = formUserId;
        detailRequester.doPost();
    }

    /**
     * When show is true the lovers panel appears and fades from alpha 1 to 0 over 2000 ms, while
     * the avatar and nickname load. The panel stays VISIBLE at alpha 0 afterwards; the next
     * animation starts again from alpha 1.
     */
    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean show, String avatar, String nickname) {
            if (show) {
                mLoversFl.setVisibility(View.VISIBLE);
                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, propertyValuesHolder);
                animator.setDuration(2000);
                animator.start();
                PhotoGlideManager.glideLoader(getActivity(), avatar,
                        R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                        mLoversAvatarIv, 0);
                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    /**
     * Message types 1 and 4 go to the world queue. Type 3 is gift JSON: gift types 1 and 2 go to
     * the banner queue, and type 3 is rewritten in place into a smashed-egg chat item.
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo chatRoomInfo) {
            Logger.log(3, "接收到的回报" + chatRoomInfo.toString());
            if (chatRoomInfo.getMsgType() == 1 || chatRoomInfo.getMsgType() == 4) {
                mWorldMsgList.add(chatRoomInfo);
                // Only the first message starts the 30 s rotation; later ones wait. Example: three
                // messages arriving together show at 0 s, 30 s and 60 s, and the count returns to
                // 0 after 90 s.
                if (worldMsgCount == 0) {
                    setWorldMsg(mWorldMsgList.get(0));
                }
                worldMsgCount++;
            } else if (chatRoomInfo.getMsgType() == 3) {
                try {
                    // Each field defaults to an empty string when missing, so a message without
                    // gift_type matches none of the branches below.
                    JSONObject jsonObject = new JSONObject(chatRoomInfo.getMsgContent());
                    String gift_type = "";
                    if (jsonObject.has("gift_type")) {
                        gift_type = jsonObject.getString("gift_type");
                    }
                    String gift_num = "";
                    if (jsonObject.has("gift_num")) {
                        gift_num = jsonObject.getString("gift_num");
                    }
                    String gift_id = "";
                    if (jsonObject.has("gift_id")) {
                        gift_id = jsonObject.getString("gift_id");
                    }
                    String gift_name = "";
                    if (jsonObject.has("gift_name")) {
                        gift_name = jsonObject.getString("gift_name");
                    }
                    String user_name = "";
                    if (jsonObject.has("user_name")) {
                        user_name = jsonObject.getString("user_name");
                    }
                    String toUserName = "";
                    if (jsonObject.has("to_user_name")) {
                        toUserName = jsonObject.getString("to_user_name");
                    }
                    String roomType = "";
                    if (jsonObject.has("room_type")) {
                        roomType = jsonObject.getString("room_type");
                    }
                    Logger.log(3, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + gift_name + "\t" + user_name + "\t" + toUserName + "\t" + roomType);
                    if (gift_type.equals("1") || gift_type.equals("2")) {
                        mGiftMsgList.add(chatRoomInfo);
                        // Same queue start rule as the world messages, with an 8 s slot for each
                        // banner.
                        if (giftMsgCount == 0)
                            setShowGift(mGiftMsgList.get(0));
                        giftMsgCount++;
                    } else if (gift_type.equals("3")) {
                        chatRoomInfo.setChatType(ChatRoomInfo.ChAT_ROOM_TYPE_SMASHED);
                        chatRoomInfo.setMsgContent("");
                        // Integer.valueOf throws NumberFormatException for a missing or
                        // non-numeric gift_id or gift_num, which the catch below handles too.
                        chatRoomInfo.setGiftId(Integer.valueOf(gift_id));
                        chatRoomInfo.setGiftNum(Integer.valueOf(gift_num));
                        chatRoomInfo.setGiftName(gift_name);
                        Logger.log(1, "转后的信息" + chatRoomInfo.toString());
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Refreshes the bugle count after the world-message dialog reports a successful goods change.
     */
    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean state, int goodsType) {
            if (state) {
                requestBugleNum();
            }
        }
    };

    /**
     * Only a successful purchase of goods type 10000, the type skipGoodsDetailDialog opens,
     * refreshes the bugle count.
     */
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int goodsType, boolean state) {
            if (state) {
                if (goodsType == 10000)
                    requestBugleNum();
            }
        }
    };

    /**
     * Handles app-wide messages registered in registerHandler.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 148:
                    // arg1 carries the room id and arg2 a user id. Removal uses an ApplyInfo that
                    // holds only the user id, so matching depends on ApplyInfo.equals.
                    if (mRoomId == message.arg1) {
                        ApplyInfo applyInfo = new ApplyInfo();
                        applyInfo.setUserId(message.arg2);
                        if (mEmotionManager.mApplyInfos.contains(applyInfo)) {
                            mEmotionManager.mApplyInfos.remove(applyInfo);
                            mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
                        }
                        if (mEmotionManager.mApplyInfos.size() == 0) {
                            mMicFl.setVisibility(View.GONE);
                        }
                    }
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_SELECT:
                    // The music list is reloaded from the database first. For arg1 2, the
                    // countdown stops when arg2 equals the playing position.
                    getMusic();
                    if (message.arg1 == 2) {
                        if (message.arg2 == MusicManger.getInstance().getPlayingPosition()) {
                            MusicManger.getInstance().setPlayingPosition(message.arg2);
                            TimeManager.getInstance().cancelCountTime();
                        }
                    }
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_SET_SUCCEED:
                    requestRoomUserDetail();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_KICK_OFF:
                case 201:
                    // Kick-off and code 201 both leave the voice room and send the exit request,
                    // without finishing the activity here.
                    quitRoom();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_MSG:
                    mMessagePointIv.setVisibility(View.VISIBLE);
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD:
                    // The new password is copied into the cached room info so the settings page
                    // opens with it. This needs the room details to have loaded already.
                    mRoomPwd = message.getData().getString("password");
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
                    Logger.log(2, TAG + "->room password updated");
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Handles every hint dialog opened by skipHint, choosing a branch by the content key. A state
     * of 0 is the dialog's confirming choice.
     */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int state, String content) {
            switch (content) {
                case "quit_room":
                    // Confirming really leaves and sets isClickExit so onQuitRoom finishes. The
                    // other choice minimizes: messages are saved in NGVoiceManager, two minimize
                    // messages go out, room type 2 is set, and the activity finishes while still
                    // in the voice room.
                    if (state == 0) {
                        isClickExit = true;
                        quitRoom();
                    } else {
                        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
                        MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN);
                        MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN_MAIN);
                        mNGVoiceManager.setRoomType(2);
                        finish();
                    }
                    break;
                case "emotion_hint_kick_room":
                case "emotion_hint_master_leave":
                case "emotion_hint_dissolve_room":
                    finish();
                    break;
                case "quit_mic":
                    if (state == 0) {
                        // Seat 100 means leaving the seat, because onChangeSeatBC treats any
                        // position above 8 as a departure.
                        mEmotionManager.changeSeat(mRoomId, 100);
                    }
                    break;
                case "emotion_net_off":
                    break;
                case "emotion_hint_invite_pk":
                    // Accepting sends 1 and declining 2, for the seat stored from the invitation.
                    mEmotionManager.dealPKReq(state == 0 ? 1 : 2, mPositionId, 0);
                    break;
                case "emotion_hint_skip_room":
                    // Room type 2 loads another room of this kind and type 1 joins a wolf room.
                    // Any other type only binds the activity.
                    RoomSkipManager.getInstance().bindActivity(EmotionRoomActivity.this);
                    if(mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    } else if(mSkipRoomType == 1) {
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    }
                    break;
                case "emotion_hint_bugle_skip_room":
                    RoomSkipManager.getInstance().bindActivity(EmotionRoomActivity.this);
                    if(mSkipBugleRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    } else if(mSkipBugleRoomType == 1) {
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies EmotionManager room broadcasts and replies to this screen.
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {

        @Override
        public void onGetMemberList(int userId, int txId, int seatShow, int seatLock, List<EmotionMemberInfo> members) {
            Logger.log(3, "获取的座位成员列表为：" + members.toString());
            // The transaction-id-to-user map is rebuilt from scratch; the owner entry is added
            // under the given tx id and seated members under their own tx ids, skipping
            // negative ids.
            mAllSeatLock = seatLock;
            mEmotionManager.mTxIdSa.clear();
            if (txId >= 0)
                mEmotionManager.mTxIdSa.append(txId, userId);
            // A seatShow of 1 shows the seat grid and any other value hides it.
            mAllPlayerView.setVisibility(seatShow == 1 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getTxId() >= 0)
                    mEmotionManager.mTxIdSa.append(members.get(i).getTxId(), members.get(i).getUserId());
                // Finding the current user among the seated members enables the seated-only
                // buttons and turns the order-mic button into a leave-seat button.
                if (members.get(i).getUserId() == mUserId) {
                    mToolBoxIv.setVisibility(View.VISIBLE);
                    mFaceIv.setVisibility(View.VISIBLE);
                    mOrderMicIv.setImageResource(R.drawable.ic_emotion_room_down_mic);
                }
            }
            mAllPlayerView.initMember(members);
        }

        /**
         * Routes by message type: 0 is chat (dice results are delayed), 1 plays a sound effect, 2
         * a light effect, 4 is hidden, and 5 shows an expression. Any other type is appended as a
         * chat row. Empty nicknames get the default name first.
         */
        @Override
        public void onReceiveMsgBC(ChatRoomInfo chatRoomInfo) {
            Logger.log(3, "房间内消息：" + chatRoomInfo.toString());
            if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
                chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (chatRoomInfo.getMsgType() == 0) {
                // 202：骰子消息
                if (chatRoomInfo.getContentType() == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_DICE) {
                    if (chatRoomInfo.getSendUid() == mRoomUserId) {
                        startVoice(chatRoomInfo.getDiceOneNum());
                    } else {
                        mAllPlayerView.startDice(chatRoomInfo.getSendUid(), chatRoomInfo.getDiceOneNum());
                    }
                    // The dice row is added after 2500 ms, the same length as startVoice's dice
                    // animation, so the result text does not show before the dice finish.
                    mAllPlayerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgAdapter.addData(chatRoomInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }, 2500);
                } else {
                    mMsgAdapter.addData(chatRoomInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            } else if (chatRoomInfo.getMsgType() == 1) {
                try {
                    // A non-numeric or null content makes parseInt throw, and the catch then plays
                    // sound 0.
                    int emotionValue = Integer.parseInt(chatRoomInfo.getMsgContent());
                    GameAudioManager.getInstance().playEmotionSound(emotionValue);
                } catch (Exception e) {
                    GameAudioManager.getInstance().playEmotionSound(0);
                }
            } else if (chatRoomInfo.getMsgType() == 2) {
                if (chatRoomInfo.getSendUid() != mRoomUserId) {
                    mAllPlayerView.startLight(chatRoomInfo.getSendUid());
                } else {
                    startLight();
                }
            } else if (chatRoomInfo.getMsgType() == 4) {
                // 此类消息不显示
            } else if (chatRoomInfo.getMsgType() == 5) {
                if (chatRoomInfo.getSendUid() != mRoomUserId) {
                    mAllPlayerView.startExpression(chatRoomInfo.getSendUid(), chatRoomInfo.getMsgContent());
                } else {
                    startExpression(chatRoomInfo.getMsgContent());
                }
            } else {
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        @Override
        public void onKickOffBC(int i, int userId, int position) {
            if (i == 0) {
                mAllPlayerView.removePosition(userId);
                if (getUserId_2() == userId) {
                    showToast("您被房主踢出了座位");
                    mAllPlayerView.setSelfHolder(false);
                    mToolBoxIv.setVisibility(View.GONE);
                    mFaceIv.setVisibility(View.GONE);
                    mOrderMicIv.setImageResource(R.drawable.ic_emotion_room_order_mic);
                }
            } else if (mRoomUserId == getUserId_2()) {
                if (i == 1) {
                    showToast("踢出座位失败");
                } else if (i == 3) {
                    showToast("您没有踢出座位的权限");
                }
            }
        }

        @Override
        public void onOnlineNumBC(int r_id, int onlineNum, int toUserId, int type, int isVip, int isManager, int svip, List<RankInfo> rank_info) {
            Logger.log(3, "在线广播：onlineNum=" + onlineNum + ",toUserId=" + toUserId + ",type=" + type + ",isVip=" + isVip
                    + ",isManager=" + isManager + ",svip" + svip + "rank_info" + rank_info);
            if (mRoomId != r_id)
                return;
            mOnlineNumTv.setText(getString(R.string.emotion_room_online_num, onlineNum));
            if (type == 1) {
                // 206：贵宾进场
                getUserInfo(toUserId, 0, ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM, 0, 0, 0, isVip, svip, rank_info);
                showJoinFigure(toUserId);
            } else if (type == 0) {
                // Only non-owners see the owner-left toast, and the owner's volume indicator is
                // hidden.
                if (mRoomUserId != getUserId_2() && toUserId == mRoomUserId) {
                    showToast("房主已经离开房间");
                    mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                }
                if (mEmotionManager.mApplyInfos.size() == 0) {
                    mMicFl.setVisibility(View.GONE);
                    mMicNumRedIv.setVisibility(View.GONE);
                }
                mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
                mAllPlayerView.removePosition(toUserId);
            }
        }

        @Override
        public void onAllowSitInResultBC(int result, int userId, int roomId, int position, int txId, int seatLock) {
            if (result == 0) {
                if (mRoomId == roomId) {
                    mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
                    if (mEmotionManager.mApplyInfos.size() == 0) {
                        mMicFl.setVisibility(View.GONE);
                    }
                    if(seatLock == 1) {
                       return;
                    }
                    if (userId == getUserId_2()) {
                        mAllPlayerView.setSelfHolder(true);
                        if (mAllPlayerView.getMemberForPosition(position) != null)
                            mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.ic_emotion_room_self_mic_open : R.drawable.ic_emotion_room_self_mic_mute);
                        mToolBoxIv.setVisibility(View.VISIBLE);
                        mFaceIv.setVisibility(View.VISIBLE);
                        mOrderMicIv.setImageResource(R.drawable.ic_emotion_room_down_mic);
                    }
                    mAllPlayerView.changePosition(userId, position);
                }
            } else if (result == 1) {
                if (mRoomUserId == getUserId_2())
                    showToast("允许入座失败");
            } else if (result == 2) {
                if (mRoomUserId == getUserId_2())
                    showToast("玩家已在座位上");
            } else if (result == 3) {
                if (mRoomUserId == getUserId_2())
                    showToast("您没有允许入座的权限");
            } else if (result == 4) {
                showToast("已经在座位上了");
            }
        }

        @Override
        public void onChangeSeatBC(int result, int userId, int roomId, int position) {
            if (result == 0 && mRoomId == roomId) {
                if (position > 8) {
                    if (userId == getUserId_2()) {
                        mEmotionManager.mIsSitIn = false;
                        mEmotionManager.mSelfMicState = true;
                        mAllPlayerView.setSelfHolder(false);
                        mToolBoxIv.setVisibility(View.GONE);
                        mFaceIv.setVisibility(View.GONE);
                        setMicState(true);
                        MusicManger.getInstance().stopMusic();
                        mOrderMicIv.setImageResource(R.drawable.ic_emotion_room_order_mic);
                    }
                    mAllPlayerView.removePosition(userId);
                } else {
                    mAllPlayerView.changePosition(userId, position);
                }
            }
        }

        @Override
        public void onSetMicStateBC(int result, int userId, int position, int optype) {
            Logger.log(3, "设置房间mic，result=" + result + ",position=" + position + "，opType=" + optype);
            if (result == 0) {
                mAllPlayerView.setMicState(position, optype);
                if (mRoomUserId == getUserId_2()) {
                    if (optype == 1) {
                        showToast("设置开麦成功");
                    } else if (optype == 0) {
                        showToast("设置禁麦成功");
                    }
                }
                if (getUserId_2() == userId) {
                    if (optype == 1) {
                        mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_open);
                        showToast("房主允许您打开麦");
                    } else if (optype == 0) {
                        mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_mute);
                        showToast("您被房主禁麦");
                        MusicManger.getInstance().stopMusic();
                    }
                }
            } else {
                if (mRoomUserId == getUserId_2()) {
                    if (result == 1) {
                        showToast("设置座位开麦或禁麦失败");
                    } else if (result == 3) {
                        showToast("您没有设置座位开麦或禁麦的权限");
                    }
                }
            }
        }

        @Override
        public void onSeatShowOrHideBC(int result, int roomId, int showOrHide) {
            if (result == 0 && mRoomId == roomId) {
                mAllPlayerView.setVisibility(showOrHide == 1 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onSeatStateBC(int result, int position, int opType) {
            if (result == 0) {
                mAllPlayerView.setSeatState(position, opType);
            } else {
                if (mRoomUserId == getUserId_2()) {
                    if (result == 1) {
                        showToast("设置座位上锁或开锁失败");
                    } else if (result == 3) {
                        showToast("您没有设置座位上锁或开锁的权限");
                    }
                }
            }
        }

        @Override
        public void onSendGiftBC(int giftId, int giftNum, int charmValue, int fromUserId, int toUserId, int svgaId, int showFlag, String svgaName) {
            // The charmValue is added straight to the displayed charm total.
            mCharmValue = mCharmValue + charmValue;
            mCharmTv.setText(mCharmValue + "");
            // 205：送礼数量消息
            getUserInfo(fromUserId, toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT, 0, giftId, giftNum);
            // A positive svgaId plays an SVGA animation in place of the flying gift icon.
            if (svgaId > 0) {
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, svgaId, svgaName));
            } else {
                // A receiver in a PK seat gets the animation at the PK view, the owner at the
                // owner avatar centre, and others at their seat.
                if (mPKManager.getViewPointF(toUserId) != null) {
                    RoomGiftManager.getInstance().startGiftAnimation(mGiftView,
                            getBottomPointF(mGiftView),
                            mPKManager.getViewPointF(toUserId), giftId);
                } else {
                    RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView),
                            toUserId == mRoomUserId ? getOutViewPointF(mOwnerAvatarAdv) : mAllPlayerView.getPlayerViewPointF(toUserId),
                            giftId);
                }
            }
        }

        @Override
        public void onApplySitInResult(int result) {
            if (result == 1) {
                showToast("入座失败");
            } else if (result == 2) {
                showToast("位置已被占用");
            } else if (result == 4) {
                showToast("已经在座位上了");
            }
        }

        @Override
        public void onReceiveSitIn(int i, int userId, int position, int roomId, int txId) {
            if (i == 0) {
                mMicNumRedIv.setVisibility(View.VISIBLE);
                mMicFl.setVisibility(View.VISIBLE);
                mMicNumTv.setText(getString(R.string.emotion_room_apply_num, mEmotionManager.mApplyInfos.size()));
            }
        }

        @Override
        public void onForbidMsgResult(int i, int userId, int roomId, int time, int optype) {
            if (i == 0) {
                if (mRoomId == roomId) {
                    // 204：禁言消息
                    getUserInfo(userId, 0, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_FORBID, time / 60, 0, 0);
                }
                if (mRoomUserId == getUserId_2()) {
                    showToast("设置禁止发言成功");
                }
                if (getUserId_2() == userId) {
                    showToast("您被房主禁止发言" + time / 60 + "分钟。");
                }
            } else if (i == 1) {
                showToast("设置玩家发消息失败");
            } else if (i == 3) {
                showToast("您没有设置玩家发消息的权限");
            }
        }

        @Override
        public void onSetAdminResult(int i, int userId, int type, int toUserId) {
            Logger.log(3, "设置管理员回包，result=" + i + ",userId=" + userId + ",setType=" + type);
            if (i == 0 && userId != mRoomUserId) {
                if (userId == mUserId) {
                    showAdminInfo(type == 1);
                }
            }
        }

        @Override
        public void onDissolveRoomBC(int result, int roomId, int dissolveType) {
            Logger.log(3, "解散房间广播，result=" + result + ",roomId=" + roomId);
            if (result == 0) {
                quitRoom();
                // A dissolveType of 2 picks the "owner left" hint, any other value the "dissolved" hint.
                if (dissolveType == 2) {
                    skipHint("emotion_hint_master_leave");
                } else {
                    skipHint("emotion_hint_dissolve_room");
                }
            }
        }

        @Override
        public void onKickRoomBC(int result, int roomId, int userId, int toUserId) {
            Logger.log(3, "踢出房间广播，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，toUserId=" + toUserId);
            if (result == 0 && roomId == mRoomId && toUserId == mUserId) {
                skipHint("emotion_hint_kick_room");
            }
            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }
                mEmotionManager.setKickUserFlag(false);
            }
        }

        @Override
        public void onUpTxIdBC(int result, int userId, int txId, int roomId) {

        }

        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toUserId) {
            Logger.log(3, "mic开关回包，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，type=" + type);
            if (result == 0) {
                if (type == 0) {
                    showToast("开麦成功");
                    setMicState(false);
                }
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int roomId, int userId) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
        }

        @Override
        public void onInviteSeatResult(int result, int inviterId, int position, int toUserId) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
            if (inviterId == mUserId) {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            } else if (toUserId == mUserId) {
                if (result == 0) {
                    mPositionId = position;
                    skipHint("emotion_hint_invite_pk");
                }
            }
        }

        @Override
        public void onDealSeatResult(int result, int roomId, int position, int toUserId) {
            Logger.log(3, "onDealSeatResult()，result=" + result);
            if (result == 0) {
                if (toUserId != mRoomUserId && mUserId == toUserId) {
                    setMicState(false);
                    mNGVoiceManager.openMic();
                    mNGVoiceManager.setMicVolume(400);
                }
            } else {
                showToast("位置已被占用");
            }
        }

        @Override
        public void onBeginPkBC(int result, int roomId) {
            Logger.log(3, "onBeginPkBC()，result=" + result + ",room_id=" + roomId);
        }

        @Override
        public void onPKStartBC(int result, int model, int time) {
            Logger.log(3, "onPKStartBC()，result=" + result);
        }

        @Override
        public void onPKVoteResult(int result, int userId, int voteCount, int toUserId) {
            Logger.log(3, "onPKVoteResult()，result=" + result
                    + " voteUid" + userId
                    + " voteValue" + voteCount
                    + " pkmodel" + mPKManager.getModel());
            if (result == 0 && mPKManager.getModel() == 1 && mUserId == userId) {
                showToast("投票成功！");
            } else if (result == 4 && mPKManager.getModel() == 1) {
                showToast("已投票！");
            }
        }

        @Override
        public void onPKEndBC(int result, PKInfo pkinfo) {
            Logger.log(3, "onPKEndBC()，result=" + result + "pkinfo——>" + pkinfo);
            // After a PK, non-owners lose the tool box. Results with fewer than two participants
            // show no dialog.
            if (result == 0) {
                if (mRoomUserId != getUserId_2()) {
                    mToolBoxIv.setVisibility(View.GONE);
                }
                if (pkinfo == null || pkinfo.getPkUserInfos() == null || pkinfo.getPkUserInfos().size() < 2)
                    return;
                PKInfo.PKUserInfo success = null;
                PKInfo.PKUserInfo fail = null;
                int count1 = pkinfo.getPkUserInfos().get(0).getVoteCount();
                int count2 = pkinfo.getPkUserInfos().get(1).getVoteCount();
                // "success" holds the side with fewer votes (the loser) and "fail" the side with
                // more (the winner). On a tie both stay null and the draw dialog (1) is shown.
                if (count1 > count2) {
                    success = pkinfo.getPkUserInfos().get(1);
                    fail = pkinfo.getPkUserInfos().get(0);
                } else if (pkinfo.getPkUserInfos().get(0).getVoteCount() < pkinfo.getPkUserInfos().get(1).getVoteCount()) {
                    success = pkinfo.getPkUserInfos().get(0);
                    fail = pkinfo.getPkUserInfos().get(1);
                }
                if (success == null && fail == null) {
                    if (mUserId == pkinfo.getPkUserInfos().get(0).getUserId()) {
                        // On a draw each participant sees their own avatar, and spectators see the
                        // avatar for position 1.
                        openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(pkinfo.getPkUserInfos().get(0).getPosition())));
                    } else if (mUserId == pkinfo.getPkUserInfos().get(1).getUserId()) {
                        openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(pkinfo.getPkUserInfos().get(1).getPosition())));
                    } else {
                        openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(1)));
                    }
                    return;
                }
                // The loser gets the loss dialog (2) with its own avatar; everyone else gets the
                // win dialog (0) with the winner's avatar.
                if (mUserId == success.getUserId()) {
                    openDialog(PKResultDialog.getInstance(2, mPKManager.getAvatar(success.getPosition())));
                } else {
                    openDialog(PKResultDialog.getInstance(0, mPKManager.getAvatar(fail.getPosition())));
                }
            }
        }

        @Override
        public void onPKEndResult(int result) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        @Override
        public void onMusicStartBC(int result, String musicName, int position, int userId) {
            Logger.log(3, "onMusicStartBC()，musicName=" + musicName);
            if (result == 0) {
                mMusicName = musicName;
                startShowMusic();
            }
        }

        @Override
        public void onMusicEndBC(int result, String musicName) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                mMusicLl.setVisibility(View.GONE);
                mMusicName = "";
                if (rotateAnimation != null)
                    mMusicIv.clearAnimation();
            }
        }

        @Override
        public void onEnterSeat(int result, int userId, int seatPosition, int txId) {
            Logger.log(3, "onEnterSeat()，result=" + result);
            if (result == 0) {
                if (userId == getUserId_2()) {
                    mEmotionManager.mIsSitIn = true;
                    mAllPlayerView.setSelfHolder(true);
                    setMicState(false);
                    mToolBoxIv.setVisibility(View.VISIBLE);
                    mFaceIv.setVisibility(View.VISIBLE);
                    mOrderMicIv.setImageResource(R.drawable.ic_emotion_room_down_mic);
                }
                mAllPlayerView.changePosition(userId, seatPosition);
            } else if (result == 2) {
                showToast("座位已被占用");
            } else if (result == 3) {
                showToast("请排队");
            } else if (result == 4) {
                showToast("已经在座位上了");
            } else {
                showToast("占座失败");
            }
        }

        @Override
        public void onRobPacket(int result, int userId, String redId, int diamond) {
            Logger.log(3, TAG + "，抢红包结果：" + result + ",\n发红包用户id：" + userId + ",\n红包id：" + redId + ",\n钻石数量：" + diamond);
            if (result == 0 || result == 1) {
                GetPacketDialog getPacketDialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, userId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamond);
                getPacketDialog.setArguments(bundle);
                openDialog(getPacketDialog);
                if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                    mMsgAdapter.updateRedPacket(mRedPacket.get(redId));
                    mRedPacket.remove(redId);
                }
            }
        }

        @Override
        public void onPacketBC(int userId, int packetNum, int coinValue, String redId, String packetText) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + userId + ",\n红包个数：" + packetNum + ",\n钻石数量：" + coinValue + ",\n红包id：" + redId + "，\n红包文案：" + packetText);
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo userDetailInfo) {
                    ChatRoomInfo detailInfo = new ChatRoomInfo();
                    detailInfo.setChatType(203);
                    detailInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET);
                    detailInfo.setUserId(getUserId_2());
                    detailInfo.setSendUid(userId);
                    detailInfo.setPacketCount(packetNum);
                    detailInfo.setPacketCoin(coinValue);
                    detailInfo.setPacketId(redId);
                    detailInfo.setPacketText(packetText);
                    detailInfo.setPacketLook(false);
                    detailInfo.setNickname(userDetailInfo.getNickname());
                    detailInfo.setGender(userDetailInfo.getGender());
                    detailInfo.setAvatar(userDetailInfo.getAvatar());
                    mMsgAdapter.addData(detailInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            });
        }

        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> orderList) {
            Logger.log(3, TAG + "，排麦玩家列表：" + orderList);
            mMicNumRedIv.setVisibility(View.GONE);
            if (orderList == null || orderList.size() == 0) {
                return;
            }
            ApplyMicDialog applyMicDialog = new ApplyMicDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ApplyMicDialog.KEY_APPLY_INFO_LIST, (ArrayList) orderList);
            bundle.putBoolean(ApplyMicDialog.KEY_IS_OPTION, false);
            applyMicDialog.setArguments(bundle);
            openDialog(applyMicDialog);
        }

        @Override
        public void onMusicSwitchRes(int result, int position, int opType) {
            Logger.log(3, TAG + "，音乐开关回包，result：" + result + "，position：" + position + "，opType（1:开 0:禁）：" + opType);
            if (result == 0) {
                mAllPlayerView.setMusicState(position, opType);
                if (mUserId == mRoomUserId) {
                    showToast("该座位" + (opType == 1 ? "可以播放音乐" : "不能播放音乐"));
                }
            }
        }

        @Override
        public void onAllSeatLockBC(int i, int allSeatLock) {
            if (i == 0) {
                mAllSeatLock = allSeatLock;
                mAllPlayerView.allSeatLockOption(allSeatLock);
            }
        }
    }

    /**
     * Reloads the music list from the database into MusicManger; the callback ignores the result.
     * It runs at start and on music-selection messages.
     */
    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> musics) {
            }
        });
    }


    /**
     * isForbid true sets mic volume 0 and closes the mic; false sets volume 400 and opens it. For
     * non-owners the tool box follows the mic, visible only while it is open.
     */
    private void setMicState(boolean isForbid) {
        if (!isForbid) {
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        } else {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        }
        if (mRoomUserId != getUserId_2()) {
            mToolBoxIv.setVisibility(isForbid ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Leaves the voice room and shows the net-off hint, whose branch in mOnHintListener does
     * nothing.
     */
    private void showNetOffDialog() {
        quitRoom();
        skipHint("emotion_net_off");
    }

    @OnClick({R.id.activity_emotion_room_devote_fl, R.id.activity_emotion_room_mini_iv, R.id.activity_emotion_room_self_message_iv,
            R.id.activity_emotion_room_room_name_tv, R.id.activity_emotion_room_send_iv, R.id.activity_emotion_room_owner_avatar_fl,
            R.id.activity_emotion_room_more_iv, R.id.activity_emotion_room_world_msg_ll, R.id.activity_emotion_room_self_bugle_fl, R.id.activity_emotion_room_egg_iv,
            R.id.activity_emotion_room_self_mic_iv, R.id.activity_emotion_room_gift_iv, R.id.activity_emotion_room_red_packet_iv, R.id.activity_emotion_room_face_iv, R.id.activity_emotion_room_music_ll,
            R.id.activity_emotion_room_tool_box_iv, R.id.activity_emotion_room_more_point_iv, R.id.activity_emotion_room_order_mic_iv,
            R.id.activity_emotion_room_mic_fl, R.id.activity_emotion_room_gift_msg_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_emotion_room_mini_iv:
                // Minimizing matches the non-confirming quit_room hint: messages are saved, two
                // minimize messages go out, and the activity finishes while voice stays connected.
                mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
                MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN);
                MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN_MAIN);
                mNGVoiceManager.setRoomType(2);
                finish();
                break;
            case R.id.activity_emotion_room_self_message_iv:
                LastChatDialog.getInstance().show(getSupportFragmentManager(), "");
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_emotion_room_send_iv:
                // With a blank input the button opens the picture sender, which sends pictures as
                // message type 3; otherwise the trimmed text is sent.
                if (TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    SendPicDialog.getInstance(new SendPicDialog.OnEventListener() {
                        @Override
                        public void onInputText() {
                            KeyBoardUtils.showKeyBoard(EmotionRoomActivity.this, mMsgEt);
                        }

                        @Override
                        public void onGetPic(String picUrl) {
                            mEmotionManager.sendEmotionMsg(mRoomId, 3, picUrl);
                        }
                    }).show(getSupportFragmentManager(), "");
                    KeyBoardUtils.hideKeyBoard(this, mMsgEt);
                } else {
                    sendMsg(mMsgEt.getText().toString().trim());
                }
                break;
            case R.id.activity_emotion_room_devote_fl:
                // The rank page needs the owner's decoration, so the tap is ignored until the room
                // details load.
                if (mEmotionUserDetailInfoNet == null)
                    break;
                Intent contri = new Intent(this, ContributionRankActivity.class);
                contri.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                contri.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                contri.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                contri.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                contri.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE, mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(contri);
                break;
            case R.id.activity_emotion_room_room_name_tv:
                gotoSettingPage();
                break;
            case R.id.activity_emotion_room_egg_iv:
                Logger.log(1, "房间号1" + mRoomId);
                EggSmashDialog eggSmashDialog = new EggSmashDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                eggSmashDialog.setArguments(bundle);
                eggSmashDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_emotion_room_red_packet_iv:
                Intent packet = new Intent(this, SendRedPacketActivity.class);
                packet.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(packet);
                break;
            case R.id.activity_emotion_room_face_iv:
                showExpressionDialog();
                break;
            case R.id.activity_emotion_room_more_iv:
                KeyBoardUtils.showKeyBoard(this, mMsgEt);
                break;
            case R.id.activity_emotion_room_owner_avatar_fl:
                Intent detail = new Intent(this, NewMeActivity.class);
                detail.putExtra(NewMeActivity.KEY_USER_ID, mRoomUserId);
                startActivity(detail);
                break;
            case R.id.activity_emotion_room_self_bugle_fl:
                // At -1 the count is not known yet, so the tap does nothing. At 0 the diamond
                // balance is fetched and the bugle purchase dialog opens; otherwise the
                // world-message dialog opens.
                if (mBugleNum == -1) {
                    return;
                }
                if (mBugleNum == 0) {
                    requestUserAccount();
                    return;
                }
                skipWorldMsgDialog();
                break;
            case R.id.activity_emotion_room_world_msg_ll:
                // The jump target comes from the world message on screen or the last tapped chat
                // message. Same-room or typeless targets are ignored.
                if(mSkipRoomId == mRoomId || mSkipRoomType == 0) {
                    return;
                }
                skipHint("emotion_hint_skip_room");
                break;
            case R.id.activity_emotion_room_gift_msg_view:
                if (mSkipBugleRoomId == mRoomId || mSkipBugleRoomType == 0) {
                    return;
                }
                skipHint("emotion_hint_bugle_skip_room");
                break;
            case R.id.activity_emotion_room_self_mic_iv:
                // A non-owner who is not seated may use the mic only while invited to PK. For the
                // owner or a seated member, a forbidden mic blocks the toggle; an unseated PK
                // invitee skips that check.
                if (mRoomUserId != getUserId_2() && !mEmotionManager.mIsSitIn) {
                    if (!mPKManager.isInvite(mUserId)) {
                        showToast("请先上坐");
                        return;
                    }
                } else if (mEmotionManager.mIsForbidMic) {
                    showToast("您已被房主禁麦");
                    return;
                }
                // Closing takes effect locally at once and reports type 1. Opening only flips the
                // flag and icon and reports type 0; the voice mic opens when onMicSwitchResult
                // confirms.
                if (mEmotionManager.mSelfMicState) {
                    mEmotionManager.mSelfMicState = false;
                    mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_mute);
                    mEmotionManager.micSwitch(mUserId, 1);
                    showToast("关麦成功");
                    setMicState(true);
                    mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                } else {
                    mEmotionManager.mSelfMicState = true;
                    mSelfMicIv.setImageResource(R.drawable.ic_emotion_room_self_mic_open);
                    mEmotionManager.micSwitch(mUserId, 0);
                }
                break;
            case R.id.activity_emotion_room_mic_fl:
                mEmotionManager.getOrderMicPlayer();
                break;
            case R.id.activity_emotion_room_order_mic_iv:
                // The owner never applies. A seated user is asked to leave the seat instead.
                // Others apply for seat 0 with their transaction id, nickname and no password,
                // which needs their card to have loaded.
                if (mUserId == mRoomUserId)
                    break;
                if (mAllPlayerView.isHold(mUserId)) {
                    skipHint("quit_mic");
                    break;
                }
                if (mEmotionUserDetailInfo == null)
                    break;
                mEmotionManager.applySitIn(mRoomId, 0, mEmotionManager.mTxId, mEmotionUserDetailInfo.getNickname(), "");
                break;
            case R.id.activity_emotion_room_music_ll:
                // Only the owner can use this. When the banner text differs from mMusicName, the
                // settings page opens instead of the music dialog.
                if (mUserId != mRoomUserId)
                    return;
                if (!TextUtils.equals(mMusicName, mMusicTv.getText().toString())) {
                    gotoSettingPage();
                    return;
                }
                MusicManger.getInstance().showMusicDialog(this, getUserId_2() == mRoomUserId, mEmotionManager.mIsSitIn, mEmotionManager.mIsForbidMic);
                break;
            case R.id.activity_emotion_room_tool_box_iv:
                showToolBoxDialog();
                break;
            case R.id.activity_emotion_room_gift_iv:
                Logger.log(1, "传值房间Id" + mRoomId + "房间名称" + mRoomNickname);
                EmotionGiftDialog emotionGiftDialog = new EmotionGiftDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_ID, mRoomId);
                bundle1.putInt(EmotionGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
                bundle1.putInt(EmotionGiftDialog.KEY_EMOTION_USER_ID, mRoomUserId);
                bundle1.putString(EmotionGiftDialog.KEY_EMOTION_USER_NICKNAME, mRoomNickname);
                emotionGiftDialog.setArguments(bundle1);
                openDialog(emotionGiftDialog);
                break;
            case R.id.activity_emotion_room_more_point_iv:
                // Non-owners get three entries and the owner five; entries 2 and 3 of the owner
                // menu are labelled from the seat visibility and mAllSeatLock. Positions mean
                // different actions for the two roles: position 2 is the seat toggle for the owner
                // but leaving for others.
                String[] strings = new String[]{"分享房间", "关注", "离开房间"};
                String[] roomManager = new String[]{"设置房间", "分享房间", "", "", "离开房间"};
                if (mRoomUserId == mUserId) {
                    roomManager[2] = mEmotionManager.mSeatShowOrHide ? "隐藏座位" : "显示座位";
                    roomManager[3] = mAllSeatLock == 1 ? "一键锁座":"一键开座";
                } else {
                    strings[1] = mAttentionType == 0 ? "关注" : "取消关注";
                }
                int[] location = new int[2];
                view.getLocationInWindow(location);
                RoomMoreDialog more = RoomMoreDialog.getInstance(location[0], location[1], mRoomUserId == mUserId ? roomManager : strings);
                more.setOnSelectListener(new RoomMoreDialog.OnSelectListener() {
                    @Override
                    public void OnSelect(String content, int position) {
                        switch (position) {
                            case 0:
                                if (mRoomUserId == mUserId) {
                                    gotoSettingPage();
                                } else {
                                    skipShareDialog();
                                }
                                break;
                            case 1:
                                if (mRoomUserId == mUserId) {
                                    skipShareDialog();
                                } else {
                                    if (mAttentionType == 0) {
                                        mAttentionType = 1;
                                    } else if (mAttentionType == 1) {
                                        mAttentionType = 0;
                                    }
                                    requestAttention();
                                }
                                break;
                            case 2:
                                if (mRoomUserId == mUserId) {
                                    // Seats cannot be hidden while anyone is on them, and the
                                    // toggle sends the opposite of the current visibility, with 1
                                    // showing and 0 hiding.
                                    if(mAllPlayerView.getSeatHavePlayer()) {
                                        showToast("座位上还有玩家，不能隐藏位置");
                                        return;
                                    }
                                    if(mEmotionManager.mSeatShowOrHide) {
                                        mEmotionManager.setSeatShowOrHide(mRoomId, 0);
                                    } else {
                                        mEmotionManager.setSeatShowOrHide(mRoomId, 1);
                                    }
                                } else {
                                    isClickExit = true;
                                    quitRoom();
                                }
                                break;
                            case 3:
                                // Locking all seats needs empty seats that are shown. Only the
                                // owner menu has this position.
                                if (mAllPlayerView.getSeatHavePlayer()) {
                                    showToast("座位上还有玩家，不能一键锁座");
                                    return;
                                }
                                if(!mEmotionManager.mSeatShowOrHide){
                                    showToast("位置未打开");
                                    return;
                                }
                                if(mAllSeatLock == 1) {
                                    showAllSeatPassWordDialog();
                                } else {
                                    mEmotionManager.allSeatLock(1, "");
                                }
                                break;
                            case 4:
                                isClickExit = true;
                                quitRoom();
                                break;
                            default:
                                break;
                        }
                    }
                });
                more.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    /**
     * The password typed here is sent with mode 0; the menu sends mode 1 with an empty password in
     * the other state.
     */
    private void showAllSeatPassWordDialog() {
        InputDialog.getInstance(getString(R.string.emotion_seat_password_title),
                        getString(R.string.emotion_change_password_hint),
                        getString(R.string.emotion_change_password_content_yes),
                        "",
                        false,
                        new InputDialog.OnInputListener() {
                            @Override
                            public void onInput(String passWord) {
                                mEmotionManager.allSeatLock(0, passWord);
                            }
                        }).show(getSupportFragmentManager(), "");
    }

    /**
     * Opens the room settings page with every room field it needs, or shows a toast while the room
     * details are still missing.
     */
    private void gotoSettingPage() {
        if (mEmotionUserDetailInfoNet == null || mEmotionUserDetailInfoNet.getRoomInfo() == null) {
            showToast("房间信息为空~");
        } else {
            Intent setting = new Intent(this, RoomSettingNewActivity.class);
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_IS_PRETTY, mEmotionUserDetailInfoNet.getRoomInfo().getIsBeautiful());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPos());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_BG_IS_SET, mEmotionUserDetailInfoNet.getRoomInfo().getIsSetBg());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_TAG, mEmotionUserDetailInfoNet.getRoomInfo().getRoomType());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_TYPE, mEmotionUserDetailInfoNet.getRoomInfo().getRoomClass());
            setting.putExtra(RoomSettingNewActivity.KEY_ROOM_LABEL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomLabel());
            startActivity(setting);
        }
    }

    /**
     * Builds a new hint dialog each call and overwrites hintDialog. The content key picks the
     * dialog text and the mOnHintListener branch that runs when the user answers.
     */
    private void skipHint(String content) {
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, content);
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * Returns the bottom centre in the view's own coordinates, not window coordinates. Integer
     * division happens before the float conversion. Example: a 1081×1920 view gives (540, 1920).
     */
    public PointF getBottomPointF(View bottomView) {
        PointF bottom = new PointF();
        bottom.x = bottomView.getWidth() / 2;
        bottom.y = bottomView.getHeight();
        return bottom;
    }

    /**
     * Returns the view's centre in window coordinates. Example: a view at (100, 200) sized 80×80
     * gives (140, 240).
     */
    public PointF getOutViewPointF(View outView) {
        PointF start = new PointF();
        int[] outLocation = {0, 0};
        outView.getLocationInWindow(outLocation);
        start.x = outLocation[0] + outView.getWidth() / 2;
        start.y = outLocation[1] + outView.getHeight() / 2;
        return start;
    }


    /**
     * Shows one queued message and points the world-message jump target at its room. SVIP messages
     * of type 1 use the avatar style, and type 4 is prefixed with the system notice label. After
     * 30000 ms the head is removed and the next message shown, or the marquee stops and hides.
     */
    private void setWorldMsg(ChatRoomInfo chatRoomInfo) {
        if (mWorldMsgView == null)
            return;
        mSkipRoomType = chatRoomInfo.getRoomType();
        mSkipRoomId = chatRoomInfo.getRoomId();
        if (chatRoomInfo.getsVip() > 0 && chatRoomInfo.getMsgType() == 1) {
            mBugleIv.setVisibility(View.GONE);
            mWorldSvipAvatarIv.setVisibility(View.VISIBLE);
            mSvipMsgBgIv.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getActivity(), chatRoomInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, mWorldSvipAvatarIv, 0);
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
        }, 30000);
    }


    /**
     * Prefers the remark over the nickname and prefixes the sn, or the room id when positive.
     * Example: empty remark and sn, nickname "A", room 123, content "hi" gives "房间ID123_A:hi". The
     * nickname is filled with the default when it is empty.
     */
    private String setWorldMsgString(ChatRoomInfo chatRoomInfo) {
        String content;
        if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
            if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
                chatRoomInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                content = chatRoomInfo.getSn() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            } else {
                if (chatRoomInfo.getRoomId() > 0) {
                    content = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
                } else {
                    content = chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
                }
            }
        } else {
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                content = chatRoomInfo.getSn() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            } else {
                if (chatRoomInfo.getRoomId() > 0) {
                    content = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
                } else {
                    content = chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
                }
            }
        }
        return content;
    }

    /**
     * Each gift banner lasts 8 s before the next item in the queue. Only types 1 and 2 start the
     * timer; a missing room_type falls back to room type 0.
     */
    private void setShowGift(ChatRoomInfo chatRoomInfo) {
        if (mGiftMsgView == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(chatRoomInfo.getMsgContent());
            String gift_type = "";
            if (jsonObject.has("gift_type")) {
                gift_type = jsonObject.getString("gift_type");
            }
            String gift_num = "";
            if (jsonObject.has("gift_num")) {
                gift_num = jsonObject.getString("gift_num");
            }
            String gift_id = "";
            if (jsonObject.has("gift_id")) {
                gift_id = jsonObject.getString("gift_id");
            }
            String gift_name = "";
            if (jsonObject.has("gift_name")) {
                gift_name = jsonObject.getString("gift_name");
            }
            String toUserName = "";
            if (jsonObject.has("to_user_name")) {
                toUserName = jsonObject.getString("to_user_name");
            }
            String user_name = "";
            if (jsonObject.has("user_name")) {
                user_name = jsonObject.getString("user_name");
            }
            String roomType = "";
            if(jsonObject.has("room_type")) {
                roomType = jsonObject.getString("room_type");
            }
            Logger.log(1, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + toUserName + "\t" + user_name + "\t" + roomType);
            // mReceiveListener queues only gift types 1 and 2, so this is the path every queued
            // banner takes.
            if (gift_type.equals("1") || gift_type.equals("2")) {
                mGiftMsgView.setVisibility(View.VISIBLE);
                mGiftMsgView.addSvipWorldMsg(gift_type, gift_num, gift_id, gift_name, toUserName, user_name, chatRoomInfo.getRoomId());
                mSkipBugleRoomId = chatRoomInfo.getRoomId();
                try {
                    // A room_type of "2" gives 2. An empty or non-numeric value gives 0, which
                    // makes banner taps do nothing.
                    mSkipBugleRoomType = Integer.valueOf(roomType);
                } catch (NumberFormatException e) {
                    mSkipBugleRoomType = 0;
                }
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
                }, 8000);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates integers 0 to 7 over 4000 ms, reversing forever; even values show one bugle image
     * and odd values the other. Each pass therefore makes about eight image swaps.
     */
    private void addBugleAnim() {
        mBugleAnim = ValueAnimator.ofInt(0, 7);
        mBugleAnim.setDuration(4000);
        mBugleAnim.setRepeatMode(ValueAnimator.REVERSE);
        mBugleAnim.setRepeatCount(ValueAnimator.INFINITE);
        mBugleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value % 2 == 0) {
                    mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle);
                } else {
                    mBugleIv.setImageResource(R.drawable.ic_world_msg_bugle_no);
                }
            }
        });
        mBugleAnim.start();
    }

    /**
     * Fetches the diamond balance and opens the bugle purchase dialog with it. A failed request
     * shows nothing.
     */
    private void requestUserAccount() {
        UserAccountRequester accountRequester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo userAccountInfo) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                skipGoodsDetailDialog(userAccountInfo.getCoinValue());
            }
        });
        accountRequester.doPost();
    }

    /**
     * Goods type 10000 is the value mOnBuyGoodsListener filters on. mGoodInfo comes from
     * requestBugleNum and is null if that request has not succeeded.
     */
    private void skipGoodsDetailDialog(int num) {
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle bundle = new Bundle();
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        bundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, num);
        bundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(bundle);
        openDialog(detailDialog);
    }

    /**
     * Opens the world-message composer for this room with room type 2, and refreshes the bugle
     * count when it reports success.
     */
    private void skipWorldMsgDialog() {
        worldMsgDialog = new WorldMsgDialog();
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);
        Bundle bundle = new Bundle();
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID, mRoomId);
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE, 2);
        worldMsgDialog.setArguments(bundle);
        openDialog(worldMsgDialog);
    }

    /**
     * The share link carries the room id, owner id and owner nickname as query values and an empty
     * cid; the title is formatted with the same nickname.
     */
    private void skipShareDialog() {
        String shareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid=" + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String title = getString(R.string.emotion_room_share_title, mRoomNickname);
        String content = getString(R.string.emotion_room_share_content);
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("share_url", shareUrl);
        bundle.putString("title", title);
        bundle.putString("content", content + "");
        shareDialog.setArguments(bundle);
        openDialog(shareDialog);
    }

    /**
     * Requests goods 10023 and copies it into mGoodInfo for the purchase dialog. Its item count
     * becomes the bugle count shown on the button.
     */
    private void requestBugleNum() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo goodsInfo) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                mGoodInfo = new BackpackGoodInfo();
                mGoodInfo.setItemId(goodsInfo.getId());
                mGoodInfo.setItemNum(goodsInfo.getItemNum());
                mGoodInfo.setItemDesc(goodsInfo.getDesc());
                mGoodInfo.setItemName(goodsInfo.getName());
                mGoodInfo.setCoinValue(goodsInfo.getValue());
                mGoodInfo.setCoinType(goodsInfo.getCoinType());
                mBugleNum = goodsInfo.getItemNum();
                mBugleNumTv.setText("" + mBugleNum);
            }
        });
        requester.id = 10023;
        requester.doPost();
    }

    /**
     * Loads whether the user follows the owner; only a result of 0 updates mAttentionType.
     */
    private void requestState() {
        EmotionStateRequester requester = new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionStateInfo emotionStateInfo) {
                if (result == null)
                    return;
                if (result.getResult() == 0) {
                    mAttentionType = emotionStateInfo.getIsAttention();
                }
            }
        });
        requester.toUserId = mRoomUserId;
        requester.roomId = mRoomId;
        requester.doPost();
    }

    /**
     * Sends the follow state the menu has just set. On success, following also sends the owner a
     * follow message through FriendManager.
     */
    private void requestAttention() {
        EmotionAttentionRequester attentionRequester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null)
                    return;
                if (result.getResult() == 0) {
                    if (mAttentionType == 1) {
                        AppApplication.getInstance().getManager(FriendManager.class)
                                .sendMsg(mRoomUserId, AppApplication.getInstance().getManager(FriendManager.class).getAttentionMsg(mRoomUserId));
                        showToast("关注房主成功");
                    } else if (mAttentionType == 0) {
                        showToast("取消关注房主成功");
                    }
                }
            }
        });
        attentionRequester.toUserId = mRoomUserId;
        attentionRequester.type = mAttentionType;
        attentionRequester.doPost();
    }

    /**
     * Loads the current user's card from the local database into mEmotionUserDetailInfo. It logs
     * toString, so a null card would throw here.
     */
    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(getUserId_2(), new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo userDetailInfo) {
                mEmotionUserDetailInfo = userDetailInfo;
                Logger.log(1, TAG + "->getUserBase()->mEmotionUserDetailInfo:" + mEmotionUserDetailInfo.toString());
            }
        });
    }

    /**
     * Treats the part of the screen below the visible frame as the keyboard when it exceeds the
     * navigation bar plus a quarter of the screen. Example: screen 2000, navigation bar 100, frame
     * bottom 1200 gives a gap of 800, above 600, so the bar sits at 1200 minus its height. A gap
     * of 100 hides the bar.
     */
    private void listenerSendMsg() {
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect visibleRect = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - visibleRect.bottom;
                if (heightDifference <= bottomStatusHeight + screenHeight / 4) {
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - mSendMsgLl.getHeight() - bottomStatusHeight);
                    mSendMsgLl.setVisibility(View.GONE);
                } else {
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - heightDifference - mSendMsgLl.getHeight());
                    mSendMsgLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Navigation bar height as real display height minus usable height. Example: 2340 and 2210
     * give 130; equal heights give 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Sends with mMsgType (0), then clears the input and hides the keyboard; the message is not
     * appended locally here.
     */
    private void sendMsg(String msg) {
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, msg);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    /**
     * Back never closes directly; the quit_room hint lets the user leave or minimize.
     */
    @Override
    public void onBackPressed() {
        skipHint("quit_room");
    }

    /**
     * Clears applications, leaves the voice session and sends the exit request. Finishing happens
     * later in onQuitRoom, only when isClickExit is set, or through hint dialogs.
     */
    private void quitRoom() {
        Logger.log(3, TAG + "->quitRoom()");
        mEmotionManager.mApplyInfos.clear();
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);
    }

    /**
     * Type 0 builds a welcome row from room data; type 1 a local text row from the user's card;
     * type 3 a row with just room and nickname. Other types return an empty ChatRoomInfo. Types 1
     * and 3 need mEmotionUserDetailInfo to be loaded.
     */
    private ChatRoomInfo getMsgInfo(int chat_type, String content) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        if (chat_type == 0) {
            chatRoomInfo.setChatType(chat_type);
            chatRoomInfo.setRoomId(mRoomId);
            chatRoomInfo.setRoomName(mRoomName);
            chatRoomInfo.setNickname(mRoomNickname);
            chatRoomInfo.setMsgContent(content);
        } else if (chat_type == 1) {
            chatRoomInfo.setChatType(ChatRoomInfo.CHAT_ROOM_TYPE_RECEIVE);
            chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT);
            chatRoomInfo.setUserId(getUserId_2());
            chatRoomInfo.setRoomId(mRoomId);
            chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
            chatRoomInfo.setGender(mEmotionUserDetailInfo.getGender());
            chatRoomInfo.setAvatar(mEmotionUserDetailInfo.getAvatar());
            chatRoomInfo.setSendUid(getUserId_2());
            chatRoomInfo.setMsgType(0);
            chatRoomInfo.setSendDt(System.currentTimeMillis() + "");
            chatRoomInfo.setMsgContent(content);
        } else if (chat_type == 3) {
            chatRoomInfo.setChatType(chat_type);
            chatRoomInfo.setRoomId(mRoomId);
            chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
        }
        return chatRoomInfo;
    }

    private void getUserInfo(int userId, int touid, int contentType, int minute, int giftId, int giftNum) {
        getUserInfo(userId, touid, contentType, minute, giftId, giftNum, 0, 0, null);
    }

    /**
     * Loads the user's card, then gift types go to the gift counter view. Other types add one chat
     * row per RankInfo entry, or one row when there is none; join rows also go to the VIP view,
     * and forbid rows get the minutes. Example: two rank entries on entry give two rows and two
     * VIP entries.
     */
    private void getUserInfo(int userId, int toUid, int contentType, int minute, int giftId, int giftNum, int isVip, int svip, List<RankInfo> rank_info) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                // 205：送礼数量，206：贵宾进场，204：禁言
                if (contentType == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT) {
                    GiftNumInfo giftNumInfo = new GiftNumInfo();
                    giftNumInfo.setSendUid(userId);
                    giftNumInfo.setReceiverId(toUid);
                    giftNumInfo.setAvatar(emotionUserDetailInfo.getAvatar());
                    giftNumInfo.setNickname(emotionUserDetailInfo.getNickname());
                    giftNumInfo.setGiftId(giftId);
                    giftNumInfo.setGiftNum(giftNum);
                    mGiftNumView.addGift(giftNumInfo);
                } else {
                    if (rank_info != null && rank_info.size() > 0) {
                        for (int i = 0; i < rank_info.size(); i++) {
                            ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                            chatRoomInfo.setUserId(userId);
                            chatRoomInfo.setChatType(ChatRoomInfo.CHAT_ROOM_TYPE_OTHER);
                            chatRoomInfo.setRoomId(mRoomId);
                            chatRoomInfo.setNickname(emotionUserDetailInfo.getNickname());
                            chatRoomInfo.setContentType(contentType);
                            chatRoomInfo.setIsVip(isVip);
                            chatRoomInfo.setsVip(svip);
                            chatRoomInfo.setRankInfo(rank_info.get(i));
                            if (contentType == ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM) {
                                mVipView.addVipInfo(chatRoomInfo);
                            } else if (contentType == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_FORBID) {
                                chatRoomInfo.setTime(minute);
                            }
                            mMsgAdapter.addData(chatRoomInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    } else {
                        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                        chatRoomInfo.setUserId(userId);
                        chatRoomInfo.setChatType(ChatRoomInfo.CHAT_ROOM_TYPE_OTHER);
                        chatRoomInfo.setRoomId(mRoomId);
                        chatRoomInfo.setNickname(emotionUserDetailInfo.getNickname());
                        chatRoomInfo.setContentType(contentType);
                        chatRoomInfo.setIsVip(isVip);
                        chatRoomInfo.setsVip(svip);
                        if (contentType == ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM) {
                            mVipView.addVipInfo(chatRoomInfo);
                        } else if (contentType == ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_FORBID) {
                            chatRoomInfo.setTime(minute);
                        }
                        mMsgAdapter.addData(chatRoomInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Results arriving after the activity is finishing are dropped. Success fills the screen and
     * caches the card and decoration; code -102 shows a retry toast.
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo emotionUserDetailInfo) {
                if (result == null)
                    return;
                if (getActivity() == null || isFinishing())
                    return;
                if (result.getResult() == 0) {
                    if (emotionUserDetailInfo == null)
                        return;
                    fillData(emotionUserDetailInfo);
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(emotionUserDetailInfo);
                    DecorateManager.getInstance().saveDecorateToDb(emotionUserDetailInfo.getDecorateInfo());
                } else if (result.getResult() == -102) {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.formUserId = mRoomUserId;
        requester.room_id = mRoomId;
        requester.doPost();
    }

    /**
     * Fills the header from the room details. The background uses the room image when set;
     * otherwise the owner's blurred avatar, which is loaded only on the main thread, with a dark
     * colour as fallback. It also triggers the bugle and follow requests, so these repeat on each
     * refresh, such as after the room settings change.
     */
    private void fillData(EmotionUserDetailInfo userDetailInfo) {
        mEmotionUserDetailInfoNet = userDetailInfo;
        if (mEmotionUserDetailInfoNet.getRoomInfo() != null) {
            if (mEmotionUserDetailInfoNet.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(userDetailInfo.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getRoomInfo().getRoomBgPos(),
                            R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big,
                            mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            } else {
                if (!TextUtils.isEmpty(userDetailInfo.getAvatar()) && Util.isOnMainThread())
                    PhotoGlideManager.gliderBlur(this, userDetailInfo.getAvatar(),
                            R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big,
                            mBgIv, 5, 8);
                else
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
            }
            requestBugleNum();
            requestState();
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, userDetailInfo.getRoomInfo().getRoomId()));
            if (mEmotionUserDetailInfoNet.getRoomInfo().getIsBeautiful() == 1) {
                mPrettyIv.setVisibility(View.VISIBLE);
            } else {
                mPrettyIv.setVisibility(View.GONE);
            }
            // Ranks above 99 are shown as "99+". Example: 120 shows "99+" and 42 shows "42".
            if (userDetailInfo.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText(userDetailInfo.getRoomInfo().getRankValue() + "");
            }
            mRoomName = userDetailInfo.getRoomInfo().getRoomName();
            mRoomPwd = mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(userDetailInfo.getRoomInfo().getRoomName());
            mRoomTagTv.setText(userDetailInfo.getRoomInfo().getRoomLabel());
        }
        if (TextUtils.isEmpty(userDetailInfo.getNickname()))
            mOwnerNicknameTv.setText(R.string.user_nickname_default);
        else
            mOwnerNicknameTv.setText(userDetailInfo.getNickname());
        mOwnerNicknameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), userDetailInfo.getGender() == 1 ? R.drawable.ic_me_gender_male : R.drawable.ic_me_gender_female), null);

        mOwnerAvatarAdv.setAvatarDress(this, userDetailInfo.getDecorateInfo());
        mCharmValue = userDetailInfo.getCharmValue();
        mCharmTv.setText(userDetailInfo.getCharmValue() + "");
        mRoomNickname = userDetailInfo.getNickname();
        mRoomAvatar = userDetailInfo.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);
        // The welcome rows are added only to an empty list. When messages were restored,
        // isShowWelcome stays false, so the contributor avatars are refreshed on every fill; after
        // a fresh entry they load only once.
        if (!isShowWelcome) {
            if (!isShowWelcome && mMsgAdapter.getItemCount() == 0) {
                mMsgAdapter.addData(getMsgInfo(0, getString(R.string.emotion_green_internet)));
                mMsgAdapter.addData(getMsgInfo(0, mEmotionManager.getWelCome()));
                isShowWelcome = true;
            }

            if (userDetailInfo.getContributeMember() != null) {
                if (userDetailInfo.getContributeMember().size() > 0) {
                    if (userDetailInfo.getContributeMember().size() == 1) {
                        mDevoteAvatar1Fl.setVisibility(View.VISIBLE);
                        setAvatarIv(mDevoteAvatar1Iv, userDetailInfo.getContributeMember().get(0).getAvatar());
                    } else if (userDetailInfo.getContributeMember().size() == 2) {
                        mDevoteAvatar1Fl.setVisibility(View.VISIBLE);
                        mDevoteAvatar2Fl.setVisibility(View.VISIBLE);
                        setAvatarIv(mDevoteAvatar1Iv, userDetailInfo.getContributeMember().get(0).getAvatar());
                        setAvatarIv(mDevoteAvatar2Iv, userDetailInfo.getContributeMember().get(1).getAvatar());
                    } else if (userDetailInfo.getContributeMember().size() == 3) {
                        mDevoteAvatar1Fl.setVisibility(View.VISIBLE);
                        mDevoteAvatar2Fl.setVisibility(View.VISIBLE);
                        mDevoteAvatar3Fl.setVisibility(View.VISIBLE);
                        setAvatarIv(mDevoteAvatar1Iv, userDetailInfo.getContributeMember().get(0).getAvatar());
                        setAvatarIv(mDevoteAvatar2Iv, userDetailInfo.getContributeMember().get(1).getAvatar());
                        setAvatarIv(mDevoteAvatar3Iv, userDetailInfo.getContributeMember().get(2).getAvatar());
                    }
                } else {
                    mDevoteAvatar1Iv.setVisibility(View.INVISIBLE);
                }
            } else {
                mDevoteAvatar1Iv.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Empty avatar URLs show the default image without a load.
     */
    private void setAvatarIv(ImageView imageView, String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            PhotoGlideManager.glideLoader(getActivity(), avatar, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, imageView, 0);
        } else {
            imageView.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * Maps owner volume to an indicator: 0 hides it, 1 to 80 shows level one, 81 to 160 level two,
     * and any other value, such as 200, level three.
     */
    public void setVolume(int volume) {
        if (volume == 0) {
            mOwnerVolumeIv.setVisibility(View.INVISIBLE);
        } else if (volume > 0 && volume <= 80) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_one);
        } else if (volume > 80 && volume <= 160) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_two);
        } else {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_three);
        }
    }

    /**
     * isFlag marks the owner. isOwner also covers seated members allowed to play music. Tool 0 is
     * the dice, limited to one per 10000 ms: a tap 9000 ms after the last roll only shows a toast.
     */
    private void showToolBoxDialog() {
        boolean isFlag = mUserId == mRoomUserId;
        boolean isOwner = mUserId == mRoomUserId || (mAllPlayerView.getMember(mUserId) != null && mAllPlayerView.getMember(mUserId).getIsMusic() == 1);
        ToolBoxDialog.getInstance(isFlag, isOwner, new ToolBoxDialog.OnToolClickListener() {
            @Override
            public void onToolClick(ToolInfo toolInfo) {
                switch (toolInfo.getType()) {
                    case 0:
                        if(System.currentTimeMillis() - mLastDiceTime > 10000) {
                            mLastDiceTime = System.currentTimeMillis();
                            mEmotionManager.sendDiceReq(mRoomId);
                        } else {
                            showToast(R.string.emotion_error_dice_too_quick);
                        }
                        break;
                    case 1:
                        Logger.log(1, TAG + "->mEmotionUserDetailInfo:" + (mEmotionUserDetailInfo != null ? mEmotionUserDetailInfo.getNickname() : null));
                        if (mEmotionUserDetailInfo != null)
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        break;
                    case 2:
                        boolean isOwner = getUserId_2() == mRoomUserId;
                        MusicManger.getInstance().showMusicDialog(EmotionRoomActivity.this, isOwner, mEmotionManager.mIsSitIn, mEmotionManager.mIsForbidMic);
                        break;
                    case 3:
                        // The room id is put after setArguments; it still reaches the dialog
                        // because the fragment keeps this same Bundle object.
                        EmotionSoundDialog soundDialog = new EmotionSoundDialog();
                        Bundle bundle = new Bundle();
                        soundDialog.setArguments(bundle);
                        bundle.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        openDialog(soundDialog);
                        break;
                    case 5:
                        Intent pk = new Intent(EmotionRoomActivity.this, PKCreateActivity.class);
                        startActivity(pk);
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager(), "");
    }

    /**
     * A chosen expression is sent as message type 5 with its URL, and onReceiveMsgBC shows it on
     * the sender's avatar.
     */
    private void showExpressionDialog() {
        NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                // 5：表情消息
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        }).show(getSupportFragmentManager(), "");
    }

    /**
     * Blinks the light effect through 12 alpha keyframes over 3000 ms, about 273 ms per step (3000
     * / 11), then hides both light views. The end listener added after start() still fires because
     * the end comes later.
     */
    public void startLight() {
        mLightEffectIv.setVisibility(View.VISIBLE);
        mAvatarLightIv.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLightEffectIv, "alpha",
                1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightEffectIv.setVisibility(View.GONE);
                mAvatarLightIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the expression on the owner's avatar for 4000 ms.
     */
    private void startExpression(String url) {
        PhotoGlideManager.glideLoader(this, url, 0, 0, mAvataExpressionIv);
        mAvataExpressionIv.setVisibility(View.VISIBLE);
        mAvataExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvataExpressionIv.setVisibility(View.GONE);
            }
        }, 4000);
    }

    /**
     * Shows the dice GIF for the rolled number. The 2500 ms animator only times hiding it and
     * matches the delay before the dice chat row.
     */
    public void startVoice(int diceNum) {
        mAvatarDiceIv.setVisibility(View.VISIBLE);
        String fileUrl = GameUtils.getDiceGifName(diceNum);
        PhotoGlideManager.glideGif(getActivity(), fileUrl, mAvatarDiceIv, true);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(2500);
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAvatarDiceIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Allows one convene per 5 minutes, and the time is stored only after success. Example: a
     * previous convene 200 s ago gives 200000 ms, not above 300000, so a toast refuses.
     */
    public void conveneFans() {
        long conveneTime = AppPreference.getLongValue("key_convene_fans_time", 0);
        if (System.currentTimeMillis() - conveneTime <= 60 * 5 * 1000) {
            showToast(R.string.emotion_room_convene_time_limit);
            return;
        }
        ConveneFansRequester requester = new ConveneFansRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null || result.getResult() != 0) {
                    showToast(R.string.emotion_room_convene_fail);
                    return;
                }
                AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                showToast(R.string.emotion_room_convene_success);
            }
        });
        requester.roomId = mRoomId;
        requester.doPost();
    }

    /**
     * Uses the plain "emotion_normal" hint with its own text and no listener, so closing it
     * triggers nothing.
     */
    private void showAdminInfo(boolean isSetAdmin) {
        EmotionHintDialog hintDialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        bundle.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, isSetAdmin ? "您已被设置为房管" : "您已被解除房管");
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * The queue head is the animation being parsed or played. A parse error or malformed URL moves
     * on to the next entry instead of stalling.
     */
    private void loadSVGA(String url) {
        if (mParser == null)
            mParser = new SVGAParser(this);
        try {
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(svgaDrawable);
                    mSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    playNextSVGA();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            playNextSVGA();
        }
    }

    /**
     * Drops the head and loads the next queued URL if one remains.
     */
    private void playNextSVGA() {
        if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
            mSVGAUrls.remove(0);
        }
        if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
            loadSVGA(mSVGAUrls.get(0));
        }
    }

    /**
     * Starts loading only when the new URL is alone in the queue; otherwise the end of the current
     * animation starts it. Example: two quick gifts, the first plays, and onFinished removes it
     * and loads the second.
     */
    private void addSVGA(String url) {
        if (mSVGAUrls == null)
            mSVGAUrls = new ArrayList<>();
        mSVGAUrls.add(url);
        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    private List<String> mSVGAUrls;

    /**
     * Resets the queue and advances it whenever an animation finishes, the same way playNextSVGA
     * does.
     */
    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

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
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    /**
     * Builds the rotation once (0 to 359 degrees around the centre, 3000 ms per turn, endless,
     * linear) and shows the banner with mMusicName.
     */
    private void startShowMusic() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 359,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        mMusicLl.setVisibility(View.VISIBLE);
        mMusicTv.setText(mMusicName);
        mMusicIv.setVisibility(View.VISIBLE);
        mMusicIv.startAnimation(rotateAnimation);
    }

    /**
     * Handles PK panel events. Picking a participant is owner-only and opens the online list with
     * request codes 0 and 1, which onActivityResult maps to seats 1 and 2.
     */
    private class InnerOnPkEventListener implements PKManager.OnPKEventListener {

        @Override
        public void onSelectUserOne() {
            if (mUserId != mRoomUserId)
                return;
            Intent selectUser = new Intent(getActivity(), OnlineListActivity.class);
            selectUser.putExtra(OnlineListActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
            selectUser.putExtra(OnlineListActivity.KEY_IS_SELECT_USER, true);
            selectUser.putExtra(OnlineListActivity.KEY_ROOM_CLASS, 1);
            startActivityForResult(selectUser, 0);
        }

        @Override
        public void onSelectUserTwo() {
            if (mUserId != mRoomUserId)
                return;
            Intent selectUser = new Intent(getActivity(), OnlineListActivity.class);
            selectUser.putExtra(OnlineListActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
            selectUser.putExtra(OnlineListActivity.KEY_IS_SELECT_USER, true);
            selectUser.putExtra(OnlineListActivity.KEY_ROOM_CLASS, 1);
            startActivityForResult(selectUser, 1);
        }

        @Override
        public void onVote(int position) {
        }

        @Override
        public void onBeginPk() {
        }

        @Override
        public void onPKRuler() {
            // Uses the framework fragment manager, unlike the other dialogs, which use
            // getSupportFragmentManager.
            PKPlayRulerDialog.getInstance().show(getFragmentManager(), "");
        }

        @Override
        public void onLookUserInfo(int userId, int position, int isMic, int isMusic) {

        }
    }

    private class InnerOnHolderEventListener implements EmotionAllPlayerView.OnHolderEventListener {


        /**
         * Anchors the seat menu at the seat's window centre and labels entries from its state. The
         * embrace entry picks a user with request code 3; the lock entry asks for a password when
         * state is 1 and otherwise sends 1 with none; the mic and music entries send the flipped
         * value.
         */
        @Override
        public void onSeatState(int position, int state, int microphone, int sound) {
            View seat = mAllPlayerView.getSeatView(position);
            if (seat == null)
                return;
            int[] outLocation = {0, 0};
            seat.getLocationInWindow(outLocation);
            String[] items = new String[]{"抱用户上麦", "封禁座位", "禁止发言", "可播音乐"};
            if (state == 0) {
                items[1] = "解封座位";
            }
            if (microphone == 0) {
                items[2] = "解禁发言";
            }
            if (sound == 1) {
                items[3] = "不可播音乐";
            }
            SeatOptonDialog seatOptDialog = SeatOptonDialog.getInstance(outLocation[0] + seat.getWidth() / 2, outLocation[1] + seat.getHeight() / 2, items);
            seatOptDialog.setOnSelectListener(new SeatOptonDialog.OnSelectListener() {
                @Override
                public void OnSelect(String content, int which) {
                    switch (which) {
                        case 0:
                            mEmbraceMicPosition = position;
                            Intent embrace = new Intent(getActivity(), OnlineListActivity.class);
                            embrace.putExtra(OnlineListActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
                            embrace.putExtra(OnlineListActivity.KEY_IS_SELECT_USER, true);
                            embrace.putExtra(OnlineListActivity.KEY_ROOM_CLASS, 1);
                            startActivityForResult(embrace, 3);
                            break;
                        case 1:
                            if(state == 1) {
                                showSeatSetPassWordDialog(position);
                            } else {
                                mEmotionManager.setSeatState(mRoomId, position, 1, "");
                            }
                            break;
                        case 2:
                            mEmotionManager.setMicState(mRoomId, position, microphone == 0 ? 1 : 0);
                            break;
                        case 3:
                            mEmotionManager.musicSwitch(position, sound == 0 ? 1 : 0);
                            break;
                        default:
                            break;
                    }
                }
            });
            openDialog(seatOptDialog);
        }

        @Override
        public void onLookUserInfo(int userId, int position, int micState, int musicState) {

        }
    }

    /**
     * Locks the seat with mode 0 and the typed password.
     */
    private void showSeatSetPassWordDialog(int position) {
        InputDialog.getInstance(getString(R.string.emotion_seat_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
        @Override
        public void onInput(String content) {
            mEmotionManager.setSeatState(mRoomId, position, 0, content);
        }
    }).show(getSupportFragmentManager(), "");
}

    /**
     * Applies for the given seat with the typed password, the transaction id and the user's
     * nickname, which needs the user's card to have loaded.
     */
    private void showSeatInputPassWordDialog(int position) {
        InputDialog.getInstance(getString(R.string.emotion_seat_input_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
        @Override
        public void onInput(String content) {
            mEmotionManager.applySitIn(mRoomId, position, mEmotionManager.mTxId, mEmotionUserDetailInfo.getNickname(), content);
        }
    }).show(getSupportFragmentManager(), "");
}
}
