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

/**
 * Listener with every room callback left empty, so a subclass overrides only the events it needs.
 * Each method here does nothing.
 */
public class RoomStateImpl extends RoomStateListener {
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

	@Override
	public void onElectionResultBC(int state, List<RoomVoteInfo> resultList, int checkCode) {

	}

	@Override
	public void onLastWordBC(GameInfo info) {

	}

	@Override
	public void onGameOverBC(GameResultInfo gameResultInfo) {

	}


	@Override
	public void onRobRoleBC(int userCode, List<RobRoleInfo> infos) {

	}

	@Override
	public void onSelectionPeopleBC(List<SelectionInfo> infos) {

	}

	@Override
	public void onEvenMotionBC(int type, int firstCode, int secondCode) {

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
	public void onExitRoomBC(int userCode, int roomState) {

	}

	@Override
	public void onCupidLoversBC(int loverUserCode) {

	}

	@Override
	public void onLoversDeadBC(int state) {

	}

	@Override
	public void onSideLookNumBc(int sideLookNum) {

	}

	@Override
	public void onGetMemberList(List<RoomMemberInfo> memberInfos) {

	}

	@Override
	public void onSendGiftsResult(int giftCode, int num, int userCoin, String isBigGift) {

	}

	@Override
	public void onSendGiftBC(int userCode, int targetUserCode, int giftId, int giftNum, int isBig, String userCoin) {

	}

	@Override
	public void onGetLookMemberList(List<RoomMemberInfo> memberInfos) {

	}

	@Override
	public void onKickSeatResult(int kickedUserCode, int targetUserCode, int isSuccess) {

	}

	/**
	 * Empty by default; a subclass that needs the role list given at game start must override it.
	 */
	@Override
	public void onStartGameBC(String gameNumber, int prophetNum, List<RoomRoleInfo> infos) {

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
	public void onGameState(int state, int time) {

	}

	@Override
	public void onExileResultBC(int state, List<RoomVoteInfo> list, int infoCode) {

	}

	@Override
	public void onElectionStateBC(GameInfo state) {

	}

	@Override
	public void onApplyMicResult(boolean microphoneState) {

	}

	@Override
	public void onInsertMicBC(int userCode) {

	}

	@Override
	public void onUseToolResult(int toolState) {

	}

	@Override
	public void onRobRole(int state) {

	}

	@Override
	public void onExitElectionBC(int userCode) {

	}

	@Override
	public void onMemberStateChange(int state, int userCode) {

	}

	@Override
	public void onSetInsertMic(int position, int userCode) {

	}

	@Override
	public void onLengthenSpeak(int lengthenTime) {

	}

	@Override
	public void onSendPacket(int state) {

	}

	@Override
	public void onRobPacket(int state, int packetCode, String packetInfo, int robNum) {

	}

	@Override
	public void onLengthenSpeakBC(int time, int state) {

	}

	@Override
	public void onInsertMic(int position) {

	}

	@Override
	public void onFinishInsertMicBC(int position) {

	}

	@Override
	public void onKickoff(int reason, int state) {

	}


	@Override
	public void onReport(int userCode, int state) {

	}

	@Override
	public void onDice(int state, int position) {

	}

	@Override
	public void onDiceBC(int userCode, int t2, int position) {

	}

	@Override
	public void onExileStateBC(GameInfo state) {

	}

	@Override
	public void onTimeEndBC(GameInfo info) {

	}

	/**
	 * The t1 argument is passed on unnamed; any override decides its meaning.
	 */
	@Override
	public void onTimeEnd(int t1, GameInfo info) {

	}

	@Override
	public void onWildModelBC(int changeUserCode) {

	}

	@Override
	public void onChangePositionBC(int targetPositionCode, int originPositionCode) {

	}

	@Override
	public void onPacketBC(int userCode,int giftCode,int giftNumber,String giftName, String giftImage) {

	}
}
