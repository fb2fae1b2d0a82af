/*
 * Defines integer operation codes and nothing else: there are no methods and no instance state,
 * only public static final int fields named as API op types. The first three digits of each
 * six-digit value group them: 100 general client codes plus GK_API_OPTYPE_INFO, 101 client user
 * features, 102 game, 103 FILE_API, 104 USER_API, 105 PAY_API, 106 SOCIATY and UNION, 107 mostly
 * EMOTION, 109 WORD, MOOD and SOUND, and 110 AGORA_TOKEN. These are compile-time constants, so
 * Java copies their values into each class that reads them, and changing one means rebuilding
 * those classes. No two fields share a value, so any of them can sit together as switch case
 * labels.
 */
package com.dravibex.wolfclient.core.http;

/**
 * 服务器接口配置类
 */
public class OpTypeConfig {

    // ---------------------------通用模块
    public static final int CLIENT_API_OPTYPE_SERVICE_AREA = 100001;

    /**
     * The general codes run 100001 to 100006 without gaps, one per line from SERVICE_AREA onward,
     * before the jump to 100010 below.
     */
    public static final int CLIENT_API_OPTYPE_ROLE_COURSE = 100002;

    public static final int CLIENT_API_OPTYPE_VERSION_UPDATE = 100003;

    public static final int CLIENT_API_OPTYPE_BANNER = 100004;

    public static final int CLIENT_API_OPTYPE_GAME_VOICE = 100005;

    // 获取广告
    public static final int CLIENT_API_OPTYPE_AD = 100006;

    /**
     * 100010 stands apart from the 100001 to 100006 run, leaving 100007 to 100009 unused in this
     * class; the only other 100 value is GK_API_OPTYPE_INFO at 100101.
     */
    public static final int CLIENT_API_OPTYPE_AVOID_ACCOUNT = 100010;

    // ---------------------------游戏模块
    public static final int CLIENT_API_OPTYPE_HALL_ROOM = 102002;

    public static final int CLIENT_API_OPTYPE_REPLAY_GAME = 102003;

    public static final int CLIENT_API_OPTYPE_USER_GRADE = 102004;

    /**
     * The game block holds 102002, 102003, 102004, this 102008 and GET_EXPRESSION's 102010, which
     * is declared further down among the client codes; 102001, 102005 to 102007 and 102009 are not
     * used here.
     */
    public static final int CLIENT_API_OPTYPE_MINI_GAME = 102008;


    // 游戏配置
    public static final int GK_API_OPTYPE_INFO = 100101;
    // ---------------------------用户模块
    // 第三方登录
    public static final int USER_API_OPTYPE_THIRD_LOGIN = 104001;
    // 获取短信验证码
    public static final int USER_API_OPTYPE_GET_VERIFY_CODE = 104002;
    // 验证短信验证码
    public static final int USER_API_OPTYPE_CHECK_VERIFY_CODE = 104003;

    // 手机注册
    public static final int USER_API_OPTYPE_PHONE_REGISTER = 104004;
    // 验证码登录
    public static final int USER_API_OPTYPE_PHONE_VERIFY_LOGIN = 104009;
    // 密码登录密码找回
    public static final int USER_API_OPTYPE_FIND_PWD = 104006;
    // 手机号登录
    public static final int USER_API_OPTYPE_PHONE_LOGIN = 104005;

    // 绑定手机号
    public static final int USER_API_OPTYPE_BIND_PHONE = 104010;

    // 绑定第三方登录
    public static final int USER_API_OPTYPE_BIND_THIRD = 104011;


    // ---------------------------通用模块
    // 首充
    public static final int CLIENT_API_OPTYPE_FIRST_REGISTER = 101024;

    /**
     * Pairs with FIRST_REGISTER one number below, so 101024 and 101025 are adjacent; the next
     * value, 101026, goes to the gift type code.
     */
    public static final int CLIENT_API_OPTYPE_FIRST_REGISTER_GET = 101025;

    // 获取礼物类型id
    public static final int CLIENT_API_OPTYPE_USER_GIFT_TYPE = 101026;
    // 房间操作：踢人，禁言等
    public static final int CLIENT_API_OPTYPE_USER_ROOM_OPERATE = 101027;

    // ---地理位置上报
    public static final int CLIENT_API_OPTYPE_USER_LOCATION = 101028;
    // ---------------------------用户模块
    // 好友状态获取
    public static final int CLIENT_API_OPTYPE_FRIEND = 101001;
    // 查看用户详情
    public static final int CLIENT_API_OPTYPE_USER_DETAIL = 101002;
    // 好友操作
    public static final int CLIENT_API_OPTYPE_FRIEND_OPERATION = 101003;

    /**
     * The 101 user codes skip 101004 to 101006 after FRIEND_OPERATION at 101003 and resume here at
     * 101008. 101007 is not free: BACKPACK_GOODS holds it further down, so checking the
     * neighbouring lines alone does not show which numbers are unused.
     */
    public static final int CLIENT_API_OPTYPE_USER_TASK = 101008;

    public static final int CLIENT_API_OPTYPE_USER_UPDATE_NICKNAME = 101009;


    public static final int CLIENT_API_OPTYPE_USER_AVATAR = 101010;

    public static final int CLIENT_API_OPTYPE_USER_SIGN_IN_SUBMIT = 101011;

    public static final int CLIENT_API_OPTYPE_USER_RECEIVE_TASK = 101012;

    /**
     * Follows RECEIVE_TASK at 101012 with 101013 left unused, so the run from 101008 to 101018 has
     * exactly one hole.
     */
    public static final int CLIENT_API_OPTYPE_USER_MSG = 101014;

    public static final int CLIENT_API_OPTYPE_USER_BUY_GOODS = 101015;

    public static final int CLIENT_API_OPTYPE_USER_ACTIVITY = 101016;

    public static final int CLIENT_API_OPTYPE_USER_VIP_RANK = 101017;

    public static final int CLIENT_API_OPTYPE_USER_VIP_GIFT = 101018;

    /**
     * Declared after 101018 but valued 101007, which fills the slot between FRIEND_OPERATION
     * (101003) and USER_TASK (101008); each field is set on its own, so declaration order has no
     * effect on any value.
     */
    public static final int CLIENT_API_OPTYPE_BACKPACK_GOODS = 101007;

    // 搜索好友
    public static final int CLIENT_API_OPTYPE_SEARCH_FRIEND = 101029;
    // 更新性别
    public static final int CLIENT_API_OPTYPE_UPDATE_GENDER = 101033;

    // 任务提交
    public static final int CLIENT_API_OPTYPE_USER_TASK_SUBMIT = 101034;

    // 修改用户信息
    public static final int CLIENT_API_OPTYPE_UPDATE_USER_INFO = 101036;

    // 升级礼包协议
    public static final int CLIENT_API_OPTYPE_UPGRADE_GIFT_GET = 101037;

    // 系统消息
    public static final int CLIENT_API_OPTYPE_SYSTEM_MESSAGE = 101067;

    //---意见反馈
    public static final int CLIENT_API_OPTYPE_SUGGESTION_COMMIT = 101071;

    /**
     * Sits one above SUGGESTION_COMMIT at 101071, so the commit and list codes form an adjacent
     * pair, and 101073 to 101075 follow in order just below.
     */
    public static final int CLIENT_API_OPTYPE_SUGGESTION_LIST = 101072;

    // 绑定用户信息
    public static final int CLIENT_API_OPTYPE_BIND_INFO = 101073;

    // 新手任务待领取列表
    public static final int CLIENT_API_OPTYPE_NEW_TASK_LIST = 101074;

    // 新手任务领取奖励
    public static final int CLIENT_API_OPTYPE_NEW_TASK_AWARD = 101075;

    // 黑名单
    public static final int CLIENT_API_OPTYPE_BLACKLIST = 101069;

    // 判断用户是否在黑名单中
    public static final int CLIENT_API_OPTYPE_BLACKLIST_STATE = 101070;

    // 邀请任务——邀请系统好友
    public static final int CLIENT_API_OPTYPE_INVITE_SYSTEM = 101021;

    // 邀请任务绑定
    public static final int CLIENT_API_OPTYPE_INVITE_BIND = 101022;

    /**
     * 101052 lies between LOVERS_AVATAR's 101051 and CHIPS_SHOP's 101053, which is declared much
     * lower. The complete run from 101051 to 101058 is spread over several places in this class.
     */
    public static final int CLIENT_API_OPTYPE_INVITE_FRIENDS = 101052;

    public static final int CLIENT_API_OPTYPE_LOVERS_AVATAR = 101051;

    /**
     * The codes 101061 to 101065 are all present but declared out of order, as 101065, 101064,
     * 101063, 101061 and 101062. 101066 and 101068 are absent, and SYSTEM_MESSAGE at 101067 sits
     * between those two gaps.
     */
    public static final int CLIENT_API_OPTYPE_USER_CP_INFO = 101065;

    public static final int CLIENT_API_OPTYPE_USER_CP_OPERATION = 101064;

    public static final int CLIENT_API_OPTYPE_S_VIP_PROPERTY = 101063;

    public static final int CLIENT_API_OPTYPE_REAL_SPEAKER = 101061;

    // 魅力值详情及任务
    public static final int CLIENT_API_OPTYPE_CP_VAL = 101062;

    // 用户头饰
    public static final int CLIENT_API_OPTYPE_AVATAR_DRESS = 101030;

    // ---------------照片墙
    // 获取用户自己的照片墙信息
    public static final int CLIENT_API_OPTYPE_EMOTION_PHOTO_WALL = 101032;
    // 照片墙操作
    public static final int CLIENT_API_OPTYPE_EMOTION_PHOTO_WALL_OP = 101031;

    /**
     * 101040 follows a gap: 101035, 101038 and 101039 are not used in this class, while 101036 and
     * 101037 are declared above. 101041 is also absent before GOODS_INFO at 101042.
     */
    public static final int CLIENT_API_OPTYPE_SEVER_MSG = 101040;

    public static final int CLIENT_API_OPTYPE_GOODS_INFO = 101042;

    // 设置备注
    public static final int CLIENT_API_OPTYPE_SET_REMARK = 101043;

    // 在线人
    public static final int CLIENT_API_OPTYPE_ONLINE_MEMBER = 101044;

    // 榜单
    public static final int CLIENT_API_OPTYPE_USER_RANK = 101045;

    // 红包——详情
    public static final int CLIENT_API_OPTYPE_RED_PACKET_INFO = 101046;
    // 红包——领取记录
    public static final int CLIENT_API_OPTYPE_RED_PACKET_RECROD = 101047;
    // 我领取的总金额
    public static final int CLIENT_API_OPTYPE_RED_PACKET_TOTAL = 101048;

    /**
     * LOTTERY_DATA and LOTTERY_RESULT take the adjacent codes 101049 and 101050, the last two of
     * the gap-free run from 101042 that starts at GOODS_INFO.
     */
    public static final int CLIENT_API_OPTYPE_LOTTERY_DATA = 101049;
    // 抽奖
    public static final int CLIENT_API_OPTYPE_LOTTERY_RESULT = 101050;
    // 我的装饰
    public static final int CLIENT_API_OPTYPE_PRESENT_BAG = 101058;

    /**
     * From PRESENT_BAG down to CHIPS_SHOP the values fall 101058, 101056, 101057, 101055, 101054,
     * 101053, so being next to each other in the source says nothing about being next to each
     * other in value.
     */
    public static final int CLIENT_API_OPTYPE_CONFIG = 101056;

    // 删除商品
    public static final int CLIENT_API_OPTYPE_DELETE_GOODS = 101057;

    // 情侣爵位
    public static final int CLIENT_API_OPTYPE_LOVERS_FIGURE = 101055;

    // 筹码兑换比列
    public static final int CLIENT_API_OPTYPE_CHIPS_EXCHANGE = 101054;

    // 筹码商店
    public static final int CLIENT_API_OPTYPE_CHIPS_SHOP = 101053;

    // 拥有的表情
    public static final int CLIENT_API_OPTYPE_GET_EXPRESSION = 102010;


    // -------------------------------------------------------------------------
    // -语音房
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_CREATE = 107001;

    // 推荐房间
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_PRETTY = 107002;

    /**
     * The 107 block starts at ROOM_CREATE and runs 107001 to 107006 without gaps; 107007 is not
     * used, and the next code is CONTRIBUTE_RANK at 107008.
     */
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_LIST = 107003;

    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_SEARCH = 107004;

    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_NAME_SET = 107005;

    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_GIFT = 107006;

    public static final int CLIENT_API_OPTYPE_EMOTION_CONTRIBUTE_RANK = 107008;

    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_COLLECT = 107009;

    public static final int CLIENT_API_OPTYPE_EMOTION_USER_DETAIL = 107011;

    public static final int CLIENT_API_OPTYPE_EMOTION_CHANGE_USER_DETAIL = 107010;

    // 房间标签搜索
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_LABEL_SEARCH = 107044;

    /**
     * 107013 follows CHANGE_USER_DETAIL at 107010 and USER_DETAIL at 107011, which are declared in
     * reverse order, while ROOM_ATTENTION's 107012 is placed after ROOM_SETTING.
     */
    public static final int CLIENT_API_OPTYPE_EMOTION_GET_STATE = 107013;

    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_SETTING = 107014;

    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_ATTENTION = 107012;

    // 房间背景
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_BG = 107015;

    public static final int CLIENT_API_OPTYPE_EMOTION_CHARM_RANK = 107016;

    public static final int CLIENT_API_OPTYPE_EMOTION_ATTENTION_LIST = 107017;

    /**
     * The four WITHDRAW codes take the contiguous run 107018 to 107021, declared in the same order
     * as their values.
     */
    public static final int CLIENT_API_OPTYPE_EMOTION_WITHDRAW_DATA = 107018;

    public static final int CLIENT_API_OPTYPE_EMOTION_WITHDRAW_APPLY = 107019;

    public static final int CLIENT_API_OPTYPE_EMOTION_WITHDRAW_CONFIG = 107020;

    public static final int CLIENT_API_OPTYPE_EMOTION_WITHDRAW_RECORD = 107021;

    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_MEMBER = 107024;

    // 房主权利 上麦，加减权利
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_ADMIN = 107025;

    // 背景售卖相关
    // 申请设置/获取房间背景
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_BG_SET_REQ = 107026;
    // 房间背景设置/取消操作
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_BG_SET_CONFIRM = 107027;

    // 情侣标签
    public static final int CLIENT_API_OPTYPE_EMOTION_TAG_SET = 107029;

    // 房间主题
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_BG_SET = 107030;

    // 房间封面操作
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_COVER_SET = 107031;

    // 房间号选号
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_GOOD_NUM_SET = 107032;

    /**
     * 107035 comes after 107033, held by EMOTION_CONFIG and declared lower, with 107034 unused
     * anywhere in this class.
     */
    public static final int CLIENT_API_OPTYPE_EMOTION_LOTTERY = 107035;

    public static final int CLIENT_API_OPTYPE_EMOTION_CONVENE_FUNS = 107036;

    // 黑名单操作
    public static final int CLIENT_API_OPTYPE_EMOTION_BLACKLIST_OPTION = 107037;
    // 获取黑名单
    public static final int CLIENT_API_OPTYPE_EMOTION_BLACKLIST_GET = 107038;
    // 编辑用户资料
    public static final int CLIENT_API_OPTYPE_EMOTION_CHANGE_USER_INFO_SINGLE = 107039;

    /**
     * 107028 lies between ROOM_BG_SET_CONFIRM's 107027 and TAG_SET's 107029 in value, even though
     * it is declared after 107039.
     */
    public static final int CLIENT_API_OPTYPE_EMOTION_GIFT_STAT = 107028;

    // 房间标签，主题列表
    public static final int CLIENT_API_OPTYPE_EMOTION_CONFIG = 107033;

    // 设置 房间密码
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_PASSWORD = 107040;

    // 黑名单操作
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_BLACK = 107053;

    /**
     * 107023 sits after WITHDRAW_RECORD's 107021 with 107022 unused, just below ROOM_MEMBER at
     * 107024.
     */
    public static final int CLIENT_API_OPTYPE_EMOTION_RANK_RICH = 107023;

    //获取指定配置类型的配置列表
    public static final int CLIENT_API_OPTYPE_EMOTION_CONFIG_LIST = 107043;

    public static final int CLIENT_API_OPTYPE_EMOTION_RECOMMEND_USER = 107045;

    public static final int CLIENT_API_OPTYPE_EMOTION_USER_BLURRY_SEARCH = 107046;

    // 好友
    public static final int CLIENT_API_OPTYPE_EMOTION_FANS_LIST = 107048;

    /**
     * PK and SMASHED take the adjacent values 107041 and 107042, bridging ROOM_PASSWORD at 107040
     * and CONFIG_LIST at 107043.
     */
    public static final int CLIENT_API_OPTYPE_EMOTION_RANK_PK = 107041;
    public static final int CLIENT_API_OPTYPE_EMOTION_RANK_SMASHED = 107042;

    public static final int CLIENT_API_OPTYPE_USER_DATA = 107047;

    public static final int CLIENT_API_OPTYPE_GIFT_DETAIL = 107049;

    public static final int CLIENT_API_OPTYPE_VISISTOR_USER = 107050;

    public static final int CLIENT_API_OPTYPE_VISISTOR_LIST = 107051;

    /**
     * ROOM_ROLE_TYPE ends the gap-free sequence from 107045 to 107052. ROOM_BLACK holds 107053
     * further up, and ROOM_GIFT_LIST takes 107054 just below, the highest 107 value here.
     */
    public static final int CLIENT_API_OPTYPE_ROOM_ROLE_TYPE = 107052;
    // 房间礼物列表
    public static final int CLIENT_API_OPTYPE_EMOTION_ROOM_GIFT_LIST = 107054;
    // 视频频道
    public static final int CLIENT_API_OPTYPE_AGORA_TOKEN = 110001;
    // 情话话题
    public static final int CLIENT_API_OPTYPE_WORD_TOPIC_LIST = 109002;

    /**
     * The WORD codes begin at 109002 for the topic list, so 109001 is unused here. From there,
     * 109002 to 109016 run without gaps across the WORD and MOOD constants.
     */
    public static final int CLIENT_API_OPTYPE_WORD_PIC_OPTION = 109003;

    public static final int CLIENT_API_OPTYPE_WORD_REPLY = 109004;

    public static final int CLIENT_API_OPTYPE_WORD_REPLY_LIST = 109005;

    public static final int CLIENT_API_OPTYPE_WORD_SHARE_PRAISE = 109006;

    public static final int CLIENT_API_OPTYPE_WORD_USER_FOCUS = 109007;

    public static final int CLIENT_API_OPTYPE_WORD_HOME_GET = 109008;

    public static final int CLIENT_API_OPTYPE_SINGLE_WORD = 109009;

    public static final int CLIENT_API_OPTYPE_MOOD_PUBLISH = 109010;

    public static final int CLIENT_API_OPTYPE_MOOD_LIST = 109011;

    public static final int CLIENT_API_OPTYPE_MOOD_OPTION = 109012;

    public static final int CLIENT_API_OPTYPE_MOOD_COMMENT = 109013;

    public static final int CLIENT_API_OPTYPE_MOOD_COMMENT_LIST = 109014;

    public static final int CLIENT_API_OPTYPE_MOOD_SINGLE = 109015;

    public static final int CLIENT_API_OPTYPE_MOOD_REPLY_LIST = 109016;


    // 情话话题上传照片
    public static final int FILE_API_OPTYPE_UPLOAD_WORD_REPLY_PIC = 103022;

    // 说说上传照片
    public static final int FILE_API_OPTYPE_UPLOAD_MOOD_PIC = 103025;

    // 聊天图片
    public static final int FILE_API_OPTYPE_UPLOAD_CHAT_PIC = 103017;

    // 自定义房间背景
    public static final int FILE_API_OPTYPE_UPLOAD_EMOTION_ROOM= 103011;

    /**
     * 103010 falls between UPLOAD_EMOTION_PHOTO at 103006 and UPLOAD_EMOTION_ROOM at 103011. The
     * 103 block here uses fifteen scattered values from 103001 to 103033.
     */
    public static final int FILE_API_OPTYPE_DOWNLOAD_EMOTION_AVATAR = 103010;

    public static final int FILE_API_OPTYPE_UPLOAD_EMOTION_AVATAR = 103012;

    public static final int FILE_API_OPTYPE_UPLOAD_EMOTION_BG = 103015;

    // 封面上传
    public static final int FILE_API_OPTYPE_UPLOAD_EMOTION_COVER_PIC = 103028;

    public static final int FILE_API_OPTYPE_UPLOAD_EMOTION_PHOTO = 103006;


    // 语音文件上传
    public static final int FILE_API_OPTYPR_UPLOAD_SOUND_FILE = 103031;

    // 工会房间图片上传
    public static final int FILE_API_OPTYPE_UPLOAD_UNION_FLAG = 103014;

    // 云存储服务器下载礼物
    public static final int FILE_API_OPTYPE_DOWNLOAD_GIFT = 103001;

    // 工会头像上传
    public static final int FILE_API_OPTYPE_UPLOAD_SOCIATY_AVATAR = 103033;


    /**
     * UPLOAD_AVATAR and DOWNLOAD_AVATAR take 103002 and 103003, right after DOWNLOAD_GIFT's
     * 103001, which makes 103001 to 103003 a contiguous run like 103010 to 103012.
     */
    public static final int FILE_API_OPTYPE_UPLOAD_AVATAR = 103002;

    public static final int FILE_API_OPTYPE_DOWNLOAD_AVATAR = 103003;

    //————————————————
    //充值——————————
    public static final int PAY_API_OPTYPE_BUY_DIAMOND = 105001;

    /**
     * TWO takes 105007, after ONE_GIFT's 105006, rather than a value next to BUY_DIAMOND's 105001.
     * The PAY_API codes use 105001 to 105007 without gaps and then 105010.
     */
    public static final int PAY_API_OPTYPE_BUY_DIAMOND_TWO = 105007;

    public static final int PAY_API_OPTYPE_USER_ACCOUNT = 105002;

    public static final int PAY_API_OPTYPE_GENERATE_ORDER = 105003;

    public static final int PAY_API_OPTYPE_USER_CHARGE = 105004;

    public static final int PAY_API_OPTYPE_GET_CHARGE_RECORD = 105005;

    public static final int PAY_API_OPTYPE_ONE_GIFT = 105006;

    public static final int PAY_API_OPTYPE_BUY_SVIP = 105010;

    // ------------------
    // 工会类型
    public static final int CLIENT_API_OPTYPE_SOCIATY_TYPE = 106025;
    /**
     * The SOCIATY codes run 106025 to 106061 without gaps, continuing straight on from the UNION
     * codes declared further down, which end at 106024.
     */
    public static final int CLIENT_API_OPTYPE_SOCIATY_CREATE = 106026;
    // 工会详情
    public static final int CLIENT_API_OPTYPE_SOCIATY_INFO = 106027;
    // 工会列表
    public static final int CLIENT_API_OPTYPE_SOCIATY_LIST_SEARCH = 106028;
    // 工会编辑
    public static final int CLIENT_API_OPTYPE_SOCIATY_MODIFY = 106029;
    // 解散
    public static final int CLIENT_API_OPTYPE_SOCIATY_DISBAND = 106030;
    // 移交会长
    public static final int CLIENT_API_OPTYPE_SOCIATY_ATTORN = 106031;
    // 会员列表
    public static final int CLIENT_API_OPTYPE_SOCIATY_MEMBER_LIST = 106032;

    // 申请
    public static final int CLIENT_API_OPTYPE_SOCIATY_APPLY = 106033;

    // 个人是否申请过
    public static final int CLIENT_API_OPTYPE_SOCIATY_APPLY_STATE = 106034;

    // 申请记录
    public static final int CLIENT_API_OPTYPE_SOCIATY_RECORD_LIST = 106035;

    // 申请审核
    public static final int CLIENT_API_OPTYPE_SOCIATY_AUDIT = 106036;

    // 创建房间
    public static final int CLIENT_API_OPTYPE_SOCIATY_ROOM_CREATE = 106037;

    // 房间列表
    public static final int CLIENT_API_OPTYPE_SOCIATY_ROOM_LIST = 106038;

    // 房间类型
    public static final int CLIENT_API_OPTYPE_SOCIATY_ROOM_TYPE = 106039;

    // 成员信息
    public static final int CLIENT_API_OPTYPE_SOCIATY_MEMBER_INFO = 106040;
    // 公告发布
    public static final int CLIENT_API_OPTYPE_SOCIATY_NOTICE_PUBLISH = 106041;
    // 列表
    public static final int CLIENT_API_OPTYPE_SOCIATY_NOTICE_LIST = 106042;
    // 详情
    public static final int CLIENT_API_OPTYPE_SOCIATY_NOTICE_INFO = 106043;
    // 操作
    public static final int CLIENT_API_OPTYPE_SOCIATY_NOTICE_OP = 106044;

    // 相册创建
    public static final int CLIENT_API_OPTYPE_SOCIATY_ALBUM_CREATE = 106045;
    // 相册列表
    public static final int CLIENT_API_OPTYPE_SOCIATY_ALBUM_LIST = 106046;
    // 相册删除
    public static final int CLIENT_API_OPTYPE_SOCIATY_ALBUM_DELETE = 106047;

    // 上传照片
    public static final int CLIENT_API_OPTYPE_SOCIATY_ALBUM_PHOTO = 106048;
    // 照片记录
    public static final int CLIENT_API_OPTYPE_SOCIATY_ALBUM_RECORD = 106049;
    // 照片删除
    public static final int CLIENT_API_OPTYPE_SOCIATY_ALBUM_DEL_PHOTO = 106050;
    // 相册详情
    public static final int CLIENT_API_OPTYPE_SOCIATY_ALBUM_INFO = 106051;
    // 周任务
    public static final int CLIENT_API_OPTYPE_SOCIATY_TASK_WEEK = 106052;
    // 任务领取奖励
    public static final int CLIENT_API_OPTYPE_SOCIATY_TASK_REWARD = 106053;
    // 建设贡献
    public static final int CLIENT_API_OPTYPE_SOCIATY_TASK_ENDOW = 106054;
    // 建设贡献奖励
    public static final int CLIENT_API_OPTYPE_SOCIATY_TASK_ENDOW_REWARD = 106055;
    // 其他工会任务
    public static final int CLIENT_API_OPTYPE_SOCIATY_TASK_OTHER = 106056;
    // 其他工会任务奖励
    public static final int CLIENT_API_OPTYPE_SOCIATY_TASK_OTHER_REWARD = 106057;

    // 动态
    public static final int CLIENT_API_OPTYPE_SOCIATY_ACTION_RECORD = 106058;

    // 邀请加入
    public static final int CLIENT_API_OPTYPE_SOCIATY_INVITE_OP = 106059;

    /**
     * 106060 sits between INVITE_OP at 106059 and the SOCIATY config code at 106061, the highest
     * 106 value in this class.
     */
    public static final int CLIENT_API_OPTYPE_SOCIATY_CHECK = 106060;
    // 工会配置
    public static final int CLIENT_API_OPTYPE_SOCIATY_CONFIG = 106061;


    // ---------------------------公会模块
    // 创建情侣公会
    public static final int CLIENT_API_OPTYPE_UNION_CREATE = 106001;
    // 情侣公会标识列表
    public static final int CLIENT_API_OPTYPE_UNION_FLAG_LIST = 106002;
    // 情侣公会列表
    public static final int CLIENT_API_OPTYPE_UNION_LIST = 106003;
    // 情侣公会修改名称
    public static final int CLIENT_API_OPTYPE_UNION_UPDATE_NAME = 106004;
    // 情侣解散公会
    public static final int CLIENT_API_OPTYPE_UNION_DISSOLVE = 106005;
    // 情侣公会职位操作,设置会长，副会长，取消副会长身份，踢人
    public static final int CLIENT_API_OPTYPE_UNION_SET_ROLE = 106006;
    // 踢出情侣公会成员
    public static final int CLIENT_API_OPTYPE_UNION_KICK = 106008;
    // 退出情侣公会
    public static final int CLIENT_API_OPTYPE_UNION_EXIT = 106007;
    // 情侣公会成员查看
    public static final int CLIENT_API_OPTYPE_UNION_MEMBER = 106009;
    // 申请加入情侣公会
    public static final int CLIENT_API_OPTYPE_UNION_JOIN = 106010;
    /**
     * 106012 lies between TRANSFER's 106011 and UPDATE_NOTICE's 106013 in value, but it is
     * declared before TRANSFER.
     */
    public static final int CLIENT_API_OPTYPE_UNION_CONFIGURE = 106012;
    // 公会转让
    public static final int CLIENT_API_OPTYPE_UNION_TRANSFER = 106011;
    // 公会公告修改
    public static final int CLIENT_API_OPTYPE_UNION_UPDATE_NOTICE = 106013;
    /**
     * With 106014 in place, the UNION codes cover 106001 to 106019 without a gap, though several
     * pairs in that range are declared in swapped order.
     */
    public static final int CLIENT_API_OPTYPE_UNION_BOX = 106014;
    // 情侣公会详情
    public static final int CLIENT_API_OPTYPE_UNION_DETAIL = 106015;
    // 情侣公会签到,公会和贡献值排名
    public static final int CLIENT_API_OPTYPE_UNION_SIGN = 106016;
    // 情侣公会申请列表
    public static final int CLIENT_API_OPTYPE_UNION_APPLY_LIST = 106018;
    // 情侣公会申请通过or拒绝
    public static final int CLIENT_API_OPTYPE_UNION_APPLY_JOIN = 106017;
    // 情侣公会搜索接口
    public static final int CLIENT_API_OPTYPE_UNION_SEARCH = 106019;
    /**
     * 106021 follows SEARCH at 106019 with 106020 unused, so the UNION codes occupy 106001 to
     * 106019 and 106021 to 106024.
     */
    public static final int CLIENT_API_OPTYPE_UNION_APPLY = 106021;
    // 情侣公会角色名称设置
    public static final int CLIENT_API_OPTYPE_UNION_POST_NAME = 106022;
    // 编辑公会标识
    public static final int CLIENT_API_OPTYPE_UNION_UPDATE_FLAG = 106023;
    // 工会房间封面上传
    public static final int CLIENT_API_OPTYPE_UNION_UPLOAD_FLAG = 106024;

    // ---------------------------语音墙
    // 删除语音墙
    public static final int CLIENT_API_OPTYPE_SOUND_DELETE_WALL = 109023;
    // 发布语音
    public static final int CLIENT_API_OPTYPE_SOUND_PUBLISH = 109018;
    /**
     * 109019 sits between PUBLISH at 109018 and SOUND_WALL at 109020. The SOUND codes cover 109017
     * to 109023 without gaps, declared starting from the highest, DELETE_WALL, and the two
     * WORD_PERSON codes continue at 109024 and 109025.
     */
    public static final int CLIENT_API_OPTYPE_SOUND_STATISTICS = 109019;
    // 获取语音主题列表
    public static final int CLIENT_API_OPTYPE_SOUND_THEME = 109017;
    //获取语音墙数据
    public static final int CLIENT_API_OPTYPE_SOUND_WALL = 109020;
    //获取语音墙主题数据
    public static final int CLIENT_API_OPTYPE_SOUND_THEME_INFO = 109021;
    //获取语音墙详情数据
    public static final int CLIENT_API_OPTYPE_SOUND_WALL_INFO = 109022;

    // 词语回音墙（人员列表）
    public static final int CLIENT_API_OPTYPE_WORD_PERSON_LIST = 109024;
    // 词语回音墙（人员删除）
    public static final int CLIENT_API_OPTYPE_WORD_PERSON_DELETE = 109025;
}
