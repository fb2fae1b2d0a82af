package com.dravibex.wolfclient.core.manager.emotion;

import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

import java.util.List;

/**
 * Empty adapter for EmotionStateListener: every abstract callback is given a no-op body so a
 * subclass can override only the room events it handles.
 */
public class EmotionStateImpl extends EmotionStateListener {


    @Override
    public void onGetMemberList(int result, int totalCount, int page, int pageSize, List<EmotionMemberInfo> data) {

    }

    @Override
    public void onApplySitInResult(int result) {

    }

    @Override
    public void onAllowSitInResultBC(int result, int userId, int pos, int type, int otherId, int switchPos) {

    }

    @Override
    public void onReceiveSitIn(int result, int userId, int pos, int type, int otherId) {

    }

    @Override
    public void onSeatStateBC(int userId, int pos, int type) {

    }

    @Override
    public void onEnterSeat(int otherId, int otherPos, int otherState,int isPk) {

    }

    @Override
    public void onUpTxIdBC(int result, int userId, int pos, int micSeatInfo) {

    }

    @Override
    public void onSetPkMicStateBC(int result, int userId, int pos, int texId, int targetId) {

    }

    @Override
    public void onChangeSeatBC(int userId, int pos, int otherPos, int targetId) {

    }

    @Override
    public void onKickRoomBC(int result, int userId, int otherId, int pos) {

    }

    @Override
    public void onPKStartBC(int result, int otherId, int pos) {

    }

    @Override
    public void onMusicStartBC(int result, String userId, int pos, int type) {


    }

    @Override
    public void onPKEndBC(int result, PKInfo info) {

    }

    @Override
    public void onPKEndResult(int result) {

    }

    /**
     * The extra state argument follows EmotionStateListener, which differs from
     * EmotionRoomInnerListener's four-argument form.
     */
    @Override
    public void onPKLeaveSeatBC(int result, int otherId, int pos, int pkId, int state) {

    }

    @Override
    public void onCreatePKModeResult(int result, int pos, int votes) {

    }

    /**
     * Like onPKLeaveSeatBC, this carries a state argument absent from the EmotionRoomInnerListener
     * version.
     */
    @Override
    public void onMicSwitchResult(int result, int userId, int pos, int type, int state) {

    }

    @Override
    public void onDealSeatResult(int result, int userId, int pos, int type) {

    }

    /**
     * Takes otherPos in addition to the inner listener's arguments, matching the abstract class
     * signature.
     */
    @Override
    public void onInviteSeatResult(int result, int userId, int otherId, int otherPos) {

    }

    @Override
    public void onAllSeatLockBC(int result, int type) {

    }

    @Override
    public void onSetAdminResult(int result, int userId, int targetUserId, int type) {

    }

    @Override
    public void onSetPkMusicStateBC(int result, int userId, int pos, int type) {

    }

    @Override
    public void onSetBlackBC(int result, int userId, int targetId, int minute, int type) {

    }

    @Override
    public void onSetMicStateBC(int userId, int pos, int targetId, int type) {

    }

    @Override
    public void onSeatShowOrHideBC(int userId, int pos, int type) {

    }

    @Override
    public void onForbidMsgResult(int result, int userId, int targetId, int minute, int type) {

    }

    @Override
    public void onRemoveForbidMsgResult(int result, int userId, int targetId, int type) {

    }

    @Override
    public void onSendGiftBC(int result, int userId, int pos, int targetId, int targetPos, int num, int type, String nickName) {

    }

    @Override
    public void onSendGiftsResult(int result, int votes, String giftName) {

    }

    @Override
    public void onPKVoteResult(int result, int votes, int count, int otherId) {

    }

    @Override
    public void onOnlineNumBC(int online, int mic, int player, int look, int pkId, int state, int votes, List<RankInfo> data) {

    }

    @Override
    public void onBeginPkBC(int result, int pkId) {

    }

    @Override
    public void onReceiveMsgBC(ChatRoomInfo chatRoomInfo) {

    }

    @Override
    public void onRobPacket(int result, int targetId, String targetPos, int state) {

    }

    @Override
    public void onPacketBC(int result, int userId, int pos, String targetPos, String nickName) {

    }

    @Override
    public void onDissolveRoomBC(int result, int userId, int msg) {

    }

    @Override
    public void onKickOffBC(int result, int userId, int msg) {

    }

    /**
     * onRoomCommonBC is declared only on EmotionStateListener, so it has no
     * EmotionRoomInnerListener counterpart.
     */
    @Override
    public void onRoomCommonBC(int result, int userId, int pos, int state, String msg) {

    }

    @Override
    public void onMusicSwitchRes(int result, int userId, int pos) {

    }

    @Override
    public void onMusicEndBC(int result, String userId) {

    }

    @Override
    public void onGetOrderMicPlayerRes(List<OrderMicInfo> list) {

    }

}
