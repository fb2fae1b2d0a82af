package com.dravibex.wolfclient.ui.room;
import android.os.Bundle;
import android.util.Log;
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

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    public static final String TAG = RoomActivity.class.getSimpleName();


    @AppApplication.Manager
    RoomManager mRoomManager;

    @FindViewById(R.id.activity_room_bg_iv)
    ImageView mBgIv;
    /**
     * 用户id
     */
    private int mUserId;
    /**
     * 房间信息
     */
    private GameRoomInfo mRoomInfo;
    /**
     * 游戏信息
     */
    private GameInfo mGameInfo;

    /**
     * 总成员
     */
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;
    /**
     * 游戏信息
     */
    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;
    /**
     * 底部view
     */
    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    /**
     * 游戏结束view
     */
    @FindViewById(R.id.activity_room_game_over_view)
    GameOverView mGameOverView;

    /**
     * 重来
     */
    @FindViewById(R.id.activity_room_replay_iv)
    ImageView mReplayIv;
    /**
     * 游戏是否结束
     */
    private boolean isGameFinish;

    private GameAudioManager mGameAudioManager;
    /**
     * 倒计时
     */
    private GameTimeInfo mGameTimeInfo;

    NGVoiceManager mNGVoiceManager;

    private int mKillId;

    private int mDrugId;


    @FindViewById(R.id.activity_room_self_destruction_iv)
    ImageView mDestructionIv;


    private Timer mAdTimer;

    private boolean mIsPlaying;


    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onPrepareStateBC(int userId, int prepareType) {
            Logger.log(Log.DEBUG, TAG + "，准备状态广播，用户id：" + userId + "，操类型（1：准备；0：取消准备）：" + prepareType);
            // Ready-state broadcasts only update other players' seats, and only while no game is
            // in progress (game progress 0); the local user's own ready state is left to the local
            // UI.
            if (mUserId != userId && mGameInfo.getGamePro() == 0) {
                mPlayerAllView.setReadyState(userId, prepareType);
            }
        }

        @Override
        public void onStartGameBC(String gameId, int startTime, List<RoomRoleInfo> list) {
            Logger.log(Log.DEBUG, TAG + "，开始游戏广播，分配角色信息：" + list.toString());
            // If the local user holds a seat but the activity is in the background, message 15 is
            // sent so the user can be alerted that the game has started.
            if (mPlayerAllView.isHold(mUserId) && !isForeGround()) {
                MessageSender.sendEmptyMessage(15);
            }

            // The ad timer is cancelled and the playing flag reset before the night screen is
            // shown, so no ad keeps running into the game.
            if (mAdTimer != null) {
                mAdTimer.cancel();
                mIsPlaying = false;
            }
            // With exactly six seats, starting a game hides the ad in the game info view.
            if (mRoomInfo.getMaxMember() == 6) {
                mGameInfoView.showAd(false);
            }
            mGameInfoView.cleanLogData();
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable.bg_room_night));
            isGameFinish = false;
            mGameAudioManager.stopPlay();
            stopSpeak();
            mReplayIv.setVisibility(View.GONE);
            mGameOverView.setSet(false);
            if (mGameOverView.isShown()) {
                mGameOverView.setVisibility(View.GONE);
            }
            // Progress 1 and state 1 mark the game as started; onTimeEndBC and the seat
            // ready-state handler read the progress to tell whether a game is running.
            mGameInfo.setGamePro(1);
            mGameInfo.setCurrentState(1);
            setBottomBar(mGameInfo);
            mRoomManager.setGameId(gameId);
            mGameInfoView.addNormalLog(GameUtils.getGameStartInfo(RoomActivity.this, mRoomInfo));
            mPlayerAllView.setGameState(1);
            // Roles are applied directly only when the seated count matches the role list;
            // otherwise the member list is requested again, since seats and roles would not line
            // up.
            if (mPlayerAllView.getHolderPlayerNum() == list.size()) {
                mPlayerAllView.initRoomRole(list);
            } else {
                mRoomManager.getMemberListReq();
            }
            mGameTimeInfo.setTime(startTime);
            // A lookup key carrying only the local user id; contains and indexOf depend on
            // RoomRoleInfo equality matching on user id, and the key is replaced by the real entry
            // when found.
            RoomRoleInfo roleInfo = new RoomRoleInfo();
            roleInfo.setUserId(mUserId);
            if (list.contains(roleInfo)) {
                roleInfo = list.get(list.indexOf(roleInfo));
                mBottomBarView.showSelfRole(roleInfo.getRoleId());
            }

            mGameAudioManager.playConfirmIdentity();

            // Tested again after the audio call so the role board and role log appear only when
            // the local user was given a role, as with a spectator.
            if (list.contains(roleInfo)) {
                showRoleBoardDialog(roleInfo.getRoleId());
                mGameInfoView.addNormalLog(getString(R.string.game_role_what, getString(GameUtils.getRoleTextById(roleInfo.getRoleId()))));
            }

            // The role board stays up for five seconds before night starts; onTick does nothing,
            // only onFinish matters.
            new MyCountDownTimer(5000, 1000) {
                @Override
                public void onFinish() {
                    Logger.log(Log.DEBUG, "身份排显示结束，进入夜晚");
                    // The timer can fire after the activity has gone, so the stage change is
                    // skipped then.
                    if (getActivity() == null || isFinishing()) {
                        return;
                    }
                    // 房间类型为3时不进入夜晚
                    if (mRoomInfo.getRoomType() != 3) {
                        //进入夜晚阶段
                        enterNightStage(mGameInfo);
                        //预言家操作
                        seerAction(mGameInfo);
                    }

                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            }.start();

        }

        @Override
        public void onTimeEndBC(GameInfo gameInfo) {
            Logger.log(Log.DEBUG, TAG + "，游戏倒计时广播：" + gameInfo.toString());
            // Countdown broadcasts are ignored before a game starts, so a stale GameInfo cannot
            // overwrite the pre-game state.
            if (mGameInfo.getGamePro() == 0) {
                return;
            }
            mGameInfo = gameInfo;
            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());

        }

        /**竞选结果广播*/
        @Override
        public void onElectionResultBC(int selectionId, List<RoomVoteInfo> list, int countDownTime) {
            Logger.log(Log.DEBUG, TAG + "，竞选结果广播，winnerId：" + selectionId + "，投票信息：" + list.toString());
            stopSpeak();
            mPlayerAllView.setGameState(1);
            mPlayerAllView.cleanVote();
            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerAllView.cleanPKFlag();
            // 添加投票log
            mGameInfoView.addVoteLog(list, mPlayerAllView.getSeatInfo(), true);
            mGameInfoView.updateGameState(13);
            mGameInfoView.startCountTime(countDownTime);
            // A winner id of 0 means no sheriff was elected; the votes are then handed to
            // dealElectionVote instead of showing the police flag.
            if (selectionId != 0) {
                mGameAudioManager.playPoliceSelected(mPlayerAllView.getMemberPosition(selectionId));
                mPlayerAllView.cleanSelectionFlag();
                mPlayerAllView.showPoliceFlag(selectionId);
                mGameInfoView.addPoliceLog(selectionId, mPlayerAllView.getMemberPosition(selectionId));
            } else {
                mPlayerAllView.dealElectionVote(list);
            }
            // 竞选结果
            RoomVoteDialog voteDialog = new RoomVoteDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoomVoteDialog.KEY_ROOM_ID, mRoomInfo.getRoomId());
            bundle.putSerializable(RoomVoteDialog.KEY_GAME_INFO, mGameInfo);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_SELECTED_ID, selectionId);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_TYPE, 0);
            // The cast assumes the broadcast list is an ArrayList; any other List type throws
            // here.
            bundle.putSerializable(RoomVoteDialog.KEY_VOTE_INFO, (ArrayList<RoomVoteInfo>) list);
            bundle.putSerializable(RoomVoteDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            bundle.putInt(RoomVoteDialog.KEY_COUNT_TIME, countDownTime);
            voteDialog.setArguments(bundle);
            openDialog(voteDialog);
        }

        @Override
        public void onEvenMotionBC(int opt, int killUserId, int drugUserId) {
            Logger.log(Log.DEBUG, TAG + "，游戏验、守、杀广播，opt：" + opt + "，被杀人id：" + killUserId + ",被毒人id：" + drugUserId);
            // Kill and drug targets are kept on every broadcast, whatever the opt value.
            mKillId = killUserId;
            mDrugId = drugUserId;
            switch (opt) {
                case 152:
                    mPlayerAllView.cleanKillVote();
                    mNGVoiceManager.setMicVolume(0);
                    // Opt 152 mutes the local microphone and raises the speaker, and clears the
                    // kill votes.
                    mNGVoiceManager.setSpeakerVolume(400);
                    break;
                case 151:
                    // The self-destruct button is offered only in rooms of nine or more seats, to
                    // a living local player (state below 103) with role 2, 11 or 12.
                    if (mRoomInfo.getMaxMember() >= 9 && mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getState() < 103) {
                        if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12) {
                            // Role 12 gets the button only once a wild model has been chosen and
                            // that model's state is above 103; otherwise the method returns early
                            // and the drug and game-state updates below are skipped too.
                            if (mPlayerAllView.getSelfMember().getRole() == 12) {
                                if (mPlayerAllView.getWildModelUserId() == 0) {
                                    return;
                                }
                                if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                    return;
                                }
                            }
                            mDestructionIv.setVisibility(View.VISIBLE);
                        }
                    }
                    mPlayerAllView.setNightDrug(true);

                    mPlayerAllView.setGameState(1);


                    break;
            }

        }

        @Override
        public void onSelectionPeopleBC(List<SelectionInfo> list) {
            Logger.log(Log.DEBUG, TAG + "，竞选警长人员广播：" + list.toString());
            // An empty list logs that nobody ran for sheriff; the list is used before the later
            // null check, so a null list would already throw here.
            if (list.isEmpty()) {
                mGameInfoView.addNormalLog(getString(R.string.room_police_none));
            }
            mPlayerAllView.addSelectionFlag(list);
            if (list != null && list.size() > 0) {
                mGameInfoView.addNormalLog(GameUtils.getPoliceInfo(RoomActivity.this, list, mPlayerAllView.getSeatInfo()));
            }
            // The quit-election button is shown only when the local user is among the candidates.
            if (GameUtils.isParticipationSelect(list, mUserId)) {
                mBottomBarView.dealQuitView(true);
            }
        }

        @Override
        public void onExitElectionBC(int userId) {
            Logger.log(Log.DEBUG, TAG + "，退水广播，用户id：" + userId);
            mPlayerAllView.addExitElectionFlag(userId);
            if (userId == mUserId) {
                mBottomBarView.dealQuitView(false);
            }

        }

        @Override
        public void onElectionStateBC(GameInfo gameInfo) {
            Logger.log(Log.DEBUG, TAG + "，警长竞选阶段广播，gameInfo：" + gameInfo.toString());
            // Broadcasts after the game ends or before it starts only stop any speaking turn.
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
                case 18:
                    mGameInfo = gameInfo;
                    // A last-words state with target 0 has no speaker, so no audio or turn is
                    // started.
                    if (gameInfo.getToUserId() != 0) {
                        mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                        startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    }
                    break;
            }
        }

        @Override
        public void onExileStateBC(GameInfo gameInfo) {
            Logger.log(Log.DEBUG, TAG + "，放逐阶段广播，gameInfo：" + gameInfo.toString());
            // Opt 271 exile broadcasts are ignored entirely.
            if (gameInfo.getOpt() == 271) {
                return;
            }
            if (isGameFinish || gameInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            // GameInfo is replaced only when the broadcast is not behind the current progress, so
            // a late broadcast cannot roll the stage back.
            if (mGameInfo.getGamePro() <= gameInfo.getGamePro()) {
                mGameInfo = gameInfo;
            }
            switch (gameInfo.getCurrentState()) {
                case 21:
                case 24:
                    // A speaking state with no target user has no turn to start, so the handler
                    // returns.
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    playAudioSpeak(gameInfo.getToUserId());
                    startSpeakAnim(gameInfo.getToUserId());
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
                case 22:
                    break;
            }
        }

        @Override
        public void onExileResultBC(int exileId, List<RoomVoteInfo> list, int countDownTime) {
            Logger.log(Log.DEBUG, TAG + "，放逐结果广播，exileId：" + exileId + "，投票信息：" + list.toString());
            stopSpeak();
            mPlayerAllView.cleanPKFlag();
            if (exileId != 0) {
                // 被放逐的是榜样
                if (mPlayerAllView.getWildModelUserId() != 0 && exileId == mPlayerAllView.getWildModelUserId()) {
                    showWildModelDead();
                }
                // The local user, once exiled, loses the self-destruct button.
                if (exileId == mUserId) {
                    hideDestructionButton();
                }
                mPlayerAllView.showExileFlag(exileId);
                mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(exileId));
            } else {
                mPlayerAllView.dealElectionVote(list);
            }
            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);

            mPlayerAllView.setGameState(1);

            mPlayerAllView.cleanVote();
            // 添加投票log
            mGameInfoView.addVoteLog(list, mPlayerAllView.getSeatInfo(), false);
            mGameInfoView.updateGameState(23);
            mGameInfoView.startCountTime(countDownTime);
            // 放逐结果
            RoomVoteDialog voteDialog = new RoomVoteDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoomVoteDialog.KEY_ROOM_ID, mRoomInfo.getRoomId());
            bundle.putSerializable(RoomVoteDialog.KEY_GAME_INFO, mGameInfo);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_SELECTED_ID, exileId);
            bundle.putInt(RoomVoteDialog.KEY_VOTE_TYPE, 1);
            bundle.putSerializable(RoomVoteDialog.KEY_VOTE_INFO, (ArrayList<RoomVoteInfo>) list);
            bundle.putSerializable(RoomVoteDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            bundle.putInt(RoomVoteDialog.KEY_COUNT_TIME, countDownTime);
            voteDialog.setArguments(bundle);
            openDialog(voteDialog);
            // The exile action log is written only after the dialog opens and only when someone
            // was exiled; 9 is passed as the action type.
            if (exileId != 0) {
                mGameInfoView.addActionResultLog(9, exileId, mPlayerAllView.getMemberPosition(exileId));
            }
        }


    }


}
