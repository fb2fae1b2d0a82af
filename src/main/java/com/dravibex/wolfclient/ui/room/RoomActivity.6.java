package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.GameAudioManager;
import com.dravibex.wolfclient.core.manager.room.RoomGiftManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.view.gift.GiftView;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.GetPacketDialog;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import java.util.HashMap;

/**
 * Room screen; the inner listener turns server callbacks and room broadcasts into seat, badge,
 * microphone and gift updates on the views bound below.
 */
public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    public static final String TAG;
    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    private DeathActionInfo mDeathActionInfo;
    private GameAudioManager mGameAudioManager;
    private GameInfo mGameInfo;
    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_room_gift_view)
    GiftView mGiftView;
    NGVoiceManager mNGVoiceManager;
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_room_press_mic_iv)
    ImageView mPressMicIv;
    private GameRoomInfo mRoomInfo;
    @AppApplication.Manager
    RoomManager mRoomManager;
    @FindViewById(R.id.activity_room_side_look_num_tv)
    TextView mSideLookNumTv;
    @FindViewById(R.id.activity_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;
    private int mUserId;
    private int mInsertMicOpt;
    private boolean mIsKick;
    private HashMap<String, Integer> mRedPacket;

    // Reacts to room, game, microphone, speech and gift callbacks.
    private class InnerRoomStateListener extends RoomStateImpl {

        /**
         * Only the player whose own role matches the operation gets a result. When the self member
         * is not loaded yet, the role check is skipped and the result is still shown.
         */
        @Override
        public void onGameOption(GameInfo gameInfo) {
            Logger.log(3, TAG + "，游戏操作回包，gameInfo ：" + gameInfo.toString());
            switch (gameInfo.getOpt()) {
                // Check result for role 3. A target id of 0 means nothing was checked.
                case 101:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 3) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    // With reason 12, if the wild-model user is known and that member's state is
                    // above 103, both the action result and the role badge show category 2 instead
                    // of 12. In every other case the server reason is shown as sent.
                    if (gameInfo.getReason() == 12) {
                        // This dereferences getMember for the wild-model id, so that id must
                        // belong to a seated member whenever it is non-zero.
                        if (mPlayerAllView.getWildModelUserId() != 0 && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() > 103) {
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), 2);
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), 2);
                        } else {
                            mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                            mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                        }
                    } else {
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK, mPlayerAllView.getMemberPosition(gameInfo.getToUserId()), gameInfo.getReason());
                        mPlayerAllView.showRoleCategory(gameInfo.getToUserId(), gameInfo.getReason());
                    }

                    break;
                case 102: // 守卫守人
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 7) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    // The guard result is placed at the seat held by getVotePosition, so
                    // setKeepPlayer runs first to update the vote state.
                    mPlayerAllView.setKeepPlayer();
                    mGameInfoView.setActionResult(PlayerActionFlag.GUARD, mPlayerAllView.getVotePosition(), gameInfo.getReason());
                    break;
                case 310: // 混子选择榜样
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 9) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showMixedModel(gameInfo.getToUserId());
                    break;
                case 311: // 野孩子模仿
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 12) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showWildModel(gameInfo.getToUserId());
                    break;
                case 312: // 丘比特选择爱人
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 10) {
                        return;
                    }
                    if (gameInfo.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showCupidLovers(gameInfo.getToUserId());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onExitRoom(boolean result) {
            Logger.log(3, TAG + "，退出房间结果：" + result);
            finish();
        }

        /**
         * Runs on every game state push. The game info is updated before the views read it, and
         * the member list is then fetched again.
         */
        @Override
        public void onGameState(int progress, int roomState) {
            Logger.log(3, TAG + "， 当前游戏状态：pro=" + progress + "，state=" + roomState);
            mGameInfo.setGamePro(progress);
            mGameInfo.setCurrentState(roomState);
            mPlayerAllView.setGameState(roomState);
            mGameInfoView.updateGameProgress(progress);
            // On odd progress values the speaker is muted, for example at progress 1 or 3. On even
            // values it is left as it is.
            if (progress % 2 == 1) {
                mNGVoiceManager.setSpeakerVolume(0);
            }
            mRoomManager.getMemberListReq();
        }

        @Override
        public void onInsertMic(int result) {
            Logger.log(3, TAG + "， 插麦：result=" + result);
            // 0 means the mic was taken, so the mic volume goes up to 400 and the press indicator
            // is shown. Codes 1 to 3 each show their own error, and any other code does nothing.
            if (result == 0) {
                mPressMicIv.setVisibility(View.VISIBLE);
                mNGVoiceManager.setMicVolume(400);
                mBottomBarView.setMicPressEffect();
            } else if (result == 1) {
                showToast(R.string.insert_mic_error_fail);
            } else if (result == 2) {
                showToast(R.string.insert_mic_error_forbid);
            } else if (result == 3) {
                showToast(R.string.insert_mic_error_limit);
            }
        }

        /**
         * Always mutes the mic and restores the released look, whatever result comes back.
         */
        @Override
        public void onFinishInsertMic(int result) {
            Logger.log(3, TAG + "， 结束插麦：result=" + result);
            mNGVoiceManager.setMicVolume(0);
            mPressMicIv.setVisibility(View.GONE);
            mBottomBarView.setMicLoosenEffect();
        }

        /**
         * The opt from the server is not used. On success the local flag flips between 0 and 1, so
         * a repeated success or a missed one puts it out of step with the server.
         */
        @Override
        public void onSetInsertMic(int result, int opt) {
            Logger.log(3, TAG + "， 设置能否插麦：result=" + result + "，opt=" + opt);
            if (result != 0) {
                return;
            }
            mInsertMicOpt = (mInsertMicOpt == 1) ? 0 : 1;
            mBottomBarView.changeForbidState(mInsertMicOpt);
        }

        @Override
        public void onReport(int result, int time) {
            Logger.log(3, TAG + "， 举报：result=" + result + "，time=" + time);
            // 操作成功
            if (result == 0) {
                showToast(R.string.room_report_succeed);
                Message message = new Message();
                message.what = 142;
                MessageSender.sendMessage(message);
            } else if (result == 1) {
                showKickDialog(time, 6);
            }
        }

        /**
         * Only failures are reported. 104001 means not enough diamonds, 101009 is the VIP case, 2
         * is the limit case, and any other non-zero code shows the generic failure.
         */
        @Override
        public void onKickoff(int result, int userId) {
            Logger.log(3, TAG + "， 踢人回包：result=" + result + "，userId=" + userId);
            if (result != 0) {
                if (result == 104001) {
                    showToast(R.string.room_kick_member_fail_no_diamond);
                } else if (result == 2) {
                    showToast(R.string.room_kick_member_limit);
                } else if (result == 101009) {
                    showToast(R.string.room_kick_member_fail_vip);
                } else {
                    showToast(R.string.room_kick_member_fail);
                }
            }
        }

        /**
         * Actions for another room are ignored. The info is stored so that later badge or shoot
         * handling can read it.
         */
        @Override
        public void onDeathAction(DeathActionInfo deathActionInfo) {
            Logger.log(3, TAG + "， 死亡执行动作：deathActionInfo:" + deathActionInfo.toString());
            if (deathActionInfo.getRoomId() != mRoomInfo.getRoomId()) {
                return;
            }
            mDeathActionInfo = deathActionInfo;
            // When shoot and badge transfer are both pending, badge handling comes first. Only a
            // shoot on its own enables badge moving and the hunter prompt.
            if (deathActionInfo.getShoot() == 1 && deathActionInfo.getTbadge() == 1) {
                hintHandleBadge();
            } else if (deathActionInfo.getShoot() == 1) {
                mPlayerAllView.setMoveBadge(true);
                hintHunterKill();
            } else if (deathActionInfo.getTbadge() == 1) {
                hintHandleBadge();
            }
        }

        @Override
        public void onDice(int roomId, int result) {
            if (roomId != mRoomInfo.getRoomId()) {
                return;
            }
            if (result == 1) {
                showToast(R.string.room_error_other_dice);
            } else if (result == 104001) {
                showToast(R.string.room_error_dice_diamond_not_full);
            }
        }

        @Override
        public void onRobPacket(int result, int toUserId, String redId, int diamondNum) {
            Logger.log(3, TAG + "，抢红包结果：" + result + ",\n发红包用户id：" + toUserId + ",\n红包id：" + redId + ",\n钻石数量：" + diamondNum);
            // Results 0 and 1 both open the dialog, and all other results are dropped.
            if (result != 0 && result != 1) {
                return;
            }
            GetPacketDialog dialog = new GetPacketDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, toUserId);
            bundle.putString(GetPacketDialog.KEY_RED_ID, redId);
            bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, diamondNum);
            dialog.setArguments(bundle);
            openDialog(dialog);

            // The stored packet state is applied only once. Its entry is removed afterwards, so a
            // repeated callback with the same redId does not update the state again.
            if (mRedPacket.get(redId) != null && mRedPacket.get(redId) >= 0) {
                mGameInfoView.updatePacketState(mRedPacket.get(redId));
                mRedPacket.remove(redId);
            }
        }

        @Override
        public void onSendMsgResult(int result) {
            Logger.log(3, TAG + "，发送弹幕结果：" + result);
            if (result == 104001) {
                showToast(R.string.room_error_money_not_pull);
            }
        }

        @Override
        public void onMemberJoinBC(int userId) {
            Logger.log(3, TAG + "，加入房间广播，用户id：" + userId);
            showJoinFigure(userId);
        }

        @Override
        public void onSideLookNumBc(int plookNum) {
            super.onSideLookNumBc(plookNum);
            Logger.log(3, TAG + "，当前房间旁观的人数：" + plookNum);
            mSideLookNumTv.setText(plookNum + "");
        }

        /**
         * Positions from 1 up to the room's max member count are seats, and 100 means leaving the
         * seat for the spectator list. Other values outside the seat range are ignored.
         */
        @Override
        public void onChangePositionBC(int userId, int position) {
            Logger.log(3, TAG + "，换座广播，用户id：" + userId + "，座位号：" + position);
            if (position <= mRoomInfo.getMaxMember()) {  //换到相应的麦位
                mPlayerAllView.changePosition(userId, position);
            }
            if (position == 100) {  //下麦 移除头像列表
                mPlayerAllView.removePosition(userId);
            }

            // The local spectator flag and the bottom bar change only when the move is our own.
            // The cancelSideLook argument is true when our member state is 101.
            if (mUserId == userId) {     //如果用户是自己换座
                if (position <= mRoomInfo.getMaxMember()) {
                    mIsSideLook = false;
                    if (mPlayerAllView.getMember(mUserId) != null)
                        mBottomBarView.cancelSideLook((mPlayerAllView.getMember(mUserId).getState() == 101));
                } else if (position == 100) {
                    mIsSideLook = true;
                    mBottomBarView.changeSideLook();
                }
            }
        }

        @Override
        public void onExitRoomBC(int userId, int reason) {
            Logger.log(3, TAG + "，退出房间广播，用户id：" + userId + "，原因：" + reason);
            // Our own exit broadcast means we were removed: voice is left and audio stopped before
            // the kick dialog appears with type 3. mIsKick records this for later checks.
            if (userId == mUserId) {  // 被踢出当前房间
                mIsKick = true;
                quitGCloud();
                mGameAudioManager.stopPlay();
                showKickDialog(reason, 3);
            } else if (mPlayerAllView.isHold(userId)) { //掉线退出
                // Before the game starts (progress 0) the seat is freed. Once play is under way
                // the seat stays and is marked offline. The toast then reads getSeatInfo for the
                // user, so that user must be present in it.
                if (mGameInfo.getGamePro() == 0) {
                    mPlayerAllView.playerExitRoom(userId);
                } else {
                    mPlayerAllView.showOffline(userId, true);
                    showToast(getString(R.string.room_tip_exit_room, mPlayerAllView.getSeatInfo().get(userId).getPosition()));
                }
            }
        }

        @Override
        public void onApplyMicBC(int userId, int position) {
            Logger.log(3, TAG + "，申请发言广播，即将发言的用户id：" + userId);
            // A user id of 0 means nobody is to speak, so the current speech stops.
            if (userId == 0) {
                stopSpeak();
            } else {
                playAudioSpeak(userId);
                startSpeakAnim(userId);
                startSpeak(userId, position);
            }
        }

        @Override
        public void onExitSpeakBC(int userId) {
            Logger.log(3, TAG + "，结束发言广播，用户id：" + userId);
            mPlayerAllView.setTalkStop();
        }

        @Override
        public void onSendGiftBC(int giftId, int fromId, int toId, int animId, int count, String animUrl) {
            Logger.log(3, TAG + "，送礼物广播，礼物id：" + giftId + "，fromId：" + fromId + "，toId：");
            // A positive animId plays an SVGA animation. Otherwise the gift flies between seat
            // views: an unseated sender starts from the bottom, and an unseated receiver goes to
            // the spectator icon.
            if (animId > 0) {
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, animId, animUrl));
            } else {
                RoomGiftManager.getInstance().startGiftAnimation(mGiftView, mPlayerAllView.getPlayerViewPointF(fromId) == null ? mPlayerAllView.getBottomPointF(mGiftView) : mPlayerAllView.getPlayerViewPointF(fromId), mPlayerAllView.getPlayerViewPointF(toId) == null ? mPlayerAllView.getOutViewPointF(mSideLookPlayerIv) : mPlayerAllView.getPlayerViewPointF(toId), giftId);
            }
        }

        /**
         * The result is not handled here. It is passed on as message 13 with arg1 set to the
         * result.
         */
        @Override
        public void onRobRole(int result) {
            Logger.log(3, TAG + ",抢身份结果result：" + result);
            Message message = new Message();
            message.what = 13;
            message.arg1 = result;
            MessageSender.sendMessage(message);

        }

        @Override
        public void onLengthenSpeak(int result) {
            Logger.log(3, TAG + "，使用加时卡：result=" + result);
            if (result != 0) {
                if (result == 1) {
                    showToast(R.string.room_add_time_error_limit);
                } else {
                    showToast(R.string.room_add_time_error_fail);
                }
            }
        }

        @Override
        public void onMemberStateChange(int userId, int state) {
            Logger.log(3, TAG + "成员状态变化广播：userid:" + userId + ",reason:" + state);
            // State 201 is going offline and 200 is coming back. Before the game starts, an
            // offline seated player is removed from their seat.
            if (state == 201) {
                if (mPlayerAllView.isHold(userId)) {
                    if (mGameInfo.getGamePro() != 0) {
                        mPlayerAllView.showOffline(userId);
                    } else {
                        mPlayerAllView.playerExitRoom(userId);
                    }
                }
            } else if (state == 200) {
                if (mPlayerAllView.isHold(userId) && mGameInfo.getGamePro() > 0) {
                    mPlayerAllView.showOnLine(userId);
                }
            }
        }

        @Override
        public void onInsertMicBC(int userId) {
            Logger.log(3, TAG + "插麦广播：userid:" + userId);
            // Insert-mic markers appear only in rooms with fewer than 9 seats.
            if (mRoomInfo.getMaxMember() < 9) {
                mPlayerAllView.setInsertMic(userId, true);
            }
        }

        @Override
        public void onFinishInsertMicBC(int userId) {
            Logger.log(3, TAG + "插麦广播：userid:" + userId);
            // The current speaker keeps the insert-mic marker when their insert ends.
            if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == userId) {
                return;
            }
            if (mRoomInfo.getMaxMember() < 9) {
                mPlayerAllView.setInsertMic(userId, false);
            }
        }
    }

}
