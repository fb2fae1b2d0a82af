package com.dravibex.wolfclient.core.manager.emotion;

import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

import java.util.List;

/**
 * 聊天室消息监听
 */
public abstract class EmotionStateListener {
    /**
     * 获取服务器房间成员
     *
     * @param masterUid
     * @param txId
     * @param posHide
     * @param isOpen
     * @param data
     */
    public abstract void onGetMemberList(int masterUid, int txId, int posHide, int isOpen, List<EmotionMemberInfo> data);

    /**
     * 申请上麦
     *
     * @param result
     */
    public abstract void onApplySitInResult(int result);

    /**
     * 同意上麦反馈
     *
     * @param result
     */
    public abstract void onAllowSitInResultBC(int result, int userId, int roomId, int pos, int txId, int isAllow);

    /**
     * 麦位接收通知，未坐下请求上麦；中通知未在麦上的人，坐下请求上麦；已在麦上，坐下请求上麦的人
     *
     * @param result
     * @param userId
     * @param pos
     * @param roomId
     * @param txId
     */
    public abstract void onReceiveSitIn(int result, int userId, int pos, int roomId, int txId);

    /**
     * 状态改变通知（下麦是用这个通知）
     *
     * @param result
     * @param pos
     * @param type   1：发送警告下麦，2：踢出房间下麦，3：锁麦下麦，4：拉黑下麦，8：禁麦下麦，
     */
    public abstract void onSeatStateBC(int result, int pos, int type);

    /**
     * 用户进入麦位
     *
     * @param result
     * @param userId
     * @param pos
     */
    public abstract void onEnterSeat(int result, int userId, int pos,int txId);

    /**
     * 麦位群发通知
     *
     * @param userId
     * @param pos
     * @param micSeatInfo
     */
    public abstract void onUpTxIdBC(int result, int userId, int pos, int micSeatInfo);

    /**
     * 修改PK麦位状态广播
     *
     * @param result
     * @param roomId
     * @param pos
     * @param opType
     */
    public abstract void onSetPkMicStateBC(int result, int roomId, int pos, int opType, int userId);

    /**
     * 踢人群发通知
     *
     * @param result
     * @param userId
     */
    public abstract void onChangeSeatBC(int result, int userId, int roomId, int pos);

    /**
     * 用户踢人广播
     *
     * @param roomId
     * @param userId
     * @param targetId
     */
    public abstract void onKickRoomBC(int result, int roomId, int userId, int targetId);

    /**
     * 游戏开始
     *
     * @param pos
     * @param otherId
     */
    public abstract void onPKStartBC(int result, int otherId, int pos);

    /**
     * 主持人混音控制
     *
     * @param musicName
     * @param pos
     * @param userId
     */
    public abstract void onMusicStartBC(int result, String musicName, int pos, int userId);

    /**
     * PK结束
     *
     * @param result
     * @param info
     */
    public abstract void onPKEndBC(int result, PKInfo info);

    /**
     * 加入pk
     *
     * @param result
     */
    public abstract void onPKEndResult(int result);

    /**
     * 修改自身PK麦位状态（自己禁自己麦）
     *
     * @param result
     * @param userId
     * @param roomId
     * @param type
     */
    public abstract void onMicSwitchResult(int result, int userId, int roomId, int type, int targetId);

    /**
     * 麦位操作结果
     *
     * @param result
     * @param type   麦位设置管理员1没有应答，2取消管理员应答，3锁麦控制应答，4将玩家踢出麦位应答，5：将玩家踢出房间应答，9：警告次数+1，10：警告次数-1
     * @param pos
     * @param userId
     */
    public abstract void onDealSeatResult(int result, int type, int pos, int userId);

    /**
     * 邀请坐下结果
     *
     * @param result
     */
    public abstract void onInviteSeatResult(int result, int userId, int pos, int targetId);

    /**
     * 清理所有残留在麦位的人
     *
     * @param result
     */
    public abstract void onAllSeatLockBC(int result, int type);

    /**
     * 麦位设置或取消设置管理员通知群发通知
     *
     * @param userId
     * @param type         1：取消设置管理员，2：设置管理员
     * @param targetUserId
     */
    public abstract void onSetAdminResult(int result, int userId, int type, int targetUserId);

    /**
     * 修改麦位跟游戏
     *
     * @param result
     * @param roomId
     * @param pos
     * @param type
     */
    public abstract void onSetPkMusicStateBC(int result, int roomId, int pos, int type);

    /**
     * 聊天室加入黑名单（暂无界面）
     *
     * @param userId
     * @param targetId
     */
    public abstract void onSetBlackBC(int result, int userId, int targetId, int minute, int type);

    /**
     * 设置麦位禁言状态群发通知
     *
     * @param result
     * @param userId
     * @param type
     */
    public abstract void onSetMicStateBC(int result, int userId, int pos, int type);

    /**
     * 修改麦位社的前端隐藏与显示群发状态
     *
     * @param result
     * @param roomId
     * @param type   0：取消隐藏，1:隐藏
     */
    public abstract void onSeatShowOrHideBC(int result, int roomId, int type);

    /**
     * 发送禁言信息返回
     *
     * @param result
     * @param targetId
     * @param roomId
     * @param minute
     * @param userId
     */
    public abstract void onForbidMsgResult(int result, int targetId, int roomId, int minute, int userId);

    /**
     * 取消禁言返回
     *
     * @param result
     */
    public abstract void onRemoveForbidMsgResult(int result, int roomId, int userId, int targetId);

    /**
     * 发送礼物群发广播
     *
     * @param giftId
     * @param giftCount
     * @param charmValue
     * @param fromUserId
     * @param toUserId
     * @param itemId
     * @param showFlag
     * @param drawToken
     */
    public abstract void onSendGiftBC(int giftId, int giftCount, int charmValue, int fromUserId, int toUserId, int itemId, int showFlag, String drawToken);

    /**
     * 发送礼物
     *
     * @param result
     * @param giftName
     */
    public abstract void onSendGiftsResult(int result, int votes, String giftName);

    /**
     * PK投票
     *
     * @param result
     * @param voteUid
     */
    public abstract void onPKVoteResult(int result, int voteUid, int voteValue, int targetId);

    /**
     * 人数广播
     *
     * @param roomId
     * @param onlineNum
     */
    public abstract void onOnlineNumBC(int roomId, int onlineNum, int toUserId, int type, int isVip, int isManager, int sVip, List<RankInfo> data);


    /**
     * 开始PK
     *
     * @param result
     * @param roomId
     */
    public abstract void onBeginPkBC(int result, int roomId);

    /**
     * PK抢麦
     *
     * @param result
     * @param roomId
     * @param pos
     */
    public abstract void onPKLeaveSeatBC(int result, int roomId, int pos, int userId, int targetId);

    /**
     * 创建PK
     *
     * @param result
     * @param pos
     * @param votes
     */
    public abstract void onCreatePKModeResult(int result, int pos, int votes);

    /**
     * 消息广播
     */
    public abstract void onReceiveMsgBC(ChatRoomInfo chatRoomInfo);

    /**
     * 抢红包结果
     *
     * @param result
     * @param userId
     * @param redId
     * @param coinValue
     */
    public abstract void onRobPacket(int result, int userId, String redId, int coinValue);

    /**
     * 红包广播
     *
     * @param userId
     * @param count
     * @param coinValue
     * @param redId
     * @param text
     */
    public abstract void onPacketBC(int userId, int count, int coinValue, String redId, String text);

    /**
     * 解散房间
     *
     * @param result
     * @param roomId
     * @param type
     */
    public abstract void onDissolveRoomBC(int result, int roomId, int type);

    /**
     * 踢房广播
     *
     * @param result
     * @param userId
     * @param pos
     */
    public abstract void onKickOffBC(int result, int userId, int pos);

    /**
     * 广播是否可发消息
     *
     * @param result
     * @param roomId
     * @param userId
     * @param msgType
     */
    public abstract void onRoomCommonBC(int result, int roomId, int userId, int msgType, String reserved);

    /**
     * 广播麦序播放与隐藏
     *
     * @param result
     * @param pos
     * @param opType
     */
    public abstract void onMusicSwitchRes(int result, int pos, int opType);

    /**
     * 麦序播放与暂停
     *
     * @param result
     * @param musicName
     */
    public abstract void onMusicEndBC(int result, String musicName);

    /**
     * 获取 播放与隐藏
     *
     * @param list
     */

    public abstract void onGetOrderMicPlayerRes(List<OrderMicInfo> list);

}
