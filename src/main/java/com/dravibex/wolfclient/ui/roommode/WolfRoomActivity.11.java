package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.widget.ImageView;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.entity.room.RobRoleInfo;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RobRoleNewDialog;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import java.util.ArrayList;
import java.util.List;

/**
 * Room screen for one game. It keeps the latest game time broadcast and game info, and drives the
 * player grid, the info panel, the bottom bar, the audio and the voice volumes from server
 * broadcasts.
 */
public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    @FindViewById(R.id.activity_wolf_room_bg_iv)
    ImageView        mBgIv;
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView    mPlayerAllView;
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView     mGameInfoView;
    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar    mBottomBarView;
    private GameRoomInfo mRoomInfo;

    private int          mUserId;

    private int          mKillId;
    private static final String TAG;
    private GameAudioManager mGameAudioManager;

    private GameInfo mGameInfo;

    NGVoiceManager   mNGVoiceManager;

    private GameTimeInfo mGameTimeInfo;

    /**
     * Reacts to room broadcasts. onGameTimeBC moves the screen through the game states and
     * onRobRoleBC opens the role choice dialog.
     */
    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onGameTimeBC(final GameTimeInfo gameTimeInfo) {
            Logger.log(3,
                    TAG + "，游戏时间广播，gameTimeInfo：" + gameTimeInfo.toString());

            // Before the game starts (progress below 1) speech is stopped and nothing is stored,
            // so mGameTimeInfo and mGameInfo keep their previous values.
            if (gameTimeInfo.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameTimeInfo = gameTimeInfo;
            mGameInfo.setCurrentState(gameTimeInfo.getCurrentState());
            mGameInfo.setGamePro(gameTimeInfo.getGamePro());
            // Opt 278 is handled before the state switch and always returns, so the state's normal
            // handling is skipped for this broadcast.
            if (gameTimeInfo.getOpt() == 278) {
                //角色5本人不显示该动作
                if (mPlayerAllView.getSelfMember() != null
                        && mPlayerAllView.getSelfMember().getRole() == 5) {
                    return;
                }
                mGameInfoView.setWolfKingState(PlayerActionFlag.HUNT);
                mGameInfoView.startCountTime(gameTimeInfo.getTime());
                mGameInfoView.showNightAction(PlayerActionFlag.HUNT);
                return;
            }

            switch (gameTimeInfo.getCurrentState()) {
                case 2:
                    //入夜，预言家行动
                    if (mGameTimeInfo.getOpt()==100){
                        break;
                    }
                    enterNightStage(mGameInfo);
                    seerAction(mGameInfo);
                    break;
                case 3:
                    //守卫行动
                    mPlayerAllView.setGameState(3);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    if (mPlayerAllView.getSelfMember() != null
                            && mPlayerAllView.getSelfMember().getRole()
                            == 7) {
                        // A self member whose state is above 103 only gets the timed view with its
                        // own member. Otherwise it gets the guard audio and the selectable guard
                        // action.
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.GUARD,
                                    mGameTimeInfo.getTime(),
                                    mPlayerAllView.getSelfMember());
                        } else {
                            mGameAudioManager.playSaviorNight();
                            mGameAudioManager.playNightBg(true);
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.GUARD);
                            mGameInfoView.setAction(PlayerActionFlag.GUARD, mGameTimeInfo.getTime());
                        }
                        return;
                    }
                    mGameInfoView.showNightAction(PlayerActionFlag.GUARD);
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case 4:
                    //狼人杀人
                    if (mGameInfo.getGamePro() == 1) {
                        if (mPlayerAllView.getSelfMember() != null
                                && mPlayerAllView.getSelfMember().getRole()
                                == 10) {
                            if (mPlayerAllView.getSelfMember().getCubidcp1() != 0) {
                                if (mPlayerAllView.getSelfMember().getCubidcp2()
                                        == 0) {
                                    mPlayerAllView.removeCupidLoversInfo(
                                            mPlayerAllView.getSelfMember()
                                                    .getCubidcp1());
                                }
                            }
                        }
                    }
                    if (mRoomInfo.getRoomType() == 3) {
                        //强盗模式从第二晚起重新进入夜晚阶段
                        if (mGameInfo.getGamePro() > 1) {
                            enterNightStage(mGameInfo);
                        }
                    }
                    mPlayerAllView.setGameState(4);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    if (mPlayerAllView.getSelfMember() != null
                            && (mPlayerAllView.getSelfMember().getRole()
                            == 2 || mPlayerAllView
                            .getSelfMember().getRole() == 11
                            || mPlayerAllView.getSelfMember().getRole() == 12)) {
                        // Role 12 follows the wolf flow only when the wild model target is set,
                        // that member exists and its state is above 103. In every other case it
                        // gets the same view as a non-wolf, with the speaker muted.
                        if(mPlayerAllView.getSelfMember().getRole() == 12){
                            //如果该狼已经成为狼人了，就执行狼人代码，否则当平民处理
                            if(mPlayerAllView.getWildModelUserId()==0){
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                            if(mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId())!=null
                                    && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                        }
                        // Wolf speech is opened only when the broadcast sets wolfSpeak to 1.
                        // Otherwise the speaker volume is left as it was.
                        if (gameTimeInfo.getWolfSpeak() == 1) {
                            mNGVoiceManager.setSpeakerVolume(400);
                        }
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            // In room type 3, from progress 2 on, the night audio waits 4000 ms.
                            // An audio call made at that point runs even if the state has changed
                            // by then.
                            if (mRoomInfo.getRoomType() == 3) {
                                if (mGameInfo.getGamePro() < 2) {
                                    mGameAudioManager.playNightBg(true);
                                } else {
                                    AppApplication.HANDLER.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGameAudioManager.playNightBg(true);
                                        }
                                    }, 4000);
                                }
                            }
                            mGameInfoView.setAction(PlayerActionFlag.KILL,
                                    mGameTimeInfo.getTime(),
                                    mPlayerAllView.getSelfMember());
                        } else {
                            // The mic is raised only for a wolf whose state is at most 103 and
                            // only when wolfSpeak is 1.
                            if (gameTimeInfo.getWolfSpeak() == 1) {
                                mNGVoiceManager.setMicVolume(400);
                            }
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.KILL);
                            mGameInfoView.setAction(PlayerActionFlag.KILL,
                                    mGameTimeInfo.getTime());
                            if (mRoomInfo.getRoomType() == 3) {
                                if (mGameInfo.getGamePro() < 2) {
                                    mGameAudioManager.playWolfNight();
                                    // The night background plays only when the room holds at least
                                    // 9 members, in all three wolf audio paths.
                                    if (mRoomInfo.getMaxMember() >= 9) {
                                        mGameAudioManager.playNightBg(true);
                                    }
                                } else {
                                    AppApplication.HANDLER.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGameAudioManager.playWolfNight();
                                            if (mRoomInfo.getMaxMember() >= 9) {
                                                mGameAudioManager.playNightBg(true);
                                            }
                                        }
                                    }, 4000);
                                }
                            } else {
                                mGameAudioManager.playWolfNight();
                                if (mRoomInfo.getMaxMember() >= 9) {
                                    mGameAudioManager.playNightBg(true);
                                }
                            }
                        }
                    } else {
                        // Non-wolves see the kill phase with the speaker muted, so they cannot
                        // hear the wolves.
                        mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                        mNGVoiceManager.setSpeakerVolume(0);
                        mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                        mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    }
                    break;
                case 5:
                    //女巫行动
                    mPlayerAllView.setGameState(5);
                    cleanWolfKillShow();
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);

                    // The witch step runs 500 ms after the kill marks are cleared. The role and
                    // mKillId are read when the runnable fires.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerAllView.getSelfMember() != null
                                    && mPlayerAllView.getSelfMember().getRole() == 4) {
                                if (mPlayerAllView.getSelfMember().getState() > 103) {
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG,
                                            mGameTimeInfo.getTime(),
                                            mPlayerAllView.getSelfMember());
                                } else {
                                    mGameAudioManager.playWitchNight();
                                    mPlayerAllView.setPlayerAction(PlayerActionFlag.DRUG);
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG, mGameTimeInfo.getTime());
                                    // No save prompt if nobody was killed (mKillId is 0) or the
                                    // save flag is already 1.
                                    if (mKillId == 0 || mPlayerAllView.getSelfMember().getSave() == 1) {
                                        return;
                                    }
                                    //第一晚可以救自己
                                    if (mKillId==mUserId&&mGameInfo.getGamePro()>1){
                                        return;
                                    }
                                    mGameInfoView.showSaveAction(mKillId, mPlayerAllView.getMemberPosition(mKillId));
                                }
                            } else {
                                mGameInfoView.showNightAction(PlayerActionFlag.DRUG);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                            }
                        }
                    }, 500);
                    break;
                case 10:
                    //天亮，竞选
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mGameAudioManager.playElectionStart();
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(WolfRoomActivity.this,
                            R.drawable.bg_room_daytime));
                    cleanWolfKillShow();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mGameInfoView.addActionLog(PlayerActionFlag.SELECTION);
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.hideNightAction();
                    // The selection dialog is shown only to players for whom isHold(mUserId) is
                    // true. Everyone else still gets the progress and the countdown.
                    if (mPlayerAllView.isHold(mUserId)) {
                        showRoomSelectionDialog(mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                // States 12 and 15 share the vote start: speech stops, old votes and the success
                // flag are cleared, and then the action is offered.
                case 12:
                case 15:
                    stopSpeak();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.updateVoteSuccess(false);
                    mGameAudioManager.playVoteStart();
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    // Only players for whom isHold(mUserId) is true can select. Others still see
                    // the timed selection action.
                    if (mPlayerAllView.isHold(mUserId)) {
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.SELECTION);
                    }
                    mGameInfoView.setAction(PlayerActionFlag.SELECTION, mGameTimeInfo.getTime());
                    break;
                case 13:
                case 16: {
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                }
                case 17: {
                    //白天，公布死亡结果
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(WolfRoomActivity.this,
                            R.drawable.bg_room_daytime));
                    cleanWolfKillShow();
                    mBottomBarView.dealQuitView(false);
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();
                    mGameInfoView.hideNightAction();
                    // Progress and the death result appear 500 ms after the night marks are
                    // cleared, using the time of the latest broadcast.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                            hintDeathResult(mGameInfo, mGameTimeInfo.getTime());
                        }
                    }, 500);
                    break;
                }
                case 20: {
                    stopSpeak();
                    mGameAudioManager.playSetOrder();
                    // Only the player with police equal to 1 gets the order dialog.
                    if (mPlayerAllView.getSelfMember() != null
                            && mPlayerAllView.getSelfMember().getPolice()
                            == 1) {
                        showRoomPoliceDialog(1, mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                }
                // States 22 and 25 are the exile votes. A held player whose state is above 103
                // only sees the timed view with its own member.
                case 22:
                case 25: {
                    stopSpeak();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.updateVoteSuccess(false);
                    mGameAudioManager.playVoteStart();
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    if (mPlayerAllView.isHold(mUserId)) {
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.EXILE,
                                    mGameTimeInfo.getTime(),
                                    mPlayerAllView.getSelfMember());
                        } else {
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.EXILE);
                            mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                        }
                    } else {
                        mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                    }
                    break;
                }
                case 23:
                case 26: {
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onRobRoleBC(int pt, List<RobRoleInfo> robRoleInfos) {
            // robRoleInfos must not be null, because toString is called on it for the log.
            Logger.log(3, "抢身份广播，pt=" + pt + "，robRoleInfos=" + robRoleInfos.toString());
            mGameAudioManager.playRobRole();
            RobRoleNewDialog robRoleDialog = new RobRoleNewDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RobRoleNewDialog.KEY_ROB_TIME, pt);
            // The list is put into the bundle as an ArrayList, so the caller must pass an
            // ArrayList or the cast throws.
            bundle.putSerializable(RobRoleNewDialog.KEY_ROB_ROLE_INFO, (ArrayList<RobRoleInfo>) robRoleInfos);
            // The dialog's side look flag is set from isHold(mUserId).
            bundle.putBoolean(RobRoleNewDialog.KEY_IS_SIDE_LOOK, mPlayerAllView.isHold(mUserId));
            robRoleDialog.setArguments(bundle);
            openDialog(robRoleDialog);
        }

    }

}
