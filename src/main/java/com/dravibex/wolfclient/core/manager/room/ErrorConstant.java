package com.dravibex.wolfclient.core.manager.room;

/**
 * 服务器返回错误码
 */

public class ErrorConstant {

    /*----------基础错误码----------*/

    /**
     * 成功
     */
    public static final int DEF_SERVER_BASE_SUCCES = 0;

    /**
     * 服务器错误
     */
    public static final int DEF_SERVER_BASE_ERROR = 100000;
    /**
     * 服务器超时
     */
    public static final int DEF_SERVER_TIME_OUT = -1;
    /*------【游戏队列】 房间操作相关----------*/

    /**
     * 房间已经关闭
     */
    public static final int DEF_SERVER_ROOM_CLOSE_ERROR = 101004;

    /**
     * 成员不在房间中
     */
    public static final int DEF_SERVER_ROOM_MEMBER_NOT_JOIN = 101008;

    /**
     * 房主不在房间中
     */
    public static final int DEF_SERVER_GAME_STATE_MASTER_NOT_IN = 2;

    /**
     * @Describe: 房间ID错误
     */
    public static final int DEF_SERVER_ROOM_ID_ERROR = 101007;


    /*------【匹配】 匹配操作相关----------*/
    /**
     * @Describe: 房间不存在
     */
    public static final int DEF_SERVER_ROOM_NOT_EXIST = 101001;
    /**
     * @Describe: 加入房间失败
     */
    public static final int DEF_SERVER_ROOM_JION_FAILED = 101002;
    /**
     * @Describe: 【匹配】密码错误
     */
    public static final int DEF_SERVER_ROOM_PWD_ERROR = 101003;
    /**
     * @Describe: 房间成员已满
     */
    public static final int DEF_SERVER_ROOM_MEMBER_FULL_ERROR = 101005;
    /**
     * @Describe: 无权限操作
     */
    public static final int DEF_SERVER_ROOM_NO_PERMISSION = 101006;
    /**
     * @Describe: 位置已被占用
     */
    public static final int DEF_SERVER_ROOM_POS_OCCUPIED = 101006;
    /**
     * @Describe: 游戏参数错误
     */
    public static final int DEF_SERVER_GAME_PARAMTER_ERROR = 101009;


    /**
     * @Describe: 游戏处于黑名单
     */
    public static final int DEF_SERVER_GAME_STATE_BLACKLIST = 1;
    /**
     * @Describe: 游戏状态错误
     */
    public static final int DEF_SERVER_GAME_STATE_ERROR = 101010;
}
