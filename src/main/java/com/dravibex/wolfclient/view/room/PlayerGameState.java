/*
 * Player states in a room: normal, several ways of dying or removal, and leaving.
 */
package com.dravibex.wolfclient.view.room;

/*
    玩家状态
*/
public enum PlayerGameState {
    NORMAL,
    DEATH,
    OFFLINE,
    EXILE,
    DESTRUCTION,     //炸车
    HUNTER_KILL,     //猎人打死的玩家
    LEAVE
}
