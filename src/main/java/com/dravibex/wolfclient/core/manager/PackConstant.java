/*
 * Defines the integer packet type codes that client and server exchange, grouped by feature. The
 * groups are user session and messaging, lobby purchases, voice rooms and their broadcasts, game
 * rounds (sheriff election, exile, last words, lovers), plain and union chat rooms, and emotion
 * rooms. Names end in REQ, RES or BC, and within a block a request and its reply usually take
 * consecutive values, e.g. create room 501 and 502. Every field is a compile-time constant, so
 * code that uses one gets the number inlined when compiled and must be recompiled after a value
 * here changes.
 */
package com.dravibex.wolfclient.core.manager;

/**
 * Final and made only of static final int fields, so it holds no state. Every field except
 * CLIENT_SVIP_OVER_DAYS is a packet code, and no two fields share a value, which keeps each code
 * mapped to a single name.
 */
public final class PackConstant {
    /**
     * Lowest packet code in the class, and it has no matching request code; the user
     * request/response run starts just above it at 101.
     */
    public static final int CLIENT_USER_PACK_CONNECT_SERVICE_RES = 99;//链接成功
    /**
     * From here the user codes pair as odd request and even response: 101/102 alive, 103/104
     * login, 105/106 logout, 107/108 send, 109/110 friend locate, 111/112 offline messages.
     */
    public static final int CLIENT_USER_PACK_ALIVE_REQ = 101;
    public static final int CLIENT_USER_PACK_ALIVE_RES = 102;
    public static final int CLIENT_USER_PACK_LOGIN_REQ = 103;
    public static final int CLIENT_USER_PACK_LOGIN_RES = 104;
    public static final int CLIENT_USER_PACK_LOGIN_OUT_REQ = 105;
    public static final int CLIENT_USER_PACK_LOGIN_OUT_RES = 106;
    public static final int CLIENT_USER_PACK_MSG_SEND_REQ = 107;
    public static final int CLIENT_USER_PACK_MSG_SEND_RES = 108;
    public static final int CLIENT_USER_PACK_FRIEND_LOCATE_REQ = 109;
    public static final int CLIENT_USER_PACK_FRIEND_LOCATE_RES = 110;
    public static final int CLIENT_USER_PACK_MSG_OFFLINE_REQ = 111;
    public static final int CLIENT_USER_PACK_MSG_OFFLINE_RES = 112;
    /**
     * The check-online pair starts at 114 rather than 113, because 113 is taken by
     * CLIENT_USER_PACK_MSG_LOGIN_LIMIT below, so odd/even is reversed for this pair.
     */
    public static final int CLIENT_USER_PACK_CHECK_IS_ONLINE_REQ = 114;
    public static final int CLIENT_USER_PACK_CHECK_IS_ONLINE_RES = 115;
    /**
     * The 301-304 codes have RES names but no REQ partner anywhere in the class, and they are
     * declared out of numeric order (304, 302, 301, with 303 further down); only the values
     * matter, not declaration order.
     */
    public static final int CLIENT_USER_PACK_MSG_GRADE_RES = 304;
    public static final int CLIENT_USER_PACK_MSG_NOTICE_RES = 302;
    public static final int CLIENT_USER_PACK_MSG_RECV_RES = 301;
    /**
     * Carries neither a REQ nor a RES suffix and fills the 113 slot between the offline pair and
     * the check-online pair.
     */
    public static final int CLIENT_USER_PACK_MSG_LOGIN_LIMIT = 113;
    /**
     * 大厅功能包
     */
    public static final int CLIENT_USER_SEND_GIFTS_REQ = 1003;
    /**
     * Lobby codes pair as 1003/1004, 1013/1014 and 1019/1020, declared in that mixed order;
     * 1005-1012 and 1015-1018 are not used in this class.
     */
    public static final int CLIENT_USER_SEND_GIFTS_RES = 1004;
    public static final int CLIENT_USER_DRESS_BUY_REQ = 1019;
    public static final int CLIENT_USER_DRESS_BUY_RES = 1020;
    public static final int CLIENT_USER_PROP_TOOLS_REQ = 1013;
    public static final int CLIENT_USER_PROP_TOOLS_RES = 1014;

    /**
     * Room requests run 501 to 537 as odd request and even response without gaps. Picking a new
     * pair inside 501-540 would collide with an existing code.
     */
    public static final int CLIENT_ROOM_PACK_CREATE_ROOM_REQ = 501;
    public static final int CLIENT_ROOM_PACK_CREATE_ROOM_RES = 502;
    public static final int CLIENT_ROOM_PACK_JOIN_ROOM_REQ = 503;
    public static final int CLIENT_ROOM_PACK_JOIN_ROOM_RES = 504;
    public static final int CLIENT_ROOM_PACK_GET_MEMBER_LIST_REQ = 505;
    public static final int CLIENT_ROOM_PACK_GET_MEMBER_LIST_RES = 506;
    public static final int CLIENT_ROOM_PACK_CHANGE_POS_REQ = 507;
    public static final int CLIENT_ROOM_PACK_CHANGE_POS_RES = 508;
    public static final int CLIENT_ROOM_PACK_EXIT_ROOM_REQ = 509;
    public static final int CLIENT_ROOM_PACK_EXIT_ROOM_RES = 510;
    public static final int CLIENT_ROOM_PACK_DISBAND_ROOM_REQ = 511;
    public static final int CLIENT_ROOM_PACK_DISBAND_ROOM_RES = 512;
    public static final int CLIENT_ROOM_PACK_KICKOFF_REQ = 513;
    public static final int CLIENT_ROOM_PACK_KICKOFF_RES = 514;
    /**
     * Mic, gift and message codes drop the PACK infix but continue the same numbering with no gap
     * after kickoff 513/514.
     */
    public static final int CLIENT_ROOM_APPLY_MICROPHONE_REQ = 515;
    public static final int CLIENT_ROOM_APPLY_MICROPHONE_RES = 516;
    public static final int CLIENT_ROOM_FINISH_SPEAK_REQ = 517;
    public static final int CLIENT_ROOM_FINISH_SPEAK_RES = 518;
    public static final int CLIENT_ROOM_SEND_GIFT_REQ = 519;
    public static final int CLIENT_ROOM_SEND_GIFT_RES = 520;
    public static final int CLIENT_ROOM_SEND_MSG_REQ = 521;
    public static final int CLIENT_ROOM_SEND_MSG_RES = 522;
    public static final int CLIENT_ROOM_GET_SPEAK_MEMBER_LIST_REQ = 523;
    public static final int CLIENT_ROOM_GET_SPEAK_MEMBER_LIST_RES = 524;
    public static final int CLIENT_ROOM_GET_ROOM_INFO_REQ = 525;
    public static final int CLIENT_ROOM_GET_ROOM_INFO_RES = 526;
    public static final int CLIENT_ROOM_SET_ROOM_GAME_ID_REQ = 527;
    public static final int CLIENT_ROOM_SET_ROOM_GAME_ID_RES = 528;
    public static final int CLIENT_ROOM_SEND_INSERT_MIC_REQ = 529;
    public static final int CLIENT_ROOM_SEND_INSERT_MIC_RES = 530;
    public static final int CLIENT_ROOM_FINISH_INSERT_MIC_REQ = 531;
    public static final int CLIENT_ROOM_FINISH_INSERT_MIC_RES = 532;
    public static final int CLIENT_ROOM_SET_INSERT_MIC_REQ = 533;
    public static final int CLIENT_ROOM_SET_INSERT_MIC_RES = 534;
    public static final int CLIENT_ROOM_REPORT_REQ = 535;
    public static final int CLIENT_ROOM_REPORT_RES = 536;
    public static final int CLIENT_ROOM_KICK_SEAT_REQ = 537;
    public static final int CLIENT_ROOM_KICK_SEAT_RES = 538;
    public static final int CLIENT_ROOM_SWITCH_ROOM_TYPE_REQ = 539;
    /**
     * The last room pair replies with a broadcast, 540, instead of a RES code; the switch-type
     * request 539 has no RES counterpart.
     */
    public static final int CLIENT_ROOM_SWITCH_ROOM_TYPE_BC = 540;
    /**
     * 房间功能包
     */
    public static final int CLIENT_ROOM_PACK_JOIN_ROOM_BC = 701;//某人进入。
    /**
     * Room broadcasts form a contiguous block 701-713 with no request or response codes mixed in.
     */
    public static final int CLIENT_ROOM_PACK_CHANGE_POS_BC = 702;//某人换位。
    public static final int CLIENT_ROOM_PACK_EXIT_ROOM_BC = 703;//退出房间。
    public static final int CLIENT_ROOM_PACK_DISBAND_ROOM_BC = 704;//解散房间。
    public static final int CLIENT_ROOM_PACK_KICKOFF_MEMBER_BC = 705;//踢人。
    public static final int CLIENT_ROOM_PACK_APPLY_MIC_BC = 706;//上麦。
    public static final int CLIENT_ROOM_PACK_EXIT_SPEAK_BC = 707;//下麦。
    public static final int CLIENT_ROOM_PACK_SEND_GIFT_BC = 708;//房间送礼。
    public static final int CLIENT_ROOM_PACK_MEMBER_STATE_CHANGE_BC = 709;//成员状态改变房间内传播此消息。
    public static final int CLIENT_ROOM_PACK_SEND_MSG_BC = 710;//房间内发送消息。
    public static final int CLIENT_ROOM_PACK_INSERT_MIC_BC = 711;//某人插话中
    public static final int CLIENT_ROOM_PACK_FINISH_INSERT_MIC_BC = 712;//某人结束插话
    public static final int CLIENT_ROOM_PACK_SIDE_LOOK_BC = 713;//侧看。

    /**** 游戏功能包 ****/
    public static final int CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_REQ = 801;//更改准备状态
    /**
     * Game requests 801-809 pair with the next even value for their response.
     */
    public static final int CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_RES = 802;
    public static final int CLIENT_GAME_PACK_TIME_END_REQ = 803;//某一阶段结束，如请求后续的(结束、第2轮)
    public static final int CLIENT_GAME_PACK_TIME_END_RES = 804;
    public static final int CLIENT_GAME_PACK_OPT_REQ = 805;//游戏操作
    public static final int CLIENT_GAME_PACK_OPT_RES = 806;
    public static final int CLIENT_GAME_PACK_STATE_REQ = 807;//游戏玩家所处状态请求
    public static final int CLIENT_GAME_PACK_STATE_RES = 808;
    public static final int CLIENT_GAME_PACK_FAST_START_REQ = 809;//快速开始
    public static final int CLIENT_GAME_PACK_FAST_START_RES = 810;
    /**
     * 811 is a response with no request of its own, since 810 already belongs to the fast-start
     * pair.
     */
    public static final int CLIENT_GAME_PACK_DEATH_ACTION_RES = 811;//谁被攻击

    /**
     * Game broadcasts run 901-912, then jump to the 920s and 930s. The later ones are declared out
     * of order (926, 922, 921, 920) and interleave with request codes declared below. For example,
     * 921 and 922 here are followed by rob-role request 923 in the next block.
     */
    public static final int CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_BC = 901;
    public static final int CLIENT_GAME_PACK_GAME_START_BC = 902;//游戏开始
    public static final int CLIENT_GAME_PACK_GAME_TIME_END_BC = 903;
    public static final int CLIENT_GAME_PACK_GAME_ELECTION_RESULT_BC = 904;//警长竞选各个玩家投票结果
    public static final int CLIENT_GAME_PACK_GAME_EVEN_MOTION_BC = 905;//平票
    public static final int CLIENT_GAME_PACK_GAME_SELECTION_PEOPLE_BC = 906;//选人
    public static final int CLIENT_GAME_PACK_GAME_EXIT_ELECTION_BC = 907;//退选
    public static final int CLIENT_GAME_PACK_GAME_ELECTION_STAGE_BC = 908;//选警长阶段
    public static final int CLIENT_GAME_PACK_GAME_EXILE_STATE_BC = 909;//放逐阶段
    public static final int CLIENT_GAME_PACK_GAME_EXILE_RESULT_BC = 910;//放逐结果
    public static final int CLIENT_GAME_PACK_GAME_OPT_BC = 911;//游戏操作
    public static final int CLIENT_GAME_PACK_GAME_LAST_WORDS_BC = 912;//遗言
    public static final int CLIENT_GAME_PACK_GAME_LENGTHEN_SPEAK_BC = 926;//延长发言时间
    public static final int CLIENT_GAME_PACK_GAME_ROB_ROLE_BC = 922;//抢身份
    public static final int CLIENT_GAME_PACK_GAME_TIME_BC = 921;//游戏状态阶段
    public static final int CLIENT_GAME_PACK_GAME_OVER_BC = 920;//游戏结束
    /**
     * 933 sits between send packet 931/932 and rob packet 934/935, which are declared further
     * down.
     */
    public static final int CLIENT_GAME_PACK_GAME_PACKET_BC = 933;//游戏房间内抢红包
    public static final int CLIENT_GAME_PACK_GAME_CUPID_LOVERS_BC = 936;//丘比特选情侣
    public static final int CLIENT_GAME_PACK_GAME_WILD_MODEL_BC = 937;
    public static final int CLIENT_GAME_PACK_GAME_LOVERS_DEAD_BC = 938;

    /**** 其他客户端请求包 ****/
    public static final int CLIENT_ROOM_LENGTHEN_SPEAK_REQ = 925;//延迟发言时间
    /**
     * Not consecutive with its request: request 925, response 927. The 926 between them is
     * CLIENT_GAME_PACK_GAME_LENGTHEN_SPEAK_BC above.
     */
    public static final int CLIENT_ROOM_LENGTHEN_SPEAK_RES = 927;//延迟发言时间
    /**
     * The rob-role pair 923/924 follows directly after the 922 rob-role broadcast.
     */
    public static final int CLIENT_ROOM_ROB_ROLE_REQ = 923;//抢身份
    public static final int CLIENT_ROOM_ROB_ROLE_RES = 924;
    /**** 游戏房间掷骰 ****/
    public static final int CLIENT_GAME_DICE_REQ = 928;
    /**
     * Dice request, response and broadcast take the three consecutive values 928, 929 and 930.
     */
    public static final int CLIENT_GAME_DICE_RES = 929;
    public static final int CLIENT_GAME_PACK_GAME_DICE_BC = 930;
    /**** 游戏房间赠送红包 ****/
    public static final int CLIENT_GAME_SEND_PACKET_REQ = 931;
    /**
     * The send-packet pair 931/932 has no broadcast of its own; the packet broadcast is 933 in the
     * game broadcast block.
     */
    public static final int CLIENT_GAME_SEND_PACKET_RES = 932;

    /**** 游戏房间抢红包 ****/
    public static final int CLIENT_GAME_ROB_PACKET_REQ = 934;
    /**
     * The rob-packet pair 934/935 completes the 931-935 run around broadcast 933.
     */
    public static final int CLIENT_GAME_ROB_PACKET_RES = 935;

    /**
     * A count of days, not a packet code, though it shares this class. Its value 3 is not used by
     * any packet code here.
     */
    public static final int CLIENT_SVIP_OVER_DAYS = 3;//SVIP过期天数
    /**
     * 普通聊天室
     */
    public static final int CLIENT_CHAT_ROOM_JOIN_REQ = 310;
    /**
     * Plain chat room codes span 310-324. Exit 314 has no response, and 315 and 316 are taken by
     * CLIENT_USER_PACK_SERVE_MSG_RES and CLIENT_CHAT_ROOM_ONLINE_RES below, so dice continues at
     * 317. Packets then follow as 320/321 send, 322 broadcast, 323/324 rob.
     */
    public static final int CLIENT_CHAT_ROOM_JOIN_RES = 311;
    public static final int CLIENT_CHAT_ROOM_SEND_REQ = 312;
    public static final int CLIENT_CHAT_ROOM_SEND_RES = 313;
    public static final int CLIENT_CHAT_ROOM_EXIT_REQ = 314;
    public static final int CLIENT_CHAT_ROOM_DICE_REQ = 317;
    public static final int CLIENT_CHAT_ROOM_DICE_RES = 318;
    public static final int CLIENT_CHAT_ROOM_DICE_BC = 319;
    public static final int CLIENT_CHAT_ROOM_SEND_PACKET_REQ = 320;
    public static final int CLIENT_CHAT_ROOM_SEND_PACKET_RES = 321;
    public static final int CLIENT_CHAT_ROOM_GAME_PACKET_BC = 322;
    public static final int CLIENT_CHAT_ROOM_ROB_PACKET_REQ = 323;
    public static final int CLIENT_CHAT_ROOM_ROB_PACKET_RES = 324;

    /**
     * 聊天室公会
     */
    public static final int CLIENT_UNION_CHAT_ROOM_JOIN_REQ = 325;
    /**
     * Union chat codes follow the same shape as the plain chat block: join 325/326, send 327/328
     * and exit 329 with no response. 330 holds the union online count, then dice 331-333. 334 is
     * not used here, and packets run 335-339.
     */
    public static final int CLIENT_UNION_CHAT_ROOM_JOIN_RES = 326;
    public static final int CLIENT_UNION_CHAT_ROOM_SEND_REQ = 327;
    public static final int CLIENT_UNION_CHAT_ROOM_SEND_RES = 328;
    public static final int CLIENT_UNION_CHAT_ROOM_EXIT_REQ = 329;
    public static final int CLIENT_UNION_CHAT_ROOM_DICE_REQ = 331;
    public static final int CLIENT_UNION_CHAT_ROOM_DICE_RES = 332;
    public static final int CLIENT_UNION_CHAT_ROOM_DICE_BC = 333;
    public static final int CLIENT_UNION_CHAT_ROOM_SEND_PACKET_REQ = 335;
    public static final int CLIENT_UNION_CHAT_ROOM_SEND_PACKET_RES = 336;
    public static final int CLIENT_UNION_CHAT_ROOM_GAME_PACKET_BC = 337;
    public static final int CLIENT_UNION_CHAT_ROOM_ROB_PACKET_REQ = 338;
    public static final int CLIENT_UNION_CHAT_ROOM_ROB_PACKET_RES = 339;

    /**
     * Both online-count responses fill gaps inside their own chat blocks: 316 in the plain range
     * and 330 in the union range.
     */
    public static final int CLIENT_CHAT_ROOM_ONLINE_RES = 316;//聊天室人数
    public static final int CLIENT_UNION_CHAT_ROOM_ONLINE_RES = 330;//公会聊天室人数

    /**
     * The history pair 410/411 lies outside both chat room ranges and between the 300s and the
     * room codes at 501.
     */
    public static final int CLIENT_CHAT_ROOM_HISTORY_REQ = 410;//聊天记录
    public static final int CLIENT_CHAT_ROOM_HISTORY_RES = 411;//聊天记录

    /**
     * 303 fills the gap between 302 and 304 in the user response group near the top of the class.
     */
    public static final int CLIENT_USER_PACK_KICKOFF_RES = 303;//踢
    public static final int CLIENT_USER_PACK_SERVE_MSG_RES = 315;//通知
    /**
     * 情感房间功能包
     */
    public static final int CLIENT_EMOTION_JOIN_ROOM_REQ = 6001;
    /**
     * Emotion room codes occupy 6001-6096. Many actions here answer with a broadcast instead of a
     * response, e.g. send 6003 goes with 6004 BC. Some requests have no reply code at all: exit
     * 6010 is followed directly by online broadcast 6011.
     */
    public static final int CLIENT_EMOTION_JOIN_ROOM_RES = 6002;
    public static final int CLIENT_EMOTION_ROOM_SEND_REQ = 6003;
    public static final int CLIENT_EMOTION_ROOM_SEND_BC = 6004;
    public static final int CLIENT_EMOTION_ROOM_SEND_GIFTS_REQ = 6005;
    public static final int CLIENT_EMOTION_ROOM_SEND_GIFTS_RES = 6006;
    public static final int CLIENT_EMOTION_ROOM_SEND_GIFTS_BC = 6007;
    public static final int CLIENT_EMOTION_ROOM_KICKOFF_REQ = 6008;
    public static final int CLIENT_EMOTION_ROOM_KICKOFF_BC = 6009;
    public static final int CLIENT_EMOTION_ROOM_EXIT_REQ = 6010;
    public static final int CLIENT_EMOTION_ROOM_ONLINE_BC = 6011;
    public static final int CLIENT_EMOTION_ROOM_SET_MANAGER_REQ = 6012;
    public static final int CLIENT_EMOTION_ROOM_SET_MANAGER_RES = 6013;
    public static final int CLIENT_EMOTION_ROOM_SIT_IN_REQ = 6014;//座位申请
    public static final int CLIENT_EMOTION_ROOM_SIT_IN_RES = 6015;
    /**
     * A response with no request of its own; the next code, 6017, is a request whose reply is
     * broadcast 6018.
     */
    public static final int CLIENT_EMOTION_ROOM_APPLY_IN_RES = 6016;//麦序申请
    public static final int CLIENT_EMOTION_ROOM_ALLOW_SIT_IN_REQ = 6017;//同意上麦
    public static final int CLIENT_EMOTION_ROOM_ALLOW_SIT_IN_BC = 6018;
    public static final int CLIENT_EMOTION_ROOM_FORBID_MIC_REQ = 6019;//禁麦
    public static final int CLIENT_EMOTION_ROOM_FORBID_MIC_RES = 6020;//禁麦
    public static final int CLIENT_EMOTION_ROOM_MEMBER_INFO_REQ = 6021;//成员信息
    public static final int CLIENT_EMOTION_ROOM_MEMBER_INFO_RES = 6022;
    public static final int CLIENT_EMOTION_ROOM_SEAT_SET_REQ = 6023;//设置座位状态
    public static final int CLIENT_EMOTION_ROOM_SEAT_SET_BC = 6024;
    public static final int CLIENT_EMOTION_ROOM_SEAT_STATE_REQ = 6025;//锁定解锁
    public static final int CLIENT_EMOTION_ROOM_SEAT_STATE_BC = 6026;
    public static final int CLIENT_EMOTION_ROOM_FORBID_MSG_REQ = 6027;//禁言
    public static final int CLIENT_EMOTION_ROOM_FORBID_MSG_RES = 6028;
    public static final int CLIENT_EMOTION_ROOM_CHANGE_SEAT_REQ = 6029;
    public static final int CLIENT_EMOTION_ROOM_CHANGE_SEAT_BC = 6030;
    public static final int CLIENT_EMOTION_ROOM_DICE_REQ = 6031;
    public static final int CLIENT_EMOTION_ROOM_DICE_RES = 6032;
    public static final int CLIENT_EMOTION_ROOM_DICE_BC = 6033;
    public static final int CLIENT_EMOTION_ROOM_WELCOME_REQ = 6034;
    public static final int CLIENT_EMOTION_ROOM_WELCOME_RES = 6035;
    public static final int CLIENT_EMOTION_ROOM_REPORT_REQ = 6036;//举报
    public static final int CLIENT_EMOTION_ROOM_REPORT_RES = 6037;
    public static final int CLIENT_EMOTION_ROOM_KICK_REQ = 6038;//踢出房间
    public static final int CLIENT_EMOTION_ROOM_KICK_BC = 6039;
    public static final int CLIENT_EMOTION_ROOM_DISSOLVE_REQ = 6040;//解散房间
    public static final int CLIENT_EMOTION_ROOM_DISSOLVE_BC = 6041;
    public static final int CLIENT_EMOTION_ROOM_MIC_SWITCH_REQ = 6042;//全麦、公麦切换
    public static final int CLIENT_EMOTION_ROOM_MIC_SWITCH_RES = 6043;
    public static final int CLIENT_EMOTION_ROOM_PASSWORD_REQ = 6044;//设置房间密码
    public static final int CLIENT_EMOTION_ROOM_PASSWORD_RES = 6045;
    public static final int CLIENT_EMOTION_CREATE_PK_MODE_REQ = 6046;//创建PK模式
    public static final int CLIENT_EMOTION_CREATE_PK_MODE_RES = 6047;
    public static final int CLIENT_EMOTION_INVITE_PLAYER_SEAT_REQ = 6048;//邀请上麦
    public static final int CLIENT_EMOTION_INVITE_PLAYER_SEAT_RES = 6049;
    public static final int CLIENT_EMOTION_PLAYER_DEAL_SEAT_REQ = 6050;//处理请求上麦
    public static final int CLIENT_EMOTION_PLAYER_DEAL_SEAT_RES = 6051;
    public static final int CLIENT_EMOTION_PK_START_BC = 6052;//PK开始广播
    public static final int CLIENT_EMOTION_PK_END_BC = 6053;//PK结束广播
    public static final int CLIENT_EMOTION_PK_VOTE_REQ = 6054;//PK投票请求
    public static final int CLIENT_EMOTION_PK_VOTE_RES = 6055;//PK投票响应
    /**
     * 6056 is not used in the class; the end-PK request and response take 6057/6058 after vote
     * 6054/6055.
     */
    public static final int CLIENT_EMOTION_PK_END_REQ = 6057;//请求结束PK
    public static final int CLIENT_EMOTION_PK_END_RES = 6058;
    public static final int CLIENT_EMOTION_PK_BEFORE_START_BC = 6059;//PK开始前通知
    public static final int CLIENT_EMOTION_MUSIC_START_REQ = 6060;//音乐开始请求
    public static final int CLIENT_EMOTION_MUSIC_PLAYING_BC = 6061;//音乐正在播放或结束
    public static final int CLIENT_EMOTION_MUSIC_END_REQ = 6062;//音乐播放结束
    public static final int CLIENT_EMOTION_MUSIC_END_BC = 6063;//音乐播放结束广播
    /**
     * The accompany-seat codes drop the EMOTION infix but stay inside the 6000 range between 6063
     * and 6066.
     */
    public static final int CLIENT_ACCOMPANY_ENTER_SEAT_REQ = 6064;
    public static final int CLIENT_ACCOMPANY_ENTER_SEAT_BC = 6065;
    public static final int CLIENT_EMOTION_SEND_PACKET_REQ = 6066;
    public static final int CLIENT_EMOTION_SEND_PACKET_RES = 6067;
    public static final int CLIENT_EMOTION_PACK_GAME_PACKET_BC = 6068;
    public static final int CLIENT_EMOTION_ROB_PACKET_REQ = 6069;
    public static final int CLIENT_EMOTION_ROB_PACKET_RES = 6070;
    public static final int CLIENT_EMOTION_ORDER_MIC_PLAYER_REQ = 6071;
    public static final int CLIENT_EMOTION_ORDER_MIC_PLAYER_RES = 6072;
    public static final int CLIENT_EMOTION_MUSIC_SWITCH_REQ = 6073;//音乐
    public static final int CLIENT_EMOTION_MUSIC_SWITCH_RES = 6074;//音乐
    public static final int CLIENT_EMOTION_UP_TX_ID_REQ = 6075;//上传流ID
    public static final int CLIENT_EMOTION_UP_TX_ID_BC = 6076;
    public static final int CLIENT_EMOTION_ALL_SEAT_LOCK_REQ = 6077;
    public static final int CLIENT_EMOTION_ALL_SEAT_LOCK_BC = 6078;
    public static final int CLIENT_EMOTION_ROOM_OPEN_WORDS_REQ = 6079;//公屏开关
    public static final int CLIENT_EMOTION_ROOM_OPEN_WORDS_BC = 6080;
    public static final int CLIENT_EMOTION_PK_FORBID_MIC_REQ = 6081;//PK禁麦
    public static final int CLIENT_EMOTION_PK_FORBID_MIC_BC = 6082;
    public static final int CLIENT_EMOTION_PK_MUSIC_SWITCH_REQ = 6083;//PK结束音乐开关
    public static final int CLIENT_EMOTION_PK_MUSIC_SWITCH_BC = 6084;
    public static final int CLIENT_EMOTION_ROOM_COMMON_REQ = 6085;
    public static final int CLIENT_EMOTION_ROOM_COMMON_BC = 6086;
    /**
     * 6087 is the request of this pair even though its name has no REQ suffix; 6088 is its
     * response.
     */
    public static final int CLIENT_EMOTION_ROOM_CHECK_FORBID_MSG = 6087;//禁言状态查看
    public static final int CLIENT_EMOTION_ROOM_CHECK_FORBID_RES = 6088;
    public static final int CLIENT_EMOTION_SWITCH_ROOM_MODE_REQ = 6089;
    public static final int CLIENT_EMOTION_SWITCH_ROOM_MODE_BC = 6090;
    public static final int CLIENT_EMOTION_PK_BEGIN_REQ = 6091;
    public static final int CLIENT_EMOTION_PK_BEGIN_BC = 6092;
    public static final int CLIENT_EMOTION_PK_LEAVE_SEAT_REQ = 6093;
    public static final int CLIENT_EMOTION_PK_LEAVE_SEAT_BC = 6094;
    /**
     * 6095/6096 are the highest packet codes in the class; the emotion range 6001-6096 is
     * contiguous apart from 6056.
     */
    public static final int CLIENT_EMOTION_CHECK_USER_IN_ROOM_REQ = 6095;
    public static final int CLIENT_EMOTION_CHECK_USER_IN_ROOM_RES = 6096;


}
