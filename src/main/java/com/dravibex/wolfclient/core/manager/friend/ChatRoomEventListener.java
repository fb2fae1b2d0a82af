package com.dravibex.wolfclient.core.manager.friend;

import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

public interface ChatRoomEventListener {

    /**
     * 处理骰子事件
     *
     * @param diceRecordId 骰子记录id
     * @param point        骰子点
     */
    void onDice(int diceRecordId, int point);

    /**
     * 抢红包事件
     *
     * @param amount        领取金额
     * @param userId        领取人id
     * @param status        状态
     * @param nickname      昵称
     * @param totalReceived 总共领取次数
     */

    void onRobPacket(int amount, int userId, int status, String nickname, int totalReceived);


    void onOnlineNum(int roomId, int onlineNum);


    void onJoinSuccess(int roomId);


    void onJoinFail(int code);

    void onReceiveMsg(ChatRoomInfo fMsgInfo);
}
