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
import com.dravibex.wolfclient.view.emotion.AccompanyPlayerView;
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
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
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
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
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
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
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
 * 情感房
 *
 * 描述: 房间
 */
public class LoverRoomActivity extends BaseActivity {
    /**
     * Prefix for every intent extra key below, so the keys are specific to this class;
     * KEY_ROOM_USER_ID joins it without an underscore while the other keys add one, so callers
     * must use the constants rather than rebuilding the strings.
     */
    private static final String TAG = LoverRoomActivity.class.getSimpleName();
	/**
     * 情感房用户ID
     */
	public static final String KEY_ROOM_USER_ID = TAG + "key_room_user_id";
	/**
     * 房间ID
     */
	public static final String KEY_ROOM_ID = TAG + "key_room_id";
	/**
	 * Extra read back in onActivityResult under request code 3, carrying the RoomOnlineMember
	 * chosen in the member picker that showRoomSeatOptionDialog opens to embrace a user onto a
	 * seat.
	 */
	public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";
	/**
     * 房间类型，结合房间拓展信息可得到房间的模式
     */
	public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
	/**
     * 房间类型拓展信息，参考KEY_ROOM_TYPE进行组合
     */
	public static final String KEY_ROOM_TYPE_EX = TAG + "_key_room_type_ex";
	/**
	 * Root layout whose global-layout callback in listenerSendMsg detects the soft keyboard and
	 * moves the input bar accordingly.
	 */
	@FindViewById(R.id.activity_lover_room_container_ll)
	LinearLayout mRootContainerLl;
	@FindViewById(R.id.activity_lover_room_bg_iv)
	ImageView mBgIv;
	@FindViewById(R.id.activity_lover_room_light_effect_iv)
	ImageView mLightEffectIv;
	@FindViewById(R.id.activity_lover_room_owner_avatar_adv)
	AvatarDressView mOwnerAvatarAdv;
	@FindViewById(R.id.activity_lover_room_avatar_dice_iv)
	ImageView mAvatarDiceIv;
	@FindViewById(R.id.activity_lover_room_avatar_light_iv)
	ImageView mAvatarLightIv;
	@FindViewById(R.id.activity_lover_room_avatar_expression_iv)
	ImageView mAvataExpressionIv;
	/**
	 * Plays the full-screen gift effects queued in mSVGAUrls; the callback set in initSVGA
	 * advances that queue each time an effect finishes.
	 */
	@FindViewById(R.id.activity_lover_room_svga_view)
	SVGAImageView mSvgaView;

    /**自己麦克风状态**/
    @FindViewById(R.id.activity_lover_room_self_mic_iv)
    ImageView mSelfMicIv;
	/**
	 * Shows mBugleNum once requestBugleNum has answered successfully.
	 */
	@FindViewById(R.id.activity_lover_room_self_bugle_num_tv)
	TextView mBugleNumTv;
	@FindViewById(R.id.activity_lover_room_owner_nickname_tv)
	TextView mOwnerNicknameTv;
	@FindViewById(R.id.activity_lover_room_room_name_tv)
	MarqueeTextView mRoomNameTv;
	@FindViewById(R.id.activity_lover_room_face_iv)
	ImageView mFaceIv;
	@FindViewById(R.id.activity_lover_room_room_id_tv)
	TextView mOwnerRoomIdTv;
	@FindViewById(R.id.activity_lover_room_online_num_tv)
	TextView mOnlineNumTv;
	@FindViewById(R.id.activity_lover_room_rank_tv)
	TextView mRoomRankTv;
	@FindViewById(R.id.activity_lover_room_charm_tv)
	TextView mCharmTv;
	@FindViewById(R.id.activity_lover_room_type_iv)
	ImageView mTypeIv;
	@FindViewById(R.id.activity_lover_room_notice_iv)
	ImageView mNoticeIv;

    /**底部输入框**/
    @FindViewById(R.id.activity_lover_room_msg_et)
    EditText mMsgEt;
	@FindViewById(R.id.activity_lover_room_send_iv)
	ImageView mMsgSendIv;
	@FindViewById(R.id.activity_lover_room_message_point_iv)
	ImageView mMessagePointIv;
	@FindViewById(R.id.activity_lover_room_gift_iv)
	ImageView mSendGiftIv;
	@FindViewById(R.id.activity_lover_room_more_iv)
	ImageView mMoreIv;
	/**
	 * Source of the single flying-gift animation in onSendGiftBC; its bottom centre, from
	 * getBottomPointF, is the start point.
	 */
	@FindViewById(R.id.activity_lover_room_gift_view)
	GiftView mGiftView;
	/**
	 * Gift banner that getGiftMsgInfo feeds for every gift broadcast, after the sender's card has
	 * been looked up.
	 */
	@FindViewById(R.id.activity_lover_room_gift_num_view)
	GiftNumView mGiftNumView;
	/**
	 * Input bar floated just above the keyboard by listenerSendMsg and hidden again when the
	 * keyboard closes.
	 */
	@FindViewById(R.id.activity_lover_room_message_ll)
	LinearLayout mSendMsgLl;
	@FindViewById(R.id.activity_lover_room_self_message_fl)
	FrameLayout mMessageFl;
	@FindViewById(R.id.activity_lover_room_music_tv)
	MarqueeTextView mMusicTv;
	@FindViewById(R.id.activity_lover_room_music_ll)
	LinearLayout mMusicLl;
	@FindViewById(R.id.activity_lover_room_top_more_iv)
	ImageView mTopMoreIv;
	@FindViewById(R.id.activity_lover_room_mini_iv)
	ImageView mMiniIv;
	@FindViewById(R.id.activity_lover_room_guide_ll)
	LinearLayout mGuideLl;
	@FindViewById(R.id.activity_lover_room_msg_rv)
	RecyclerView mMsgRv;
	/**
	 * Banner for gift type "1" messages from this room; a tap on it offers a jump using
	 * mSkipBugleRoomId and mSkipBugleRoomType.
	 */
	@FindViewById(R.id.activity_lover_room_roommidview)
	RoomMidView mRoomMidView;
	/**
	 * Shows a join banner for each user whose entry broadcast reaches showJoinFigure.
	 */
	@FindViewById(R.id.activity_lover_room_join_view)
	JoinRoomView mJoinRoomView;
	@FindViewById(R.id.activity_lover_room_music_iv)
	ImageView mMusicIv;
	/**
	 * World banner fed by mReceiveListener with gift messages and with message types 1 and 4; a
	 * tap on it offers a jump to the room of the message currently shown.
	 */
	@FindViewById(R.id.activity_lover_room_worldview)
	WorldMsgView mWorldMsgView;
	@FindViewById(R.id.activity_lover_room_tool_box_iv)
	ImageView mToolBoxIv;
	@FindViewById(R.id.activity_lover_room_owner_volume_iv)
	ImageView mOwnerVolumeIv;

    //所有麦位玩家视图
    @FindViewById(R.id.activity_lover_room_all_player_view)
    AccompanyPlayerView mAccompanyPlayerView;
	/**
	 * Adds an entry figure for each joining user; its OnLoversListener callback drives the lovers
	 * banner held in mLoversFl.
	 */
	@FindViewById(R.id.activity_lover_room_figure_view)
	RoomFigureView mFigureView;
	@FindViewById(R.id.layout_lovers_figure_container_fl)
	FrameLayout mLoversFl;
	@FindViewById(R.id.layout_lovers_figure_nickname_tv)
	TextView mLoversNicknameTv;
	@FindViewById(R.id.layout_lovers_figure_avatar_iv)
	ImageView mLoversAvatarIv;
	/**
	 * First of the three top-contributor avatars that fillData fills or hides from
	 * getContributeMember.
	 */
	@FindViewById(R.id.activity_lover_room_avatar1_iv)
	ImageView mDevoteAvatar1Iv;
	@FindViewById(R.id.activity_lover_room_avatar2_iv)
	ImageView mDevoteAvatar2Iv;
	@FindViewById(R.id.activity_lover_room_avatar3_iv)
	ImageView mDevoteAvatar3Iv;
	/**
	 * Created on first use in loadSVGA and reused for every later effect.
	 */
	private SVGAParser mParser;
	/**
	 * Queue of effect URLs. The head is the one loading or playing, and it is removed only when it
	 * finishes or fails, which is why addSVGA starts a load only when the queue was empty before
	 * the add.
	 */
	private List<String> mSVGAUrls;
	/**
	 * Shared room manager; its public fields (mSelfMicState, mIsSitIn, mIsManager, mTxId, mTxIdSa,
	 * mApplyInfos, mOnlineNum) are read and written directly here and are reset by onQuitRoom once
	 * an exit completes.
	 */
	@AppApplication.Manager
	EmotionManager mEmotionManager;
	/**
	 * Voice connection singleton, assigned in onCreate before initData uses it.
	 */
	NGVoiceManager mNGVoiceManager;
    /**
     * 房间类型
     */
    private int mRoomType;
    /**
     * 房间类型扩展
     */
    private int mRoomTypeEx;
    /**
     * 房间id
     */
    private int mRoomId;
    /**
     * 房主user id
     */
    private int mRoomUserId;
	/**
	 * Stays 0 until getUserId_2 first runs; the code that reads it directly relies on initData
	 * having already called getUserId_2, which it does unless the room id was 0.
	 */
	private int mUserId;
    /**
     * 房间名
     */
    private String mRoomName;
    /**
     * 房间密码
     */
    private String mRoomPwd;
    /**
     * 房主昵称
     */
    private String mRoomNickname;
    /**
     * 房主头像
     */
    private String mRoomAvatar;

	/**
	 * Built once in startShowMusic and reused for every song that starts.
	 */
	private RotateAnimation rotateAnimation;
    /**
     * 房间信息（网络拉取）
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    /**
     * 当前用户信息
     */
    private EmotionUserDetailInfo mEmotionUserDetailInfo;
	/**
	 * Chat list adapter created in initData; the broadcast handlers append to it and then scroll
	 * to its last item.
	 */
	private EmotionChatAdapter mMsgAdapter;
	private int mWay;
	/**
	 * X of the first MOVE event of the current gesture; 0 means not recorded yet, and onTouchEvent
	 * resets it to 0 on every UP.
	 */
	private float mDownX;
	/**
	 * Gallery pick request; onActivityResult switches on the same literal value, 200.
	 */
	private final int REQUEST_CODE_PHOTO = 200;
	/**
	 * Camera capture request; onActivityResult switches on the same literal value, 201.
	 */
	private final int REQUEST_CODE_CAMERA = 201;
	/**
     * 用于发送当前消息的类别
     */
	private int mMsgType = 0;

    //魅力值
    /**
     * 房间人气值
     */
    private int mCharmValue;
	/**底部navigationbar的高度**/
	/**
     * 底部虚拟按键栏高度
     */
	private int bottomStatusHeight = 0;
	/**
	 * Shown in onCreate while the voice channel connects; dismissed in onJoinRoom and again in
	 * onDestroy if still showing.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Upload progress, dismissed either by the upload result or by the 20-second timer in
	 * uploadPicFile.
	 */
	private ProgressDialog mUpFileProgressDialog;
	/**
	 * Shown by startSwitchRoom and dismissed when the switch fails or when switchRoomTypeSkipRoom
	 * or joinWolfRoom has chosen the next screen.
	 */
	private ProgressDialog mEmotionProgressDialog;
	ValueAnimator mBugleAnim;
	/**
     * 当前用户关注状态<br>
     * 1:关注 0：取消关注
     */
	private int mAttentionType = 0;

	/**
	 * -1 until requestBugleNum succeeds. A tap on the bugle is ignored at -1, opens the purchase
	 * flow at 0 and opens the world message dialog otherwise.
	 */
	private int mBugleNum = -1;
	private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();;
	private int giftMsgCount = 0;
	/**
	 * Time of the last dice request sent from the tool box, used for its ten-second limit.
	 */
	private long mLastDiceTime = 0;
	/**
     * 是否显示房间欢迎语
     */
	private boolean isShowWelcome = false;
	//是否点击退出房间
	private boolean isClickExit = false;
	/**
	 * Camera output path chosen by skipCamera and read back when the capture result arrives under
	 * code 201.
	 */
	private String mPhotoFileName;
    // 跳转房间
    /**跳转的房间id**/
    private int mSkipRoomId;





    /**跳转房间类型**/
    private int mSkipRoomType;
	/**
	 * Kept apart from mSkipRoomId so that a tap on the mid banner does not overwrite a pending
	 * jump taken from the world banner or an egg message; only the "emotion_hint_bugle_skip_room"
	 * hint reads it.
	 */
	private int mSkipBugleRoomId;
	private int mSkipBugleRoomType;
	/**
	 * Seat position from a PK invite received in onInviteSeatResult, passed to dealPKReq when the
	 * user answers the hint.
	 */
	private int mPositionId;
	/**
	 * Gallery image path; replaced by the path of a converted JPEG copy when the suffix is png,
	 * jpg or jpeg.
	 */
	private String photoPath;
	/**红包id与消息位置**/
	private HashMap<String, Integer> mRedPacket=new HashMap<>();
	// 拥抱上麦，选择麦位ID
	private int mEmbraceMicPosition = 0;
	/**
	 * All-seat lock state taken from onGetMemberList and onAllSeatLockBC. 0 is reported to the
	 * tool box as all seats locked, and tool 16 sends opType 0 when this is 1 and opType 1
	 * otherwise.
	 */
	private int mAllSeatLock = 1;
	/**
	 * Kept, like detailDialog and hintDialog below, so that onDestroy can detach this activity's
	 * listener from the most recently opened instance.
	 */
	private WorldMsgDialog worldMsgDialog;
	private NewGoodsDetailDialog detailDialog;
	private BackpackGoodInfo mGoodInfo;
	private EmotionHintDialog hintDialog;
	/**
	 * Reset to 0 each time it reaches 20, at which point the room detail is fetched again to
	 * refresh the charm value and the contributors.
	 */
	private int receive_gift_count = 0;   //用于记录并检查收到了多少波礼物

	/**
	 * Receives app-wide messages. The cases handled here are the codes registered in
	 * registerHandler, and onDestroy unregisters them.
	 */
	MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					// Leaves without setting isClickExit, so onQuitRoom resets the shared state
					// but does not finish this screen.
					quitRoom();
					break;
				case 106:
					mMessagePointIv.setVisibility(View.VISIBLE);
					break;
				case 148:
					// Acts only for this room; arg2 carries the user id whose pending apply entry
					// is dropped from the shared list.
					if (mRoomId == message.arg1) {
						ApplyInfo info = new ApplyInfo();
						info.setUserId(message.arg2);
						if (mEmotionManager.mApplyInfos.contains(info)) {
							mEmotionManager.mApplyInfos.remove(info);
						}
						mEmotionManager.mApplyInfos.size();
					}
					break;
				case 149:
					// Reloads the owner detail so that fillData refreshes the header, the
					// background and the contributors.
					requestRoomUserDetail();
					break;
				case 151:
					// Reloads the music list; when arg1 is 2 and arg2 equals the playing position,
					// the position is set again and the running countdown is cancelled.
					getMusic();
					if (message.arg1 == 2 && message.arg2 == MusicManger.getInstance().getPlayingPosition()) {
						MusicManger.getInstance().setPlayingPosition(message.arg2);
						TimeManager.getInstance().cancelCountTime();
					}
					break;
				case 153:
					// Keeps the field and the cached room detail in step; the cached detail must
					// already have been loaded by fillData.
					mRoomPwd = message.getData().getString("password");
					mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
					break;
				case 201:
					quitRoom();
					break;
				case 209:
					// Marks the exit as user-driven, so onQuitRoom finishes the screen once the
					// voice exit completes.
					isClickExit = true;
					quitRoom();
					break;
				case 210:
					miniRoom();
					break;
				case 213:
					// arg1 is the target room type handed to startSwitchRoom.
					startSwitchRoom(message.arg1);
					break;
				default:
					break;
			}
		}
	});

	/**房间消息回调**/
	private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
		// Handles chat-room messages. Types 1 and 4 go straight to the world banner, type 3
		// carries a JSON gift payload routed by gift_type, and every other type is dropped. Gift
		// type "10" goes to the world banner only; "2" goes to the world banner and, for this
		// room, also becomes a chat line; "1" goes to the mid banner, for this room only; "3"
		// becomes a chat line, for this room only. For this room the message's room id is set to 0
		// before it is handed on.
		@Override
		public void onReceiveMsg(ChatRoomInfo info) {
			Logger.log(3, TAG + "->onReceiveMsg()->接收到的回报" + info.toString());
			if (info.getMsgType() != 1 && info.getMsgType() != 4) {
				if (info.getMsgType() == 3) {
					try {
						JSONObject object = new JSONObject(info.getMsgContent());
						// Missing keys become "", so Integer.valueOf on an absent gift_id or
						// gift_num throws a NumberFormatException that the catch below swallows.
						// For gift type "3" that drops the chat line; for "2" the world banner has
						// already received the message by then.
						String giftType = object.has("gift_type") ? object.getString("gift_type") : "";
						String giftNum = object.has("gift_num") ? object.getString("gift_num") : "";
						String giftId = object.has("gift_id") ? object.getString("gift_id") : "";
						String giftName = object.has("gift_name") ? object.getString("gift_name") : "";
						String toUserName = object.has("to_user_name") ? object.getString("to_user_name") : "";
						Logger.log(3, "礼物信息——>" + giftType + "\t" + giftNum + "\t" + giftId + "\t" + giftName + "\t"
								+ (object.has("user_name") ? object.getString("user_name") : "") + "\t" + toUserName + "\t"
								+ (object.has("room_type") ? object.getString("room_type") : ""));
						if (giftType.equals("10")) {
							if (info.getRoomId() == mRoomId) {
								info.setRoomId(0);
							}
							mWorldMsgView.addRoomMsgInfo(info);
						} else if (giftType.equals("2")) {
							if (info.getRoomId() == mRoomId) {
								info.setRoomId(0);
								mWorldMsgView.addRoomMsgInfo(info);
								// The same object is reused as a chat entry: chat type 4 with
								// empty text and the parsed gift id, count and name, then appended
								// to the list.
								info.setChatType(4);
								info.setMsgContent("");
								info.setGiftId(Integer.valueOf(giftId));
								info.setGiftNum(Integer.valueOf(giftNum));
								info.setGiftName(giftName);
								Logger.log(1, "转后的信息" + info.toString());
								mMsgAdapter.addData(info);
								mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
							} else {
								mWorldMsgView.addRoomMsgInfo(info);
							}
						} else if (giftType.equals("1")) {
							if (info.getRoomId() == mRoomId) {
								info.setRoomId(0);
								mRoomMidView.addChatRoomInfo(info);
							}
						} else if (giftType.equals("3") && info.getRoomId() == mRoomId) {
							info.setChatType(4);
							info.setMsgContent("");
							info.setGiftId(Integer.valueOf(giftId));
							info.setGiftNum(Integer.valueOf(giftNum));
							info.setGiftName(giftName);
							Logger.log(1, "转后的信息" + info.toString());
							mMsgAdapter.addData(info);
							mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else {
				mWorldMsgView.addRoomMsgInfo(info);
			}
		}
	};

	/**
	 * Reacts by hint key; a which value of 0 is treated as confirm. For "quit_room" and the
	 * owner's close hint, confirm leaves for good (isClickExit, then quitRoom), and any other
	 * answer minimises the room instead.
	 */
	private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
		@Override
		public void onHint(int which, String hintKey) {
			switch (hintKey) {
				case "quit_room":
				case "emotion_hint_master_close_room":
					if (which == 0) {
						isClickExit = true;
						quitRoom();
						break;
					}
					miniRoom();
					break;
				case "quit_mic":
					if (which == 0) {
						// Position 100 is above the range that onChangeSeatBC treats as seats
						// (greater than 2), so the server's echo is handled as leaving the seat.
						mEmotionManager.changeSeat(mRoomId, 100);
					}
					break;
				case "emotion_hint_dissolve_room":
				case "emotion_hint_kick_room":
				case "emotion_hint_master_leave":
					// These hints close the screen whatever the answer.
					finish();
					break;
				case "emotion_hint_invite_pk":
					// Confirm answers the PK invite with 1 and any other answer with 2, for the
					// seat stored in mPositionId.
					mEmotionManager.dealPKReq(which == 0 ? 1 : 2, mPositionId, 0);
					break;
				case "emotion_hint_skip_room":
					// The skip manager is bound first. Type 2 rooms are looked up through
					// getRoomInfo and type 1 rooms are joined as game rooms; any other type does
					// nothing further.
					RoomSkipManager.getInstance().bindActivity(LoverRoomActivity.this);
					if (mSkipRoomType == 2) {
						RoomSkipManager.getInstance().getRoomInfo(mSkipRoomId);
						break;
					}
					if (mSkipRoomType == 1) {
						RoomSkipManager.getInstance().joinWolfRoom(mSkipRoomId);
					}
					break;
				case "emotion_hint_bugle_skip_room":
					RoomSkipManager.getInstance().bindActivity(LoverRoomActivity.this);
					if (mSkipBugleRoomType == 2) {
						RoomSkipManager.getInstance().getRoomInfo(mSkipBugleRoomId);
						break;
					}
					if (mSkipBugleRoomType == 1) {
						RoomSkipManager.getInstance().joinWolfRoom(mSkipBugleRoomId);
					}
					break;
				case "emotion_net_off":
				default:
					break;
			}
		}
	};

	/**
	 * Shows the lovers banner with the partner's avatar and nickname when a joining figure reports
	 * a pair; the banner fades from opaque to clear over 2 seconds and is left VISIBLE at alpha 0,
	 * so the next pair animates from opaque again.
	 */
	private RoomFigureView.OnLoversListener mOnLoversListener = new RoomFigureView.OnLoversListener() {
		@Override
		public void onLovers(boolean isLovers, String avatar, String nickname) {
			if (isLovers) {
				mLoversFl.setVisibility(View.VISIBLE);
				// fade the lovers banner out
				PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
				ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoversFl, holder);
				animator.setDuration(2000L);
				animator.start();
				PhotoGlideManager.glideLoader(getActivity(), avatar,
						R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
						mLoversAvatarIv, 0);
				mLoversNicknameTv.setText(nickname);
			}
		}
	};

	/**
	 * goodsId 10000 is the goods type passed to the purchase dialog in skipGoodsDetailDialog, so
	 * only a bugle purchase refreshes the count.
	 */
	private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
		@Override
		public void onBuyState(int goodsId, boolean success) {
			if (success && goodsId == 10000) {
				requestBugleNum();
			}
		}
	};

	/**
	 * Any successful goods change reported by the world message dialog refreshes the bugle count.
	 */
	private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
		@Override
		public void onGoodsState(boolean success, int goodsId) {
			if (success) {
				requestBugleNum();
			}
		}
	};

	/**
	 * The order matters: the voice listener is installed before the layout, the views are injected
	 * before initData touches them, and the connecting dialog is shown only when the voice channel
	 * is not already joined, as it is when returning from the minimised state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mNGVoiceManager = NGVoiceManager.getInstance();
		mNGVoiceManager.init(new InnerGVoiceEventListener());
		setContentView(R.layout.activity_lover_room);
		ViewInjecter.inject(this);
		mProgressDialog = createProgressDialog("连接音频中...");
		if (!mNGVoiceManager.isInRoom()) {
			mProgressDialog.show();
		}
		Logger.log(3, TAG + "->onCreate()");
		initData();
		// Registered even when initData returned early for a room id of 0.
		setNetWorkChangeCallBack();
	}

	/**
	 * Only logs; the new intent's extras are not read, so the current room stays in place.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(3, TAG + "->onNewIntent()");
	}

    /**
     * Swipe detection. The start X is taken from the first MOVE event rather than from DOWN, and
     * an UP more than 40dp away from it opens another screen. Example at density 2 (40dp = 80px):
     * a first MOVE at 100 and an UP at 250 give 150 > 80, a right swipe to RoomChatActivity; an UP
     * at 50 gives 50, so nothing opens. The event is then passed to super either way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (mDownX == 0) {
                    mDownX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                //滑动大于40
                float upX=event.getX();
                if (Math.abs(upX - mDownX) > ScreenUtil.dipTopx(this, 40.0F)) {
                    if (upX > mDownX) {
                        Logger.log(1, "右滑");
                        // Saves the chat list in the voice manager so the opened screen and a
                        // later return to this room can reuse it.
                        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
                        Intent intent = new Intent(this, RoomChatActivity.class);
                        intent.putExtra(RoomChatActivity.KEY_ROOM_USER_ID, mRoomUserId);
                        intent.putExtra(RoomChatActivity.KEY_ROOM_ID, mRoomId);
                        intent.putExtra("_key_room_type",mRoomType);
                        intent.putExtra("_key_room_type_ex",mRoomTypeEx);
                        startActivity(intent);
                    } else {
                        Logger.log(1, "左滑");
                        Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
                        /**是否管理员**/
                        boolean isManager = false;
                        // The owner or a manager (mIsManager 1) opens the member list with
                        // management rights.
                        if (mRoomUserId == mUserId || mEmotionManager.mIsManager == 1) {
                            isManager = true;
                        }
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_IS_MANAGER, isManager);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO,mEmotionUserDetailInfoNet);
                        int roomType=0;
                        // A type of 0 from the intent means unknown, so the loaded room detail
                        // supplies it; this branch reads mEmotionUserDetailInfoNet.
                        if (mRoomType==0){
                            roomType=mEmotionUserDetailInfoNet.getRoomInfo().getRoomType();
                        }else {
                            roomType=mRoomType;
                        }
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE,roomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX,mRoomTypeEx);
                        startActivity(intent);
                    }
                }
                mDownX = 0;
                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * Only RESULT_OK results are handled: 200 is the gallery, 201 the camera and 3 the member
     * picker used to embrace a user onto a seat.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回RESULT_OK，则有数据传回
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 200:
                    // The upload dialog is shown only after the path check, so an empty path shows
                    // no dialog.
                    photoPath = FileSaveUtil.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(photoPath)) {
                        mUpFileProgressDialog.show();
                        Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);

                        // The suffix is the text after the last dot; with no dot lastIndexOf gives
                        // -1 and the whole path is used. Example: ".../IMG.PNG" gives "PNG", which
                        // matches case-insensitively and is re-encoded as a JPEG copy, while a
                        // ".gif" file is uploaded unchanged.
                        String fileSuffixName = photoPath.substring(photoPath.lastIndexOf(".")+1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + fileSuffixName);
                        if (fileSuffixName.matches("[pP][nN][gG]")||
                                fileSuffixName.matches("[jJ][pP][eE][gG]")||
                                fileSuffixName.matches("[jJ][pP][gG]")) {
                            // The copy goes to the temp folder so the original file is kept.
                            String newFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            BitmapUtil.savePNG2JPEG(photoPath, newFileName);
                            photoPath = newFileName;
                        }

                        uploadPicFile(photoPath);
                    }
                    break;
                case 201:
                    mUpFileProgressDialog.show();
                    if (!TextUtils.isEmpty(mPhotoFileName)) {
                        Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
                        String fileSuffixName = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".")+1);
                        Logger.log(0, "->startUpload()->文件后缀名:" + fileSuffixName);
                        if (fileSuffixName.matches("[pP][nN][gG]")||
                                fileSuffixName.matches("[jJ][pP][eE][gG]") ||
                                fileSuffixName.matches("[jJ][pP][gG]")) {
                            // replace swaps every occurrence of the suffix text in the path.
                            // skipCamera always names the file with ".jpg", so the suffix is "jpg"
                            // and the new name equals the old one, for example ".../1700.jpg"
                            // stays ".../1700.jpg".
                            String newFileName = mPhotoFileName.replace(fileSuffixName, "jpg");
                            BitmapUtil.savePNG2JPEG(mPhotoFileName, newFileName);
                            mPhotoFileName = newFileName;
                        }

                        uploadPicFile(mPhotoFileName);
                    }
                    break;
                case 3:
                    // The picked member is placed on the seat saved in mEmbraceMicPosition;
                    // picking oneself only shows a toast.
                    RoomOnlineMember roomOnlineMember=(RoomOnlineMember)data.getSerializableExtra(KEY_ONLINE_MEMBER);
                    if (roomOnlineMember.getUserId()==mUserId){
                        showToast("不可以选择自己哦！");
                        return;
                    }
                    mEmotionManager.allowSitIn(roomOnlineMember.getUserId(),mRoomId,mEmbraceMicPosition,-1,0);
                    break;
            }
        }

    }






    /**
     * Cleanup runs only when the activity is finishing, which includes miniRoom; moving to another
     * screen or to the background keeps the listeners and the joined-room flags.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(3, TAG + "->onPause()");
        if (isFinishing()) {
            mEmotionManager.cancelEmotionStateListener();
            AppApplication.getInstance().setJoinEmotionRoom(false);
            AppPreference.setBooleanValue("key_is_join_emotion_room",false);
            if (mReceiveListener!=null) {
                AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
            }
        }
    }




    /**
     * Unregisters both network listeners and the handler, detaches this activity from the last
     * opened purchase, world message and hint dialogs, cancels the bugle animation and resets the
     * stored egg-smash count to 0.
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

        if (mBugleAnim != null){
            mBugleAnim.cancel();
        }

        // mProgressDialog was created in onCreate, so it can be queried here.
        if (mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }

        if (mBugleAnim != null){
            mBugleAnim.cancel();
        }

        /**置零上次砸蛋次数**/
        AppPreference.setIntValue("key_smashed_egg_count_last",0);

    }


    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private NetStateReceiver.NetworkStateChangedListener mNetworkStateChangedListener;

    /**
     * On Lollipop and later a NetworkCallback with a default request watches network changes; the
     * NetStateReceiver listener is added on all versions. Both paths can lead to showNetOffDialog.
     */
    private void setNetWorkChangeCallBack() {

        Logger.log(2, TAG + "->setNetWorkChangeCallBack()" + ",build.Version：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Logger.log(2, TAG + "->setNetWorkChangeCallBack(),connectivityManager~");
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                NetworkRequest request = builder.build();
                connectivityManager.registerNetworkCallback(request, mNetworkCallback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.log(2, TAG + "->NetworkCallback(),onAvailable\tonlineState:" + AppApplication.getInstance().getOnlineState());
                        // An online state of 0 means offline: if the socket is still connected
                        // only a login is sent, otherwise a new connection to the server is made.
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
                        //下线了
                        Logger.log(2, TAG + "->NetworkCallback(),onLost");
                        // Called on a system thread for each network lost: handled on the main thread, and
                        // only when no network is left.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!NetStateReceiver.hasNetConnected(LoverRoomActivity.this)) {
                                    showNetOffDialog();
                                }
                            }
                        });
                        // Runs at once on the callback thread, so the next onAvailable sees state
                        // 0 and reconnects.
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


        NetStateReceiver.setOnNetworkStateChangedListener(mNetworkStateChangedListener = new NetStateReceiver.NetworkStateChangedListener() {
            @Override
            public void onNetworkStateChanged(int netWorkType) {

                Logger.log(2, TAG + "->setNetWorkChangeCallBack()->onNetworkStateChanged(),netWorkType:" + netWorkType);

                // -1 is the network type this listener treats as no network.
                if (netWorkType==-1){
                    showNetOffDialog();
                }


            }
        });
    }






    /**
     * Caches the current user's id; 0 means not read yet, so the lookup repeats for as long as the
     * cached value is 0.
     */
    private int getUserId_2(){
        if (mUserId == 0){
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Reads the room from the intent and wires the listeners, the chat list and the voice join.
     * The room id must be non-zero; otherwise a hint closes the screen and nothing after that
     * check is set up.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent!=null) {
            mRoomUserId = intent.getIntExtra(KEY_ROOM_USER_ID, 0);
            mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
            mRoomType=intent.getIntExtra(KEY_ROOM_TYPE,0);
            mNGVoiceManager.setRoomInfo(mRoomUserId);
            mEmotionManager.setRoomUserId(mRoomUserId);
            // Defaults to 2 when the extra is absent; the room-type switch button acts only when
            // this is 2.
            mRoomTypeEx=intent.getIntExtra(KEY_ROOM_TYPE_EX, 2);
            Logger.log(1,TAG+"->initData()->");
        }

        // The "emotion_hint_kick_room" hint finishes the screen whatever the answer; returning
        // here leaves the adapter, the listeners and the later progress dialogs unset.
        if (mRoomId==0){
            skipHint("emotion_hint_kick_room");
            return;
        }



        mAccompanyPlayerView.setRoomUserId(mRoomUserId);
        mAccompanyPlayerView.setUserId(getUserId_2());
        mAccompanyPlayerView.setOnHolderEventListener(new InnerOnHolderEventListener());

        // setFirst(true) here and setFirst(false) after the member-list request bracket the setup
        // calls in between.
        mEmotionManager.setFirst(true);
        mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());
        AppApplication.getInstance().setJoinEmotionRoom(true);

        getMusic();


        /**禁用邀请下坐动作**/
        mEnableShowInvite = false;

        AppPreference.setBooleanValue("key_is_join_emotion_room",true);
        // The room id, as text, is passed both as the token and as the voice channel name.
        mNGVoiceManager.setAgoraToken(""+mRoomId);

        // Joins the voice channel one second later; the second argument is true when the current
        // user owns the room, compared against mUserId, which getUserId_2 filled above.
        AppHandlerProxy.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNGVoiceManager.joinNationalRoom(""+mRoomId,mRoomUserId==mUserId);
            }
        },1000);

        // Measured once; listenerSendMsg uses it to tell the navigation bar apart from the
        // keyboard.
        bottomStatusHeight = getSoftButtonsBarHeight();


        getUserBase();

        registerHandler();

        listenerSendMsg();


        // Removed again in onPause when the activity finishes.
        AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
        mMsgRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgAdapter=new EmotionChatAdapter(this,new ArrayList<>());
        mMsgRv.setAdapter(mMsgAdapter);

        listenerMsgAdapter();

        mMsgAdapter.setRoomUserId(mRoomUserId);
        mMsgAdapter.setUserId(getUserId_2());
        mMsgAdapter.setRoomId(mRoomId);

        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo info, int i) {
                mSkipRoomType=info.getRoomType();
                mSkipRoomId=info.getRoomId();

                if (mSkipRoomId!=mRoomId&&mSkipRoomType!=0){
                    skipHint("emotion_hint_skip_room");
                    return;
                }
            }
        });

        mEmotionManager.mApplyInfos.size();

        // Reads the shared mic state, so a return from the minimised state shows the same icon as
        // before.
        mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState?R.drawable.room_bottom_micro_open_ic:R.drawable.room_bottom_micro_close_ic);

        // Only a known count (above 0) is shown now; later online broadcasts set it.
        if (mEmotionManager.mOnlineNum>0){
            mOnlineNumTv.setText(""+mEmotionManager.mOnlineNum);
        }

        /**刷新房间聊天**/
        if (mNGVoiceManager.isInRoom()){
            // Restores the chat list that miniRoom or a swipe saved in the voice manager, only
            // while the voice channel is still joined.
            Logger.log(3,TAG+"->initData()->mMsgAdapter.getMsgs():"+mMsgAdapter.getMsgs());

            if (mNGVoiceManager.getMsgs()!=null&&mNGVoiceManager.getMsgs().size()>0)
            {
                mMsgAdapter.addAllData(mNGVoiceManager.getMsgs());
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount()-1);
            }
        }


        /**显示正在播放音乐**/
        startShowMusic(mEmotionManager.getShowPlayingMusic());



        // The answer goes to fillData, which also triggers the bugle and follow-state requests.
        requestRoomUserDetail();


        // The answer arrives in InnerEmotionStateListener.onGetMemberList.
        mEmotionManager.getMemberListReq(mRoomId);

        mEmotionManager.setFirst(false);

        // The keyboard's send action posts the untrimmed text when it is non-empty and always
        // consumes the action; the send button trims instead.
        mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id==EditorInfo.IME_ACTION_SEND){
                    if (!TextUtils.isEmpty(mMsgEt.getText().toString())){
                        sendMsg(mMsgEt.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        /**初始化SVGA动画**/
        initSVGA();
        /**房间类型的切换**/
        setRoomTypeSwitchListener();

        /**切换房间进度**/
        mEmotionProgressDialog=createProgressDialog("正在切换房间");

        mUpFileProgressDialog=createProgressDialog(getString(R.string.emotion_room_create_photo_uploading),false);

    }

    /**
     * Wires the chat item taps. A red packet item (chat type 203, built in onPacketBC) opens its
     * detail once it has been looked at; otherwise a grab request is sent and the tapped index is
     * remembered under the packet id so onRobPacket can update that row. Any other item opens
     * TopRankDialog.
     */
    private void listenerMsgAdapter() {


        mMsgAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                ChatRoomInfo info = mMsgAdapter.getItem(i);
                if (info == null) {
                    return;
                }
                if (info.getChatType() == 203) {
                    if (info.isPacketLook()) {
                        Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
                        intent.putExtra(PacketDetailActivity.KEY_RED_ID, info.getPacketId());
                        startActivity(intent);
                    } else {
                        /**抢红包**/
                        AppApplication.getInstance().getManager(EmotionManager.class).robPacketReq(info.getSendUid(), info.getPacketId());
                        mRedPacket.put(info.getPacketId(), i);
                    }
                } else {

                    TopRankDialog.getInstance(info).show(getSupportFragmentManager(),"");
                }
            }
        });
        // An egg message from another room with a non-zero type offers a jump through the
        // "emotion_hint_skip_room" hint; messages from this room do nothing.
        mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
            @Override
            public void onItemClick(ChatRoomInfo info, int i) {
                mSkipRoomType = info.getRoomType();
                mSkipRoomId = info.getRoomId();
                if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                    skipHint("emotion_hint_skip_room");
                    return;
                }
            }
        });


        // Seat data is used when the tapped user is seated; otherwise position 100 and both flags
        // 0 are passed on.
        mMsgAdapter.setEmotionChatAdapterClickListener(new EmotionChatAdapter.EmotionChatAdapterClickListener() {
            @Override
            public void onAvatarClick(int userId) {


                EmotionMemberInfo info = mAccompanyPlayerView.getMember(userId);

                int position = 100;
                int micOpType = 0;
                int musicOpType = 0;
                if (info != null) {
                    Logger.log(1, TAG + "->onAvatarClick()->info:" + info.toString());
                    position = info.getPosition();
                    micOpType = info.getIsSpeak();
                    musicOpType = info.getIsMusic();

                }

                Logger.log(1, TAG + "->onAvatarClick()->position:" + position + "." + "micOpType:" + micOpType + "," + "musicOpType:" + musicOpType);
                showRoomUserInfoDialog(userId, position, micOpType, musicOpType);
            }
        });
    }

    /**
     * Registers exactly the codes that the handler's switch handles.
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
     * Passes the seat view's seat taps and user taps on to the two dialogs, argument for argument.
     */
    private class InnerOnHolderEventListener implements AccompanyPlayerView.OnHolderEventListener {



        @Override
        public void onSeatState(int position, int opType, int micStatus, int musicStatus) {
            showRoomSeatOptionDialog(position, opType, micStatus, musicStatus);
        }

        @Override
        public void onLookUserInfo(int userId, int position, int type, int openState) {
            showRoomUserInfoDialog(userId, position, type, openState);
        }
}


    /**
     * Fetches the joining user's detail, then adds the entry figure and the join banner, appends a
     * join line to the chat and caches the user's charm and wealth levels. The lovers listener is
     * removed and set again each time so that only this one stays attached.
     */
    private void showJoinFigure(final int userId) {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    // The activity may already be gone by the time the request answers.
                    if (getActivity() == null) {
                        return;
                    }
                    mFigureView.addFigure(data);
                    mFigureView.cancelOnLoversListener();
                    mFigureView.setOnLoversListener(mOnLoversListener);
                    mJoinRoomView.addJoinRoomUser(data);
                    ChatRoomInfo chatInfo = new ChatRoomInfo();
                    chatInfo.setUserId(userId);
                    chatInfo.setChatType(5);
                    chatInfo.setRoomId(mRoomId);
                    chatInfo.setNickname(data.getUserBase().getNickname());
                    chatInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_JOIN_ROOM);
                    chatInfo.setCharm_level(data.getUserBase().getCharm_level());
                    chatInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                    chatInfo.setWealth_level(data.getUserBase().getWealth_level());
                    chatInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                    mMsgAdapter.addData(chatInfo);
                    mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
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
     * Reloads the music list from the database; the list passed to the callback is not used here.
     */
    private void getMusic() {
        MusicManger.getInstance().getMusicsFromDB(new MusicManger.OnGetMusicListener() {
            @Override
            public void onGetMusics(List<MusicInfo> list) {
            }
        });
    }

    /**
     * true closes the mic: volume 0, then closeMic. false opens it: volume 400, then openMic.
     */
    private void setMicState(boolean isClose) {
        if (!isClose) {
            mNGVoiceManager.setMicVolume(400);
            mNGVoiceManager.openMic();
        } else {
            mNGVoiceManager.setMicVolume(0);
            mNGVoiceManager.closeMic();
        }
    }

    /**
     * The owner stays in their own room on network loss. Anyone else leaves without isClickExit,
     * so onQuitRoom does not finish the screen, and then sees the net-off hint, which
     * mOnHintListener ignores whatever the answer.
     */
    private void showNetOffDialog() {
        // 自己创建的房间，不用提示
        if (mRoomUserId == getUserId_2()) {
            return;
        }
        quitRoom();
        skipHint("emotion_net_off");
    }


    @OnClick({R.id.activity_lover_room_send_iv, R.id.activity_lover_room_music_ll,
            R.id.activity_lover_room_owner_avatar_fl, R.id.activity_lover_room_mini_iv, R.id.activity_lover_room_notice_iv
            , R.id.activity_lover_room_devote_fl, R.id.activity_lover_room_camera_iv, R.id.activity_lover_room_face_iv
            , R.id.activity_lover_room_photo_iv, R.id.activity_lover_room_tool_box_iv, R.id.activity_lover_room_top_more_iv
            , R.id.activity_lover_room_self_bugle_fl, R.id.activity_lover_room_self_message_iv, R.id.activity_lover_room_self_mic_iv
            , R.id.activity_lover_room_more_iv, R.id.activity_lover_room_gift_iv, R.id.activity_lover_room_type_iv
            , R.id.activity_lover_room_roommidview, R.id.activity_lover_room_worldview, R.id.activity_lover_room_red_packet_iv
            , R.id.activity_lover_room_guide_ll})
    public void onClick(View view) {
        // Dispatches taps on the views listed in the annotation; several cases guard against
        // repeated taps with isFastClick.
        switch (view.getId()) {
            case R.id.activity_lover_room_send_iv:
                // Blank or whitespace-only input shows a toast instead of sending.
                if (!TextUtils.isEmpty(mMsgEt.getText().toString().trim())) {
                    sendMsg(mMsgEt.getText().toString().trim());
                } else {
                    showToast("请输入内容");
                }
                break;
            // The owner can always open the music dialog; a seated member only when their seat
            // allows music (getIsMusic 1); an unseated member gets no response.
            case R.id.activity_lover_room_music_ll:
                // 房主
                if (mUserId == mRoomUserId) {
                    MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn
                            , mEmotionManager.mIsForbidMic);
                }
                // 不是房主
                else {
                    if (mAccompanyPlayerView.isHold(mUserId)) {
                        if (mAccompanyPlayerView.getMember(mUserId).getIsMusic() == 1) {
                            MusicManger.getInstance().showMusicDialog(this, true, mEmotionManager.mIsSitIn
                                    , mEmotionManager.mIsForbidMic);
                        } else {
                            showToast("该位置不能播放音乐");
                        }
                    }
                }
                break;
            case R.id.activity_lover_room_mini_iv:
                miniRoom();
                break;
            case R.id.activity_lover_room_notice_iv:
                if (isFastClick()) {
                    return;
                }
                RoomNoticeDialog roomNoticeDialog = new RoomNoticeDialog();
                roomNoticeDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_lover_room_owner_avatar_fl:
                // Position 0 with closed mic and music flags is passed for the owner.
                showRoomUserInfoDialog(mRoomUserId, 0, 0, 0);
                break;
            case R.id.activity_lover_room_camera_iv:
                skipCamera();
                break;


            case R.id.activity_lover_room_face_iv:
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        if (!isForbid) {
                            showExpressionDialog();
                        }
                    }
                });

                break;
            case R.id.activity_lover_room_devote_fl:
                // Until the room owner's detail has loaded the rank screen is not opened; the tap
                // only tells the user, as gotoSettingPage does.
                if (mEmotionUserDetailInfoNet == null) {
                    showToast("房间信息为空");
                    break;
                }
                Intent intent = new Intent(this, com.dravibex.wolfclient.ui.emotion.ContributionRankActivity.class);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_AVATAR, mRoomAvatar);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_NICKNAME, mRoomNickname);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_USER_ID, mRoomUserId);
                intent.putExtra(ContributionRankActivity.KEY_ROOM_MASTER_DECORATE, mEmotionUserDetailInfoNet.getDecorateInfo());
                startActivity(intent);
                break;
            case R.id.activity_lover_room_photo_iv:
                KeyBoardUtils.hideKeyBoard(this, mMsgEt);
                skipPhoto();
                break;
            case R.id.activity_lover_room_tool_box_iv:
                showToolBoxDialog();
                break;
            case R.id.activity_lover_room_top_more_iv:
                if (isFastClick()) {
                    return;
                }
                skipShareDialog();
                break;
            case R.id.activity_lover_room_self_bugle_fl:
                // -1 means the count has not loaded yet.
                if (mBugleNum == -1) {
                    return;
                }
                if (mBugleNum == 0) {
                    // With no bugles left, the coin balance is fetched first and the purchase
                    // dialog opens with it.
                    requestUserAccount();
                } else {
                    skipWorldMsgDialog();
                }
                break;
            case R.id.activity_lover_room_self_message_iv:
                LastChatDialog.getInstance().show(getSupportFragmentManager(), "");
                mMessagePointIv.setVisibility(View.GONE);
                break;
            case R.id.activity_lover_room_self_mic_iv:
                // Only the owner or a seated member may toggle; a non-owner whose seat has its mic
                // disabled is refused.
                if (mRoomUserId == mUserId || mAccompanyPlayerView.isHold(mUserId)) {
                    if (!(mRoomUserId == mUserId) && !mAccompanyPlayerView.isMicPosition(mAccompanyPlayerView.getPosition(mUserId))) {
                        showToast("房主已对该位置禁麦");
                        return;
                    }
                    // Closing takes effect at once: shared state, icon, the server notice and the
                    // local mic. Opening only updates the state, the icon and the notice; the mic
                    // itself opens when onMicSwitchResult reports type 0 for this user.
                    if (mEmotionManager.mSelfMicState) {
                        mEmotionManager.mSelfMicState = false;
                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);

                        mEmotionManager.micSwitch(mUserId, 1);
                        showToast("关麦成功");
                        setMicState(true);
                    } else {
                        mEmotionManager.mSelfMicState = true;
                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_open_ic);
                        mEmotionManager.micSwitch(mUserId, 0);
                    }
                } else {
                    showToast("请先上坐");
                }
                break;
            case R.id.activity_lover_room_more_iv:
                checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                    @Override
                    public void onCheckForbidResult(boolean isForbid) {
                        // The keyboard opens whatever isForbid reports.
                        KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                    }
                });

                break;
            case R.id.activity_lover_room_gift_iv:
                showSendGiftDialog(0);
                break;
            case R.id.activity_lover_room_type_iv:
                // Only the owner of a room whose type extension is 2 may switch the room type.
                if (mUserId == mRoomUserId && mRoomTypeEx == 2) {
                    if (isFastClick()) {
                        return;
                    }
                    showSwitchRoomTypeDialog();
                }
                break;
            case R.id.activity_lover_room_worldview:
                // The jump target is stored first; the hint is offered only for another room with
                // a non-zero type.
                if (mWorldMsgView != null && mWorldMsgView.getCurrentMsgInfo() != null) {
                    mSkipRoomType = mWorldMsgView.getCurrentMsgInfo().getRoomType();
                    mSkipRoomId = mWorldMsgView.getCurrentMsgInfo().getRoomId();
                    if (mSkipRoomId != mRoomId && mSkipRoomType != 0) {
                        skipHint("emotion_hint_skip_room");
                    }
                }
                break;
            case R.id.activity_lover_room_roommidview:
                if (mRoomMidView != null && mRoomMidView.getCurrentMsgInfo() != null) {
                    mSkipBugleRoomType = mRoomMidView.getCurrentMsgInfo().getRoomType();
                    mSkipBugleRoomId = mRoomMidView.getCurrentMsgInfo().getRoomId();
                    if (mSkipBugleRoomId != mRoomId && mSkipBugleRoomType != 0) {
                        skipHint("emotion_hint_bugle_skip_room");
                    }
                }
                break;
            case R.id.activity_lover_room_red_packet_iv:
                Intent redPacketIntent = new Intent(this, SendRedPacketActivity.class);
                redPacketIntent.putExtra(SendRedPacketActivity.KEY_REQ_FROM, 2);
                startActivity(redPacketIntent);
                break;
            case R.id.activity_lover_room_guide_ll:
                // Stored in preferences so the guide stays dismissed.
                AppPreference.setBooleanValue("key_room_guide_flag", true);
                mGuideLl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call opens a new hint dialog and replaces hintDialog, so onDestroy detaches only the
     * latest one; mOnHintListener reacts according to the content key.
     */
    private void skipHint(String content) {
        hintDialog = new EmotionHintDialog();
        hintDialog.cancelOnHintListener();
        hintDialog.setOnHintListener(mOnHintListener);
        Bundle hintBundle = new Bundle();
        hintBundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, content);
        hintDialog.setArguments(hintBundle);
        openDialog(hintDialog);
    }

    /**
     * Bottom centre in the view's own coordinates; integer division, so a width of 101 gives x 50.
     */
    public PointF getBottomPointF(View view) {
        PointF pointF = new PointF();
        pointF.x = view.getWidth() / 2;
        pointF.y = view.getHeight();

        return pointF;
    }

    /**
     * Centre in window coordinates. Example: a 100x40 view placed at (20, 300) gives (70, 320).
     */
    public PointF getOutViewPointF(View view) {
        PointF pointF = new PointF();
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        pointF.x = location[0] + (view.getWidth() / 2);
        pointF.y = location[1] + (view.getHeight() / 2);

        return pointF;
    }

    /**
     * On success the coin balance goes to the purchase dialog; a null result or a failure does
     * nothing.
     */
    private void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    skipGoodsDetailDialog(data.getCoinValue());
                }
            }
        });
        requester.doPost();
    }

    /**
     * Reached only when mBugleNum is 0, which only a successful requestBugleNum sets, and that
     * same callback fills mGoodInfo. 10000 is the goods type the buy listener checks.
     */
    private void skipGoodsDetailDialog(int valueNum) {
        detailDialog = new NewGoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle wearBundle = new Bundle();
        wearBundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        wearBundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, valueNum);
        wearBundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        wearBundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(wearBundle);
        openDialog(detailDialog);
    }

    /**
     * Room type 2 is passed as the chat room type.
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
     * Builds the share link by plain concatenation, with the owner's nickname included unencoded
     * and cid left empty. Closing from the share dialog asks the owner with the close hint and
     * others with the quit hint; mOnHintListener handles both the same way.
     */
    private void skipShareDialog() {
        String shareUrl = AppConfig.getHelpApiUrl() + "emotion_share.php?rid=" + mRoomId
                + "&uid=" + mRoomUserId + "&rname=" + mRoomNickname + "&cid=";
        String shareTitle = getString(R.string.emotion_room_share_title, mRoomNickname);
        String shareContent = getString(R.string.emotion_room_share_content);

        RoomShareDialog roomShareDialog = new RoomShareDialog();
        Bundle shareBundle = new Bundle();
        shareBundle.putString(RoomShareDialog.KEY_SHARE_URL, shareUrl);
        shareBundle.putString(RoomShareDialog.KEY_SHARE_TITLE, shareTitle);
        shareBundle.putString(RoomShareDialog.KEY_SHARE_CONTENT, "" + shareContent);
        shareBundle.putInt(RoomShareDialog.KEY_ROOM_USER_ID, mRoomUserId);
        roomShareDialog.setArguments(shareBundle);
        openDialog(roomShareDialog);
        roomShareDialog.setOnRoomShareClickListener(new RoomShareDialog.OnRoomShareClickListener() {
            @Override
            public void onInviteFriend() {
                Intent intent = new Intent(getActivity(), RoomInviteFriendActivity.class);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_ID, mRoomId);
                intent.putExtra(RoomInviteFriendActivity.KEY_ROOM_NAME, mRoomName);
                startActivity(intent);
            }

            @Override
            public void onClose() {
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
     * Asks for goods 10023; on success keeps a BackpackGoodInfo copy for the purchase dialog and
     * shows the count. A null or failed result leaves mBugleNum unchanged.
     */
    private void requestBugleNum() {

        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, GoodsInfo data) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mGoodInfo = new BackpackGoodInfo();
                        mGoodInfo.setItemId(data.getId());
                        mGoodInfo.setItemNum(data.getItemNum());
                        mGoodInfo.setItemDesc(data.getDesc());
                        mGoodInfo.setItemName(data.getName());
                        mGoodInfo.setCoinValue(data.getValue());
                        mGoodInfo.setCoinType(data.getCoinType());
                        mBugleNum = data.getItemNum();
                        mBugleNumTv.setText("" + mBugleNum);
                    }
                }
            }
        });
        requester.id = 10023;
        requester.doPost();
    }

    /**
     * Stores whether the current user follows the owner.
     */
    private void requestState() {
        EmotionStateRequester requester = new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EmotionStateInfo data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    mAttentionType = data.getIsAttention();
                }
            }
        });
        requester.toUserId = mRoomUserId;
        requester.roomId = mRoomId;
        requester.doPost();
    }

    private void requestAttention() {
        EmotionAttentionRequester requester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void entity) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (mAttentionType == 1) {
                        AppApplication.getInstance().getManager(FriendManager.class)
                                .sendMsg(mRoomUserId, AppApplication.getInstance()
                                        .getManager(FriendManager.class).getAttentionMsg(mRoomUserId));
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
     * Loads the user's own card from the database into mEmotionUserDetailInfo, which supplies the
     * nickname and avatar for built messages, the light tool and seat applications.
     */
    private void getUserBase() {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(getUserId_2(), new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                mEmotionUserDetailInfo = res;

            }
        });
    }


    /**
     * Detects the keyboard from layout changes. Its height is the screen height minus the visible
     * frame's bottom, and anything up to the navigation bar plus a quarter of the screen counts as
     * closed. Example: screen 1920, bar 0, visible bottom 1100 gives 820 > 480, so the input bar
     * is placed at 1920 - 820 - its height and shown; with a bottom of 1920 it is hidden at the
     * bottom.
     */
    private void listenerSendMsg() {
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r); //r will be populated with the coordinates of your view that area still visible.
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight <= bottomStatusHeight + screenHeight / 4) {
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - mSendMsgLl.getHeight() - bottomStatusHeight);
                    mSendMsgLl.setVisibility(View.GONE);
                } else {
                    mSendMsgLl.setX(0);
                    mSendMsgLl.setY(screenHeight - keyboardHeight - mSendMsgLl.getHeight());
                    mSendMsgLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Navigation bar height as real display height minus usable height, for example 2160 - 2040 =
     * 120; 0 when they match.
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

        if (realHeight > usableHeight)
            return realHeight - usableHeight;

        else return 0;

    }

    /**
     * Sends through EmotionManager with mMsgType and clears the field; no local line is added
     * here.
     */
    private void sendMsg(String msg) {
        mEmotionManager.sendEmotionMsg(mRoomId, mMsgType, msg);
        mMsgEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mMsgEt);
    }

    /**
     * Back asks first, through the quit hint, instead of closing.
     */
    @Override
    public void onBackPressed() {
        skipHint("quit_room");
    }


    /**
     * Clears the pending apply requests and leaves both the voice channel and the room; the screen
     * closes only when onQuitRoom sees isClickExit set.
     */
    private void quitRoom() {
        Logger.log(3, TAG + "->quitRoom()");
        mEmotionManager.mApplyInfos.clear();
        mNGVoiceManager.exitRoom();
        mEmotionManager.exitEmotionRoomReq(mRoomId);
    }

    /**
     * Saves the chat list, posts two app-wide messages and finishes while the voice channel stays
     * joined; onCreate later finds the channel joined and restores the chat.
     */
    private void miniRoom() {
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        MessageSender.sendEmptyMessage(155);
        MessageSender.sendEmptyMessage(156);
        finish();
    }

    /**
     * Opens settings with the loaded room detail; a type of 0 from the intent is replaced by the
     * detail's type. Without loaded room info only a toast appears.
     */
    private void gotoSetting() {
        if (mEmotionUserDetailInfoNet != null && mEmotionUserDetailInfoNet.getRoomInfo() != null) {
            Intent intent = new Intent(this, CommonSettingActivity.class);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_ID, mEmotionUserDetailInfoNet.getRoomInfo().getRoomId());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_NAME, mEmotionUserDetailInfoNet.getRoomInfo().getRoomName());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
            intent.putExtra(CommonSettingActivity.KEY_ROOM_BG_URL, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPos());
            intent.putExtra(CommonSettingActivity.KEY_ROOM_PASSWORD, mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd());
            startActivity(intent);
        } else {
            showToast("房间信息为空");
        }
    }


    /**
     * Builds a local chat entry; fillData uses case 209, a system line carrying the room and owner
     * names, for the welcome texts.
     */
    private ChatRoomInfo getMsgInfo(int chatType, String msg) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        switch (chatType) {
            case 1:
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_TEXT);
                chatRoomInfo.setUserId(getUserId_2());
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
                chatRoomInfo.setGender(mEmotionUserDetailInfo.getGender());
                chatRoomInfo.setAvatar(mEmotionUserDetailInfo.getAvatar());
                chatRoomInfo.setSendUid(getUserId_2());
                chatRoomInfo.setMsgType(0);
                chatRoomInfo.setSendDt(System.currentTimeMillis() + "");
                chatRoomInfo.setMsgContent(msg);
                break;
            case 3:
                chatRoomInfo.setChatType(chatType);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setNickname(mEmotionUserDetailInfo.getNickname());
                break;
            case 209:
                chatRoomInfo.setChatType(0);
                chatRoomInfo.setContentType(chatType);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setRoomName(mRoomName);
                chatRoomInfo.setNickname(mRoomNickname);
                chatRoomInfo.setMsgContent(msg);
                break;
        }

        return chatRoomInfo;
    }

    /**
     * Appends a seat-change line; the second argument is stored as the target position, and
     * callers pass seat positions.
     */
    private void getPositionMsgInfo(final int type, final int toUserId, final int optype) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        chatRoomInfo.setChatType(0);
        chatRoomInfo.setContentType(type);
        chatRoomInfo.setRoomId(mRoomId);
        chatRoomInfo.setRoomName(mRoomName);
        chatRoomInfo.setNickname(mRoomNickname);
        chatRoomInfo.setToPosition(toUserId);
        chatRoomInfo.setOpType(optype);
        mMsgAdapter.addData(chatRoomInfo);
        mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    /**
     * Looks up the target user's card and then appends a line with their nickname, the time value
     * and opType.
     */
    private void getNormalMsgInfo(final int toUserId, final int type, final int time, final int optype) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(toUserId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setChatType(0);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setRoomName(mRoomName);
                chatRoomInfo.setNickname(mRoomNickname);
                chatRoomInfo.setUserId(mUserId);
                chatRoomInfo.setToUserId(toUserId);
                chatRoomInfo.setTime(time);
                chatRoomInfo.setOpType(optype);
                chatRoomInfo.setToUserNickName(res.getNickname());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        });
    }


    /**
     * Looks up the sender's card, then adds the gift to the gift banner and a gift line to the
     * chat; onSendGiftBC passes 0 as acceptId when the owner is the receiver.
     */
    private void getGiftMsgInfo(final int sendId, final int acceptId, final int contentType, final int giftId, final int giftNum) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(sendId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                //通知礼物信息
                GiftNumInfo giftNumInfo = new GiftNumInfo();
                giftNumInfo.setSendUid(sendId);
                giftNumInfo.setReceiverId(acceptId);
                giftNumInfo.setAvatar(res.getAvatar());
                giftNumInfo.setNickname(res.getNickname());
                giftNumInfo.setGiftId(giftId);
                giftNumInfo.setGiftNum(giftNum);
                mGiftNumView.addGift(giftNumInfo);

                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setUserId(sendId);
                chatRoomInfo.setSendUid(sendId);
                chatRoomInfo.setReceiverId(acceptId);
                chatRoomInfo.setAvatar(res.getAvatar());
                chatRoomInfo.setNickname(res.getNickname());
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setGiftId(giftId);
                chatRoomInfo.setGiftNum(giftNum);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setContentType(contentType);
                chatRoomInfo.setIsVip(0);
                chatRoomInfo.setsVip(0);
                chatRoomInfo.setCharm_level(res.getCharm_level());
                chatRoomInfo.setCharm_level_ex(res.getCharm_level_ex());
                chatRoomInfo.setWealth_level(res.getWealth_level());
                chatRoomInfo.setWealth_level_ex(res.getWealth_level_ex());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);

            }
        });

    }

    /**
     * Appends a line attributed to the sender of an effect; onReceiveMsgBC passes 220 for the
     * light effect and 219 with the URL for an expression.
     */
    private void getReceiveMsgInfo(final int toUserId, final int type, final String url) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(toUserId, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo res) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.setUserId(toUserId);
                chatRoomInfo.setSendUid(toUserId);
                chatRoomInfo.setAvatar(res.getAvatar());
                chatRoomInfo.setNickname(res.getNickname());
                chatRoomInfo.setChatType(2);
                chatRoomInfo.setMsgContent(url);
                chatRoomInfo.setRoomId(mRoomId);
                chatRoomInfo.setContentType(type);
                chatRoomInfo.setIsVip(0);
                chatRoomInfo.setsVip(0);
                chatRoomInfo.setCharm_level(res.getCharm_level());
                chatRoomInfo.setCharm_level_ex(res.getCharm_level_ex());
                chatRoomInfo.setWealth_level(res.getWealth_level());
                chatRoomInfo.setWealth_level_ex(res.getWealth_level_ex());
                mMsgAdapter.addData(chatRoomInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }
        });

    }

    /**
     * Fetches the owner's detail for this room. Success fills the views and caches the card and
     * the decoration, -102 shows a retry toast, and other failures are silent.
     */
    private void requestRoomUserDetail() {
        EmotionUserDetailRequester requester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionUserDetailInfo res) {
                if (result == null || res == null) {
                    return;
                }
                Logger.log(2, "房间信息---->" + res.toString());
                if (result.getResult() == 0) {
                    fillData(res);
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(res);
                    //缓存装饰
                    DecorateManager.getInstance().saveDecorateToDb(res.getDecorateInfo());
                } else if (result.getResult() == -102) {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.formUserId = (mRoomUserId);
        requester.room_id = (mRoomId);
        requester.doPost();
    }


    /**
     * Background: a room with a set background loads its URL, or a tint when none is given;
     * otherwise the owner's avatar is blurred, and only on the main thread. Rank above 99 shows
     * "99+" (150 gives "99+", 42 gives "42"). The welcome lines are added once, and only to an
     * empty chat, so a restored chat gets none.
     */
    private void fillData(EmotionUserDetailInfo res) {
        mEmotionUserDetailInfoNet = res;
        if (res.getRoomInfo() != null) {
            if (res.getRoomInfo().getIsSetBg() == 1) {
                if (!TextUtils.isEmpty(res.getRoomInfo().getRoomBgPos())) {
                    PhotoGlideManager.glideLoader(getActivity(), res.getRoomInfo().getRoomBgPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            } else {
                if (!TextUtils.isEmpty(res.getAvatar()) && Util.isOnMainThread()) {
                    PhotoGlideManager.gliderBlur(this, res.getAvatar(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv, 5, 8);
                } else {
                    mBgIv.setBackgroundColor(getResources().getColor(R.color.color_33000000));
                }
            }

            requestBugleNum();
            requestState();
            Drawable drawable = getResources().getDrawable(R.drawable.room_lock_ic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // A non-empty password adds the lock icon after the room id.
            if (!res.getRoomInfo().getRoomPwd().isEmpty()) {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                mOwnerRoomIdTv.setCompoundDrawables(null, null, null, null);
            }
            mOwnerRoomIdTv.setText(getString(R.string.me_user_id, res.getRoomInfo().getRoomId()));

            if (res.getRoomInfo().getRankValue() > 99) {
                mRoomRankTv.setText("99+");
            } else {
                mRoomRankTv.setText(res.getRoomInfo().getRankValue() + "");
            }
            mRoomName = res.getRoomInfo().getRoomName();
            mRoomPwd = res.getRoomInfo().getRoomPwd();
            mRoomNameTv.setText(res.getRoomInfo().getRoomName());
            mRoomNameTv.setSelected(true);
            // Names longer than 7 characters get a fixed 80dp width so the marquee scrolls.
            if (res.getRoomInfo().getRoomName().length() > 7) {
                mRoomNameTv.setWidth(dipToPx(80));
            }
            RoomUtils.setRoomModeFlag(mTypeIv, mRoomType == 0 ? res.getRoomInfo().getRoomType() : mRoomType);
        }
        if (TextUtils.isEmpty(res.getNickname())) {
            mOwnerNicknameTv.setText(R.string.user_nickname_default);
        } else {
            mOwnerNicknameTv.setText(res.getNickname());
        }
        mOwnerAvatarAdv.setAvatarDress(this, res.getDecorateInfo());
        mCharmValue = res.getCharmValue();
        mCharmTv.setText("" + res.getCharmValue());
        mRoomNickname = res.getNickname();
        mRoomAvatar = res.getAvatar();
        mNGVoiceManager.setRoomAvatar(mRoomAvatar);
        if (!isShowWelcome) {
            if (!isShowWelcome && mMsgAdapter.getItemCount() == 0) {
                Logger.log(1,TAG + "->fillData()->isShowWelcome:");
                mMsgAdapter.addData(getMsgInfo(209, getString(R.string.emotion_green_internet)));
                if (!(mEmotionManager.getWelCome() == null || mEmotionManager.getWelCome().isEmpty())) {
                    mMsgAdapter.addData(getMsgInfo(209, "房间公告：\n" + mEmotionManager.getWelCome()));
                }
                isShowWelcome = true;
            }
        }
        // All three avatars are hidden first and then one is shown per member: two members show
        // the first two and leave the third hidden.
        if (res.getContributeMember() != null) {
            // 贡献榜
            mDevoteAvatar1Iv.setVisibility(View.GONE);
            mDevoteAvatar2Iv.setVisibility(View.GONE);
            mDevoteAvatar3Iv.setVisibility(View.GONE);
            if (res.getContributeMember().size() > 0) {
                mDevoteAvatar1Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar1Iv, res.getContributeMember().get(0).getAvatar());
            }
            if (res.getContributeMember().size() > 1) {
                mDevoteAvatar2Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar2Iv, res.getContributeMember().get(1).getAvatar());
            }
            if (res.getContributeMember().size() > 2) {
                mDevoteAvatar3Iv.setVisibility(View.VISIBLE);
                setAvatarIv(mDevoteAvatar3Iv, res.getContributeMember().get(2).getAvatar());
            }
        }
    }

    /**
     * An empty URL uses the default avatar directly instead of a load.
     */
    private void setAvatarIv(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {

            PhotoGlideManager.glideLoader(getActivity(), url, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, imageView, 0);
        }
        else {

            imageView.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * Buckets the owner's volume: 0 hides the icon, 1–80 gives level one, 81–160 level two, and
     * anything else (above 160 or negative) level three. Example: 100 gives level two.
     */
    public void setVolume(int volume) {
        if (volume == 0) {
            mOwnerVolumeIv.setVisibility(View.INVISIBLE);
        }
        else if (volume > 0 && volume <= 80) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_one);
        }
        else if (volume > 80 && volume <= 160) {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_two);
        }
        else {
            mOwnerVolumeIv.setVisibility(View.VISIBLE);
            mOwnerVolumeIv.setImageResource(R.drawable.ic_emotion_room_owner_volume_three);
        }
    }


    /**
     * Builds the tool box from the current room state and maps the chosen tool type to its action.
     */
    private void showToolBoxDialog() {
        RoomToolsDialog roomToolsDialog = new RoomToolsDialog();
        Bundle args = new Bundle();
        args.putBoolean(RoomToolsDialog.KEY_IS_ROOM_MASTER, mRoomUserId == mUserId);
        // 0 means all seats are locked, as set by onAllSeatLockBC.
        args.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_LOCK, mAllSeatLock == 0);
        args.putBoolean(RoomToolsDialog.KEY_IS_ALL_SEAT_SHOW, mEmotionManager.mSeatShowOrHide);
        // The room password is considered set when it is non-empty; false while the room detail or
        // its room info is not loaded yet.
        args.putBoolean(RoomToolsDialog.KEY_IS_ROOM_PWD, mEmotionUserDetailInfoNet != null
                && mEmotionUserDetailInfoNet.getRoomInfo() != null
                && !mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty());
        args.putBoolean(RoomToolsDialog.KEY_IS_ROOM_SOUND_FORBID, mNGVoiceManager.getMuteAllRemoteAudio());
        args.putInt(RoomToolsDialog.KEY_ROOM_TYPE, mRoomType);
        roomToolsDialog.setArguments(args);
        roomToolsDialog.setOnRoomToolsDialogListener(new RoomToolsDialog.OnRoomToolsDialogListener() {
            @Override
            public void onRoomToolsClick(ToolInfo toolInfo) {
                switch (toolInfo.getType()) {
                    case 10:
                        // Ten-second limit, with the time updated only when a request is sent:
                        // taps at 0 s and 4 s send once and toast once, and a tap at 11 s sends
                        // again.
                        if (System.currentTimeMillis() - mLastDiceTime > 10000) {
                            mLastDiceTime = System.currentTimeMillis();
                            mEmotionManager.sendDiceReq(mRoomId);
                        }
                        else {
                            showToast(R.string.emotion_error_dice_too_quick);
                        }
                        break;
                    case 11:
                        if (mEmotionUserDetailInfo != null) {
                            Logger.log(1,TAG+"->mEmotionUserDetailInfo:"+mEmotionUserDetailInfo.getNickname());
                            mEmotionManager.sendEmotionLightMsg(mRoomId, mEmotionUserDetailInfo.getNickname());
                        }
                        break;
                    case 12:
                        EmotionSoundDialog emotionSoundDialog = new EmotionSoundDialog();
                        Bundle args = new Bundle();
                        args.putInt(EmotionSoundDialog.KEY_ROOM_ID, mRoomId);
                        emotionSoundDialog.setArguments(args);
                        openDialog(emotionSoundDialog);
                        break;
                    case 13:
                        checkEmotionRoomForbid(new OnCheckForbidActivityListener() {
                            @Override
                            public void onCheckForbidResult(boolean isForbid) {
                                if (!isForbid) {
                                    // Five-second limit whose time reqRealSpeak stores in
                                    // preferences on success, so it also holds across rooms.
                                    long lastSpeakDiceTime = AppPreference.getLongValue("key_real_speak_time_limit", 0L);
                                    if (System.currentTimeMillis() - lastSpeakDiceTime > 5000) {
                                        reqRealSpeak();
                                    }
                                    else {
                                        showToast("发送过于频繁,休息一会吧");
                                    }
                                }
                            }
                        });
                        break;
                    case 14:
                        RoomGiftRecordDialog recordDialog = new RoomGiftRecordDialog();
                        Bundle recordDialogArgs = new Bundle();
                        recordDialogArgs.putInt(RoomGiftRecordDialog.KEY_ROOM_ID, mRoomId);
                        recordDialog.setArguments(recordDialogArgs);
                        recordDialog.show(LoverRoomActivity.this.getSupportFragmentManager(), "");
                        break;
                    case 15:
                        gotoSetting();
                        break;
                    case 16:
                        // This toast appears before the checks. The action is refused while any
                        // seat is occupied or the seats are not shown; otherwise it toggles,
                        // sending opType 0 to lock and 1 to unlock.
                        showToast("房间加锁");
                        if (mAccompanyPlayerView.getSeatHavePlayer()) {
                            showToast("座位上还有玩家，不能一键锁座");
                            return;
                        }
                        if (!mEmotionManager.mSeatShowOrHide) {
                            showToast("位置未打开");
                            return;
                        }
                        if (mAllSeatLock == 1) {
                            mEmotionManager.allSeatLock(0, "000000");
                        }
                        else {
                            mEmotionManager.allSeatLock(1, "");
                        }
                        break;
                    case 17:
                        showToast("房间座位显示");
                        break;
                    case 18:
                        // A set password is cleared by sending an empty one; without a password
                        // the user is asked for a new one. Reads the loaded room detail.
                        if (!mEmotionUserDetailInfoNet.getRoomInfo().getRoomPwd().isEmpty()) {
                            reqChangePassword("");
                        }
                        else {
                            showChangePasswordDialog();
                        }
                        break;
                    case 19:
                        setMteAllRemoteAudio();
                        break;
                    case 20:
                        EggSmashDialog eggSmashDialog = new EggSmashDialog();
                        Bundle eggSmashDialogArgs = new Bundle();
                        eggSmashDialogArgs.putInt(EggSmashDialog.KEY_ROOM_ID, mRoomId);
                        eggSmashDialog.setArguments(eggSmashDialogArgs);
                        openDialog(eggSmashDialog);
                        break;
                    case 21:
                        startActivity(LotteryActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
        openDialog(roomToolsDialog);
    }

    /**
     * Function type 1 asks for a password and passes the input to reqChangePassword.
     */
    private void showChangePasswordDialog() {
        RoomChangeInfoDialog roomChangeInfoDialog = new RoomChangeInfoDialog();
        Bundle changeArgs = new Bundle();
        changeArgs.putInt(RoomChangeInfoDialog.KEY_FUNC_TYPE, 1);
        roomChangeInfoDialog.setArguments(changeArgs);
        roomChangeInfoDialog.show(getSupportFragmentManager(), "");
        roomChangeInfoDialog.setOnRoomChangeInfoListener(new RoomChangeInfoDialog.OnRoomChangeInfoListener() {
            @Override
            public void onConfirm(String password) {
                reqChangePassword(password);
            }
        });
    }

    /**
     * An empty password clears it. On result 0 the cached room detail takes the new value, so the
     * lock checks in fillData and the tool box see it.
     */
    private void reqChangePassword(final String password) {
        mEmotionManager.roomPassword(mRoomId, password, new EmotionManager.OnPasswordSetListener() {
            @Override
            public void onPasswordSet(int result) {
                if (result == 0) {
                    if (!TextUtils.isEmpty(password)) {
                        showToast(R.string.emotion_change_password_success);
                    }
                    else {
                        showToast(R.string.emotion_clear_password_success);
                    }
                    AppPreference.setBooleanValue("key_first_change_password", false);
                    mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(password);
                }
                else {
                    showToast(R.string.emotion_change_password_fail);
                }
            }
        });
    }

    /**
     * Sends the chosen expression as message type 5; the broadcast back plays it through
     * onReceiveMsgBC.
     */
    private void showExpressionDialog() {
        NewExpressionDialog emotionDialog = NewExpressionDialog.getInstance(new NewExpressionDialog.OnNewExpressionClickListener() {
            @Override
            public void onExpressionClick(ExpressionInfo expressionInfo) {
                mEmotionManager.sendEmotionMsg(mRoomId, 5, expressionInfo.getExpressionUrl());
            }
        });
        emotionDialog.show(getSupportFragmentManager(), "");
    }


    /**
     * Blinks the effect through 12 alpha keyframes over 3 seconds, about 273 ms per step, then
     * hides both views; the listener is added right after start, before the end can fire.
     */
    public void startLight() {
        mLightEffectIv.setVisibility(View.VISIBLE);
        mAvatarLightIv.setVisibility(View.VISIBLE);
        ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(mLightEffectIv, "alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        lightAnimator.setDuration(3000);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.start();
        lightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLightEffectIv.setVisibility(View.GONE);
                mAvatarLightIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the expression over the owner's avatar for 4 seconds, with no placeholder images.
     */
    private void startExpression(String expressionUrl) {
        PhotoGlideManager.glideLoader(LoverRoomActivity.this, expressionUrl, 0,0, mAvataExpressionIv);
        mAvataExpressionIv.setVisibility(View.VISIBLE);
        mAvataExpressionIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvataExpressionIv.setVisibility(View.GONE);
            }
        }, 4000);
    }

    /**
     * Shows the dice GIF for the rolled number; the ValueAnimator only times 2.5 seconds before
     * hiding it, matching the delay before the chat line in onReceiveMsgBC.
     */
    public void startVoice(int num) {
        mAvatarDiceIv.setVisibility(View.VISIBLE);
        PhotoGlideManager.glideGif(getActivity(), GameUtils.getDiceGifName(num), mAvatarDiceIv, true);
        ValueAnimator voiceAnimator = ValueAnimator.ofFloat(1f, 0f);
        voiceAnimator.setDuration(2500);
        voiceAnimator.start();
        voiceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAvatarDiceIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Five-minute limit (300000 ms), whose time is stored only on success, so a failed call can be
     * retried at once.
     */
    public void conveneFans() {
        long lastConveneFansTime = AppPreference.getLongValue("key_convene_fans_time", 0);
        if (System.currentTimeMillis() - lastConveneFansTime > 300000) {
            ConveneFansRequester conveneFansRequester = new ConveneFansRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {
                    if (result != null && result.getResult() == 0) {
                        AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                        showToast(R.string.emotion_room_convene_success);
                    }
                    else {
                        showToast(R.string.emotion_room_convene_fail);
                    }
                }
            });
            conveneFansRequester.roomId = mRoomId;
            conveneFansRequester.doPost();
        }
        else {
            showToast(R.string.emotion_room_convene_time_limit);
        }
    }

    private void showAdminInfo(boolean setOrRemove) {
        EmotionHintDialog inputDialog = new EmotionHintDialog();
        Bundle args = new Bundle();
        args.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        args.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, setOrRemove ? "您已被设置为房管" : "您已被解除房管");
        inputDialog.setArguments(args);
        openDialog(inputDialog);
    }

    /**
     * Parses a URL and plays it; on a parse failure or a malformed URL the head of the queue is
     * dropped and the next entry loaded.
     */
    private void loadSVGA(String url) {

        if (mParser == null) {

            mParser = new SVGAParser(this);
        }

        try {
            mParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {

                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(drawable);
                    mSvgaView.startAnimation();
                }

                // A parse failure never reaches onFinished, so the failed URL is dropped from the
                // head of the queue here and the next one loaded; a malformed URL is handled alike.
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
     * Appends to the queue and starts loading only when this URL is the only entry.
     */
    private void addSVGA(String url) {

        if (mSVGAUrls == null) {

            mSVGAUrls = new ArrayList<>();
        }

        mSVGAUrls.add(url);

        // only start loading when nothing else is queued; the rest follow in onFinished
        if (mSVGAUrls.size() == 1) {

            loadSVGA(url);
        }
    }

    /**
     * Each finished effect is removed from the head and the next one loaded, so effects play one
     * after another in arrival order. Example: three gifts arrive quickly; the first plays at
     * once, the second after the first finishes, the third after the second.
     */
    private void initSVGA() {

        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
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
     * On success stores the send time for the five-second limit and sends the returned text as
     * message type 6.
     */
    private void reqRealSpeak() {
        RealSpeakRequester realSpeakRequester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo data) {
                if (result != null && result.getResult() == 0 && data != null) {
                    AppPreference.setLongValue("key_real_speak_time_limit", System.currentTimeMillis());
                    mEmotionManager.sendEmotionMsg(mRoomId, 6, getString(R.string.accompany_room_real_speak_what, data.getTalkText()));
                }
            }
        });
        realSpeakRequester.doPost();
    }

    /**
     * A song name starts or keeps the endless 3-second spin; an empty or null name shows the
     * default label and stops the spin.
     */
    private void startShowMusic(String songName) {
        if (songName != null && !songName.isEmpty()) {

            if (rotateAnimation == null) {

                rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }

            mMusicTv.setText(songName);
            mMusicIv.startAnimation(rotateAnimation);
        } else {

            mMusicTv.setText("分享音乐");

            if (rotateAnimation != null) {

                mMusicIv.clearAnimation();
            }
        }
    }
    
    private void showSeatSetPassWordDialog(final int position) {
        InputDialog inputDialog = InputDialog.getInstance(getString(R.string.emotion_seat_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String input) {
                mEmotionManager.setSeatState(mRoomId, position, 0, input);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "");
    }

    private void showSeatInputPassWordDialog(final int position) {
        InputDialog inputDialog = InputDialog.getInstance(getString(R.string.emotion_seat_input_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String input) {
                mEmotionManager.applySitIn(mRoomId, position, mEmotionManager.mTxId, mEmotionUserDetailInfo.getNickname(), input);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "");
    }

    private void showAllSeatPassWordDialog() {
        InputDialog inputDialog = InputDialog.getInstance(getString(R.string.emotion_seat_password_title), getString(R.string.emotion_change_password_hint), getString(R.string.emotion_change_password_content_yes), "", false, new InputDialog.OnInputListener() {
            @Override
            public void onInput(String input) {
                mEmotionManager.allSeatLock(0, input);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * The result listener removes itself after the first answer; muteStatus is the requested
     * state, so the toasts name the direction. The request inverts the current mute state.
     */
    public void setMteAllRemoteAudio() {
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int result, boolean muteStatus) {

                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (result == 0) {
                    if (muteStatus) {
                        showToast("禁音成功");
                    }
                    else {
                        showToast("取消禁音");
                    }
                }
                else {
                    if (muteStatus) {
                        showToast("禁音失败");
                    }
                    else {
                        showToast("取消禁音失败");
                    }
                }
            }
        });

        if (mNGVoiceManager.getMuteAllRemoteAudio()) {
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        }
        else {
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
        }
    }

    /**
     * 显示房间切换对话框
     */
    private void showSwitchRoomTypeDialog() {
        // Opens the type picker with the current type; choosing the same type only shows a toast.
        SwitchRoomTypeDialog switchRoomTypeDialog = new SwitchRoomTypeDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
        switchRoomTypeDialog.setArguments(arguments);
        switchRoomTypeDialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int room_type) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + room_type);
                if (room_type == (mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType)) {
                    showToast("房间类型未变更~");
                } else {
                    startSwitchRoom(room_type);
                }
            }
        });
        openDialog(switchRoomTypeDialog);
    }

    /**
     * 切换房间
     * @param room_type 要切换到的房间类型
     */
    private void startSwitchRoom(int room_type) {
        // Non-positive types are ignored. For types 1, 2, 3, 5, 6, 7 and 8 every seated player is
        // kicked first, while 4, 9 and other types keep them. The answer arrives in the listener
        // set by setRoomTypeSwitchListener.
        Logger.log(1, TAG + "->startSwitchRoom()->toRoomType:" + room_type);
        if (room_type <= 0) {
            return;
        }

        switch (room_type) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                List<SendGiftUserInfo> users = mAccompanyPlayerView.getSeatHavePlayerUsers();
                for (SendGiftUserInfo info: users) {
                    mEmotionManager.kickOff(mRoomId, info.getUser_id(), info.getPosition());
                }
                break;
            default:
                break;
        }
        mEmotionProgressDialog.show();
        mEmotionManager.switchRoomType(room_type, mRoomId);
    }

    /**
     * 设置房间切换监听
     */
    private void setRoomTypeSwitchListener() {
        // Success moves on to the target screen; failure only closes the progress dialog.
        AppApplication.getInstance().getManager(EmotionManager.class).setOnSwitchEmotionRoomTypeListener(new EmotionManager.OnSwitchEmotionRoomTypeListener() {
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
     * 切换房间类型页面跳转
     * @param room_id
     * @param toRoomType
     */
    private void switchRoomTypeSkipRoom(int room_id, final int toRoomType) {
        // Adds a switch line and saves the chat before leaving, so the next screen can show it.
        // Type 1 opens PkRoomActivity in a new task, types 2, 3, 5, 7 and 8 open
        // CommonRoomActivity, 4 and 9 stay here, and 6 joins a game room.
        Logger.log(1, TAG + "->switchRoomTypeSkipRoom()->room_id:" + room_id + ",toRoomType:" + toRoomType);
        //房间类型未变则不跳转
        if (toRoomType == (mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType)) {
            return;
        }

        getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SWITCH_ROOM_TYPE, 0,  toRoomType);
        //保存当前消息列表
        mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());

        switch (toRoomType) {
            case 1:
                mEmotionProgressDialog.dismiss();
                Intent magicTimeIntent = new Intent(this, PkRoomActivity.class);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_ID, room_id);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_TYPE, toRoomType);
                magicTimeIntent.putExtra(PkRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                magicTimeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在新的任务栈中启动
                startActivity(magicTimeIntent);
                finish();
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                mEmotionProgressDialog.dismiss();
                Intent intent = new Intent(this, CommonRoomActivity.class);
                intent.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                intent.putExtra(CommonRoomActivity.KEY_ROOM_ID, room_id);
                intent.putExtra(KEY_ROOM_TYPE, toRoomType);
                intent.putExtra(KEY_ROOM_TYPE_EX, mRoomTypeEx);
                startActivity(intent);
                finish();
                break;
            case 4:
            case 9:
                //仍为本页面，只更新房间类型
                mEmotionProgressDialog.dismiss();
                // Types 4 and 9 are both shown by this page, so only the cached type and the mode
                // icon change. mRoomType is updated too, so later comparisons see the new type.
                mRoomType = toRoomType;
                mEmotionUserDetailInfoNet.getRoomInfo().setRoomType(toRoomType);
                RoomUtils.setRoomModeFlag(mTypeIv, toRoomType);
                break;
            //狼人房
            case 6:
                joinWolfRoom(room_id);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到狼人房间
     * @param room_id
     */
    private void joinWolfRoom(int room_id) {
        // Sets the join listener before asking for the room info, so the answer is caught. On
        // success the game room opens, this room is left and the screen is closed; failures only
        // show a toast chosen by code.
        Logger.log(0, "房间id为：" + room_id);
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mEmotionProgressDialog.dismiss();
                Intent intent = new Intent(getActivity(), WolfRoomActivity.class);
                intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                //退出房间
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
        //获取房间信息
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(room_id, 0);
    }

    /**
     * 显示房间麦位操作选项
     * @param position 麦位ID
     * @param isLock 是否已锁麦
     * @param isEmbrace 是否已抱麦
     * @param isSound 是否可播音乐
     */
    private void showRoomSeatOptionDialog(final int position, final int isLock, final int isEmbrace, final int isSound) {
        // Options by role: the owner gets lock, embrace and music; a manager also gets take-seat
        // first; anyone else gets take-seat only; cancel is always last. The lock label reads
        // unlock when isLock is 0, and the music label reads not allowed when isSound is 1.
        List<RoomSeatOptionInfo> options = new ArrayList<>();
        RoomSeatOptionInfo cancel = new RoomSeatOptionInfo();
        cancel.setOption_type(0);
        cancel.setOption_desc("取消");
        RoomSeatOptionInfo pos_up = new RoomSeatOptionInfo();
        pos_up.setOption_type(1);
        pos_up.setOption_desc("上麦");
        RoomSeatOptionInfo pos_lock = new RoomSeatOptionInfo();
        pos_lock.setOption_type(2);
        pos_lock.setOption_desc("麦位上锁");
        if (isLock == 0) {
            pos_lock.setOption_desc("麦位解锁");
        }
        RoomSeatOptionInfo pos_embrace = new RoomSeatOptionInfo();
        pos_embrace.setOption_type(3);
        pos_embrace.setOption_desc("抱用户上麦");
        RoomSeatOptionInfo pos_sound = new RoomSeatOptionInfo();
        pos_sound.setOption_type(4);
        pos_sound.setOption_desc("可播音乐");
        if (isSound == 1) {
            pos_sound.setOption_desc("不可播音乐");
        }

        if (mUserId == mRoomUserId) {
            options.add(pos_lock);
            options.add(pos_embrace);
            options.add(pos_sound);
        } else if (mEmotionManager.mIsManager == 1) {
            options.add(pos_up);
            options.add(pos_lock);
            options.add(pos_embrace);
            options.add(pos_sound);
        } else {
            options.add(pos_up);
        }

        options.add(cancel);

        RoomSeatOptionDialog roomSeatOptionDialog = new RoomSeatOptionDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(RoomSeatOptionDialog.KEY_ROOM_OPTION_INFO, (Serializable) options);
        roomSeatOptionDialog.setArguments(arguments);
        roomSeatOptionDialog.setOnRoomSeatOptionSelectListener(new RoomSeatOptionDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatOptionInfo info) {
                switch (info.getOption_type()) {
                    case 0:
                        break;
                    case 1:
                        // A seated user moves with changeSeat and an unseated one asks with
                        // enterSeat and their tx id; each goes ahead only when getSeatIsEmpty()
                        // returns false, and shows a toast otherwise.
                        if (mAccompanyPlayerView.isSelfHolder()) {//自己已上麦，换麦
                            if (!mAccompanyPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.changeSeat(mRoomId, position);
                            } else {
                                showToast(R.string.emotion_room_change_pos_hint);
                            }
                        } else {//自己未上麦，申请上麦
                            if (!mAccompanyPlayerView.getPlayer(position).getSeatIsEmpty()) {
                                mEmotionManager.enterSeat(position, mEmotionManager.mTxId);
                            } else {
                                showToast("该麦位被锁定");
                            }
                        }
                        break;
                    case 2:
                        // isLock 1 sends state 0 with "000000"; otherwise state 1 with an empty
                        // password.
                        if (isLock == 1) {
                            mEmotionManager.setSeatState(mRoomId, position, 0, "000000");
                        } else {
                            mEmotionManager.setSeatState(mRoomId, position, 1, "");
                        }
                        break;
                    case 3:
                        // Saved for onActivityResult, which places the picked member on this seat.
                        mEmbraceMicPosition = position;
                        Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
                        intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER, true);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                        startActivityForResult(intent, 3);
                        break;
                    case 4:
                        // Flips the seat's music flag: 0 becomes 1 and 1 becomes 0.
                        mEmotionManager.musicSwitch(position, isSound == 0 ? 1 : 0);
                        break;
                    default:
                        break;
                }
            }
        });
        openDialog(roomSeatOptionDialog);
    }

    /**
     * 显示送礼物
     * @param toUserId
     */
    private void showSendGiftDialog(int toUserId) {
        // Recipients are the seated users, with the owner inserted first at position 0 when the
        // sender is not the owner, minus the sender. A positive toUserId replaces the list with
        // that user, at their position or 100. Example: owner 5, me 7, seats [7 at 1, 9 at 2]:
        // toUserId 0 gives [5 at 0, 9 at 2]; toUserId 9 gives [9 at 2].
        List<SendGiftUserInfo> users = mAccompanyPlayerView.getSeatHavePlayerUsers();
        if (mRoomUserId != mUserId) {
            SendGiftUserInfo roomUser = new SendGiftUserInfo();
            roomUser.setUser_id(mRoomUserId);
            roomUser.setPosition(0);
            users.add(0, roomUser);
        }
        List<SendGiftUserInfo> selfUser = new ArrayList<>();
        int position = 100;
        for (SendGiftUserInfo user : users) {
            if (user.getUser_id() == mUserId) {
                selfUser.add(user);
            }
            if (user.getUser_id() == toUserId) {
                position = user.getPosition();
            }
        }
        // Self entries are collected first and removed after the loop, since removing from a
        // standard list during a for-each throws ConcurrentModificationException.
        for (SendGiftUserInfo user : selfUser) {
            users.remove(user);
        }
        if (toUserId > 0) {
            users.clear();
            SendGiftUserInfo toUserInfo = new SendGiftUserInfo();
            toUserInfo.setUser_id(toUserId);
            toUserInfo.setPosition(position);
            users.add(toUserInfo);
        }
        if (users == null || users.size() == 0) {
            showToast("座位上还没有用户，不能给自己送礼物");
        } else {
            Logger.log(1, TAG + "传值房间Id" + mRoomId + "房间名称" + mRoomNickname + "userInfoList:" + users.toString());
            RoomGiftDialog roomGiftDialog =new RoomGiftDialog();
            Bundle arguments=new Bundle();
            arguments.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_ID,mRoomId);
            arguments.putInt(RoomGiftDialog.KEY_EMOTION_ROOM_TYPE, 2);
            arguments.putSerializable(RoomGiftDialog.KEY_EMOTION_SEND_USER_LIST, (Serializable) users);
            roomGiftDialog.setArguments(arguments);
            openDialog(roomGiftDialog);
        }
    }

    /**
     * 显示用户信息对话框
     * @param position
     */
    private void showRoomUserInfoDialog(final int look_user_id, final int position, final int is_open_sound, final int is_open_music) {
        // Ignores non-positive ids. The dialog answers with an operation type; seat operations use
        // the position passed in, and leaving or closing the room sets isClickExit so the screen
        // closes once the exit completes.
        if (look_user_id <= 0) {
            return;
        }
        RoomUserInfoDialog dialog = new RoomUserInfoDialog();
        Bundle args = new Bundle();
        args.putInt(RoomUserInfoDialog.KEY_ROOM_ID, mRoomId);
        args.putInt(RoomUserInfoDialog.KEY_ROOM_USER_ID, mRoomUserId);
        args.putInt(RoomUserInfoDialog.KEY_LOOK_USER_ID, look_user_id);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_SOUND, is_open_sound == 1);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_MUSIC, is_open_music == 1);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_OPEN_WORDS, false);
        args.putBoolean(RoomUserInfoDialog.KEY_IS_MANAGER, mEmotionManager.mIsManager == 1);
        args.putBoolean(RoomUserInfoDialog.KEY_ROOM_IS_IN_SEAT, mAccompanyPlayerView.isHold(look_user_id));
        dialog.setArguments(args);
        dialog.setOnRoomUserInfoDialogClickListener(new RoomUserInfoDialog.OnRoomUserInfoDialogClickListener() {
            @Override
            public void onClickListener(RoomUserInfo info) {
                Logger.log(1, TAG + "->RoomUserInfoDialog()->click()->info:" + info.toString());
                switch (info.getType()) {
                    case RoomUserInfo.ROOM_OPTYPE_LOOK_ME:
                        Intent userDetailIntent = new Intent(LoverRoomActivity.this, NewMeActivity.class);
                        userDetailIntent.putExtra(NewMeActivity.KEY_USER_ID, look_user_id);
                        startActivity(userDetailIntent);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SEND_GIFT://送礼物
                        showSendGiftDialog(look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CHAT://发消息
                        //通过缓存名片获取昵称和头像
                        AppApplication.getInstance().getManager(CardManager.class)
                                .getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                                    @Override
                                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                                        Intent userDetailIntent = new Intent(getActivity(), ChatActivity.class);
                                        userDetailIntent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, look_user_id);
                                        userDetailIntent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, userBase.getNickname());
                                        userDetailIntent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, userBase.getAvatar());
                                        startActivity(userDetailIntent);
                                    }
                                });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_SOUND://禁麦
                        mEmotionManager.setMicState(mRoomId, position, 0);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_SOUND://解麦
                        mEmotionManager.setMicState(mRoomId, position, 1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_MUSIC://禁音乐
                        mEmotionManager.musicSwitch(position, 0);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_MUSIC://解音乐
                        mEmotionManager.musicSwitch(position, 1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORBID_WORDS://禁言
                        mEmotionManager.setForbidMsg(look_user_id, mRoomId);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OPEN_WORDS://解除禁言
                        mEmotionManager.setRemoveForbidMsg(look_user_id, mRoomId);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_MANAGER://设置管理员
                        mEmotionManager.setAdmin(look_user_id, 1);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_CANCEL_MANAGER://取消管理员
                        mEmotionManager.setAdmin(look_user_id, 2);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_QUIT_SEAT://管理T人
                        mEmotionManager.kickOff(mRoomId, look_user_id, position);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_SET_SEAT://管理抱人上麦
                        showPullSeatDialog(look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QTA://@
                        AppApplication.getInstance().getManager(CardManager.class)
                                .getCardInfoFromDB(look_user_id, new CardManager.OnGetCardListener() {
                                    @Override
                                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                                        // Prefills the input with "@nickname" and a tab, then
                                        // opens the keyboard.
                                        mMsgEt.setText("@" + userBase.getNickname() + "\t");
                                        KeyBoardUtils.showKeyBoard(getActivity(), mMsgEt);
                                    }
                                });
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_FORCE_OUT_ROOM://踢出房间
                        mEmotionManager.kickRoom(look_user_id);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_QUIT_SEAT://下麦
                        // 100 is the position that onChangeSeatBC handles as leaving the seat.
                        mEmotionManager.changeSeat(mRoomId, 100);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_DRESS://背包
                        startActivity(NewBackpackActivity.class);
                        break;
                    case RoomUserInfo.ROOM_OPTYPE_OUT_ROOM://退出房间
                    case RoomUserInfo.ROOM_OPTYPE_CLOSE_ROOM://退出房间
                        isClickExit = true;
                        quitRoom();
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Receives room broadcasts and replies from EmotionManager; registered in initData and
     * cancelled in onPause when finishing.
     */
    private class InnerEmotionStateListener extends EmotionStateImpl {

        /**
         * Rebuilds the tx-id to user-id map from scratch: the owner entry when txIndex is not
         * negative, then each member with a non-negative tx id. Example: owner 5 at index 0 and
         * member 9 with tx 3 give {0: 5, 3: 9}. The seat view is then reset from the list.
         */
        @Override
        public void onGetMemberList(int userId, int txIndex,
                                    int allMicStatus, int lockStatus, List<EmotionMemberInfo> memberInfoList) {
            Logger.log(3, "获取的座位成员列表为：" + memberInfoList.toString());
            mAllSeatLock = lockStatus;
            mEmotionManager.mTxIdSa.clear();
            if (txIndex >= 0) {
                mEmotionManager.mTxIdSa.append(txIndex, userId);
            }
            for (int i = 0; i < memberInfoList.size(); i++) {
                if (memberInfoList.get(i).getTxId() >= 0) {
                    mEmotionManager.mTxIdSa.append(memberInfoList.get(i).getTxId(),
                            memberInfoList.get(i).getUserId());
                }
            }
            mAccompanyPlayerView.initMember(memberInfoList);

        }

        /**
         * Missing nicknames get the default first. Type 0 is chat, where content 202 is a dice
         * roll animated on the owner's avatar or on a seat and added to the chat after 2.5 seconds
         * to match the animation. Type 1 plays a sound, 2 a light effect, 5 an expression, 4
         * nothing, and any other type is added as chat.
         */
        @Override
        public void onReceiveMsgBC(final ChatRoomInfo msgInfo) {
            Logger.log(3, "房间内消息：" + msgInfo.toString());
            if (TextUtils.isEmpty(msgInfo.getNickname())) {
                msgInfo.setNickname(getString(R.string.user_nickname_default));
            }
            if (msgInfo.getMsgType() == 0) {
                if (msgInfo.getContentType() == 202) {
                    //动画或者骰子的消息
                    if (msgInfo.getSendUid() == mRoomUserId) {
                        startVoice(msgInfo.getDiceOneNum());
                    } else {
                        mAccompanyPlayerView.startDice(msgInfo.getSendUid(), msgInfo.getDiceOneNum());
                    }
                    mAccompanyPlayerView.postDelayed(new Runnable() {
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
            } else if (msgInfo.getMsgType() == 1) {
                try {
                    // The content is the sound index; non-numeric content plays sound 0.
                    GameAudioManager.getInstance().playEmotionSound(Integer.parseInt(msgInfo.getMsgContent()));
                } catch (Exception e) {
                    GameAudioManager.getInstance().playEmotionSound(0);
                }
            } else if (msgInfo.getMsgType() == 2) {
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAccompanyPlayerView.startLight(msgInfo.getSendUid());
                } else {
                    startLight();
                }
                getReceiveMsgInfo(msgInfo.getSendUid(), 220, "");
            } else if (msgInfo.getMsgType() == 4) {
                //瞬间大火箭
            } else if (msgInfo.getMsgType() == 5) {
                if (msgInfo.getSendUid() != mRoomUserId) {
                    mAccompanyPlayerView.startExpression(msgInfo.getSendUid(), msgInfo.getMsgContent());
                } else {
                    startExpression(msgInfo.getMsgContent());
                }
                getReceiveMsgInfo(msgInfo.getSendUid(), 219, msgInfo.getMsgContent());
            } else {
                //改消息为普通聊天的消息
                mMsgAdapter.addData(msgInfo);
                mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
            }

        }

        /**
         * A successful kick frees the seat, and the kicked user is told and marked unseated;
         * failures are shown only to the owner (1 failed, 3 no rights).
         */
        @Override
        public void onKickOffBC(int result, int kickUserId, int position) {
            if (result == 0) {
                //房主踢人成功
                mAccompanyPlayerView.removePosition(kickUserId);
                if (getUserId_2() == kickUserId) {
                    showToast("您被房主踢出了座位");
                    mAccompanyPlayerView.setSelfHolder(false);
                }
            } else {
                if (mRoomUserId == getUserId_2()){
                    if (result == 1){
                        showToast("踢出座位失败");
                    }else if (result == 3){
                        showToast("您没有踢出座位的权限");
                    }
                }
            }
        }

        /**
         * Acts only for this room. Updates the count, shows the entry figure on enter (1), and on
         * leave (0) tells non-owners when the owner leaves and frees the leaver's seat unless they
         * are the owner.
         */
        @Override
        public void onOnlineNumBC(int toRoomId, int onlineNum, int toUserId, int isEnterRoom,
                                  int isVip, int isManager, int isSvip, List<RankInfo> rank_info) {
            Logger.log(3, "在线广播：onlineNum=" + onlineNum + ",toUserId=" + toUserId + ",type=" + isEnterRoom + ",isVip="
                    + isVip + ",isManager=" + isManager + ",svip" + isSvip + "rank_info" + rank_info);
            if (mRoomId == toRoomId) {
                //进房或者退房的消息
                mOnlineNumTv.setText(onlineNum + "");
                if (isEnterRoom == 1) {
                    //用户进房间
                    showJoinFigure(toUserId);
                } else if (isEnterRoom == 0) {
                    //用户退房间
                    if (mRoomUserId == getUserId_2()) {
                        //我是房主
                        new ApplyInfo().setUserId(toUserId);
                    } else {
                        if (toUserId == mRoomUserId) {
                            showToast("房主已经离开房间");
                        }
                    }
                    if (toUserId != mRoomUserId) {
                        mAccompanyPlayerView.removePosition(toUserId);
                    }
                }
            }
        }

        /**
         * On success the target takes the seat, and if it is this user they are marked seated and
         * the mic opens. Failure codes 1 to 3 are shown only to the owner.
         */
        @Override
        public void onAllowSitInResultBC(int result, int toUserId, int roomId, int position, int txId, int isAllow) {
            //广播
            Logger.log(1, TAG + "->onAllowSitInResultBC()->");
            if (result == 0) {
                if (mRoomId == roomId) {
                    //玩家申请入座成功直接上麦
                    if (toUserId == getUserId_2()) {
                        //可以直接从房主上麦
                        mAccompanyPlayerView.setSelfHolder(true);
                        setMicState(false);
                    }
                    mAccompanyPlayerView.changePosition(toUserId, position);
                }
            } else if (result == 1) {
                if (mRoomUserId == getUserId_2()) {
                    //房主发送广播
                    showToast("允许入座失败");
                }
            } else if (result == 2) {
                if (mRoomUserId == getUserId_2()) {
                    showToast(position+"号位置已被占用");
                }
            } else if (result == 3) {
                if (mRoomUserId == getUserId_2()) {
                    showToast("您没有允许入座的权限");
                }
            }
        }

        /**
         * Positions above 2 mean leaving the seat (changeSeat sends 100); otherwise the user moves
         * to that seat. When this user leaves, the mic closes, music stops and the sit-in state is
         * reset.
         */
        @Override
        public void onChangeSeatBC(int result, int toUserId, int roomId, int position) {
            Logger.log(1, TAG + "->onChangeSeatBC()->result:" + result + ",toUserId:" + toUserId + ",mRoomId:" + mRoomId + ", roomId: " + roomId + ", position:" + position);
            if (result == 0) {
                if (mRoomId == roomId) {
                    if (position > 2) {//退出座位
                        if (toUserId == getUserId_2()) {
                            mEmotionManager.mIsSitIn = false;
                            //我自己退出了座位
                            mEmotionManager.mSelfMicState = true;
                            mAccompanyPlayerView.setSelfHolder(false);
                            setMicState(true);
                            MusicManger.getInstance().stopMusic();
                            mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic : R.drawable.room_bottom_micro_close_ic);
                        }
                        mAccompanyPlayerView.removePosition(toUserId);
                    } else {
                        mAccompanyPlayerView.changePosition(toUserId, position);
                    }
                }
            }
        }

        /**
         * Updates the seat's mic flag. The owner gets a confirmation, the target user is told, and
         * a closed mic also stops their music and shows the closed icon; a seat line is added in
         * every success case.
         */
        @Override
        public void onSetMicStateBC(int result, int toUserId, int position, int isOpenMic) {
            if (result == 0) {
                mAccompanyPlayerView.setMicState(position, isOpenMic);
                if (mRoomUserId == getUserId_2()) {
                    //房主发送广播
                    if (isOpenMic == 1) {
                        showToast("设置开麦成功");
                    } else if (isOpenMic == 0) {
                        showToast("设置禁麦成功");
                    }
                }
                if (getUserId_2() == toUserId) {
                    if (isOpenMic == 1) {
                        showToast("房主允许您打开麦");
                    } else if (isOpenMic == 0) {
                        mSelfMicIv.setImageResource(R.drawable.room_bottom_micro_close_ic);
                        showToast("您被房主禁麦");
                        MusicManger.getInstance().stopMusic();
                    }
                }
                //更新公麦列表
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MIC, position, isOpenMic);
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

        /**
         * Updates the seat lock and adds a seat line; failures show a toast only to the owner.
         */
        @Override
        public void onSeatStateBC(int result, int position, int isLock) {
            if (result == 0) {
                mAccompanyPlayerView.setSeatState(position, isLock);
                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_LOCK, position, isLock);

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
         * Adds the charm to the running total, passes owner-bound gifts to the banner with
         * receiver 0, and plays either a queued SVGA or the flying gift from the gift view's
         * bottom centre to the receiver's seat.
         */
        @Override
        public void onSendGiftBC(int giftId, int giftNum, int charm, int fromUserId,
                                 int toUserId, int svgaType, int showFlag, String drawToken) {
            receive_gift_count++;
            if (receive_gift_count >= 20) {
                //请求房间内用户信息
                requestRoomUserDetail();
                receive_gift_count = 0;
            }
            mCharmValue += charm;
            mCharmTv.setText("" + mCharmValue);
            getGiftMsgInfo(fromUserId, toUserId == mRoomUserId ? 0 : toUserId, ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_GIFT, giftId, giftNum);
            // A positive svgaType plays a full-screen SVGA instead of
            // the single flying-gift animation.
            if (svgaType > 0) {
                // The URL is built from the current user's id, the SVGA type and the draw token.
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, svgaType, drawToken));
            } else {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, getBottomPointF(mGiftView),
                        mAccompanyPlayerView.getPlayerViewPointF(toUserId), giftId);
            }
        }

        @Override
        public void onApplySitInResult(int result) {
            if (result == 0) {
                //申请入座成功
                showToast("申请入座成功");
            } else if (result == 1) {
                //申请入座失败
                showToast("申请入座失败");
            } else if (result == 2) {
                //位置已被占用
                showToast("申请的位置已被占用");
            }
        }

        @Override
        public void onReceiveSitIn(int result, int userId, int position, int roomId, int txId) {
            Logger.log(3, TAG+"->onReceiveSitIn:result:"+result);
        }


        /**
         * time arrives in seconds and is shown in whole minutes by integer division: 300 gives 5,
         * and 90 gives 1.
         */
        @Override
        public void onForbidMsgResult(int result, int toUserId, int roomId, int time, int userId) {
            if (result == 0) {
                getNormalMsgInfo(toUserId,
                        ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG,
                        time / 60,
                        1);
                if (getUserId_2() == toUserId) {
                    showToast("你已被禁言" + time / 60 + "分钟。");
                }
            } else if (result == 1) {
                if (userId == getUserId_2()) {
                    showToast("设置玩家发消息失败");
                }
            } else if (result == 3) {
                if (userId == getUserId_2()) {
                    showToast("您没有设置玩家发消息的权限");
                }
            }
        }

        /**
         * The lift line is added only on the device of the user whose mute was lifted.
         */
        @Override
        public void onRemoveForbidMsgResult(int result, int roomId, int userId, int toUserId) {
            if (result == 0) {
                if (toUserId == getUserId_2()) {
                    getNormalMsgInfo(toUserId,
                            ChatRoomInfo.CHAT_ROOM_RECEIVE_FORBID_MSG,
                            0,
                            0);
                }
            }
        }

        /**
         * setType 1 sets the manager role and any other value removes it, both for the toast and
         * for the chat line.
         */
        @Override
        public void onSetAdminResult(int result, int userId, int setType, int toUserId) {
            Logger.log(3, "设置管理员回包，result=" + result + ",userId=" + userId + ",setType=" + setType);
            if (result == 0) {
                if (toUserId == mUserId) {
                    showToast(setType == 1 ? "您已被设置为房管" : "您已被解除房管");
                }
                getNormalMsgInfo(toUserId,
                        ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_MANAGER,
                        0,
                        setType);
            }
        }

        /**
         * msgType 1 adds a blacklist line, with reserved holding the user id as text, and closes
         * the screen when that id is this user; 2 and 3 reload the room detail.
         */
        @Override
        public void onRoomCommonBC(int result, int roomId, int userId, int msgType, String reserved) {
            Logger.log(3, "->onSetBlackBC()->设置黑明单，result=" + result + ",userId=" + userId + ",msgType=" + msgType + ",reserved:" + reserved);
            if (result == 0) {
                if (msgType == 1) {// 设置黑名单
                    getNormalMsgInfo(Integer.parseInt(reserved),
                            ChatRoomInfo.CHAT_ROOM_RECEIVE_SET_BLACK,
                            0,
                            0);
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
         * On success leaves the room and hands HomeActivity a message under code 212: type 2 shows
         * the close hint and any other type the dissolve hint.
         */
        @Override
        public void onDissolveRoomBC(int result, int roomId, int type) {
            super.onDissolveRoomBC(result, roomId, type);
            Logger.log(3, "解散房间广播，result=" + result + ",roomId=" + roomId);
            if (result == 0) {
                isClickExit = true;
                quitRoom();

                Message message = new Message();
                message.what = 212;
                Bundle bundle = new Bundle();
                if (type == 2) {
                    // 封停
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_close_room");
                } else {
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_dissolve_room");
                }
                message.setData(bundle);
                MessageSender.sendMessage(message);
            }
        }

        /**
         * The kicked user leaves and home shows the kick hint. The kicking user, marked by the
         * kick flag, gets one result toast before the flag clears. Every success adds a kick line.
         */
        @Override
        public void onKickRoomBC(int result, int roomId, int userId, int toUserId) {
            Logger.log(3, "踢出房间广播，result=" + result
                    + ",roomId=" + roomId
                    + "，userId=" + userId
                    + "，toUserId=" + toUserId);
            if (result == 0) {
                if (roomId == mRoomId && toUserId == mUserId) {
                    isClickExit = true;
                    quitRoom();

                    Message message = new Message();
                    message.what = 212;
                    Bundle bundle = new Bundle();
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_kick_room");
                    message.setData(bundle);
                    MessageSender.sendMessage(message);
                }
            }

            if (mEmotionManager.isKickUserFlag()) {
                if (result == 0) {
                    showToast(R.string.emotion_room_kick_user_success);
                } else {
                    showToast(R.string.emotion_room_kick_user_fail);
                }

                mEmotionManager.setKickUserFlag(false);
            }

            // 被踢
            if (result == 0) {
                getNormalMsgInfo(toUserId,
                        ChatRoomInfo.CHAT_ROOM_RECEIVE_KICK_ROOM,
                        0,
                        0);
            }
        }

        /**
         * Completes the mic opening started from the mic button: type 0 for this user opens the
         * mic.
         */
        @Override
        public void onMicSwitchResult(int result, int userId, int roomId, int type, int toUserId) {
            Logger.log(3, "mic开关回包，result=" + result
                    + ",roomId=" + roomId
                    + "，userId=" + userId
                    + "，type=" + type);
            if (result == 0) {
                if (type == 0) {
                    if (toUserId == getUserId_2()) {
                        showToast("开麦成功");
                        setMicState(false);
                    }
                }
            }
        }

        @Override
        public void onCreatePKModeResult(int result, int roomId, int pkMode) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
        }

        /**
         * The invited user gets the PK hint with the seat saved; others see the send result, where
         * 2 means the player has left.
         */
        @Override
        public void onInviteSeatResult(int result, int userId, int position, int toUserId) {
            Logger.log(3, "onCreatePKModeResult()，result=" + result);
            if (toUserId == mUserId) {
                if (result == 0) {
                    mPositionId = position;
                    skipHint("emotion_hint_invite_pk");
                }
            } else {
                if (result == 0) {
                    showToast("发送邀请成功");
                } else if (result == 2) {
                    showToast("玩家已经离开房间");
                } else {
                    showToast("发送邀请失败");
                }
            }
        }

        /**
         * When the accepting user is not the owner and is this user, the mic opens; openMic and
         * the volume are set again after setMicState.
         */
        @Override
        public void onDealSeatResult(int result, int type, int position, int userId) {
            Logger.log(3, "onDealSeatResult()，result=" + result);
            if (result == 0) {
                if (userId != mRoomUserId) {
                    if (mUserId == userId) {
                        setMicState(false);
                        mNGVoiceManager.openMic();
                        mNGVoiceManager.setMicVolume(400);
                    }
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
        public void onPKStartBC(int result, int roomId, int pkId) {
            Logger.log(3, "onPKStartBC()，result=" + result);
        }

        @Override
        public void onPKVoteResult(int result, int voteUid, int voteValue, int toUserId) {
            Logger.log(3, "onPKVoteResult()，result=" + result + " voteUid" + voteUid + " voteValue" + voteValue);
        }

        @Override
        public void onPKEndBC(int result, PKInfo pkInfo) {

        }

        @Override
        public void onPKEndResult(int result) {
            Logger.log(3, "onPKEndResult()，result=" + result);
            if (result == 0) {
                showToast(R.string.pk_tip_end_pk_success);
            }
        }

        /**
         * Both start and end pass the name to startShowMusic; an empty name clears the display.
         */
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

        /**
         * On success this user's seat state is set and the mic opens, then the seat is updated for
         * everyone; 2 means the seat is taken.
         */
        @Override
        public void onEnterSeat(int result, int toUserId, int position, int txId) {
            Logger.log(3, TAG + "onEnterSeat()，result=" + result
                    + ",toUserId:" + toUserId + ",position:" + position + ",txId:" + txId);
            if (result == 0) {
                if (toUserId == getUserId_2()) {
                    mEmotionManager.mIsSitIn = true;
                    mAccompanyPlayerView.setSelfHolder(true);
                    setMicState(false);
                }

                // 更新换麦状况
                mAccompanyPlayerView.changePosition(toUserId, position);
            } else {
                if (result == 2) {
                    showToast("座位已被占用");
                } else {
                    showToast("占座失败");
                }
            }
        }

        /**
         * Results 0 and 1 both open the packet dialog; the chat row tapped for this packet,
         * remembered in mRedPacket, is updated and its entry removed.
         */
        @Override
        public void onRobPacket(int result, int sendUserId, String redId, int diamondNum) {
            Logger.log(3, TAG + "，抢红包结果："
                    + result + ",\n发红包用户id：" + sendUserId
                    + ",\n红包id：" + redId
                    + ",\n钻石数量：" + diamondNum);
            if (result == 0 || result == 1) {
                GetPacketDialog getPacketDialog = new GetPacketDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, sendUserId);
                bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
                bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondNum);
                getPacketDialog.setArguments(bundle);
                openDialog(getPacketDialog);

                if (mRedPacket.get(redId) != null) {
                    if (mRedPacket.get(redId) >= 0) {
                        mMsgAdapter.updateRedPacket(mRedPacket.get(redId));
                        mRedPacket.remove(redId);
                    }
                }
            }
        }

        /**
         * Looks up the sender's card, then appends an unopened packet item (chat type 203) that
         * the tap handler in listenerMsgAdapter recognises.
         */
        @Override
        public void onPacketBC(int touid, int count, int coin, String redId, String text) {
            Logger.log(3, TAG + "，红包广播，发红包玩家："
                    + touid + ",\n红包个数：" + count
                    + ",\n钻石数量：" + coin
                    + ",\n红包id：" + redId + "，\n红包文案：" + text);
            CardManager cardManager = AppApplication.getInstance().getManager(CardManager.class);
            cardManager.getEmotionCardInfoFromDB(touid, new CardManager.OnGetEmotionCardListener() {

                        @Override
                        public void onGetEmotionCard(EmotionUserDetailInfo info) {
                            ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                            chatRoomInfo.setChatType(203);
                            chatRoomInfo.setContentType(ChatRoomInfo.CHAT_ROOM_RECEIVE_TYPE_PACKET);
                            chatRoomInfo.setUserId(getUserId_2());
                            chatRoomInfo.setSendUid(touid);
                            chatRoomInfo.setPacketCount(count);
                            chatRoomInfo.setPacketCoin(coin);
                            chatRoomInfo.setPacketId(redId);
                            chatRoomInfo.setPacketText(text);
                            chatRoomInfo.setPacketLook(false);
                            chatRoomInfo.setNickname(info.getNickname());
                            chatRoomInfo.setGender(info.getGender());
                            chatRoomInfo.setAvatar(info.getAvatar());
                            mMsgAdapter.addData(chatRoomInfo);
                            mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
                        }
                    });
        }

        /**
         * An empty or missing list opens nothing; otherwise the apply list opens in view-only
         * mode.
         */
        @Override
        public void onGetOrderMicPlayerRes(List<OrderMicInfo> orderMicInfos) {
            Logger.log(3, TAG + "，排麦玩家列表：" + orderMicInfos);
            if (orderMicInfos == null || orderMicInfos.size() == 0) return;

            // 弹出排麦弹窗
            ApplyMicDialog applyMicDialog = new ApplyMicDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ApplyMicDialog.KEY_APPLY_INFO_LIST, (ArrayList) orderMicInfos);
            bundle.putBoolean(ApplyMicDialog.KEY_IS_OPTION, false);
            applyMicDialog.setArguments(bundle);
            openDialog(applyMicDialog);
        }

        /**
         * On success updates the seat's music flag, confirms to the owner and adds a seat line;
         * opType 1 allows music.
         */
        @Override
        public void onMusicSwitchRes(int result, int position, int opType) {
            Logger.log(3, TAG + "，音乐开关回包，result："
                    + result + "，position："
                    + position + "，opType（1:开 0:禁）："
                    + opType);
            if (result == 0) {
                // 操作成功，改变位置可否点歌状态
                mAccompanyPlayerView.setMusicState(position, opType);

                if (mUserId == mRoomUserId) {
                    showToast(opType == 1 ? "该座位可以播放音乐" : "该座位不能播放音乐");
                }

                getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_MUSIC,
                        position,
                        opType);
            }
        }

        /**
         * Stores the new lock state and adds one lock line for each of seats 1 and 2.
         */
        @Override
        public void onAllSeatLockBC(int result, int opType) {
            Logger.log(1, TAG + "->onAllSeatLockBC()->result:" + result + ",opType:" + opType);
            if (result == 0) {
                mAllSeatLock = opType;
                mAccompanyPlayerView.allSeatLockOption(opType);

                for (int pos = 1; pos <= 2; pos++) {
                    getPositionMsgInfo(ChatRoomInfo.CHAT_ROOM_RECEIVE_SEAT_LOCK,
                            pos,
                            opType);
                }
            }
        }

        @Override
        public void onSeatShowOrHideBC(int result, int roomId, int isShow) {
        }

        @Override
        public void onUpTxIdBC(int result, int userId, int roomId, int txId) {
        }
}

    /**
     * Ignores id 0. Lists the seat states; picking an empty seat (user id 0) asks the server to
     * place the user there, and an occupied seat only shows a toast.
     */
    private void showPullSeatDialog(final int look_user_id) {
        if (look_user_id==0){
            return;
        }
        List<RoomSeatStateInfo> seatStateUsers = mAccompanyPlayerView.getSeatStateUsers();
        RoomPullSeatDialog dialog = new RoomPullSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomPullSeatDialog.KEY_ROOM_SEAT_INFO, (Serializable) seatStateUsers);
        dialog.setArguments(bundle);
        dialog.setOnRoomSeatOptionSelectListener(new RoomPullSeatDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatStateInfo seatInfo) {

                if (seatInfo.getUser_id()==0){
                    //开始拉人上麦
                    mEmotionManager.allowSitIn(look_user_id,mRoomId,seatInfo.getPosition(),-1,0);
                }else {
                    showToast("该麦位上有人了~");
                }
            }
        });
        openDialog(dialog);
    }

    /**
     * Once the camera permission is granted, points the camera at a new temp JPEG, deleting any
     * existing file with that name. Up to API 23 a file URI is passed and later a FileProvider
     * URI, since Android 7 refuses file URIs handed to other apps. The result arrives under 201.
     */
    private void skipCamera() {
        setCheckPermission(new String[]{Manifest.permission.CAMERA}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                    File tempFile = new File(mPhotoFileName);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    Uri tempUri;
                    if (Build.VERSION.SDK_INT <= 23) {
                        tempUri = Uri.fromFile(tempFile);
                    } else {
                        tempUri = FileProvider.getUriForFile(getActivity(), ProviderUtil.getFileProviderName(getActivity()), tempFile);
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    startActivityForResult(cameraIntent, 201);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });
    }

    /**
     * After the permission check, opens the system picker for any image; the result arrives under
     * 200.
     */
    private void skipPhoto() {
        setCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new OnPermissionCallBackListener() {
            @Override
            public void onPermissionListener(boolean hasPermission) {
                if (hasPermission) {
                    Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoIntent.setType("image/*");//选择图片
                    startActivityForResult(photoIntent, 200);
                } else {
                    showToast("无法获取权限，不能进入游戏");
                }
                cancelOnPermissionCallBackListener();
            }
        });

    }

    /**
     * 上传图片
     */
    private void uploadPicFile(String fileUrl) {
        // Empty paths are ignored. A 20-second timer closes the dialog, cancels the upload and
        // reports a bad network if no result has arrived; a result cancels the timer. A successful
        // upload sends the file name as message type 3. A null result returns before the dialog is
        // dismissed or the timer cancelled, so the timer closes the dialog later.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        final CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                    EmotionRoomFileUploader.cancelUpload();
                    showToast(R.string.error_tip_network_bad);
                }
            }
        };
        timer.start();
        new ChatPicUploader(new OnUploadPhotoListener() {
            @Override
            public void onUploadResult(PhotoUploadResult result) {
                if (result == null) {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "照片墙上传的结果为：" + result.toString());
                    //发送消息
                    //参数：房间ID，类型，内容--图片名称
                    mEmotionManager.sendEmotionMsg(mRoomId, 3, result.getFileName());
                } else {
                    showToast(R.string.emotion_room_create_photo_upload_fail);
                }
                if (mUpFileProgressDialog.isShowing()) {
                    mUpFileProgressDialog.dismiss();
                }
                timer.cancel();
            }
        }).uploadImage(fileUrl, AppApplication.getInstance().getManager(EmotionManager.class).getRoomId());
    }

    /**
     * Voice channel events: join, quit, and the periodic speaker volume list.
     */
    private class InnerGVoiceEventListener implements GVoiceEventListener {

        /**
         * Always closes the connecting dialog. Code 1 is success: both volumes go to 400 and the
         * tx id is stored; the owner broadcasts it as message type 4 and opens the mic, while
         * others start with the mic closed. The speaker and the seat animation then start.
         */
        @Override
        public void onJoinRoom(int code, String roomName, int txId) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (code == 1) {
                mNGVoiceManager.setMicVolume(400);
                mNGVoiceManager.setSpeakerVolume(400);

                mEmotionManager.mTxId = txId;
                // 当前用户是房主时广播tx_id
                if (mRoomUserId == getUserId_2()) {
                    mEmotionManager.sendEmotionMsg(mRoomId,
                            4,
                            mEmotionManager.mTxId + "");
                    setMicState(false);
                } else {
                    setMicState(true);
                }
                mNGVoiceManager.openSpeaker();
                // 动画
                mAccompanyPlayerView.startAnimation();
            } else {
                showToast("音频链接失败");
            }
        }

        /**
         * Code 6 is a completed exit. The screen closes only if isClickExit is set, and the shared
         * room state is reset either way so the next room starts from defaults.
         */
        @Override
        public void onQuitRoom(int code, String roomName) {
            Logger.log(1, TAG + "->onQuitRoom()->code:" + code + ",roomName:" + roomName
                    + "->isClickExit:" + isClickExit);
            if (code == 6) {
                if (isClickExit) {
                    finish();
                }
                // 清除数据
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
         * Resets the owner icon and all seats to silent, then applies each speaker, with uid 0
         * mapped to this user. Example: on the owner's own device [{uid 0, volume 120}] becomes
         * the owner's id and sets level two on the owner icon.
         */
        @Override
        public void onMemberVoice(List<SpeakerInfo> speakers, int code) {
            Logger.log(1, TAG + "->onMemberVoice()->count:" + code);
            setVolume(0);
            mAccompanyPlayerView.setInitTalkVolume();
            for (SpeakerInfo speaker : speakers) {
                Logger.log(1, TAG + "->onMemberVoice()->speakers:" + speaker.getUid() + ",volume:" + speaker.getVolume());
                if (speaker.getUid() == 0) {
                    speaker.setUid(getUserId_2());
                }
                if (speaker.getUid() == mRoomUserId) {
                    setVolume(speaker.getVolume());
                } else {
                    mAccompanyPlayerView.setTalkVolume(speaker.getUid(), speaker.getVolume());
                }
            }
        }
    }
}
