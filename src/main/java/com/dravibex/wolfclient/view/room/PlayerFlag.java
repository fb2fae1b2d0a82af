package com.dravibex.wolfclient.view.room;

/*
    玩家标识
 */
public enum PlayerFlag {
    /**
     * Sheriff-related marker shown on a player; only one value applies at a time.
     */
    NORMAL,             // 普通
    ELECTION,           // 竞选警长阶段
    QUITELECTION,       // 退出竞选警长阶段
    POLICE              // 警长
}
