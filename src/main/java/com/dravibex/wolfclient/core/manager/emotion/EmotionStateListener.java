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
     * @param result
     * @param totalCount
     * @param page
     * @param pageSize
     * @param data
     */
    public abstract void onGetMemberList(int result, int totalCount, int page, int pageSize, List<EmotionMemberInfo> data);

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
    public abstract void onAllowSitInResultBC(int result, int userId, int pos, int type, int otherId, int switchPos);

    /**
     * 麦位接收通知，未坐下请求上麦；中通知未在麦上的人，坐下请求上麦；已在麦上，坐下请求上麦的人
     *
     * @param result
     * @param userId
     * @param pos
     * @param type
     * @param otherId
     */
    public abstract void onReceiveSitIn(int result, int userId, int pos, int type, int otherId);

    /**
     * 状态改变通知（下麦是用这个通知）
     *
     * @param userId
     * @param pos
     * @param type   1：发送警告下麦，2：踢出房间下麦，3：锁麦下麦，4：拉黑下麦，8：禁麦下麦，
     */
    public abstract void onSeatStateBC(int userId, int pos, int type);

    /**
     * 用户进入麦位
     *
     * @param otherId
     * @param otherPos
     * @param otherState
     */
    public abstract void onEnterSeat(int otherId, int otherPos, int otherState,int isPk);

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
     * @param userId
     * @param pos
     * @param texId
     */
    public abstract void onSetPkMicStateBC(int result, int userId, int pos, int texId, int targetId);

    /**
     * 踢人群发通知
     *
     * @param userId
     * @param pos
     */
    public abstract void onChangeSeatBC(int userId, int pos, int otherPos, int targetId);

    /**
     * 用户踢人广播
     *
     * @param userId
     * @param otherId
     * @param pos
     */
    public abstract void onKickRoomBC(int result, int userId, int otherId, int pos);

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
     * @param userId
     * @param pos
     * @param type
     */
    public abstract void onMusicStartBC(int result, String userId, int pos, int type);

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
     * @param pos
     * @param type
     */
    public abstract void onMicSwitchResult(int result, int userId, int pos, int type, int state);

    /**
     * 麦位操作结果
     *
     * @param result
     * @param userId
     * @param pos
     * @param type   麦位设置管理员1没有应答，2取消管理员应答，3锁麦控制应答，4将玩家踢出麦位应答，5：将玩家踢出房间应答，9：警告次数+1，10：警告次数-1
     */
    public abstract void onDealSeatResult(int result, int userId, int pos, int type);

    /**
     * 邀请坐下结果
     *
     * @param result
     */
    public abstract void onInviteSeatResult(int result, int userId, int otherId, int otherPos);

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
     * @param targetUserId
     * @param type         1：取消设置管理员，2：设置管理员
     */
    public abstract void onSetAdminResult(int result, int userId, int targetUserId, int type);

    /**
     * 修改麦位跟游戏
     *
     * @param result
     * @param userId
     * @param pos
     * @param type
     */
    public abstract void onSetPkMusicStateBC(int result, int userId, int pos, int type);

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
     * @param userId
     * @param pos
     * @param type
     */
    public abstract void onSetMicStateBC(int userId, int pos, int targetId, int type);

    /**
     * 修改麦位社的前端隐藏与显示群发状态
     *
     * @param userId
     * @param pos
     * @param type   0：取消隐藏，1:隐藏
     */
    public abstract void onSeatShowOrHideBC(int userId, int pos, int type);

    /**
     * 发送禁言信息返回
     *
     * @param result
     * @param userId
     * @param targetId
     * @param minute
     * @param type
     */
    public abstract void onForbidMsgResult(int result, int userId, int targetId, int minute, int type);

    /**
     * 取消禁言返回
     *
     * @param result
     */
    public abstract void onRemoveForbidMsgResult(int result, int userId, int targetId, int type);

    /**
     * 发送礼物群发广播
     *
     * @param result
     * @param userId
     * @param pos
     * @param targetId
     * @param targetPos
     * @param num
     * @param type
     * @param nickName
     */
    public abstract void onSendGiftBC(int result, int userId, int pos, int targetId, int targetPos, int num, int type, String nickName);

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
     * @param votes
     */
    public abstract void onPKVoteResult(int result, int votes, int count, int otherId);

    /**
     * 人数广播
     *
     * @param online
     * @param mic
     */
    public abstract void onOnlineNumBC(int online, int mic, int player, int look, int pkId, int state, int votes, List<RankInfo> data);


    /**
     * 开始PK
     *
     * @param result
     * @param pkId
     */
    public abstract void onBeginPkBC(int result, int pkId);

    /**
     * PK抢麦
     *
     * @param result
     * @param otherId
     * @param pos
     */
    public abstract void onPKLeaveSeatBC(int result, int otherId, int pos, int pkId, int state);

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
     * @param targetId
     * @param targetPos
     * @param state
     */
    public abstract void onRobPacket(int result, int targetId, String targetPos, int state);

    /**
     * 红包广播
     *
     * @param result
     * @param userId
     * @param pos
     * @param targetPos
     * @param nickName
     */
    public abstract void onPacketBC(int result, int userId, int pos, String targetPos, String nickName);

    /**
     * 解散房间
     *
     * @param result
     * @param userId
     * @param msg
     */
    public abstract void onDissolveRoomBC(int result, int userId, int msg);

    /**
     * 踢房广播
     *
     * @param result
     * @param userId
     * @param msg
     */
    public abstract void onKickOffBC(int result, int userId, int msg);

    /**
     * 广播是否可发消息
     *
     * @param result
     * @param userId
     * @param pos
     * @param state
     */
    public abstract void onRoomCommonBC(int result, int userId, int pos, int state, String msg);

    /**
     * 广播麦序播放与隐藏
     *
     * @param result
     * @param userId
     * @param pos
     */
    public abstract void onMusicSwitchRes(int result, int userId, int pos);

    /**
     * 麦序播放与暂停
     *
     * @param result
     * @param userId
     */
    public abstract void onMusicEndBC(int result, String userId);

    /**
     * 获取 播放与隐藏
     *
     * @param list
     */

    public abstract void onGetOrderMicPlayerRes(List<OrderMicInfo> list);

}
