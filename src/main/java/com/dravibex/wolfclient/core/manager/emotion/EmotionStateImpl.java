/*
 * Gives every abstract callback of EmotionStateListener an empty body, so a subclass overrides
 * only the room events it handles. No method here keeps state or returns a value. Several
 * signatures share a name with EmotionRoomInnerListener but order or name their parameters
 * differently, so relaying between the two needs care.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

import java.util.List;

public class EmotionStateImpl extends EmotionStateListener {


    @Override
    public void onGetMemberList(int masterUid, int txId, int posHide, int isOpen, List<EmotionMemberInfo> data) {

    }

    @Override
    public void onApplySitInResult(int result) {

    }

    @Override
    public void onAllowSitInResultBC(int result, int userId, int roomId, int pos, int txId, int isAllow) {

    }

    @Override
    public void onReceiveSitIn(int result, int userId, int pos, int roomId, int txId) {

    }

    @Override
    public void onSeatStateBC(int result, int pos, int type) {

    }

    /**
     * Has four ints, as EmotionRoomInnerListener.onEnterSeat does, but that one names them
     * otherId, otherPos, otherState and isPk, and has no result.
     */
    @Override
    public void onEnterSeat(int result, int userId, int pos,int txId) {

    }

    @Override
    public void onUpTxIdBC(int result, int userId, int pos, int micSeatInfo) {

    }

    @Override
    public void onSetPkMicStateBC(int result, int roomId, int pos, int opType, int userId) {

    }

    @Override
    public void onChangeSeatBC(int result, int userId, int roomId, int pos) {

    }

    @Override
    public void onKickRoomBC(int result, int roomId, int userId, int targetId) {

    }

    @Override
    public void onPKStartBC(int result, int otherId, int pos) {

    }

    /**
     * Here the String is a music name and the last int a user id; in
     * EmotionRoomInnerListener.onMusicStartBC the String is a user id and the last int a type.
     */
    @Override
    public void onMusicStartBC(int result, String musicName, int pos, int userId) {


    }

    @Override
    public void onPKEndBC(int result, PKInfo info) {

    }

    @Override
    public void onPKEndResult(int result) {

    }

    /**
     * The extra targetId argument follows EmotionStateListener, which differs from
     * EmotionRoomInnerListener's four-argument form.
     */
    @Override
    public void onPKLeaveSeatBC(int result, int roomId, int pos, int userId, int targetId) {

    }

    @Override
    public void onCreatePKModeResult(int result, int pos, int votes) {

    }

    /**
     * Like onPKLeaveSeatBC, this carries a targetId argument absent from the EmotionRoomInnerListener
     * version.
     */
    @Override
    public void onMicSwitchResult(int result, int userId, int roomId, int type, int targetId) {

    }

    /**
     * userId and type sit in the opposite positions from
     * EmotionRoomInnerListener.onDealSeatResult, so passing arguments across in order swaps them.
     */
    @Override
    public void onDealSeatResult(int result, int type, int pos, int userId) {

    }

    @Override
    public void onInviteSeatResult(int result, int userId, int pos, int targetId) {

    }

    @Override
    public void onAllSeatLockBC(int result, int type) {

    }

    /**
     * type comes before targetUserId here, the reverse of
     * EmotionRoomInnerListener.onSetAdminResult.
     */
    @Override
    public void onSetAdminResult(int result, int userId, int type, int targetUserId) {

    }

    @Override
    public void onSetPkMusicStateBC(int result, int roomId, int pos, int type) {

    }

    @Override
    public void onSetBlackBC(int result, int userId, int targetId, int minute, int type) {

    }

    @Override
    public void onSetMicStateBC(int result, int userId, int pos, int type) {

    }

    @Override
    public void onSeatShowOrHideBC(int result, int roomId, int type) {

    }

    @Override
    public void onForbidMsgResult(int result, int targetId, int roomId, int minute, int userId) {

    }

    @Override
    public void onRemoveForbidMsgResult(int result, int roomId, int userId, int targetId) {

    }

    /**
     * Matches EmotionRoomInnerListener.onSendGiftBC only in shape, seven ints and a String; every
     * parameter name differs.
     */
    @Override
    public void onSendGiftBC(int giftId, int giftCount, int charmValue, int fromUserId, int toUserId, int itemId, int showFlag, String drawToken) {

    }

    @Override
    public void onSendGiftsResult(int result, int votes, String giftName) {

    }

    @Override
    public void onPKVoteResult(int result, int voteUid, int voteValue, int targetId) {

    }

    /**
     * onlineNum is the second argument here, while EmotionRoomInnerListener.onOnlineNumBC puts its
     * online count first.
     */
    @Override
    public void onOnlineNumBC(int roomId, int onlineNum, int toUserId, int type, int isVip, int isManager, int sVip, List<RankInfo> data) {

    }

    @Override
    public void onBeginPkBC(int result, int roomId) {

    }

    @Override
    public void onReceiveMsgBC(ChatRoomInfo chatRoomInfo) {

    }

    @Override
    public void onRobPacket(int result, int userId, String redId, int coinValue) {

    }

    /**
     * Unlike EmotionRoomInnerListener.onPacketBC, this has no result parameter; userId comes first
     * and the two Strings are redId and text.
     */
    @Override
    public void onPacketBC(int userId, int count, int coinValue, String redId, String text) {

    }

    @Override
    public void onDissolveRoomBC(int result, int roomId, int type) {

    }

    @Override
    public void onKickOffBC(int result, int userId, int pos) {

    }

    /**
     * Only this listener declares onRoomCommonBC; EmotionRoomInnerListener has no method of that
     * name.
     */
    @Override
    public void onRoomCommonBC(int result, int roomId, int userId, int msgType, String reserved) {

    }

    @Override
    public void onMusicSwitchRes(int result, int pos, int opType) {

    }

    @Override
    public void onMusicEndBC(int result, String musicName) {

    }

    @Override
    public void onGetOrderMicPlayerRes(List<OrderMicInfo> list) {

    }

}
