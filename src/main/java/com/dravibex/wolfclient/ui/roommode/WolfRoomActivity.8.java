package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.os.Message;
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
 * Wolf room activity. Its inner room state listener reacts to game, microphone,
 * report, kick, gift, red packet, seat and speaking broadcasts.
 */
public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    private static final String TAG = WolfRoomActivity.class.getSimpleName();

    private GameAudioManager mGameAudioManager;    // 游戏音效播放管理类

    @AppApplication.Manager
    RoomManager mRoomManager;
    NGVoiceManager mNGVoiceManager;

    private GameRoomInfo mRoomInfo;                // 房间信息
    private GameInfo mGameInfo;                    // 游戏信息
    private DeathActionInfo mDeathActionInfo;      // 死亡执行动作信息，开枪或是否传递警徽信息
    private int mUserId;                           // 用户id
    private int mInsertMicOpt;                     // 插麦状态
    private boolean mIsKick;                       // 是否被踢出房间
    private HashMap<String, Integer> mRedPacket;    // 红包
    private boolean isSwitchRoomType;              // 退出房间后是否切换房间类型
    private int toRoomType;                        // 要切换到的房间类型

    // 游戏信息布局
    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;

    // 全部玩家布局
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;

    // 在线人数
    @FindViewById(R.id.activity_wolf_room_online_num_tv)
    TextView mOnlineNumTv;

    // 房间旁观人数
    @FindViewById(R.id.activity_wolf_room_side_look_num_tv)
    TextView mSideLookNumTv;

    // 旁观图标
    @FindViewById(R.id.activity_wolf_room_side_look_player_iv)
    ImageView mSideLookPlayerIv;

    // 送礼物动画布局
    @FindViewById(R.id.activity_wolf_room_gift_view)
    GiftView mGiftView;

    // 按住说话标志
    @FindViewById(R.id.activity_wolf_room_press_mic_iv)
    ImageView mPressMicIv;

    // 底部栏布局
    @FindViewById(R.id.activity_wolf_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;

    // 内部房间状态监听器
    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onGameOption(GameInfo info) {
            Logger.log(3, TAG + "，游戏操作回包，gameInfo ：" + info.toString());
            int opt = info.getOpt();
            switch (opt) {
                // Each check-result case (101, 102, 310, 311, 312) returns early when the local
                // seat exists and holds a different role. When getSelfMember() is null the role
                // check is skipped, so the result is still handled as long as a target is set.
                case 101:
                    // 只处理角色为3的自己的查验结果
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 3) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    // When reason is 12 and the wild model user's state is above 103, the shown
                    // category is forced to 2 instead of the reported reason. getMember() is
                    // dereferenced here without a null check, so the wild model user must still be
                    // in the member list.
                    if (info.getReason() == 12 && mPlayerAllView.getWildModelUserId() != 0
                            && mPlayerAllView.getMember(mPlayerAllView.getWildModelUserId()).getState() > 103) {
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                mPlayerAllView.getMemberPosition(info.getToUserId()), 2);
                        mPlayerAllView.showRoleCategory(info.getToUserId(), 2);
                    } else {
                        mGameInfoView.setActionResult(PlayerActionFlag.CHECK,
                                mPlayerAllView.getMemberPosition(info.getToUserId()), info.getReason());
                        mPlayerAllView.showRoleCategory(info.getToUserId(), info.getReason());
                    }
                    break;
                case 102:
                    // 只处理角色为7的自己的守护结果
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 7) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.setKeepPlayer();
                    mGameInfoView.setActionResult(PlayerActionFlag.GUARD,
                            mPlayerAllView.getVotePosition(), info.getReason());
                    break;
                case 310:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 9) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showMixedModel(info.getToUserId());
                    break;
                case 311:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 12) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showWildModel(info.getToUserId());
                    break;
                case 312:
                    if (mPlayerAllView.getSelfMember() != null && mPlayerAllView.getSelfMember().getRole() != 10) {
                        return;
                    }
                    if (info.getToUserId() == 0) {
                        return;
                    }
                    mPlayerAllView.showCupidLovers(info.getToUserId());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onExitRoom(boolean result) {
            Logger.log(3, TAG + "->onExitRoom()，退出房间结果：" + result +",isSwitchRoomType:"+ isSwitchRoomType+",toRoomType:"+toRoomType);
            // After leaving the room, the activity either joins a room of toRoomType or finishes.
            // The switch happens only when isSwitchRoomType is set.
            if (isSwitchRoomType) {
                joinEmotionRoom(toRoomType);
            }else{
                finish();
            }
        }

        @Override
        public void onGameState(int gamePro, int state) {
            Logger.log(3, TAG + "， 当前游戏状态：pro=" + gamePro + "，state=" + state);
            // 设置当前游戏进程
            mGameInfo.setGamePro(gamePro);
            mGameInfo.setCurrentState(state);
            mPlayerAllView.setGameState(state);
            // 修改游戏流程
            mGameInfoView.updateGameProgress(gamePro);

            // An odd game progress is treated as night, so the speaker volume is set to 0. An even
            // progress does not restore the volume here.
            if (gamePro % 2 == 1) {
                // 当前为夜晚,关闭扬声器
                mNGVoiceManager.setSpeakerVolume(0);
            }
            // 重新获取成员列表
            mRoomManager.getMemberListReq();
        }


        @Override
        public void onInsertMic(int insertmic) {
            Logger.log(3, TAG + "， 插麦：result=" + insertmic);

            if (insertmic == 0) {
                mPressMicIv.setVisibility(ImageView.VISIBLE);
                // A successful insert-mic reply (0) opens the mic at volume 400. onFinishInsertMic
                // sets it back to 0.
                mNGVoiceManager.setMicVolume(400);
                mBottomBarView.setMicPressEffect();
            } else if (insertmic == 1) {
                showToast(R.string.insert_mic_error_fail);
            } else if (insertmic == 2) {
                showToast(R.string.insert_mic_error_forbid);
            } else if (insertmic == 3) {
                showToast(R.string.insert_mic_error_limit);
            }
        }

        @Override
        public void onFinishInsertMic(int resoult) {
            Logger.log(3, TAG + "， 结束插麦：result=" + resoult);

            // Finishing insert-mic always mutes the mic and hides the speaking flag, whatever the
            // result value is.
            mNGVoiceManager.setMicVolume(0);
            // 关闭说话标志
            mPressMicIv.setVisibility(ImageView.GONE);
            mBottomBarView.setMicLoosenEffect();

        }

        @Override
        public void onSetInsertMic(int insertmic, int opt) {
            Logger.log(3, TAG + "， 设置能否插麦：result=" + insertmic + "，opt=" + opt);

            if (insertmic != 0) {
                return;
            }

            // The insert-mic option is flipped locally instead of being read from the opt
            // argument. This stays correct only if every successful reply matches exactly one
            // toggle request, since a dropped or repeated reply leaves the bottom bar inverted.
            mInsertMicOpt = mInsertMicOpt == 1 ? 0 : 1;
            mBottomBarView.changeForbidState(mInsertMicOpt);
        }

        @Override
        public void onReport(int result, int time) {
            Logger.log(3, TAG + "， 举报：result=" + result + "，time=" + time);

            if (result == 0) {
                // 举报成功
                showToast(R.string.room_report_succeed);

                Message message = new Message();
                // On a successful report, a message with what = 142 is posted through
                // MessageSender.
                message.what = 142;

                MessageSender.sendMessage(message);
            } else if (result == 1) {
                // A report result of 1 shows the kick dialog with the returned time and source 6,
                // instead of a success toast.
                showKickDialog(time, 6);
            }
        }

        @Override
        public void onKickoff(int result, int userId) {
            Logger.log(3, TAG + "， 踢人回包：result=" + result + "，userId=" + userId);
            if (result == 0) {
                // 踢人成功，不提示
            } else if (result == 2) {
                // Results 101009 and 104001 are server codes for missing VIP and too few diamonds.
                // Any result not listed gets the generic failure toast.
                showToast(R.string.room_kick_member_limit);
            } else if (result == 101009) {
                // vip才行
                showToast(R.string.room_kick_member_fail_vip);
            } else if (result == 104001) {
                // 钻石不足
                showToast(R.string.room_kick_member_fail_no_diamond);
            } else {
                showToast(R.string.room_kick_member_fail);
            }
        }

        @Override
        public void onDeathAction(DeathActionInfo deathActionInfo) {
            Logger.log(3, TAG + "， 死亡执行动作：deathActionInfo:" + deathActionInfo.toString());

            // Death actions for another room are dropped before mDeathActionInfo is overwritten,
            // so a stale broadcast cannot replace the current pending action.
            if (deathActionInfo.getRoomId() != mRoomInfo.getRoomId()){
                return;
            }
            mDeathActionInfo = deathActionInfo;
            // 进行开枪，和移交警徽操作判定
            if (deathActionInfo.getShoot() == 1 && deathActionInfo.getTbadge() == 1){
                hintHandleBadge();
            } else {
                if (deathActionInfo.getShoot() == 1) {
                    // 进入开枪环节
                    mPlayerAllView.setMoveBadge(true);
                    hintHunterKill();
                }
                if (deathActionInfo.getTbadge() == 1){
                    // 进行移交警徽
                    hintHandleBadge();
                }
            }
        }

        @Override
        public void onDice(int roomId, int status) {
            if (roomId != mRoomInfo.getRoomId()){
                return;
            }
            if (status == 1){
                // 其他用户正在摇骰子，此次摇骰子作废
                showToast(R.string.room_error_other_dice);
            } else if (status == 104001){
                // 金额不足，摇骰子失败
                showToast(R.string.room_error_dice_diamond_not_full);
            }
        }

        @Override
        public void onRobPacket(int rewardLevel, int days, String tResult, int total) {
            Logger.log(3, TAG + "，抢红包结果：" + rewardLevel + ",\n发红包用户id："
                    + days + ",\n红包id：" + tResult + ",\n钻石数量：" + total);
            // Only reward levels 0 and 1 open the red packet dialog. Any other level leaves both
            // the dialog and the mRedPacket entry untouched.
            if (rewardLevel != 0 && rewardLevel != 1){
                return;
            }
            GetPacketDialog getPacketDialog = new GetPacketDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(GetPacketDialog.KEY_TO_USER_ID, days);
            bundle.putString(GetPacketDialog.KEY_RED_ID, tResult);
            bundle.putInt(GetPacketDialog.KEY_DIAMOND_NUM, total);
            getPacketDialog.setArguments(bundle);
            openDialog(getPacketDialog);

            // A packet's state is updated once, then its entry is removed. A second result for the
            // same id therefore only reopens the dialog. Entries with negative values are never
            // removed here.
            if (mRedPacket.get(tResult) != null && mRedPacket.get(tResult) >= 0) {
                // 红包存在时更新对应的红包状态
                mGameInfoView.updatePacketState(mRedPacket.get(tResult));
                // 更新后移除
                mRedPacket.remove(tResult);
            }
        }

        @Override
        public void onSendMsgResult(int opt) {
            Logger.log(3, TAG + "，发送弹幕结果：" + opt);
            if (opt == 104001) {
                // 余额不足
                showToast(R.string.room_error_money_not_pull);
            }
        }

        @Override
        public void onMemberJoinBC(int userId) {
            Logger.log(3, TAG + "，加入房间广播，用户id：" + userId);
            // 用户加入房间播放进房间动画
            showJoinFigure(userId);
        }

        @Override
        public void onSideLookNumBc(int num) {
            super.onSideLookNumBc(num);
            Logger.log(3, TAG + "，当前房间旁观的人数：" + num);
            // 修改旁观人数
            mSideLookNumTv.setText(num + "");
            // The online count is the spectator count plus the seated players. For example, 3
            // spectators and 9 held seats show 12.
            mOnlineNumTv.setText((num + mPlayerAllView.getHolderPlayerNum()) + "");
        }

        @Override
        public void onChangePositionBC(int userId, int position) {
            Logger.log(3, TAG + "，换座广播，用户id：" + userId + "，座位号：" + position);
            // 改变用户座位
            if (position <= mRoomInfo.getMaxMember()) {
                mPlayerAllView.changePosition(userId, position);
            }
            // 100 为旁观位
            if(position == 100){mPlayerAllView.removePosition(userId);}
            if (mUserId == userId) {
                if (position <= mRoomInfo.getMaxMember()) {
                    // 回到正常座位
                    mIsSideLook = false;
                    // The self member can be missing from the list, so the bottom bar is only
                    // reset when it is present. A state of 101 is passed through as the flag for
                    // cancelSideLook.
                    if (mPlayerAllView.getMember(mUserId) != null) {
                        mBottomBarView.cancelSideLook(mPlayerAllView.getMember(mUserId).getState() == 101);
                    }
                } else if (position == 100) {
                    // 去旁观位
                    mIsSideLook = true;
                    mBottomBarView.changeSideLook();
                }
            }
        }

        @Override
        public void onExitRoomBC(int userId, int reason) {
            Logger.log(3, TAG + "，退出房间广播，用户id：" + userId + "，原因：" + reason);
            // Leaving on the local user's own id means being removed from the room. Voice and
            // sound effects are stopped before the kick dialog is shown, with reason as its first
            // argument and 3 as the source.
            if (userId == mUserId) {
                mIsKick = true;
                // 结束通话
                quitGCloud();
                // 停止音效播放
                mGameAudioManager.stopPlay();
                // 提示退出房间
                showKickDialog(reason, 3);
            } else {


                if (mPlayerAllView.isHold(userId)) {
                    // 清除该用户占的位置
                    if (mGameInfo.getGamePro() == 0) {
                        // 未进入游戏，直接给空出位置
                        mPlayerAllView.playerExitRoom(userId);
                    } else {
                        // 进入掉线状态，灰度处理
                        mPlayerAllView.showOffline(userId, true);

                        // The seat info entry for userId is dereferenced directly. It is assumed
                        // to exist because isHold(userId) was true.
                        showToast(getString(R.string.room_tip_exit_room, (mPlayerAllView.getSeatInfo().get(userId)).getPosition()));
                    }
                }
            }
        }

        @Override
        public void onApplyMicBC(int userId, int applyRequest) {
            Logger.log(3, TAG + "，申请发言广播，即将发言的用户id：" + userId);
            // A user id of 0 in the apply-mic broadcast means nobody holds the floor, so speaking
            // is ended.
            if (userId == 0) {
                // 结束发言
                stopSpeak();
            } else {
                // Speaking is started in this order: the cue sound plays, then the speaking
                // animation, then speaking starts with the apply request.
                playAudioSpeak(userId);
                // 开始发言动画
                startSpeakAnim(userId);
                // 开始发言
                startSpeak(userId, applyRequest);
            }
        }

        @Override
        public void onExitSpeakBC(int userId) {
            Logger.log(3, TAG + "，结束发言广播，用户id：" + userId);
            mPlayerAllView.setTalkStop();
        }

        @Override
        public void onSendGiftBC(int giftId, int fromUserId, int toUserId, int effectId, int specialType, String effectsUrl) {
            Logger.log(3, TAG + "，送礼物广播，礼物id：" + giftId + "，formId：" + fromUserId + "，toId：");
            // 播放礼物动画
            if (effectId > 0) {
                // 播放特效动画
                addSVGA(AvatarSaveUtil.buildSvgaUrl(mUserId, effectId, effectsUrl));
                return;
            }
            // A sender with no seat view starts from the bottom of the gift view. A receiver with
            // no seat view flies toward the spectator icon.
            RoomGiftManager.getInstance().startGiftAnimation(mGiftView,
                    mPlayerAllView.getPlayerViewPointF(fromUserId) == null ? mPlayerAllView.getBottomPointF(mGiftView) : mPlayerAllView.getPlayerViewPointF(fromUserId),
                    mPlayerAllView.getPlayerViewPointF(toUserId) == null ? mPlayerAllView.getOutViewPointF(mSideLookPlayerIv) : mPlayerAllView.getPlayerViewPointF(toUserId),
                    giftId);
        }

        @Override
        public void onRobRole(int toUserPosition) {
            Logger.log(3, TAG + ",抢身份结果result：" + toUserPosition);
            Message message = new Message();
            // The grab-role result is not handled here. It is forwarded as a message with what =
            // 13 and the seat position in arg1.
            message.what = 13;
            message.arg1 = toUserPosition;
            MessageSender.sendMessage(message);
        }

        @Override
        public void onLengthenSpeak(int result) {
            Logger.log(3, TAG + "，使用加时卡：result=" + result);
            if (result == 0) {
                // 加时成功
            } else if (result == 1) {
                // 超过限制
                showToast(R.string.room_add_time_error_limit);
            } else {
                // 操作失败
                showToast(R.string.room_add_time_error_fail);
            }
        }

        @Override
        public void onMemberStateChange(int userid, int reason) {
            Logger.log(3, TAG + "成员状态变化广播：userid:" + userid + ",reason:" + reason);
            // Reason 201 marks a member as offline and 200 marks them back online. Both only
            // affect held seats. Before the game starts, going offline frees the seat, and coming
            // back online changes nothing.
            if (reason == 201) {
                if (mPlayerAllView.isHold(userid)) {
                    if (mGameInfo.getGamePro() == 0) {
                        // 未进入游戏，直接给空出位置
                        mPlayerAllView.playerExitRoom(userid);
                    } else {
                        mPlayerAllView.showOffline(userid);
                    }
                }
            } else if (reason == 200) {
                if (mPlayerAllView.isHold(userid)) {
                    if (mGameInfo.getGamePro() > 0) {
                        // 游戏中，恢复在线显示
                        mPlayerAllView.showOnLine(userid);
                    }
                }
            }

        }

    }
}
