/*
 * Implements every friend callback as a no-op, letting a caller override just the events it
 * handles; any event not overridden is silently dropped.
 */
package com.dravibex.wolfclient.view.friends;

import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendEventListener;

import java.util.List;

public class FriendEventImpl implements FriendEventListener {


    /**
     * All eight methods, including user data changes, message results and friend location, do
     * nothing here; a subclass must override one for that event to have any effect.
     */
    @Override
    public void userDataChange(int userId, String valueName, String value) {

    }

    @Override
    public void getFriends(List<FriendInfo> friendInfos) {

    }

    @Override
    public void getMsgs(List<FriendMsgInfo> msgInfos) {

    }

    @Override
    public void getPages(int pages) {

    }

    @Override
    public void sendMsgResult(boolean out, String message, FriendMsgInfo friendMsgInfo) {

    }

    @Override
    public void receiveMsg(FriendMsgInfo friendMsgInfo) {

    }
    
    @Override
    public void getMsgList(List<MessageListInfo> msgListInfos) {}
    
    @Override
    public void locateFriendResult(boolean success, HallRoomInfo roomInfo) {}
}
