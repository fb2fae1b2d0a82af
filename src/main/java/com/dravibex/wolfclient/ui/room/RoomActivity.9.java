package com.dravibex.wolfclient.ui.room;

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

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    public static final String TAG = RoomActivity.class.getSimpleName();

    /**
     * 房间背景
     */
    @FindViewById(R.id.activity_room_bg_iv)
    ImageView mBgIv;
    /**
     * 显示全部人的View
     */
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;
    /**
     * 顶部游戏消息View
     */
    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;
    /**
     * 底部菜单View
     */
    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    /**
     * 房间信息
     */
    private GameRoomInfo mRoomInfo;
    /**
     * 游戏状态
     */
    private GameInfo mGameInfo;
    /**
     * 游戏时间广播信息
     */
    private GameTimeInfo mGameTimeInfo;

    private int mUserId;
    /**
     * 夜里被狼人刀的玩家id，女巫可救
     */
    private int mKillId;
    /**
     * 游戏音效
     */
    private GameAudioManager mGameAudioManager;
    /**
     * 语音管理
     */
    NGVoiceManager mNGVoiceManager;

    private class InnerRoomStateListener extends RoomStateImpl {

        /**
         * 游戏时间广播
         */
        @Override
        public void onGameTimeBC(GameTimeInfo info) {
            Logger.log(3, TAG + "，游戏时间广播，gameTimeInfo：" + info.toString());
            // A progress value below 1 stops speaking and returns before mGameTimeInfo or
            // mGameInfo are touched. Later handlers keep reading the previous broadcast's values.
            if (info.getGamePro() < 1) {
                stopSpeak();
                return;
            }
            mGameTimeInfo = info;
            mGameInfo.setCurrentState(info.getCurrentState());
            mGameInfo.setGamePro(info.getGamePro());
            // 开枪操作单独处理，不走状态分支
            if (info.getOpt() == 278) {
                // A self member with role 5 gets no hunt prompt, countdown or night-action banner
                // from this broadcast. All other players, and the case with no self member, fall
                // through to the HUNT display.
                if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 5) {
                    return;
                }
                mGameInfoView.setWolfKingState(PlayerActionFlag.HUNT);
                mGameInfoView.startCountTime(info.getTime());
                mGameInfoView.showNightAction(PlayerActionFlag.HUNT);
                return;
            }
            switch (info.getCurrentState()) {
                case 2:
                    // In state 2 a broadcast with opt 100 skips both the night transition and the
                    // seer step. Other opt values run enterNightStage before seerAction.
                    if (mGameTimeInfo.getOpt() == 100) {
                        break;
                    }
                    enterNightStage(mGameInfo);
                    seerAction(mGameInfo);
                    break;
                // 守卫操作
                case 3:
                    mPlayerAllView.setGameState(3);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 7) {
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.GUARD, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                        } else {
                            mGameAudioManager.playSaviorNight();
                            mGameAudioManager.playNightBg(true);
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.GUARD);
                            mGameInfoView.setAction(PlayerActionFlag.GUARD, mGameTimeInfo.getTime());
                        }
                    } else {
                        mGameInfoView.showNightAction(PlayerActionFlag.GUARD);
                        mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                        mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    }
                    break;
                // 开启狼人刀人可操作
                case 4:
                    // This applies only on the first round, and only for a role-10 self member
                    // with cubidcp1 set and cubidcp2 still 0. The lover info for cubidcp1 is then
                    // removed before the kill phase starts.
                    if (mGameInfo.getGamePro() == 1
                            && mPlayerAllView.getSelfMember() != null
                            && mPlayerAllView.getSelfMember().getRole() == 10
                            && mPlayerAllView.getSelfMember().getCubidcp1() != 0
                            && mPlayerAllView.getSelfMember().getCubidcp2() == 0) {
                        mPlayerAllView.removeCupidLoversInfo(mPlayerAllView.getSelfMember().getCubidcp1());
                    }
                    // Room type 3 re-enters the night stage here from the second round on. In
                    // other room types, and on round 1, the night stage is entered only through
                    // state 2.
                    if (mRoomInfo.getRoomType() == 3 && mGameInfo.getGamePro() > 1) {
                        enterNightStage(mGameInfo);
                    }

                    mPlayerAllView.setGameState(4);
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);

                    // Roles 2, 11 and 12 are the ones that get the kill action. Every other role,
                    // or no self member, takes the else branch, which mutes the speaker and only
                    // shows the countdown.
                    if (mPlayerAllView.getSelfMember() != null
                            && (mPlayerAllView.getSelfMember().getRole() == 2
                            || mPlayerAllView.getSelfMember().getRole() == 11
                            || mPlayerAllView.getSelfMember().getRole() == 12)) {
                        // Role 12 joins the kill action only after a wild-model user has been
                        // chosen. That user must also be a member whose state is above 103. With
                        // no choice, or a chosen member at state 103 or below, this player is
                        // shown the countdown with the speaker muted and returns as an outsider.
                        if (mPlayerAllView.getSelfMember().getRole() == 12) {
                            if (mPlayerAllView.getWildModelUserId() == 0) {
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                            if (mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()) != null
                                    && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() <= 103) {
                                mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                                mNGVoiceManager.setSpeakerVolume(0);
                                mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                                mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                                return;
                            }
                        }
                        // Both wolfSpeak branches depend on the same flag. The speaker is raised
                        // here for all wolf-side players, but the mic is raised only for those
                        // still at state 103 or below.
                        if (mGameTimeInfo.getWolfSpeak() == 1) {
                            mNGVoiceManager.setSpeakerVolume(400);
                        }

                        // A state above 103 gets the read-only form of setAction, which passes the
                        // self member. This is the same split used for the guard, witch and exile
                        // actions.
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            if (mRoomInfo.getRoomType() == 3) {
                                // In room type 3, from round 2 on, the night audio is delayed by
                                // 4000 ms. Round 1 and other room types play it at once.
                                if (mGameInfo.getGamePro() < 2) {
                                    mGameAudioManager.playNightBg(true);
                                } else {
                                    AppApplication.HANDLER.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGameAudioManager.playNightBg(true);
                                        }
                                    }, 4000L);
                                }
                            }
                            mGameInfoView.setAction(PlayerActionFlag.KILL, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                        } else {
                            if (mGameTimeInfo.getWolfSpeak() == 1) {
                                mNGVoiceManager.setMicVolume(400);
                            }
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.KILL);
                            mGameInfoView.setAction(PlayerActionFlag.KILL, mGameTimeInfo.getTime());
                            if (mRoomInfo.getRoomType() == 3) {
                                if (mGameInfo.getGamePro() < 2) {
                                    mGameAudioManager.playWolfNight();
                                    // Night background music for the wolf phase plays only in
                                    // rooms with a max of 9 or more members. This rule is repeated
                                    // in each timing branch, so change it in all three.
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
                                    }, 4000L);
                                }
                            } else {
                                mGameAudioManager.playWolfNight();
                                if (mRoomInfo.getMaxMember() >= 9) {
                                    mGameAudioManager.playNightBg(true);
                                }
                            }
                        }
                    } else {
                        mGameInfoView.showNightAction(PlayerActionFlag.KILL);
                        mNGVoiceManager.setSpeakerVolume(0);
                        mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                        mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    }
                    break;
                // 女巫操作
                case 5:
                    mPlayerAllView.setGameState(5);
                    // 清除狼人标记
                    cleanWolfKillShow();
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    // The witch step runs 500 ms after the kill marks and votes are cleared. It
                    // reads mGameTimeInfo and mKillId when it runs, not when it was posted, so a
                    // newer broadcast in that gap changes what it shows.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() == 4) {
                                if (mPlayerAllView.getSelfMember().getState() > 103) {
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                                } else {
                                    mGameAudioManager.playWitchNight();
                                    mPlayerAllView.setPlayerAction(PlayerActionFlag.DRUG);
                                    mGameInfoView.setAction(PlayerActionFlag.DRUG, mGameTimeInfo.getTime());
                                    // The save prompt is not shown when there is no kill target
                                    // (mKillId 0) or when the save flag is already 1.
                                    if (mKillId == 0 || mPlayerAllView.getSelfMember().getSave() == 1) {
                                        return;
                                    }
                                    // From round 2 on, the witch is not offered a save on herself.
                                    // On round 1 a self-kill can still be saved.
                                    if(mKillId == mUserId && mGameInfo.getGamePro() > 1){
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
                    }, 500L);
                    break;
                // 选举开始
                case 10:
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mGameAudioManager.playElectionStart();
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable
                            .bg_room_daytime));
                    // 清除狼人标记
                    cleanWolfKillShow();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mGameInfoView.addActionLog(PlayerActionFlag.SELECTION);
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.hideNightAction();
                    // The election dialog opens only when isHold(mUserId) is true. The countdown
                    // and progress are updated for everyone.
                    if (mPlayerAllView.isHold(mUserId)) {
                        showRoomSelectionDialog(mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case 12:
                case 15:
                    stopSpeak();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.updateVoteSuccess(false);
                    mGameAudioManager.playVoteStart();
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    // Only players for whom isHold is true can select a target. All players still
                    // see the SELECTION countdown through setAction.
                    if (mPlayerAllView.isHold(mUserId)) {
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.SELECTION);
                    }
                    mGameInfoView.setAction(PlayerActionFlag.SELECTION, mGameTimeInfo.getTime());
                    break;
                case 13:
                case 16:
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case 17:
                    mNGVoiceManager.setSpeakerVolume(400);
                    mNGVoiceManager.setMicVolume(0);
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable
                            .bg_room_daytime));
                    // 清除狼人标记
                    cleanWolfKillShow();
                    mBottomBarView.dealQuitView(false);
                    mPlayerAllView.cleanKillVote();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.cleanPKFlag();
                    mGameInfoView.hideNightAction();
                    // The death result is shown 500 ms after the day view is reset, and it uses
                    // the time from mGameTimeInfo as it stands when the delay ends.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //显示死亡结果
                            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                            hintDeathResult(mGameInfo, mGameTimeInfo.getTime());
                        }
                    }, 500L);
                    break;
                case 20:
                    stopSpeak();
                    mGameAudioManager.playSetOrder();
                    // Only a self member with police flag 1 gets the order-setting dialog.
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember()
                            .getPolice() == 1) {
                        showRoomPoliceDialog(1, mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case 22:
                case 25:
                    stopSpeak();
                    mPlayerAllView.cleanVote();
                    mPlayerAllView.updateVoteSuccess(false);
                    mGameAudioManager.playVoteStart();
                    mPlayerAllView.setGameState(mGameInfo.getCurrentState());
                    if (mPlayerAllView.isHold(mUserId)) {
                        // getSelfMember is called here without a null check. This branch relies on
                        // isHold(mUserId) being true only when a self member exists.
                        if (mPlayerAllView.getSelfMember().getState() > 103) {
                            mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                        } else {
                            mPlayerAllView.setPlayerAction(PlayerActionFlag.EXILE);
                            mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                        }
                    } else {
                        mGameInfoView.setAction(PlayerActionFlag.EXILE, mGameTimeInfo.getTime());
                    }
                    break;
                case 23:
                case 26:
                    mGameInfoView.updateGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRobRoleBC(int robRoleTime, List<RobRoleInfo> robRoleInfos) {
            // This cast assumes the listener passes an ArrayList, because the Bundle needs a
            // Serializable. Any other List type throws a ClassCastException.
            Logger.log(3, "抢身份广播，pt=" + robRoleTime + "，robRoleInfos=" + robRoleInfos.toString());
            mGameAudioManager.playRobRole();
            RobRoleNewDialog robRoleNewDialog = new RobRoleNewDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RobRoleNewDialog.KEY_ROB_TIME, robRoleTime);
            bundle.putSerializable(RobRoleNewDialog.KEY_ROB_ROLE_INFO, (ArrayList<RobRoleInfo>) robRoleInfos);
            // The side-look flag is taken from isHold(mUserId), so the dialog's mode follows the
            // same test used for voting rights.
            bundle.putBoolean(RobRoleNewDialog.KEY_IS_SIDE_LOOK, mPlayerAllView.isHold(mUserId));
            robRoleNewDialog.setArguments(bundle);
            openDialog(robRoleNewDialog);
        }

        @Override
        public void onLengthenSpeakBC(int userId, int celTime) {
            // The extension applies only when the user in the broadcast is the one currently
            // talking. Broadcasts for anyone else, or when nobody is talking, are ignored.
            if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == userId) {
                mPlayerAllView.lengthenSpeak(celTime);
                mGameInfoView.lengthenCountTime(celTime);
            }
        }

        @Override
        public void onDiceBC(int userId, int num1, int num2) {
            Logger.log(3, "掷骰子广播，oneNum=" + num1 + "，twoNum=" + num2);
            // The dice log uses the roller's seat position rather than their user id.
            mGameInfoView.addDiceLog(mPlayerAllView.getMemberPosition(userId), num1, num2);
        }
    }
}
