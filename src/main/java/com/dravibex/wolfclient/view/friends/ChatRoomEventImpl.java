/*
 * Implements every chat room callback with an empty body, so an instance can override only the
 * room events it needs and ignore the rest.
 */
package com.dravibex.wolfclient.view.friends;

import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;

public class ChatRoomEventImpl implements ChatRoomEventListener {
    @Override
    public void onJoinSuccess(int roomId) {}
    @Override
    public void onReceiveMsg(ChatRoomInfo info) {}
    @Override
    public void onJoinFail(int code) {}
    @Override
    public void onOnlineNum(int roomId, int onlineNum) {}
    @Override
    public void onDice(int roomId, int num) {}
    @Override
    public void onRobPacket(int roomId, int num, int userId, String userNickName, int userLevel) {}
}
