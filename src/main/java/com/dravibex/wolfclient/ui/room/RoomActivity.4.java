package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dravibex.library.util.img.BitmapUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.NightResultDialog;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomSelectionDialog;

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    public static final String TAG;

    @FindViewById(R.id.activity_room_bg_iv)
    ImageView mBgIv;

    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;

    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    @FindViewById(R.id.activity_room_press_mic_iv)
    ImageView mPressMicIv;
    @FindViewById(R.id.activity_room_add_time_iv)
    ImageView mAddTimeIv;

    @FindViewById(R.id.activity_room_self_destruction_iv)
    ImageView mDestructionIv;

    @FindViewById(R.id.activity_room_container_rl)
    RelativeLayout mRootContainerRl;

    NGVoiceManager mNGVoiceManager;

    private GameAudioManager mGameAudioManager;
    private SparseArray<UserDetailInfo> mDetailInfoArray;

    private GameRoomInfo mRoomInfo;
    //游戏信息
    private GameInfo mGameInfo;
    //时间信息
    private GameTimeInfo mGameTimeInfo;

    private DeathActionInfo mDeathActionInfo;

    private int mChildCount;

    private int mKillId;
    private int mDrugId;

    private int mUserId;


    /**
     * Resets the client for a new night: both voice volumes go to zero, the last death action is
     * dropped, night audio starts and the board is cleared of vote, selection and PK marks.
     */
    private void enterNightStage(GameInfo gameInfo) {
        mNGVoiceManager.setMicVolume(0);
        mNGVoiceManager.setSpeakerVolume(0);

        mGameAudioManager.stopPlay();
        // Cleared here so that hintHunterKill falls back to its 30 second default until a new
        // death action is stored.
        mDeathActionInfo = null;
        playNightVoice();
        mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.drawable.bg_room_night));

        stopSpeak();
        hideDestructionButton();

        mGameInfoView.cancelCountTime();
        mGameInfoView.finishAction();
        mGameInfoView.hideNightAction();

        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
        mPlayerAllView.cleanVote();
        mPlayerAllView.cleanSelectionFlag();
        mPlayerAllView.cleanPKFlag();
        // The kill and drug flags are redrawn from the stored ids before the game progress shown
        // is updated.
        mPlayerAllView.showDeathFlag(mKillId);
        mPlayerAllView.showDrugFlag(mDrugId);
        mBottomBarView.dealQuitView(false);
        mGameInfoView.updateGameProgress(gameInfo.getGamePro());

        //如果是自己死了，隐藏掉自爆
        if (mKillId == mUserId || mDrugId == mUserId) {
            // hideDestructionButton already ran unconditionally above, so this second call only
            // repeats it when the local player is the kill or drug target.
            hideDestructionButton();
        }
    }


    /**
     * Sets the game state to 2 on both the model and the board, then branches on the local
     * player's role; roles 9, 12 and 10 get their own first-round action only while game progress
     * is 1.
     */
    public void seerAction(final GameInfo gameInfo) {
        mPlayerAllView.cleanVote();
        mGameInfo.setCurrentState(2);
        mPlayerAllView.setGameState(2);
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 3) {
                mGameInfo.setCurrentState(2);
                // A state above 103 is read here as the seer being out of play: only background
                // audio plays and the overload of setAction that takes the member is used.
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    // After the first rounds the night-enter voice is assumed to be playing, so
                    // the background waits the same 4000 ms that playNightVoice waits.
                    if (mGameInfo.getGamePro() > 2) {
                        AppApplication.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGameAudioManager.playNightBg(false);
                            }
                        }, 4000);
                    } else {
                        mGameAudioManager.playNightBg(false);
                    }
                    // In round 1 five seconds are taken off the phase time, for example 30 becomes
                    // 25; later rounds use the full time.
                    mGameInfoView.setAction(PlayerActionFlag.CHECK, gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime(), mPlayerAllView.getSelfMember());
                } else {
                    // The seer prompt is delayed 4000 ms so it does not overlap the night voice
                    // started in enterNightStage.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameAudioManager.playSeerNight(mRoomInfo.getMaxMember());
                            mGameAudioManager.playNightBg(true);
                        }
                    }, 4000);

                    mPlayerAllView.setPlayerAction(PlayerActionFlag.CHECK);
                    mGameInfoView.setAction(PlayerActionFlag.CHECK, gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime());
                }
                // The seer returns early, so updateGameState(2) and startCountTime below never run
                // for this role; the countdown comes only from setAction.
                return;
            } else if (mPlayerAllView.getSelfMember().getRole() == 9) {
                if (mGameInfo.getGamePro() == 1) {
                    mixedAction();
                    mGameInfoView.setMixed(true);
                    mPlayerAllView.setMixedSelect(true);
                } else {
                    mGameInfoView.setMixed(false);
                    mPlayerAllView.setMixedSelect(false);
                    mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
                }
            } else if (mPlayerAllView.getSelfMember().getRole() == 12) {
                if (mGameInfo.getGamePro() == 1) {
                    wildAction();
                    mGameInfoView.setWild(true);
                    mPlayerAllView.setWildSelect(true);
                } else {
                    mGameInfoView.setWild(false);
                    mPlayerAllView.setWildSelect(false);
                    mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
                }
            } else if (mPlayerAllView.getSelfMember().getRole() == 10) {
                if (mGameInfo.getGamePro() == 1) {
                    cupidAction();
                    mGameInfoView.setCupid(true);
                    mPlayerAllView.setCupidSelect(true);
                } else {
                    mGameInfoView.setCupid(false);
                    mPlayerAllView.setCupidSelect(false);
                    mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
                }
            } else {
                mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
            }
        } else {
            mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
        }
        mGameInfoView.updateGameState(2);
        // The same round-1 five second cut as setAction, so the shown timer and the action timer
        // stay equal.
        mGameInfoView.startCountTime(gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime());
    }

    /**
     * First-night action for role 9. The voice and background start after 4000 ms, and the timer
     * is always the phase time minus 5 because it is only called in round 1.
     */
    public void mixedAction() {
        mGameInfo.setCurrentState(2);
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameAudioManager.playMixedAction();
                mGameAudioManager.playNightBg(true);
            }
        }, 4000);

        mPlayerAllView.setPlayerAction(PlayerActionFlag.MIXED);
        mGameInfoView.setAction(PlayerActionFlag.MIXED, mGameTimeInfo.getTime() - 5, mPlayerAllView.getSelfMember());
    }

    /**
     * First-night action for role 12, with the same 4000 ms delay and minus 5 second timer as
     * mixedAction.
     */
    public void wildAction() {
        mGameInfo.setCurrentState(2);
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameAudioManager.playWildAction();
                mGameAudioManager.playNightBg(true);
            }
        }, 4000);

        mPlayerAllView.setPlayerAction(PlayerActionFlag.WILD);
        mGameInfoView.setAction(PlayerActionFlag.WILD, mGameTimeInfo.getTime() - 5, mPlayerAllView.getSelfMember());
    }

    /**
     * First-night action for role 10, with the same 4000 ms delay and minus 5 second timer as
     * mixedAction.
     */
    public void cupidAction() {
        mGameInfo.setCurrentState(2);
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameAudioManager.playCupidNight();
                mGameAudioManager.playNightBg(true);
            }
        }, 4000);

        mPlayerAllView.setPlayerAction(PlayerActionFlag.CUPID);
        mGameInfoView.setAction(PlayerActionFlag.CUPID, mGameTimeInfo.getTime() - 5, mPlayerAllView.getSelfMember());
    }

    /**
     * 播放夜晚语音
     */
    private void playNightVoice() {
        // A viewer with no seat hears only the background, so playRoleVoice, which needs a self
        // member, is skipped here.
        if (mPlayerAllView.getSelfMember() == null) {
            if (mGameInfo.getGamePro() < 2) {
                mGameAudioManager.playNightBg(false);
            } else {
                mGameAudioManager.playNightEnter();
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGameAudioManager.playNightBg(false);
                    }
                }, 4000);
            }
            return;
        }

        // In rounds 0 and 1 the role voice plays at once; later the night-enter voice plays first
        // and the role voice follows after 4000 ms.
        if (mGameInfo.getGamePro() < 2) {
            playRoleVoice();
        } else {
            mGameAudioManager.playNightEnter();
            AppApplication.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playRoleVoice();
                }
            }, 4000);
        }
    }

    private void playRoleVoice() {
        // Roles that are not listed play nothing. Role 2 stays silent in room type 3, and roles 2,
        // 4 and 7 get background only, without a role voice.
        switch (mPlayerAllView.getSelfMember().getRole()) {
            case 2:
                if (mRoomInfo.getRoomType() != 3) {
                    mGameAudioManager.playNightBg(false);
                }
                break;

            case 4:
                mGameAudioManager.playNightBg(false);
                break;

            case 1:
                //平民
                mGameAudioManager.playVillagerNight();
                mGameAudioManager.playNightBg(true);
                break;

            case 5:
                //猎人
                mGameAudioManager.playHunterNight();
                mGameAudioManager.playNightBg(true);
                break;

            case 6:
                mGameAudioManager.playIdiotNight();
                mGameAudioManager.playNightBg(true);
                break;

            case 11:
                mGameAudioManager.playWolfKingNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 9:
                mGameAudioManager.playMixedNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 12:
                mGameAudioManager.playWildNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 10:
                mGameAudioManager.playCupidNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 7:
                mGameAudioManager.playNightBg(false);
                break;
        }
    }

    /**
     * 显示房间选择对话框
     *
     * @param countTime 倒计时
     */
    private void showRoomSelectionDialog(int countTime) {
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    /**
     * Same as showRoomSelectionDialog but also passes the action type that the dialog switches on.
     */
    private void showRoomPoliceDialog(int type, int countTime) {
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_ACTION_TYPE, type);
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    private void hintHunterKill() {
        mGameAudioManager.playHunterAction();
        mPlayerAllView.cleanVote();
        mPlayerAllView.setHunterKill(false);
        mPlayerAllView.setPlayerAction(PlayerActionFlag.HUNT);
        mPlayerAllView.setGameState(19);
        // Uses the server's stime when a death action was stored; otherwise it uses 30 seconds,
        // which is the case right after a night reset.
        mGameInfoView.setAction(PlayerActionFlag.HUNT, mDeathActionInfo == null ? 30 : mDeathActionInfo.getStime());
    }

    private void hintWolfKingKill(int countTime) {
        mGameAudioManager.playWolfKillAction();
        mPlayerAllView.setPlayerAction(PlayerActionFlag.SINCE);
        mGameInfoView.setAction(PlayerActionFlag.SINCE, countTime);
    }

    /**
     * Opens the selection dialog with action type 2 and no countdown, then moves the board to
     * state 19.
     */
    private void hintHandleBadge() {
        mGameAudioManager.playMoveHint();
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_ACTION_TYPE, 2);
        dialog.setArguments(bundle);
        openDialog(dialog);
        mPlayerAllView.setGameState(19);
    }

    private void hintDeathResult(GameInfo gameInfo, int countTime) {
        Logger.log(3, TAG + "，显示死亡结果，mKillId=" + mKillId + ",mDrugId=" + mDrugId);
        stopSpeak();
        mPlayerAllView.showDeathFlag(mKillId);
        mPlayerAllView.showDrugFlag(mDrugId);
        mGameInfoView.updateGameState(gameInfo.getCurrentState());
        mGameInfoView.startCountTime(countTime);

        // The wild model check needs a nonzero id, because an id of 0 would match a night with no
        // kill or no drug.
        if (mPlayerAllView.getWildModelUserId() != 0 && (mKillId == mPlayerAllView.getWildModelUserId() || mDrugId == mPlayerAllView.getWildModelUserId())) {
            showWildModelDead();
        }

        //如果是自己死了，隐藏掉自爆
        if (mKillId == mUserId || mDrugId == mUserId) {
            hideDestructionButton();
        }

        mPlayerAllView.cleanSelectionFlag();

        // Ids of 0 mean no target, so a night where both are 0 plays the safe announcement.
        if (mKillId == 0 && mDrugId == 0) {
            mGameAudioManager.playNightSafe();
        } else {
            mGameAudioManager.playNightDeath();
        }

        NightResultDialog dialog = new NightResultDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NightResultDialog.KEY_SEAT_INFO, mPlayerAllView.getSeatInfo());
        bundle.putInt(NightResultDialog.KEY_KILL_ID, mKillId);
        bundle.putInt(NightResultDialog.KEY_DRUG_ID, mDrugId);
        bundle.putInt(NightResultDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    private void playAudioSpeak(int userId) {
        // A user id of 0 means no speaker, so no position lookup is made.
        if (userId == 0) {
            return;
        }
        mGameAudioManager.playSpeaker(mPlayerAllView.getMemberPosition(userId));
    }

    /**
     * The destruction button is shown again only for roles 2, 11 and 12 while their state is at
     * most 103; role 12 also hears the model-death voice after 4000 ms.
     */
    private void showWildModelDead() {
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 12) {
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    mDestructionIv.setVisibility(View.GONE);
                } else if (mPlayerAllView.getWildModelUserId() != 0) {
                    mDestructionIv.setVisibility(View.VISIBLE);
                }
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGameAudioManager.playWildExapmleDie();
                        mGameAudioManager.playNightBg(true);
                    }
                }, 4000);
            } else if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11) {
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    mDestructionIv.setVisibility(View.GONE);
                } else {
                    mDestructionIv.setVisibility(View.VISIBLE);
                }
            } else {
                mDestructionIv.setVisibility(View.GONE);
            }
        }
    }

    private void showKickDialog(int userId, int type) {
        RoomAlertDialog dialog = new RoomAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomAlertDialog.ALERT_TYPE, type);
        bundle.putInt(RoomAlertDialog.KEY_KICK_PLAYER_ID, userId);
        dialog.setArguments(bundle);
        // If the activity is not in the foreground the dialog cannot be shown, so the room is
        // closed instead.
        if (isForeGround()) {
            openDialog(dialog);
        } else {
            finish();
        }
    }

    /**
     * A user id of 0 means nobody speaks and acts like stopSpeak. Rooms below 9 seats control the
     * mic view, and larger rooms show add-time only in state 21 for players whose state is below
     * 103.
     */
    public void startSpeak(int userId, int countTime) {

        if (userId == 0) {
            stopSpeak();
            return;
        }

        if (mPlayerAllView.getSelfMember() != null) {
            if (mRoomInfo.getMaxMember() < 9) {
                if (mPlayerAllView.getSelfMember().getState() < 103) {
                    mBottomBarView.dealMicView(true);
                } else {
                    if (userId == mUserId) {

                        mBottomBarView.dealMicView(true);
                    } else {
                        mBottomBarView.dealMicView(false);
                    }
                }
            } else {
                if (mPlayerAllView.getSelfMember().getState() < 103) {

                    if (mGameInfo.getCurrentState() == 21) {
                        mAddTimeIv.setVisibility(View.VISIBLE);
                    } else {
                        mAddTimeIv.setVisibility(View.GONE);
                    }
                } else {
                    mAddTimeIv.setVisibility(View.GONE);
                }
            }
        }

        mBottomBarView.setMicState(mGameInfo.getGamePro(), userId == mUserId);
        mPlayerAllView.setTalkPlayer(userId, countTime);

        // When progress is not 0, free mic is turned off before the speaker's own mic volume is
        // set below.
        if (mGameInfo.getGamePro() != 0) {
            showToast(R.string.insert_mic_finish_speak);
            mPressMicIv.setVisibility(View.GONE);
            mNGVoiceManager.setMicVolume(0);
        }

        if (userId == mUserId) {
            //当前用户

            mBottomBarView.dealSkipView(true);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), true);

            // Only rooms above 6 seats switch the mic on and off by turn; smaller rooms keep the
            // volume set elsewhere.
            if (mRoomInfo.getMaxMember() > 6) {
                mNGVoiceManager.setMicVolume(400);
            }
            mGameInfoView.updateGameState(mGameInfo.getCurrentState(), true);
        } else {
            //其他用户

            mBottomBarView.dealSkipView(false);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

            if (mRoomInfo.getMaxMember() > 6) {
                mNGVoiceManager.setMicVolume(0);
            }
            mGameInfoView.updateGameState(mGameInfo.getCurrentState());
        }
        mGameInfoView.startCountTime(countTime);
    }

    /**
     * Mutes the mic and resets the talk UI. The mic view and add-time button are only hidden after
     * the game starts, meaning progress is above 0.
     */
    public void stopSpeak() {
        mNGVoiceManager.setMicVolume(0);
        mPlayerAllView.setTalkStop();
        mGameInfoView.cancelCountTime();
        mGameInfoView.resetRoomInfo();
        mBottomBarView.dealSkipView(false);
        mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

        if (mRoomInfo.getMaxMember() < 9 && mGameInfo.getGamePro() > 0) {
            mBottomBarView.dealMicView(false);
        }

        if (mRoomInfo.getMaxMember() >= 9 && mGameInfo.getGamePro() > 0) {
            mAddTimeIv.setVisibility(View.GONE);
        }

        mBottomBarView.setMicState(mGameInfo.getGamePro(), false);
    }

    private void cleanWolfKillShow() {
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12) {
                // Removes views added after the baseline count stored in mChildCount, taking them
                // from the end so the layout's own children stay.
                while (mRootContainerRl.getChildCount() > mChildCount) {
                    mRootContainerRl.removeViewAt(mRootContainerRl.getChildCount() - 1);
                }
            }
        }
    }

    private void hideDestructionButton() {
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 2 || mPlayerAllView.getSelfMember().getRole() == 11 || mPlayerAllView.getSelfMember().getRole() == 12) {
                mDestructionIv.setVisibility(View.GONE);
            }
        }
    }

    private void startSpeakAnim(final int userId) {
        // Detail info is cached per user id, so the request runs only on the first lookup.
        if (mDetailInfoArray.indexOfKey(userId) >= 0) {
            showFigureSpeak(mPlayerAllView.getMemberPosition(userId), mDetailInfoArray.get(userId));
        } else {
            UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
                @Override
                public void onResult(BaseResult result, UserDetailInfo object) {
                    if (result == null || result.getResult() != 0) {
                        return;
                    }

                    // The callback can arrive after the activity is closed, so it stops before
                    // touching views.
                    if (getActivity() == null || isFinishing()) {
                        return;
                    }
                    mDetailInfoArray.append(userId, object);
                    showFigureSpeak(mPlayerAllView.getMemberPosition(userId), object);
                    // Union ids are saved only when the fetched user is the logged-in user.
                    if (userId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        AppPreference.setIntValue("key_self_union_id", object.getUserLevel().getUnionId());
                        AppPreference.setIntValue("key_self_union_role_id", object.getUserLevel().getRoleId());
                    }

                    // Grade info is saved only when the user base is present.
                    if (object != null && object.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(object.getUserBase().getUserId());
                        //魅力等级
                        gradeInfo.setCharm_level(object.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(object.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(object.getUserBase().getCharm_level_ex());

                        //财富等级
                        gradeInfo.setWealth_level(object.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(object.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(object.getUserBase().getWealth_level_ex());

                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            });
            requester.formUserId = userId;
            requester.doPost();
        }
    }

}
