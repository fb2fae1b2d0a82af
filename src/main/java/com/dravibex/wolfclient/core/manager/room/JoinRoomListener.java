/*
 * Callback for a room join: room details on success, only the room id on failure.
 */
package com.dravibex.wolfclient.core.manager.room;

import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;

public interface JoinRoomListener {
    void onJoinSuccess(GameRoomInfo gameRoomInfo);
    void onJoinFail(int roomId);
}
