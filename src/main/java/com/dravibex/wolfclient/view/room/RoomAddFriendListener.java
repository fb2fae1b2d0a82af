package com.dravibex.wolfclient.view.room;

/***
 * 牌桌添加好友回调接口
 */
public interface RoomAddFriendListener {

    /***
     * 添加好友，发送消息回调
     * @param isSuccess
     */
    void onSendAddMsgResult(boolean isSuccess);

    /***
     * 接收消息
     *
     * @param type
     * @param msgId
     * @param fromUid
     * @param content
     * @param createTime
     */
    void onReceiveMsg(int type, int msgId, int fromUid, String content, String createTime);

}
