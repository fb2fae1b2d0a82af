package com.dravibex.wolfclient.ui.room;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Voice.SpeakerInfo;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomLogInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMsgInfo;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.core.manager.emotion.GVoiceEventListener;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoleIntroDialog;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomBottomBar;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public class RoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {

    public static final String TAG;

    private GameRoomInfo mRoomInfo;
    private GameInfo mGameInfo;
    @FindViewById(R.id.activity_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_room_game_info_view)
    GameInfoView mGameInfoView;
    private DeathActionInfo mDeathActionInfo;
    @FindViewById(R.id.activity_room_press_mic_iv)
    ImageView mPressMicIv;
    private HashMap<String, Integer> mRedPacket;
    @FindViewById(R.id.activity_room_message_et)
    EditText mContentEt;
    @FindViewById(R.id.activity_room_dan_mu_dkv)
    IDanmakuView mDanmuView;
    private DanmuManger mDanmuManger;
    NGVoiceManager mNGVoiceManager;
    @AppApplication.Manager
    RoomManager mRoomManager;
    // 玩家id，便于判断是否是自己
    private int mUserId;
    @FindViewById(R.id.activity_room_bottom_bar2_view)
    RoomBottomBar mBottomBarView;
    // 禁麦选项,开启麦克风，关闭麦克风
    private int mInsertMicOpt;
    //是否是被踢出房间
    private boolean mIsKick;
    //被杀人的id
    private int mKillId;
    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onPacketBC(int uid, int remain, int diamond, String packetId, String text) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + uid + ",\n红包个数：" + remain + ",\n钻石数量：" + diamond + ",\n红包id：" + packetId + "，\n红包文案：" + text);
            mGameInfoView.addPacketLog(uid, remain, diamond, packetId, text);
        }

        @Override
        public void onCupidLoversBC(int uid) {
            Logger.log(3, "丘比特局情侣玩家互认的广播，touid=" + uid);
            mPlayerAllView.showAdmitLovers(uid);
        }

        @Override
        public void onWildModelBC(int uid) {
            Logger.log(3, "野孩子选择榜样的广播，touid=" + uid);
            mPlayerAllView.setWildModelUserId(uid);
        }

        @Override
        public void onLoversDeadBC(int uid) {
            Logger.log(3, "丘比特局情侣玩家死亡的广播，touid=" + uid);
            mPlayerAllView.showDeathFlag(uid);
            // Action log code 14 records the lover's death with the seat position of that user.
            mGameInfoView.addActionResultLog(14, uid, mPlayerAllView.getMemberPosition(uid));
        }

        /**
         * 接收到弹幕消息的回调接口
         */
        @Override
        public void onReceiveMsg(RoomMsgInfo msgInfo) {
            Logger.log(3, "接收到的弹幕为：" + msgInfo.toString());
            // Messages for another room are dropped; seated senders show at their seat position,
            // everyone else at position 0.
            if (mRoomInfo.getRoomId() == msgInfo.getRoomId()) {
                if (mPlayerAllView.isHold(msgInfo.getFromUid())) {
                    mDanmuManger.addDanmaKu(mDanmuView, mPlayerAllView.getMemberPosition(msgInfo.getFromUid()) ,  msgInfo.getFromName(), msgInfo.getContent(), false, msgInfo.getItemId(), msgInfo.getColor());
                } else {
                    mDanmuManger.addDanmaKu(mDanmuView, 0, msgInfo.getFromName(), msgInfo.getContent(), false, msgInfo.getItemId(), msgInfo.getColor());
                }
            }
        }

    }

    private class InnerHolderEventListener implements PlayerAllView.HolderEventListener {

        @Override
        public void onSelfPlaceHolder(int position) {
            mRoomManager.changePosReq(position);
        }

        @Override
        public void onVoteKill(int uid) {
            mRoomManager.sendGameOptReq(103, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWitchDrug(int uid) {
            mRoomManager.sendGameOptReq(105, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            //女巫毒人后，隐藏救人操作
            if (mGameInfo.getGamePro() > 1 && mPlayerAllView.getSelfMember().getSave() == 0) {
                mGameInfoView.hideSaveAction();
            }
        }

        @Override
        public void onSeerCheck(int uid) {
            mRoomManager.sendGameOptReq(101, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSaviorGuard(int uid) {
            mRoomManager.sendGameOptReq(102, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteElection(int uid) {
            mRoomManager.sendGameOptReq(204, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteExile(int uid) {
            mRoomManager.sendGameOptReq(273, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMoveBadge(int uid) {
            mRoomManager.sendGameOptReq(205, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onHunterKill(int uid) {
            mRoomManager.sendGameOptReq(207, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMixedSelect(int uid) {
            mRoomManager.sendGameOptReq(310, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWolfKingKill(int uid) {
            mRoomManager.sendGameOptReq(210, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWildSelect(int uid) {
            mRoomManager.sendGameOptReq(311, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onCupidSelect(int uid) {
            mRoomManager.sendGameOptReq(312, uid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }
    }

    private class InnerLogActionListener implements GameInfoView.LogActionListener {

        @Override
        public void onTimeFinish(int state) {
            Logger.log(3, "onTimeFinish（），计时结束，gameState = " + state);
            // 发言类状态计时结束后停止发言
            switch (state) {
                // These are the speaking states; when their timer ends the local mic is stopped so
                // speech cannot run past the time limit.
                case 0:
                case 11:
                case 14:
                case 18:
                case 21:
                case 24:
                case 27:
                    stopSpeak();
                    break;
            }
        }

        @Override
        public void onTimeFinish(PlayerActionFlag flag) {
            switch (flag) {
                case HUNT:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    //猎人开枪
                    mPlayerAllView.setHunterKill(true);
                    break;
                case MOVE:
                    //转移警徽
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setMoveBadge(true);
                    mPlayerAllView.cleanVote();
                    // After the badge move ends, a death that also carries a hunter shot (shoot ==
                    // 1) prompts the shot next, so the badge move always comes first.
                    if(mDeathActionInfo!= null && mDeathActionInfo.getShoot() == 1) {
                        //猎人状态
                        hintHunterKill();

                    }

                    break;
                case GUARD:
                    //护人
                    mPlayerAllView.dealKeepPlayer();
                    break;
                case SINCE:
                    //白狼王带走一个人
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setKingKill(true);
                    break;
            }

        }

        @Override
        public void onSave() {
            // The save targets mKillId, the player killed this night; the save flag is set to 1
            // only when the own member exists.
            mRoomManager.sendGameOptReq(104, mKillId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            if (mPlayerAllView.getSelfMember() != null) {
                //晚上救人回合结束，关闭毒人和阵营猜疑的弹框。避免阵营猜疑和毒人同时存在的现象
                if(mGameInfo.getGamePro() > 1) {
                    mPlayerAllView.setNightDrug(false);
                }
                mPlayerAllView.getSelfMember().setSave(1);
            }
        }

        /**
         * 领取红包列表的回调的回调
         *
         * @param roomLogInfo
         * @param position 红包在日志中的位置
         */
        @Override
        public void onRobPacket(RoomLogInfo roomLogInfo, int position) {
            // A packet already looked at opens its detail page; otherwise a grab request is sent
            // and the log position is stored by packet id so the reply can update that entry.
            if (roomLogInfo.isPacketLook()) {
                //打开红包详情界面
                Intent i = new Intent(RoomActivity.this, PacketDetailActivity.class);
                i.putExtra(PacketDetailActivity.KEY_RED_ID, roomLogInfo.getPacketId());
                startActivity(i);
            } else {
                //抢红包广播的的请求
                AppApplication.getInstance().getManager(RoomManager.class).robPacketReq(roomLogInfo.getPacketUserId(), roomLogInfo.getPacketId());
                mRedPacket.put(roomLogInfo.getPacketId(), position);
            }
        }
    }

    private class InnerGVoiceEventListener implements GVoiceEventListener {

        /**
         * 加入房间回调
         *
         * @param status 加入房间结果，1：成功；其他：失败；
         * @param roomId 标识一个房间
         * @param userId 本进程用户id
         */
        @Override
        public void onJoinRoom(int status, String roomId, int userId) {
            // On join the mic volume is set to 0 before the mic is opened, so the channel is live
            // but silent until the player is allowed to speak.
            if (status == 1) {
                //默认先禁麦
                mNGVoiceManager.setMicVolume(0);
                //设置扬声器分贝
                mNGVoiceManager.setSpeakerVolume(400);
                //默认先打开麦克风
                mNGVoiceManager.openMic();
                //默认打开扬声器
                mNGVoiceManager.openSpeaker();
            } else {
                showToast("音频链接失败");
            }
        }

        /**
         * 实时语音通话成员变化信息、语音状态通知，空实现
         *
         * @param members 通话中的成员列表
         */
        @Override
        public void onMemberVoice(List<SpeakerInfo> members, int voice) {

        }

        /**
         * 离开房间回调
         *
         * @param status 离开房间结果
         * @param channelId 标识一个房间
         */
        @Override
        public void onQuitRoom(int status, String channelId) {
            //被踢出房间的状态判断
            if (status == 6 && !mIsKick) {
                //被迫离开房间
                finish();
            }
        }
    }

    private class InnerBottomBarListener implements RoomBottomBar.OnBottomBarListener {
        @Override
        public void onClickQuit() {
            // Quitting is sent as a game operation carrying the own user id, so the server can
            // handle leaving mid-game.
            mRoomManager.sendGameOptReq(203, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onClickRole() {
            RoleIntroDialog introDialog = new RoleIntroDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(RoleIntroDialog.KEY_GAME_MEMBER_NUM, mRoomInfo.getMaxMember());
            // getSelfMember() is not null-checked here, so this assumes the player is seated when
            // the role button is usable.
            bundle.putInt(RoleIntroDialog.KEY_ROLE_BOARD_TYPE, mPlayerAllView.getSelfMember().getRole());
            bundle.putInt(RoleIntroDialog.KEY_ROOM_TYPE, mRoomInfo.getRoomType());
            introDialog.setArguments(bundle);
            openDialog(introDialog);
        }

        @Override
        public void onClickReady() {
            if (null == mPlayerAllView.getSelfMember()) {
                return;
            }
             // State 101 means already ready, so the toggle sends 0 to cancel; any other state
             // sends 1.
             if(mPlayerAllView.getSelfMember().getState() == 101) {
                mRoomManager.changeGamePrepareStateReq(0);
             }  else {
                 mRoomManager.changeGamePrepareStateReq(1);
             }
        }

        @Override
        public void onClickLeaveSeat() {
            if (mPlayerAllView.getSelfMember() != null) {
                // Leaving a seat is allowed only before the game starts; position 100 is sent as
                // the seat-change target for standing up.
                if (mGameInfo.getGamePro() <= 0) {
                    mRoomManager.changePosReq(100);
                }
            }
        }

        @Override
        public void onClickForbidMic() {
            // Only rooms with fewer than 9 seats use the insert-mic option; the request flips the
            // current option, so 1 sends 0 and anything else sends 1.
            if (mRoomInfo.getMaxMember() < 9) {
                mRoomManager.sendSetInsertMicReq(mInsertMicOpt == 1 ? 0 : 1);
            }
        }

        @Override
        public void onPressMic() {
            // Rooms under 9 seats use insert-mic; larger rooms use timed mic grabbing, and only
            // before the game starts (progress 0) by a seated player.
            if (mRoomInfo.getMaxMember() < 9) {
                if (mGameInfo.getGamePro() == 0) {
                    //正常插麦
                    mRoomManager.sendInsertMicReq();
                } else {
                    // During a game, with nobody holding the turn there is no speech to insert
                    // into, so the press is rejected with a toast.
                    if (mPlayerAllView.getTalkMember() == null) {
                        showToast(R.string.insert_mic_error_unable_speak);
                        return;
                    }
                    // The current speaker only raises the mic volume locally instead of asking the
                    // server to insert.
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        mPressMicIv.setVisibility(View.VISIBLE);
                        mNGVoiceManager.setMicVolume(400);
                        mBottomBarView.setMicPressEffect();
                    } else {
                        mRoomManager.sendInsertMicReq();
                    }
                }
            } else {
                if (mGameInfo.getGamePro() == 0) {
                    // The current speaker pressing again would grab a mic already held, so the
                    // press is ignored.
                    if(mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        //如果自己正在说话则按麦不做任何操作
                        return;
                    }
                    //抢麦的位置
                    if (mPlayerAllView.isHold(mUserId)) {
                        //已经入座，可以插麦 发送抢麦消息
                        mRoomManager.applyMicrophoneReq(mRoomInfo.getSpeakTime());
                    }
                }
            }
        }

        @Override
        public void onLoosenMic() {
            Logger.log(3, TAG + "->onLoosenMic()松麦，gamePro==" + mGameInfo.getGamePro());
            // Mirrors onPressMic: only rooms under 9 seats undo an insert; the mic volume is
            // zeroed first so audio stops even if a later branch returns early.
            if (mRoomInfo.getMaxMember() < 9) {
                //禁麦
                mNGVoiceManager.setMicVolume(0);
                //去掉插麦标志
                mPressMicIv.setVisibility(View.GONE);
                // 不同的插麦结束逻辑
                if (mGameInfo.getGamePro() == 0) {
                    //每个人都可以发送结束插麦
                    mRoomManager.sendFinishInsertReq();
                } else {
                    // With nobody holding the turn there is no insert to finish, so no request is
                    // sent.
                    if (mPlayerAllView.getTalkMember() == null)
                        //如果没人说话，就不往下执行
                        return;
                    Logger.log(3, TAG + "->onLoosenMic()松麦，正在说话玩家id==" + mPlayerAllView.getTalkMember().getUserId());
                    //麦上发言的人只禁麦，其他人发送结束插麦
                    if (mPlayerAllView.getTalkMember().getUserId() == mUserId) {
                        mNGVoiceManager.setMicVolume(0);
                    } else {
                        mRoomManager.sendFinishInsertReq();
                    }

                }

            }
        }

        @Override
        public void onClickSkipMic() {

            // Repeated quick taps return here, so a single skip request is sent per click burst.
            if (isFastClick()) {
                return;
            }

            // The skip request code depends on the current state: 0 ends free speech, 11 and 14
            // send 202, 18 sends 208, 21 and 24 send 272, 27 sends 274; any other state does
            // nothing.
            switch (mGameInfo.getCurrentState()) {
                case 0:
                    mRoomManager.finishSpeakReq();
                    break;
                case 11:
                case 14:
                    mRoomManager.sendGameOptReq(202, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 18:
                    mRoomManager.sendGameOptReq(208, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    //玩家自己死亡。特殊身份
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
                            //恢复猎人状态
                            mPlayerAllView.setHunterKill(true);
                        }
                        //是警长恢复警徽状态
                        if(mPlayerAllView.getSelfMember().getPolice() == 1) {
                            mPlayerAllView.setMoveBadge(true);
                        }
                    }
                    break;
                case 21:
                case 24:
                    mRoomManager.sendGameOptReq(272, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 27:
                    mRoomManager.sendGameOptReq(274, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    //玩家自己死亡。特殊身份
                    if (mKillId == mUserId && mPlayerAllView.getSelfMember() != null) {
                        mGameInfoView.finishAction();
                        mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if (mPlayerAllView.getSelfMember().getRole() == 5) {
                            //恢复猎人状态
                            mPlayerAllView.setHunterKill(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickSend() {
            // Chat is blocked only when the own member exists, its state is at most 103, and the
            // game progress is a nonzero odd value; progress 1 or 3 gives the toast, while 0 (not
            // started) or an even value opens the keyboard.
            if(mPlayerAllView.getSelfMember()!= null && mPlayerAllView.getSelfMember().getState() <= 103 && mGameInfo.getGamePro()!= 0 && mGameInfo.getGamePro()%2 == 1) {
                showToast(R.string.room_night_no_message);
            }  else {
                KeyBoardUtils.showKeyBoard(RoomActivity.this, mContentEt);
            }

        }
    }
}
