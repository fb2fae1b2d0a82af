/*
 * Callback contract for friend features that carries the friend list, a user's changed nickname
 * and avatar, incoming and paged private messages, the conversation list, and the page count. It
 * also carries the outcome of sending a message with its error text, and whether a located friend
 * is online along with a HallRoomInfo.
 */
package com.dravibex.wolfclient.core.manager.friend;

import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;

import java.util.List;

public interface FriendEventListener {

    void getFriends(List<FriendInfo> friends);

    void userDataChange(int connectedUserId, String nickname, String avatar);

    void receiveMsg(FriendMsgInfo fMsgInfo);

    void getMsgs(List<FriendMsgInfo> pageBeanList);

    void getMsgList(List<MessageListInfo> listBeen);

    /**
     * 发送消息结果
     */
    void sendMsgResult(boolean isSuccess, String errMsg, FriendMsgInfo fMsgInfo);

    void getPages(int pages);
    
    void locateFriendResult(boolean isOnline,HallRoomInfo roomInfo);
}
