package com.dravibex.wolfclient.view.room;

/*
    玩家选中状态
 */
public enum PlayerSelection {
    /**
     * Which highlight a player currently carries from a night or voting choice.
     */
    NORMAL,     //普通
    GUARD,      //守卫
    DRUG,       //女巫
    KILL,       //杀手
    POLICE,     //警长
    EXILE,      //被投票的放逐人
    MIXED       //混血儿

}
