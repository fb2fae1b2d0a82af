package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.entity.room.RoomRoleInfo;
import com.dravibex.wolfclient.core.entity.room.RoomVoteInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.view.MyCountDownTimer;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.GameOverView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import com.dravibex.wolfclient.view.room.RoomVoteDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

	private static final String TAG = WolfRoomActivity.class.getSimpleName();

	@AppApplication.Manager
	RoomManager mRoomManager;
	NGVoiceManager mNGVoiceManager;
	// 背景
	@FindViewById(R.id.activity_wolf_room_bg_iv)
	ImageView mBgIv;

	// 底部操作栏
	@FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
	RoomBottomBar mBottomBarView;

	// 游戏信息view
	@FindViewById(R.id.activity_wolf_room_game_info_view)
	GameInfoView mGameInfoView;

	// 显示所有玩家view
	@FindViewById(R.id.activity_wolf_room_all_player_view)
	PlayerAllView mPlayerAllView;

	@FindViewById(R.id.activity_wolf_room_self_destruction_iv)
	ImageView mDestructionIv;

	@FindViewById(R.id.activity_wolf_room_replay_iv)
	ImageView mReplayIv;

	@FindViewById(R.id.activity_wolf_room_game_over_view)
	GameOverView mGameOverView;

	// 游戏间距处理
	private GameTimeInfo mGameTimeInfo;

	// 房间信息
	private GameRoomInfo mRoomInfo;

	private GameInfo mGameInfo;

	private int mUserId;

	// 屠杀事件
	private int mKillId;
	private int mDrugId;
	// 游戏音频控制类
	private GameAudioManager mGameAudioManager;

	private boolean isGameFinish;

	private Timer mAdTimer;
	private boolean mIsPlaying;

	private class InnerRoomStateListener extends RoomStateImpl {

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
			// If the user ending insert-mic is the member currently holding the turn to talk,
			// their mic marker is left as it is so their turn is not cut off.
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
			// Own ready toggles are not applied from the broadcast, and once a game is running
			// (game progress not 0) late ready broadcasts are ignored so they cannot overwrite
			// in-game seat state.
			if (mUserId == userId || mGameInfo.getGamePro() != 0) {
				return;
			}

			mPlayerAllView.setReadyState(userId, state);
		}

		@Override
		public void onStartGameBC(String gameId, int waitTime, final List<RoomRoleInfo> roleInfos) {
			Logger.log(3, TAG + "，开始游戏广播，分配角色信息：" + roleInfos.toString());
			// When the local user holds a seat but the activity is in the background, message 15
			// is sent so the start of the game can be signalled outside this screen.
			if (mPlayerAllView.isHold(mUserId) && !isForeGround()) {
				MessageSender.sendEmptyMessage(15);
			}

			// A running ad timer is cancelled at game start and the playing flag cleared, so no ad
			// keeps cycling during the game.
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

			mGameInfo.setGamePro(1);
			mGameInfo.setCurrentState(1);
			setBottomBar(mGameInfo);

			mRoomManager.setGameId(gameId);

			mGameInfoView.addNormalLog(GameUtils.getGameStartInfo(WolfRoomActivity.this, mRoomInfo));
			mPlayerAllView.setGameState(1);

			// Roles are applied directly only when the broadcast covers exactly the occupied
			// seats; on any mismatch the member list is requested again instead of assigning roles
			// to the wrong seats.
			if (mPlayerAllView.getHolderPlayerNum() == roleInfos.size()) {
				mPlayerAllView.initRoomRole(roleInfos);
			} else {
				mRoomManager.getMemberListReq();
			}

			mGameTimeInfo.setTime(waitTime);

			// A probe holding only the user id is used with contains/indexOf, so this relies on
			// RoomRoleInfo equality matching by user id. If the local user is not in the list (for
			// example a spectator), no role is shown.
			RoomRoleInfo mine = new RoomRoleInfo();
			mine.setUserId(mUserId);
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
					// The 5-second timer can fire after the activity is gone, so it does nothing
					// if the activity is null or finishing.
					if (getActivity() == null || isFinishing()) {
						return;
					}

					// Room type 3 does not enter the night stage automatically when the card
					// display ends.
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
			// Countdown broadcasts are dropped while no game is in progress (progress 0), so a
			// stale timer cannot move the progress bar before a game starts.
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
			// The cast to ArrayList assumes the broadcast list is an ArrayList; any other List
			// type would throw ClassCastException here.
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
			// The kill and poison ids are stored on every broadcast, whatever the opt value.
			mKillId = killUserId;
			mDrugId = drugUserId;
			switch (opt) {

				case 151:
					//狼美人死亡不不展示自爆按钮
					if(mRoomInfo.getMaxMember() >= 9 && mPlayerAllView.getSelfMember() != null
							&& mPlayerAllView.getSelfMember().getState() < 103) {
						if(mPlayerAllView.getSelfMember().getRole() == 2
								|| mPlayerAllView.getSelfMember().getRole() == 11
								|| mPlayerAllView.getSelfMember().getRole() == 12){
							// Role 12 gets the button only when its linked user exists and that
							// user's state is above 103; otherwise the break also skips the
							// night-drug and game-state updates below.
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

				case 152:
					mPlayerAllView.cleanKillVote();

					// For opt 152 the local mic is muted and the speaker is set to 400.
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
			// Once the game has finished or progress is below 1, any speaking turn is stopped and
			// the stage change is ignored.
			if (isGameFinish || gameInfo.getGamePro() < 1) {
				stopSpeak();
				return;
			}

			mGameInfo = gameInfo;

			switch (gameInfo.getCurrentState()) {

				case 11:
				case 14:
					playAudioSpeak(gameInfo.getToUserId());
					startSpeakAnim(gameInfo.getToUserId());
					startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
					break;

				case 18: // 遗言

					mGameInfo = gameInfo;

					// A last-words state with no target user (0) plays nothing and starts no
					// speaking turn.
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
			// Opt 271 broadcasts are ignored completely, even before the finished-game check.
			if(gameInfo.getOpt() == 271 ){
				return;
			}
			if (isGameFinish || gameInfo.getGamePro() < 1) {
				stopSpeak();
				return;
			}

			// The stored game info is only replaced by one with equal or later progress, so an
			// out-of-order broadcast cannot roll the stage back.
			if (mGameInfo.getGamePro() <= gameInfo.getGamePro()) {
				mGameInfo = gameInfo;
			}

			switch (gameInfo.getCurrentState()) {
				case 21:
				case 24:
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

			if (userId != 0) {
				// The linked user check is skipped when that id is 0, so an exile with no linked
				// user never triggers the linked death handling.
				if((mPlayerAllView.getWildModelUserId() != 0)&& (userId == mPlayerAllView.getWildModelUserId())){
					showWildModelDead();
				}

				// Being exiled removes the local user's self-destruct button.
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

			// The action log entry for the exile is written only when someone was actually exiled
			// (id not 0).
			if (userId != 0){
				mGameInfoView.addActionResultLog(9, userId, mPlayerAllView.getMemberPosition(userId));
			}

		}

	}

}
