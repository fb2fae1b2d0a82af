package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.AdInfo;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameResultInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.GameUtils;
import com.dravibex.wolfclient.view.room.GameFinishDialog;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.GameResultDialog;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import com.dravibex.wolfclient.view.room.RoomWolfDialog;
import java.util.List;

public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    private static final String TAG = WolfRoomActivity.class.getSimpleName();
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    @FindViewById(R.id.activity_wolf_room_replay_iv)
    ImageView mReplayIv;
    @FindViewById(R.id.activity_wolf_room_self_destruction_iv)
    ImageView mDestructionIv;
    @FindViewById(R.id.activity_wolf_room_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_wolf_room_container_rl)
    RelativeLayout mRootContainerRl;

    private GameAudioManager mGameAudioManager;  // 游戏音频管理器
    private boolean isGameFinish;  // 游戏是否结束
    private GameInfo mGameInfo;
    private GameRoomInfo mRoomInfo;
    private int mUserId;
    private int mKillId;
    private int mDrugId;

    @AppApplication.Manager
    RoomManager mRoomManager;
    private DeathActionInfo mDeathActionInfo;
    private List<AdInfo> mAdInfos;  // 广告位信息

    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onGameOverBC(final GameResultInfo info) {  // 游戏结束
            Logger.log(3, TAG + "，游戏结束，结果为：" + info.toString());
            // The ad shows only in 6-seat rooms, and only when ad info has been loaded and is not
            // empty.
            if (mRoomInfo.getMaxMember() == 6 && mAdInfos != null && mAdInfos.size() > 0) {
                mGameInfoView.showAd(true);
            }
            // Set before anything else runs, so option and last-word broadcasts that arrive later
            // are ignored.
            isGameFinish = true;
            Message msg = new Message();
            msg.what = 118;
            MessageSender.sendMessage(msg);

            stopSpeak();
            mGameAudioManager.stopPlay();
            mGameAudioManager.playWinner(info.getWinGroup());  // 游戏结果语音播报
            mReplayIv.setVisibility(View.VISIBLE);
            // The finish dialog needs the seated player's own role, so only a seated user gets it.
            if (mPlayerAllView.isHold(mUserId)) {
                GameFinishDialog dialog = new GameFinishDialog();
                Bundle arg = new Bundle();
                arg.putSerializable(GameFinishDialog.KEY_GAME_RESULT, info);
                arg.putInt(GameFinishDialog.KEY_PLAYER_ROLE, mPlayerAllView.getSelfMember().getRole());
                arg.putSerializable(GameFinishDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
                dialog.setArguments(arg);
                openDialog(dialog);
            }
            // Win group 2 and 3 have their own victory text; every other value is logged as a wolf
            // victory.
            mGameInfoView.addNormalLog(getString(info.getWinGroup() == 2 ?
                    R.string.room_game_over_person_victory : (info.getWinGroup() == 3 ?
                    R.string.room_game_over_third_victory : R.string.room_game_over_wolf_victory)));
            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerAllView.cleanPKFlag();
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(WolfRoomActivity.this, R.drawable.bg_room_daytime));
            mPlayerAllView.resetRoomState();
            // All per-round state is cleared here, including the progress and state, so the next
            // game starts from zero.
            mKillId = 0;
            mDrugId = 0;
            mDeathActionInfo = null;
            mGameInfo.setGamePro(0);
            mGameInfo.setCurrentState(0);
            mGameInfoView.finishAction();
            mGameInfoView.hideNightAction();
            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
            if (mPlayerAllView.isHold(mUserId)) {
                mBottomBarView.resetView();
                mDestructionIv.setVisibility(View.GONE);
            }
            mGameInfoView.addJudgeLog(getString(R.string.room_finish_ready));
            final GameResultDialog dialog = new GameResultDialog();
            Bundle arg = new Bundle();
            arg.putSerializable(GameResultDialog.KEY_GAME_RESULT, info);
            arg.putSerializable(GameResultDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            dialog.setArguments(arg);
            // A seated user already has the finish dialog open, so the result dialog follows 3000
            // ms later. A spectator sees the result dialog at once.
            if (mPlayerAllView.isHold(mUserId)) {  // 判断自己是否坐下
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDialog(dialog);
                    }
                }, 3000);
            } else {
                openDialog(dialog);
            }
            // The member list is requested again after the reset so the seats show the members as
            // they are after the game.
            mRoomManager.getMemberListReq();  // 获取最新用户列表信息
        }

        @Override
        public void onGameOptionBC(final GameInfo gameInfo) {  // 游戏操作广播
            Logger.log(3, TAG + "，游戏操作广播，gameInfo：" + gameInfo.toString());
            // Once isGameFinish is set, or while the game progress is below 1, every option
            // broadcast only stops the current speech and is dropped. A late broadcast arriving
            // after game over therefore cannot restart speaking or overwrite mGameInfo.
            if (isGameFinish || gameInfo.getGamePro() < 1) {  // 游戏已结束或未开始时停止发言
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            switch (gameInfo.getOpt()) {
                // Opcode 100 falls through into the 210 branch with no break, so it runs the same
                // kill handling, but only while the current state is 0; any other state drops the
                // broadcast.
                case 100:
                    if (mGameInfo.getCurrentState() != 0) {
                        return;
                    }
                // Wolf-king kill. This branch also serves opcode 100 by fall-through. The target
                // gets the death flag, the wild-model death display runs if the target is that
                // player, and the self-destruct button goes away if the target is this user.
                case 210:
                    mGameAudioManager.playWolfKingKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showDeathFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() ==
                            mPlayerAllView.getWildModelUserId()) {
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {  // 如果被杀玩家为自己，隐藏自爆按钮
                        hideDestructionButton();
                    }
                    // This only runs when this client is the role-11 player who sent the kill. It
                    // marks the king kill as used and returns the seats to normal so no second
                    // target can be picked.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 11
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {
                        mPlayerAllView.setKingKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.SINCE, mPlayerAllView.getMemberPosition(gameInfo
                            .getToUserId()), 0);
                    mGameInfoView.addActionResultLog(13, gameInfo.getToUserId(),
                            mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    break;
                case 103:  // 票
                    if (mPlayerAllView.getSelfMember() == null || gameInfo.getToUserId() == 0) {
                        return;
                    }
                    // Vote lines are drawn only for clients whose own role is 2, 11 or 12. For
                    // every other role the broadcast is ignored, and nothing shows without a
                    // seated self member and a non-zero target.
                    if (mPlayerAllView.getSelfMember().getRole() == 2 ||
                            mPlayerAllView.getSelfMember().getRole() == 11 ||
                            mPlayerAllView.getSelfMember().getRole() == 12) {
                        // A role-12 client sees these votes only when a wild-model user is set. If
                        // that user's member is found and its state is 103 or below, the votes are
                        // hidden too.
                        if (mPlayerAllView.getSelfMember().getRole() == 12) {
                            if (mPlayerAllView.getWildModelUserId() == 0) {
                                return;
                            }
                            if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null &&
                                    mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                return;
                            }
                        }
                        // Only this user's own vote is recorded through addKillVote. Votes from
                        // other players are only animated.
                        if (gameInfo.getFromUserId() == mUserId) {
                            mPlayerAllView.addKillVote(gameInfo.getFromUserId(), gameInfo.getToUserId());
                        }
                        GameUtils.showWolfKill(WolfRoomActivity.this,
                                mPlayerAllView.getPlayerView(gameInfo.getFromUserId()),
                                mRootContainerRl,
                                mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()),
                                mPlayerAllView.getMemberPosition(gameInfo.getToUserId()),
                                mRoomInfo.getMaxMember());
                    }
                    break;
                case 205: // 移交警徽
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getPolice() == 1) {
                        mPlayerAllView.setMoveBadge(true);
                        mGameInfoView.showMoveAction(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition
                                (gameInfo.getToUserId()));
                        mGameInfoView.finishAction();
                    }
                    mGameAudioManager.playPoliceReplace(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showPoliceFlag(gameInfo.getToUserId());
                    mGameInfoView.addMoveBadgeLog(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo
                            .getToUserId()));
                    // After the badge is handed over or torn, a pending hunter whose death info
                    // allows shooting gets the shoot prompt. The badge step comes first.
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {  // 如果猎人能开枪，展示猎人弹窗
                        hintHunterKill();
                    }
                    break;
                case 206:  // 玩家撕警徽
                    if (mPlayerAllView.getPoliceInfo() != null) {
                        mGameInfoView.addTearBadgeLog(mPlayerAllView.getPoliceInfo().getUserId(), mPlayerAllView
                                .getPoliceInfo().getPosition());
                    }
                    mGameAudioManager.playPoliceTear();
                    mPlayerAllView.cancelPoliceFlag(true);
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {  // 如果猎人能开枪，展示猎人弹窗
                        hintHunterKill();
                    }
                    break;
                case 207:  // 猎人开枪
                    mGameAudioManager.playHunterKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showHunterSkillFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() ==
                            mPlayerAllView.getWildModelUserId()) {
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {  // 如果被杀玩家为自己，隐藏自爆按钮
                        hideDestructionButton();
                    }
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 5
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {
                        mPlayerAllView.setHunterKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        mGameInfoView.finishAction();
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.HUNT, mPlayerAllView.getMemberPosition(gameInfo
                            .getToUserId()), 0);
                    mGameInfoView.addActionResultLog(7, gameInfo.getToUserId(), mPlayerAllView
                            .getMemberPosition(gameInfo.getToUserId()));
                    break;
                case 209:  // 自爆
                    stopSpeak();
                    mGameAudioManager.playSelfKillHint();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();
                    hideDestructionButton();
                    if (mRoomInfo.getRoomType() == 8 && mPlayerAllView.getMember(gameInfo.getFromUserId())
                            != null && mPlayerAllView.getMember(gameInfo.getFromUserId()).getRole() == 11) {  // 狼王自爆
                        // For a role-11 self-destruct in room type 8, the king's action waits 5000
                        // ms so the 5-second announcement dialog below can finish. The countdown
                        // is reduced by the same 5 seconds; for example, a pTime of 30 leaves 25
                        // for the kill.
                        AppHandlerProxy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mUserId == gameInfo.getFromUserId()) {  // 如果是自己
                                    hintWolfKingKill(gameInfo.getpTime() - 5);
                                } else {
                                    mGameInfoView.setWolfKingState(PlayerActionFlag.SINCE);
                                    mGameInfoView.startCountTime(gameInfo.getpTime() - 5);  // 刀倒计时
                                    mGameInfoView.showNightAction(PlayerActionFlag.SINCE);
                                }
                            }
                        }, 5000);
                    }
                    RoomWolfDialog dialog = new RoomWolfDialog();
                    Bundle arg = new Bundle();
                    arg.putInt(RoomWolfDialog.KEY_TIP_TYPE, 1);
                    // The announcement dialog counts for at most 5 seconds, and for pTime itself
                    // when pTime is shorter.
                    if (gameInfo.getpTime() > 5) {
                        arg.putInt(RoomWolfDialog.KEY_COUNT_TIME, 5);
                    } else {
                        arg.putInt(RoomWolfDialog.KEY_COUNT_TIME, gameInfo.getpTime());
                    }
                    arg.putInt(RoomWolfDialog.KEY_USER_ID, gameInfo.getFromUserId());
                    // A position of 0 means the sender has no seat here, so the seat key is left
                    // out of the bundle.
                    if (mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()) != 0) {
                        arg.putInt(RoomWolfDialog.KEY_SEAT_POSITION, mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));
                    }
                    dialog.setArguments(arg);
                    openDialog(dialog);
                    mPlayerAllView.showSelfDestruction(gameInfo.getFromUserId());
                    mGameInfoView.addActionResultLog(8, gameInfo.getFromUserId(),
                            mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getFromUserId() ==
                            mPlayerAllView.getWildModelUserId()) {
                        showWildModelDead();
                    }
                    break;
                case 274:  // 发言
                    // When the speaker has role 6 and an extra state other than 106, the role
                    // board is revealed and the exile is played before the speech starts. The 106
                    // check keeps this from repeating for the same player.
                    if (mPlayerAllView.getMember(gameInfo.getToUserId()) != null && mPlayerAllView.getMember(gameInfo
                            .getToUserId()).getRole() == 6 && mPlayerAllView.getMember(gameInfo
                            .getToUserId()).getExState() != 106) {
                        mPlayerAllView.showRoleBoard(gameInfo.getToUserId());
                        mGameInfoView.setAction(PlayerActionFlag.IDIOT, 20);
                        mPlayerAllView.updateIdiotExile(gameInfo.getToUserId());
                        mGameAudioManager.playIdiotExile();
                    }
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
            }
        }

        @Override
        public void onLastWordBC(GameInfo gameInfo) {
            Logger.log(3, TAG + "，留遗言广播，gameInfo" + gameInfo.toString());
            if (isGameFinish || gameInfo.getGamePro() < 1) {  // 游戏已结束或未开始时停止发言
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            // A last-word broadcast with target 0 updates mGameInfo but starts no speech or audio.
            if (gameInfo.getToUserId() != 0) {
                mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
            }
        }
    }
}
