/*
 * Callback reporting a cancel result code and a room id.
 */
package com.dravibex.wolfclient.core.manager.user;

/**
 * Describe：下线原因监听器
 */
public interface CancelStateListener {

    public void onCancelState(int result, int roomid);
}
