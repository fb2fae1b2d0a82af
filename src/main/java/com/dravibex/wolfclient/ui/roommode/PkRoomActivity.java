/*
 * Runs the two-seat PK voice room screen. It reads the room and owner ids from the launching
 * intent, binds the PK seat view to PKManager, joins the voice channel a second after setup, and
 * from then on mostly reacts to callbacks. Room broadcasts arrive in InnerEmotionStateListener,
 * seat taps in InnerOnPkEventListener, voice events in InnerGVoiceEventListener, world and gift
 * chat in mReceiveListener, and app-wide message codes in mHandler; most of them append
 * ChatRoomInfo rows to mMsgAdapter or update the header, seats and effects. Seat, mic and PK state
 * is kept in EmotionManager and PKManager rather than here, which is why initData can resume a
 * running PK and onQuitRoom must reset that state.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.util.FileSaveUtil;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.emotion.ApplyInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.common.RoomSkipManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.emotion.TimeManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;
import com.dravibex.wolfclient.view.MarqueeTextView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.GiftNumView;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.roommode.RoomPKView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.OnCheckForbidActivityListener;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.ContributionRankActivity;
import com.dravibex.wolfclient.ui.emotion.TopRankDialog;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.emotion.LastChatDialog;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import com.bumptech.glide.util.Util;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.emotion.EggSmashDialog;
import com.dravibex.wolfclient.ui.emotion.NewExpressionDialog;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.view.emotion.EmotionSoundDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatOptionInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.emotion.ConveneFansRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RealSpeakRequester;
import com.dravibex.wolfclient.core.manager.room.ErrorConstant;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import org.jetbrains.annotations.NotNull;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.FileProvider;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
import com.dravibex.wolfclient.core.http.upload.EmotionRoomFileUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import com.dravibex.wolfclient.util.ProviderUtil;
import java.io.File;
import android.util.Log;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.view.emotion.PKResultDialog;
import com.dravibex.wolfclient.view.room.GetPacketDialog;

/**
 * PK房间界面
 *
 * PK room screen. The inner listener reacts to room, seat, gift,
 * forbid-message, admin and PK broadcasts.
 */
public class PkRoomActivity extends BaseActivity {
    /**
     * Simple class name, used as the log prefix and as the prefix of every intent key below, so
     * each key reads like "PkRoomActivity_key_room_id".
     */
    private static final String TAG = PkRoomActivity.class.getSimpleName();

    /**
     * Intent extras read in initData; a caller must use these constants, not bare suffixes.
     * KEY_ONLINE_MEMBER is not read from the launching intent but from the member picker's result
     * in onActivityResult.
     */
    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = TAG + "_key_room_type_ex";

    /**
     * Root layout whose global layout listener, added in listenerSendMsg, detects the soft
     * keyboard and moves the send bar.
     */
    @FindViewById(R.id.activity_pk_room_container_ll)
    LinearLayout mRootContainerLl;

    // 控件
    // ===============================顶部信息布局===========================
    @FindViewById(R.id.activity_pk_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    @FindViewById(R.id.activity_pk_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;
    @FindViewById(R.id.activity_pk_room_room_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_pk_room_room_name_tv)
    MarqueeTextView mRoomNameTv;
    /**
     * Online count, first from EmotionManager.mOnlineNum in initData, then from onOnlineNumBC,
     * which writes counts above 9999 in whole tens of thousands with a W suffix.
     */
    @FindViewById(R.id.activity_pk_room_online_num_tv)
    TextView mOnlineNumTv;
    /**
     * Room rank, capped at the text 99+ by fillData.
     */
    @FindViewById(R.id.activity_pk_room_rank_tv)
    TextView mRoomRankTv;
    /**
     * Background: fillData loads the room's own picture when one is set, the owner's avatar
     * blurred when none is set, and a translucent colour when the needed URL is empty.
     */
    @FindViewById(R.id.activity_pk_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_pk_room_notice_iv)
    ImageView mNoticeIv;
    @FindViewById(R.id.activity_pk_room_top_more_iv)
    ImageView mTopMoreIv;

    // ==============================麦位信息布局===========================
    @FindViewById(R.id.activity_pk_room_pk_view)
    RoomPKView mPKView;

    /**
     * Owner charm, set from the fetched room detail and then raised by the charm delta of each
     * gift broadcast.
     */
    @FindViewById(R.id.activity_pk_room_charm_tv)
    TextView mCharmTv;

    /**
     * Own mic button; everywhere in this class its icon follows EmotionManager.mSelfMicState, with
     * true showing the open icon.
     */
    @FindViewById(R.id.activity_pk_room_self_mic_iv)
    ImageView mSelfMicIv;

    /**
     * First of the top three contributor avatars; fillData fills them in list order and leaves
     * slots beyond the list size hidden.
     */
    @FindViewById(R.id.activity_pk_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;

    @FindViewById(R.id.activity_pk_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;

    @FindViewById(R.id.activity_pk_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;

    /**
     * Overlays on the owner avatar, used when the owner sends an expression, dice or flower while
     * not holding a PK seat; for seated senders PKManager plays the effect on the seat instead.
     */
    @FindViewById(R.id.activity_pk_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;
    @FindViewById(R.id.activity_pk_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;
    @FindViewById(R.id.activity_pk_room_avatar_light_iv)
    ImageView mAvatarLightIv;

    // =========================执事信息显示布局======================
    @FindViewById(R.id.activity_pk_room_type_iv)
    ImageView mTypeIv;
    /**
     * Owner speaking indicator, set by setVolume from voice reports and hidden when the owner
     * closes the mic or leaves.
     */
    @FindViewById(R.id.activity_pk_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;
    //房间动画视图
    @FindViewById(R.id.activity_pk_room_figure_view)
    RoomFigureView mFigureView;

    // =======================礼物展示布局=====================
    // 礼物特效显示
    @FindViewById(R.id.activity_pk_room_svga_view)
    SVGAImageView mSvgaView;
    // 礼物运动展示
    @FindViewById(R.id.activity_pk_room_gift_view)
    GiftView mGiftView;
    // 礼物连击展示
    @FindViewById(R.id.activity_pk_room_gift_num_view)
    GiftNumView mGiftNumView;
    /**
     * Full-screen flash used by startLight together with mAvatarLightIv.
     */
    @FindViewById(R.id.activity_pk_room_light_effect_iv)
    ImageView mLightEffectIv;

    // ===============================底部信息布局===================
    @FindViewById(R.id.activity_pk_room_music_ll)
    LinearLayout mMusicLl;
    @FindViewById(R.id.activity_pk_room_music_iv)
    ImageView mMusicIv;
    @FindViewById(R.id.activity_pk_room_music_tv)
    MarqueeTextView mMusicTv;

    /**
     * Minimise button; the same action is reachable from the share dialog and message 210.
     */
    @FindViewById(R.id.activity_pk_room_mini_iv)
    ImageView mMiniIv;
    /**
     * First-run guide, hidden for good once tapped by storing key_room_guide_flag.
     */
    @FindViewById(R.id.activity_pk_room_guide_ll)
    LinearLayout mGuideLl;

    //房间上中间显示框
    @FindViewById(R.id.activity_pk_room_roommidview)
    RoomMidView mRoomMidView;
    /**
     * Shows world and system messages; a tap may offer a jump to the message's room through the
     * skip fields.
     */
    @FindViewById(R.id.activity_pk_room_worldview)
    WorldMsgView mWorldMsgView;

    // 用户主动发的聊天消息
    @FindViewById(R.id.activity_pk_room_msg_rv)
    RecyclerView mMsgRv;

    // 下方编辑信息的隐藏布局
    @FindViewById(R.id.activity_pk_room_message_ll)
    LinearLayout mSendMsgLl;
    // 输入文本框
    @FindViewById(R.id.activity_pk_room_msg_et)
    EditText mMsgEt;
    // 发送按钮
    @FindViewById(R.id.activity_pk_room_send_iv)
    ImageView mMsgSendIv;

    // ================================底部餐厅布局===================
    // 麦和消息容器
    @FindViewById(R.id.activity_pk_room_self_message_ll)
    LinearLayout mMessageLl;

    // 消息提示
    @FindViewById(R.id.activity_pk_room_message_point_iv)
    ImageView mMessagePointIv;

    // 表情
    @FindViewById(R.id.activity_pk_room_face_iv)
    ImageView mFaceIv;
    // 发送消息
    @FindViewById(R.id.activity_pk_room_more_iv)
    ImageView mMoreIv;

    /**
     * Opens the gift dialog with no fixed target, so gifts go to everyone seated (see
     * showSendGiftDialog).
     */
    @FindViewById(R.id.activity_pk_room_gift_iv)
    ImageView mSendGiftIv;

    /**
     * Opens RoomToolsDialog; the selected tool type is handled in showToolBoxDialog.
     */
    @FindViewById(R.id.activity_pk_room_tool_box_iv)
    ImageView mToolBoxIv;

    // 喇叭数量
    @FindViewById(R.id.activity_pk_room_self_bugle_num_tv)
    TextView mBugleNumTv;

    //房间上加入房间视图
    // 加入房间效果
    @FindViewById(R.id.activity_pk_room_join_view)
    JoinRoomView mJoinRoomView;

    // 情侣信息显示
    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;
    /**
     * Lover avatar and nickname shown inside the banner while it fades.
     */
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;

    // ============管理类==========================
    @AppApplication.Manager
    EmotionManager mEmotionManager;
    /**
     * Voice channel manager, fetched and given the voice listener at the start of onCreate.
     */
    NGVoiceManager mNGVoiceManager;

    /**
     * Spinning music disc animation, created lazily by startShowMusic and reused for every track.
     */
    private RotateAnimation rotateAnimation;
    // 房间id 和房间昵称 从外部传过来
    /**
     * 房间id
     */
    private int mRoomId;
    /**
     * Owner's nickname from the room detail, not the room's name; used in share text and system
     * rows.
     */
    private String mRoomNickname;
    /**
     * Room name from the fetched detail, used in system rows and the friend invite.
     */
    private String mRoomName;
    /**
     * Owner avatar URL from the detail, also handed to the voice manager and the contribution
     * screen.
     */
    private String mRoomAvatar;
    /**
     * Current room password, set from the detail and updated by message 153.
     */
    private String mRoomPwd;
    // 房间类型 常规房类型 玩法类型
    /**
     * 房间类型
     */
    private int mRoomType;
    //房间类型
    private int mRoomTypeEx;

    /**
     * Current user's id, 0 until getUserId_2 fills it; code that may run before that should call
     * getUserId_2 rather than read the field.
     */
    private int mUserId;
    /**
     * Seat offered by the last invite to this user, recorded in onInviteSeatResult and answered
     * from the invite hint.
     */
    private int mPositionId;

    /**
     * -1 until the first bugle count arrives; while it is -1 the bugle button ignores taps.
     */
    private int mBugleNum = -1;
    /**
     * Running charm total: set from the detail in fillData, then increased by each gift
     * broadcast's delta.
     */
    private int mCharmValue;
    /** 关注类型，1为关注，0为取消关注*/
    private int mAttentionType = 0;
    // 头部房主id
    /**
     * 房主id
     */
    private int mRoomUserId;

    private PKManager mPKManager;

    // 商品信息
    private BackpackGoodInfo mGoodInfo;
    // 礼物消息列表
    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();
    // 房间消息列表
    private EmotionChatAdapter mMsgAdapter;

    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    private ProgressDialog mEmotionProgressDialog;

    // 礼物消息索引计数
    private int giftMsgCount = 0;
    /**
     * Time of the last dice request; a new one is sent only when more than 10000 ms have passed.
     */
    private long mLastDiceTime = 0;

    /**
     * Last goods detail dialog opened, kept so onDestroy can detach the buy listener from it.
     */
    private NewGoodsDetailDialog detailDialog;
    /**
     * Makes sure the welcome rows are added at most once per screen instance.
     */
    private boolean isShowWelcome = false;
    /**
     * Last hint dialog opened, kept so onDestroy can detach mOnHintListener from it.
     */
    private EmotionHintDialog hintDialog;
    // 点击事件
    private boolean isClickExit = false;

    public PkRoomActivity() {
    }

    //红包id map
    private HashMap<String, Integer> mRedPacket = new HashMap<>();

    ValueAnimator mBugleAnim;
    // 点击空白区域退出键盘
    private float mDownX;

    /**
     * SVGA parser, created on first use by loadSVGA and reused.
     */
    private SVGAParser mParser;
    // 连续领取礼物的数量
    private int receive_gift_count = 0;

    // 提示框按钮回调
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int dialogType, String dataString) {
            switch (dataString) {
                case "quit_room":
                    // 点击退房按钮
                    if (dialogType == 0) {
                        isClickExit = true;
                        quitRoom();
                    }
                    break;
                case "quit_mic":
                    // 点击退麦按钮
                    if (dialogType == 0) {
                        // 服务器请求
                        mEmotionManager.leavePKSeatReq(mPKManager.getMeSeatPosition(), mUserId);
                    }
                    break;
                case "emotion_hint_master_close_room":
                    // 房主关闭房间提示
                    if (dialogType == 0) {
                        isClickExit = true;
                        quitRoom();
                    }
                    break;
                case "emotion_hint_invite_pk":
                    // 邀请上麦
                    mEmotionManager.dealPKReq(dialogType == 0 ? 1 : 2, mPositionId, 0);
                    break;
                case "emotion_hint_skip_room":
                    // 房间跳转
                    RoomSkipManager.getInstance().bindActivity(PkRoomActivity.this);
                    // 获取房间信息
                    if (mSkipRoomType == 2)
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    else if (mSkipRoomType == 1)
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    break;
                case "emotion_hint_bugle_skip_room":
                    // 绑定当前房间的 activity
                    RoomSkipManager.getInstance().bindActivity(PkRoomActivity.this);
                    // 获取房间信息
                    if (mSkipBugleRoomType == 2)
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    else if (mSkipBugleRoomType == 1)
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    break;
                case "emotion_hint_dissolve_room":
                    // 解散房间
                    finish();
                    break;
                case "emotion_hint_kick_room":
                    // 踢出房间
                    finish();
                    break;
                case "emotion_hint_master_leave":
                    // 房主下麦
                    finish();
                    break;
                case "emotion_net_off":
                    // 网络连接断开
                    break;
                default:
                    break;
            }
        }
    };
    // 情侣上线处理
    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean loversOnline, String avatar, String nickname) {
            if (loversOnline) {
                mLoversFl.setVisibility(View.VISIBLE);
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, holder);
                animator.setDuration(2000);
                animator.start();

                PhotoGlideManager.glideLoader(getActivity(), avatar, R.drawable.ic_user_default_avatar,
                        R.drawable.ic_user_default_avatar, mLoversAvatarIv, 0);
                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    // 加载的路线
    private String mPhotoFileName;
    // 显示的路线
    private String photoPath;
    /**
     * Picture request codes; skipPhoto and skipCamera pass the same numbers as literals. They must
     * stay clear of 1 and 2, which onActivityResult treats as PK seat numbers from the member
     * picker.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    // =================================上传头像UI控制====================
    private ProgressDialog mProgressDialog;
    /**
     * Upload dialog shown while a chat picture uploads; dismissed on the result or by the 20 s
     * timer in uploadPicFile.
     */
    private ProgressDialog mUpFileProgressDialog;

    // 控制输入法相关
    private int mMsgType = 0;
    /**
     * Navigation bar height from getSoftButtonsBarHeight, used as slack in keyboard detection.
     */
    private int bottomStatusHeight = 0;

    /**
     * Last world message dialog opened, kept so onDestroy can detach its goods listener.
     */
    private WorldMsgDialog worldMsgDialog;
    /**
     * Pending room jump target. mSkipRoomId and mSkipRoomType are set by chat egg and world view
     * taps, the bugle pair by room mid view taps, and the hint listener reads the matching pair
     * once the user confirms.
     */
    private int mSkipRoomId;
    private int mSkipRoomType;
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;

    /**
     * Refreshes the bugle count after a successful purchase whose code is 10000, the goods type
     * skipGoodsDetailDialog opens the dialog with.
     */
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int code, boolean state) {
            if (state) {
                // 购买喇叭
                if (code == 10000) {
                    // 获取喇叭数量
                    requestBugleNum();
                }
            }
        }
    };

    /**
     * Refreshes the bugle count after the world message dialog reports success; the isBugle
     * argument is not read.
     */
    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean isSuccess, int isBugle) {
            if (isSuccess) {
                // 获取喇叭信息
                requestBugleNum();
            }
        }
    };

    /**
     * 收集需要释放的数据
     */
    private List<String> mSVGAUrls;

    /**
     * 并发处理，保证主线程
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1 and 201 quit without setting isClickExit, so onQuitRoom leaves the
                // screen open; code 209 below sets the flag first so the screen closes.
                case 1:
                case 201:
                    // 点击退房按钮
                    quitRoom();
                    break;
                case 106:
                    // 有用户发送消息 点亮红点
                    mMessagePointIv.setVisibility(View.VISIBLE);
                    break;
                case 148:
                    // arg1 carries a room id and arg2 a user id; the pending apply for that user
                    // is removed only for this room. contains and remove rely on ApplyInfo
                    // equality with a probe that sets nothing but the user id.
                    if (mRoomId == msg.arg1) {
                        ApplyInfo info = new ApplyInfo();
                        info.setUserId(msg.arg2);
                        if (mEmotionManager.mApplyInfos.contains(info)) {
                            mEmotionManager.mApplyInfos.remove(info);
                        }
                        mEmotionManager.mApplyInfos.size();
                    }
                    break;
                case 149:
                    // Message 149 re-fetches the owner's room detail, refreshing the whole header.
                    requestRoomUserDetail();
                    break;
                case 151:
                    // Reloads the music list, then for state 2 (arg1) at the playing position
                    // (arg2) re-sets that position and cancels TimeManager's count.
                    getMusic();
                    int musicState = msg.arg1;
                    if (musicState == 2) {
                        int position = msg.arg2;
                        int playingPosition = MusicManger.getInstance().getPlayingPosition();
                        if (position == playingPosition) {
                            MusicManger.getInstance().setPlayingPosition(position);
                            TimeManager.getInstance().cancelCountTime();
                        }
                    }
                    break;
                case 153: // 更新房间密码
                    // The new password comes in the message bundle under "password" and is written
                    // both to mRoomPwd and to the fetched room info, so this relies on
                    // mEmotionUserDetailInfoNet having loaded.
                    mRoomPwd = msg.getData().getString("password");
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
                    Logger.log(2, TAG + "->room password updated");
                    break;
                case 209:
                    isClickExit = true;
                    quitRoom();
                    break;
                case 210:
                    // Message 210 minimises the room the same way the mini button does.
                    miniRoom();
                    break;
                case 213: // 房间切换
                    // Message 213 switches this room to the room type carried in arg1.
                    int roomId = msg.arg1;
                    startSwitchRoom(roomId);
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Chat room listener, set in initData and removed in onPause when finishing. Message types 1
     * and 4 go straight to the world view; type 3 carries a JSON gift notice that is routed by its
     * gift_type; other types are ignored here.
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo chatRoomInfoImpl) {
            Logger.log(3, TAG + "->onReceiveMsg()->接收到的回报" + chatRoomInfoImpl.toString());
            // 接收到系统消息
            // 房间型
            if (chatRoomInfoImpl.getMsgType() == 1
                    || chatRoomInfoImpl.getMsgType() == 4) {
                mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
            } else if (chatRoomInfoImpl.getMsgType() == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(chatRoomInfoImpl.getMsgContent());
                    // Missing JSON keys become empty strings instead of throwing, so only the
                    // numeric parses below can fail.
                    String giftType = jsonObject.has("gift_type") ? jsonObject.getString("gift_type") : "";
                    String giftNum = jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "";
                    String giftId = jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "";
                    String giftName = jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "";
                    String userName = jsonObject.has("user_name") ? jsonObject.getString("user_name") : "";
                    String toUserName = jsonObject.has("to_user_name") ? jsonObject.getString("to_user_name") : "";
                    String roomType = jsonObject.has("room_type") ? jsonObject.getString("room_type") : "";
                    Logger.log(3, "礼物信息——>" + giftType + "\t" + giftNum + "\t" + giftId + "\t"
                            + giftName + "\t" + userName + "\t" + toUserName + "\t" + roomType);
                    // 1  房间内消息
                    // 2  礼物信息 房间内 gift
                    // 10 礼物信息 世界消息
                    // 3  礼物信息
                    if (giftType.equals("10")) {
                        // World gift notice: for this room's own notices the room id is cleared to
                        // 0 before display.
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setRoomId(0);
                        }
                        mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
                    } else if (giftType.equals("2")) {
                        // In-room gift in this room: first shown in the world view, then the same
                        // object is rewritten into a gift row (chat type 4, empty content, gift
                        // id, count and name) and appended to the chat list. Gifts in other rooms
                        // only reach the world view.
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setRoomId(0);
                            mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
                            chatRoomInfoImpl.setChatType(4);
                            chatRoomInfoImpl.setMsgContent("");
                            // An empty or non-numeric gift_id or gift_num throws
                            // NumberFormatException here, caught below, so that notice is not
                            // added to the chat list.
                            chatRoomInfoImpl.setGiftId(Integer.valueOf(giftId));
                            chatRoomInfoImpl.setGiftNum(Integer.valueOf(giftNum));
                            chatRoomInfoImpl.setGiftName(giftName);
                            Logger.log(1, "转后的信息" + chatRoomInfoImpl.toString());
                            mMsgAdapter.addData(chatRoomInfoImpl);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        } else {
                            mWorldMsgView.addRoomMsgInfo(chatRoomInfoImpl);
                        }
                    } else if (giftType.equals("1")) {
                        // Gift type 1 goes only to the room mid view, and only for this room.
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setRoomId(0);
                            mRoomMidView.addChatRoomInfo(chatRoomInfoImpl);
                        }
                    } else if (giftType.equals("3")) {
                        // Gift type 3 becomes a chat row only, without a world view entry, and
                        // only for this room.
                        if (chatRoomInfoImpl.getRoomId() == mRoomId) {
                            chatRoomInfoImpl.setChatType(4);
                            chatRoomInfoImpl.setMsgContent("");
                            chatRoomInfoImpl.setGiftId(Integer.valueOf(giftId));
                            chatRoomInfoImpl.setGiftNum(Integer.valueOf(giftNum));
                            chatRoomInfoImpl.setGiftName(giftName);
                            Logger.log(1, "转后的信息" + chatRoomInfoImpl.toString());
                            mMsgAdapter.addData(chatRoomInfoImpl);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Keeps the screen on, installs the voice listener, binds the views, shows the connecting
     * dialog only when the voice channel is not already in a room, then runs initData and
     * registers the network callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The voice listener is set before the views are bound, as in the other room screens.
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());
        setContentView(R.layout.activity_pk_room);
        // Fills every FindViewById field; no view field may be touched before this line.
        ViewInjecter.inject(this);
        mProgressDialog = createProgressDialog("连接音频中...");
        if (!mNGVoiceManager.isInRoom()) {
            mProgressDialog.show();
        }
        initData();
        setNetWorkChangeCallBack();
    }

    /**
     * Reads the room from the intent, binds the PK seats to the PK manager, then sets up the chat
     * list, the room listeners and the voice channel, and asks for the room's detail and seats.
     */
    private void initData() {
        // Room id and owner id come only from the intent; a missing room id is handled just below.
        mRoomUserId = getIntent().getIntExtra(KEY_ROOM_USER_ID, 0);
        mRoomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
        mRoomType = getIntent().getIntExtra(KEY_ROOM_TYPE, 0);
        // A missing type ex defaults to 2, the only value that allows switching room type.
        mRoomTypeEx = getIntent().getIntExtra(KEY_ROOM_TYPE_EX, 2);
        // The owner id goes to the voice and emotion managers before the room id check, so they
        // are set even when setup stops.
        mNGVoiceManager.setRoomInfo(mRoomUserId);
        mEmotionManager.setRoomUserId(mRoomUserId);
        // Without a room id the kick hint is shown, whose choice only finishes the screen;
        // everything below, including mPKManager, is left unset.
        if (mRoomId == 0) {
            skipHint("emotion_hint_kick_room");
            return;
        }
        mPKManager = PKManager.getInstance();
        // getUserId_2() runs before mUserId is read as the next argument because Java evaluates
        // arguments left to right, so the PK manager receives the filled id. The second argument
        // says whether this user owns the room.
        mPKManager.bindPKView(mPKView, getUserId_2() == mRoomUserId, mUserId);
        mPKManager.setOnPKEventListener(new InnerOnPkEventListener());

        mMsgRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgAdapter = new EmotionChatAdapter(this, new ArrayList<ChatRoomInfo>());
        mMsgRv.setAdapter(mMsgAdapter);
        mMsgAdapter.setRoomUserId(mRoomUserId);
        mMsgAdapter.setUserId(mUserId);
        mMsgAdapter.setRoomId(mRoomId);
        // Item, egg and avatar click handlers must be attached after the adapter exists.
        listenerMsgAdapter();
        // Back from a minimised room: the kept messages and the running PK are shown again.
        if (mNGVoiceManager.isInRoom() && mNGVoiceManager.getMsgs() != null) {
            mMsgAdapter.addAllData(mNGVoiceManager.getMsgs());
            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
        }
        // A non-zero model means a PK is still held in PKManager, which is restored as is;
        // otherwise the seats are built from EmotionManager's PK info, with the owner flag
        // computed from the ids.
        if (mPKManager.getModel() != 0) {
            mPKManager.recoverPK();
        } else {
            mPKManager.initPK(mEmotionManager.getPkInfo(), mUserId == mRoomUserId);
        }

        // The first flag is true only while the calls between here and setFirst(false) below run.
        mEmotionManager.setFirst(true);
        mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());
        // Marks the app as inside an emotion room both in memory and in preferences; onPause
        // clears both when the screen finishes.
        AppApplication.getInstance().setJoinEmotionRoom(true);
        AppPreference.setBooleanValue("key_is_join_emotion_room", true);
        getMusic();
        // The room id as a string serves both as the token argument here and as the channel name
        // in the delayed join.
        mNGVoiceManager.setAgoraToken("" + mRoomId);
        // The join is delayed by 1000 ms; its reply arrives in
        // InnerGVoiceEventListener.onJoinRoom, which dismisses the connecting dialog. The owner
        // joins with true.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom("" + mRoomId, mRoomUserId == mUserId);
            }
        }, 1000);
        // Measured once here; listenerSendMsg reads it on every layout pass.
        bottomStatusHeight = getSoftButtonsBarHeight();
        getUserBase();
        registerHandler();
        listenerSendMsg();
        // From here on, world and gift chat reaches mReceiveListener.
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        // Restores the mic icon and online count from EmotionManager's state, which may come from
        // an earlier visit.
        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic
                : R.drawable.room_bottom_micro_close_ic);
        mOnlineNumTv.setText("" + mEmotionManager.mOnlineNum);
        startShowMusic(mEmotionManager.getShowPlayingMusic());
        // Replies arrive in fillData (via requestRoomUserDetail) and in
        // InnerEmotionStateListener.onGetMemberList.
        requestRoomUserDetail();
        mEmotionManager.getMemberListReq(mRoomId);
        mEmotionManager.setFirst(false);

        // Progress dialogs for picture uploads and room type switches.
        mUpFileProgressDialog = createProgressDialog(getString(R.string.emotion_room_create_photo_uploading), false);
        mEmotionProgressDialog = createProgressDialog("正在切换房间");
        setRoomTypeSwitchListener();
        // Creates the empty SVGA queue and the finish callback that advances it.
        initSVGA();
    }

    /** 点击空白区域退出键盘: a tap (no sideways move) outside the views closes the keyboard. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts when the finger lifts within 10 dp horizontally of where it went down; only
        // horizontal distance is compared. The event is always passed on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - mDownX) < ScreenUtil.dipTopx(this, 10.0F)) {
            KeyBoardUtils.hideKeyBoard(this, mMsgEt);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 200 and 201 bring back a gallery or camera picture, which is sent to the room. 1 and 2 (the
     * seat, see showRoomSeatOptionDialog) bring back the member picked for that PK seat.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The camera branch never reads data, since the picture is
        // already at mPhotoFileName.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PHOTO || requestCode == REQUEST_CODE_CAMERA) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
            }
            mUpFileProgressDialog.show();
            uploadPicFile(requestCode == REQUEST_CODE_PHOTO ? photoPath : mPhotoFileName);
        } else if (requestCode == 1 || requestCode == 2) {
            // The member picker returns the chosen member under KEY_ONLINE_MEMBER, and requestCode
            // is the seat number the pick is for.
            RoomOnlineMember member = (RoomOnlineMember) data.getSerializableExtra(KEY_ONLINE_MEMBER);
            if (member == null || member.getUserId() == 0) {
                return;
            }
            // Picking oneself takes the seat directly with dealPKReq; anyone else is invited to it
            // with invitePKSeat.
            if (member.getUserId() == mUserId) {
                mEmotionManager.dealPKReq(1, requestCode, 0);
            } else {
                mEmotionManager.invitePKSeat(member.getUserId(), requestCode);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The room listeners are dropped only when the screen really closes, not when it is covered.
        if (isFinishing()) {
            mEmotionManager.cancelEmotionStateListener();
            AppApplication.getInstance().setJoinEmotionRoom(false);
            AppPreference.setBooleanValue("key_is_join_emotion_room", false);
            AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
        }
    }

    /**
     * Undoes the registrations from onCreate and initData: the network callback, the net state
     * listener, the handler codes, and the listeners this screen set on the dialogs it opened. It
     * also resets the stored smashed-egg count to 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetworkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
        }
        NetStateReceiver.removeNetworkStateChangedListener(mNetworkStateChangedListener);
        mHandler.unregistMessages();
        if (detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }
        if (worldMsgDialog != null) {
            worldMsgDialog.cancelOnGoodsStateListener();
        }
        if (hintDialog != null) {
            hintDialog.cancelOnHintListener();
        }
        // mProgressDialog was created in onCreate, so it is always present here.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        AppPreference.setIntValue("key_smashed_egg_count_last", 0);
    }

    /**
     * Kept so onDestroy can unregister it; it stays null when no ConnectivityManager is available.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private NetStateReceiver.NetworkStateChangedListener mNetworkStateChangedListener;

    /** 断网回调: a lost network leaves the room; a network back logs in again. */
    private void setNetWorkChangeCallBack() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // The callback is assigned to the field inside the same expression that registers it.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            WcpManager wcpManager = AppApplication.getInstance().getManager(WcpManager.class);
                            // Reconnects only when the app's online state is 0, which onLost sets:
                            // with a live socket it logs in again, otherwise it connects to the
                            // server first.
                            if (AppApplication.getInstance().getOnlineState() == 0) {
                                if (wcpManager.isConnectSuccess()) {
                                    wcpManager.login();
                                } else {
                                    wcpManager.connectServer();
                                }
                            }
                        }

                        @Override
                        public void onLost(Network network) {
                            // Called on a system thread for each network lost: handled on the main thread, and
                            // only when no network is left.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!NetStateReceiver.hasNetConnected(PkRoomActivity.this)) {
                                        showNetOffDialog();
                                    }
                                }
                            });
                            // The online state is reset straight away on the callback thread,
                            // before the UI check runs.
                            AppApplication.getInstance().setOnlineState(0);
                        }
                    });
        }
        NetStateReceiver.setOnNetworkStateChangedListener(mNetworkStateChangedListener = new NetStateReceiver.NetworkStateChangedListener() {
            @Override
            public void onNetworkStateChanged(int netWorkState) {
                // -1 is the state treated as having no network.
                if (netWorkState == -1) {
                    showNetOffDialog();
                }
            }
        });
    }

    /**
     * Registers each code handleMessage switches on; onDestroy unregisters them with
     * unregistMessages.
     */
    private void registerHandler() {
        mHandler.registMessage(148);
        mHandler.registMessage(149);
        mHandler.registMessage(151);
        mHandler.registMessage(1);
        mHandler.registMessage(201);
        mHandler.registMessage(106);
        mHandler.registMessage(153);

        mHandler.registMessage(209);
        mHandler.registMessage(210);
        mHandler.registMessage(213);

    }

    /**
     * 消息 item 监听
     */
    private void listenerMsgAdapter() {
        mMsgAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // The row is re-read from the adapter by position; the data argument is ignored.
                ChatRoomInfo item = mMsgAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Red packet rows: an opened packet shows its details; otherwise a rob request is
                // sent and the row position is stored in mRedPacket for onRobPacket.
                if (item.getChatType() == 203) {//203 红包item
                    if (item.isPacketLook()) {//已经抢过
                        Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
                        intent.putExtra(PacketDetailActivity.KEY_RED_ID, item.getPacketId());
                        startActivity(intent);
                    } else {//通知服务器去抢
                        AppApplication.getInstance().getManager(EmotionManager.class).robPacketReq(item.getSendUid()
                                , item.getPacketId());
                        mRedPacket.put(item.getPacketId(), position);
                    }
                } else {
                    // Any other row opens the rank dialog for that row.
                    TopRankDialog.getInstance(item).show(getSupportFragmentManager(), "");
                }
            }
        });
        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo data, int position) {
                // The row's room becomes the jump target; a jump is offered only to another room
                // with a non-zero room type.
                mSkipRoomType = data.getRoomType();
                mSkipRoomId = data.getRoomId();

                if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                }
            }
        });
        mMsgAdapter.setEmotionChatAdapterClickListener(new EmotionChatAdapter.EmotionChatAdapterClickListener() {
            @Override
            public void onAvatarClick(int userId) {
                // Seat of the tapped user as PKManager reports it; the mic and music flags are
                // fixed at 0 for taps from chat rows.
                int position=mPKManager.getSeatPosition(userId);
                int micOpType=0;//麦
                int musicOpType = 0;//乐
                Logger.log(1, new StringBuilder().append(TAG).append("->onAvatarClick()->position:")
                        .append(position).append(".micOpType:").append(micOpType).append(",musicOpType:")
                        .append(musicOpType).toString());
                showRoomUserInfoDialog(userId, position, micOpType, musicOpType);
            }
        });
    }

    /**
     * Fetches the joining user's detail, then shows the join figure and the join banner, appends a
     * join row to chat and caches the user's charm and wealth levels locally. A failed request, or
     * a reply after the activity is gone, does nothing.
     */
    private void showJoinFigure(final int userId) {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result != null && result.getResult() == 0) {
                    if (getActivity() == null) {
                        return;
                    }
                    mFigureView.addFigure(data);
                    // The lovers listener is cancelled and set again on each join, so only one
                    // registration is held.
                    mFigureView.cancelOnLoversListener();
                    mFigureView.setOnLoversListener(mOnLoversListener);
                    //显示加入房间
                    mJoinRoomView.setVisibility(View.VISIBLE);
                    mJoinRoomView.addJoinRoomUser(data);
                    //加入一条公屏加入房间记录
                    ChatRoomInfo chatInfo = new ChatRoomInfo();
                    chatInfo.setUserId(userId);
                    chatInfo.setChatType(5);
                    chatInfo.setRoomId(mRoomId);

                    chatInfo.setNickname(data.getUserBase().getNickname());
                    chatInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM);//加入房间
                    chatInfo.setCharm_level(data.getUserBase().getCharm_level());
                    chatInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                    chatInfo.setWealth_level(data.getUserBase().getWealth_level());
                    chatInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());

                    mMsgAdapter.addData(chatInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

                    //缓存到本地等级库
                    if (data != null && data.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(data.getUserBase().getUserId());
                        gradeInfo.setCharm_level(data.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        gradeInfo.setWealth_level(data.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        requester.formUserId = userId;
        requester.doPost();
    }

    /**
     * Asks MusicManger to load the tracks from its database; the list handed to the callback is
     * not used here, so the call is made only for its effect inside MusicManger.
     */
    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> musics) {
            }
        });
    }

    //开关麦
    private void setMicState(boolean closeMic) {
        // The argument is the close flag: true sets mic volume 0 and closes the mic, false sets
        // volume 400 and opens it.
        if (!closeMic) {//开麦
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        } else {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        }
    }

    /**
     * Leaves the voice and emotion room without setting isClickExit, so onQuitRoom keeps the
     * screen open behind the net-off hint, whose choice does nothing.
     */
    private void showNetOffDialog() {
        quitRoom();
        skipHint("emotion_net_off");
    }

    @OnClick({R.id.activity_pk_room_mini_iv, R.id.activity_pk_room_photo_iv, R.id.activity_pk_room_camera_iv,
            R.id.activity_pk_room_red_packet_iv,
            R.id.activity_pk_room_gift_iv, R.id.activity_pk_room_music_ll, R.id.activity_pk_room_tool_box_iv,
            R.id.activity_pk_room_send_iv, R.id.activity_pk_room_face_iv, R.id.activity_pk_room_more_iv,
            R.id.activity_pk_room_self_message_iv,
            R.id.activity_pk_room_self_bugle_fl, R.id.activity_pk_room_self_mic_iv,
            R.id.activity_pk_room_top_more_iv, R.id.activity_pk_room_notice_iv, R.id.activity_pk_room_guide_ll,
            R.id.activity_pk_room_roommidview
            , R.id.activity_pk_room_owner_avatar_fl, R.id.activity_pk_room_worldview, R.id.activity_pk_room_type_iv
            , R.id.activity_pk_room_devote_fl}
    )
    public void onClick(View v) {
        // One handler for every bound view, dispatched on the view id.
        switch (v.getId()) {
            case R.id.activity_pk_room_owner_avatar_fl:
                // The owner avatar opens the owner's card with seat position and both flags 0.
                showRoomUserInfoDialog(mRoomUserId, 0, 0, 0);
                break;
            case R.id.activity_pk_room_mini_iv://悬浮窗
                miniRoom();
                break;
            case R.id.activity_pk_room_photo_iv://相册
                // The keyboard is hidden before leaving for the gallery.
                KeyBoardUtils.hideKeyBoard(this, mMsgEt);
                skipPhoto();
                break;
            case R.id.activity_pk_room_camera_iv://相机
                skipCamera();
                break;
            case R.id.activity_pk_room_red_packet_iv://发放红包
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                // KEY_REQ_FROM is 2, the same value passed as the room kind to the world message
                // and gift dialogs.
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(intent);
                break;
            case R.id.activity_pk_room_gift_iv://礼物
                showSendGiftDialog(0);
                break;
            case R.id.activity_pk_room_tool_box_iv://工具箱
                showToolBoxDialog();
                break;
            case R.id.activity_pk_room_face_iv://动图
                // The forbid check answers asynchronously; the expression dialog opens only when
                // it reports no forbid.
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            showExpressionDialog();
                        }
                    }
                });
                break;
            case R.id.activity_pk_room_more_iv://弹出键盘
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                        }
                    }
                });
                break;
            case R.id.activity_pk_room_top_more_iv://分享
                // isFastClick drops repeated taps on the share, notice and type buttons.
                if (isFastClick()) {
                    return;
                }
                skipShareDialog();
                break;
            case R.id.activity_pk_room_self_message_iv://最后聊天
                LastChatDialog.getInstance().show(getSupportFragmentManager(), "");
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_pk_room_self_bugle_fl://小喇叭个数不为0弹出世界公屏框,为0请求账户后弹出商品详情
                // -1: the count has not loaded, so the tap is ignored. 0: the account balance is
                // fetched and the bugle goods offered for sale. Any other count opens the world
                // message dialog.
                if ((mBugleNum == -1)) {
                    return;
                }
                if (mBugleNum == 0) {
                    requestUserAccount();
                } else {
                    skipWorldMsgDialog();
                }
                break;
            case R.id.activity_pk_room_self_mic_iv://开麦or关麦
                // Non-owners must hold a PK seat whose mic state is not 0; the owner skips both
                // checks.
                if ((mRoomUserId != mUserId)) {
                    if (!mPKManager.isHold(mUserId)) {
                        showToast("请先上坐");
                        return;
                    }
                }
                if ((mRoomUserId != mUserId)) {
                    if (mPKManager.getSeatMicStateUserId(mUserId) == 0) {
                        showToast("房主已对该位置禁麦");
                        return;
                    }
                }
                // When mSelfMicState is true the tap closes the mic locally at once and tells the
                // server with micSwitch type 1. When false it only sends type 0; the local mic
                // opens in onMicSwitchResult once the server confirms.
                if (mEmotionManager.mSelfMicState) {
                    mEmotionManager.mSelfMicState = false;
                    mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);
                    mEmotionManager.micSwitch(mUserId, 1);
                    showToast("关麦成功");
                    setMicState(true);
                    mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                } else {
                    mEmotionManager.mSelfMicState = true;
                    mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_open_ic);
                    mEmotionManager.micSwitch(mUserId, 0);
                }
                break;
            case R.id.activity_pk_room_send_iv://发送
                // Text is trimmed, so input of only spaces gets the prompt toast instead.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    sendMsg(mMsgEt.getText().toString().trim());
                } else {
                    showToast("请输入内容");
                }
                break;
            case R.id.activity_pk_room_music_ll://音乐
                // The owner opens the music dialog; a non-owner may only while holding a seat
                // whose music state is 1, and an unseated non-owner gets no response.
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn,
                            mEmotionManager.mIsForbidMic);
                } else {
                    if (mPKManager.isHold(mUserId)) {
                        if (mPKManager.getSeatMusicStateUserId(mUserId) == 1) {
                            MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn,
                                    mEmotionManager.mIsForbidMic);
                        } else {
                            showToast("该位置不能播放音乐");
                        }
                    }
                }
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, getUserId_2()==mRoomUserId, mEmotionManager.mIsSitIn,
                            mEmotionManager.mIsForbidMic);
                }
                break;
            case R.id.activity_pk_room_notice_iv://公告
                if (isFastClick()) {
                    return;
                }
                new RoomNoticeDialog().show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_pk_room_guide_ll:
                // Stores that the guide was seen and hides it.
                AppPreference.setBooleanValue("key_room_guide_flag", true);
                mGuideLl.setVisibility(View.GONE);
                break;
            case R.id.activity_pk_room_type_iv://切换房间类型
                // Only the owner of a room with type ex 2 may switch room type, and not while a PK
                // is running.
                if (mUserId == mRoomUserId && mRoomTypeEx == 2) {
                    if (isFastClick()) {
                        return;
                    }
                    PKManager pkManager = mPKManager;
                    if (pkManager.isPKStart()) {
                        showToast("pk已经开始，暂不能切换~");
                    } else {
                        showSwitchRoomTypeDialog();
                    }
                }
                break;
            case R.id.activity_pk_room_devote_fl://进入贡献榜
                // Until the room detail has loaded there is no owner decoration to pass, so the
                // tap only tells the user, as gotoSettingPage does.
                if (mEmotionUserDetailInfoNet == null) {
                    // Ends this case without opening the contribution screen.
                    showToast("房间信息为空~");
                    break;
                }
                // The contribution screen receives the room id and the owner's avatar, nickname,
                // id and decoration from the loaded detail.
                Intent contributeIntent = new Intent(this, ContributionRankActivity.class);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                contributeIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE,
                        mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(contributeIntent);
                break;
            case R.id.activity_pk_room_roommidview:

                // The jump target comes from the notice currently shown in the mid view and is
                // stored in the bugle skip fields.
                if (mRoomMidView == null || mRoomMidView.getCurrentMsgInfo() == null) {
                    return;
                }
                mSkipBugleRoomType = mRoomMidView.getCurrentMsgInfo().getRoomType();
                mSkipBugleRoomId = mRoomMidView.getCurrentMsgInfo().getRoomId();

                if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                    skipHint("emotion_hint_bugle_skip_room");
                }
                break;

            case R.id.activity_pk_room_worldview:
                // The jump target comes from the world message currently shown and is stored in
                // the plain skip fields.
                if (mWorldMsgView == null || mWorldMsgView.getCurrentMsgInfo() == null) {
                    return;
                }

                mSkipRoomType = mWorldMsgView.getCurrentMsgInfo().getRoomType();
                mSkipRoomId = mWorldMsgView.getCurrentMsgInfo().getRoomId();

                if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                }
                break;
        }
    }

    /**
     * Needs the fetched room info; carries the room id, name, type (intent type, else detail
     * type), type ex, background and password to the settings screen.
     */
    private void gotoSettingPage() {
        //房间设置页面
        if (mEmotionUserDetailInfoNet == null || mEmotionUserDetailInfoNet.getRoomInfo() == null) {
            showToast("房间信息为空~");
            return;
        }
        Intent entrySettingIntent = new Intent(this, CommonSettingActivity.class);
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet
                .getRoomInfo().getRoomType() : mRoomType);
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo()
                .getRoomPos());
        entrySettingIntent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo()
                .getRoomPwd());
        startActivity(entrySettingIntent);
    }

    /**
     * Every hint passes through here: a fresh dialog receives the hint key as its content argument
     * and the shared mOnHintListener, which later gets the same key back. The dialog is kept in
     * hintDialog so onDestroy can detach the listener.
     */
    private void skipHint(String hintType) {
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, hintType);
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * Bottom centre in the view's own coordinates, used as the start point of flying gifts inside
     * mGiftView. Integer division drops the half pixel: width 301 and height 500 give (150, 500).
     */
    public PointF getBottomPointF(View view) {
        PointF outPointF = new PointF();

        outPointF.x = view.getWidth() / 2;
        outPointF.y = view.getHeight();

        return outPointF;
    }

    /**
     * Centre of the view in window coordinates, used as a gift target point. A view at (40, 120)
     * measuring 80 by 60 gives (80, 150).
     */
    public PointF getOutViewPointF(View view) {
        PointF outPointF = new PointF();

        int[] outSelfViewLocationOnScreenResult = {0, 0};
        view.getLocationInWindow(outSelfViewLocationOnScreenResult);
        outPointF.x = outSelfViewLocationOnScreenResult[0] + view.getWidth() / 2;
        outPointF.y = outSelfViewLocationOnScreenResult[1] + view.getHeight() / 2;

        return outPointF;
    }

    /**
     * 请求商城用户帐号
     */
    private void requestUserAccount() {
        UserAccountRequester userAccountRequester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                // Only a successful reply opens the goods dialog, with the user's coin value;
                // failures are silent.
                if (result != null && result.getResult() == 0) {
                    skipGoodsDetailDialog(data.getCoinValue());
                }
            }
        });
        userAccountRequester.doPost();
    }

    /**
     * Opens the goods detail for the bugle (goods type 10000, state type 101) with the balance and
     * mGoodInfo, which is still null if requestBugleNum has not answered yet.
     */
    private void skipGoodsDetailDialog(int diamondNum) {
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle bundle = new Bundle();
        int infoId = 10000;
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, infoId);
        bundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, diamondNum);
        bundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        int goodsType = 101;
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, goodsType);
        detailDialog.setArguments(bundle);
        openDialog(detailDialog);
    }

    /**
     * Opens the world message dialog for this room with room kind 2; its goods listener refreshes
     * the bugle count on success.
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

    private void skipShareDialog() {
        // The share link carries the room id, owner id and owner nickname as query values and ends
        // with an empty cid.
        String shareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid="
                + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String shareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String shareContent = getString(R.string.emotion_room_share_content);
        RoomShareDialog dialog = new RoomShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(RoomShareDialog.KEY_SHARE_URL, shareUrl);
        bundle.putString(RoomShareDialog.KEY_SHARE_TITLE, shareTitle);
        bundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, "" + shareContent);
        bundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        dialog.setArguments(bundle);
        openDialog(dialog);
        dialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {

            @Override
            public void onInviteFriend() {
                Intent intent = new Intent(getActivity(), RoomInviteFriendActivity.class);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_NAME, mRoomName);
                startActivity(intent);
            }

            @Override
            public void onClose() {
                // isClickExit is set before the hint opens. The owner gets the close-room hint and
                // others the quit hint; both confirms call quitRoom.
                isClickExit = true;
                if (mRoomUserId == getUserId_2()) {
                    skipHint("emotion_hint_master_close_room");
                } else {
                    skipHint("quit_room");
                }
            }

            @Override
            public void onMini() {
                miniRoom();
            }
        });
    }

    /**
     * Fetches goods 10023 and copies it into mGoodInfo; its item count becomes mBugleNum and the
     * badge text. A failed reply keeps the previous count, including the initial -1.
     */
    private void requestBugleNum() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {

            @Override
            public void onResult(BaseResult result, GoodsInfo info) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                mGoodInfo = new BackpackGoodInfo();
                mGoodInfo.setItemId(info.getId());
                mGoodInfo.setItemNum(info.getItemNum());
                mGoodInfo.setItemDesc(info.getDesc());
                mGoodInfo.setItemName(info.getName());
                mGoodInfo.setCoinValue(info.getValue());
                mGoodInfo.setCoinType(info.getCoinType());
                mBugleNum = info.getItemNum();
                mBugleNumTv.setText("" + mBugleNum);
            }
        });
        requester.id = 10023;
        requester.doPost();
    }

    /**
     * Reads whether the user follows the owner into mAttentionType; failures leave it unchanged.
     */
    private void requestState() {
        EmotionStateRequester requester = new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {

            @Override
            public void onResult(BaseResult result, EmotionStateInfo info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() != 0) {
                    return;
                }
                mAttentionType = info.getIsAttention();
            }
        });
        requester.toUserId = mRoomUserId;
        requester.roomId = mRoomId;
        requester.doPost();
    }

    /**
     * Sends mAttentionType as the follow action for the owner. On success, type 1 also sends the
     * owner a follow chat message and shows a toast; type 0 shows the unfollow toast.
     */
    private void requestAttention() {
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(BaseResult result, Void info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (mAttentionType == 1) {
                        AppApplication.getInstance()
                                .getManager(FriendManager.class)
                                .sendMsg(mRoomUserId,
                                        AppApplication.getInstance().getManager(FriendManager.class).getAttentionMsg(mRoomUserId));
                        showToast("关注房主成功");
                    } else if (mAttentionType == 0) {
                        showToast("取消关注房主成功");
                    }
                }
            }
        });
        requester.toUserId = mRoomUserId;
        requester.type = mAttentionType;
        requester.doPost();
    }

    /**
     * On the first call while mUserId is 0 it copies the current user's id from UserInfoManager;
     * later calls return the cached value.
     */
    private int getUserId_2() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Loads this user's own card from the local database into mEmotionUserDetailInfo, which
     * getMsgInfo and the light tool read later.
     */
    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class)
                .getEmotionCardInfoFromDB(getUserId_2(), new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionInfo) {
                        mEmotionUserDetailInfo = emotionInfo;
                        Logger.log(1, TAG
                                + "->getUserBase()->mEmotionUserDetailInfo:"
                                + mEmotionUserDetailInfo.toString());
                    }
                });
    }

    /**
     * On every layout pass the keyboard height is the root height minus the bottom of the visible
     * frame. Up to nav bar height plus a quarter of the root counts as closed; otherwise the send
     * bar sits just above the keyboard. Example: root 2000, nav bar 100, visible bottom 1200 gives
     * 800, above 600, so the bar's top goes to 2000 - 800 - bar height.
     */
    private void listenerSendMsg() {
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Reused for every pass instead of allocating a Rect per layout.
                    private Rect visibleFrame = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        // 获取当前窗口实际的可见区域
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                        // 获取当前窗口的高度
                        int rootHeight = getWindow().getDecorView().getRootView().getHeight();
                        // 计算出键盘的高度
                        int keyboardHeight = rootHeight - visibleFrame.bottom;
                        // Closed keyboard: the bar is placed at the bottom above the nav bar and
                        // hidden.
                        if (keyboardHeight <= // 键盘收起的情况
                                bottomStatusHeight + rootHeight / 4) {
                            mSendMsgLl.setX(0);
                            mSendMsgLl.setY(rootHeight - mSendMsgLl.getHeight()
                                    - bottomStatusHeight);
                            mSendMsgLl.setVisibility(View.GONE);
                        } else { // 键盘打开的情况
                            mSendMsgLl.setX(0);
                            mSendMsgLl.setY(rootHeight - keyboardHeight - mSendMsgLl.getHeight());
                            mSendMsgLl.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /** 获取虚拟按键的高度 */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Nav bar height is the real display height minus the usable height, or 0 when it is not
        // larger; real 2340 and usable 2208 give 132.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 这个方法获取可能不是真实屏幕的高度
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    private void sendMsg(String msgStr) {
        // Sends the text with mMsgType, then clears the input and hides the keyboard; no row is
        // appended locally here.
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, msgStr);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks through the quit hint.
        skipHint("quit_room");
    }

    /**
     * Clears pending applies, leaves the voice channel and asks the server to leave the room. The
     * screen only finishes later, in onQuitRoom, and only when isClickExit is set.
     */
    private void quitRoom() {
        Logger.log(3, TAG + "->quitRoom()");
        mEmotionManager.mApplyInfos.clear();
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);
    }

    /**
     * Hands the chat rows to the voice manager, which initData reads back through getMsgs when the
     * voice channel is still in a room, broadcasts codes 155 and 156, and finishes without leaving
     * the room.
     */
    private void miniRoom() {
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        MessageSender.sendEmptyMessage(155);
        MessageSender.sendEmptyMessage(156);
        finish();
    }

    /**
     * Builds a local row: 1 a text row from this user, 3 a chat type 3 row with own nickname, 209
     * a system row with room name and owner nickname. Any other type returns an empty row. Types 1
     * and 3 need mEmotionUserDetailInfo to have loaded.
     */
    private ChatRoomInfo getMsgInfo(int msgType, String content) {
        ChatRoomInfo info = new ChatRoomInfo();
        switch (msgType) {
            case 1:// 自己发送消息
                info.setChatType(2);
                info.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT);
                info.setUserId(getUserId_2());
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());
                info.setGender(mEmotionUserDetailInfo.getGender());
                info.setAvatar(mEmotionUserDetailInfo.getAvatar());
                info.setSendUid(getUserId_2());
                info.setMsgType(0);
                info.setSendDt("" + System.currentTimeMillis());
                info.setMsgContent(content);
                break;
            case 3:
                info.setChatType(msgType);
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());
                break;
            case 209:
                info.setChatType(0);
                info.setContentType(msgType);
                info.setRoomId(mRoomId);
                info.setRoomName(mRoomName);
                info.setNickname(mRoomNickname);
                info.setMsgContent(content);
                break;
        }
        return info;
    }

    // 麦位序号改变
    private void getPositionMsgInfo(int type, int position, int opType) {
        // System row for a seat event: the content type is passed in, position goes into
        // toPosition and opType into opType, and the list scrolls to it.
        ChatRoomInfo info = new ChatRoomInfo();
        info.setChatType(0);
        info.setContentType(type);
        info.setRoomId(mRoomId);
        info.setRoomName(mRoomName);
        info.setNickname(mRoomNickname);
        info.setToPosition(position);
        info.setOpType(opType);
        mMsgAdapter.addData(info);
        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    /**
     * Looks up the target's card in the local database and, in its callback, appends a system row
     * with the target's nickname, the time and opType. The row appears only after the lookup
     * answers, so it may land after rows added later.
     */
    private void getNormalMsgInfo(final int toUserId, final int type, final int time,
                                  final int opType) {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getEmotionCardInfoFromDB(toUserId, new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionInfo) {
                        ChatRoomInfo info = new ChatRoomInfo();
                        info.setChatType(0);
                        info.setContentType(type);
                        info.setRoomId(mRoomId);
                        info.setRoomName(mRoomName);
                        info.setNickname(mRoomNickname);
                        info.setUserId(mUserId);
                        info.setToUserId(toUserId);
                        info.setTime(time);
                        info.setOpType(opType);
                        info.setToUserNickName(emotionInfo.getNickname());
                        mMsgAdapter.addData(info);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * From the sender's card builds both a combo counter entry and a gift chat row carrying the
     * sender's levels; VIP flags are set to 0.
     */
    private void getGiftMsgInfo(final int sendUid, final int receiverId, final int type,
                                final int giftId, final int giftNum) {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getEmotionCardInfoFromDB(sendUid, new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {
                        GiftNumInfo giftNumInfo = new GiftNumInfo();
                        giftNumInfo.setSendUid(sendUid);
                        giftNumInfo.setReceiverId(receiverId);
                        giftNumInfo.setAvatar(info.getAvatar());
                        giftNumInfo.setNickname(info.getNickname());
                        giftNumInfo.setGiftId(giftId);
                        giftNumInfo.setGiftNum(giftNum);
                        mGiftNumView.addGift(giftNumInfo);
                        ChatRoomInfo chatInfo = new ChatRoomInfo();
                        chatInfo.setUserId(sendUid);
                        chatInfo.setSendUid(sendUid);
                        chatInfo.setReceiverId(receiverId);
                        chatInfo.setAvatar(info.getAvatar());
                        chatInfo.setNickname(info.getNickname());
                        chatInfo.setChatType(2);
                        chatInfo.setGiftId(giftId);
                        chatInfo.setGiftNum(giftNum);
                        chatInfo.setRoomId(mRoomId);
                        chatInfo.setContentType(type);
                        chatInfo.setIsVip(0);
                        chatInfo.setsVip(0);
                        chatInfo.setCharm_level(info.getCharm_level());
                        chatInfo.setCharm_level_ex(info.getCharm_level_ex());
                        chatInfo.setWealth_level(info.getWealth_level());
                        chatInfo.setWealth_level_ex(info.getWealth_level_ex());
                        mMsgAdapter.addData(chatInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * From the sender's card builds a chat row whose content is url: flowers use content type 220
     * with an empty url, expressions 219 with the image URL.
     */
    private void getReceiveMsgInfo(final int sendUid, final int type, final String url) {
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getEmotionCardInfoFromDB(sendUid, new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionInfo) {
                        ChatRoomInfo chatInfo = new ChatRoomInfo();
                        chatInfo.setUserId(sendUid);
                        chatInfo.setSendUid(sendUid);
                        chatInfo.setAvatar(emotionInfo.getAvatar());
                        chatInfo.setNickname(emotionInfo.getNickname());
                        chatInfo.setChatType(2);
                        chatInfo.setMsgContent(url);
                        chatInfo.setRoomId(mRoomId);
                        chatInfo.setContentType(type);
                        chatInfo.setIsVip(0);
                        chatInfo.setsVip(0);
                        chatInfo.setCharm_level(emotionInfo.getCharm_level());
                        chatInfo.setCharm_level_ex(emotionInfo.getCharm_level_ex());
                        chatInfo.setWealth_level(emotionInfo.getWealth_level());
                        chatInfo.setWealth_level_ex(emotionInfo.getWealth_level_ex());
                        mMsgAdapter.addData(chatInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * Fetches the owner's detail for this room; on success fills the screen and caches the card
     * and decoration locally. Replies after the screen starts finishing are dropped, -102 shows a
     * retry toast, and other failures are silent.
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(
                new OnResultListener<EmotionUserDetailInfo>() {

                    @Override
                    public void onResult(BaseResult result, EmotionUserDetailInfo info) {
                        if (result == null) {
                            return;
                        }
                        if (getActivity() == null || isFinishing()) {
                            return;
                        }
                        if (result.getResult() == 0) {
                            if (info == null) {
                                return;
                            }
                            fillData(info);
                            AppApplication.getInstance().getManager(CardManager.class)
                                    .saveEmotionCardToDB(info);
                            DecorateManager.getInstance().saveDecorateToDb(
                                    info.getDecorateInfo());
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
     * 填充数据
     */
    private void fillData(EmotionUserDetailInfo detailInfo) {
        // Stored before the room info check, so handlers see the newest detail even when its room
        // info is missing.
        mEmotionUserDetailInfoNet = detailInfo;
        if (detailInfo.getRoomInfo() != null) {
            // Background: a custom background with a URL is loaded; set but empty gives the
            // translucent colour; not set blurs the owner's avatar, but only on the main thread
            // and only with an avatar URL, else the colour.
            if (detailInfo.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(detailInfo.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), detailInfo.getRoomInfo().getRoomBgPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            } else {
                if (!TextUtils.isEmpty(detailInfo.getAvatar()) && Util.isOnMainThread()) {
                    PhotoGlideManager.gliderBlur(this,
                            detailInfo.getAvatar(),
                            R.drawable.ic_user_default_avatar_big,
                            R.drawable.ic_user_default_avatar_big,
                            mBgIv,
                            5,
                            8);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            }

            // Bugle count and follow state are fetched again on every detail refresh.
            requestBugleNum();
            requestState();
            Drawable img_on = getResources().getDrawable(R.drawable.room_lock_ic);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            // 加锁图标
            if (!detailInfo.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, img_on, null);
            } else {
                //未加锁图标
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, detailInfo.getRoomInfo().getRoomId()));

            // Ranks above 99 show as 99+, so 150 reads 99+ and 99 reads 99.
            if (detailInfo.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText("" + detailInfo.getRoomInfo().getRankValue());
            }

            mRoomName = detailInfo.getRoomInfo().getRoomName();
            mRoomPwd = detailInfo.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(detailInfo.getRoomInfo().getRoomName());
            // Names longer than 7 characters get a fixed width of 80 dp.
            if (detailInfo.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80));
            }
            RoomUtils.setRoomModeFlag(mTypeIv, mRoomType == 0 ? detailInfo.getRoomInfo().getRoomType() : mRoomType);
        }

        if (TextUtils.isEmpty(detailInfo.getNickname())) {
            mOwnerNicknameTv.setText(R.string.user_nickname_default);
        } else {
            mOwnerNicknameTv.setText(detailInfo.getNickname());
        }
        mOwnerAvatarAdv.setAvatarDress(this, detailInfo.getDecorateInfo());
        mCharmValue = detailInfo.getCharmValue();
        mCharmTv.setText("" + detailInfo.getCharmValue());
        mRoomNickname = detailInfo.getNickname();
        mRoomAvatar = detailInfo.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);
        // Welcome rows are added once and only while the chat list is empty, so a list restored
        // from the voice manager gets none; the owner's welcome text is added after the fixed
        // notice when present.
        if (!isShowWelcome && !isShowWelcome && mMsgAdapter.getItemCount() == 0) {
            Logger.log(1, TAG + "->fillData()->isShowWelcome:");
            mMsgAdapter.addData(getMsgInfo(209, getString(R.string.emotion_green_internet)));
            if (mEmotionManager.getWelCome() != null && !mEmotionManager.getWelCome().isEmpty()) {
                mMsgAdapter.addData(getMsgInfo(209, "房间公告：\n"+mEmotionManager.getWelCome()));
            }
            isShowWelcome = true;
        }

        // All three slots are hidden first and then shown up to the list size; a null list leaves
        // them as they were.
        if (detailInfo.getContributeMember() != null) {
            mDevoteAvatar1Iv.setVisibility(View.GONE);
            mDevoteAvatar2Iv.setVisibility(View.GONE);
            mDevoteAvatar3Iv.setVisibility(View.GONE);
            if (detailInfo.getContributeMember().size() > 0) {
                mDevoteAvatar1Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar1Iv, detailInfo.getContributeMember().get(0).getAvatar());
            }

            if (detailInfo.getContributeMember().size() > 1) {
                mDevoteAvatar2Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar2Iv, detailInfo.getContributeMember().get(1).getAvatar());
            }

            if (detailInfo.getContributeMember().size() > 2) {
                mDevoteAvatar3Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar3Iv, detailInfo.getContributeMember().get(2).getAvatar());
            }
        }
    }

    private void setAvatarIv(final ImageView avatarIv, String url) {
        // An empty URL shows the default avatar instead of loading.
        if (!TextUtils.isEmpty(url)) {
            PhotoGlideManager.glideLoader(getActivity(), url, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    avatarIv,
                    0);
        } else {
            avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * 显示音量
     */
    public void setVolume(int volume) {
        //1.没有正在说话的信息不显示
        //2.音量分三级  小  80-160 中 大
        if (volume == 0) {
            //不显示
            mOwnerVolumeIv.setVisibility(View.INVISIBLE);
        } else if (volume > 0 && volume <= 80) {
            //小
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            // Volume 0 hides the icon, 1 to 80 shows level one, 81 to 160 level two, and anything
            // else, negative values included, level three.
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_one);
        } else if (volume > 80 && volume <= 160) {
            //中
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_two);
        } else {
            //大
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_three);
        }
    }

    /**
     * Opens the tools with: owner flag, all-seat lock false, seat visibility, whether the room has
     * a password, global mute state and room type. The chosen tool type is handled in the switch
     * below.
     */
    private void showToolBoxDialog() {
        RoomToolsDialog roomToolsDialog = new RoomToolsDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, (mRoomUserId == mUserId));
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, false);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, mEmotionManager.mSeatShowOrHide);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, mEmotionUserDetailInfoNet != null && mEmotionUserDetailInfoNet.getRoomInfo() != null
                && !(mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()));
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        bundle.putInt(RoomToolsDialog.KEY_ROOM_TYPE, mRoomType);
        roomToolsDialog.setArguments(bundle);
        roomToolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo toolInfo) {
                switch (toolInfo.getType()) {
                    case 10:
                        // Dice is limited to one request per 10000 ms; 4 s after a roll the toast
                        // shows instead.
                        if (System.currentTimeMillis() - mLastDiceTime > 10000) {
                            mLastDiceTime = System.currentTimeMillis();
                            //骰子
                            mEmotionManager.sendDiceReq(mRoomId);
                        } else {
                            showToast(R.string.emotion_error_dice_too_quick);
                        }
                        break;
                    case 11:
                        // Light needs this user's own card; before it loads the tap does nothing.
                        if (mEmotionUserDetailInfo != null) {
                            Logger.log(1, TAG + "->mEmotionUserDetailInfo:" + mEmotionUserDetailInfo.getNickname());
                            //闪烁
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        }
                        break;

                    case 12:
                        //音效
                        EmotionSoundDialog emotionSoundDialog = new EmotionSoundDialog();
                        // The same Bundle instance was passed to setArguments, so the room id put
                        // after it still reaches the dialog.
                        Bundle bundle = new Bundle();
                        emotionSoundDialog.setArguments(bundle);
                        bundle.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        openDialog(emotionSoundDialog);
                        break;
                    case 13:
                        checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                            @Override
                            public void onCheckForbidResult(boolean isFobid) {
                                if (!isFobid) {
                                    // Real speak needs more than 5000 ms since the time
                                    // reqRealSpeak stored on its last success.
                                    final long mWaitSpeakTime = 5 * 1000;
                                    long lastSpeak = AppPreference.getLongValue("key_real_speak_time_limit", 0);
                                    if (System.currentTimeMillis() - lastSpeak > mWaitSpeakTime) {
                                        reqRealSpeak();
                                    } else {
                                        showToast("发送过于频繁,休息一会吧");
                                    }
                                }
                            }
                        });
                        break;
                    case 14:
                        RoomGiftRecordDialog roomGiftRecordDialog = new RoomGiftRecordDialog();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        roomGiftRecordDialog.setArguments(bundle1);
                        roomGiftRecordDialog.show(getSupportFragmentManager(), "");
                        break;
                    case 15: // 设置
                        gotoSettingPage();
                        break;
                    // Locking or showing all seats is not offered in PK mode; both only toast.
                    case 16: // 所有座位加锁
                        showToast("位置不能加锁");
                        break;
                    case 17: // 所有座位显示
                        showToast("座位不能显示");
                        break;
                    case 18: // 房间密码
                        // With a password set this clears it by sending an empty one; without, it
                        // asks for a new one. It reads the fetched room info.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                            reqChangePassword("");
                        } else {
                            showChangePasswordDialog();
                        }
                        break;
                    case 19: // 全麦禁言
                        // Toggles muting of all remote audio; see setMteAllRemoteAudio.
                        setMteAllRemoteAudio();
                        break;
                    // The egg dialog gets only the room id.
                    case 20: // 砸蛋
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(bundle2);
                        openDialog(eggSmashDialog);
                        break;
                    case 21: // 抽奖
                        startActivity(LotteryActivity.class);
                        break;
                }
            }
        });
        openDialog(roomToolsDialog);
    }

    /**
     * Opens the change-info dialog in function 1 and sends the confirmed text as the new password.
     */
    private void showChangePasswordDialog() {
        RoomChangeInfoDialog roomChangeInfoDialog = new RoomChangeInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 1);
        roomChangeInfoDialog.setArguments(bundle);
        roomChangeInfoDialog.show(getSupportFragmentManager(), "");
        roomChangeInfoDialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(String password) {
                reqChangePassword(password);
            }
        });
    }

    /**
     * An empty password means clearing. On result 0 the toast depends on that, the first-change
     * preference is set false, and the cached room info takes the new value so the tools dialog
     * sees it next time.
     */
    private void reqChangePassword(final String password) {
        mEmotionManager.roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int result) {
                if (result == 0) {
                    if (!TextUtils.isEmpty(password)) {
                        showToast(R.string.emotion_change_password_success);
                    } else {
                        showToast(R.string.emotion_clear_password_success);
                    }
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                } else {
                    showToast(R.string.emotion_change_password_fail);
                }
            }
        });
    }

    /**
     * Sends the chosen expression URL as message type 5, which onReceiveMsgBC plays on the
     * sender's seat or the owner avatar.
     */
    private void showExpressionDialog() {
        final NewExpressionDialog newExpressionDialog = NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        });
        newExpressionDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Flashes the screen: 12 alpha keyframes over 3000 ms with a linear interpolator give 11 equal
     * segments of about 273 ms; both views are hidden when it ends.
     */
    public void startLight() {
        mLightEffectIv.setVisibility(View.VISIBLE);
        mAvatarLightIv.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLightEffectIv, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightEffectIv.setVisibility(View.GONE);
                mAvatarLightIv.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Shows the expression image over the owner avatar for 4000 ms, with no placeholder images.
     */
    private void startExpression(String url) {
        PhotoGlideManager.glideLoader(this,
                url,
                0,
                0,
                mAvataExpressionIv);
        mAvataExpressionIv.setVisibility(View.VISIBLE);
        mAvataExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvataExpressionIv.setVisibility(View.GONE);
            }
        }, 4 * 1000);
    }

    /**
     * Shows the dice GIF for face num over the owner avatar and hides it when a 2500 ms animator
     * ends; the animator's values are not used, it only times the hide.
     */
    public void startVoice(int num) {
        mAvatarDiceIv.setVisibility(View.VISIBLE);
        PhotoGlideManager.glideGif(getActivity(), GameUtils.getDiceGifName(num), mAvatarDiceIv, true);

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
     * Allowed once per 300000 ms (5 min) from a stored time that is written only on success, so a
     * failed call can be retried at once.
     */
    public void conveneFans() {
        long lastClick = AppPreference.getLongValue("key_convene_fans_time", 0l);
        if ((System.currentTimeMillis() - lastClick) <= 5 * 60 * 1000) {
            showToast(R.string.emotion_room_convene_time_limit);
            return;
        }
        ConveneFansRequester requester = new ConveneFansRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void object) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                    showToast(R.string.emotion_room_convene_success);
                } else {
                    showToast(R.string.emotion_room_convene_fail);
                }
            }
        });
        requester.roomId = mRoomId;
        requester.doPost();
    }

    /**
     * Tells this user they were made or removed as room admin, using the normal hint type.
     */
    private void showAdminInfo(boolean isSet) {
        EmotionHintDialog dialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        bundle.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, isSet ? "您已被设置为房管" : "您已被解除房管");
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * The parser is created lazily and then reused. A malformed URL is logged and, as on a parse
     * error, dropped from the head of the queue so the next queued URL is loaded.
     */
    private void loadSVGA(String svgaUrl) {
        if (mParser == null) {
            mParser = new SVGAParser(this);
        }
        try {
            mParser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                // Success only starts playback; the queue advances in the view's onFinished
                // callback set in initSVGA.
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
     * Appends the URL and starts loading only when the queue was empty before, that is size is now
     * 1; otherwise the running chain reaches it. Three gifts in a row: the first loads, the other
     * two wait and play in order.
     */
    private void addSVGA(String url) {
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }
        mSVGAUrls.add(url);
        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    /**
     * Replaces the queue with an empty list and sets the callback; onFinished drops the finished
     * head and loads the next. The other callbacks do nothing.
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
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * Fetches a text and sends it as message type 6 inside the real-speak format string; the 5 s
     * timestamp is stored only when a text came back.
     */
    private void reqRealSpeak() {
        RealSpeakRequester requester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo realSpeakInfo) {
                if (result != null && result.getResult() == 0) {
                    if (realSpeakInfo != null) {
                        AppPreference.setLongValue("key_real_speak_time_limit", System.currentTimeMillis());
                        mEmotionManager.sendEmotionMsg(mRoomId, 6, getString(R.string.accompany_room_real_speak_what, realSpeakInfo.getTalkText()));
                    }
                }
            }
        });
        requester.doPost();
    }

    /**
     * A null or empty name shows the default label and stops the disc; otherwise the name is shown
     * and the disc spins once per 3000 ms without end.
     */
    private void startShowMusic(String text) {
        if (text == null || text.isEmpty()) {
            mMusicTv.setText("分享音乐");
            if (rotateAnimation != null) {
                mMusicIv.clearAnimation();
            }
            return;
        }
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0.0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        mMusicTv.setText(text);
        mMusicIv.setVisibility(View.VISIBLE);
        mMusicIv.startAnimation(rotateAnimation);
    }

    /**
     * Flips the global remote mute. A one-shot listener is set before the call, removes itself on
     * the reply, and picks its toast from the result code and isMuteAll.
     */
    public void setMteAllRemoteAudio() {
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int resultCode, boolean isMuteAll) {
                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (resultCode == 0) {
                    if (isMuteAll) {
                        showToast("禁音成功");
                    } else {
                        showToast("取消禁音");
                    }
                } else {
                    if (isMuteAll) {
                        showToast("禁音失败");
                    } else {
                        showToast("取消禁音失败");
                    }
                }
            }
        });
        boolean mute = mNGVoiceManager.getMuteAllRemoteAudio();
        if (mute) {
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        } else {
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
        }
    }

    /**
     * Opens the type dialog on the current room type (intent type, else detail type); picking that
     * same type only toasts.
     */
    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog dialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
        dialog.setArguments(bundle);
        dialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int room_type) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + room_type);
                int currentRoomType = mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType;
                if (room_type == currentRoomType) {
                    showToast("房间类型未变更~");
                    return;
                }
                startSwitchRoom(room_type);
            }
        });
        openDialog(dialog);
    }

    /**
     * Types 0 and below are ignored. For types 2 to 9 every seated PK player is first asked to
     * leave; then progress is shown and the switch requested, with the answer in onSwitchRoomType.
     * Type 1 skips the seat clearing.
     */
    private void startSwitchRoom(int toRoomType) {
        Logger.log(1, TAG + "->startSwitchRoom()->toRoomType:" + toRoomType);
        if (toRoomType <= 0) {
            return;
        }
        switch (toRoomType) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                List<SendGiftUserInfo> infoList = mPKManager.getSeatHavePlayerUsers();
                for (SendGiftUserInfo userInfo : infoList) {
                    mEmotionManager.leavePKSeatReq(userInfo.getPosition(), userInfo.getUser_id());
                }
                break;
        }
        mEmotionProgressDialog.show();
        mEmotionManager.switchRoomType(toRoomType, mRoomId);
    }

    /**
     * Success moves to the new room's screen through switchRoomTypeSkipRoom; failure only
     * dismisses the progress dialog.
     */
    private void setRoomTypeSwitchListener() {
        EmotionManager manager = AppApplication.getInstance().getManager(EmotionManager.class);

        manager.setOnSwitchEmotionRoomTypeListener(new EmotionManager.OnSwitchEmotionRoomTypeListener() {
            @Override
            public void onSwitchRoomType(int result, int room_id, int room_type) {
                Logger.log(1, TAG + "->onSwitchRoomType()->result:" + result + ",room_id:" + room_id + ",room_type:" + room_type);
                if (result == 0) {
                    switchRoomTypeSkipRoom(room_id, room_type);
                } else {
                    mEmotionProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * A switch to the current type is ignored. Otherwise a switch row is posted, the chat rows
     * saved to the voice manager and the owner clears PK requests; then type 1 stays here and
     * updates the flag, 2, 3, 5, 7 and 8 open CommonRoomActivity, 4 and 9 LoverRoomActivity, and 6
     * joins the wolf room. Every leaving path ends the PK first.
     */
    private void switchRoomTypeSkipRoom(int room_id, int toRoomType) {
        Logger.log(1, TAG + "->switchRoomTypeSkipRoom()->room_id:" + room_id + ",toRoomType:" + toRoomType);
        int currentRoomType = mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType;
        if (toRoomType == currentRoomType) {
            return;
        }
        getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SWITCH_ROOM_TYPE, 0, toRoomType);
       mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        int roomUserId = mRoomUserId;
        if (roomUserId == mUserId) {
            mPKManager.cleanUserReq();
        }
        switch (toRoomType) {
            case 1:
                mEmotionUserDetailInfoNet.getRoomInfo().setRoomType(toRoomType);
                RoomUtils.setRoomModeFlag(mTypeIv, toRoomType);
                mEmotionProgressDialog.dismiss();
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                mEmotionProgressDialog.dismiss();
                mPKManager.endPK();
                Intent intent1 = new Intent(this, CommonRoomActivity.class);
                intent1.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, roomUserId);
                intent1.putExtra(CommonRoomActivity.KEY_ROOM_ID, room_id);
                intent1.putExtra("_key_room_type", toRoomType);
                intent1.putExtra("_key_room_type_ex", mRoomTypeEx);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
                break;
            case 4:
            case 9:
                mEmotionProgressDialog.dismiss();
                mPKManager.endPK();
                Intent intent = new Intent(this, LoverRoomActivity.class);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, roomUserId);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_ID, room_id);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE, toRoomType);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                startActivity(intent);
                finish();
                break;
            case 6:
                joinWolfRoom(room_id);
                break;
        }
    }

    /**
     * Asks RoomManager for the game room. On join it ends the PK, opens the wolf room, quits this
     * room and finishes; on failure it dismisses progress and toasts for -1, a missing room or a
     * bad password, staying silent for other codes.
     */
    private void joinWolfRoom(int room_id) {
        Logger.log(0, "房间id为：" + room_id);

        RoomManager roomManager = AppApplication.getInstance().getManager(RoomManager.class);
        roomManager.setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mEmotionProgressDialog.dismiss();
                mPKManager.endPK();
                Intent intent = new Intent(getActivity(), WolfRoomActivity.class);
                intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                quitRoom();
                finish();
            }

            @Override
            public void onJoinFail(int errorId) {
                mEmotionProgressDialog.dismiss();
                if (errorId == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorId == ErrorConstant.DEF_SERVER_ROOM_NOT_EXIST) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (errorId == ErrorConstant.DEF_SERVER_ROOM_PWD_ERROR) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });
        roomManager.getRoomInfo(room_id, 0);
    }

    /**
     * 显示房间座位点击选项
     */
    private void showRoomSeatOptionDialog(int position, int music_op_type) {
        // Everyone sees take seat and cancel; the owner or an admin (mIsManager 1) also sees hug a
        // user onto the seat and the music toggle, labelled from music_op_type where 1 means music
        // is allowed now.
        List<RoomSeatOptionInfo> optionInfos = new ArrayList<>();
        RoomSeatOptionInfo optionInfoCancel = new RoomSeatOptionInfo();
        optionInfoCancel.setOption_type(0);
        optionInfoCancel.setOption_desc("取消");
        RoomSeatOptionInfo optionInfoOnmic = new RoomSeatOptionInfo();
        optionInfoOnmic.setOption_type(1);
        optionInfoOnmic.setOption_desc("上麦");
        RoomSeatOptionInfo optionInfoHug = new RoomSeatOptionInfo();
        optionInfoHug.setOption_type(3);
        optionInfoHug.setOption_desc("抱用户上麦");
        RoomSeatOptionInfo optionInfoMusic = new RoomSeatOptionInfo();
        optionInfoMusic.setOption_type(4);
        optionInfoMusic.setOption_desc("可播音乐");
        if (music_op_type == 1) {
            optionInfoMusic.setOption_desc("不可播音乐");
        }
        optionInfos.add(optionInfoOnmic);
        if ( mUserId == mRoomUserId || mEmotionManager.mIsManager == 1) {
            optionInfos.add(optionInfoHug);
            optionInfos.add(optionInfoMusic);
        }
        optionInfos.add(optionInfoCancel);
        RoomSeatOptionDialog dialog = new RoomSeatOptionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomSeatOptionDialog.KEY_ROOM_OPTION_INFO, (Serializable) optionInfos);
        dialog.setArguments(bundle);
        dialog.setOnRoomSeatOptionSelectListener(new RoomSeatOptionDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatOptionInfo optionInfo) {
                switch (optionInfo.getOption_type()) {
                    case 1:
                        //上麦
                        if (mPKManager.isSelfHolder()) {
                            showToast("你已经在位置上了，请先下麦");
                        } else {
                            mEmotionManager.dealPKReq(1, position, 0);
                        }
                        break;
                    case 3:
                        //抱用户上麦
                        Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
                        intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER, true);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                        startActivityForResult(intent, position);
                        break;
                    case 4:
                        //音乐权限
                        int op_type = music_op_type == 0 ? 1 : 0;
                        mEmotionManager.musicPkSwitch(op_type, position);
                        break;
                    default:
                        showToast("未知操作~");
                        break;
                }
            }
        });
        openDialog(dialog);
    }

    // <editor-fold defaultstate="collapsed" desc="用户信息弹窗">

    /**
     * 用户信息
     */
    private void showRoomUserInfoDialog(final int look_user_id, int position, int openSound, int openMusic) {
        // Ids of 0 or below are ignored. The dialog gets room, owner and target ids, the mic and
        // music flags (1 becomes true), the admin flag and whether the target holds a seat; the
        // chosen action comes back as a RoomUserInfo type. position is the target's seat, used by
        // the seat actions.
        if (look_user_id <= 0) {
            return;
        }
        RoomUserInfoDialog dialog = new RoomUserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_ID, mRoomId);
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mRoomUserId);
        bundle.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, look_user_id);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, openSound == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, openMusic == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager == 1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT, mPKManager.isHold(look_user_id));
        dialog.setArguments(bundle);
        dialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo info) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + info.toString());
                Intent intent;
                switch (info.getType()) {
                    case RoomUserInfo.ROOM_OPTYPE_LOOK_ME:
                        // 查看用户详情
                        intent = new Intent(getActivity(), NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, look_user_id);
                        startActivity(intent);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SEND_GIFT:
                        // 赠送礼物
                        showSendGiftDialog(look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CHAT:
                        // 跳转到私聊
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase cardInfo) {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, look_user_id);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, cardInfo.getNickname());
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, cardInfo.getAvatar());
                                startActivity(intent);
                            }
                        });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_SOUND:
                        // 闭麦
                        mEmotionManager.micPkSwitch(0, position);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_SOUND:
                        // 开麦
                        mEmotionManager.micPkSwitch(1, position);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_MUSIC:
                        // 停音
                        mEmotionManager.musicPkSwitch(0, position);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_MUSIC:
                        // 开音
                        mEmotionManager.musicPkSwitch(1, position);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_WORDS:
                        // 禁言
                        mEmotionManager.setForbidMsg(look_user_id, mRoomId);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_WORDS:
                        // 解禁言
                        mEmotionManager.setRemoveForbidMsg(look_user_id, mRoomId);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_MANAGER:
                        // 设置为管理
                        mEmotionManager.setAdmin(look_user_id, 1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CANCEL_MANAGER:
                        // 撤销管理
                        mEmotionManager.setAdmin(look_user_id, 2);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_QUIT_SEAT:
                        // 下麦
                        if (mPKManager.isPKStart()) {
                            showToast("pk已经开始~");
                            return;
                        }
                        mEmotionManager.leavePKSeatReq(position, look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_SEAT:
                        // 拉麦
                        showPullSeatDialog(look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QTA:
                        // @某人
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase cardInfo) {
                                // Prefills an @mention with the nickname and a tab, then raises
                                // the keyboard.
                                mMsgEt.setText("@" + cardInfo.getNickname() + "\t");
                                KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                            }
                        });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_OUT_ROOM:
                        // 踢出房间
                        mEmotionManager.kickRoom(look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QUIT_SEAT:
                        // 自己下麦
                        mEmotionManager.leavePKSeatReq(position, mUserId);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_DRESS:
                        // 打开背包
                        startActivity(NewBackpackActivity.class);
                        break;
                    // Leaving and closing share one path: quit with isClickExit so the screen
                    // closes afterwards.
                    case RoomUserInfo.ROOM_OPTYPE_OUT_ROOM:
                        // 退出
                    case RoomUserInfo.ROOM_OPTYPE_CLOSE_ROOM:
                        isClickExit = true;
                        quitRoom();
                        break;

                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有方法">

    /**
     * 送礼物
     *
     * @param targetUserId 指定的接收者，小于等于0时发给座位上的所有人
     */
    private void showSendGiftDialog(int targetUserId) {
        // 房间内拥有座位的用户信息
        List<SendGiftUserInfo> userInfoList = mPKManager.getSeatHavePlayerUsers();
        // 房主不在座位上时，加入房主的信息
        if (!mPKManager.isHold(mRoomUserId)) {
            // The owner, when not seated, is put first with position 0 so gifts can still reach
            // them.
            SendGiftUserInfo userInfo = new SendGiftUserInfo();
            userInfo.setUser_id(mRoomUserId);
            userInfo.setPosition(0);
            userInfoList.add(0, userInfo);
        }
        // 处理是否送给的是自己或者当前选中目标的座位号
        List<SendGiftUserInfo> tempDeleteUserInfoList = new ArrayList<>();
        // 100 is the position used when the target is not among the listed users.
        int targetPosition = 100;
        for (SendGiftUserInfo userInfo : userInfoList) {
            if (userInfo.getUser_id() == mUserId) {
                // 不能给自己送礼物，这里要删除给自己送礼物
                tempDeleteUserInfoList.add(userInfo);
            }
            if (userInfo.getUser_id() == targetUserId) {
                // 获取当前选中的目标位置
                targetPosition = userInfo.getPosition();
            }
        }
        // Removal happens after the loop, so the list is not changed while it is iterated.
        for (SendGiftUserInfo userInfo : tempDeleteUserInfoList) {
            userInfoList.remove(userInfo);
        }

        // 给单个人送礼物的时候，点击某一个位置，只传递给指定的接收者
        if (targetUserId > 0) {
            userInfoList.clear();
            SendGiftUserInfo userInfo = new SendGiftUserInfo();
            userInfo.setUser_id(targetUserId);
            userInfo.setPosition(targetPosition);
            userInfoList.add(userInfo);
        }
        // 如果没有收件人，不能给自己送礼物
        if (userInfoList == null || userInfoList.size() == 0) {
            showToast("座位上还没有用户，不能给自己送礼物");
            return;
        }
        Logger.log(1, TAG + "传值房间Id" + mRoomId + "房间名称" + mRoomNickname + "userInfoList:" + userInfoList.toString());
        RoomGiftDialog dialog = new RoomGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID, mRoomId);
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
        bundle.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) userInfoList);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * 拉人上麦
     *
     * @param look_user_id 被拉上麦的用户
     */
    private void showPullSeatDialog(final int look_user_id) {
        // 如果pk开始，不能拉麦
        if (mPKManager.isPKStart()) {
            showToast("pk已经开始");
            return;
        }
        if (look_user_id == 0) {
            return;
        }
        // Seat states from PKManager; only a seat whose user id is 0 accepts, and the pull is sent
        // with dealPKReq carrying the pulled user.
        List<RoomSeatStateInfo> stateInfoList = mPKManager.getSeatStateUsers();

        RoomPullSeatDialog dialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) stateInfoList);
        dialog.setArguments(bundle);
        dialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo stateInfo) {
                if (stateInfo.getUser_id() == 0) {
                    mEmotionManager.dealPKReq(1, stateInfo.getPosition(), look_user_id);
                } else {
                    showToast("该麦位上有人了~");
                }
            }
        });
        openDialog(dialog);
    }

    /**
     * 拍照
     */
    private void skipCamera() {
        // After CAMERA permission, picks a temp file named by the current millis; SDK 23 and below
        // get a file URI, newer SDKs a FileProvider URI. The result comes back as 201. The
        // permission listener removes itself after one answer.
        setCheckPermission(new String[]{"android.permission.CAMERA"}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean granted) {
                if (granted) {
                    Intent intent = new Intent();
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    intent.addCategory("android.intent.category.DEFAULT");
                    mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File file = new File(mPhotoFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    // 7.0及以上需要通过FileProvider提供拍照保存的地址
                    intent.putExtra("output", Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(file)
                            : FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file));
                    startActivityForResult(intent, 201);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * 从相册选择图片
     */
    private void skipPhoto() {
        // After the permission answer, opens an image picker for result 200; the listener removes
        // itself either way.
        setCheckPermission(new String[]{"android.permission.RECORD_AUDIO"}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean granted) {
                if (granted) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    startActivityForResult(intent, 200);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * 上传聊天图片，20秒内未完成则取消上传
     *
     * @param filePath 图片路径
     */
    private void uploadPicFile(String filePath) {
        // An empty path only closes the dialog. The 20 s timer and the upload race: if the timer
        // ends while the dialog still shows, the upload is cancelled and a network toast shown; an
        // upload result cancels the timer. Success sends the file name as message type 3.
        if (TextUtils.isEmpty(filePath)) {
            mUpFileProgressDialog.dismiss();
            return;
        }
        final CountDownTimer countDownTimer = new CountDownTimer(20000L, 1000L) {
            @Override
            public void onFinish() {
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                    EmotionRoomFileUploader.cancelUpload();
                    showToast(R.string.error_tip_network_bad);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        countDownTimer.start();
        new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "照片墙上传的结果为：" + result.toString());
                    mEmotionManager.sendEmotionMsg(mRoomId, 3, result.getFileName());
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                }
                countDownTimer.cancel();
            }
        }).uploadImage(filePath, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

    /**
     * Listener for room and PK broadcasts; each handler checks its own result code and room or
     * user ids before touching the UI.
     */
    // </editor-fold>

    private class InnerEmotionStateListener extends EmotionStateImpl {

        @Override
        public void onGetMemberList(int roomId, int manageId, int memberCount, int usePos, List<EmotionMemberInfo> memberInfoList) {
            // The voice id table is rebuilt from scratch: a non-negative manageId is stored with
            // roomId as its value, then each member with a non-negative txId maps to its user id;
            // negative ids are skipped.
            Logger.log(3, "获取的座位成员列表为：" + memberInfoList.toString());
            // 重建 txId 与用户 id 的对应关系
            mEmotionManager.mTxIdSa.clear();
            if (manageId >= 0) {
                mEmotionManager.mTxIdSa.append(manageId, roomId);
            }
            for (int i = 0; i < memberInfoList.size(); i++) {
                if (memberInfoList.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(memberInfoList.get(i).getTxId(), memberInfoList.get(i).getUserId());
                }

            }
        }

        @Override
        public void onReceiveMsgBC(final ChatRoomInfo msgInfo) {
            Logger.log(3, "房间内消息：" + msgInfo.toString());
            // An empty nickname is replaced with the default before any row is built.
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (msgInfo.getMsgType() == 0) {
                // 投骰子
                if (msgInfo.getContentType() == 202) {
                    // 房主不在座位上时只播放声音
                    if (msgInfo.getSendUid() == mRoomUserId && !mPKManager.isHold(mRoomUserId)) {
                        startVoice(msgInfo.getDiceOneNum());
                    } else {
                        mPKManager.startDice(msgInfo.getSendUid(), msgInfo.getDiceOneNum());
                    }
                    // The dice row is appended after 2500 ms, the same length as the dice display
                    // in startVoice.
                    mPKView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 先播放色子动画，再添加数据
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }, 2500);
                } else {
                    mMsgAdapter.addData(msgInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            } else if (msgInfo.getMsgType() == 1) {
                // 播放音效
                try {
                    // The content is parsed as a sound id; any failure plays sound 0 instead.
                    GameAudioManager.getInstance().
                            playEmotionSound(Integer.parseInt(msgInfo.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().
                            playEmotionSound(0);
                }
            } else if (msgInfo.getMsgType() == 2) {
                // 送花
                if (msgInfo.getSendUid() == mRoomUserId && !mPKManager.isHold(mRoomUserId)) {
                    startLight();
                } else {
                    mPKManager.startLight(msgInfo.getSendUid());
                }
                // Flowers add a row with content type 220 and no URL.
                getReceiveMsgInfo(msgInfo.getSendUid(), 220, "");
            } else if (msgInfo.getMsgType() == 4) {

            } else if (msgInfo.getMsgType() == 5) {
                // 表情动作
                if (msgInfo.getSendUid() == mRoomUserId && !mPKManager.isHold(mRoomUserId)) {
                    startExpression(msgInfo.getMsgContent());
                } else {
                    mPKManager.startExpression(msgInfo.getSendUid(), msgInfo.getMsgContent());
                }
                getReceiveMsgInfo(msgInfo.getSendUid(), 219, msgInfo.getMsgContent());
            } else {
                // Types 3 and above, except 4 and 5, are appended as they are.
                mMsgAdapter.addData(msgInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        @Override
        public void onKickOffBC(int result, int kuid, int position) {
            // Result 0 is a successful seat kick. The seat is cleared first, and only the user who
            // was kicked sees the toast.
            if (result == 0) {
                // 上下麦位
                if (mPKManager.isHold(kuid)) {
                    mPKManager.cleanHolder(mPKManager.getSeatPosition(kuid));
                }

                if (getUserId_2() == kuid) {
                    showToast("您被房主踢出了座位");
                }
            } else {
                // Failure codes are shown only to the room owner. Result 1 means the kick failed and
                // result 3 means there is no permission. Other codes are silent.
                if (mRoomUserId == getUserId_2()) {
                    // result = 1 踢出失败
                    if (result == 1) {
                        showToast("踢出座位失败");
                        // result = 3 没有权限
                    } else if (result == 3) {
                        showToast("您没有踢出座位的权限");
                    }
                }
            }
        }


        @Override
        public void onOnlineNumBC(int roomId, int onlineNum, int toUserId, int type, int isVip, int isManager, int svip, List<RankInfo> rank_info) {
            Logger.log(Log.DEBUG, "在线广播：onlineNum=" + onlineNum + ",toUserId=" + toUserId + ",type=" + type + ",isVip=" + isVip + ",isManager=" + isManager + ",svip" + svip + "rank_info" + rank_info);
            // Only this room's broadcasts count. Counts above 9999 show whole tens of thousands,
            // so 25431 reads 2W. type 1 is a join and shows the figure; type 0 is a leave, which
            // clears the leaver's seat and tells others when the owner left.
            if (mRoomId == roomId) {
                if (onlineNum > 9999) {
                    mOnlineNumTv.setText(onlineNum / 10000 + "W");
                } else {
                    mOnlineNumTv.setText(onlineNum + "");
                }
                if (type == 1) {
                    showJoinFigure(toUserId);
                } else if (type == 0) {
                    if (mRoomUserId != getUserId_2() && toUserId == mRoomUserId) {
                        showToast("房主已经离开房间");
                        mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                    }
                    mPKManager.cleanHolder(mPKManager.getSeatPosition(toUserId));
                }
            }
        }

        @Override
        public void onAllowSitInResultBC(int result, int toUserId, int roomId, int position, int txId, int opId) {
            // These seat broadcasts are only logged in PK mode.
            Logger.log(Log.DEBUG, "->onAllowSitInResultBC()->result=" + result + ",toUserId=" + toUserId + ",roomId=" + roomId + ",position=" + position + ",txId=" + txId + ",opId=" + opId);
        }

        @Override
        public void onChangeSeatBC(int result, int userId, int roomId, int unSeatPosition) {
            Logger.log(Log.DEBUG, "->onChangeSeatBC()->result=" + result + ",toUserId=" + userId + ",position=" + unSeatPosition);
        }

        @Override
        public void onSetMicStateBC(int result, int toUserId, int position, int opType) {
            Logger.log(Log.DEBUG, "->onSetMicStateBC()->result=" + result + ",position=" + position + "，opType=" + opType);
        }

        @Override
        public void onSeatShowOrHideBC(int result, int roomId, int type) {
            Logger.log(Log.DEBUG, TAG + "->onSeatShowOrHideBC()->result=" + result + ",roomId=" + roomId + "，opType=" + type);
        }

        @Override
        public void onSeatStateBC(int result, int position, int opId) {
            Logger.log(Log.DEBUG, TAG + "->onSeatStateBC()->result=" + result + ",position=" + position + "，opType=" + opId);
        }

        @Override
        public void onSendGiftBC(int giftId, int giftNum, int charmDelta, int userId, int toUserid, int source_from, int showFlag, String drawToken) {
            // Every 20th gift refreshes the room detail so the header matches the server.
            receive_gift_count++;
            if (receive_gift_count >= 20) {
                requestRoomUserDetail();
                receive_gift_count = 0;
            }
            // The charm shown is a running sum of the deltas; the gift number goes
            // only into the gift message.
            mCharmValue += charmDelta;
            mCharmTv.setText(mCharmValue + "");
            getGiftMsgInfo(userId, toUserid, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT, giftId, giftNum);
            // source_from above 0 queues an SVGA effect from a URL built from own id, source and
            // token. Otherwise a flying gift goes to the owner avatar when the receiver is the
            // owner and the owner holds a seat, else to the receiver's seat point, and nowhere if
            // PKManager has none.
            if (source_from > 0) {
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, source_from, drawToken));
            } else {
                if (toUserid == mRoomUserId && mPKManager.isHold(mRoomUserId)) {
                    RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), getOutViewPointF(mOwnerAvatarAdv), giftId);
                } else if (mPKManager.getViewPointF(toUserid) != null) {
                    RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), mPKManager.getViewPointF(toUserid), giftId);
                }
            }
        }

        @Override
        public void onApplySitInResult(int result) {
            Logger.log(Log.DEBUG, TAG + "->onApplySitInResult()->result=" + result);
        }

        @Override
        public void onReceiveSitIn(int result, int userId, int position, int roomId, int txId) {
            Logger.log(Log.DEBUG, TAG + "->onSeatStateBC()->result=" + result + ",toUserId=" + userId + "，position=" + position + ".roomId=" + roomId + ",txId=" + txId);
        }

        @Override
        public void onForbidMsgResult(int result, int toUserId, int roomId, int time, int userId) {
            // time is divided by 60 for minutes in both the row and the toast, so 300 gives 5.
            if (result == 0) {
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG, time / 60, 1);
                if (getUserId_2() == toUserId) {
                    showToast("你已被禁言" + time / 60 + "分钟。");
                }
            } else if (result == 1) {
                // Failure toasts (1 and 3) go only to the user who made the request, identified by
                // userId.
                if (userId == getUserId_2()) {
                    showToast("设置玩家发消息失败");
                }
            } else if (result == 3) {
                if (userId == getUserId_2()) {
                    showToast("您没有设置玩家发消息的权限");
                }
            }
        }

        @Override
        public void onRemoveForbidMsgResult(int result, int roomId, int userId, int toId) {
            // The unforbid row is added only on the screen of the user who was unforbidden, with
            // time and opType 0.
            if (result == 0 && toId == getUserId_2()) {
                getNormalMsgInfo(toId, ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG, 0, 0);
            }
        }

        @Override
        public void onSetAdminResult(int result, int fromId, int type, int userId) {
            Logger.log(Log.DEBUG, "设置管理员回包，result=" + result + ",userId=" + fromId + ",setType=" + type);
            // Only the affected user gets the toast; every screen gets a row with type as opType.
            if (result == 0) {
                if (userId == mUserId) {
                    showToast(type == 1 ? "您已被设置为房管" : "被取消管理");
                }
                getNormalMsgInfo(userId, ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_MANAGER, 0, type);
            }
        }

        @Override
        public void onRoomCommonBC(int resultType, int roomId, int UserId, int msgType, String reserved) {
            Logger.log(Log.DEBUG, "->onSetBlackBC()->设置黑明单，result=" + resultType + ",userId=" + UserId + ",msgType=" + msgType +",reserved:"+reserved);
            // For msgType 1, reserved holds a user id: that user's seat is cleared, a blacklist
            // row added, and that user's own screen finishes. msgTypes 2 and 3 re-fetch the room
            // detail.
            if (resultType == 0) {
                if (msgType == 1) {
                    //设置黑明单成功后踢下麦,黑明单不能进来
                    mPKManager.cleanHolder(mPKManager.getSeatPosition(Integer.parseInt(reserved)));
                    getNormalMsgInfo(Integer.parseInt(reserved), ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_BLACK, 0, 0);
                    if (reserved.equals(getUserId_2() + ""))
                        finish();
                } else if (msgType == 2) {
                    requestRoomUserDetail();
                } else if (msgType == 3) {
                    requestRoomUserDetail();
                }
            }
        }

        @Override
        public void onDissolveRoomBC(int result, int roomId, int closeType) {
            Logger.log(Log.DEBUG, "解散房间广播，result=" + result + ",roomId=" + roomId);
            // Quits with isClickExit so onQuitRoom closes the screen, and posts code 212 with a
            // hint key under HomeActivity.KEY_SHOW_MSG: close type 2 sends the close-room key,
            // anything else the dissolve key.
            if (result == 0) {
                isClickExit = true;
                quitRoom();
                // toast
                Message message = new Message();
                message.what = 212;
                Bundle bundle = new Bundle();
                if (closeType == 2) {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_close_room");
                } else {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_dissolve_room");
                }
                message.setData(bundle);
                MessageSender.sendMessage(message);
            }
        }

        @Override
        public void onKickRoomBC(int result, int roomId, int userId, int kickId) {
            Logger.log(Log.DEBUG, "踢出房间广播，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，toUserId=" + kickId);
            // The kicked user quits with isClickExit and posts code 212 with the kick hint key;
            // other users stay.
            if (result == 0) {
                if (roomId == mRoomId && kickId == mUserId) {
                    isClickExit = true;
                    quitRoom();
                    // toast
                    Message message = new Message();
                    message.what = 212;
                    Bundle bundle = new Bundle();
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_kick_room");
                    message.setData(bundle);
                    MessageSender.sendMessage(message);
                }
            }
            // When EmotionManager's kick flag is set, the result toast is shown and the flag
            // cleared. Every successful kick adds a row for everyone.
            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }
                mEmotionManager.setKickUserFlag(false);
            }
            if (result == 0) {
                getNormalMsgInfo(kickId, ChatRoomInfo.CHAT_ROOM_RECEIVE_KICK_ROOM, 0, 0);
            }
        }

        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toId) {
            Logger.log(Log.DEBUG, "->onMicSwitchResult()->result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，type=" + type + ",toUserId=" + toId);
            // Only opening (type 0) aimed at this user is acted on, by opening the local mic;
            // closing was already done locally in onClick.
            if (result == 0) {
                if (type == 0 && toId == getUserId_2()) {
                    //设置开麦
                    showToast("开麦成功");
                    setMicState(false);
                }
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int userId, int roomId) {
            Logger.log(Log.DEBUG, "onCreatePKModeResult()，result=" + result);
        }

        @Override
        public void onInviteSeatResult(int result, int userId, int positionId, int toUserId) {
            Logger.log(Log.DEBUG, TAG + "->onInviteSeatResult()->result=" + result + ",userId=" + userId + ",positionId=" + positionId);
            // A result for an invite sent by someone else shows the outcome toast; when toUserId
            // equals this user, only success is handled, by recording the offered position and
            // showing the invite hint.
            if (toUserId != mUserId) {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            } else {
                if (result == 0) {
                    mPositionId = positionId;
                    skipHint("emotion_hint_invite_pk");
                }
            }
        }

        @Override
        public void onDealSeatResult(int result, int type, int position, int userId) {
            Logger.log(Log.DEBUG, "onDealSeatResult()，result=" + result);
            // On success a non-owner who took the seat applies setMicState(!mSelfMicState) and
            // refreshes the icon; the owner's seat changes are ignored. Any failure is shown as
            // the seat being taken.
            if (result == 0) {
                if (userId != mRoomUserId) {
                    if (mUserId == userId) {
                        setMicState(!mEmotionManager.mSelfMicState);
                        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                    }
                }
            } else {
                showToast("位置已被占用");
            }
        }

        @Override
        public void onBeginPkBC(int result, int room_id) {
            Logger.log(Log.DEBUG, TAG + "->onBeginPkBC()，result=" + result + ",room_id=" + room_id);
            // Failure codes 1 to 4 each have their own toast; success is silent here.
            if (result == 1) {
                showToast("开始失败");
            } else if (result == 2) {
                showToast("权限不足");
            } else if (result == 3) {
                showToast("pk未创建");
            } else if (result == 4) {
                showToast("pk人数未满");
            }
        }

        @Override
        public void onPKLeaveSeatBC(int result, int roomId, int position, int userId, int toId) {
            Logger.log(1, TAG + "->onPKLeaveSeatBC()->result:" + result + ",roomId:" + roomId + ",position" + position + ",userId:" + userId);
            if (result == 0) {
                // Only seats 1 and 2 of this room. If this user left: sit-in cleared,
                // mSelfMicState set true, setMicState(true) closes the mic, music stops and the
                // icon updates. The seat is cleared on every screen.
                if (mRoomId == roomId) {
                    if (position == 1 || position == 2) {
                        if (toId == getUserId_2()) {
                            mEmotionManager.mIsSitIn = false;
                            mEmotionManager.mSelfMicState = true;
                            setMicState(mEmotionManager.mSelfMicState);
                            MusicManger.getInstance().stopMusic();
                            mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                        }
                        mPKManager.cleanHolder(position);
                    }
                }
            } else if (result == 2) {
                showToast("位置错误");
            } else if (result == 3) {
                showToast("pk未创建");
            } else if (result == 4) {
                showToast("pk已开始");
            } else {
                showToast("下位置失败");
            }
        }

        @Override
        public void onPKStartBC(int result, int roomId, int position) {
            Logger.log(Log.DEBUG, "onPKStartBC()，result=" + result);
        }


        @Override
        public void onPKVoteResult(int result, int voteUid, int voteValue, int toUserId) {
            Logger.log(Log.DEBUG, "onPKVoteResult()，result=" + result + " voteUid" + voteUid + " voteValue" + voteValue + " pkmodel" + mPKManager.getModel());
            // Only the voter reacts: 0 adds the vote to the voted seat locally, 4 means the voter
            // had already voted.
            if (result == 0 && mUserId == voteUid) {
                showToast("投票成功！");
                mPKManager.setAddVote(toUserId);
            } else if (result == 4 && mUserId == voteUid) {
                showToast("已投票！");
            }
        }


        @Override
        public void onPKEndBC(int result, PKInfo pkinfo) {
            Logger.log(3, "onPKEndBC()，result=" + result
                    + "pkinfo——>" + pkinfo);

            // Needs two players. The higher vote count wins and equal counts are a draw. A draw
            // adds a row for the first player and opens result 1 with this user's seat avatar, or
            // seat 1's for spectators. Otherwise the loser sees result 2 with their own avatar,
            // everyone else result 0 with the winner's. Votes 7 and 3: the first player wins.
            if (result == 0) {
                if (pkinfo != null) {
                    if (pkinfo.getPkUserInfos() != null
                            && pkinfo.getPkUserInfos().size() >= 2) {
                        int voteCount1 = pkinfo.getPkUserInfos().get(0)
                                .getVoteCount();
                        int voteCount2 = pkinfo.getPkUserInfos().get(1)
                                .getVoteCount();
                        PKInfo.PKUserInfo loseUser = null;
                        PKInfo.PKUserInfo winUser = null;
                        if (voteCount1 > voteCount2) {
                            winUser = pkinfo.getPkUserInfos().get(0);
                            loseUser = pkinfo.getPkUserInfos().get(1);
                        } else if (pkinfo.getPkUserInfos().get(0)
                                .getVoteCount() < pkinfo.getPkUserInfos()
                                .get(1).getVoteCount()) {
                            winUser = pkinfo.getPkUserInfos().get(1);
                            loseUser = pkinfo.getPkUserInfos().get(0);
                        }
                        // 平局
                        if (loseUser == null && winUser == null) {
                            //发一条消息到公屏
                            getNormalMsgInfo(pkinfo.getPkUserInfos().get(0).getUserId(), ChatRoomInfo.CHAT_ROOM_RECEIVE_PK_RESULT, 0, 0);

                            if (mUserId == pkinfo.getPkUserInfos().get(0).getUserId()) {
                                openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(pkinfo.getPkUserInfos().get(0).getPosition())));
                            } else if (mUserId == pkinfo.getPkUserInfos().get(1).getUserId()) {
                                openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(pkinfo.getPkUserInfos().get(1).getPosition())));
                            } else {
                                openDialog(PKResultDialog.getInstance(1, mPKManager.getAvatar(1)));
                            }
                        } else {
                            if (mUserId == loseUser.getUserId()) {
                                //发一条消息到公屏
                                getNormalMsgInfo(winUser.getUserId(), ChatRoomInfo.CHAT_ROOM_RECEIVE_PK_RESULT, 0, 2);
                                // 失败alert
                                openDialog(PKResultDialog.getInstance(2, mPKManager.getAvatar(loseUser.getPosition())));
                            } else {
                                //发一条消息到公屏
                                getNormalMsgInfo(winUser.getUserId(), ChatRoomInfo.CHAT_ROOM_RECEIVE_PK_RESULT, 0, 1);

                                // 胜利alert
                                openDialog(PKResultDialog.getInstance(0, mPKManager.getAvatar(winUser.getPosition())));
                            }
                        }
                        // 胜者是自己时处理PK结果
                        if (winUser != null
                                && winUser.getUserId() == mUserId) {
                            mEmotionManager
                                    .dealPKReq(1, winUser.getPosition(), winUser.getUserId());
                        }
                    }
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
        public void onSetPkMusicStateBC(int result, int roomId, int posId,
                                        int opType) {
            Logger.log(1, TAG + "->onSetPkMusicStateBC()"
                    + "->result:" + result + ",roomId:" + roomId + ",posId:"
                    + posId + ",opType:" + opType);

            // The owner gets a toast (opType 1 allows music), and every screen gets a seat music
            // row.
            if (result == 0) {
                if (mUserId == mRoomUserId) {
                    showToast(opType == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MUSIC, posId, opType);
            }
        }

        @Override
        public void onAllSeatLockBC(int result, int opType) {
        }

        @Override
        public void onUpTxIdBC(int result, int roomId, int txId, int posId) {
        }

        @Override
        public void onSetPkMicStateBC(int result, int roomId, int posId,
                                      int opType, int pkSeatOnlineCount) {
            Logger.log(1, TAG + "->onSetPkMicStateBC()"
                    + "->result:" + result + ",roomId:" + roomId + ",posId:"
                    + posId + ",opType:" + opType);

            // Successful seat mic changes add a seat mic row for everyone.
            if (result == 0) {
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MIC, posId, opType);
            }

        }

        @Override
        public void onMusicStartBC(int result, String musicName, int position, int toUserId) {
            Logger.log(3, "onMusicStartBC()，musicName=" + musicName);
            // A track start shows its name and spins the disc.
            if(result == 0) {
                startShowMusic(musicName);
            }
        }

        @Override
        public void onMusicEndBC(int result, String musicName) {
            Logger.log(3, "onMusicEndBC()，result=" + result);
            // A track end passes its name again; an empty name resets the label and stops the
            // disc.
            if (result == 0) {
                startShowMusic(musicName);
            }
        }

        @Override
        public void onEnterSeat(int result, int toUserId, int position, int txId) {
            Logger.log(3,
                    "onEnterSeat()，result=" + result + ",toUserId=" + toUserId + ",position=" + position
                            + ",txId=" + txId);

        }

        @Override
        public void onRobPacket(int result, int toUserId, String packetId, int diamond) {
            Logger.log(3, TAG + "，抢红包结果：" + result + "," +
                    "\n发红包用户id：" + toUserId +
                    ",\n红包id：" + packetId +
                    ",\n钻石数量：" + diamond
            );
            // Results 0 and 1 both open the packet dialog. If this screen sent the rob, the row
            // stored in mRedPacket is marked opened and the entry removed.
            if (result == 0 || result == 1) {
                GetPacketDialog dialog = new GetPacketDialog();
                Bundle args = new Bundle();
                args.putInt(GetPacketDialog.KEY_TO_USER_ID, toUserId);
                args.putString(GetPacketDialog.KEY_RED_ID, packetId);
                args.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamond);
                dialog.setArguments(args);
                openDialog(dialog);

                if (mRedPacket.get(packetId) != null && mRedPacket.get(packetId) >= 0) {
                    mMsgAdapter.updateRedPacket(mRedPacket.get(packetId));
                    mRedPacket.remove(packetId);
                }
            }
        }

        @Override
        public void onPacketBC(int fromUserId, int packetNum, int diamonNum, String packetId, String packetDesc) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + fromUserId + "," +
                    "\n红包个数：" + packetNum +
                    ",\n钻石数量：" + diamonNum +
                    ",\n红包id：" + packetId +
                    "，\n红包文案：" + packetDesc
            );
            // 查询发红包玩家的卡片，加入消息列表
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(fromUserId, new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo info) {
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.setChatType(203);
                    chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET);
                    chatRoomInfo.setUserId(getUserId_2());
                    chatRoomInfo.setSendUid(fromUserId);
                    chatRoomInfo.setPacketCount(packetNum);
                    chatRoomInfo.setPacketCoin(diamonNum);
                    chatRoomInfo.setPacketId(packetId);
                    chatRoomInfo.setPacketText(packetDesc);
                    chatRoomInfo.setPacketLook(false);
                    chatRoomInfo.setNickname(info.getNickname());
                    chatRoomInfo.setGender(info.getGender());
                    chatRoomInfo.setAvatar(info.getAvatar());

                    mMsgAdapter.addData(chatRoomInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            });
        }

        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> list) {
            Logger.log(3, TAG + "，排麦玩家列表：" + list);
            // The list is only logged; neither branch changes anything.
            if (list != null && list.size() != 0) {
                return;
            }
        }

        @Override
        public void onMusicSwitchRes(int result, int position, int opType) {
            Logger.log(3, TAG + "，音乐开关回包，result：" + result + "，position：" + position + "，opType（1:开 0:禁）：" + opType);
            // Same handling as onSetPkMusicStateBC: owner toast and a seat music row.
            if (result == 0) {
                if (mUserId == mRoomUserId) {
                    showToast(opType == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MUSIC, position, opType);
            }
        }
}


    /**
     * Receives PK view events through PKManager: a seat tap opens that seat's option dialog with
     * its current music state, beginning a PK is sent only by the owner, votes only while a PK
     * runs, and card taps open the user dialog.
     */
    private class InnerOnPkEventListener implements PKManager.OnPKEventListener {

        @Override
        public void onSelectUserOne() {
            showRoomSeatOptionDialog(1, mPKManager.getSeatMusicState(1));
        }

        @Override
        public void onSelectUserTwo() {
            showRoomSeatOptionDialog(2, mPKManager.getSeatMusicState(2));
        }

        @Override
        public void onBeginPk() {
            if (mUserId == mRoomUserId) {
                mEmotionManager.beginPk();
            }
        }

        @Override
        public void onVote(int userId) {
            boolean pkStart = mPKManager.isPKStart();
            if (pkStart) {
                mEmotionManager.votePK(userId);
            } else {
                showToast("pk还未开始");
            }
        }

        @Override
        public void onPKRuler() {
            PkRulerDialog dialog = new PkRulerDialog();
            dialog.show(getSupportFragmentManager(), "");
        }

        @Override
        public void onLookUserInfo(int userId, int position, int isMic, int isMusic) {
            showRoomUserInfoDialog(userId, position, isMic, isMusic);
        }

    }


    /**
     * Voice channel callbacks, installed on the voice manager at the start of onCreate.
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {

        @Override
        public void onJoinRoom(int resultCode, String roomName, int txid) {
            // The connecting dialog closes on any result. 1 is success: mic and speaker volume
            // 400, txid saved; the owner announces it as message type 4 and opens the mic, while
            // others join muted. The speaker is opened in both cases.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (resultCode == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);

                mEmotionManager.mTxId = txid;
                if (mRoomUserId == getUserId_2()) {
                    mEmotionManager.sendEmotionMsg(
                            mRoomId, 4, "" + mEmotionManager.mTxId);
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
         * 退出房间
         *
         * @param resultCode code
         * @param roomName   房间名
         */
        @Override
        public void onQuitRoom(int resultCode, String roomName) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + resultCode + ","
                    + "roomName:" + roomName + "->isClickExit:" + isClickExit);
            // 6 is success. The screen finishes only when isClickExit is set, but the PK and
            // EmotionManager's seat, mic, admin, voice id and count state are reset either way, so
            // a later entry starts clean.
            if (resultCode == 6) {
                if (isClickExit) {
                    finish();
                }

                // 清空PK
                mPKManager.endPK();
                // 清空底部菜单状态
                mEmotionManager.mSelfMicState = true;
                mEmotionManager.mIsSitIn = false;
                mEmotionManager.mIsForbidMic = false; // 是否被禁麦
                mEmotionManager.mApplyInfos.clear();
                mEmotionManager.mTxId = 0;
                mEmotionManager.mIsManager = 0;
                // 清空在座玩家txID
                mEmotionManager.mTxIdSa.clear();
                // 清空玩家数量
                mEmotionManager.mOnlineNum = 0;

            } else {
                showToast("退出房间失败，请重试");
            }
        }

        /**
         * 成员语音信息
         */
        @Override
        public void onMemberVoice(List<SpeakerInfo> list, int i) {
            Logger.log(1, TAG + "->onMemberVoice()->count:" + i);

            // Every report first resets the owner indicator and all seat volumes, so a user
            // missing from the list shows as silent.
            setVolume(0);
            mPKManager.setInitTalkVolume();

            for (SpeakerInfo infos : list) {
                Logger.log(1, TAG + "->onMemberVoice()"
                        + "->speakers:" + infos.getUid() + ","
                        + "volume:" + infos.getVolume());
                // Uid 0 is treated as this user and replaced with its id before the owner and seat
                // checks.
                if (infos.getUid() == 0) {
                    infos.setUid(getUserId_2());
                }

                if (infos.getUid() == mRoomUserId) {
                    setVolume(infos.getVolume());
                }

                mPKManager.setTalkVolume(infos.getUid(), infos.getVolume());
            }
        }
    }
}
