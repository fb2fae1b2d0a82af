/*
 * Callback contract that hands a received gift message over as FriendMsgInfo.
 */
package com.dravibex.wolfclient.core.manager.friend;

import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;

/**
 * 私聊赠送消息接收监听
 */
public interface OnPresentListener {

    void onPresentMsg(FriendMsgInfo fmi);
}
