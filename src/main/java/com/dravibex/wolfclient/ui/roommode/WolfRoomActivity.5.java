package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 * Game room screen: it turns server game events (night actions, death results, speaking turns)
 * into view, dialog and audio changes. It also acts as the listener for RoomAlertDialog.
 */
public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    private static final String TAG = WolfRoomActivity.class.getSimpleName();

    @FindViewById(R.id.activity_wolf_room_add_time_iv)
    ImageView mAddTimeIv;

    @FindViewById(R.id.activity_wolf_room_self_destruction_iv)
    ImageView mDestructionIv;

    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;

    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    @FindViewById(R.id.activity_wolf_room_press_mic_iv)
    ImageView mPressMicIv;

    @FindViewById(R.id.activity_wolf_room_container_rl)
    RelativeLayout mRootContainerRl;

    private GameInfo mGameInfo;

    private GameTimeInfo mGameTimeInfo;

    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;

    private GameAudioManager mGameAudioManager;

    NGVoiceManager mNGVoiceManager;

    private GameRoomInfo mRoomInfo;

    private DeathActionInfo mDeathActionInfo;// 夜死的情况

    private int mChildCount; // 杀人界面完成之后，需要移除布局中的表情控件

    private int mDrugId; // 被毒的ID

    private int mKillId; // 被杀的ID

    private int mUserId; // 自己的用户ID

    private SparseArray<UserDetailInfo> mDetailInfoArray;

    /**
     * Handles the night check step. It resets votes, moves the game and player view to state 2,
     * and then picks the action or hint from the local player's role code. If there is no local
     * member, only the generic hint is shown.
     */
    public void seerAction(GameInfo gameInfo) {
        mPlayerAllView.cleanVote();
        mGameInfo.setCurrentState(2);
        mPlayerAllView.setGameState(2);
        // 获取自己的信息
        if (mPlayerAllView.getSelfMember() != null) {
            // 是否预言家
            if (mPlayerAllView.getSelfMember().getRole() == 3) {
                mGameInfo.setCurrentState(2);
                // A state above 103 takes the watching branch. Exactly 103 falls to the else
                // branch here, but startSpeak() tests "< 103", so 103 is handled differently
                // there.
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    // 观看游戏，并且播放游戏背景音乐
                    if(mGameInfo.getGamePro()>2){
                        // The 4000 ms delay matches the one in playNightVoice(), where the
                        // night-enter clip plays first. Without the delay, the background music
                        // would start over that clip.
                        AppApplication.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGameAudioManager.playNightBg(false);
                            }
                        }, 4000);
                    }else{
                        mGameAudioManager.playNightBg(false);
                    }
                    // When getGamePro() is 1 the countdown is 5 seconds shorter, e.g. a time of 30
                    // gives 25. Lines 118 and 167 and the mixed, wild and cupid actions use the
                    // same rule, so keep them in step.
                    mGameInfoView.setAction(PlayerActionFlag.CHECK,
                            (gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime()),
                            mPlayerAllView.getSelfMember());
                } else {

                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameAudioManager.playSeerNight(mRoomInfo.getMaxMember());
                            mGameAudioManager.playNightBg(true);
                        }
                    }, 4000);

                    mPlayerAllView.setPlayerAction(PlayerActionFlag.CHECK);
                    mGameInfoView.setAction(PlayerActionFlag.CHECK,
                            (gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime()));
                }
                // This return skips updateGameState(2) and startCountTime() at the end of the
                // method. For role code 3, the countdown is passed through setAction() instead.
                return;
            } else {
                // 是否乱民
                if (mPlayerAllView.getSelfMember().getRole() == 9) {
                    // The role's own pick screen only appears when getGamePro() is 1. In later
                    // rounds, this role sees the generic check hint like everyone else.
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
                    // 判断是否是野边人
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
                    // 判断是否是丘比特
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
            }
        } else {
            mGameInfoView.showNightAction(PlayerActionFlag.CHECK);
        }
        mGameInfoView.updateGameState(2);

        mGameInfoView.startCountTime((gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo
                .getTime()));// 开始倒计时

    }

    /**
     * 乱民选动作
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
     * 野边选动作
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
     * 丘比特选动作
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

    private void playNightVoice() {
        // 首先播放天黑请闭眼的音频
        if (mPlayerAllView.getSelfMember() == null) {
            // No seat for the local player, which means a viewer. They get only background music.
            // From getGamePro() 2 onward, the night-enter clip comes first and the music starts
            // 4000 ms later.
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

        // Below getGamePro() 2 the role voice plays at once. Otherwise it waits 4000 ms for the
        // night-enter clip.
        if (mGameInfo.getGamePro() < 2) {
            playRoleVoice();
        } else {
            mGameAudioManager.playNightEnter();
            // 获取角色的判断
            AppApplication.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playRoleVoice();
                }
            }, 4000);
        }
    }

    private void playRoleVoice() {
        // Requires getSelfMember() to be non-null. playNightVoice() checks this before calling,
        // including on the delayed call.
        switch (mPlayerAllView.getSelfMember().getRole()) {
            case 1:
                mGameAudioManager.playVillagerNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 5:
                mGameAudioManager.playHunterNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 2:
                // 狼人闭眼的时候
                if (mRoomInfo.getRoomType() != 3) {
                    mGameAudioManager.playNightBg(false);
                }

                break;
            case 4:
                mGameAudioManager.playNightBg(false);
                break;
            case 7:
                mGameAudioManager.playNightBg(false);
                break;
            case 9:
                mGameAudioManager.playMixedNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 10:
                mGameAudioManager.playCupidNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 11:
                mGameAudioManager.playWolfKingNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 12:
                // 野边人先
                mGameAudioManager.playWildNight();
                mGameAudioManager.playNightBg(true);
                break;
            case 6:
                // 白痴的：天黑请闭眼
                mGameAudioManager.playIdiotNight();
                mGameAudioManager.playNightBg(true);
                break;
            // Role codes not listed play nothing.
            default:
                break;
        }
    }

    /**
     * Only the count time is set. The dialog's action type keeps whatever default it has.
     */
    private void showRoomSelectionDialog(int countTime) {
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    private void showRoomPoliceDialog(int actionType, int countTime) {
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomSelectionDialog.KEY_ACTION_TYPE, actionType);
        bundle.putInt(RoomSelectionDialog.KEY_COUNT_TIME, countTime);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    private void hintHunterKill() {
        mGameAudioManager.playHunterAction();
        mPlayerAllView.cleanVote();
        mPlayerAllView.setHunterKill(false);
        mPlayerAllView.setPlayerAction(PlayerActionFlag.HUNT);
        // State 19 is also set in hintHandleBadge(). Both flows put the player view in the same
        // state.
        mPlayerAllView.setGameState(19);
        // With no death info, the hunter gets 30 seconds; otherwise getStime() is used.
        mGameInfoView.setAction(PlayerActionFlag.HUNT, (mDeathActionInfo == null ? 30 : mDeathActionInfo.getStime()));
    }

    private void hintWolfKingKill(int time) {
        mGameAudioManager.playWolfKillAction();
        mPlayerAllView.setPlayerAction(PlayerActionFlag.SINCE);
        mGameInfoView.setAction(PlayerActionFlag.SINCE, time);
    }

    private void hintHandleBadge() {
        mGameAudioManager.playMoveHint();
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle bundle = new Bundle();
        // Action type 2 with no count time. showRoomPoliceDialog() passes both values.
        bundle.putInt(RoomSelectionDialog.KEY_ACTION_TYPE, 2);
        dialog.setArguments(bundle);
        openDialog(dialog);
        mPlayerAllView.setGameState(19);
    }

    private void hintDeathResult(GameInfo gameInfo, int countTime) {
        Logger.log(3, TAG + "，显示死亡结果，mKillId=" + mKillId + ",mDrugId=" + mDrugId);


        // Any active speaking turn is ended before the night result is shown. This resets the mic
        // volume and the countdown first.
        stopSpeak();
        // 显示死亡的信息
        mPlayerAllView.showDeathFlag(mKillId);
        mPlayerAllView.showDrugFlag(mDrugId);
        mGameInfoView.updateGameState(gameInfo.getCurrentState());
        mGameInfoView.startCountTime(countTime);
        // A wild model user ID of 0 means none is set, so ID 0 never matches a death here.
        if (mPlayerAllView.getWildModelUserId() != 0
                && (mKillId == mPlayerAllView.getWildModelUserId() || mDrugId == mPlayerAllView.getWildModelUserId())) {
            showWildModelDead();
        }
        // If the local player died tonight, the self-destruct button is hidden.
        if (mKillId == mUserId || mDrugId == mUserId) {
            hideDestructionButton();
        }

        mPlayerAllView.cleanSelectionFlag();

        // 播放死亡音频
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
        // ID 0 means there is no speaker, so no sound is played.
        if (userId == 0) {
            return;
        }

        mGameAudioManager.playSpeaker(mPlayerAllView.getMemberPosition(userId));
    }

    /**
     * 榜样死亡时，按自己的身份更新自爆按钮的显示
     */
    private void showWildModelDead() {
        // 判断自己的身份
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 12) {
                if (mPlayerAllView.getSelfMember().getState() > 103) {
                    mDestructionIv.setVisibility(View.GONE);
                } else {
                    // A living player with role code 12 only sees the button while a wild model ID
                    // is set.
                    if (mPlayerAllView.getWildModelUserId() != 0) {
                        mDestructionIv.setVisibility(View.VISIBLE);
                    }
                }

                // 播放榜样死亡提示
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGameAudioManager.playWildExapmleDie();
                        mGameAudioManager.playNightBg(true);
                    }
                }, 4000);

            } else if (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11) {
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

    private void showKickDialog(int playerId, int alertType) {
        RoomAlertDialog dialog = new RoomAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RoomAlertDialog.ALERT_TYPE, alertType);
        bundle.putInt(RoomAlertDialog.KEY_KICK_PLAYER_ID, playerId);
        dialog.setArguments(bundle);
        // The dialog only opens while the screen is in the foreground. Otherwise the activity just
        // finishes.
        if (isForeGround()) {
            openDialog(dialog);
        } else {
            finish();
        }
    }

    /**
     * 开始发言
     *
     * @param userId 发言人ID
     * @param time   发言时间
     */
    public void startSpeak(final int userId, final int time) {
        // A speaker ID of 0 means no one is speaking, so this is the same as stopSpeak().
        if (userId == 0) {
            stopSpeak();
            return;
        }

        if (mPlayerAllView.getSelfMember() != null) {
            // Rooms with fewer than 9 seats control the mic view. Rooms with 9 or more seats
            // control the add-time button instead. stopSpeak() uses the same split.
            if (mRoomInfo.getMaxMember() < 9) {
                if (mPlayerAllView.getSelfMember().getState() < 103) {
                    // 是玩家
                    mBottomBarView.dealMicView(true);
                } else {
                    // 是观众（死亡）的发言情况处理
                    if (userId == mUserId) {
                        // 自己发言时显示麦
                        mBottomBarView.dealMicView(true);
                    } else {
                        mBottomBarView.dealMicView(false);
                    }
                }

            } else {
                // 9人及以上的房间：我的身份是否存活
                if (mPlayerAllView.getSelfMember().getState() < 103) {
                    // 表示游戏中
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

        mPlayerAllView.setTalkPlayer(userId, time);
        // Once the game is running, press-to-talk is hidden and the mic is muted. The self branch
        // below may unmute it again for rooms with more than 6 seats, so this order matters.
        if (mGameInfo.getGamePro() != 0) {
            showToast(R.string.insert_mic_finish_speak);
            mPressMicIv.setVisibility(View.GONE);
            mNGVoiceManager.setMicVolume(0);
        }

        if (userId == mUserId) {
            // 是自己
            mBottomBarView.dealSkipView(true);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), true);
            // 超过6人的房间，打开自己的麦克风音量
            if (mRoomInfo.getMaxMember() > 6) {
                // Only in rooms with more than 6 seats is the mic volume changed per speaker: 400
                // for self, 0 for others.
                mNGVoiceManager.setMicVolume(400);
            }
            mGameInfoView.updateGameState(mGameInfo.getCurrentState(), true);
        } else {
            mBottomBarView.dealSkipView(false);
            mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

            // 把音量设置为0
            if (mRoomInfo.getMaxMember() > 6) {
                mNGVoiceManager.setMicVolume(0);
            }

            mGameInfoView.updateGameState(mGameInfo.getCurrentState());
        }

        mGameInfoView.startCountTime(time);
    }

    /**
     * 结束发言
     */
    public void stopSpeak() {
        // 把音量设置为0
        mNGVoiceManager.setMicVolume(0);
        mPlayerAllView.setTalkStop();
        mGameInfoView.cancelCountTime();
        mGameInfoView.resetRoomInfo();

        mBottomBarView.dealSkipView(false);
        mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(), false);

        if (mRoomInfo.getMaxMember() < 9) {
            if (mGameInfo.getGamePro() > 0) {
                mBottomBarView.dealMicView(false);
            }
        }else if(mRoomInfo.getMaxMember() >= 9) {
            if (mGameInfo.getGamePro() > 0) {
                mAddTimeIv.setVisibility(View.GONE);
            }
        }

        // After any stop, the bottom bar shows the mic as not belonging to the local player.
        mBottomBarView.setMicState(mGameInfo.getGamePro(), false);
    }

    private void cleanWolfKillShow() {
        // 表情控件移除清空
        if (mPlayerAllView.getSelfMember() != null) {
            if (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11
                    || mPlayerAllView.getSelfMember().getRole() == 12) {
                // Removes the views appended after mChildCount was taken, starting from the top of
                // the stack. Children below index mChildCount are kept. The loop ends once the
                // count equals mChildCount, so it does nothing if there are already that many or
                // fewer.
                while (mRootContainerRl.getChildCount() > mChildCount) {
                    mRootContainerRl.removeViewAt(mRootContainerRl.getChildCount() - 1);
                }
            }
        }
    }

    private void hideDestructionButton() {

        // 隐藏自爆按钮
        if (mPlayerAllView.getSelfMember() != null) {
            // Only role codes 2, 11 and 12 ever have their destruct button hidden here.
            if (mPlayerAllView.getSelfMember().getRole() == 2
                    || mPlayerAllView.getSelfMember().getRole() == 11
                    || mPlayerAllView.getSelfMember().getRole() == 12) {
                mDestructionIv.setVisibility(View.GONE);
            }
        }
    }

    private void startSpeakAnim(final int userId) {
        // mDetailInfoArray caches user details per user ID. A hit skips the network request, so
        // each user is fetched at most once while the cache lives.
        if (mDetailInfoArray.indexOfKey(userId) >= 0) {
            showFigureSpeak(mPlayerAllView.getMemberPosition(userId), mDetailInfoArray.get(userId));
            return;
        }

        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo detailInfo) {
                // A null result or a non-zero result code counts as failure. In that case nothing
                // is cached, so a later call will request the details again.
                if (baseResult == null || baseResult.getResult() != 0) {
                    return;
                }

                // The response can arrive after the screen is closing. Touching views or the cache
                // then is skipped.
                if (getActivity() == null || isFinishing()) {
                    return;
                }

                // The details are cached before the animation runs, so speech turns that follow
                // reuse them.
                mDetailInfoArray.append(userId, detailInfo);
                showFigureSpeak(mPlayerAllView.getMemberPosition(userId), detailInfo);

                // 记录对应的信息
                if (userId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
                        .getUserId()) {
                    AppPreference.setIntValue("key_self_union_id", detailInfo.getUserLevel().getUnionId());
                    AppPreference.setIntValue("key_self_union_role_id", detailInfo.getUserLevel().getRoleId());
                }

                if (detailInfo != null && detailInfo.getUserBase() != null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(detailInfo.getUserBase().getUserId());
                    gradeInfo.setCharm_level(detailInfo.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(detailInfo.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(detailInfo.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(detailInfo.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(detailInfo.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(detailInfo.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }
            }
        });
        // The user ID must be set before doPost() sends the request.
        requester.formUserId = userId;
        requester.doPost();
    }
}
