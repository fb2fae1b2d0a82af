/*
 * Declares the callback for a change in connection state.
 */
package com.dravibex.wolfclient.core.manager.room;

public interface OnConnectListener {
    //连接状态改变；true连接成功，false连接断开
    void onConnectState(boolean isConnect);
}
