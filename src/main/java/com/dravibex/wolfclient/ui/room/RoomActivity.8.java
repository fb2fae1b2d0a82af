package com.dravibex.wolfclient.ui.room;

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

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    public static final String TAG;
    private boolean isGameFinish;// 游戏结束后 等待进入下一局游戏 停止一切响应

    private List<AdInfo> mAdInfos;

    @FindViewById(R.id.activity_room_bg_iv)
    ImageView mBgIv;

    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    @FindViewById(R.id.activity_room_self_destruction_iv)
    ImageView mDestructionIv;

    @FindViewById(R.id.activity_room_replay_iv)
    ImageView mReplayIv;

    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;

    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;

    @FindViewById(R.id.activity_room_container_rl)
    RelativeLayout mRootContainerRl;

    @AppApplication.Manager
    RoomManager mRoomManager;

    private GameAudioManager mGameAudioManager;
    private GameRoomInfo mRoomInfo;
    private int mUserId;

    /** 刀口*/
    private int mKillId;
    /** 毒口*/
    private int mDrugId;

    /** 当前游戏信息*/
    private GameInfo mGameInfo;
    /** 猎人死亡发动技能相关信息*/
    private DeathActionInfo mDeathActionInfo;

    /**
     * 监听房间状态广播
     */
    private class InnerRoomStateListener extends RoomStateImpl {
        /**
         * 游戏进行具体操作
         */
        @Override
        public void onGameOptionBC(final GameInfo gameInfo) {
            Logger.log(3, TAG + "\uff0c\u6e38\u620f\u64cd\u4f5c\u5e7f\u64ad\uff0cgameInfo\uff1a" + gameInfo.toString());
            // Broadcasts arriving after the game ended, or before the game has progressed past
            // zero, are ignored and any running speech is stopped, so a late message cannot revive
            // the board.
            if (isGameFinish || gameInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            // The broadcast is stored before the switch, so the cases below read the new state
            // through mGameInfo as well as through gameInfo.
            mGameInfo = gameInfo;
            switch (gameInfo.getOpt()) {// 行为
                case 103:// 狼投
                    if (mPlayerAllView.getSelfMember() == null || gameInfo.getToUserId() == 0) {
                        break;
                    }
                    // 狼人阵营角色需观察狼投内容
                    if (mPlayerAllView.getSelfMember().getRole() == 2
                            || mPlayerAllView.getSelfMember().getRole() == 11
                            || mPlayerAllView.getSelfMember().getRole() == 12) {
                        // 野孩子变狼前不能观察狼投信息
                        if (mPlayerAllView.getSelfMember().getRole() == 12) {
                            // A role-12 player with no model chosen (user id 0) is treated as not
                            // yet turned.
                            if (mPlayerAllView.getWildModelUserId() == 0) {
                                break;
                            }
                            // A role-12 player is also blocked while the model is still present
                            // with a state of 103 or below. If the model cannot be found, the vote
                            // is shown.
                            if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null
                                    && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                    // Only the local voter records the vote in the seat view; everyone allowed
                    // past the checks above still sees the animation.
                    if (gameInfo.getFromUserId() == mUserId) {// 进行投刀操作的用户
                        mPlayerAllView.addKillVote(gameInfo.getFromUserId(), gameInfo.getToUserId());
                    }
                    GameUtils.showWolfKill(RoomActivity.this, mPlayerAllView.getPlayerView(gameInfo.getFromUserId()),
                            mRootContainerRl, mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()),
                            mRoomInfo.getMaxMember());
                    break;
                // This case only acts while the current state is 0; in any other state it does
                // nothing. In state 0 it falls through and is handled exactly like a wolf king
                // skill (210).
                case 100:
                    if (mGameInfo.getCurrentState() != 0) {
                        break;
                    }
                    // fall through
                case 210:// 狼王技能
                    mGameAudioManager.playWolfKingKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showDeathFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() == mPlayerAllView.getWildModelUserId()) {// 野孩子榜样死亡
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {// 死亡的是自己 隐藏自爆按钮
                        hideDestructionButton();
                    }
                    // The king-kill flag is set only on the device of the player whose role is 11
                    // and whose user id matches the broadcast user id, so other clients never
                    // enter this state.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 11
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {// 狼王发动技能
                        mPlayerAllView.setKingKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.SINCE, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), 0);
                    mGameInfoView.addActionResultLog(13, gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));// 刀人日志

                    break;
                case 205:// 警长移交徽章
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getPolice() == 1) {// 如果是警长 进行移交徽章操作
                        mPlayerAllView.setMoveBadge(true);
                        mGameInfoView.showMoveAction(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                        mGameInfoView.finishAction();
                    }
                    mGameAudioManager.playPoliceReplace(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showPoliceFlag(gameInfo.getToUserId());
                    mGameInfoView.addMoveBadgeLog(gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));// 移交徽章日志
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {// 猎人可开枪
                        hintHunterKill();
                    }
                    break;
                case 206:// 警长撕毁警徽
                    if (mPlayerAllView.getPoliceInfo() != null) {
                        mGameInfoView.addTearBadgeLog(mPlayerAllView.getPoliceInfo().getUserId(), mPlayerAllView.getPoliceInfo().getPosition());// 撕毁警徽日志
                    }
                    mGameAudioManager.playPoliceTear();
                    mPlayerAllView.cancelPoliceFlag(true);
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {// 猎人可开枪
                        hintHunterKill();
                    }
                    break;
                case 207:// 猎人开枪
                    mGameAudioManager.playHunterKill(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.showHunterSkillFlag(gameInfo.getToUserId());
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getToUserId() == mPlayerAllView.getWildModelUserId()) {// 野孩子榜样死亡
                        showWildModelDead();
                    }
                    if (gameInfo.getToUserId() == mUserId) {// 死亡的是自己 隐藏自爆按钮
                        hideDestructionButton();
                    }
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 5
                            && mPlayerAllView.getSelfMember().getUserId() == mGameInfo.getUserId()) {// 猎人发动技能
                        mPlayerAllView.setHunterKill(true);
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        mGameInfoView.finishAction();
                    }
                    mGameInfoView.setActionResult(PlayerActionFlag.HUNT, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), 0);
                    mGameInfoView.addActionResultLog(7, gameInfo.getToUserId(), mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));// 开枪日志
                    break;
                case 209:// 自爆
                    stopSpeak();
                    mGameAudioManager.playSelfKillHint();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();// 复原
                    hideDestructionButton();
                    // In room type 8, a self-destruct by a role-11 player defers the skill prompt
                    // by 5000 ms. The countdown passed on is pTime minus 5 so that both end
                    // together; for example, pTime 30 gives a 25 second countdown after the 5
                    // second wait. A pTime below 5 gives a negative count.
                    if (mRoomInfo.getRoomType() == 8 && mPlayerAllView.getMember(gameInfo.getFromUserId()) != null
                            && mPlayerAllView.getMember(gameInfo.getFromUserId()).getRole() == 11) {// 狼王自爆后延迟发动技能
                        AppHandlerProxy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // gameInfo is captured by the delayed Runnable, so it reads the
                                // self-destruct broadcast even if mGameInfo has been replaced
                                // during the 5 seconds.
                                if (mUserId == gameInfo.getFromUserId()) {
                                    hintWolfKingKill(gameInfo.getpTime() - 5);
                                } else {
                                    mGameInfoView.setWolfKingState(PlayerActionFlag.SINCE);
                                    mGameInfoView.startCountTime(gameInfo.getpTime() - 5);
                                    mGameInfoView.showNightAction(PlayerActionFlag.SINCE);
                                }
                            }
                        }, 5000);
                    }
                    RoomWolfDialog wolfDialog = new RoomWolfDialog();
                    Bundle args = new Bundle();
                    args.putInt(RoomWolfDialog.KEY_TIP_TYPE, 1);
                    // The dialog countdown is capped at 5 seconds to match the delay above;
                    // shorter phase times are passed through unchanged.
                    if (gameInfo.getpTime() > 5) {
                        args.putInt(RoomWolfDialog.KEY_COUNT_TIME, 5);
                    } else {
                        args.putInt(RoomWolfDialog.KEY_COUNT_TIME, gameInfo.getpTime());
                    }
                    args.putInt(RoomWolfDialog.KEY_USER_ID, gameInfo.getFromUserId());
                    // A position of 0 means the user has no seat, so the seat key is left out of
                    // the arguments and the dialog is expected to handle its absence.
                    if (mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()) != 0) { // 存在座位号才显示
                        args.putInt(RoomWolfDialog.KEY_SEAT_POSITION, mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));
                    }
                    wolfDialog.setArguments(args);
                    openDialog(wolfDialog);
                    mPlayerAllView.showSelfDestruction(gameInfo.getFromUserId());
                    mGameInfoView.addActionResultLog(8, gameInfo.getFromUserId(), mPlayerAllView.getMemberPosition(gameInfo.getFromUserId()));// 自爆日志
                    if (mPlayerAllView.getWildModelUserId() != 0 && gameInfo.getFromUserId() == mPlayerAllView.getWildModelUserId()) {// 野孩子榜样死亡
                        showWildModelDead();
                    }
                    break;
                case 274:
                    // The idiot reveal happens only when the target has role 6 and an exState
                    // other than 106, so a card that was already turned is never revealed twice.
                    // The target speaks in either case.
                    if (mPlayerAllView.getMember(gameInfo.getToUserId()) != null && mPlayerAllView.getMember(gameInfo.getToUserId()).getRole() == 6 && mPlayerAllView.getMember(gameInfo.getToUserId()).getExState() != 106) {// 如果被投者是白痴 且可以翻牌
                        mPlayerAllView.showRoleBoard(gameInfo.getToUserId());
                        mGameInfoView.setAction(PlayerActionFlag.IDIOT, 20);// 倒计时20秒
                        mPlayerAllView.updateIdiotExile(gameInfo.getToUserId());
                        mGameAudioManager.playIdiotExile();
                    }
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
            }
        }

        /**
         * 发表遗言
         */
        @Override
        public void onLastWordBC(GameInfo gameInfo) {
            Logger.log(3, TAG + "\uff0c\u7559\u9057\u8a00\u5e7f\u64ad\uff0cgameInfo" + gameInfo.toString());
            if (isGameFinish || gameInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            if (gameInfo.getToUserId() != 0) {
                mGameAudioManager.playLastWords(mPlayerAllView.getMemberPosition(gameInfo.getToUserId()));
                startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
            }
        }

        /**
         * 游戏结束
         */
        @Override
        public void onGameOverBC(GameResultInfo result) {
            Logger.log(3, TAG + "\uff0c\u6e38\u620f\u7ed3\u675f\uff0c\u7ed3\u679c\u4e3a\uff1a" + result.toString());
            // The ad is shown only in 6-player rooms and only when the ad list is non-empty; a
            // null list is allowed.
            if (mRoomInfo.getMaxMember() == 6 && mAdInfos != null && mAdInfos.size() > 0) {// 6人场显示广告
                mGameInfoView.showAd(true);
            }
            // This is set first so that broadcasts arriving while this handler runs are dropped by
            // the checks in the other handlers.
            isGameFinish = true;
            {
                Message message = new Message();
                message.what = 118;
                MessageSender.sendMessage(message);
            }
            stopSpeak();
            mGameAudioManager.stopPlay();
            mGameAudioManager.playWinner(result.getWinGroup());
            mReplayIv.setVisibility(View.VISIBLE);
            // isHold guards getSelfMember(), which is dereferenced here without a null check; a
            // spectator gets no finish dialog.
            if (mPlayerAllView.isHold(mUserId)) {
                GameFinishDialog gameFinishDialog = new GameFinishDialog();
                Bundle argument = new Bundle();
                argument.putSerializable(GameFinishDialog.KEY_GAME_RESULT, result);
                argument.putInt(GameFinishDialog.KEY_PLAYER_ROLE, mPlayerAllView.getSelfMember().getRole());
                argument.putSerializable(GameFinishDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
                gameFinishDialog.setArguments(argument);
                openDialog(gameFinishDialog);
            }

            // Win group 2 and win group 3 have their own messages; every other value is reported
            // as a wolf win.
            mGameInfoView.addNormalLog(getString(result.getWinGroup() == 2 ? R.string.room_game_over_person_victory
                    : (result.getWinGroup() == 3 ? R.string.room_game_over_third_victory : R.string.room_game_over_wolf_victory)));

            mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerAllView.cleanPKFlag();
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable.bg_room_daytime));// 标准背景图片
            // The game state is reset in place and not cleared. mGameInfo must be non-null here;
            // if no option or last-word broadcast stored it beforehand, setGamePro throws.
            mPlayerAllView.resetRoomState();
            mKillId = 0;
            mDrugId = 0;
            mDeathActionInfo = null;
            mGameInfo.setGamePro(0);
            mGameInfo.setCurrentState(0);
            mGameInfoView.finishAction();
            mGameInfoView.hideNightAction();
            // The progress bar is refreshed after gamePro has been set to 0, so it shows the reset
            // value.
            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
            if (mPlayerAllView.isHold(mUserId)) {// 已经上座显示准备按钮
                mBottomBarView.resetView();// 重新显示准备按钮
                mDestructionIv.setVisibility(View.GONE);
            }

            mGameInfoView.addJudgeLog(getString(R.string.room_finish_ready));// 输出主持人信息
            final GameResultDialog dialog = new GameResultDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(GameResultDialog.KEY_GAME_RESULT, result);
            bundle.putSerializable(GameResultDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
            dialog.setArguments(bundle);
            // Seated players get the result dialog after 3000 ms, which leaves the finish dialog
            // opened above on screen first. Others see it immediately.
            if (mPlayerAllView.isHold(mUserId)) {// 上座后延迟显示弹窗
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDialog(dialog);
                    }
                }, 3000);
            } else {
                openDialog(dialog);
            }

            // The member list is requested again because seats and states were reset above.
            mRoomManager.getMemberListReq();// 重新同步用户列表
        }
    }

}
