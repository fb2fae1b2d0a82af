package com.dravibex.wolfclient.ui.roommode;

import android.content.Intent;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomLogInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMsgInfo;
import com.dravibex.wolfclient.core.manager.danmu.DanmuManger;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;
import com.dravibex.wolfclient.view.room.GameInfoView;
import com.dravibex.wolfclient.view.room.PlayerActionFlag;
import com.dravibex.wolfclient.view.room.PlayerAllView;
import com.dravibex.wolfclient.view.room.RoomAlertDialog;
import com.dravibex.wolfclient.view.room.RoomStateImpl;
import java.util.HashMap;

import master.flame.danmaku.controller.IDanmakuView;

public class WolfRoomActivity extends BaseActivity implements RoomAlertDialog.OnAlertListener {
    private static final String TAG = WolfRoomActivity.class.getSimpleName();
    /**
     * Maps a red packet id to its row position in the log list. An entry is added when a rob
     * request is sent, so the position can be found again later for that packet.
     */
    private HashMap<String, Integer> mRedPacket = new HashMap<>();

    @FindViewById(R.id.activity_wolf_room_game_info_view)
    GameInfoView mGameInfoView;
    @FindViewById(R.id.activity_wolf_room_all_player_view)
    PlayerAllView mPlayerAllView;
    @FindViewById(R.id.activity_wolf_room_dan_mu_dkv)
    IDanmakuView mDanmuView;

    @AppApplication.Manager
    RoomManager mRoomManager;
    private GameRoomInfo mRoomInfo;
    private GameInfo mGameInfo;

    private DanmuManger mDanmuManger;


    //临时信息
    private DeathActionInfo mDeathActionInfo;
    private int mKillId;

    /**
     * Handles timer and log-row events from the game info view and turns them into player view
     * updates or room requests.
     */
    private class InnerLogActionListener implements GameInfoView.LogActionListener {

        @Override
        public void onTimeFinish(int gameState) {
            Logger.log(3, "onTimeFinish（），计时结束，gameState = " + gameState);
            // Only these game states stop the local speaker when their timer runs out. For any
            // other state, the timer finishing leaves speech running.
            if (gameState == 0 ||
                    gameState == 11 ||
                    gameState == 14 ||
                    gameState == 18 ||
                    gameState == 21 ||
                    gameState == 24 ||
                    gameState == 27) {
                //停止说话
                stopSpeak();
            }
        }

        @Override
        public void onTimeFinish(PlayerActionFlag state) {

            // Each timed action, once its time is up, switches the seats back to normal selection
            // and opens the next step for that role. GUARD is the exception: it only settles the
            // guarded player and does not reset the action flag.
            switch (state) {
                case MOVE:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setMoveBadge(true);
                    mPlayerAllView.cleanVote();
                    // The hunter prompt is offered only after the badge move times out, and only
                    // if a pending death record says shooting is allowed. With no record, nothing
                    // is offered.
                    if (mDeathActionInfo != null && mDeathActionInfo.getShoot() == 1) {
                        //枪手可以开枪
                        hintHunterKill();
                    }
                    break;
                case GUARD:
                    mPlayerAllView.dealKeepPlayer();
                    break;
                case HUNT:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setHunterKill(true);
                    break;
                case SINCE:
                    mPlayerAllView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerAllView.setKingKill(true);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onSave() {
            // The save is sent for the player stored in mKillId. mGameInfo must already be set,
            // because its round and state go with the request.
            mRoomManager.sendGameOptReq(104, mKillId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            if (mPlayerAllView.getSelfMember() != null) {
                //第一晚不再屏蔽所有红色夜晚按钮
                if (mGameInfo.getGamePro() > 1) {
                    mPlayerAllView.setNightDrug(false);
                }
                // Marking the save on the local member lets onWitchDrug know later that the save
                // was used.
                mPlayerAllView.getSelfMember().setSave(1);
            }
        }

        @Override
        public void onRobPacket(RoomLogInfo logInfo, int position) {
            // A packet the user can already look at opens its detail page. Any other packet sends
            // a rob request and records the row, so the result can be tied back to it.
            if (logInfo.isPacketLook()) {//查看红包详情
                Intent intent = new Intent(WolfRoomActivity.this, PacketDetailActivity.class);
                intent.putExtra(PacketDetailActivity.KEY_RED_ID, logInfo.getPacketId());
                startActivity(intent);
            } else {
                AppApplication.getInstance().getManager(RoomManager.class).robPacketReq(logInfo.getPacketUserId(), logInfo.getPacketId());
                mRedPacket.put(logInfo.getPacketId(), position);
            }
        }

    }

    /**
     * Room broadcasts and results routed to the views. Only the callbacks overridden here have an
     * effect.
     */
    private class InnerRoomStateListener extends RoomStateImpl {

        @Override
        public void onReceiveMsg(RoomMsgInfo roomMsgInfo) {
            Logger.log(3, "接收到的弹幕为：" + roomMsgInfo.toString());
            // Bullet messages from any other room are dropped.
            if (mRoomInfo.getRoomId() == roomMsgInfo.getRoomId()) {//当前房间信息
                // A sender who holds a seat gets the bullet at their seat position. Everyone else
                // falls back to position 0.
                if (mPlayerAllView.isHold(roomMsgInfo.getFromUid())) {
                    mDanmuManger.addDanmaKu(mDanmuView, mPlayerAllView.getMemberPosition(roomMsgInfo.getFromUid()),
                            roomMsgInfo.getFromName(), roomMsgInfo.getContent(),
                            false, roomMsgInfo.getItemId(), roomMsgInfo.getColor());
                } else {
                    mDanmuManger.addDanmaKu(mDanmuView, 0,
                            roomMsgInfo.getFromName(), roomMsgInfo.getContent(),
                            false, roomMsgInfo.getItemId(), roomMsgInfo.getColor());

                }
            }
        }

        @Override
        public void onDiceBC(int uid, int oneNum, int twoNum) {
            Logger.log(3, "掷骰子广播，oneNum=" + oneNum + "，twoNum=" + twoNum);
            mGameInfoView.addDiceLog(mPlayerAllView.getMemberPosition(uid), oneNum, twoNum);
        }

        @Override
        public void onPacketBC(int fromId, int count, int diamond, String packetId, String conent) {
            Logger.log(3, TAG + "，红包广播，发红包玩家：" + fromId + ",\n"
                    + "红包个数：" + count + ",\n"
                    + "钻石数量：" + diamond + ",\n"
                    + "红包id：" + packetId + "，\n"
                    + "红包文案：" + conent);
            mGameInfoView.addPacketLog(fromId, count, diamond, packetId, conent);
        }

        @Override
        public void onCupidLoversBC(int touid) {
            Logger.log(3, "丘比特局情侣玩家互认的广播，touid=" + touid);
            mPlayerAllView.showAdmitLovers(touid);
        }

        @Override
        public void onWildModelBC(int touid) {
            Logger.log(3, "野孩子选择榜样的广播，touid=" + touid);
            mPlayerAllView.setWildModelUserId(touid);
        }

        @Override
        public void onLoversDeadBC(int touid) {
            Logger.log(3, "丘比特局情侣玩家死亡的广播，touid=" + touid);
            mPlayerAllView.showDeathFlag(touid);
            // The death mark is shown before the log line, and the log records the player's seat
            // position, not their raw id.
            mGameInfoView.addActionResultLog(14, touid, mPlayerAllView.getMemberPosition(touid));
        }

        @Override
        public void onLengthenSpeakBC(int touid, int tiem) {
            // The extension applies only if the target is the current speaker. Both the speaker
            // and the countdown are lengthened so the two timers stay in step.
            if (mPlayerAllView.getTalkMember() != null && mPlayerAllView.getTalkMember().getUserId() == touid) {
                //延长说话时间
                mPlayerAllView.lengthenSpeak(tiem);
                mGameInfoView.lengthenCountTime(tiem);
            }
        }

        @Override
        public void onKickSeatResult(int code, int roomId, int toid) {
            Logger.log(3, TAG + "->onKickSeatResult()->result:" + code
                    + ",room_id:" + roomId + ",toUserId:" + toid);
            // Code 0 counts as success and shows nothing. 101006 gets its own message, and every
            // other code gets the generic failure text.
            if (code != 0) {
                if (code == 101006) {
                    showToast("权限不足");
                } else {
                    showToast("踢下麦失败");
                }
            }
        }
    }

    /**
     * Each seat selection is forwarded as one game operation, carrying the current round and
     * state, so the request is tied to the phase in which it was made.
     */
    private class InnerHolderEventListener implements PlayerAllView.HolderEventListener {

        @Override
        public void onWildSelect(int touid) {
            mRoomManager.sendGameOptReq(311, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onCupidSelect(int touid) {
            mRoomManager.sendGameOptReq(312, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSelfPlaceHolder(int position) {//选择占位
            mRoomManager.changePosReq(position);
        }

        @Override
        public void onVoteKill(int touid) {//夜晚刀
            mRoomManager.sendGameOptReq(103, touid,
                    mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWitchDrug(int touid) {//夜晚毒
            mRoomManager.sendGameOptReq(105, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
            // From round 2 on, using the poison while the save is still unused hides the save
            // action.
            if (mGameInfo.getGamePro() > 1) {
                if (mPlayerAllView.getSelfMember().getSave() == 0) {
                    mGameInfoView.hideSaveAction();
                }
            }

        }

        @Override
        public void onSeerCheck(int touid) {//查验
            mRoomManager.sendGameOptReq(101, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSaviorGuard(int touid) {//守护
            mRoomManager.sendGameOptReq(102, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteElection(int touid) {//选警长
            mRoomManager.sendGameOptReq(204, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteExile(int touid) {//驱逐
            mRoomManager.sendGameOptReq(273, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMoveBadge(int touid) {//移交警徽
            mRoomManager.sendGameOptReq(205, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onHunterKill(int touid) {//杀
            mRoomManager.sendGameOptReq(207, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMixedSelect(int touid) {
            mRoomManager.sendGameOptReq(310, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWolfKingKill(int touid) {//狼人王刀
            mRoomManager.sendGameOptReq(210, touid, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

    }

}
