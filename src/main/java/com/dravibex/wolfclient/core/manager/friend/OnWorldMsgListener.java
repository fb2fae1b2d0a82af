/*
 * Callback contract that passes an int type together with a ChatRoomInfo world message.
 */
package com.dravibex.wolfclient.core.manager.friend;

import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

/**
 * 世界消息监听器
 */
public interface OnWorldMsgListener {

    void onPosition(int type, ChatRoomInfo worldMsgInfo);

}
