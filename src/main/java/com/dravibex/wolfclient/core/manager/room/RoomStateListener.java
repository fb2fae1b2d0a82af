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
 * Room and game event callbacks. Names ending in BC are broadcasts; the others report the result
 * of this client's own request.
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
    public abstract void onExitRoomBC(int userId, int state);

    //成员进入房间的广播
    public abstract void onMemberJoinBC(int memberCount);

    //获取房间用户列表
    public abstract void onGetMemberList(List<RoomMemberInfo> roomMemberInfos);

    //获取房间用户旁观列表
    public abstract void onGetLookMemberList(List<RoomMemberInfo> roomMemberInfos);

    //申请上麦结果
    public abstract void onApplyMicResult(boolean isSuccess);

    //上麦广播
    public abstract void onApplyMicBC(int mState,int userId);

    //插麦广播
    public abstract void onInsertMicBC(int userId);

    //下麦广播
    public abstract void onExitSpeakBC(int userId);

    /**
     * 踢人
     */
    public abstract void onKickoff(int state,int kickUserId);

    /**
     * Result of kicking a user from a seat, with the kicked user's state, the user id and a
     * success state.
     */
    public abstract void onKickSeatResult(int kickUserState,int kickUserId,int successState);

    /**
     * 举报
     */
    public abstract void onReport(int state,int roomUserId);

    //改变准备状态的广播
    public abstract void onPrepareStateBC(int memberId,int state);

    /**
     * Reports both the game state and the room state together.
     */
    public abstract void onGameState(int gameState,int roomState);

    public abstract void onPrepareState(int state);

    public abstract void onMemberStateChange(int userId, int state);

    public abstract void onDeathAction(DeathActionInfo deathActionInfo);

    public abstract void onGameOption(GameInfo gameInfo);

    public abstract void onGameOptionBC(GameInfo gameInfo);

    //开始游戏广播，客户端可以显示相应角色
    public abstract void onStartGameBC(String typeName, int gameOptionId,
                                       List<RoomRoleInfo> roomRoleInfos);

    //改变上麦时间广播
    public abstract void onChangePositionBC(int state,int positionTime);

    public abstract void onLengthenSpeakBC(int userId, int mState);

    public abstract void onLengthenSpeak(int state);

    public abstract void onTimeEndBC(GameInfo gameInfo);

    public abstract void onTimeEnd(int gameState, GameInfo gameInfo);

    public abstract void onSetInsertMic(int seatState, int positionTime);

    public abstract void onInsertMic(int positionMic);

    public abstract void onFinishInsertMicBC(int userId);

    public abstract void onFinishInsertMic(int state);

    public abstract void onLastWordBC(GameInfo gameInfo);

    /**
     * Exile vote outcome, with the vote list and the id of the player who was removed.
     */
    public abstract void onExileResultBC(int state,List<RoomVoteInfo> roomVoteInfos,int kill_id);

    public abstract void onExileStateBC(GameInfo gameInfo);

    public abstract void onExitElectionBC(int exitUserId);

    /**
     * Election vote outcome, in the same shape as the exile result.
     */
    public abstract void onElectionResultBC(int state,List<RoomVoteInfo> roomVoteInfos,int kill_id);

    public abstract void onElectionStateBC(GameInfo gameInfo);

    public abstract void onSelectionPeopleBC(List<SelectionInfo> mSelectionList);

    public abstract void onCupidLoversBC(int loverId);

    public abstract void onLoversDeadBC(int loverId);

    public abstract void onGameOverBC(GameResultInfo gameResultInfo);

    public abstract void onRobRole(int roleId);

    public abstract void onRobRoleBC(int state, List<RobRoleInfo> mRoleList);

    public abstract void onGameTimeBC(GameTimeInfo baseInfo);

    public abstract void onWildModelBC(int state);

    public abstract void onDice(int state, int color);

    public abstract void onDiceBC(int userId, int color, int size);

    public abstract void onEvenMotionBC(int state, int count, int type);

    public abstract void onSideLookNumBc(int count);

    //礼物赠送广播
    public abstract void onSendGiftBC(int sendId, int sendUserId,
                                      int recvUserIds, int famous,
                                      int giftCount, String giftName);

    //赠送礼物结果
    public abstract void onSendGiftsResult(int result, int famous, int giftCount, String giftName);


    public abstract void onSendPacket(int res);

    public abstract void onPacketBC(int famous, int userId, int giftCount, String giftName, String nicName);

    public abstract void onRobPacket(int state, int userId, String nicName, int num);

    public abstract void onUseToolResult(int result);

}
