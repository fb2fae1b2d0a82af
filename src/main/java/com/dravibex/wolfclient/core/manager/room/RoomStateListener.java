/*
 * Declares, as abstract methods only, the callbacks for room events. These fall into two kinds:
 * results of the local user's own requests, and broadcasts about members and the game. They cover
 * chat, joining and leaving, seats and microphone turns, kicking and reporting, game phases and
 * timers, votes, roles, dice, gifts, red packets and tools. The class has no fields and no
 * concrete methods, so an implementation holds whatever room state it builds from these calls.
 */
package com.dravibex.wolfclient.core.manager.room;

import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameResultInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.entity.room.RobRoleInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMsgInfo;
import com.dravibex.wolfclient.core.entity.room.RoomRoleInfo;
import com.dravibex.wolfclient.core.entity.room.RoomVoteInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;

import java.util.List;

/**
 * With no default bodies, every subclass must override every callback, including the ones it does
 * not use.
 */
public abstract class RoomStateListener {
    //发送聊天消息
    public abstract void onSendMsgResult(int state);

    public abstract void onReceiveMsg(RoomMsgInfo msgInfo);

    //进入房间结果
    public abstract void onJoinRoomResult(boolean isSuccess);

    //退出房间
    public abstract void onExitRoom(boolean isSuccess);

    //退出房间的广播
    public abstract void onExitRoomBC(int userId, int reason);

    //成员进入房间的广播
    public abstract void onMemberJoinBC(int userId);

    //获取房间用户列表
    public abstract void onGetMemberList(List<RoomMemberInfo> roomMemberInfos);

    //获取房间用户旁观列表
    public abstract void onGetLookMemberList(List<RoomMemberInfo> roomMemberInfos);

    //申请上麦结果
    public abstract void onApplyMicResult(boolean isSuccess);

    //上麦广播
    public abstract void onApplyMicBC(int userId,int time);

    //插麦广播
    public abstract void onInsertMicBC(int userId);

    //下麦广播
    public abstract void onExitSpeakBC(int userId);

    /**
     * 踢人
     */
    public abstract void onKickoff(int state,int kickUserId);

    /**
     * Result of kicking a user from a seat, with the result code, the room id and the kicked
     * user's id.
     */
    public abstract void onKickSeatResult(int result,int roomId,int kickUserId);

    /**
     * 举报
     */
    public abstract void onReport(int state,int time);

    //改变准备状态的广播
    public abstract void onPrepareStateBC(int memberId,int state);

    public abstract void onGameState(int gamePro,int currentState);

    public abstract void onPrepareState(int state);

    public abstract void onMemberStateChange(int userId, int state);

    public abstract void onDeathAction(DeathActionInfo deathActionInfo);

    /**
     * onGameOption and onGameOptionBC carry the same GameInfo type, so one handler can serve both.
     */
    public abstract void onGameOption(GameInfo gameInfo);

    public abstract void onGameOptionBC(GameInfo gameInfo);

    //开始游戏广播，客户端可以显示相应角色
    public abstract void onStartGameBC(String gameId, int time,
                                       List<RoomRoleInfo> roomRoleInfos);

    //改变上麦时间广播
    public abstract void onChangePositionBC(int userId,int pos);

    /**
     * The broadcast form names the user and a time, while onLengthenSpeak below reports only a
     * state code.
     */
    public abstract void onLengthenSpeakBC(int userId, int time);

    public abstract void onLengthenSpeak(int state);

    /**
     * onTimeEndBC carries only the GameInfo, while onTimeEnd below puts an int result before the
     * same GameInfo.
     */
    public abstract void onTimeEndBC(GameInfo gameInfo);

    public abstract void onTimeEnd(int result, GameInfo gameInfo);

    public abstract void onSetInsertMic(int seatState, int positionTime);

    public abstract void onInsertMic(int result);

    public abstract void onFinishInsertMicBC(int userId);

    public abstract void onFinishInsertMic(int state);

    public abstract void onLastWordBC(GameInfo gameInfo);

    /**
     * Exile and election results (see onElectionResultBC) share one shape: the chosen user id, the
     * list of RoomVoteInfo votes and an int time.
     */
    public abstract void onExileResultBC(int exileUserId,List<RoomVoteInfo> roomVoteInfos,int time);

    public abstract void onExileStateBC(GameInfo gameInfo);

    public abstract void onExitElectionBC(int exitUserId);

    public abstract void onElectionResultBC(int winUserId,List<RoomVoteInfo> roomVoteInfos,int time);

    public abstract void onElectionStateBC(GameInfo gameInfo);

    public abstract void onSelectionPeopleBC(List<SelectionInfo> mSelectionList);

    public abstract void onCupidLoversBC(int loverId);

    public abstract void onLoversDeadBC(int loverId);

    public abstract void onGameOverBC(GameResultInfo gameResultInfo);

    public abstract void onRobRole(int result);

    /**
     * The broadcast delivers the RobRoleInfo list with a time, while onRobRole above returns only
     * a result code.
     */
    public abstract void onRobRoleBC(int time, List<RobRoleInfo> mRoleList);

    public abstract void onGameTimeBC(GameTimeInfo baseInfo);

    public abstract void onWildModelBC(int userId);

    /**
     * onDice gets the room id and a result, while onDiceBC gets the rolling user and two separate
     * dice values.
     */
    public abstract void onDice(int roomId, int result);

    public abstract void onDiceBC(int userId, int dice1, int dice2);

    public abstract void onEvenMotionBC(int opt, int killId, int drugId);

    public abstract void onSideLookNumBc(int count);

    //礼物赠送广播
    public abstract void onSendGiftBC(int giftId, int fromUserId,
                                      int toUserId, int itemId,
                                      int showFlag, String drawToken);

    //赠送礼物结果
    public abstract void onSendGiftsResult(int result, int isBroad, int giftId, String itemName);


    /**
     * onSendPacket, onPacketBC and onRobPacket form one group, and the String redId appears in
     * both onPacketBC and onRobPacket.
     */
    public abstract void onSendPacket(int res);

    public abstract void onPacketBC(int userId, int count, int coinValue, String redId, String text);

    public abstract void onRobPacket(int result, int userId, String redId, int coinValue);

    public abstract void onUseToolResult(int result);

}
