package com.dravibex.wolfclient.view.room;

/**
 * Marks the action currently tied to a player; order matters if ordinals are stored or compared.
 */
public enum PlayerActionFlag {
    NORMAL,
    CHECK,          //验人
    GUARD,          //守人
    KILL,           //杀人
    DRUG,           //毒人
    SELECTION,
    QUIT,
    EXILE,          //放逐
    HUNT,           //猎人操作
    MOVE,
    IDIOT,          //白痴
    MIXED,          //混血儿
    SINCE,
    WILD,
    CUPID
}
