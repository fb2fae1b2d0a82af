/*
 * A no-op implementation of RoomStateListener in which every override has an empty body. A
 * subclass can extend it and override only the room and game callbacks it cares about. Any event
 * it does not override is dropped without effect. The class holds no state, so an instance does
 * nothing beyond satisfying the listener type.
 */
package com.dravibex.wolfclient.view.room;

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
import com.dravibex.wolfclient.core.manager.room.RoomStateListener;

import java.util.List;

public class RoomStateImpl extends RoomStateListener {
	/**
	 * An overriding subclass does not need to call super, since this body has no effect.
	 */
	@Override
	public void onGameOption(GameInfo info) {

	}

	@Override
	public void onGameOptionBC(GameInfo info) {

	}

	@Override
	public void onMemberJoinBC(int userCode) {

	}

	@Override
	public void onApplyMicBC(int userCode, int applyState) {

	}

	@Override
	public void onExitSpeakBC(int userCode) {

	}

	@Override
	public void onPrepareStateBC(int userCode, int prepareState) {

	}

	@Override
	public void onGameTimeBC(GameTimeInfo gameTimeInfo) {

	}

	/**
	 * None of the list parameters here are read, so null or empty lists cause no error at this
	 * level.
	 */
	@Override
	public void onElectionResultBC(int userId, List<RoomVoteInfo> resultList, int time) {

	}

	@Override
	public void onLastWordBC(GameInfo info) {

	}

	/**
	 * If this is left un-overridden, the game result object passed in is ignored.
	 */
	@Override
	public void onGameOverBC(GameResultInfo gameResultInfo) {

	}


	@Override
	public void onRobRoleBC(int robRoleTime, List<RobRoleInfo> infos) {

	}

	@Override
	public void onSelectionPeopleBC(List<SelectionInfo> infos) {

	}

	@Override
	public void onEvenMotionBC(int opt, int killUserId, int drugUserId) {

	}

	@Override
	public void onJoinRoomResult(boolean isSuccess) {

	}

	@Override
	public void onSendMsgResult(int result) {

	}

	@Override
	public void onExitRoom(boolean isSuccess) {

	}

	@Override
	public void onReceiveMsg(RoomMsgInfo roomMsgInfo) {

	}

	@Override
	public void onExitRoomBC(int userCode, int reason) {

	}

	@Override
	public void onCupidLoversBC(int loverUserCode) {

	}

	@Override
	public void onLoversDeadBC(int loverId) {

	}

	@Override
	public void onSideLookNumBc(int sideLookNum) {

	}

	@Override
	public void onGetMemberList(List<RoomMemberInfo> memberInfos) {

	}

	@Override
	public void onSendGiftsResult(int result, int isBroad, int goodsId, String goodsName) {

	}

	@Override
	public void onSendGiftBC(int giftId, int fromUserId, int toUserId, int effectId, int specialType, String effectsUrl) {

	}

	@Override
	public void onGetLookMemberList(List<RoomMemberInfo> memberInfos) {

	}

	@Override
	public void onKickSeatResult(int result, int roomId, int toUserId) {

	}

	/**
	 * The gameId, waitTime and role list are all discarded unless a subclass handles them.
	 */
	@Override
	public void onStartGameBC(String gameId, int waitTime, List<RoomRoleInfo> infos) {

	}

	@Override
	public void onPrepareState(int prepareState) {

	}

	@Override
	public void onFinishInsertMic(int finishState) {

	}

	@Override
	public void onDeathAction(DeathActionInfo info) {

	}

	@Override
	public void onGameState(int gameState, int roomState) {

	}

	@Override
	public void onExileResultBC(int userId, List<RoomVoteInfo> list, int time) {

	}

	@Override
	public void onElectionStateBC(GameInfo gameInfo) {

	}

	@Override
	public void onApplyMicResult(boolean isSuccess) {

	}

	@Override
	public void onInsertMicBC(int userCode) {

	}

	@Override
	public void onUseToolResult(int result) {

	}

	@Override
	public void onRobRole(int state) {

	}

	@Override
	public void onExitElectionBC(int userCode) {

	}

	@Override
	public void onMemberStateChange(int userId, int state) {

	}

	@Override
	public void onSetInsertMic(int result, int opt) {

	}

	@Override
	public void onLengthenSpeak(int result) {

	}

	@Override
	public void onSendPacket(int state) {

	}

	/**
	 * String arguments such as redId are not read here, so null values are harmless in this class.
	 */
	@Override
	public void onRobPacket(int result, int toUserId, String redId, int diamondNum) {

	}

	@Override
	public void onLengthenSpeakBC(int userId, int time) {

	}

	@Override
	public void onInsertMic(int position) {

	}

	@Override
	public void onFinishInsertMicBC(int userId) {

	}

	@Override
	public void onKickoff(int result, int userId) {

	}


	@Override
	public void onReport(int result, int time) {

	}

	@Override
	public void onDice(int roomId, int result) {

	}

	@Override
	public void onDiceBC(int userId, int num1, int num2) {

	}

	@Override
	public void onExileStateBC(GameInfo gameInfo) {

	}

	@Override
	public void onTimeEndBC(GameInfo info) {

	}

	@Override
	public void onTimeEnd(int result, GameInfo info) {

	}

	@Override
	public void onWildModelBC(int changeUserCode) {

	}

	@Override
	public void onChangePositionBC(int userId, int position) {

	}

	/**
	 * This is the last callback in the set; a subclass must override each callback it needs
	 * individually, because none of them forwards to another.
	 */
	@Override
	public void onPacketBC(int userCode,int count,int diamond,String packetId, String text) {

	}
}
