/*
 * Callback contract whose single method passes a ChatRoomInfo for the first message list.
 */
package com.dravibex.wolfclient.core.manager.friend;

import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

public interface ChatRoomHistoryListener {

    void onFirstMsgList(ChatRoomInfo fMsgInfo);

}
