/*
 * Runs a multi-seat voice chat room. initData reads the room ids from the intent, joins the voice
 * channel one second later, loads the owner's room detail into the header and restores any chat
 * saved by an earlier minimized visit. Server results and broadcasts arrive through
 * InnerEmotionStateListener, InnerGVoiceEventListener, the chat-room receive listener and
 * mHandler. Each one becomes a seat-view update, a chat-list line, a gift or SVGA animation, or a
 * room hop. Taps on seats, users, tools and the toolbar mostly send EmotionManager requests and
 * let the matching broadcast change the screen. Leaving goes through quitRoom and ends in
 * onQuitRoom, while miniRoom keeps the voice session and saves the chat list in NGVoiceManager.
 */
package com.dravibex.wolfclient.ui.roommode;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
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
import com.dravibex.library.viewinject.ViewInjecter;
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
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.GiftNumView;
import com.dravibex.wolfclient.view.emotion.JoinRoomView;
import com.dravibex.wolfclient.view.emotion.RoomMidView;
import com.dravibex.wolfclient.view.emotion.WorldMsgView;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.TopRankDialog;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.util.FileSaveUtil;
import android.graphics.PointF;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.ui.OnCheckForbidActivityListener;
import com.dravibex.wolfclient.ui.emotion.ContributionRankActivity;
import com.dravibex.wolfclient.ui.room.SendRedPacketActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.emotion.LastChatDialog;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import com.bumptech.glide.util.Util;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.RoomUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.core.http.requester.emotion.ConveneFansRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RealSpeakRequester;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.emotion.EggSmashDialog;
import com.dravibex.wolfclient.ui.emotion.NewExpressionDialog;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.view.emotion.EmotionSoundDialog;
import com.dravibex.wolfclient.view.emotion.InputDialog;
import java.net.MalformedURLException;
import java.net.URL;
import org.jetbrains.annotations.NotNull;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatOptionInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.manager.room.ErrorConstant;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.ui.play.shop.NewBackpackActivity;
import java.io.Serializable;
import android.Manifest;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.http.upload.ChatPicUploader;
import com.dravibex.wolfclient.core.http.upload.EmotionRoomFileUploader;
import com.dravibex.wolfclient.core.http.upload.OnUploadPhotoListener;
import com.dravibex.wolfclient.core.http.upload.PhotoUploadResult;
import com.dravibex.wolfclient.core.manager.emotion.EmotionStateImpl;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.ui.OnPermissionCallBackListener;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.ProviderUtil;
import java.io.File;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.view.emotion.ApplyMicDialog;
import com.dravibex.wolfclient.view.room.GetPacketDialog;

/**
 * Room screen: wires the handler, chat-room listener and dialog callbacks below into the room's
 * views. Each callback reads the room and skip fields, so those must be set before any message or
 * dialog result can arrive.
 *
 * 普通房间
 */
public class CommonRoomActivity extends BaseActivity {
	/**
	 * Simple class name. It prefixes log lines and three of the intent keys below.
	 */
	private static final String TAG = CommonRoomActivity.class.getSimpleName();

    /**
     * Intent extra holding the room owner's user id. initData reads it into mRoomUserId and uses 0
     * when it is missing.
     */
    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    /**
     * This key has no TAG prefix, so it equals the literal "_key_room_type" that initData and the
     * swipe to RoomChatActivity use directly.
     */
    public static final String KEY_ROOM_TYPE = "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = "_key_room_type_ex";
    /**
     * Intent extra holding the room id. A missing or zero value makes initData show the kick-room
     * hint and stop.
     */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    /**
     * Result extra read in onActivityResult for request code 3. It carries the RoomOnlineMember
     * picked to be put on a seat.
     */
    public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";
    public static final String KEY_PULL_SEAT_POSITION = TAG + "_key_pull_seat_position";

    /**
     * Kept so onDestroy can detach mOnBuyGoodsListener. Each skipGoodsDetailDialog call replaces
     * it.
     */
    private NewGoodsDetailDialog detailDialog;
    /**
     * The last hint dialog opened by skipHint. It is kept so onDestroy can detach mOnHintListener
     * from it.
     */
    private EmotionHintDialog hintDialog;

    @FindViewById(R.id.activity_common_room_top_more_iv)
    ImageView mTopMoreIv;
    @FindViewById(R.id.activity_common_room_bg_iv)
    ImageView mBgIv;
    //房间模式标签
    @FindViewById(R.id.activity_common_room_type_iv)
    ImageView mTypeIv;
    //房间名称
    @FindViewById(R.id.activity_common_room_room_name_tv)
    MarqueeTextView mRoomNameTv;
    //房间排名值
    //房间等级
    @FindViewById(R.id.activity_common_room_rank_tv)
    TextView mRoomRankTv;
    //房间Id
    @FindViewById(R.id.activity_common_room_room_id_tv)
    TextView mOwnerRoomIdTv;
    @FindViewById(R.id.activity_common_room_online_num_tv)
    TextView mOnlineNumTv;
    //房主头像
    @FindViewById(R.id.activity_common_room_owner_avatar_adv)
    AvatarDressView mOwnerAvatarAdv;
    //房间魅力值
    @FindViewById(R.id.activity_common_room_charm_tv)
    TextView mCharmTv;
    //魅力值
    private int mCharmValue;
    //房间贡献排名头像
    @FindViewById(R.id.activity_common_room_avatar1_iv)
    ImageView mDevoteAvatar1Iv;
    @FindViewById(R.id.activity_common_room_avatar2_iv)
    ImageView mDevoteAvatar2Iv;
    @FindViewById(R.id.activity_common_room_avatar3_iv)
    ImageView mDevoteAvatar3Iv;
    // 图片
    @FindViewById(R.id.activity_common_room_avatar_expression_iv)
    ImageView mAvataExpressionIv;
    // 骰子
    @FindViewById(R.id.activity_common_room_avatar_dice_iv)
    ImageView mAvatarDiceIv;
    @FindViewById(R.id.activity_common_room_avatar_light_iv)
    ImageView mAvatarLightIv;
    // 灯光效果
    @FindViewById(R.id.activity_common_room_light_effect_iv)
    ImageView mLightEffectIv;

    //公屏消息
    @FindViewById(R.id.activity_common_room_roommidview)
    RoomMidView mRoomMidView;
    @FindViewById(R.id.activity_common_room_face_iv)
    ImageView mFaceIv;
    @FindViewById(R.id.activity_common_room_more_iv)
    ImageView mMoreIv;
    @FindViewById(R.id.activity_common_room_gift_iv)
    ImageView mSendGiftIv;
    @FindViewById(R.id.activity_common_room_notice_iv)
    ImageView mNoticeIv;
    @FindViewById(R.id.activity_common_room_music_iv)
    ImageView mMusicIv;
    @FindViewById(R.id.activity_common_room_music_ll)
    LinearLayout mMusicLl;
    // 选中音乐名称
    @FindViewById(R.id.activity_common_room_music_tv)
    MarqueeTextView mMusicTv;
    // 自己的麦克风
    @FindViewById(R.id.activity_common_room_self_mic_iv)
    ImageView mSelfMicIv;
    //自己的喇叭数
    @FindViewById(R.id.activity_common_room_self_bugle_num_tv)
    TextView mBugleNumTv;
    @FindViewById(R.id.activity_common_room_gift_num_view)
    GiftNumView mGiftNumView;
    // 引导页
    @FindViewById(R.id.activity_common_room_guide_ll)
    LinearLayout mGuideLl;
    //信息列表
    //消息列表
    //聊天消息
    @FindViewById(R.id.activity_common_room_msg_rv)
    RecyclerView mMsgRv;
    //房主昵称
    @FindViewById(R.id.activity_common_room_owner_nickname_tv)
    TextView mOwnerNicknameTv;

    // 房主音量
    @FindViewById(R.id.activity_common_room_owner_volume_iv)
    ImageView mOwnerVolumeIv;

    @FindViewById(R.id.activity_common_room_mini_iv)
    ImageView mMiniIv;
    //小红点提示
    //消息通知红点
    @FindViewById(R.id.activity_common_room_message_point_iv)
    ImageView mMessagePointIv;
    @FindViewById(R.id.activity_common_room_gift_view)
    GiftView mGiftView;
    // 人物进入房间
    @FindViewById(R.id.activity_common_room_figure_view)
    RoomFigureView mFigureView;
    // SVGA视图
    @FindViewById(R.id.activity_common_room_svga_view)
    SVGAImageView mSvgaView;
    @FindViewById(R.id.activity_common_room_container_ll)
    LinearLayout mRootContainerLl;

    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mLoversFl;
    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mLoversAvatarIv;
    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mLoversNicknameTv;

    //情感管理
    @AppApplication.Manager
    EmotionManager mEmotionManager;

    //音频管理者
    // 语音管理
    NGVoiceManager mNGVoiceManager;

    //发送区
    //写消息
    @FindViewById(R.id.activity_common_room_msg_et)
    EditText mMsgEt;
    @FindViewById(R.id.activity_common_room_send_iv)
    ImageView mMsgSendIv;
    @FindViewById(R.id.activity_common_room_self_message_ll)
    LinearLayout mMessageLl;
    @FindViewById(R.id.activity_common_room_message_ll)
    LinearLayout mSendMsgLl;
    @FindViewById(R.id.activity_common_room_tool_box_iv)
    ImageView mToolBoxIv;
    //加入房间的View
    @FindViewById(R.id.activity_common_room_join_view)
    JoinRoomView mJoinRoomView;

    //世界消息
    @FindViewById(R.id.activity_common_room_worldview)
    WorldMsgView mWorldMsgView;

    /**
     * 全麦所有玩家View
     */
    @FindViewById(R.id.activity_common_room_all_player_view)
    EmotionAllPlayerView mAllPlayerView;

    /**
     * The current user's seat as last reported by seat-allow, change-seat or invite broadcasts. PK
     * replies and wolf-room joins send it.
     */
    private int mPositionId;

    //聊天消息适配器
    private EmotionChatAdapter mMsgAdapter;
    // svga资源地址
    private List<String> mSVGAUrls;
    /**
     * Created lazily by loadSVGA and then reused for every queued effect.
     */
    private SVGAParser mParser;
    // 当前用户ID
    //用户Id
    /**
     * 自己的id
     */
    private int mUserId;
    // 房间拥有者ID
    //房主Id
    /**
     * 房间主人的id
     */
    private int mRoomUserId;
    //房间ID
    // 房间基本信息
    //房间Id
    /**
     * 房间id
     */
    private int mRoomId;
    /**
     * 房间类型
     */
    private int mRoomType;
    /**
     * Extended room type from the intent, default 2. Only the owner of a room with this value at 2
     * can open the room-type switch dialog.
     */
    private int mRoomTypeEx;
    // 房间名称
    //房间名
    private String mRoomName;
    //房间密码
    private String mRoomPwd;
    //房间主昵称
    //昵称
    private String mRoomNickname;
    //房头像
    //房主头像
    private String mRoomAvatar;

    /**
     * Target of a room hop picked from the world message bar or from an egg item in chat. The
     * "emotion_hint_skip_room" branch of mOnHintListener reads it once the user confirms.
     */
    private int mSkipRoomId;
    private int mSkipRoomType;
    /**
     * Works like the skip fields above, but is filled from the public message bar and read by the
     * "emotion_hint_bugle_skip_room" branch, so both can be pending separately.
     */
    private int mSkipBugleRoomId;
    private int mSkipBugleRoomType;

    //自己信息
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
    //房主信息
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
    //喇叭商品信息
    private BackpackGoodInfo mGoodInfo;
    /**
     * Request codes for gallery and camera picks. skipPhoto and skipCamera pass them as the hex
     * literals 0xc8 and 0xc9, which equal 200 and 201, and onActivityResult switches on the same
     * numbers.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    //消息类型
    private int mMsgType = 0;
    //底部导航栏的高度
    //底部虚拟键盘的高度
    private int bottomStatusHeight = 0;
    //房间关注类型：0未关注，1已关注
    private int mAttentionType = 0;
    /**
     * Number of bugle items the user owns. It is -1 until requestBugleNum answers, and while it
     * stays -1 the bugle button does nothing.
     */
    private int mBugleNum = -1;

    private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();

    private int giftMsgCount = 0;
    /**
     * Path the camera writes to. skipCamera sets it before starting the capture intent, and the
     * result with code 201 reads it back.
     */
    private String mPhotoFileName;
    private String photoPath;
    /**
     * X position of the last ACTION_DOWN. onTouchEvent compares it with the ACTION_UP position to
     * detect a horizontal swipe.
     */
    private float mDownX;

    /**
     * Shown in onCreate while the voice channel is still connecting.
     * InnerGVoiceEventListener.onJoinRoom dismisses it whatever the result.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Shown while a room-type switch is pending. It is dismissed on failure, on a switch that
     * keeps this screen, or in the wolf-room join callbacks.
     */
    private ProgressDialog mEmotionProgressDialog;
    /**
     * Cannot be cancelled. It covers a photo upload and is closed either by the upload result or
     * by the 20-second timer in uploadPicFile.
     */
    private ProgressDialog mUpFileProgressDialog;

    // 旋转动画
    private RotateAnimation rotateAnimation;
    ValueAnimator mBugleAnim;

    /**
     * Time of the last dice throw sent. The tool box blocks another throw until more than 10
     * seconds have passed since this mark.
     */
    private long mLastDiceTime = 0;

    //是否有显示系统欢迎
    private boolean isShowWelcome = false;
    /**
     * Set before quitRoom on exits the user chooses or is forced into. onQuitRoom finishes the
     * activity only when this is true, so a quit without it leaves the screen open behind whatever
     * dialog follows.
     */
    private boolean isClickExit = false;

    /**
     * Maps a red packet id to the chat-list position tapped to grab it. onRobPacket uses it to
     * update that row once the grab result arrives, then removes the entry.
     */
    private HashMap<String, Integer> mRedPacket = new HashMap<>();
    /**
     * 抱用户上麦的麦位
     */
    private int mEmbraceMicPosition = 0;
    /**
     * All-seat lock flag, taken from the member list and from all-seat lock broadcasts. When it is
     * 1 the tool box sends a lock with a password; any other value sends an unlock. The tool box
     * shows the seats as locked when it is 0.
     */
    private int mAllSeatLock = 1;

    /**
     * Gift broadcasts counted since the last room-detail refresh. When it reaches 20, onSendGiftBC
     * refetches the detail and resets it to 0.
     */
    private int receive_gift_count = 0;

    /**
     * Receives app-wide messages by code. registerHandler registers each code this switch handles,
     * and onDestroy unregisters them. Codes 1, 201 and 209 all quit the room, but only 209 marks
     * the exit as user-driven.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 201:
                    quitRoom();
                    break;
                case 106:
                    mMessagePointIv.setVisibility(View.VISIBLE);
                    break;
                case 148:
                    // arg1 is a room id and arg2 a user id. The user's pending apply entry is
                    // dropped only when the room id matches this room.
                    int roomId = msg.arg1;
                    int userId = msg.arg2;
                    if (mRoomId == roomId) {
                        // Only the user id is set, so the contains and remove calls depend on how
                        // ApplyInfo compares entries.
                        ApplyInfo applyInfo = new ApplyInfo();
                        applyInfo.setUserId(userId);
                        if (mEmotionManager.mApplyInfos.contains(applyInfo)) {
                            mEmotionManager.mApplyInfos.remove(applyInfo);
                        }
                    }
                    break;
                case 149:
                    requestRoomUserDetail();
                    break;
                case 151:
                    getMusic();
                    // When arg1 is 2 and arg2 equals the playing position, the countdown in
                    // TimeManager is cancelled and the same position is stored again.
                    if (msg.arg1 == 2) {
                        if (msg.arg2 == MusicManger.getInstance().getPlayingPosition()) {
                            MusicManger.getInstance().setPlayingPosition(msg.arg2);
                            TimeManager.getInstance().cancelCountTime();
                        }
                    }
                    break;
                case 153://房间密码修改
                    // The new password comes from the message bundle and is also written into the
                    // loaded room detail, so this branch needs mEmotionUserDetailInfoNet to be
                    // loaded first.
                    mRoomPwd = msg.getData().getString("password");
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
                    Logger.log(2, TAG + msg.getData().getString("password"));
                    break;
                case 209:
                    // Marks the exit as user-driven, so onQuitRoom closes the screen after the
                    // voice channel is left.
                    isClickExit = true;
                    quitRoom();
                    break;
                case 210:
                    // Unlike code 209, this leaves the voice session running and saves the chat
                    // list.
                    miniRoom();
                    break;
                case 213:
                    // arg1 carries the target room type. startSwitchRoom ignores values of 0 or
                    // below.
                    startSwitchRoom(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Kept so onDestroy can detach mOnGoodsStateListener from the last world message dialog
     * opened.
     */
    private WorldMsgDialog worldMsgDialog;

    /**
     * Handles messages from ChatRoomManager. It is registered near the end of initData and dropped
     * in onPause when the activity finishes. Types 1 and 4 go straight to the world bar, type 3
     * carries a gift as JSON, and other types are ignored.
     */
    private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
        @Override
        public void onReceiveMsg(ChatRoomInfo msg) {
            Logger.log(3, TAG + "->onReceiveMsg()" + "->接收到的回报" + msg.toString());
            switch (msg.getMsgType()) {
                case 1:
                case 4:
                    mWorldMsgView.addRoomMsgInfo(msg);
                    break;
                case 3:
                    try {
                        // Each field defaults to "" when its key is missing. A missing gift_id or
                        // gift_num only fails later in Integer.valueOf, which the
                        // NumberFormatException catch covers.
                        JSONObject object = new JSONObject(msg.getMsgContent());
                        String gift_type = object.has("gift_type") ? object.getString("gift_type") : "";
                        String gift_num = object.has("gift_num") ? object.getString("gift_num") : "";
                        String gift_id = object.has("gift_id") ? object.getString("gift_id") : "";
                        String gift_name = object.has("gift_name") ? object.getString("gift_name") : "";
                        String user_name = object.has("user_name") ? object.getString("user_name") : "";
                        String to_user_name = object.has("to_user_name") ? object.getString("to_user_name") : "";
                        String room_type = object.has("room_type") ? object.getString("room_type") : "";

                        Logger.log(3, "礼物信息——>" + gift_type + "\t" + gift_num + "\t" + gift_id + "\t" + gift_name + "\t" + user_name + "\t" + to_user_name + "\t" + room_type);
                        // Gift type "10" always goes to the world bar. When it came from this
                        // room, its room id is first set to 0.
                        if (gift_type.equals("10")) {
                            if(msg.getRoomId() == mRoomId){
                                msg.setRoomId(0);
                            }
                            mWorldMsgView.addRoomMsgInfo(msg);
                        } else if (gift_type.equals("2")) {
                            // For type "2" from this room, the same object is passed to the world
                            // bar first with room id 0. It is then rewritten as a chat-type-4 gift
                            // line with empty content and added to the chat list. A type "2" gift
                            // from another room only goes to the world bar.
                            if (msg.getRoomId() == mRoomId) {
                                msg.setRoomId(0);
                                mWorldMsgView.addRoomMsgInfo(msg);
                                // 本房间的礼物同时显示在聊天列表中
                                msg.setChatType(4);
                                msg.setMsgContent("");
                                // Integer.valueOf throws NumberFormatException for an empty or
                                // non-numeric id or count, for example when the key was missing.
                                // The catch then skips the chat line, but the world bar has
                                // already received the message.
                                msg.setGiftId(Integer.valueOf(gift_id));
                                msg.setGiftNum(Integer.valueOf(gift_num));
                                msg.setGiftName(gift_name);
                                Logger.log(1, "转后的信息" + msg.toString());
                                mMsgAdapter.addData(msg);
                                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                            }else{
                                mWorldMsgView.addRoomMsgInfo(msg);
                            }
                        } else if (gift_type.equals("1")) {
                            // Type "1" is shown only in the public message bar, and only for this
                            // room.
                            if (msg.getRoomId() == mRoomId) {
                                msg.setRoomId(0);
                                mRoomMidView.addChatRoomInfo(msg);
                            }
                        }else if (gift_type.equals("3")) {
                            // Type "3" adds only the chat-list gift line for this room. Unlike
                            // type "2", it keeps the original room id and skips the world bar.
                            if (msg.getRoomId() == mRoomId) {
                                msg.setChatType(4);
                                msg.setMsgContent("");
                                msg.setGiftId(Integer.valueOf(gift_id));
                                msg.setGiftNum(Integer.valueOf(gift_num));
                                msg.setGiftName(gift_name);
                                Logger.log(1, "转后的信息" + msg.toString());
                                mMsgAdapter.addData(msg);
                                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        // Malformed JSON or numbers only drop this message. Later messages are
                        // still handled.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Handles the answer of every dialog opened through skipHint, keyed by the style string passed
     * there. A result of 0 is the confirming answer for quitting, leaving a seat and the PK
     * invite.
     */
    private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
        @Override
        public void onHint(int result, String action) {
            switch (action) {
                case "quit_room":
                case "emotion_hint_master_close_room":
                    // A result of 0 leaves for good with isClickExit set. Any other answer
                    // minimizes the room instead.
                    if (result == 0) {
                        isClickExit = true;
                        quitRoom();
                    } else {//最小化
                        miniRoom();
                    }
                    break;
                // These three only close the screen, without calling quitRoom.
                case "emotion_hint_kick_room":
                case "emotion_hint_dissolve_room":
                case "emotion_hint_master_leave":
                    finish();
                    break;
                // On network loss, showNetOffDialog already ran quitRoom before opening this hint,
                // so the answer needs no action.
                case "emotion_net_off":
                    break;
                case "quit_mic":
                    // This screen leaves a seat by asking for seat 100. onChangeSeatBC treats any
                    // seat above 8 as stepping down.
                    if (result == 0)//0确定
                        mEmotionManager.changeSeat(mRoomId, 100);
                    break;
                case "emotion_hint_invite_pk"://接受,拒绝pk邀请
                    // Accepting maps to 1 and rejecting to 2. The reply is for the seat that
                    // onInviteSeatResult stored in mPositionId.
                    mEmotionManager.dealPKReq(result == 0 ? 1 : 2, mPositionId, 0);
                    break;
                case "emotion_hint_skip_room":
                    // Binds this activity to RoomSkipManager first. Room type 2 looks up the room
                    // info, type 1 joins a wolf room directly, and any other type does nothing
                    // after binding.
                    RoomSkipManager.getInstance().bindActivity(CommonRoomActivity.this);
                    if (mSkipRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
                    } else if (mSkipRoomType == 1) {//狼人房
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
                    }
                    break;
                // Same as the branch above, for targets picked from the public message bar.
                case "emotion_hint_bugle_skip_room":  //喇叭内跳转
                    RoomSkipManager.getInstance().bindActivity(CommonRoomActivity.this);
                    if (mSkipBugleRoomType == 2) {
                        RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
                    } else if (mSkipBugleRoomType == 1) {//狼人房
                        RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * RoomFigureView calls this with a partner's avatar and nickname. The lovers frame becomes
     * visible and fades from opaque to transparent over 2 seconds while the avatar loads and the
     * nickname is set.
     */
    private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
        @Override
        public void onLovers(boolean isLovers, String avatarUrl, String nickname) {
            if (isLovers) {
                mLoversFl.setVisibility(View.VISIBLE);

                PropertyValuesHolder translateProperty = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, translateProperty);
                alphaAnim.setDuration(2000);
                alphaAnim.start();

                PhotoGlideManager.glideLoader(getActivity(), avatarUrl,
                        R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                        mLoversAvatarIv, 0);

                mLoversNicknameTv.setText(nickname);
            }
        }
    };

    // 购买商品回调
    private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int goodsId, boolean isSuccess) {
            // 10000 is the goods type that skipGoodsDetailDialog passes, so only a successful
            // bugle purchase refreshes the count.
            if (isSuccess && goodsId == 10000) {
                requestBugleNum();
            }
        }
    };

    // 喇叭商品状态回调
    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean isSuccess, int goodsId) {
            // Any successful goods state change reported by WorldMsgDialog refreshes the bugle
            // count.
            if (isSuccess) {
                requestBugleNum();
            }
        }
    };

    /**
     * The voice manager gets its event listener before the layout is set. initData runs after view
     * injection because it writes to the injected views, and the network callbacks are registered
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置保持屏幕常亮

        // The listener is attached before the join that initData schedules, so onJoinRoom always
        // has a receiver.
        mNGVoiceManager = NGVoiceManager.getInstance();
        mNGVoiceManager.init(new InnerGVoiceEventListener());
        setContentView(R.layout.activity_common_room);
        ViewInjecter.inject(this);

        // The connecting dialog is shown only when the voice channel is not already joined, as
        // happens after returning from a minimized room. onJoinRoom dismisses it.
        mProgressDialog = createProgressDialog("连接音频中...");
        if (!mNGVoiceManager.isInRoom()) {
            mProgressDialog.show();
        }
        Logger.log(3, TAG + "->onCreate()");

        initData();
        setNetWorkChangeCallBack();
    }


    /**
     * Only logs. The room extras of a new intent are not read again, so the screen keeps its
     * current room.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(3, TAG + "->onNewIntent()");
    }

	/**
	 * Forwards seat taps from EmotionAllPlayerView either to the seat option list or to the user
	 * panel, passing the seat's lock, mic and music flags through unchanged.
	 */
	private class InnerOnHolderEventListener implements EmotionAllPlayerView.OnHolderEventListener {
		@Override
		public void onSeatState(int position, int lockOpType, int micOpType, int musicOpType) {
			showRoomSeatOptionDialog(position, lockOpType, micOpType, musicOpType);
		}

		@Override
		public void onLookUserInfo(int lookUserId, int position, int micOpType, int musicOpType) {
			showRoomUserInfoDialog(lookUserId, position, micOpType, musicOpType);
		}
}

	/**
	 * Horizontal swipes of more than 50 dp switch screens. A swipe to the right saves the chat
	 * list to NGVoiceManager and opens RoomChatActivity. A swipe to the left opens the online
	 * member list. The event still goes to the base class afterwards.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			Logger.log(1, TAG + "->" + "onTouchEvent()->mDownX=" + mDownX);
			break;
		case MotionEvent.ACTION_UP: {
			float upX = event.getX();
			Logger.log(1, TAG + "->" + "onTouchEvent()" + "->mDownX=" + mDownX + "\nupX=" + upX);
			// Example: if 50 dp comes to 150 px, a drag from x=100 to x=400 moves 300 px and
			// counts as a right swipe, while a drag from 100 to 200 is ignored.
			if (Math.abs(upX - mDownX) > ScreenUtil.dipTopx(this, 50.0F)) {
				// 右滑进入房间聊天，左滑显示在线成员
				if (upX > mDownX) {
					Logger.log(1, TAG + "->" + "onTouchEvent()" + "->" + "右滑");
					mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
					Intent intent = new Intent(this, RoomChatActivity.class);
					intent.putExtra(RoomChatActivity.KEY_ROOM_USER_ID, mRoomUserId);
					intent.putExtra(RoomChatActivity.KEY_ROOM_ID, mRoomId);
					intent.putExtra("_key_room_type", mRoomType);
					intent.putExtra("_key_room_type_ex", mRoomTypeEx);
					startActivity(intent);
				} else {
					Logger.log(1, TAG + "->" + "onTouchEvent()" + "->" + "左滑");
					Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
					// The member list gets manager rights for the owner or when mIsManager is 1.
					// The room type falls back to the server value while mRoomType is 0, which
					// needs the room detail to be loaded.
					intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_IS_MANAGER,
							mRoomUserId == mUserId || mEmotionManager.mIsManager == 1);
					intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
					intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mRoomType == 0
							? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
					intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
					startActivity(intent);
				}
			}
		}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only RESULT_OK results are handled: 201 from the camera, 200 from the gallery, and 3 from
	 * the member picker that puts someone on a seat.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 201:
				mUpFileProgressDialog.show();
				if (!TextUtils.isEmpty(mPhotoFileName)) {
					Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
					// The suffix is the text after the last dot, for example "jpg". PNG, JPEG and
					// JPG files in any letter case are rewritten as JPEG before upload. skipCamera
					// always names the file with ".jpg", so here the replaced name equals the
					// original path.
					String suffix = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".") + 1);
					Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
					if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]")
							|| suffix.matches("[jJ][pP][gG]")) {
						String replaceName = mPhotoFileName.replace(suffix, "jpg");
						BitmapUtil.savePNG2JPEG(mPhotoFileName, replaceName);
						mPhotoFileName = replaceName;
					}
					uploadPicFile(mPhotoFileName);
				}
				break;

			case 200: {
				mUpFileProgressDialog.show();

				// The picked content Uri is resolved to a file path. An empty path closes the
				// upload dialog without uploading.
				Uri mImageCaptureUri = data.getData();
				photoPath = FileSaveUtil.getPath(getActivity(), mImageCaptureUri);
				if (!TextUtils.isEmpty(photoPath)) {
					Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
					String suffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
					Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
					if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]")
							|| suffix.matches("[jJ][pP][gG]")) {
						// Gallery images are converted into a new timestamped file in the temp
						// folder, and the picked file itself is left untouched.
						String replaceName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
						BitmapUtil.savePNG2JPEG(photoPath, replaceName);
						photoPath = replaceName;
					}
					uploadPicFile(photoPath);
				} else {
					mUpFileProgressDialog.dismiss();
				}
			}
				break;

			// Result of the embrace flow started from the seat option list. The chosen member is
			// seated on mEmbraceMicPosition; picking oneself only shows a toast.
			case 3:
				RoomOnlineMember onlineMember = (RoomOnlineMember) data.getSerializableExtra(KEY_ONLINE_MEMBER);
				if (onlineMember.getUserId() == mUserId) {
					showToast("不可以选择自己哦！");
					return;
				}
				// 将选中的在线成员抱上麦
				mEmotionManager.allowSitIn(onlineMember.getUserId(), mRoomId, mEmbraceMicPosition, -1, 0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Cleanup runs only when the activity is finishing, so a pause for another screen keeps the
	 * room listeners and the joined-room flag.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(3, TAG + "->onPause()");
		if (isFinishing()) {
			mEmotionManager.cancelEmotionStateListener();
			AppApplication.getInstance().setJoinEmotionRoom(false);
			AppPreference.setBooleanValue("key_is_join_emotion_room", false);

			if (mReceiveListener != null) {
				AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
			}
		}
	}

	/**
	 * Unregisters the network callbacks, the receiver listener and the handler codes. It also
	 * detaches this activity's listeners from dialogs that may outlive it, stops the bugle
	 * animator and closes the connecting dialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNetworkCallback != null) {
			((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
		}
		NetStateReceiver.removeNetworkStateChangedListener(mNetworkStateChangedListener);
		Logger.log(3, TAG + "->onDestroy()");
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

		if (mBugleAnim != null) {
			mBugleAnim.cancel();
		}

		// mProgressDialog is created in onCreate, so it is non-null here.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (mBugleAnim != null) {
			mBugleAnim.cancel();
		}
		// Resets the stored smashed-egg count each time this screen is destroyed.
		AppPreference.setIntValue("key_smashed_egg_count_last", 0);
	}

	/**
	 * Set only on API 21 and later when a ConnectivityManager exists. onDestroy unregisters it
	 * when it is non-null.
	 */
	private ConnectivityManager.NetworkCallback mNetworkCallback;
	private NetStateReceiver.NetworkStateChangedListener mNetworkStateChangedListener;

	/** 断网回调 **/
	private void setNetWorkChangeCallBack() {
		// Two sources report network loss: a NetworkCallback on API 21 and later, and
		// NetStateReceiver on every version. Either one can reach showNetOffDialog, which quits
		// the room.
		Logger.log(2, TAG + "->setNetWorkChangeCallBack(),build.Version：" + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				Logger.log(2, TAG + "->setNetWorkChangeCallBack(),connectivityManager~");
				NetworkRequest.Builder builder = new NetworkRequest.Builder();
				NetworkRequest request = builder.build();
				// The default builder gives a request with no filters. The assignment inside the
				// call keeps the callback so onDestroy can unregister it.
				connectivityManager.registerNetworkCallback(request, mNetworkCallback = new ConnectivityManager.NetworkCallback() {

					@Override
					public void onAvailable(Network network) {
						super.onAvailable(network);
						Logger.log(2, TAG + "->NetworkCallback(),onAvailable" + "\tonlineState:"
								+ AppApplication.getInstance().getOnlineState());
						// When the app is marked offline, an existing server connection only needs
						// a login; otherwise the connection is opened again first.
						if (AppApplication.getInstance().getOnlineState() == 0) {
							if (AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess()) {
								AppApplication.getInstance().getManager(WcpManager.class).login();
							} else {
								AppApplication.getInstance().getManager(WcpManager.class).connectServer();
							}
						}
					}

					@Override
					public void onLosing(Network network, int maxMsToLive) {
						super.onLosing(network, maxMsToLive);
						Logger.log(2, TAG + "->NetworkCallback(),onLosing");
					}

					@Override
					public void onLost(Network network) {
						super.onLost(network);
						Logger.log(2, TAG + "->NetworkCallback(),onLost");
						// Called on a system thread for each network lost: handled on the main thread, and
						// only when no network is left.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!NetStateReceiver.hasNetConnected(CommonRoomActivity.this)) {
									showNetOffDialog();
								}
							}
						});
						// Marks the app offline right away, so the next onAvailable reconnects or
						// logs in again.
						AppApplication.getInstance().setOnlineState(0);
					}

					@Override
					public void onUnavailable() {
						super.onUnavailable();
						Logger.log(2, TAG + "->NetworkCallback(),onUnavailable");
					}

					@Override
					public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
						super.onCapabilitiesChanged(network, networkCapabilities);
						Logger.log(2, TAG + "->NetworkCallback(),onCapabilitiesChanged");
					}

					@Override
					public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
						super.onLinkPropertiesChanged(network, linkProperties);
						Logger.log(2, TAG + "->NetworkCallback(),onLinkPropertiesChanged");
					}
				});
			}
		}

		// The listener is stored as well as set, so onDestroy can remove exactly this instance.
		NetStateReceiver.setOnNetworkStateChangedListener(mNetworkStateChangedListener = new NetStateReceiver.NetworkStateChangedListener() {
			@Override
			public void onNetworkStateChanged(int netWorkState) {
				Logger.log(2, TAG + "->setNetWorkChangeCallBack()->onNetworkStateChanged(),netWorkType:" + netWorkState);
				// Only state -1 leads to the net-off dialog. Other states are logged and nothing
				// else happens.
				if (netWorkState == -1) {
					showNetOffDialog();
				}
			}
		});
	}

	/**
	 * Caches the current user id on first use. A cached 0 counts as not loaded, so the lookup
	 * repeats until a nonzero id comes back.
	 */
	private int getUserId_2() {
		if (mUserId == 0) {
			mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
		}
		return mUserId;
	}

	/**
	 * Must run once, after view injection. The room ids come from the intent before any view or
	 * manager gets them, and a zero room id stops here with the kick hint before any listener is
	 * registered. Later steps set up the adapter, register the state, handler and chat listeners,
	 * schedule the voice join, and request the room detail and member list.
	 */
	private void initData() {
		// The guide overlay stays up until the user taps it, which stores key_room_guide_flag.
		if (!AppPreference.getBooleanValue("key_room_guide_flag", false)) {
			mGuideLl.setVisibility(View.VISIBLE);
		}

		Intent intent = getIntent();
		if (intent != null) {
			Logger.log(1, TAG + "->intent is not null~");
			mRoomUserId = getIntent().getIntExtra(KEY_ROOM_USER_ID, 0);
			mRoomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
			mRoomType = getIntent().getIntExtra("_key_room_type", 0);
			// Default 2 for the extended type, the value that lets the owner switch room types.
			mRoomTypeEx = intent.getIntExtra("_key_room_type_ex", 2);
			mNGVoiceManager.setRoomInfo(mRoomUserId);
			mEmotionManager.setRoomUserId(mRoomUserId);
		}

		Logger.log(1, TAG + "->mRoomUserId:" + mRoomUserId + ",mRoomId:" + mRoomId);

		// The kick hint's answer only calls finish, so the screen closes without touching the
		// voice channel.
		if (mRoomId == 0) {
			skipHint("emotion_hint_kick_room");
			return;
		}

		// Seat view and adapter both get the owner id, own id and room id, so they can tell owner,
		// self and others apart.
		mAllPlayerView.setRoomUserId(mRoomUserId);
		mAllPlayerView.setUserId(getUserId_2());
		mAllPlayerView.setRoomId(mRoomId);
		mAllPlayerView.setOnHolderEventListener(new InnerOnHolderEventListener());

		// The adapter is built before anything can add chat lines, because several callbacks below
		// append to it.
		mMsgRv.setLayoutManager(new LinearLayoutManager(this));
		mMsgAdapter = new EmotionChatAdapter(this, new ArrayList<ChatRoomInfo>());
		mMsgRv.setAdapter(mMsgAdapter);
		mMsgAdapter.setRoomUserId(mRoomUserId);
		mMsgAdapter.setUserId(getUserId_2());
		mMsgAdapter.setRoomId(mRoomId);
		listenerMsgAdapter();

		// Being in the voice channel already means this room was minimized earlier. Its saved chat
		// list is copied back so the conversation continues where it stopped.
		if (mNGVoiceManager.isInRoom()) {
			Logger.log(3, TAG + "->initData()->mNGVoiceManager.getMsgs():" + mNGVoiceManager.getMsgs());
			if (mNGVoiceManager.getMsgs() != null && mNGVoiceManager.getMsgs().size() > 0) {
				mMsgAdapter.addAllData(mNGVoiceManager.getMsgs());
				mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
			}
		}

		// setFirst(true) and setFirst(false) bracket the listener setup and the member list
		// request below.
		mEmotionManager.setFirst(true);
		mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());

		AppApplication.getInstance().setJoinEmotionRoom(true);

		getMusic();

		mEnableShowInvite = false;

		AppPreference.setBooleanValue("key_is_join_emotion_room", true);

		// Both the token and the channel name are the room id as text. The join waits one second
		// on the shared handler. The owner flag compares ids already loaded above, since
		// getUserId_2 ran when the seat view was set up.
		mNGVoiceManager.setAgoraToken("" + mRoomId);
		AppHandlerProxy.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNGVoiceManager.joinNationalRoom("" + mRoomId, mRoomUserId == mUserId);
			}
		}, 1000);

		// The keyboard layout listener in listenerSendMsg needs this height, so it is measured
		// before that listener is added.
		bottomStatusHeight = getSoftButtonsBarHeight();
		getUserBase();
		registerHandler();

		listenerSendMsg();

		// From here on, world, gift and public-bar messages reach mReceiveListener until onPause
		// cancels it while finishing.
		AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
		mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic
				: R.drawable.room_bottom_micro_close_ic);
		// Counts above 9999 show in units of ten thousand using integer division. For example,
		// 23456 becomes "2W" and 9999 stays "9999".
		if (mEmotionManager.mOnlineNum > 9999) {
			mOnlineNumTv.setText(mEmotionManager.mOnlineNum / 10000 + "W");
		} else {
			mOnlineNumTv.setText("" + mEmotionManager.mOnlineNum);
		}

		// Shows any music already playing, as kept in EmotionManager from an earlier visit. An
		// empty name shows the default label.
		startShowMusic(mEmotionManager.getShowPlayingMusic());
		requestRoomUserDetail();
		mEmotionManager.getMemberListReq(mRoomId);
		mEmotionManager.setFirst(false);

		// The keyboard send action sends the untrimmed text, unlike the send button. It consumes
		// the action even when the text is empty.
		mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (!TextUtils.isEmpty(mMsgEt.getText().toString())) {
						sendMsg(mMsgEt.getText().toString());
					}
					return true;
				}
				return false;
			}
		});

		// These two dialogs exist only once the room-id check above has passed.
		mUpFileProgressDialog = createProgressDialog(getString(R.string.emotion_room_create_photo_uploading), false);

		mEmotionProgressDialog = createProgressDialog("正在切换房间");
		setRoomTypeSwitchListener();
		initSVGA();
	}

	/**
	 * Sets three click routes on chat items: a tap on a red packet or any other item, a tap on an
	 * egg item that can hop rooms, and a tap on a sender's avatar.
	 */
	private void listenerMsgAdapter() {
		mMsgAdapter.setClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(Object view, int position) {
				ChatRoomInfo info = mMsgAdapter.getItem(position);
				if (info == null) {
					return;
				}

				// 203 为红包消息
				if (info.getChatType() == 203) {
					// Packets flagged as looked show their detail page. Otherwise a grab request
					// is sent, and the tapped position is stored under the packet id so
					// onRobPacket can update that row.
					if (info.isPacketLook()) {
						Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
						intent.putExtra(PacketDetailActivity.KEY_RED_ID, info.getPacketId());
						startActivity(intent);
					} else {
						AppApplication.getInstance().getManager(EmotionManager.class).robPacketReq(info.getSendUid(),
								info.getPacketId());
						mRedPacket.put(info.getPacketId(), position);
					}
					return;
				}

				// Any other item opens TopRankDialog built from the tapped message.
				TopRankDialog dialog = TopRankDialog.getInstance(info);
				dialog.show(getSupportFragmentManager(), "");
			}
		});

		mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
			@Override
			public void onItemClick(ChatRoomInfo content, int position) {
				mSkipRoomType = content.getRoomType();
				mSkipRoomId = content.getRoomId();
				// Egg messages from this room, or with room type 0, do nothing. Others ask before
				// hopping, and mSkipRoomId and mSkipRoomType stay set for the hint's answer.
				if (mSkipRoomId == mRoomId || mSkipRoomType == 0) {
					return;
				}

				skipHint("emotion_hint_skip_room");
			}
		});

		mMsgAdapter.setEmotionChatAdapterClickListener(new EmotionChatAdapter.EmotionChatAdapterClickListener() {
			@Override
			public void onAvatarClick(int position) {
				// The callback value is used as a user id, both for the seat lookup and for the
				// user panel. When that user holds no seat, seat 100 and both flags at 0 are
				// passed.
				EmotionMemberInfo info = mAllPlayerView.getMember(position);

				int chairPosition = 100;
				int micOpType = 0;
				int musicOpType = 0;
				if (info != null) {
					Logger.log(1, TAG + "->onAvatarClick()->info:" + info.toString());
					chairPosition = info.getPosition();
					micOpType = info.getIsSpeak();
					musicOpType = info.getIsMusic();
				}

				Logger.log(1, TAG + "->onAvatarClick()->position:" + chairPosition + ".micOpType:" + micOpType
						+ ",musicOpType:" + musicOpType);

				showRoomUserInfoDialog(position, chairPosition, micOpType, musicOpType);
			}
		});
	}

	/**
	 * Registers exactly the ten codes that mHandler's switch handles.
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
     * Fetches the joining user's profile. It then plays the entrance figure, adds the user to the
     * join banner, appends a join line to chat, and stores the user's charm and wealth levels
     * through UserGradeManager.
     */
    private void showJoinFigure(final int userId) {
        UserDetailRequester detailRequester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo info) {
                // A failed request or a destroyed activity drops all the join effects.
                if (result == null || result.getResult() != 0)
                    return;
                if (getActivity() == null)
                    return;
                mFigureView.addFigure(info);
                // The lovers listener is detached and set again on every join, so only one
                // instance is ever attached.
                mFigureView.cancelOnLoversListener();
                mFigureView.setOnLoversListener(mOnLoversListener);

                mJoinRoomView.addJoinRoomUser(info);

                // 显示公屏信息
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                // Chat type 5 with the join content type. The line carries charm and wealth levels
                // so the row can show them.
                chatRoomInfo.setUserId(userId);
                chatRoomInfo.setChatType(5);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setNickname(info.getUserBase().getNickname());
                chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM);
                chatRoomInfo.setCharm_level(info.getUserBase().getCharm_level());
                chatRoomInfo.setCharm_level_ex(info.getUserBase().getCharm_level_ex());
                chatRoomInfo.setWealth_level(info.getUserBase().getWealth_level());
                chatRoomInfo.setWealth_level_ex(info.getUserBase().getWealth_level_ex());

                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                if (info != null && info.getUserBase() != null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(info.getUserBase().getUserId());
                    gradeInfo.setCharm_level(info.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(info.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(info.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(info.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(info.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(info.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        detailRequester.formUserId = userId;
        detailRequester.doPost();
    }

    /**
     * Asks MusicManger for the stored music list. The callback here takes no action.
     */
    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> infos) {


            }
        });
    }

    /**
     * true sets the mic volume to 0 and closes the mic; false sets it to 400 and opens it. Only
     * the local voice state changes, not the seat state on the server.
     */
    private void setMicState(boolean isPause) {
        if (isPause) {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        } else {
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        }

    }

    /**
     * Quits first so the hint only reports the loss, and the "emotion_net_off" answer has no
     * action. isClickExit is not set here, so onQuitRoom leaves the screen open behind the hint.
     */
    private void showNetOffDialog() {
        quitRoom();
        skipHint("emotion_net_off");
    }

    /**
     * One handler for all toolbar taps. Several actions need data that loads later, such as the
     * room detail or the user's own card.
     */
    @OnClick({R.id.activity_common_room_red_packet_iv, R.id.activity_common_room_face_iv,

            R.id.activity_common_room_music_ll, R.id.activity_common_room_camera_iv, R.id.activity_common_room_photo_iv,

            R.id.activity_common_room_gift_iv, R.id.activity_common_room_tool_box_iv, R.id.activity_common_room_more_iv,

            R.id.activity_common_room_devote_fl, R.id.activity_common_room_send_iv, R.id.activity_common_room_guide_ll,

            R.id.activity_common_room_self_mic_iv, R.id.activity_common_room_mini_iv, R.id.activity_common_room_type_iv,

            R.id.activity_common_room_notice_iv, R.id.activity_common_room_owner_avatar_fl, R.id.activity_common_room_self_message_iv,

            R.id.activity_common_room_worldview, R.id.activity_common_room_self_bugle_fl, R.id.activity_common_room_roommidview,

            R.id.activity_common_room_top_more_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            // The world bar's current message decides the hop. Messages from this room, or with
            // type 0, are ignored.
            case R.id.activity_common_room_worldview:// 世界消息
                if (mWorldMsgView == null || mWorldMsgView.getCurrentMsgInfo() == null)
                    return;
                mSkipRoomType = mWorldMsgView.getCurrentMsgInfo().getRoomType();
                mSkipRoomId = mWorldMsgView.getCurrentMsgInfo().getRoomId();
                if (mSkipRoomId == mRoomId || mSkipRoomType == 0)
                    return;
                skipHint("emotion_hint_skip_room");
                break;
            // Same logic for the public bar, but using the bugle skip fields.
            case R.id.activity_common_room_roommidview:// 公屏消息
                if (mRoomMidView == null || mRoomMidView.getCurrentMsgInfo() == null)
                    return;
                mSkipBugleRoomType = mRoomMidView.getCurrentMsgInfo().getRoomType();
                mSkipBugleRoomId = mRoomMidView.getCurrentMsgInfo().getRoomId();
                if (mSkipBugleRoomId == mRoomId || mSkipBugleRoomType == 0)
                    return;
                skipHint("emotion_hint_bugle_skip_room");
                break;
            case R.id.activity_common_room_top_more_iv:
                if (isFastClick()) return;
                skipShareDialog();
                break;
            case R.id.activity_common_room_notice_iv:
                if (isFastClick()) return;
                RoomNoticeDialog noticeDialog = new RoomNoticeDialog();
                noticeDialog.show(getSupportFragmentManager(), "");
                break;
            // Opens the owner's panel with seat 0 and both flags off.
            case R.id.activity_common_room_owner_avatar_fl:
                showRoomUserInfoDialog(mRoomUserId, 0, 0, 0);
                break;
            case R.id.activity_common_room_self_message_iv:// 最近聊天
                LastChatDialog.getInstance().show(getSupportFragmentManager(), "");
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_common_room_camera_iv:// 拍照
                skipCamera();
                break;
            case R.id.activity_common_room_photo_iv:// 相册
                KeyBoardUtils.hideKeyBoard(CommonRoomActivity.this, mMsgEt);
                skipPhoto();
                break;
            case R.id.activity_common_room_music_ll:// 音乐
                // The owner can always open the music dialog. A seated member can open it only
                // when the seat's music flag is 1, and a member without a seat gets no response.
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn, mEmotionManager.mIsForbidMic);
                } else {
                    if (mAllPlayerView.isHold(mUserId)) {
                        if (mAllPlayerView.getMember(mUserId).getIsMusic() == 1) {
                            MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn, mEmotionManager.mIsForbidMic);
                        } else {
                            showToast("该位置不能播放音乐");
                        }
                    }
                }
                break;
            case R.id.activity_common_room_face_iv:// 表情
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            showExpressionDialog();
                        }
                    }
                });
                break;
            case R.id.activity_common_room_gift_iv:// 礼物
                showSendGiftDialog(0);

                break;
            case R.id.activity_common_room_tool_box_iv:// 工具箱
                showToolBoxDialog();
                break;
            case R.id.activity_common_room_send_iv:// 发送消息

                // The button trims the text and refuses blank input with a toast.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    sendMsg(mMsgEt.getText().toString().trim());
                } else {
                    showToast("请输入内容");
                }
                break;
            case R.id.activity_common_room_more_iv:// 更多
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            Logger.log(1, TAG + "->click:bottomStatusHeight" + bottomStatusHeight);
                            KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                        }
                    }
                });
                break;
            case R.id.activity_common_room_red_packet_iv:
                Intent intent = new Intent(this, SendRedPacketActivity.class);
                intent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(intent);
                break;
            case R.id.activity_common_room_type_iv:// 房间类型
                // Only the owner of a room whose extended type is 2 can switch; taps by anyone
                // else are ignored.
                if (mUserId == mRoomUserId && mRoomTypeEx == 2) {
                    if (isFastClick()) return;
                    showSwitchRoomTypeDialog();
                }
                break;
            case R.id.activity_common_room_self_mic_iv:// 自己的麦克风状态
                // Non-owners must hold a seat whose mic is allowed; the owner skips both checks.
                if (mRoomUserId != mUserId && !mAllPlayerView.isHold(mUserId)) {
                    showToast("请先上坐");
                    return;
                }
                if (mRoomUserId != mUserId && !mAllPlayerView.isMicPosition(mAllPlayerView.getPosition(mUserId))) {
                    showToast("房主已对该位置禁麦");
                    return;
                }
                // Turning the mic off takes effect at once, both locally and on the server.
                // Turning it on only updates the icon and sends micSwitch with 0; the mic actually
                // opens when onMicSwitchResult reports success.
                if (mEmotionManager.mSelfMicState) {// 说话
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
            case R.id.activity_common_room_mini_iv:// 最小化房间
                miniRoom();
                break;
            case R.id.activity_common_room_devote_fl:// 房间贡献榜
                // Until the room detail has loaded there is no owner decoration to pass, so the
                // tap only tells the user, as gotoSettingPage does.
                if (mEmotionUserDetailInfoNet == null) {
                    showToast("房间信息为空~");
                    break;
                }
                Intent contributionIntent = new Intent(this, ContributionRankActivity.class);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                contributionIntent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE, mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(contributionIntent);
                break;
            case R.id.activity_common_room_guide_ll:
                AppPreference.setBooleanValue("key_room_guide_flag", true);
                mGuideLl.setVisibility(View.GONE);
                break;
            case R.id.activity_common_room_self_bugle_fl:
                // -1 means the count has not loaded yet. With no bugles left, the account balance
                // is fetched so a purchase can be offered; otherwise the world message dialog
                // opens.
                if (mBugleNum == -1) return;
                if (mBugleNum == 0) {
                    requestUserAccount();
                    return;
                } else {
                    skipWorldMsgDialog();
                }
                break;

        }
    }

    /**
     * Uses only server data, so it shows a toast until requestRoomUserDetail has filled
     * mEmotionUserDetailInfoNet with room info.
     */
    private void gotoSettingPage() {
        if (mEmotionUserDetailInfoNet == null || mEmotionUserDetailInfoNet.getRoomInfo() == null) {
            showToast("房间信息为空~");
        } else {
            Intent intent = new Intent(this, CommonSettingActivity.class);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            // A room type of 0 from the intent falls back to the server's type. The same fallback
            // appears wherever the type is passed on.
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() :
                    mRoomType);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPos());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd());
            startActivity(intent);
        }
    }

    /**
     * 显示提示对话框
     */
    private void skipHint(String style) {
        // A new dialog is built each time. The reference is kept for onDestroy and the listener is
        // set fresh, so the answer always reaches mOnHintListener along with the style given here.
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, style);
        hintDialog.setArguments(bundle);
        openDialog(hintDialog);
    }

    /**
     * Bottom centre in the view's own coordinates. A 101 by 120 view gives (50, 120), because
     * width/2 uses integer division.
     */
    public PointF getBottomPointF(View view) {
        PointF pointF = new PointF();
        pointF.x = view.getWidth() / 2;
        pointF.y = view.getHeight();
        return pointF;
    }

    /**
     * Centre of the view in window coordinates. onSendGiftBC uses it as the target when a gift
     * flies to the owner's avatar.
     */
    public PointF getOutViewPointF(View view) {
        PointF pointF = new PointF();
        int[] locations = new int[]{0, 0};//获取控件在窗口中的位置
        view.getLocationInWindow(locations);
        pointF.x = locations[0] + view.getWidth() / 2;
        pointF.y = locations[1] + view.getHeight() / 2;
        return pointF;
    }

    /**
     * Reached only when no bugles are left. On success, the coin balance is handed to the purchase
     * dialog; failures are silent.
     */
    private void requestUserAccount() {
        UserAccountRequester accountRequester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo info) {
                if (result == null || result.getResult() != 0)
                    return;
                skipGoodsDetailDialog(info.getCoinValue());
            }
        });
        accountRequester.doPost();
    }

    /**
     * 商店详情界面
     */
    private void skipGoodsDetailDialog(int coinValue) {
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle bundle = new Bundle();
        // Goods type 10000 is the value mOnBuyGoodsListener checks for. mGoodInfo is whatever
        // requestBugleNum last built, and null before its first answer.
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        bundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, coinValue);
        bundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(bundle);
        openDialog(detailDialog);
    }


    private void skipWorldMsgDialog() {
        worldMsgDialog = new WorldMsgDialog();
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);
        Bundle bundle = new Bundle();
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID, mRoomId);
        // Room type 2 is passed here, as it is in the gift dialog.
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE, 2);
        worldMsgDialog.setArguments(bundle);
        openDialog(worldMsgDialog);
    }

    /**
     * 跳转到分享界面
     */
    private void skipShareDialog() {
        // The share link carries the room id, the owner id and the owner nickname as query values.
        String roomShareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId + "&uid=" + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String roomShareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String roomShareContent = getString(R.string.emotion_room_share_content);

        RoomShareDialog shareDialog = new RoomShareDialog();
        Bundle shareBundle = new Bundle();
        shareBundle.putString(RoomShareDialog.KEY_SHARE_URL, roomShareUrl);
        shareBundle.putString(RoomShareDialog.KEY_SHARE_TITLE, roomShareTitle);
        shareBundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, roomShareContent + "");
        shareBundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        shareDialog.setArguments(shareBundle);
        openDialog(shareDialog);
        shareDialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                Intent intent = new Intent(getActivity(), RoomInviteFriendActivity.class);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_NAME, mRoomName);
                startActivity(intent);
            }

            @Override
            public void onClose() {
                // The owner gets the close-room hint and everyone else the quit hint;
                // mOnHintListener handles both the same way.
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
     * Fetches the bugle goods and caches it as a BackpackGoodInfo for the purchase dialog. The
     * item count also enables the bugle button and fills its label.
     */
    private void requestBugleNum() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo info) {
                if (result == null || result.getResult() != 0)
                    return;
                mGoodInfo = new BackpackGoodInfo();
                mGoodInfo.setItemId(info.getId());
                mGoodInfo.setItemNum(info.getItemNum());
                mGoodInfo.setItemDesc(info.getDesc());
                mGoodInfo.setItemName(info.getName());
                mGoodInfo.setCoinValue(info.getValue());
                mGoodInfo.setCoinType(info.getCoinType());
                mBugleNum = info.getItemNum();
                mBugleNumTv.setText(mBugleNum + "");
            }
        });
        requester.id = 10023;
        requester.doPost();
    }

    /**
     * 获取房间状态
     */
    private void requestState(){
        // Reads whether the current user follows the owner. Only a result of 0 changes
        // mAttentionType.
        EmotionStateRequester requester=new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionStateInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mAttentionType=data.getIsAttention();
                }
            }
        });
        requester.toUserId=mRoomUserId;
        requester.roomId=mRoomId;
        requester.doPost();
    }

    /**
     * 关注房主
     */
    private void requestAttention(){
        // Sends mAttentionType as the request type. After success, 1 also sends the follow message
        // to the owner with a follow toast, and 0 shows an unfollow toast.
        EmotionAttentionRequester requester=new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (mAttentionType == 1) {
                        AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mRoomUserId, AppApplication.getInstance().getManager(FriendManager.class).getAttentionMsg(mRoomUserId));
                        showToast("关注房主成功");
                    } else if (mAttentionType == 0) {
                        showToast("取消关注房主成功");
                    }
                }
            }
        });
        requester.toUserId=mRoomUserId;
        requester.type=mAttentionType;
        requester.doPost();
    }

    /**
     * 获取用户详情的数据
     */
    private void getUserBase() {
        // Loads the user's own card from the database. getMsgInfo, the light tool and seat
        // password entry read its nickname once it has arrived.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(getUserId_2(),
                new CardManager.OnGetEmotionCardListener() {

                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo emotionUserDetailInfo) {
                        mEmotionUserDetailInfo=emotionUserDetailInfo;
                        Logger.log(1, TAG+"->getUserBase()->mEmotionUserDetailInfo:"+mEmotionUserDetailInfo.toString());
                    }
                });
    }

    /**
     * 键盘监听事件
     */
    private void listenerSendMsg() {
        // Watches layout changes to place the message bar just above the soft keyboard, and hides
        // the bar when the keyboard closes.
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Reused on every layout pass instead of allocating a new Rect.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // 获取当前窗口可视区域大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                Logger.log(1, TAG+"->onGlobalLayout:screenHeight:"+screenHeight+",heightDifference:"+heightDifference);
                Logger.log(1, TAG+"->onGlobalLayout:bottomStatusHeight:"
                        +bottomStatusHeight+",mSendMsgLl.getHeight():"+mSendMsgLl.getHeight());


                // The keyboard counts as open when the hidden height exceeds the navigation bar
                // plus a quarter of the screen. Example: a 1920 px screen with a 0 px bar gives a
                // limit of 480; a keyboard hiding 800 px moves the bar to y = 1920 - 800 - bar
                // height.
                if (heightDifference <=  bottomStatusHeight+screenHeight/4) {
                    // 键盘隐藏
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - mSendMsgLl.getHeight()-bottomStatusHeight);
                    mSendMsgLl.setVisibility(View.GONE);

                } else {
                    // 键盘显示
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - heightDifference - mSendMsgLl.getHeight());
                    mSendMsgLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取底部虚拟按键的高度
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        // The gap between real and usable height is the navigation bar. For example, 2160 real and
        // 2016 usable give 144; equal heights give 0.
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

    /**
     * 发送消息
     */
    private void sendMsg(String content) {
        // Sends with mMsgType, which stays 0 in this class, then clears the field and hides the
        // keyboard.
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, content);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);

    }

    /**
     * Back does not finish directly. The quit hint lets the user either leave or minimize.
     */
    @Override
    public void onBackPressed() {
        skipHint("quit_room");

    }

    /**
     * 退出房间
     */
    private void quitRoom() {
        // Only starts leaving: the voice exit and the server request go out here.
        // InnerGVoiceEventListener.onQuitRoom later resets the manager state and finishes if
        // isClickExit is set.
        Logger.log(3,TAG+"->quitRoom()");
        mEmotionManager.mApplyInfos.clear();
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);

    }

    /**
     * 最小化房间
     */
    private void miniRoom() {
        // Saves the chat list to NGVoiceManager before finishing so initData can restore it on
        // return. The voice session stays open.
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        // Sends empty messages 155 and 156 through MessageSender before the screen closes.
        MessageSender.sendEmptyMessage(155);
        MessageSender.sendEmptyMessage(156);
        finish();
    }

    /**
     * 得到消息信息
     *
     * @param chatType
     * @param content
     * @return
     */
    private ChatRoomInfo getMsgInfo(int chatType, String content) {
        // Builds a local chat line by kind. Kinds 3 and 1 read the user's own card, so getUserBase
        // must have answered; kind 209 is a room notice in the owner's name. Any other value
        // returns an empty ChatRoomInfo.
        ChatRoomInfo info = new ChatRoomInfo();
        switch (chatType) {
            case 3:
                info.setChatType(3);
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());

                break;
            case 1:
                info.setChatType(2);
                info.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT);
                info.setUserId(getUserId_2());
                info.setRoomId(mRoomId);
                info.setNickname(mEmotionUserDetailInfo.getNickname());
                info.setGender(mEmotionUserDetailInfo.getGender());
                info.setAvatar(mEmotionUserDetailInfo.getAvatar());
                info.setSendUid(getUserId_2());
                info.setMsgType(0);
                info.setSendDt(System.currentTimeMillis() + "");
                info.setMsgContent(content);
                break;
            case 209:
                info.setChatType(0);
                info.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_OFFICE_NOTICE);
                info.setRoomId(mRoomId);
                info.setRoomName(mRoomName);
                info.setNickname(mRoomNickname);
                info.setMsgContent(content);
                break;
        }

        return info;
    }

    /**
     * 得到麦位信息
     *
     * @param contentType
     * @param msgTo
     */
    private void getPositionMsgInfo(int contentType, int msgTo, int positionType) {
        // Appends a system line about a seat change, storing the seat as the line's position and
        // the new state as its op type.
        ChatRoomInfo info = new ChatRoomInfo();
        info.setChatType(0);
        info.setContentType(contentType);
        info.setRoomId(mRoomId);
        info.setRoomName(mRoomName);
        info.setNickname(mRoomNickname);
        info.setToPosition(msgTo);
        info.setOpType(positionType);
        mMsgAdapter.addData(info);
        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

    }

    /**
     * 添加针对某个用户的房间提示消息
     *
     * @param operateType 目标用户Id
     * @param contentType
     */
    private void getNormalMsgInfo(final int operateType, final int contentType, final int type, final int msgOne) {
        // operateType is the target user id, and their nickname comes from the card database
        // before the line is added. type goes into the time field (for example, the mute length in
        // minutes) and msgOne into the op type.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(operateType,
                new CardManager.OnGetEmotionCardListener() {

                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {
                        ChatRoomInfo roomInfo = new ChatRoomInfo();
                        roomInfo.setChatType(0);
                        roomInfo.setContentType(contentType);
                        roomInfo.setRoomId(mRoomId);
                        roomInfo.setRoomName(mRoomName);
                        roomInfo.setNickname(mRoomNickname);
                        roomInfo.setUserId(mUserId);
                        roomInfo.setToUserId(operateType);
                        roomInfo.setTime(type);
                        roomInfo.setOpType(msgOne);
                        roomInfo.setToUserNickName(info.getNickname());
                        mMsgAdapter.addData(roomInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * 该类型表示:送礼物
     *
     * @param sendUid     读取用户信息
     * @param receiverUid 接受方UserId
     * @param contentType 聊天消息类型
     * @param giftId      赠送的ID
     * @param giftNum     赠送的数量
     */
    private void getGiftMsgInfo(final int sendUid, final int receiverUid, final int contentType, final int giftId, final int giftNum) {
        // Once the sender's card loads, the gift goes both to the gift counter view and to the
        // chat list as a chat-type-2 line.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(sendUid,
                new CardManager.OnGetEmotionCardListener() {
                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {

                        final GiftNumInfo giftNumInfo = new GiftNumInfo();

                        giftNumInfo.setSendUid(sendUid);
                        giftNumInfo.setReceiverId(receiverUid);
                        giftNumInfo.setAvatar(info.getAvatar());
                        giftNumInfo.setNickname(info.getNickname());
                        giftNumInfo.setGiftId(giftId);
                        giftNumInfo.setGiftNum(giftNum);
                        mGiftNumView.addGift(giftNumInfo);

                        ChatRoomInfo roomInfo = new ChatRoomInfo();
                        roomInfo.setUserId(sendUid);
                        roomInfo.setSendUid(sendUid);
                        roomInfo.setReceiverId(receiverUid);
                        roomInfo.setAvatar(info.getAvatar());
                        roomInfo.setNickname(info.getNickname());
                        roomInfo.setChatType(2);
                        roomInfo.setGiftId(giftId);
                        roomInfo.setGiftNum(giftNum);
                        roomInfo.setRoomId(mRoomId);
                        roomInfo.setContentType(contentType);
                        roomInfo.setIsVip(0);
                        roomInfo.setsVip(0);
                        roomInfo.setCharm_level(info.getCharm_level());
                        roomInfo.setCharm_level_ex(info.getCharm_level_ex());
                        roomInfo.setWealth_level(info.getWealth_level());
                        roomInfo.setWealth_level_ex(info.getWealth_level_ex());
                        mMsgAdapter.addData(roomInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * 添加某个用户发出的消息
     *
     * @param userId      读取用户信息
     * @param msgContent  内容
     * @param contentType 聊天类型
     *                    获取用户的昵称、头像
     */
    private void getReceiveMsgInfo(final int userId, final int contentType, final String msgContent) {
        // Same pattern for plain sender lines. Light and expression broadcasts use it.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId,
                new CardManager.OnGetEmotionCardListener() {

                    @Override
                    public void onGetEmotionCard(EmotionUserDetailInfo info) {
                        ChatRoomInfo roomInfo = new ChatRoomInfo();
                        roomInfo.setUserId(userId);
                        roomInfo.setSendUid(userId);
                        roomInfo.setAvatar(info.getAvatar());
                        roomInfo.setNickname(info.getNickname());
                        roomInfo.setChatType(2);
                        roomInfo.setMsgContent(msgContent);
                        roomInfo.setRoomId(mRoomId);
                        roomInfo.setContentType(contentType);
                        roomInfo.setIsVip(0);
                        roomInfo.setsVip(0);
                        roomInfo.setCharm_level(info.getCharm_level());
                        roomInfo.setCharm_level_ex(info.getCharm_level_ex());
                        roomInfo.setWealth_level(info.getWealth_level());
                        roomInfo.setWealth_level_ex(info.getWealth_level_ex());
                        mMsgAdapter.addData(roomInfo);
                        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * 获得房间用户详情
     */
    private void requestRoomUserDetail() {
        // Fetches the owner's room detail. Results for a finishing activity are dropped; on
        // success, the data fills the header and is cached as a card and as decoration.
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (getActivity() == null || isFinishing()) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (data == null) {
                        return;
                    }
                    fillData(data);
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(data);
                    DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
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
     * 填充房间信息数据
     *
     * @param data
     */
    private void fillData(EmotionUserDetailInfo data) {
        // Stores the detail first because other methods read mEmotionUserDetailInfoNet. The
        // room-info section below runs only when room info is present.
        mEmotionUserDetailInfoNet=data;
        if (data.getRoomInfo() != null) {
            // A custom background is used when one is set. Otherwise the owner's avatar is
            // blurred, but only on the main thread; a missing image leaves a plain dark
            // background.
            if (data.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(data.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), data.getRoomInfo().getRoomBgPos(), R.drawable.ic_user_default_avatar_big,
                            R.drawable.ic_user_default_avatar_big, mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }

            } else {
                if (!TextUtils.isEmpty(data.getAvatar()) && Util.isOnMainThread()) {
                    PhotoGlideManager.gliderBlur(this, data.getAvatar(), R.drawable.ic_user_default_avatar_big,
                            R.drawable.ic_user_default_avatar_big, mBgIv, 5, 8);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }

            }

            // Both requests go out again on every refresh, for example after 20 gifts.
            requestBugleNum();//请求喇叭
            requestState();//请求房间状态

            Drawable drawableInRoom = getResources().getDrawable(R.drawable.room_lock_ic);

            // Drawable 根据图片大小设置宽高
            drawableInRoom.setBounds(0, 0, drawableInRoom.getMinimumWidth(), drawableInRoom.getMinimumHeight());
            // getRoomPwd must not be null here. An empty string means no password and removes the
            // lock icon.
            if (!data.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, drawableInRoom, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, data.getRoomInfo().getRoomId()));
            // Ranks above 99 show as "99+"; for example, 150 shows "99+" and 99 shows "99".
            if (data.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText(data.getRoomInfo().getRankValue() + "");
            }
            mRoomName = data.getRoomInfo().getRoomName();
            mRoomPwd = data.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(data.getRoomInfo().getRoomName());

            // Names longer than 7 characters get a fixed width of 80 dp.
            if (data.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80f));
            }

            // The mode flag uses the intent's type, or the server's type when the intent had 0.
            RoomUtils.setRoomModeFlag(mTypeIv,mRoomType==0?data.getRoomInfo().getRoomType():mRoomType);

        }
        if (TextUtils.isEmpty(data.getNickname())) {
            mOwnerNicknameTv.setText(R.string.user_nickname_default);
        } else {
            mOwnerNicknameTv.setText(data.getNickname());
        }
        mOwnerAvatarAdv.setAvatarDress(this, data.getDecorateInfo());
        mCharmValue = data.getCharmValue();
        mCharmTv.setText(data.getCharmValue() + "");
        mRoomNickname = data.getNickname();
        mRoomAvatar = data.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);

        // The welcome line, and the room notice if one exists, are added once, and only when the
        // chat list is empty. A chat restored from a minimized visit therefore gets no second
        // welcome.
        if (!isShowWelcome && !isShowWelcome
                && mMsgAdapter.getItemCount() == 0) {
            Logger.log(1, TAG + "->fillData()->isShowWelcome:");
            mMsgAdapter.addData(getMsgInfo(209, getString(R.string.emotion_green_internet)));//欢迎语
            if (mEmotionManager.getWelCome() != null && !mEmotionManager.getWelCome().isEmpty()) {
                mMsgAdapter.addData(getMsgInfo(209, "房间公告：" + "\n" + mEmotionManager.getWelCome()));
            }
            isShowWelcome = true;
        }
        //魅力贡献者头像
        if (data.getContributeMember() != null) {
            // All three avatars are hidden first, then one is shown per contributor, up to three.
            // A list of two shows the first two and leaves the third hidden.
            mDevoteAvatar1Iv.setVisibility(View.GONE);
            mDevoteAvatar2Iv.setVisibility(View.GONE);
            mDevoteAvatar3Iv.setVisibility(View.GONE);
            if (data.getContributeMember().size() > 0) {
                mDevoteAvatar1Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar1Iv, data.getContributeMember().get(0).getAvatar());
            }
            if (data.getContributeMember().size() > 1) {
                mDevoteAvatar2Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar2Iv, data.getContributeMember().get(1).getAvatar());
            }
            if (data.getContributeMember().size() > 2) {
                mDevoteAvatar3Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar3Iv, data.getContributeMember().get(2).getAvatar());
            }
        }
    }


    /**
     * 设置魅力照片的头像
     *
     * @param imageView
     * @param url
     */
    private void setAvatarIv(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            PhotoGlideManager.glideLoader(getActivity(), url, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, imageView, 0);
        } else {
            imageView.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }


    /**
     * Maps the owner's speaking volume to an icon. 0 hides it, 1 to 80 gives level one, 81 to 160
     * level two, and any other value level three.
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
     * 显示房间工具箱dialog
     */
    private void showToolBoxDialog() {
        // The dialog's flags come from current state: owner or not, all seats locked (mAllSeatLock
        // is 0), seats shown, password set, and remote audio muted.
        RoomToolsDialog roomToolsDialog = new RoomToolsDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, mRoomUserId == mUserId);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, mAllSeatLock == 0);
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, mEmotionManager.mSeatShowOrHide);
        // False while the room detail or its room info is not loaded yet. The password must be a
        // non-null string, with empty meaning no password.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, mEmotionUserDetailInfoNet != null
                && mEmotionUserDetailInfoNet.getRoomInfo() != null
                && !mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty());
        // Read from NGVoiceManager each time, so it matches the last mute toggle made by
        // setMteAllRemoteAudio.
        bundle.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        bundle.putInt(RoomToolsDialog.KEY_ROOM_TYPE, mRoomType);
        roomToolsDialog.setArguments(bundle);
        roomToolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo info) {
                switch (info.getType()) {
                    case 10:// 掷骰子
                        // Example: a throw at t followed by one at t+8 s gets the too-quick toast.
                        // A throw at t+11 s is sent and becomes the new mark.
                        if (System.currentTimeMillis() - mLastDiceTime > 10 * 1000) {
                            mLastDiceTime = System.currentTimeMillis();
                            mEmotionManager.sendDiceReq(mRoomId);
                        } else
                            showToast(R.string.emotion_error_dice_too_quick);
                        break;
                    case 11:// 灯光
                        // Needs the user's own nickname, so the tap does nothing until getUserBase
                        // has answered.
                        if (mEmotionUserDetailInfo != null) {
                            Logger.log(1, TAG + "->mEmotionUserDetailInfo:" + mEmotionUserDetailInfo.getNickname());
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        }
                        break;
                    case 12:// 音乐
                        EmotionSoundDialog emotionSoundDialog = new EmotionSoundDialog();
                        Bundle bundle_sound = new Bundle();
                        emotionSoundDialog.setArguments(bundle_sound);
                        bundle_sound.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        openDialog(emotionSoundDialog);
                        break;
                    case 13://一句真言
                        checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                            @Override
                            public void onCheckForbidResult(boolean isForbid) {
                                // The 5-second limit uses the time reqRealSpeak stores after a
                                // successful request, kept in preferences so it carries across
                                // visits.
                                if (!isForbid) {
                                    // 判断保存的时间 是否超过 5s
                                    long time = AppPreference.getLongValue("key_real_speak_time_limit", 0L);
                                    if (System.currentTimeMillis() - time > 5 * 1000) {
                                        reqRealSpeak();
                                    } else
                                        showToast("发送过于频繁,休息一会吧");
                                }
                            }
                        });
                        break;
                    case 14:// 礼物记录
                        RoomGiftRecordDialog recordDialog = new RoomGiftRecordDialog();
                        Bundle recordBundle = new Bundle();
                        recordBundle.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        recordDialog.setArguments(recordBundle);
                        recordDialog.show(getSupportFragmentManager(), "");
                        break;
                    case 15:// 设置
                        gotoSettingPage();
                        break;
                    case 16:// 一键锁麦
                        // Both seat tools refuse while anyone is seated. Locking all seats also
                        // needs the seats to be shown. 1 locks with a password; any other value
                        // unlocks.
                        if (mAllPlayerView.getSeatHavePlayer()) {
                            showToast("座位上还有玩家，不能一键锁座");
                        } else {
                            if (!mEmotionManager.mSeatShowOrHide) {
                                showToast("位置未打开");
                                return;
                            }
                            if (mAllSeatLock == 1) {
                                mEmotionManager.allSeatLock(0, "000000");
                            } else {
                                mEmotionManager.allSeatLock(1, "");
                            }
                        }
                        break;
                    case 17:// 隐藏所有空座
                        if (mAllPlayerView.getSeatHavePlayer()) {
                            showToast("座位上还有玩家，不能隐藏位置");
                        } else {
                            if (mEmotionManager.mSeatShowOrHide)
                                mEmotionManager.setSeatShowOrHide(mRoomId, 0);
                            else
                                mEmotionManager.setSeatShowOrHide(mRoomId, 1);
                        }
                        break;
                    case 18:// 设置新密码
                        // A room with a password clears it by sending an empty string; a room
                        // without one asks for a new password. Either way the room detail must be
                        // loaded.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                            reqChangePassword("");
                        } else {
                            showChangePasswordDialog();
                        }
                        break;
                    case 19:// 全体禁言
                        setMteAllRemoteAudio();
                        break;
                    case 20:// 砸蛋
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle eggBundle = new Bundle();
                        eggBundle.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(eggBundle);
                        openDialog(eggSmashDialog);
                        break;
                    case 21:// 抽奖
                        startActivity(LotteryActivity.class);
                        break;
                }
            }
        });
        openDialog(roomToolsDialog);
    }

    /**
     * 显示修改密码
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
     * 请求修改密码
     */
    private void reqChangePassword(String password) {
        // The toast depends on whether the password is empty. On success, the cached room info
        // takes the new value, so later tool box and settings reads see it.
        mEmotionManager.roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int errorCode) {
                if (errorCode == 0) {
                    if (!TextUtils.isEmpty(password))
                        showToast(R.string.emotion_change_password_success);
                    else showToast(R.string.emotion_clear_password_success);
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                } else
                    showToast(R.string.emotion_change_password_fail);
            }
        });
    }

    /**
     * 表情库弹框
     */
    private void showExpressionDialog() {
        // A picked expression is sent as message type 5, which onReceiveMsgBC shows on the
        // sender's seat or avatar.
        NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        }).show(getSupportFragmentManager(), "");
    }

    /**
     * Shows the light overlay and flashes it. 12 alpha keyframes over 3 seconds give 11 steps of
     * about 273 ms, ending transparent, after which both views are hidden.
     */
    public void startLight() {
        mLightEffectIv.setVisibility(View.VISIBLE);
        mAvatarLightIv.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mLightEffectIv, "alpha",
                1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        objectAnimator1.setDuration(3000);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.start();
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightEffectIv.setVisibility(View.GONE);
                mAvatarLightIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the expression image over the owner's avatar for 4 seconds.
     */
    private void startExpression(String highLightUrl) {
        PhotoGlideManager.glideLoader(this, highLightUrl, 0, 0, mAvataExpressionIv);
        mAvataExpressionIv.setVisibility(View.VISIBLE);
        mAvataExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvataExpressionIv.setVisibility(View.GONE);
            }
        }, 4 * 1000);
    }

    /**
     * Shows the owner's dice gif for the value thrown. The animator drives no property; it only
     * times the 2.5 seconds before hiding, matching the delay of the dice chat line in
     * onReceiveMsgBC.
     */
    public void startVoice(int diceNum) {
        mAvatarDiceIv.setVisibility(View.VISIBLE);
        PhotoGlideManager.glideGif(getActivity(), GameUtils.getDiceGifName(diceNum), mAvatarDiceIv, true);
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator1.setDuration(2500);
        valueAnimator1.start();
        valueAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAvatarDiceIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 召集粉丝
     */
    public void conveneFans() {
        // Allowed once per 5 minutes (300000 ms), measured from the time stored after the last
        // successful call. A failure stores nothing, so a retry can follow at once.
        long time = AppPreference.getLongValue("key_convene_fans_time", 0L);
        if (System.currentTimeMillis() - time <= 1000 * 60 * 5) {
            showToast(R.string.emotion_room_convene_time_limit);
            return;
        }
        ConveneFansRequester requester = new ConveneFansRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                    showToast(R.string.emotion_room_convene_success);
                } else showToast(R.string.emotion_room_convene_fail);
            }
        });
        requester.roomId = mRoomId;
        requester.doPost();
    }

    /**
     * Shows a plain hint telling the user they were made, or removed as, room manager.
     */
    private void showAdminInfo(boolean isSetAdmin) {
        EmotionHintDialog emotionHintDialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        bundle.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, isSetAdmin ? "您已被设置为房管" : "您已被解除房管");
        emotionHintDialog.setArguments(bundle);
        openDialog(emotionHintDialog);
    }

    /**
     * Plays the head of mSVGAUrls. On a parse failure or a malformed URL, the head is dropped and
     * the next URL, if any, is tried, so one bad effect does not block the queue.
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

    private void addSVGA(String effectUrl) {
        if (mSVGAUrls == null)
            mSVGAUrls = new ArrayList<>();
        mSVGAUrls.add(effectUrl);
        // A size of 1 means nothing was playing before this add. A failed parse or a malformed
        // URL never reaches onFinished, so loadSVGA drops that head itself and loads the next.
        if (mSVGAUrls.size() == 1) {
            loadSVGA(effectUrl);
        }
    }

    /**
     * mSVGAUrls holds the pending effects, with the playing one at index 0. onFinished drops that
     * head and starts the next one, so effects play one after another in arrival order.
     */
    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (mSVGAUrls != null && mSVGAUrls.size() > 0)
                    mSVGAUrls.remove(0);
                if (mSVGAUrls != null && mSVGAUrls.size() > 0)
                    loadSVGA(mSVGAUrls.get(0));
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
     * 请求真言
     */
    private void reqRealSpeak() {
        // Fetches a line of text and sends it as message type 6. The time is stored only on
        // success, which starts the 5-second limit.
        RealSpeakRequester requester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    // 保存请求的时间
                    AppPreference.setLongValue("key_real_speak_time_limit", System.currentTimeMillis());
                    mEmotionManager.sendEmotionMsg(mRoomId, 6, getString(R.string.accompany_room_real_speak_what, data.getTalkText()));
                }
            }
        });
        requester.doPost();
    }

    /**
     * 开始播放音乐旋转
     */
    private void startShowMusic(String musicName) {
        // A null or empty name shows the default label and stops the spin. Otherwise the icon
        // turns once every 3 seconds without end. The animation is built once and then reused.
        if (musicName == null || musicName.isEmpty()) {
            mMusicTv.setText("分享音乐");
            if (rotateAnimation != null)
                mMusicIv.clearAnimation();
        } else {
            if (rotateAnimation == null) {
                // 创建旋转动画
                rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }
            mMusicTv.setText(musicName);
            mMusicIv.startAnimation(rotateAnimation);
        }
    }

    private void showSeatSetPassWordDialog(int seatNum) {
        InputDialog.getInstance(getString(R.string.emotion_seat_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
                    // The entered text becomes the seat password, sent with state 0.
                    @Override
                    public void onInput(String text) {
                        mEmotionManager.setSeatState(mRoomId, seatNum, 0, text);
                    }
                }).show(getSupportFragmentManager(), "");

    }

    private void showSeatInputPassWordDialog(int seatNum) {
        InputDialog.getInstance(getString(R.string.emotion_seat_input_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
                    // Applies for the seat with the entered password, the voice tx id and the
                    // user's nickname, so the user's own card must have loaded.
                    @Override
                    public void onInput(String text) {
                        mEmotionManager.applySitIn(mRoomId, seatNum, mEmotionManager.mTxId, mEmotionUserDetailInfo.getNickname(), text);
                    }
                }).show(getSupportFragmentManager(), "");
    }

    private void showAllSeatPassWordDialog() {
        InputDialog.getInstance(getString(R.string.emotion_seat_password_title),
                getString(R.string.emotion_change_password_hint),
                getString(R.string.emotion_change_password_content_yes),
                "", false, new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String text) {
                        // Locks every seat with the entered password.
                        mEmotionManager.allSeatLock(0, text);
                    }
                }).show(getSupportFragmentManager(), "");
    }

    public void setMteAllRemoteAudio() {
        // The listener removes itself on its first answer. The request flips the current remote
        // mute state, and the toast reports which way it went and whether it worked.
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int errorId, boolean mute) {
                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (errorId == 0) {
                    if (mute)
                        showToast("禁音成功");
                    else showToast("取消禁音");
                } else {
                    if (mute)
                        showToast("禁音失败");
                    else showToast("取消禁音失败");
                }
            }
        });
        if (mNGVoiceManager.getMuteAllRemoteAudio())
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        else
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
    }
    /*************************************切换房间类型*********************************************/

    /** 点击切换房间类型 */
    private void showSwitchRoomTypeDialog() {
        // Offers the current type using the same fallback. Picking the same type again only shows
        // a toast.
        SwitchRoomTypeDialog mswitchRoomTypeDialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():mRoomType);
        mswitchRoomTypeDialog.setArguments(bundle);
        mswitchRoomTypeDialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int roomType) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + roomType);
                if (roomType == (mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():mRoomType)) {
                    showToast("房间类型未变更~");
                } else {
                    startSwitchRoom(roomType);
                }
            }
        });
        openDialog(mswitchRoomTypeDialog);
    }

    /**
     * 开始切换房间
     */
    private void startSwitchRoom(int toRoomType) {
        Logger.log(1, TAG + "->startSwitchRoom()->toRoomType:" + toRoomType);
        // Values of 0 or less are ignored, such as an arg1 of 0 from mHandler code 213.
        if (toRoomType <= 0) {
            return;
        }

        // 切换到这些房间类型前先把麦上的人踢下麦
        switch (toRoomType) {
            // Before switching to types 1, 4, 6 or 9, every seated user is kicked from their seat
            // with one request each. The switch request is sent right after, without waiting for
            // those results.
            case 1:
            case 4:
            case 6:
            case 9:
                List<SendGiftUserInfo> userInfoList = mAllPlayerView.getSeatHavePlayerUsers();
                for (SendGiftUserInfo userInfo : userInfoList) {
                    mEmotionManager.kickOff(mRoomId, userInfo.getUser_id(), userInfo.getPosition());
                }
                break;
            default:
                break;
        }
        mEmotionProgressDialog.show();
        mEmotionManager.switchRoomType(toRoomType, mRoomId);
    }

    /**
     * 设置切换回调
     */
    private void setRoomTypeSwitchListener() {
        // The listener is set on the shared EmotionManager. Result 0 moves on to
        // switchRoomTypeSkipRoom; anything else just closes the progress dialog.
        AppApplication.getInstance().getManager(EmotionManager.class).setOnSwitchEmotionRoomTypeListener(
                new EmotionManager.OnSwitchEmotionRoomTypeListener() {
                    @Override
                    public void onSwitchRoomType(int result, int roomId, int roomType) {
                        Logger.log(1, TAG + "->onSwitchRoomType()->result:" + result + ",room_id:" + roomId + ",room_type:" + roomType);
                        if(result==0){
                            //切换房间成功
                            switchRoomTypeSkipRoom(roomId, roomType);
                        }else{
                            mEmotionProgressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 房间切换成功，获取页面跳转
     */
    private void switchRoomTypeSkipRoom(int i, int mRoomType) {
        // The parameter mRoomType is the new type and hides the field, so the current type is read
        // as this.mRoomType. A switch to the current type only closes the dialog.
        Logger.log(1,TAG+"->switchRoomTypeSkipRoom()->room_id:"+i+",toRoomType:"+mRoomType);
        if (mRoomType == (this.mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():this.mRoomType)) {
            //房间类型一样不进行任何的切换，
            mEmotionProgressDialog.dismiss();
            return;
        }
        // The switch line is added and the chat is saved to NGVoiceManager before any new screen
        // opens, so the next room screen can restore it.
        getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SWITCH_ROOM_TYPE, 0,mRoomType);

        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        Intent intent = null;
        switch (mRoomType) {
            //1：PK房 2：电台房 3：主播房 4：相亲房 5:s心动房 6:狼人杀房间 7：怡情房 8：倾听房 9:视频相亲房
            case 1:
                // Type 1 opens PkRoomActivity in a new task with the new room id and closes this
                // screen.
                intent = new Intent(this, PkRoomActivity.class);
                intent.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(PkRoomActivity.KEY_ROOM_ID, i);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE, mRoomType);
                intent.putExtra(PkRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                this.finish();
                break;
            // These types keep this screen. The cached room info, the mode flag and the field all
            // take the new type.
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                mEmotionProgressDialog.dismiss();
                mEmotionUserDetailInfoNet.getRoomInfo().setRoomType(mRoomType);
                RoomUtils.setRoomModeFlag(mTypeIv,mRoomType);
                this.mRoomType = mRoomType;
                break;
            // Types 4 and 9 move to LoverRoomActivity with the same owner id and extended type.
            case 4:
            case 9:
                mEmotionProgressDialog.dismiss();
                intent = new Intent(this, LoverRoomActivity.class);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_ID, i);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE,  mRoomType);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                startActivity(intent);
                this.finish();
                break;
            // Type 6 joins a wolf room; the join callbacks close the progress dialog.
            case 6:
                joinWolfRoom(i);
            break;
            default:
                break;
        }
    }
    /**
     * 加入狼人杀房间
     */
    private void joinWolfRoom(int room_id) {
        Logger.log(0,"房间id为："+room_id);
        // Sets the join listener on the shared RoomManager, then requests the room. Success opens
        // WolfRoomActivity, quits this room and finishes; failure shows a toast for the known
        // codes.
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
                mEmotionProgressDialog.dismiss();
                Intent intent = new Intent(getActivity(), WolfRoomActivity.class);
                intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                quitRoom();
                finish();
            }

            @Override
            public void onJoinFail(int code) {
                mEmotionProgressDialog.dismiss();
                if (code == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (code == ErrorConstant.DEF_SERVER_ROOM_NOT_EXIST) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (code == ErrorConstant.DEF_SERVER_ROOM_PWD_ERROR) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(room_id, mPositionId);
    }
    /*************************************切换房间类型*********************************************/

    /****************************************麦位及用户点击************************************************/
    /**
     * 弹出麦位处理弹窗
     *
     * @param position 麦位下标位置
     */
    private void showRoomSeatOptionDialog(int position, int locked, int micState, int musicState) {
        // Builds the option list by role. The owner gets lock, embrace and music; a manager gets
        // take-seat plus those three; anyone else gets only take-seat. Cancel is always added
        // last.
        List<RoomSeatOptionInfo> optionInfos = new ArrayList<RoomSeatOptionInfo>();

        RoomSeatOptionInfo optionInfo = new RoomSeatOptionInfo();
        optionInfo.setOption_type(0);
        optionInfo.setOption_desc("取消");

        RoomSeatOptionInfo optionInfoOnmic = new RoomSeatOptionInfo();
        optionInfoOnmic.setOption_type(1);
        optionInfoOnmic.setOption_desc("上麦");

        RoomSeatOptionInfo optionInfoLock = new RoomSeatOptionInfo();
        optionInfoLock.setOption_type(2);
        optionInfoLock.setOption_desc("麦位上锁");
        // A locked value of 0 labels the lock option as unlock, and a musicState of 1 labels the
        // music option as not playable.
        if(locked == 0){
            optionInfoLock.setOption_desc("麦位解锁");
        }

        RoomSeatOptionInfo embrace = new RoomSeatOptionInfo();
        embrace.setOption_type(3);
        embrace.setOption_desc("抱用户上麦");

        RoomSeatOptionInfo state_optionInfo = new RoomSeatOptionInfo();
        state_optionInfo.setOption_type(4);
        state_optionInfo.setOption_desc("可播音乐");
        if(musicState == 1){
            state_optionInfo.setOption_desc("不可播音乐");
        }

        if (mUserId == mRoomUserId) {
            optionInfos.add(optionInfoLock);
            optionInfos.add(embrace);
            optionInfos.add(state_optionInfo);
        } else {
            if (mEmotionManager.mIsManager == 1) {
                //管理员
                optionInfos.add(optionInfoOnmic);
                optionInfos.add(optionInfoLock);
                optionInfos.add(embrace);
                optionInfos.add(state_optionInfo);
            } else {
                //不是管理员，只能上麦
                optionInfos.add(optionInfoOnmic);
            }
        }
        optionInfos.add(optionInfo);
        final RoomSeatOptionDialog roomSeatOptionDialog = new RoomSeatOptionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomSeatOptionDialog.KEY_ROOM_OPTION_INFO, (Serializable) optionInfos);
        roomSeatOptionDialog.setArguments(bundle);
        roomSeatOptionDialog.setOnRoomSeatOptionSelectListener(new RoomSeatOptionDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatOptionInfo optionInfo) {
                switch (optionInfo.getOption_type()) {
                    case 1:
                        // When getSeatIsEmpty() returns false, a seated user moves there and an
                        // unseated user enters it. When it returns true, only a toast is shown.
                        if (mAllPlayerView.isSelfHolder()) {
                            //自己已经在房间麦上
                            if (!mAllPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.changeSeat(mRoomId, position);
                            } else {
                                showToast(R.string.emotion_room_change_pos_hint);
                            }
                        } else {
                            //自己还没有上麦
                            if (!mAllPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.enterSeat(position,mEmotionManager.mTxId);
                            } else {
                                showToast("该麦位被锁定");
                            }
                        }
                        break;
                    case 2:
                        // A locked value of 1 sends state 0 with a fixed password string; any
                        // other value sends state 1 with an empty one.
                        if(locked==1){
                            mEmotionManager.setSeatState(mRoomId, position, 0, "000000");
                        }else{
                            mEmotionManager.setSeatState(mRoomId,position,1,"");
                        }
                        break;
                    case 3:
                        // 抱用户上麦
                        mEmbraceMicPosition = position;
                        // The seat is remembered and the member picker opens with request code 3.
                        // onActivityResult then seats the chosen user on it.
                        Intent intent = new Intent(getActivity(),RoomMemberLineActivity.class);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO,mEmotionUserDetailInfoNet);
                        intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER,true);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE,mRoomType==0?mEmotionUserDetailInfoNet.getRoomInfo().getRoomType():mRoomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX,mRoomTypeEx);
                        startActivityForResult(intent, 3);
                        break;
                    case 4:
                        // Flips the seat's music flag: 0 becomes 1, and any other value becomes 0.
                        mEmotionManager.musicSwitch(position,musicState==0?1:0);
                        break;
                    default:
                        break;
                }
            }
        });
        openDialog(roomSeatOptionDialog);
    }
    /**
     * 礼物点击
     * userId: 送礼id，不送指定用户userId=0,弹出的礼物框，不会有指定礼物人
     */
    private void showSendGiftDialog(int userId) {
        // With userId 0, the list holds every seated user plus the owner at seat 0, minus oneself.
        // With userId above 0, it holds only that user with their seat, or 100 if not seated.
        // Example: owner 7, self 9, 9 seated at 3 and 12 at 5; userId 0 gives 7 at 0 and 12 at 5,
        // and userId 12 gives 12 at 5.
        List<SendGiftUserInfo> userInfoList = mAllPlayerView.getSeatHavePlayerUsers();
        if(mRoomUserId != mUserId){
            //自己不是房主，把房主加入送礼列表
            SendGiftUserInfo roomUserInfo = new SendGiftUserInfo();
            roomUserInfo.setUser_id(mRoomUserId);
            roomUserInfo.setPosition(0);
            userInfoList.add(0,roomUserInfo);
        }
        List<SendGiftUserInfo> deleteList = new ArrayList<SendGiftUserInfo>();
        int position = 100;
        for (SendGiftUserInfo info : userInfoList
                ) {
            if (info.getUser_id() == mUserId) {
                deleteList.add(info);
            }
            if (info.getUser_id() == userId) {
                //查找点击用户的麦位位置
                position = info.getPosition();
            }
        }
        for (SendGiftUserInfo info : deleteList
                ) {
            userInfoList.remove(info);
        }
        if(userId>0){
            userInfoList.clear();
            SendGiftUserInfo giftUserInfo = new SendGiftUserInfo();
            giftUserInfo.setUser_id(userId);
            giftUserInfo.setPosition(position);
            userInfoList.add(giftUserInfo);
        }
        // An empty list, for example the owner alone with nobody seated, shows a toast instead of
        // the dialog.
        if (userInfoList == null || userInfoList.size() == 0) {
            showToast("座位上还没有用户，不能给自己送礼物");
            return;
        }
        Logger.log(1, TAG + "传值房间Id" + mRoomId + "房间名称"+ mRoomNickname + "userInfoList:" + userInfoList.toString());

        RoomGiftDialog dialog = new RoomGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID, mRoomId);
        bundle.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
        bundle.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) userInfoList);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }
    /**
     * 打开房间用户信息面板
     *
     * @param looked_user_id 被查看的用户id
     */
    private void showRoomUserInfoDialog(final int looked_user_id, final int position, int isOpenSound, int isOpenMusic) {
        // Ids of 0 or less open nothing, such as an avatar tap for a user without a seat entry.
        if (looked_user_id <= 0) {
            return;
        }
        RoomUserInfoDialog roomUserInfoDialog = new RoomUserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_ID, mRoomId);
        bundle.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mRoomUserId);
        bundle.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, looked_user_id);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, isOpenSound==1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, isOpenMusic==1);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        bundle.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager==1);
        // The panel is told whether the viewed user holds a seat and whether this user manages the
        // room. The words options always start as off.
        bundle.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT,mAllPlayerView.isHold(looked_user_id));
        roomUserInfoDialog.setArguments(bundle);
        roomUserInfoDialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo roomUserInfo) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + roomUserInfo.toString());
                // Each panel choice maps to one EmotionManager request or one navigation. State
                // changes arrive later as broadcasts handled in InnerEmotionStateListener.
                switch (roomUserInfo.getType()) {
                    case RoomUserInfo.ROOM_OPTYPE_LOOK_ME:
                        //查看用户资料
                        Intent intent = new Intent(CommonRoomActivity.this,NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID,looked_user_id);
                        startActivity(intent);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SEND_GIFT:
                        //送礼
                        showSendGiftDialog(looked_user_id);
                        break;
                    // Opens the private chat once the user's card has loaded from the database.
                    case RoomUserInfo.ROOM_OPTYPE_CHAT:
                        //查看私聊
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(looked_user_id, new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, looked_user_id);
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, userBase.getNickname());
                                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, userBase.getAvatar());
                                startActivity(intent);
                            }
                        });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_SOUND:
                        //开麦
                        mEmotionManager.setMicState(mRoomId, position, 0);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_SOUND:
                        //禁麦
                        mEmotionManager.setMicState(mRoomId, position, 1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_MUSIC:
                        //开音乐
                        mEmotionManager.musicSwitch(position,0);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_MUSIC:
                        //禁音乐
                        mEmotionManager.musicSwitch(position,1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_WORDS:
                        //禁言
                        mEmotionManager.setForbidMsg(looked_user_id, mRoomId);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_WORDS:
                        //解禁
                        mEmotionManager.setRemoveForbidMsg(looked_user_id, mRoomId);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_MANAGER:
                        //设为管理员
                        mEmotionManager.setAdmin(looked_user_id,1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CANCEL_MANAGER:
                        //撤销管理员
                        mEmotionManager.setAdmin(looked_user_id,2);
                        break;
                    // Kicks the user from the seat that was passed when the panel opened.
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_QUIT_SEAT:
                        //踢麦
                        mEmotionManager.kickOff(mRoomId, looked_user_id, position);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_SEAT:
                        //拉麦
                        showPullSeatDialog(looked_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QTA:
                        //at他
                        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(looked_user_id,
                                new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase card) {
                                mMsgEt.setText("@" + card.getNickname() + "\t");
                                KeyBoardUtils.showKeyBoard(getActivity(),mMsgEt);
                            }
                        });
                        break;
                    // Exits from the panel set isClickExit first, as the hint dialog does, so the
                    // screen closes once the voice channel is left.
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_OUT_ROOM:
                        //踢出房间
                        mEmotionManager.kickRoom(looked_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QUIT_SEAT:
                        //下麦
                        mEmotionManager.changeSeat(mRoomId,100);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_DRESS:
                        //背包
                        startActivity(NewBackpackActivity.class);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OUT_ROOM:
                    case RoomUserInfo.ROOM_OPTYPE_CLOSE_ROOM:
                        //退出房间
                        isClickExit = true;
                        quitRoom();
                        break;
                    default:
                        break;
                }
            }
        });
        roomUserInfoDialog.show(getSupportFragmentManager(), "");
    }
    /**
     * 拉麦
     *
     * @param looked_user_id 被拉上麦的用户id
     */
    private void showPullSeatDialog(final int looked_user_id) {
        // Lists the seat states. Choosing a seat with user id 0 seats the user there; any other
        // seat shows a toast.
        if (looked_user_id == 0) {
            return;
        }

        List<RoomSeatStateInfo> seatStateInfos = mAllPlayerView.getSeatStateUsers();
        RoomPullSeatDialog roomPullSeatDialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) seatStateInfos);
        roomPullSeatDialog.setArguments(bundle);
        roomPullSeatDialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo optionInfo) {
                if (optionInfo.getUser_id() == 0) {
                    mEmotionManager.allowSitIn(looked_user_id, mRoomId, optionInfo.getPosition(), -1, 0);
                } else {
                    showToast("该麦位上有人了~");
                }
            }
        });
        openDialog(roomPullSeatDialog);
    }
    /****************************************麦位及用户点击************************************************/

    private void skipCamera() {
        // The photo goes to a fresh timestamped file in the temp folder. API 23 and lower get a
        // file Uri; later versions get a FileProvider Uri. The permission listener is removed
        // after each answer.
        setCheckPermission(new String[]{Manifest.permission.CAMERA}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File file = new File(mPhotoFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (Build.VERSION.SDK_INT <= 23) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), file));
                    }
                    startActivityForResult(intent, 0xc9);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    private void skipPhoto() {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Opens the system picker for any image type with request code 200.
                    startActivityForResult(intent, 0xc8);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * Starts a 20-second timer and the upload together. A result cancels the timer. If the timer
     * ends first while the dialog is still showing, it closes the dialog and cancels the upload.
     * Success sends the file name as message type 3.
     */
    private void uploadPicFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return;
        final CountDownTimer countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                    EmotionRoomFileUploader.cancelUpload();//上传超时取消上传
                    showToast(R.string.error_tip_network_bad);
                }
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
                // Both paths check isShowing, so whichever finishes second does not close the
                // dialog again.
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                }
                countDownTimer.cancel();
            }
        }).uploadImage(filePath, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());

    }

    /**
     * 房间台回调
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {
        /**
         * Rebuilds seat state from the member list. mAllSeatLock takes luckyNum, and mTxIdSa is
         * cleared and refilled, mapping voice tx ids to user ids.
         */
        @Override
        public void onGetMemberList(int result, int uid, int onlineNum, int luckyNum, List<EmotionMemberInfo> memberList) {
            Logger.log(3, "获取的座位成员列表为：" + memberList.toString());
            mAllSeatLock = luckyNum;
            mEmotionManager.mTxIdSa.clear();
            // The first entry is appended with uid as the key and result as the value, and only
            // when uid is 0 or above.
            if (uid >= 0) {
                mEmotionManager.mTxIdSa.append(uid, result);//添加房主的tx
            }
            // The seat area is shown only when onlineNum is 1.
            mAllPlayerView.setVisibility(onlineNum == 1 ? View.VISIBLE : View.GONE);
            //添加其他座位的tx
            for (int i = 0; i < memberList.size(); i++) {
                // Members with a negative tx id are left out of the map.
                if (memberList.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(memberList.get(i).getTxId(), memberList.get(i).getUserId());
                }
            }
            mAllPlayerView.initMember(memberList);
        }

        /**
         * Routes room broadcasts by message type: 0 goes to chat, with dice lines delayed; 1 plays
         * a sound; 2 flashes a light; 4 is ignored; 5 shows an expression; anything else goes to
         * chat. Empty nicknames get the default name first.
         */
        @Override
        public void onReceiveMsgBC(ChatRoomInfo msgInfo) {
            Logger.log(3, "房间内消息：" + msgInfo.toString());
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (msgInfo.getMsgType() == 0) {
                // Content type 202 is a dice throw. Its chat line waits 2500 ms so it appears as
                // the 2.5-second dice animation ends.
                if (msgInfo.getContentType() == 202) {
                    if (msgInfo.getSendUid() == mRoomUserId) {
                        startVoice(msgInfo.getDiceOneNum());
                    } else {
                        mAllPlayerView.startDice(msgInfo.getSendUid(), msgInfo.getDiceOneNum());
                    }
                    mAllPlayerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgAdapter.addData(msgInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    }, 2500);
                } else {
                    mMsgAdapter.addData(msgInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            } else if (msgInfo.getMsgType() == 1) {//播放声音的广播
                // Content that is not a number plays sound 0 instead.
                try {
                    GameAudioManager.getInstance().playEmotionSound(Integer.parseInt(msgInfo.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().playEmotionSound(0);
                }
            } else if (msgInfo.getMsgType() == 2) {//闪灯的广播
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAllPlayerView.startLight(msgInfo.getSendUid());
                } else {
                    startLight();
                }
                // The chat line for a light uses content type 220; an expression line uses 219 and
                // carries the image content.
                getReceiveMsgInfo(msgInfo.getSendUid(), 220, "");
            } else if (msgInfo.getMsgType() == 4) {
                return;
            } else if (msgInfo.getMsgType() == 5) {//表情的广播
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAllPlayerView.startExpression(msgInfo.getSendUid(), msgInfo.getMsgContent());
                } else {
                    startExpression(msgInfo.getMsgContent());
                }
                getReceiveMsgInfo(msgInfo.getSendUid(), 219, msgInfo.getMsgContent());
            } else {
                mMsgAdapter.addData(msgInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        }

        /**
         * On success the user is removed from their seat, and the own holder flag is cleared when
         * it is us. Failures are reported only to the owner.
         */
        @Override
        public void onKickOffBC(int result, int toUserId, int seatId) {
            if (result == 0) {
                mAllPlayerView.removePosition(toUserId);
                if (getUserId_2() == toUserId) {
                    showToast("被抱下麦");
                    mAllPlayerView.setSelfHolder(false);
                }
            } else if (mRoomUserId == getUserId_2()) {
                if (result == 1) {
                    showToast("抱下麦失败");
                } else if (result == 3) {
                    showToast("您没有抱下麦的权限");
                }
            }
        }

        @Override
        public void onReceiveSitIn(int result, int userId, int position, int roomId, int txId) {
            Logger.log(3, TAG + "->onReceiveSitIn:result:" + result);
        }

        @Override
        public void onAllowSitInResultBC(int result, int toUserId, int roomId, int position, int txId, int isAllow) {
            // Only successful results for this room with isAllow other than 1 move seats. When the
            // moved user is us, the seat is stored and the mic icon is refreshed.
            if (result == 0) {
                if (mRoomId != roomId) {
                    return;
                }
                if (isAllow == 1) {
                    return;
                }
                if (toUserId == getUserId_2()) {
                    mAllPlayerView.setSelfHolder(true);
                    EmotionMemberInfo member = mAllPlayerView.getMemberForPosition(position);
                    if (member != null) {
                        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                    }
                    mPositionId = position;
                }
                mAllPlayerView.changePosition(toUserId, position);
            } else if (result == 1) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("允许入座失败");
                }
            } else if (result == 2) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("玩家已在座位上");
                }
            } else if (result == 3) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("您没有允许入座的权限");
                }
            } else if (result == 4) {
                showToast("已经在座位上了");
            }
        }

        /**
         * Reports failed seat applications with a toast; 0 is silent.
         */
        @Override
        public void onApplySitInResult(int error) {
            if (error != 0) {
                if (error == 1) {
                    showToast("入座失败");
                } else if (error == 2) {
                    showToast("位置已被占用");
                } else if (error == 4) {
                    showToast("已经在座位上了");
                }
            }
        }

        /**
         * Ignores other rooms. Type 1 is a join and plays the entrance; type 0 is a leave, which
         * frees the seat and, for non-owners, reports the owner leaving.
         */
        @Override
        public void onOnlineNumBC(int roomId, int online, int uid, int type, int isVip, int isManager, int svip, List<RankInfo> rankInfos) {
            Logger.log(3, "在线广播：onlineNum=" + online + ",toUserId=" + uid + ",type=" + type + ",isVip=" + isVip + ",isManager=" + isManager + ",svip" + svip + "rank_info" + rankInfos);
            if (mRoomId != roomId) {
                return;
            }
            if (online > 9999) {
                mOnlineNumTv.setText((online / 10000) + "W");
            } else {
                mOnlineNumTv.setText("" + online);
            }
            if (type == 1) {
                showJoinFigure(uid);
            } else if (type == 0) {
                if (mRoomUserId != getUserId_2() && uid == mRoomUserId) {
                    showToast("房主已经离开房间");
                    mOwnerVolumeIv.setVisibility(View.INVISIBLE);
                }
                mAllPlayerView.removePosition(uid);
            }
        }

        @Override
        public void onChangeSeatBC(int result, int uid, int emotionRoomId, int newSeatId) {
            if (result != 0)
                return;
            if (mRoomId != emotionRoomId)
                return;
            // Seats above 8 mean stepping down, as when changeSeat is sent with 100. For us, this
            // closes the mic, stops the music and resets the mic flag to true.
            if (newSeatId > 8) {//下麦的广播
                if (uid == getUserId_2()) {
                    mEmotionManager.mIsSitIn = false;
                    mEmotionManager.mSelfMicState = true;
                    mAllPlayerView.setSelfHolder(false);
                    setMicState(true);
                    MusicManger.getInstance().stopMusic();
                    mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                }
                mAllPlayerView.removePosition(uid);
            } else {
                mAllPlayerView.changePosition(uid, newSeatId);
                if (uid == getUserId_2()) {
                    mPositionId = newSeatId;
                }
            }
        }

        /**
         * Adds the score to the local charm count, and every 20 gifts refetches the room detail to
         * correct it. Effects with svgaType above 0 join the SVGA queue; other gifts fly from the
         * gift view to the owner's avatar or the receiver's seat.
         */
        @Override
        public void onSendGiftBC(int giftId, int giftNum, int score, int fromUserId, int receiverUid, int svgaType, int showFlag, String drawToken) {
            receive_gift_count++;
            if (receive_gift_count >= 20) {
                requestRoomUserDetail();
                receive_gift_count = 0;
            }
            mCharmValue = mCharmValue + score;
            mCharmTv.setText("" + mCharmValue);
            getGiftMsgInfo(fromUserId, receiverUid, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT, giftId, giftNum);
            if (svgaType > 0) {
                String url = AvatarSaveUtil.buildSvgaUrl(mUserId, svgaType, drawToken);
                addSVGA(url);
            } else {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView), receiverUid == mRoomUserId ? getOutViewPointF(mOwnerAvatarAdv) : mAllPlayerView.getPlayerViewPointF(receiverUid), giftId);
            }
        }

        @Override
        public void onSetMicStateBC(int result, int toUserId, int position, int opType) {
            Logger.log(3, "设置房间mic，result=" + result + ",position=" + position + "，opType=" + opType);
            // Success updates the seat and adds a chat line. The owner and the target get toasts,
            // and a target with opType 0 sees the mic icon closed and its music stopped.
            if (result == 0) {
                mAllPlayerView.setMicState(position, opType);
                if (mRoomUserId == getUserId_2()) {
                    if (opType == 1) {
                        showToast("设置开麦成功");
                    } else if (opType == 0) {
                        showToast("设置禁麦成功");
                    }
                }
                if (getUserId_2() == toUserId) {
                    if (opType == 1) {
                        showToast("房主允许您打开麦");
                    } else if (opType == 0) {

                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);
                        showToast("您被房主禁麦");
                        MusicManger.getInstance().stopMusic();
                    }
                }
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MIC, position, opType);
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
        public void onSeatShowOrHideBC(int result, int emotionRoomId, int isShow) {
            if (result != 0)
                return;
            if (mRoomId != emotionRoomId)
                return;
            // isShow == 1 shows the seat area and any other value hides it.
            mAllPlayerView.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSeatStateBC(int result, int position, int seatState) {
            if (result == 0) {
                mAllPlayerView.setSeatState(position, seatState);
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_LOCK, position, seatState);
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

        /**
         * forbidTime is in seconds and shown in whole minutes; for example, 300 shows as 5 and 90
         * as 1.
         */
        @Override
        public void onForbidMsgResult(int result, int toUserId, int roomId, int forbidTime, int userId) {
            if (result == 0) {
                int minutes = forbidTime / 60;
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG, minutes, 1);
                if (toUserId == getUserId_2()) {
                    showToast("你已被禁言" + minutes + "分钟。");
                }
            } else if (result == 1 && userId == getUserId_2()) {
                showToast("设置玩家发消息失败");
            } else if (result == 3 && userId == getUserId_2()) {
                showToast("您没有设置玩家发消息的权限");
            }
        }

        /**
         * Adds the line only when the user whose mute was lifted is us.
         */
        @Override
        public void onRemoveForbidMsgResult(int result, int roomId, int userId, int toUserId) {
            if (result == 0 && toUserId == getUserId_2()) {
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG, 0, 0);
            }
        }

        @Override
        public void onSetAdminResult(int result, int userId, int setType, int toUserId) {
            Logger.log(3, "设置管理员回包，result=" + result + ",userId=" + userId + ",setType=" + setType);
            if (result == 0) {
                if (toUserId == mUserId) {
                    showToast(setType == 1 ? "您已被设置为房管" : "您已被解除房管");
                }
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_MANAGER, 0, setType);
            }
        }

        /**
         * For msgType 1, reserved must hold a numeric user id; it names the user in the blacklist
         * line, and the screen closes when that user is us. Types 2 and 3 refetch the room detail.
         */
        @Override
        public void onRoomCommonBC(int result, int roomId, int userId, int msgType, String reserved) {
            Logger.log(3, "->onSetBlackBC()->设置黑明单，result=" + result + ",userId=" + userId + ",msgType=" + msgType + ",reserved:" + reserved);
            if (result == 0) {
                if (msgType == 1) {
                    getNormalMsgInfo(Integer.parseInt(reserved), ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_BLACK, 0, 0);
                    if (reserved.equals("" + getUserId_2())) {
                        finish();
                    }
                } else if (msgType == 2) {
                    requestRoomUserDetail();
                } else if (msgType == 3) {
                    requestRoomUserDetail();
                }
            }
        }

        /**
         * On success this leaves as a forced exit and sends message 212 with the hint to show.
         * dissolveType 2 selects the close-room hint; other values select the dissolve hint.
         */
        @Override
        public void onDissolveRoomBC(int result, int roomId, int dissolveType) {
            Logger.log(3, "解散房间广播，result=" + result + ",roomId=" + roomId);
            if (result == 0) {
                isClickExit = true;
                quitRoom();
                Message message = new Message();
                message.what = 212;
                Bundle bundle = new Bundle();
                if (dissolveType == 2) {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_close_room");
                } else {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_dissolve_room");
                }
                message.setData(bundle);
                MessageSender.sendMessage(message);
            }
        }

        /**
         * A kicked user leaves through quitRoom and message 212. The manager who asked gets one
         * result toast, after which the kick flag is reset. Every success adds a chat line.
         */
        @Override
        public void onKickRoomBC(int result, int roomId, int userId, int toUserId) {
            Logger.log(3, "踢出房间广播，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，toUserId=" + toUserId);
            if (result == 0 && roomId == mRoomId && toUserId == mUserId) {
                isClickExit = true;
                quitRoom();
                Message message = new Message();
                message.what = 212;
                Bundle bundle = new Bundle();
                bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_kick_room");
                message.setData(bundle);
                MessageSender.sendMessage(message);
            }
            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }
                mEmotionManager.setKickUserFlag(false);
            }
            if (result == 0) {
                getNormalMsgInfo(toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_KICK_ROOM, 0, 0);
            }
        }

        /**
         * The mic opens only here, after the server confirms an open request (type 0) aimed at us.
         */
        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toUserId) {
            Logger.log(3, "mic开关回包，result=" + result + ",roomId=" + roomId + "，userId=" + userId + "，type=" + type);
            if (result == 0 && type == 0 && toUserId == getUserId_2()) {
                showToast("开麦成功");
                setMicState(false);
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int roomId, int pkMode) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
        }

        /**
         * The sender gets a result toast. The invited user stores the offered seat in mPositionId,
         * which the PK hint answer then replies for.
         */
        @Override
        public void onInviteSeatResult(int result, int fromUserId, int seatId, int toUserId) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
            if (fromUserId == mUserId) {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            } else if (toUserId == mUserId && result == 0) {
                mPositionId = seatId;
                skipHint("emotion_hint_invite_pk");
            }
        }

        /**
         * On success, an invited user who is not the owner opens the mic at volume 400.
         */
        @Override
        public void onDealSeatResult(int result, int type, int seatId, int toUserId) {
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
        public void onPKStartBC(int result, int bossId, int roomId) {
            Logger.log(3, "onPKStartBC()，result=" + result);
        }

        @Override
        public void onPKVoteResult(int result, int voteUid, int voteValue, int toUserId) {
            Logger.log(3, "onPKVoteResult()，result=" + result + " voteUid" + voteUid + " voteValue" + voteValue + " pkmodel");
        }

        @Override
        public void onPKEndBC(int result, PKInfo pkInfo) {
            Logger.log(3, "onPKEndBC()，result=" + result + "pkinfo——>" + pkInfo.toString());
        }

        @Override
        public void onPKEndResult(int result) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        @Override
        public void onMusicStartBC(int result, String musicName, int position, int toUserId) {
            Logger.log(3, "onMusicStartBC()，musicName=" + musicName);
            if (result == 0) {
                startShowMusic(musicName);
            }
        }

        @Override
        public void onMusicEndBC(int result, String musicName) {
            Logger.log(3, "onMusicEndBC()，result=" + result);
            if (result == 0) {
                startShowMusic(musicName);
            }
        }

        @Override
        public void onEnterSeat(int result, int userId, int seatId, int txId) {
            Logger.log(3, "onEnterSeat()，result=" + result);
            if (result == 0) {
                if (userId == getUserId_2()) {
                    mEmotionManager.mIsSitIn = true;
                    mAllPlayerView.setSelfHolder(true);
                    setMicState(false);
                }
                mAllPlayerView.changePosition(userId, seatId);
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

        /**
         * Results 0 and 1 open the grab dialog. If the packet was tapped in chat, its row is
         * updated and the stored position is removed.
         */
        @Override
        public void onRobPacket(int result, int userId, String redId, int diamondCount) {
            Logger.log(3, TAG + "，抢红包结果：" + result + ",\n发红包用户id：" + userId + ",\n红包id：" + redId + ",\n钻石数量：" + diamondCount);
            if (result == 0 || result == 1) {
                GetPacketDialog mGetPacketDialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, userId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondCount);
                mGetPacketDialog.setArguments(bundle);
                openDialog(mGetPacketDialog);
                if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                    mMsgAdapter.updateRedPacket(mRedPacket.get(redId));
                    mRedPacket.remove(redId);
                }
            }
        }

        /**
         * Once the sender's card has loaded, builds an unopened chat-type-203 packet row. Tapping
         * it goes through the packet branch in listenerMsgAdapter.
         */
        @Override
        public void onPacketBC(int userId, int packetNum, int coin, String redId, String greeting) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + userId + ",\n红包个数：" + packetNum + ",\n钻石数量：" + coin + ",\n红包id：" + redId + "，\n红包文案：" + greeting);
            AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(userId, new CardManager.OnGetEmotionCardListener() {
                @Override
                public void onGetEmotionCard(EmotionUserDetailInfo entity) {
                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                    chatRoomInfo.setChatType(203);
                    chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET);
                    chatRoomInfo.setUserId(getUserId_2());
                    chatRoomInfo.setSendUid(userId);
                    chatRoomInfo.setPacketCount(packetNum);
                    chatRoomInfo.setPacketCoin(coin);
                    chatRoomInfo.setPacketId(redId);
                    chatRoomInfo.setPacketText(greeting);
                    chatRoomInfo.setPacketLook(false);
                    chatRoomInfo.setNickname(entity.getNickname());
                    chatRoomInfo.setGender(entity.getGender());
                    chatRoomInfo.setAvatar(entity.getAvatar());
                    mMsgAdapter.addData(chatRoomInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                }
            });
        }

        /**
         * Opens the queue list in read-only mode. A null or empty list opens nothing.
         */
        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> orderMicInfos) {
            Logger.log(3, TAG + "，排麦玩家列表：" + orderMicInfos);
            // 弹出申请列表对话框
            if(orderMicInfos == null || orderMicInfos.size() == 0){
                return;
            }
            ApplyMicDialog dialog = new ApplyMicDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ApplyMicDialog.KEY_APPLY_INFO_LIST, (ArrayList<OrderMicInfo>) orderMicInfos);
            bundle.putBoolean(ApplyMicDialog.KEY_IS_OPTION, false);
            dialog.setArguments(bundle);
            openDialog(dialog);
        }

        @Override
        public void onMusicSwitchRes(int result, int seatId, int openFlag) {
            Logger.log(3, TAG + "，音乐开关回包，result：" + result + "，position：" + seatId + "，opType（1:开 0:禁）：" + openFlag);
            if (result == 0) {
                mAllPlayerView.setMusicState(seatId, openFlag);
                if (mUserId == mRoomUserId) {
                    showToast(openFlag == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MUSIC, seatId, openFlag);
            }
        }

        /**
         * Applies the lock to all seats and adds one chat line for each seat from 1 through 8,
         * eight lines in all.
         */
        @Override
        public void onAllSeatLockBC(int result, int openFlag) {
            Logger.log(1, TAG + "->onAllSeatLockBC()->result:" + result + ",opType:" + openFlag);
            if (result == 0) {
                mAllSeatLock = openFlag;
                mAllPlayerView.allSeatLockOption(openFlag);
                for (int i = 1; i <= 8; i++) {
                    getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_LOCK, i, openFlag);
                }
            }
        }

        @Override
        public void onUpTxIdBC(int result, int roomId, int userId, int txId) {

        }
}

    /**
     * Handles voice channel events. Joining sets volumes and the mic by role, quitting resets the
     * room state in EmotionManager, and speaker reports drive the volume icons.
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {
        @Override
        public void onJoinRoom(int result, String roomName, int txId) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // 1 means success. The owner announces its tx id as message type 4 and opens the mic;
            // everyone else starts muted. The speaker opens either way.
            if (result == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);
                mEmotionManager.mTxId = txId;
                if (mRoomUserId == getUserId_2()) {
                    mEmotionManager.sendEmotionMsg(mRoomId, 4, mEmotionManager.mTxId + "");
                    setMicState(false);
                } else {
                    setMicState(true);
                }
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        @Override
        public void onQuitRoom(int result, String roomName) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + result + ",roomName:" + roomName + "->isClickExit:" + isClickExit);
            // 6 is treated as a successful exit. The manager's room state is reset even when the
            // screen stays open.
            if (result == 6) {
                if (isClickExit) {
                    finish();
                }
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

        /**
         * All volumes are reset before the report is applied, so speakers who went quiet are
         * cleared. A uid of 0 stands for this user. The owner's level drives setVolume; everyone
         * else's drives their seat.
         */
        @Override
        public void onMemberVoice(List<SpeakerInfo> speakers, int total) {
            Logger.log(1, TAG + "->onMemberVoice()->count:" + total);
            setVolume(0);
            mAllPlayerView.setInitTalkVolume();
            for (SpeakerInfo info : speakers) {
                Logger.log(1, TAG + "->onMemberVoice()->speakers:" + info.getUid() + ",volume:" + info.getVolume());
                if (info.getUid() == 0) {
                    info.setUid(getUserId_2());
                }
                if (info.getUid() == mRoomUserId) {
                    setVolume(info.getVolume());
                } else {
                    mAllPlayerView.setTalkVolume(info.getUid(), info.getVolume());
                }
            }
        }
    }
}
