package com.dravibex.wolfclient.ui.roommode;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.ui.emotion.TopRankDialog;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.ui.play.shop.NewGoodsDetailDialog;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.view.emotion.EmotionAllPlayerView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonRoomActivity extends BaseActivity {
	@FindViewById(R.id.activity_common_room_msg_rv)
	RecyclerView mMsgRv;
	@FindViewById(R.id.activity_common_room_self_mic_iv)
	ImageView mSelfMicIv;
	@FindViewById(R.id.activity_common_room_online_num_tv)
	TextView mOnlineNumTv;
	@FindViewById(R.id.activity_common_room_all_player_view)
	EmotionAllPlayerView mAllPlayerView;
	@FindViewById(R.id.activity_common_room_msg_et)
	EditText mMsgEt;
	@FindViewById(R.id.activity_common_room_guide_ll)
	LinearLayout mGuideLl;
	ValueAnimator mBugleAnim;

	@AppApplication.Manager
	EmotionManager mEmotionManager;
	NGVoiceManager mNGVoiceManager;

	private static final String TAG = CommonRoomActivity.class.getSimpleName();

	private EmotionChatAdapter mMsgAdapter;
	private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

	private int mRoomUserId;
	private int mRoomId;
	private int mRoomType;
	private int mRoomTypeEx;

	private int mUserId;
	private int mEmbraceMicPosition;
	private HashMap<String, Integer> mRedPacket;

	private EmotionHintDialog hintDialog;
	public static final String KEY_ROOM_USER_ID = "_key_room_user_id";
	public static final String KEY_ROOM_ID = "_key_room_id";
	public static final String KEY_ONLINE_MEMBER = "_key_online_member";

	private WorldMsgDialog worldMsgDialog;
	private NewGoodsDetailDialog detailDialog;

	private int mSkipRoomId;
	private int mSkipRoomType;
	private ChatRoomEventListener mReceiveListener;

	private ProgressDialog mProgressDialog;

	private ProgressDialog mUpFileProgressDialog;
	private String photoPath;
	private String mPhotoFileName;

	private ProgressDialog mEmotionProgressDialog;

	MessageHandler mHandler;
	private float mDownX;
	private int bottomStatusHeight;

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
			// A horizontal travel over 50 dp counts as a swipe; shorter moves fall through to the
			// default handling. On ACTION_UP, mDownX still holds the value from the last
			// ACTION_DOWN.
			if (Math.abs(upX - mDownX) > ScreenUtil.dipTopx(this, 50.0F)) {
				// 右滑进入房间聊天，左滑显示在线成员
				if (upX > mDownX) {
					Logger.log(1, TAG + "->" + "onTouchEvent()" + "->" + "右滑");
					// The adapter's current messages go to the voice manager before leaving, so
					// the chat screen and a later re-entry (see initData) can show the same
					// history.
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
					// Host (room owner is the current user) or manager flag 1 both open the member
					// list with management rights.
					intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_IS_MANAGER,
							mRoomUserId == mUserId || mEmotionManager.mIsManager == 1);
					intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
					// A room type of 0 from the intent is replaced by the type in the loaded room
					// detail. mEmotionUserDetailInfoNet must be loaded before a left swipe, or
					// this line throws.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 201:
				// The upload dialog is shown before the path check. On an empty name nothing is
				// uploaded, and the dialog stays up unless it is closed elsewhere.
				mUpFileProgressDialog.show();
				if (!TextUtils.isEmpty(mPhotoFileName)) {
					Logger.log(0, "onActivityResult()通过相机拍摄的图片路径：" + mPhotoFileName);
					// The suffix is whatever follows the last dot. With no dot, lastIndexOf gives
					// -1 and the whole name becomes the suffix.
					String suffix = mPhotoFileName.substring(mPhotoFileName.lastIndexOf(".") + 1);
					Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
					if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]")
							|| suffix.matches("[jJ][pP][gG]")) {
						// replace() swaps every occurrence of the suffix text in the path, not
						// only the trailing one. For example, "/png/a.png" becomes "/jpg/a.jpg".
						String replaceName = mPhotoFileName.replace(suffix, "jpg");
						BitmapUtil.savePNG2JPEG(mPhotoFileName, replaceName);
						mPhotoFileName = replaceName;
					}
					uploadPicFile(mPhotoFileName);
				}
				break;

			case 200: {
				mUpFileProgressDialog.show();

				// The picked image arrives as a content Uri and is resolved to a file path before
				// the suffix check.
				Uri mImageCaptureUri = data.getData();
				photoPath = FileSaveUtil.getPath(getActivity(), mImageCaptureUri);
				if (!TextUtils.isEmpty(photoPath)) {
					Logger.log(0, "onActivityResult()通过相册选择的图片路径：" + photoPath);
					String suffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
					Logger.log(0, "->startUpload()->文件后缀名:" + suffix);
					if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]")
							|| suffix.matches("[jJ][pP][gG]")) {
						String replaceName = photoPath.replace(suffix, "jpg");
						BitmapUtil.savePNG2JPEG(photoPath, replaceName);
						photoPath = replaceName;
					}
					uploadPicFile(photoPath);
				}
			}
				break;

			case 3:
				// Result 3 carries the online member picked for the seat stored in
				// mEmbraceMicPosition.
				RoomOnlineMember onlineMember = (RoomOnlineMember) data.getSerializableExtra(KEY_ONLINE_MEMBER);
				if (onlineMember.getUserId() == mUserId) {
					showToast("不可以选择自己哦！");
					// Picking oneself returns early without any request being sent.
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

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(3, TAG + "->onPause()");
		// Room listeners and the joined flags are cleared only when the activity is really
		// finishing, not when it is merely paused.
		if (isFinishing()) {
			mEmotionManager.cancelEmotionStateListener();
			AppApplication.getInstance().setJoinEmotionRoom(false);
			AppPreference.setBooleanValue("key_is_join_emotion_room", false);

			if (mReceiveListener != null) {
				AppApplication.getInstance().getManager(ChatRoomManager.class).cancelReceiveListener(mReceiveListener);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

		// mProgressDialog is dereferenced without a null check, so it must have been created
		// before destruction.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (mBugleAnim != null) {
			mBugleAnim.cancel();
		}
		// The stored smashed-egg count resets to 0 each time this screen is destroyed.
		AppPreference.setIntValue("key_smashed_egg_count_last", 0);
	}

	/** 断网回调 **/
	private void setNetWorkChangeCallBack() {
		Logger.log(2, TAG + "->setNetWorkChangeCallBack(),build.Version：" + Build.VERSION.SDK_INT);
		// The ConnectivityManager callback path needs API 21 and above. NetStateReceiver below is
		// registered on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				Logger.log(2, TAG + "->setNetWorkChangeCallBack(),connectivityManager~");
				NetworkRequest.Builder builder = new NetworkRequest.Builder();
				NetworkRequest request = builder.build();
				connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {

					@Override
					public void onAvailable(Network network) {
						super.onAvailable(network);
						Logger.log(2, TAG + "->NetworkCallback(),onAvailable" + "\tonlineState:"
								+ AppApplication.getInstance().getOnlineState());
						// Online state 0 means offline here. If the socket is still connected,
						// only a fresh login is sent; otherwise a reconnect is started.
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
						showNetOffDialog();
						// The state is set to 0 so that the next onAvailable triggers a reconnect
						// or login.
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

		NetStateReceiver.setOnNetworkStateChangedListener(new NetStateReceiver.NetworkStateChangedListener() {
			@Override
			public void onNetworkStateChanged(int netWorkState) {
				Logger.log(2, TAG + "->setNetWorkChangeCallBack()->onNetworkStateChanged(),netWorkType:" + netWorkState);
				// A network state of -1 from the receiver is treated as disconnected.
				if (netWorkState == -1) {
					showNetOffDialog();
				}
			}
		});
	}

	private int getUserId_2() {
		// The user id is looked up lazily once and cached. A real id of 0 would be fetched again
		// on each call.
		if (mUserId == 0) {
			mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
		}
		return mUserId;
	}

	private void initData() {
		if (!AppPreference.getBooleanValue("key_room_guide_flag", false)) {
			mGuideLl.setVisibility(View.VISIBLE);
		}

		Intent intent = getIntent();
		if (intent != null) {
			Logger.log(1, TAG + "->intent is not null~");
			mRoomUserId = getIntent().getIntExtra(KEY_ROOM_USER_ID, 0);
			mRoomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
			mRoomType = getIntent().getIntExtra("_key_room_type", 0);
			// The extended room type defaults to 2, while the other room values default to 0.
			mRoomTypeEx = intent.getIntExtra("_key_room_type_ex", 2);
			mNGVoiceManager.setRoomInfo(mRoomUserId);
			mEmotionManager.setRoomUserId(mRoomUserId);
		}

		Logger.log(1, TAG + "->mRoomUserId:" + mRoomUserId + ",mRoomId:" + mRoomId);

		// Room id 0 means there is no valid room. The hint is shown, and all setup below is
		// skipped.
		if (mRoomId == 0) {
			skipHint("emotion_hint_kick_room");
			return;
		}

		mAllPlayerView.setRoomUserId(mRoomUserId);
		mAllPlayerView.setUserId(getUserId_2());
		mAllPlayerView.setRoomId(mRoomId);
		mAllPlayerView.setOnHolderEventListener(new InnerOnHolderEventListener());

		mMsgRv.setLayoutManager(new LinearLayoutManager(this));
		mMsgAdapter = new EmotionChatAdapter(this, new ArrayList<ChatRoomInfo>());
		mMsgRv.setAdapter(mMsgAdapter);
		mMsgAdapter.setRoomUserId(mRoomUserId);
		mMsgAdapter.setUserId(getUserId_2());
		mMsgAdapter.setRoomId(mRoomId);
		listenerMsgAdapter();

		// Messages kept by the voice manager are restored only while it still reports being in the
		// room, and the list scrolls to the newest one.
		if (mNGVoiceManager.isInRoom()) {
			Logger.log(3, TAG + "->initData()->mNGVoiceManager.getMsgs():" + mNGVoiceManager.getMsgs());
			if (mNGVoiceManager.getMsgs() != null && mNGVoiceManager.getMsgs().size() > 0) {
				mMsgAdapter.addAllData(mNGVoiceManager.getMsgs());
				mMsgRv.scrollToPosition(mMsgAdapter.getItemCount() - 1);
			}
		}

		// setFirst is true while the state listener is attached and the initial requests are sent,
		// then false afterwards.
		mEmotionManager.setFirst(true);
		mEmotionManager.setEmotionStateListener(new InnerEmotionStateListener());

		AppApplication.getInstance().setJoinEmotionRoom(true);

		getMusic();

		mEnableShowInvite = false;

		AppPreference.setBooleanValue("key_is_join_emotion_room", true);

		// The token key and the channel name are both the room id as a string. Joining is delayed
		// by 1000 ms, and the current user joins as host when they own the room.
		mNGVoiceManager.setAgoraToken("" + mRoomId);
		AppHandlerProxy.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNGVoiceManager.joinNationalRoom("" + mRoomId, mRoomUserId == mUserId);
			}
		}, 1000);

		bottomStatusHeight = getSoftButtonsBarHeight();
		getUserBase();
		registerHandler();

		listenerSendMsg();

		// mReceiveListener is passed as it stands. onPause cancels it only if it is non-null.
		AppApplication.getInstance().getManager(ChatRoomManager.class).setReceiveListener(mReceiveListener);
		mSelfMicIv.setImageResource(mEmotionManager.mSelfMicState ? R.drawable.room_bottom_micro_open_ic
				: R.drawable.room_bottom_micro_close_ic);
		// Counts above 9999 are shown in units of ten thousand, truncated. For example, 25300
		// shows as "2W".
		if (mEmotionManager.mOnlineNum > 9999) {
			mOnlineNumTv.setText(mEmotionManager.mOnlineNum / 10000 + "W");
		} else {
			mOnlineNumTv.setText("" + mEmotionManager.mOnlineNum);
		}

		startShowMusic(mEmotionManager.getShowPlayingMusic());
		requestRoomUserDetail();
		mEmotionManager.getMemberListReq(mRoomId);
		mEmotionManager.setFirst(false);

		mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME send action is always consumed, even when the text is empty and nothing
				// is sent.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (!TextUtils.isEmpty(mMsgEt.getText().toString())) {
						sendMsg(mMsgEt.getText().toString());
					}
					return true;
				}
				return false;
			}
		});

		mUpFileProgressDialog = createProgressDialog(getString(R.string.emotion_room_create_photo_uploading), false);

		mEmotionProgressDialog = createProgressDialog("正在切换房间");
		setRoomTypeSwitchListener();
		initSVGA();
	}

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

				TopRankDialog dialog = TopRankDialog.getInstance(info);
				dialog.show(getSupportFragmentManager(), "");
			}
		});

		mMsgAdapter.setOnItemEggClickListener(new OnItemClickListener<ChatRoomInfo>() {
			@Override
			public void onItemClick(ChatRoomInfo content, int position) {
				mSkipRoomType = content.getRoomType();
				mSkipRoomId = content.getRoomId();
				// A room type of 0 or a link to the current room is ignored. Otherwise the skip
				// hint asks before switching rooms.
				if (mSkipRoomId == mRoomId || mSkipRoomType == 0) {
					return;
				}

				skipHint("emotion_hint_skip_room");
			}
		});

		mMsgAdapter.setEmotionChatAdapterClickListener(new EmotionChatAdapter.EmotionChatAdapterClickListener() {
			@Override
			public void onAvatarClick(int position) {
				EmotionMemberInfo info = mAllPlayerView.getMember(position);

				// With no member at that position, chair 100 and both op types 0 are passed on.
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
	 * These are the message codes this handler listens for. onDestroy unregisters them all.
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
}
