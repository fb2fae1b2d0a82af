/*
 * Declares a single callback, onSendFail, which receives the chat message whose sending failed.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;

public interface OnSendMsgListener {

    void onSendFail(FriendMsgInfo info);
}
