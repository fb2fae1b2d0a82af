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

public class LoverRoomActivity extends BaseActivity {
	private static final String TAG = "LoverRoomActivity";
	public static final String KEY_ROOM_USER_ID = TAG + "key_room_user_id";
	public static final String KEY_ROOM_ID = TAG + "key_room_id";
	public static final String KEY_ONLINE_MEMBER = TAG + "_key_online_member";
	public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
	public static final String KEY_ROOM_TYPE_EX = TAG + "_key_room_type_ex";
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
	@FindViewById(R.id.activity_lover_room_svga_view)
	SVGAImageView mSvgaView;
	@FindViewById(R.id.activity_lover_room_self_mic_iv)
	ImageView mSelfMicIv;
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
	@FindViewById(R.id.activity_lover_room_gift_view)
	GiftView mGiftView;
	@FindViewById(R.id.activity_lover_room_gift_num_view)
	GiftNumView mGiftNumView;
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
	@FindViewById(R.id.activity_lover_room_roommidview)
	RoomMidView mRoomMidView;
	@FindViewById(R.id.activity_lover_room_join_view)
	JoinRoomView mJoinRoomView;
	@FindViewById(R.id.activity_lover_room_music_iv)
	ImageView mMusicIv;
	@FindViewById(R.id.activity_lover_room_worldview)
	WorldMsgView mWorldMsgView;
	@FindViewById(R.id.activity_lover_room_tool_box_iv)
	ImageView mToolBoxIv;
	@FindViewById(R.id.activity_lover_room_owner_volume_iv)
	ImageView mOwnerVolumeIv;
	@FindViewById(R.id.activity_lover_room_all_player_view)
	AccompanyPlayerView mAccompanyPlayerView;
	@FindViewById(R.id.activity_lover_room_figure_view)
	RoomFigureView mFigureView;
	@FindViewById(R.id.layout_lovers_figure_container_fl)
	FrameLayout mLoversFl;
	@FindViewById(R.id.layout_lovers_figure_nickname_tv)
	TextView mLoversNicknameTv;
	@FindViewById(R.id.layout_lovers_figure_avatar_iv)
	ImageView mLoversAvatarIv;
	@FindViewById(R.id.activity_lover_room_avatar1_iv)
	ImageView mDevoteAvatar1Iv;
	@FindViewById(R.id.activity_lover_room_avatar2_iv)
	ImageView mDevoteAvatar2Iv;
	@FindViewById(R.id.activity_lover_room_avatar3_iv)
	ImageView mDevoteAvatar3Iv;
	private SVGAParser mParser;
	private List<String> mSVGAUrls;
	@AppApplication.Manager
	EmotionManager mEmotionManager;
	NGVoiceManager mNGVoiceManager;
	private int mRoomType;
	private int mRoomTypeEx;
	private int mRoomId;
	private int mRoomUserId;
	private int mUserId;
	private String mRoomName;
	private String mRoomPwd;
	private String mRoomNickname;
	private String mRoomAvatar;

	private RotateAnimation rotateAnimation;

	private EmotionUserDetailInfo mEmotionUserDetailInfoNet;
	private EmotionUserDetailInfo mEmotionUserDetailInfo;
	private EmotionChatAdapter mMsgAdapter;
	private int mWay;
	private float mDownX;
	private final int REQUEST_CODE_PHOTO = 200;
	private final int REQUEST_CODE_CAMERA = 201;
	private int mMsgType = 0;
	private int mCharmValue;  //魅力值
	private int bottomStatusHeight = 0;
	private ProgressDialog mProgressDialog;
	private ProgressDialog mUpFileProgressDialog;
	private ProgressDialog mEmotionProgressDialog;
	ValueAnimator mBugleAnim;
	private int mAttentionType = 0;

	private int mBugleNum = -1;
	private List<ChatRoomInfo> mGiftMsgList = new ArrayList<>();;
	private int giftMsgCount = 0;
	private long mLastDiceTime = 0;
	private boolean isShowWelcome = false;
	private boolean isClickExit = false;
	private String mPhotoFileName;
	private int mSkipRoomId;
	private int mSkipRoomType;
	private int mSkipBugleRoomId;
	private int mSkipBugleRoomType;
	private int mPositionId;
	private String photoPath;
	private HashMap<String, Integer> mRedPacket=new HashMap<>();
	private int mEmbraceMicPosition = 0;
	private int mAllSeatLock = 1;
	private WorldMsgDialog worldMsgDialog;
	private NewGoodsDetailDialog detailDialog;
	private BackpackGoodInfo mGoodInfo;
	private EmotionHintDialog hintDialog;
	private int receive_gift_count = 0;   //用于记录并检查收到了多少波礼物

	MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					quitRoom();
					break;
				case 106:
					mMessagePointIv.setVisibility(View.VISIBLE);
					break;
				// Message codes this handler reacts to; any code not listed falls to default and
				// is ignored.
				case 148:
					// Only applies to the room this screen shows; an arg1 for another room is
					// ignored. arg2 is taken as the user id.
					if (mRoomId == message.arg1) {
						ApplyInfo info = new ApplyInfo();
						info.setUserId(message.arg2);
						// ApplyInfo is matched by contains/remove, so a new instance with only the
						// user id set must compare equal to the stored entry.
						if (mEmotionManager.mApplyInfos.contains(info)) {
							mEmotionManager.mApplyInfos.remove(info);
						}
						mEmotionManager.mApplyInfos.size();
					}
					break;
				case 149:
					requestRoomUserDetail();
					break;
				case 151:
					getMusic();
					// arg1 of 2 together with arg2 equal to the current playing position stops the
					// countdown timer for that track.
					if (message.arg1 == 2 && message.arg2 == MusicManger.getInstance().getPlayingPosition()) {
						MusicManger.getInstance().setPlayingPosition(message.arg2);
						TimeManager.getInstance().cancelCountTime();
					}
					break;
				case 153:
					mRoomPwd = message.getData().getString("password");
					// Assumes the room detail has already been loaded; before that
					// mEmotionUserDetailInfoNet is still null.
					mEmotionUserDetailInfoNet.getRoomInfo().setRoomPwd(mRoomPwd);
					break;
				case 201:
					quitRoom();
					break;
				case 209:
					// Marks this exit as user-requested before quitting, which the code 1 and 201
					// paths do not do.
					isClickExit = true;
					quitRoom();
					break;
				case 210:
					miniRoom();
					break;
				case 213:
					startSwitchRoom(message.arg1);
					break;
				default:
					break;
			}
		}
	});

	private ChatRoomEventListener mReceiveListener = new ChatRoomEventImpl() {
		@Override
		public void onReceiveMsg(ChatRoomInfo info) {
			Logger.log(3, TAG + "->onReceiveMsg()->接收到的回报" + info.toString());
			// Message types 1 and 4 go straight to the world message strip; only type 3 (gift) is
			// parsed further, and every other type is dropped.
			if (info.getMsgType() != 1 && info.getMsgType() != 4) {
				if (info.getMsgType() == 3) {
					try {
						JSONObject object = new JSONObject(info.getMsgContent());
						// Each field falls back to an empty string when missing, so the equals
						// checks below are never run on null.
						String giftType = object.has("gift_type") ? object.getString("gift_type") : "";
						String giftNum = object.has("gift_num") ? object.getString("gift_num") : "";
						String giftId = object.has("gift_id") ? object.getString("gift_id") : "";
						String giftName = object.has("gift_name") ? object.getString("gift_name") : "";
						String toUserName = object.has("to_user_name") ? object.getString("to_user_name") : "";
						Logger.log(3, "礼物信息——>" + giftType + "\t" + giftNum + "\t" + giftId + "\t" + giftName + "\t"
								+ (object.has("user_name") ? object.getString("user_name") : "") + "\t" + toUserName + "\t"
								+ (object.has("room_type") ? object.getString("room_type") : ""));
						// Gift type 10 always goes to the world strip; when it belongs to this
						// room, room id 0 marks it as local before display.
						if (giftType.equals("10")) {
							if (info.getRoomId() == mRoomId) {
								info.setRoomId(0);
							}
							mWorldMsgView.addRoomMsgInfo(info);
						} else if (giftType.equals("2")) {
							// Gift type 2 from this room shows in both the world strip and the
							// room chat list; from another room it shows only in the world strip.
							if (info.getRoomId() == mRoomId) {
								info.setRoomId(0);
								mWorldMsgView.addRoomMsgInfo(info);
								// Chat type 4 makes the adapter draw this entry as a gift line, so
								// the text content is cleared and the gift fields are filled in.
								info.setChatType(4);
								info.setMsgContent("");
								// Integer.valueOf throws NumberFormatException, not JSONException,
								// if gift_id or gift_num is empty or not a number, and the catch
								// below does not handle it.
								info.setGiftId(Integer.valueOf(giftId));
								info.setGiftNum(Integer.valueOf(giftNum));
								info.setGiftName(giftName);
								Logger.log(1, "转后的信息" + info.toString());
								mMsgAdapter.addData(info);
								// Scrolls to the newest entry. After addData the count is at least
								// 1, so the index is never negative.
								mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
							} else {
								mWorldMsgView.addRoomMsgInfo(info);
							}
						} else if (giftType.equals("1")) {
							// Gift type 1 is shown only in the middle view, and only for this
							// room.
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
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				mWorldMsgView.addRoomMsgInfo(info);
			}
		}
	};

	private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
		@Override
		public void onHint(int which, String hintKey) {
			switch (hintKey) {
				case "quit_room":
				case "emotion_hint_master_close_room":
					// which 0 is the confirm choice and leaves the room; any other choice
					// minimises the room instead.
					if (which == 0) {
						isClickExit = true;
						quitRoom();
						// This break ends the switch, so miniRoom is not also called after
						// quitting.
						break;
					}
					miniRoom();
					break;
				case "quit_mic":
					if (which == 0) {
						// Seat 100 is passed as the target seat when leaving the mic; its meaning
						// is set by EmotionManager.
						mEmotionManager.changeSeat(mRoomId, 100);
					}
					break;
				case "emotion_hint_dissolve_room":
				case "emotion_hint_kick_room":
				case "emotion_hint_master_leave":
					finish();
					break;
				case "emotion_hint_invite_pk":
					// The dialog choice maps to the reply code: confirm (0) sends 1 and any other
					// choice sends 2.
					mEmotionManager.dealPKReq(which == 0 ? 1 : 2, mPositionId, 0);
					break;
				case "emotion_hint_skip_room":
					// The activity must be bound before the skip manager is asked to load or join
					// a room.
					RoomSkipManager.getInstance().bindActivity(LoverRoomActivity.this);
					// Room type 2 is resolved through getRoomInfo, type 1 joins a wolf room
					// directly, and any other type does nothing.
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
				// The default avatar is used both as the placeholder and when the load fails.
				PhotoGlideManager.glideLoader(getActivity(), avatar,
						R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
						mLoversAvatarIv, 0);
				mLoversNicknameTv.setText(nickname);
			}
		}
	};

	private NewGoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new NewGoodsDetailDialog.OnBuyGoodsListener() {
		@Override
		public void onBuyState(int goodsId, boolean success) {
			// Only goods id 10000 refreshes the bugle count after a purchase.
			if (success && goodsId == 10000) {
				requestBugleNum();
			}
		}
	};

	private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
		@Override
		public void onGoodsState(boolean success, int goodsId) {
			// Any successful goods change refreshes the bugle count, whatever the goods id.
			if (success) {
				requestBugleNum();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as this room window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mNGVoiceManager = NGVoiceManager.getInstance();
		// The voice manager is set up before the layout is inflated, so its event listener is
		// already in place when the progress dialog checks the room state.
		mNGVoiceManager.init(new InnerGVoiceEventListener());
		setContentView(R.layout.activity_lover_room);
		// Must run after setContentView, because it fills the @FindViewById fields from the
		// inflated layout.
		ViewInjecter.inject(this);
		mProgressDialog = createProgressDialog("连接音频中...");
		// If the voice manager is already in a room, the connecting dialog is not shown.
		if (!mNGVoiceManager.isInRoom()) {
			mProgressDialog.show();
		}
		Logger.log(3, TAG + "->onCreate()");
		initData();
		setNetWorkChangeCallBack();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only logs the call; the new intent is not read and does not change the room fields.
		super.onNewIntent(intent);
		Logger.log(3, TAG + "->onNewIntent()");
	}
}
