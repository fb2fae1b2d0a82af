package com.dravibex.wolfclient.ui.roommode;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.BugleView;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoleBoardDialog;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomFigureView;
import com.dravibex.wolfclient.view.user.MarqueeView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener{

	private static final String TAG;

	private static final int WORLD_MSG_SHOW_TIME = 30000; //世界消息滚动时间单位毫秒
	private static final int GIFT_MSG_SHOW_TIME = 8000; //礼物消息展示时间

	@FindViewById(R.id.activity_wolf_room_container_rl)
	RelativeLayout mRootContainerRl;
	@FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
	RoomBottomBar mBottomBarView;
	@FindViewById(R.id.activity_wolf_room_svip_msg_bg_iv)
	ImageView mSvipMsgBgIv;
	@FindViewById(R.id.activity_wolf_room_world_msg_svip_avatar_iv)
	ImageView mWorldSvipAvatarIv;
	@FindViewById(R.id.activity_wolf_room_world_msg_ll)
	LinearLayout mWorldMsgLl;
	@FindViewById(R.id.activity_wolf_room_world_msg_iv)
	ImageView mBugleIv;
	@FindViewById(R.id.activity_wolf_room_dice_iv)
	ImageView mDiceIv;
	@FindViewById(R.id.activity_wolf_room_diamond_iv)
	ImageView mDiamondIv;
	@FindViewById(R.id.activity_wolf_room_message_et)
	EditText mContentEt;//消息

	@FindViewById(R.id.activity_wolf_room_bg_iv)
	ImageView mBgIv;// 背景
	@FindViewById(R.id.activity_wolf_room_press_mic_iv)
	ImageView mPressMicIv;// 按住说话

	@FindViewById(R.id.activity_wolf_room_world_msg_view)
	MarqueeView mWorldMsgView;
	@FindViewById(R.id.activity_wolf_room_gift_msg_view)
	BugleView mGiftMsgView;

	@FindViewById(R.id.activity_wolf_room_packet_iv)
	ImageView mRedPacketTv;

	@AppApplication.Manager
	RoomManager mRoomManager; // 房间管理类
	@FindViewById(R.id.activity_wolf_room_all_player_view)
	PlayerAllView mPlayerAllView;
	@FindViewById(R.id.activity_wolf_room_figure_view)
	RoomFigureView mFigureView;
	private GameRoomInfo mRoomInfo; // 房间实体
	private DeathActionInfo mDeathActionInfo; // 死亡信息
	private GameInfo mGameInfo; // 游戏信息
	private int mKillId; // 死亡对象
	private int mDrugId; // 中毒对象
	private ProgressDialog mProgressDialog; // 退出房间dialog
	private GameAudioManager mGameAudioManager; // 游戏声音
	private int mUserId;
	private List<ChatRoomInfo> mWorldMsgList; //世界消息
	private List<ChatRoomInfo> mGiftMsgList; //礼物消息
	private int worldMsgCount;
	private int giftMsgCount;
	private int mSkipRoomType;
	private int mSkipUserId;
	private int mSkipRoomId;
	private int mSkipBugleRoomId;
	private int mSkipBugleRoomType;

	private UserDetailInfo.UserBase mUserBase;
	private UserDetailInfo.UserLevel mUserLevel;
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
	ValueAnimator mBugleAnim; // 喇叭动画
	NGVoiceManager mNGVoiceManager;

	private void setWorldMsg(ChatRoomInfo chatRoomInfo) { // 世界消息公告
		if (mWorldMsgView == null) {
			return;
		}
		// These ids are kept so a tap on the world message can jump to the sender's room. Each new
		// message overwrites them.
		mSkipRoomType = chatRoomInfo.getRoomType();
		mSkipUserId = chatRoomInfo.getSendUid();
		mSkipRoomId = chatRoomInfo.getRoomId();

		// An SVIP sender (sVip > 0) with msgType 1 gets the avatar and SVIP background instead of
		// the bugle icon. The row background is cleared so the SVIP image shows through.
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

			// msgType 4 is a system notice: the system prefix is followed by the raw content, with
			// no sender name or room id.
			if (chatRoomInfo.getMsgType() == 4) {
				mWorldMsgView.setText(getString(R.string.systems_notice)+chatRoomInfo.getMsgContent());
			} else {
				mWorldMsgView.setText(setWorldMsgString(chatRoomInfo));
			}
			mSvipMsgBgIv.setVisibility(View.GONE);
		}

		AppHandlerProxy.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Queue rule: the head of mWorldMsgList is the message now on screen, so it is
				// removed only after its 30000 ms display ends. The list must be non-empty when
				// this runs, or remove(0) throws.
				mWorldMsgList.remove(0);

				if (mWorldMsgList.size() > 0) {
					// Showing the next queued message re-arms this same delay, so a queue of three
					// world messages stays visible for about 90 seconds in all.
					setWorldMsg(mWorldMsgList.get(0));
				} else {
					// Resetting the counter on an empty queue lets the next incoming message start
					// a fresh display chain instead of only being appended.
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
		// A non-empty remark is shown in place of the nickname. The prefix is the sn if there is
		// one, else "房间ID"+roomId when roomId > 0, else nothing. For example, roomId 12, nickname
		// "A" and content "hi" give "房间ID12_A:hi".
		if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
			if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
				// This writes the default nickname back into chatRoomInfo, so later readers of the
				// same object see it too.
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
			// Missing keys become empty strings rather than throwing, so a partial gift payload
			// still reaches the type check.
			String gift_type = jsonObject.has("gift_type") ? jsonObject.getString("gift_type") : "";
			String gift_num = jsonObject.has("gift_num") ? jsonObject.getString("gift_num") : "";
			String gift_id = jsonObject.has("gift_id") ? jsonObject.getString("gift_id") : "";
			String gift_name = jsonObject.has("gift_name") ? jsonObject.getString("gift_name") : "";
			String to_user_name = jsonObject.has("to_user_name") ? jsonObject.getString("to_user_name") : "";
			String user_name = jsonObject.has("user_name") ? jsonObject.getString("user_name") : "";
			String room_type = jsonObject.has("room_type") ? jsonObject.getString("room_type") : "";

			Logger.log(1, TAG + "这里——>" + gift_type + "\t" + gift_num + "\t" + gift_id
					+ "\t" + gift_name + "\t" + to_user_name + "\t" + user_name + "\t" + room_type);

			// Only gift types "1" and "2" are shown. For any other type no removal is scheduled,
			// so its entry stays at the head of mGiftMsgList.
			if (gift_type.equals("1") || gift_type.equals("2")) {
				mGiftMsgView.setVisibility(View.VISIBLE);
				mGiftMsgView.addSvipWorldMsg(gift_type, gift_num, gift_id, gift_name, to_user_name,
						user_name, chatRoomInfo.getRoomId());
				mSkipBugleRoomId = chatRoomInfo.getRoomId();
				// Integer.valueOf throws NumberFormatException when room_type is missing (""), and
				// that exception is not caught by the JSONException handler below.
				mSkipBugleRoomType = Integer.valueOf(room_type);

				AppHandlerProxy.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Same queue rule as the world messages: the head of mGiftMsgList is the
						// gift now shown and is dropped only after its 8000 ms display.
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
		// The animator counts 0..7 and back every 4000 ms, repeating forever. Even values show the
		// lit bugle and odd values the unlit one, so the icon blinks about every half second.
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
		mGameInfo = new GameInfo();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The red packet entry is made visible on the next line whatever this version check gives.
		if (AppConfig.CLIENT_VERSION <= AppApplication.getInstance().getMinProgarmValue()) {
			mRedPacketTv.setVisibility(View.VISIBLE);
		}
		mRedPacketTv.setVisibility(View.VISIBLE);

		mPlayerAllView.setUserId(mUserId);
		mPlayerAllView.setRoomInfo(mRoomInfo);
		mPlayerAllView.setMemberNum(mRoomInfo.getMaxMember());
		mPlayerAllView.setRoomTypeEx(2);

		mProgressDialog = createProgressDialog("正在退出房间");
		mGameInfoView.setRoomInfo(mRoomInfo);
		mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
		mBottomBarView.setNum(mRoomInfo.getMaxMember());
		mBottomBarView.setRoomId(mRoomInfo.getRoomId());
		// Speaking always starts off for the current game stage. The mic is enabled later by game
		// events, not by this screen.
		mBottomBarView.setMicState(mGameInfo.getGamePro(), false);// 发言状态初始为false
		mBgIv.setImageBitmap(BitmapUtil.readBitmap(this, R.drawable.bg_room_daytime));
		// Posting onto mFigureView waits until it has been laid out, so the join figure is placed
		// with real sizes.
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

		// With no game id, no game is running yet: the member list is fetched and the room summary
		// is logged. Otherwise the running game's state is requested to rebuild the screen.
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
		// Volume sets one of five mic images: 0, 1 to 60, 61 to 120, 121 to 180, and anything
		// else, including negatives or values over 180, uses the last one.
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
		// A user who holds no seat is treated as an onlooker.
		mIsSideLook = !mPlayerAllView.isHold(mUserId);
		mBottomBarView.changeBottomBar(gameInfo.getGamePro(), mPlayerAllView.isHold(mUserId));
		mBottomBarView.setMicState(gameInfo.getGamePro(), false);// 發言狀態初始為false

		if (mPlayerAllView.getSelfMember() != null) {
			mBottomBarView.showSelfRole(mPlayerAllView.getSelfMember().getRole());
		}

		// The dice and diamond buttons appear only before the game starts (progress 0).
		if (gameInfo.getGamePro() == 0){// 游戏进度为0时显示骰子和钻石按钮
			mDiceIv.setVisibility(View.VISIBLE);
			mDiamondIv.setVisibility(View.VISIBLE);
		} else {
			mDiceIv.setVisibility(View.GONE);
			mDiamondIv.setVisibility(View.GONE);
		}
	}

	private void getSelfCard() {
		AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(mUserId, new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase resultBean) {
				// A null card result keeps the previous mUserBase. sendDanMu reads its nickname,
				// so it must be set before a message can be sent.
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
				// Only the key-down of Enter sends, so one press does not send twice. Returning
				// true consumes Enter so no newline is inserted.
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

		// The layout listener is removed before it is added, so calling this more than once does
		// not register it twice. removeOnGlobalLayoutListener exists only from API 16.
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
		int usableHeight = metrics.heightPixels;
		//获取当前屏幕的真实高度
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		// getMetrics leaves out the on-screen navigation bar and getRealMetrics includes it. The
		// difference is that bar's height: for example 1920 - 1794 = 126 px, or 0 when there is no
		// bar.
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
		mRoomManager.sendDanmuMsgReq(mUserBase.getNickname(), mContentEt.getText().toString());
		mContentEt.setText("");
		KeyBoardUtils.hideKeyBoard(this, mContentEt);
	}

	/**
	 * 身份牌页面
	 */
	private void showRoleBoardDialog(int type) {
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
		// A player who was killed or poisoned also loses the destruction button, which this call
		// hides again.
		if (mKillId == mUserId || mDrugId == mUserId) {
			hideDestructionButton();
		}
	}

}
