package com.dravibex.wolfclient.view.room;

/*
    玩家准备状态
 */
public enum PlayerReadyState {
    /**
     * Lobby readiness of a player; GAMING covers players already in a round.
     */
    UNREADY,       //未准备
    READY,         //准备
    GAMING         //游戏中
}
