/*
 * Callback contract reporting whether joining an emotion room succeeded or failed.
 */
package com.dravibex.wolfclient.core.manager.emotion;

public interface JoinEmotionRoomListener {

    void onJoinSuccess(int roomId, int roomUserId);

    void onJoinFail(int errorCode);
}
