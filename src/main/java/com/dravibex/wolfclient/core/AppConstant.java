/*
 * Holds the app's shared codes as static fields: integer ids and type codes, a few byte states and
 * string keys, grouped into nested static classes by area (dressing items, chat, goods, rooms,
 * unions, props, gifts, rankings, topics) plus a long flat run of client message codes. There are
 * no methods. The mutable parts are VOICE_SERVER and EMOTION_VOICE_SERVER, which are not final and
 * can be reassigned at runtime, and the elements of the player-count drawable array, which stay
 * writable even though the array reference is final. Small values such as 0, 1 and 2 are reused
 * across unrelated classes, so a value only has meaning next to the class it is compared with.
 */
package com.dravibex.wolfclient.core;

import com.dravibex.wolfclient.R;

/**
 * Every member is static, and the class keeps the implicit public constructor. Each primitive or
 * String field with a literal initializer is a compile-time constant. Java copies its value into
 * every class that reads it, so a change made here reaches those classes only when they are
 * recompiled.
 */
public class AppConstant {

    /**
     * The value starts with the application's package name, which keeps it distinct from action
     * strings in other namespaces. Any code that matches on this string must use the exact same
     * characters, so referencing this field avoids drift from copied literals.
     */
    public static final String ACTION_ALARM_MANAGER = "com.dravibex.wolfclient.action.alarm.manager";

    /**
     * This is a count, not an index. A limit of 8 allows zero-based positions 0 through 7. The
     * topic-picture limit on the next line allows one more, 9, so positions 0 through 8.
     */
    public static final int PHOTO_WALL_MAX_NUM = 8;
    public static final int TOPIC_PIC_MAX_NUM = 9;

    /**
     * The value is in milliseconds: 60000 ms is 60 seconds, or one minute. It fits easily in an
     * int. When it is added to a long such as System.currentTimeMillis(), the sum is promoted to
     * long, so it does not overflow.
     */
    public static final int KNOCK_CODE_MILLIS = 60000;

    /**
     * 语音SDK
     */
    public static final int AGORA = 1;
    /**
     * AGORA (1) and GVOICE (2) are the two selector values defined for the voice-server fields
     * below.
     */
    public static final int GVOICE = 2;
    /**
     * Unlike almost every other field here, this one is not final. Readers fetch its current value
     * at runtime instead of a copy baked in at compile time, and any code may reassign it. It
     * starts as AGORA (1).
     */
    public static int VOICE_SERVER = AGORA;
    /**
     * This is a separate mutable selector from VOICE_SERVER, so the emotion-room voice backend can
     * be switched on its own. It starts as GVOICE (2). Changing one of the two fields leaves the
     * other as it was.
     */
    public static int EMOTION_VOICE_SERVER = GVOICE;

    /**
     * This string and the four after it, plus AGORA_APP_ID, are compile-time constants. Their text
     * is inlined into every class that reads them, so replacing a value here requires rebuilding
     * those readers to take effect.
     */
    public static final String HTTP_DNS_ACCOUNT_ID = "YOUR_HTTP_DNS_ACCOUNT_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_API_KEY = "YOUR_QQ_API_KEY";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String AGORA_APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * 房间人数图标
     */
    public static final int[] GAME_PALYER_NUM = {R.drawable.ic_room_player_num1, R.drawable.ic_room_player_num2,
            R.drawable.ic_room_player_num3, R.drawable.ic_room_player_num4, R.drawable.ic_room_player_num5,
            R.drawable.ic_room_player_num6, R.drawable.ic_room_player_num7, R.drawable.ic_room_player_num8,
            R.drawable.ic_room_player_num9, R.drawable.ic_room_player_num10, R.drawable.ic_room_player_num11,
            R.drawable.ic_room_player_num12};

    /**
     * The two codes, 100 and 101, are distinct, so code that receives one of them can tell the
     * permission-callback case from the settings case by value alone.
     */
    public static class PermissionType {
        public static final int PERMISSION_CALL_BACK = 100;
        public static final int SETTING_ALLOW_PERMISSION = 101;
    }

    /**
     * 礼包类型
     */
    public static final class GiftBagType {
        /**
         * These values are not bag sizes. ONE is 101, THREE is 102 and SIX is 103, so using them
         * as counts gives wrong numbers. FIRST_REGISTER sits in a separate 2xx range at 201.
         */
        public static final int GIFT_BAG_FLITER_TYPE_ONE = 101;
        public static final int GIFT_BAG_FLITER_TYPE_THREE = 102;
        public static final int GIFT_BAG_FLITER_TYPE_SIX = 103;
        public static final int GIFT_BAG_FLITER_TYPE_FIRST_REGISTER = 201;
    }

    /**
     * 头像类型
     */
    public static final class AvatarDressType {
        /**
         * For these VIP avatar entries, the last two digits equal the VIP level: 1005 gives level
         * 5 and 1010 gives level 10. They lie far below the 301xxx ids that follow, so a range
         * check can tell the two kinds apart.
         */
        public static final int AVATAR_DRESS_TYPE_VIP5 = 1005;
        public static final int AVATAR_DRESS_TYPE_VIP6 = 1006;
        public static final int AVATAR_DRESS_TYPE_VIP7 = 1007;
        public static final int AVATAR_DRESS_TYPE_VIP8 = 1008;
        public static final int AVATAR_DRESS_TYPE_VIP9 = 1009;
        public static final int AVATAR_DRESS_TYPE_VIP10 = 1010;

        /**
         * Ids from 301001 through 301042 form one contiguous run in the 301xxx range, which
         * matches GoodsType.GOODS_TYPE_AVATAR_DRESS (301000). Subtracting that base gives the
         * position: 301042 − 301000 = 42, the last entry. A new item would take 301043.
         */
        public static final int AVATAR_DRESS_TYPE_DEFAULT = 301001;
        public static final int AVATAR_DRESS_TYPE_RABBIT = 301002;
        public static final int AVATAR_DRESS_TYPE_SEA_STAR = 301003;
        public static final int AVATAR_DRESS_TYPE_WOLVERINE = 301004;
        public static final int AVATAR_DRESS_TYPE_GRASS = 301005;
        public static final int AVATAR_DRESS_TYPE_LOVE = 301006;
        public static final int AVATAR_DRESS_TYPE_MINIONS = 301007;
        public static final int AVATAR_DRESS_TYPE_ANGEL = 301008;
        public static final int AVATAR_DRESS_TYPE_MUSIC = 301009;
        public static final int AVATAR_DRESS_TYPE_LOVE_BUBBLE = 301010;
        public static final int AVATAR_DRESS_TYPE_FOODIE = 301011;
        public static final int AVATAR_DRESS_TYPE_KNEEL = 301012;
        public static final int AVATAR_DRESS_TYPE_OCEAN_STAR = 301013;
        public static final int AVATAR_DRESS_TYPE_PEACE_DOVE = 301014;
        public static final int AVATAR_DRESS_TYPE_STREAMER = 301015;
        public static final int AVATAR_DRESS_TYPE_GREEN = 301016;
        public static final int AVATAR_DRESS_TYPE_DAZZLING = 301017;
        public static final int AVATAR_DRESS_TYPE_NEON = 301018;
        public static final int AVATAR_DRESS_TYPE_SNOW = 301019;
        public static final int AVATAR_DRESS_TYPE_STAR_HAIRPIN = 301020;
        public static final int AVATAR_DRESS_TYPE_LECTURE = 301021;
        public static final int AVATAR_DRESS_TYPE_GRIEVANCE = 301022;
        public static final int AVATAR_DRESS_TYPE_CHICKEN_BEER = 301023;
        public static final int AVATAR_DRESS_TYPE_HOT_WHEEL = 301024;
        public static final int AVATAR_DRESS_TYPE_MOTH_ORCHID = 301025;
        public static final int AVATAR_DRESS_TYPE_FIRE = 301026;
        public static final int AVATAR_DRESS_TYPE_SPRING = 301027;
        public static final int AVATAR_DRESS_TYPE_GREENBACK = 301028;
        public static final int AVATAR_DRESS_TYPE_PANSY = 301029;
        public static final int AVATAR_DRESS_TYPE_TULIP = 301030;
        public static final int AVATAR_DRESS_TYPE_WISTERIA = 301031;
        /**
         * This entry lacks the "TYPE_" part of the name pattern but still takes the next number in
         * the run, 301032, between WISTERIA (301031) and PEACH_BLOSSOM (301033).
         */
        public static final int AVATAR_DRESS_UNION_FIRST = 301032;
        public static final int AVATAR_DRESS_TYPE_PEACH_BLOSSOM = 301033;
        public static final int AVATAR_DRESS_TYPE_LOVE_520 = 301034;
        public static final int AVATAR_DRESS_TYPE_COLOR_PEACH = 301035;
        public static final int AVATAR_DRESS_TYPE_FEATHER = 301036;
        public static final int AVATAR_DRESS_TYPE_CLOSE = 301037;
        public static final int AVATAR_DRESS_TYPE_LONESOME = 301038;
        public static final int AVATAR_DRESS_TYPE_RABBIT_EAR = 301039;
        public static final int AVATAR_DRESS_TYPE_NEW_YEAR = 301040;
        public static final int AVATAR_DRESS_TYPE_DAZZLING_LIGHT = 301041;
        public static final int AVATAR_DRESS_TYPE_GLOOM_MOON = 301042;
    }

    /**
     * 形象类型
     */
    public static class FigureSkinType {
        /**
         * As with the avatar VIP codes, the last two digits give the VIP level: 2001 is level 1
         * and 2011 is level 11. Only levels 1, 9, 10 and 11 have a code here, so 2002 through 2008
         * match no field.
         */
        public static final int FIGURE_SKIN_TYPE_VIP1 = 2001;
        public static final int FIGURE_SKIN_TYPE_VIP9 = 2009;
        public static final int FIGURE_SKIN_TYPE_VIP10 = 2010;
        public static final int FIGURE_SKIN_TYPE_VIP11 = 2011;

        /**
         * Ids 302001 through 302031 sit in the 302xxx range of GoodsType.GOODS_TYPE_FIGURE_DRESS
         * (302000). Most names pair a CLASSICS entry with a variant on the next number, for
         * example 302002 and 302003.
         */
        public static final int FIGURE_SKIN_TYPE_DEFAULT = 302001;
        public static final int FIGURE_SKIN_TYPE_CONAN_CLASSICS = 302002;
        public static final int FIGURE_SKIN_TYPE_CONAN_MAGICIAN = 302003;
        public static final int FIGURE_SKIN_TYPE_WUKONG_CLASSICS = 302004;
        public static final int FIGURE_SKIN_TYPE_WUKONG_KING = 302005;
        public static final int FIGURE_SKIN_TYPE_ZHUGE_CLASSICS = 302006;
        public static final int FIGURE_SKIN_TYPE_ZHUGE_MASTERMIND = 302007;
        public static final int FIGURE_SKIN_TYPE_DECEPTICON_CLASSICS = 302008;
        public static final int FIGURE_SKIN_TYPE_DECEPTICON_TITAN = 302009;
        public static final int FIGURE_SKIN_TYPE_BGJ_CLASSICS = 302010;
        public static final int FIGURE_SKIN_TYPE_BGJ_DEMON = 302011;
        public static final int FIGURE_SKIN_TYPE_BZ_CLASSICS = 302012;
        public static final int FIGURE_SKIN_TYPE_BZ_YAMA = 302013;
        public static final int FIGURE_SKIN_TYPE_BUMBLEBEE_CLASSICS = 302014;
        public static final int FIGURE_SKIN_TYPE_BUMBLEBEE_CAR = 302015;
        public static final int FIGURE_SKIN_TYPE_DRJ_CLASSICS = 302016;
        public static final int FIGURE_SKIN_TYPE_DRJ_DETECTIVE = 302017;
        public static final int FIGURE_SKIN_TYPE_HOLMES_CLASSICS = 302018;
        public static final int FIGURE_SKIN_TYPE_HOLMES_BRICK = 302019;
        public static final int FIGURE_SKIN_TYPE_KID_CLASSICS = 302020;
        public static final int FIGURE_SKIN_TYPE_KID_MAGICIAN = 302021;
        public static final int FIGURE_SKIN_TYPE_WY_CLASSICS = 302022;
        public static final int FIGURE_SKIN_TYPE_WY_MASTERMIND = 302023;
        public static final int FIGURE_SKIN_TYPE_CAT_CLASSICS = 302024;
        public static final int FIGURE_SKIN_TYPE_CAT_DORAEMON = 302025;
        public static final int FIGURE_SKIN_TYPE_XD_CLASSICS = 302026;
        public static final int FIGURE_SKIN_TYPE_XD_COWBOY = 302027;
        public static final int FIGURE_SKIN_TYPE_XE_CLASSICS = 302028;
        public static final int FIGURE_SKIN_TYPE_XE_COWBOY = 302029;
        public static final int FIGURE_SKIN_TYPE_FALLER_CLASSICS = 302030;
        public static final int FIGURE_SKIN_TYPE_FALLER_SECURER = 302031;
        /**
         * The SNATCH entries start a separate run at 302501 instead of continuing after 302031.
         * Their offset from 302000 is 501 through 505, so code that assumes one contiguous
         * 302001–302031 range misses them.
         */
        public static final int FIGURE_SKIN_TYPE_SNATCH_LEARN = 302501;
        public static final int FIGURE_SKIN_TYPE_SNATCH_SENIOR = 302502;
        public static final int FIGURE_SKIN_TYPE_SNATCH_ELITE = 302503;
        public static final int FIGURE_SKIN_TYPE_SNATCH_MASTER = 302504;
        public static final int FIGURE_SKIN_TYPE_SNATCH_TRUGA = 302505;

        //情侣形象
        public static final int LOVERS_FIGURE_TYPE_XG_MM = 304002;
        /**
         * The lovers figures use a 304xxx run from 304002 to 304010. The first entry is on the
         * line above, and 304001 has no field in this class.
         */
        public static final int LOVERS_FIGURE_TYPE_EIMEEU_HIRSCH = 304003;
        public static final int LOVERS_FIGURE_TYPE_DANIEL_KITTY = 304004;

        public static final int LOVERS_FIGURE_TYPE_CAPTAIN_DOCTOR = 304005;
        public static final int LOVERS_FIGURE_TYPE_LXY_LE= 304006;
        public static final int LOVERS_FIGURE_TYPE_XL_XY = 304007;

        public static final int LOVERS_FIGURE_TYPE_HY_CE = 304008;

        public static final int LOVERS_FIGURE_TYPE_BM_LM = 304009;
        public static final int LOVERS_FIGURE_TYPE_SM_XN = 304010;
    }

    /**
     * 情侣标签类型
     */
    public static final class LoversAvatarType {
        /**
         * Lovers tags run contiguously from 303001 to 303014 in their own 303xxx range. That range
         * lies between the figure ids (302xxx) and the lovers figures (304xxx), so each range can
         * be tested with one comparison against its base.
         */
        public static final int LOVERS_AVATAR_TYPE_LOVE_BUBBLE = 303001;//恋爱泡泡
        public static final int LOVERS_AVATAR_TYPE_DEVIL_ANGEL = 303002;//魔鬼天使
        public static final int LOVERS_AVATAR_TYPE_CROWN = 303003;//王冠
        public static final int LOVERS_AVATAR_TYPE_LOCK = 303004;//情侣锁
        public static final int LOVERS_AVATAR_TYPE_KISS_FISH = 303005;//接吻鱼
        public static final int LOVERS_AVATAR_TYPE_BOY_GIRL = 303006;//小男孩小女孩

        public static final int LOVERS_AVATAR_TYPE_HAPPY = 303007;//幸福
        public static final int LOVERS_AVATAR_TYPE_EXPRESS = 303008;//快递
        public static final int LOVERS_AVATAR_TYPE_MAILBOX = 303009;//信箱
        public static final int LOVERS_AVATAR_TYPE_SUNNY_MOONLIT = 303010;//日与月
        public static final int LOVERS_AVATAR_TYPE_FLOWER_LEAF = 303011;//花与叶
        public static final int LOVERS_AVATAR_TYPE_ETERNAL_LOVE = 303012;//永恒之爱
        public static final int LOVERS_AVATAR_TYPE_DRAGON_PHOENIX = 303013;//龙与凤
        public static final int LOVERS_AVATAR_TYPE_HANDSOME_PRETTY = 303014;//英俊与漂亮

        /**
         * This id, 10000001, falls outside the 30xxxx scheme used by the other dress ids, so range
         * checks on those bases do not match it. It still fits in an int, whose maximum is
         * 2147483647.
         */
        public static final int MARRY_AVATAR_TYPE_BZ_KZ = 10000001;

        //星座类型
        public static final int LOVERS_CONSTELLATION_ARIES = 1;
        /**
         * The constellations run contiguously from 1 to 12, so value − 1 gives a zero-based index
         * into a 12-entry table. For example, LEO (5) maps to index 4. The value 0 matches no
         * constellation.
         */
        public static final int LOVERS_CONSTELLATION_TAURUS = 2;
        public static final int LOVERS_CONSTELLATION_GEMINI = 3;
        public static final int LOVERS_CONSTELLATION_CANCER = 4;
        public static final int LOVERS_CONSTELLATION_LEO = 5;
        public static final int LOVERS_CONSTELLATION_VIRGO = 6;
        public static final int LOVERS_CONSTELLATION_LIBRA = 7;
        public static final int LOVERS_CONSTELLATION_SCORPIO = 8;
        public static final int LOVERS_CONSTELLATION_SAGITTARIUS = 9;
        public static final int LOVERS_CONSTELLATION_CAPRICORNUS = 10;
        public static final int LOVERS_CONSTELLATION_AQUARIUS = 11;
        public static final int LOVERS_CONSTELLATION_PISCES = 12;
    }

    /**
     * 装扮操作类型
     */
    public static final class DressOpType {
        /**
         * The values run from 0 to 3 with no gaps. An int field left at Java's default of 0 reads
         * as WEAR, not as "no operation".
         */
        public static final int DRESS_OP_TYPE_WEAR = 0;
        public static final int DRESS_OP_TYPE_BUY = 1;
        public static final int DRESS_OP_TYPE_PRESENT = 2;
        public static final int DRESS_OP_TYPE_SOCIETY_BUY = 3;
    }

    /**
     * 默认头像类型
     */
    public static final class AvatarDefaultType {
        /**
         * This class defines only the value 1. Any other default-avatar value has no named meaning
         * here.
         */
        public static final int AVATAR_DEFAULT_TYPE_CP = 1;
    }

    public static final class ChatConstant {

        /**
         * The from-way values are 0 for the default screen and 1 for the emotion screen. A
         * default-zero int therefore means the default screen.
         */
        public static final int CHAT_FROM_WAY_DEFAULT = 0;//公屏聊天
        public static final int CHAT_FROM_WAY_EMOTION = 1;//情侣公屏

        //聊天内容类型
        public static final int CHAT_CONTENT_TYPE_TEXT = 101;//文本
        public static final int CHAT_CONTENT_TYPE_IMG = 102;//图片
        public static final int CHAT_CONTENT_TYPE_VOICE = 103;//语音

        /**
         * The content and message types use the hundreds digit as a category: 1xx plain chat, 2xx
         * invites, 3xx task, 4xx friend, 5xx present, 6xx union, 7xx emotion screen, 8xx
         * interaction and 9xx CP. For example, 702 / 100 = 7 places the attention type in the
         * emotion group.
         */
        public static final int EMOTION_CHAT_CONTENT_TYPE_TEXT = 701;//情侣公屏文字聊天
        public static final int EMOTION_CHAT_CONTENT_TYPE_ATTENTION = 702;//情侣公屏关注聊天

        public static final int INVITE_MSG_TYPE = 201;//邀请消息类型
        /**
         * This value shares its Chinese label with INVITE_MSG_TYPE, but it is a distinct code, 202
         * against 201, so the two kinds of invite are separated by value.
         */
        public static final int EMOTION_INVITE_MSG_TYPE = 202;//邀请消息类型

        public static final int TASK_COMPLETE_MSG_TYPE = 301;

        public static final int ADD_FRIEND_MSG_TYPE = 401;//添加好友

        public static final int PRESENT_MSG_TYPE = 501;//礼物消息

        public static final int UNION_MSG_TYPE = 601;//公会消息

        public static final int INTERACT_MESSAGE = 801;//互动消息

        public static final int CP_MESSAGE = 901;//CP消息

        /**
         * 消息模式
         */
        public static final int CHAT_MSG_MODE_UNREAD = 1;
        /**
         * READ (0) and UNSEND (0) share a value, as do UNREAD (1) and SEND (1). A stored 1 can
         * therefore mean either "unread" or "sent", depending on which field holds it, so the
         * field must be known before the value is interpreted.
         */
        public static final int CHAT_MSG_MODE_READ = 0;
        public static final int CHAT_MSG_MODE_SEND = 1;
        public static final int CHAT_MSG_MODE_UNSEND = 0;
        /**
         * RECEIVE (2) pairs with SEND (1) and UNSEND (0) as a direction code, separate from the
         * read flag above.
         */
        public static final int CHAT_MSG_MODE_RECEIVE = 2;

        /**
         * These three send states run from 0 to 2. A message object whose int defaults to 0 starts
         * as SENDING, not as COMPLETED.
         */
        public static final int CHAT_MSG_SENDING = 0;
        public static final int CHAT_MSG_COMPLETED = 1;
        public static final int CHAT_MSG_SEND_ERROR = 2;

        public static final int CHAT_ROOM_TYPE_WORLD = 0;
        public static final int CHAT_ROOM_TYPE_GAME = 1;
        public static final int CHAT_ROOM_TYPE_EMOTION = 2;
        /**
         * UNION has the value 1, the same as CHAT_ROOM_TYPE_GAME. A Java switch cannot list both
         * as case labels because duplicate case constants do not compile, and a comparison on the
         * value alone cannot tell a union room from a game room.
         */
        public static final int CHAT_ROOM_TYPE_UNION = 1;

    }

    public static final class FriendType {
        /**
         * These friend-source values are 1 and 2, with no meaning given to 0.
         */
        public static final int FRIEND_TYPE_PHONE_BOOK = 1;//手机通讯录好友
        public static final int FRIEND_TYPE_NEW_FRIEND = 2;

        /**
         * The operate codes are 1, 2, 3 and 5, and 4 is not defined here. Because of the gap they
         * cannot be used directly as array indices.
         */
        public static final int FRIEND_OPERATE_TYPE_ADD = 1;
        public static final int FRIEND_OPERATE_TYPE_AGREE = 2;
        public static final int FRIEND_OPERATE_TYPE_REJECT = 3;
        public static final int FRIEND_OPERATE_TYPE_REMOVE = 5;
    }

    public static final class TaskType {
        /**
         * The task types are 1, 2 and 6. Values 3 to 5 have no name in this class.
         */
        public static final int SIGN_IN_TASK_TYPE = 1;//签到任务
        public static final int EVERYDAY_TASK_TYPE = 2;//每日任务
        public static final int ACTIVITY_DAY_TYPE = 6;//活动任务
    }

    public static final class UpdateState {
        /**
         * The numbers 1 to 3 match AVATAR, NICKNAME and GENDER in UpdateType_107039, so both
         * classes give the same number to the same profile field.
         */
        public static final int UPDATE_STATE_AVATAR = 1;
        public static final int UPDATE_STATE_NICKNAME = 2;
        public static final int UPDATE_STATE_GENDER = 3;
    }

    public static final class GoodsType {
        //商品大类型
        public static final int GOODS_TYPE_PROPS = 10000;    //道具
        /**
         * The large goods types mark ten-thousand ranges that match the id groups below. PROPS
         * 10000 matches PropIdType (100xx), GIFT 20000 matches GameGift (200xx), CHIPS 30000
         * matches the chip props 30001 and 30002, and DAN_MU 40000 matches DanMuDressType. For
         * example, the bomb gift 20005 lies in the 20000 range.
         */
        public static final int GOODS_TYPE_CHIPS = 30000;    //碎片
        public static final int GOODS_TYPE_GIFT = 20000;    //礼物
        /**
         * DETAIL (2) and SHOP (1) are small selectors, not range bases like the neighbouring
         * fields, so they should not be compared against item ids.
         */
        public static final int GOODS_TYPE_LOVERS_TYPE_DETAIL = 2;//情侣信息
        public static final int GOODS_TYPE_LOVERS_TYPE_SHOP = 1;//情侣商城

        public static final int GOODS_TYPE_DAN_MU_DRESS = 40000; //弹幕皮肤
        /**
         * These bases line up with the dress id ranges. Avatar ids are 301001 and up, and figure
         * ids are 302001 and up, so id − base gives the item's number within its kind.
         */
        public static final int GOODS_TYPE_AVATAR_DRESS = 301000;//头像
        public static final int GOODS_TYPE_FIGURE_DRESS = 302000;//形象


        /**
         * The data types run from 0 to 2. DEFAULT is 0, so an unset int reads as DEFAULT.
         */
        public static final int GOODS_DATA_TYPE_DEFAULT = 0;
        public static final int GOODS_DATA_TYPE_BACKPACK = 1;
        public static final int GOODS_DATA_TYPE_SHOP = 2;

        /**
         * The format types also run from 0 to 2 with DEFAULT at 0. They share their numbers with
         * the data types above, which means a value alone does not show which of the two it
         * belongs to.
         */
        public static final int GOODS_DATA_FORMAT_TYPE_DEFAULT = 0;
        public static final int GOODS_DATA_FORMAT_TYPE_CLASSICS = 1;
        public static final int GOODS_DATA_FORMAT_TYPE_GROUP = 2;

        //商品排序
        public static final int GOODS_BACKPACK_SORT_TYPE = 1;
        /**
         * The sort types are 1 for the backpack and 2 for room gifts. 0 has no name here.
         */
        public static final int GOODS_ROOM_GIFT_SORT_TYPE = 2;

        //商品类型-状态
        public static final int GOODS_TYPE_STATE_BUY = 101;
        /**
         * The state codes are 101, 102 and 103 for buy, use and in-use. Starting at 101 keeps them
         * clear of the small 0-to-3 codes used elsewhere in this class.
         */
        public static final int GOODS_TYPE_STATE_USE = 102;
        public static final int GOODS_TYPE_STATE_USING = 103;

        //购买类型
        public static final int GOODS_BUY_TYPE_DIAMOND = 1;
        /**
         * The buy currencies use 1 for diamond and 3 for gold, the same numbers as CoinType. The
         * value 2 is not defined in either class.
         */
        public static final int GOODS_BUY_TYPE_GOLD = 3;
    }

    /**
     * 充值类型
     */
    public static class CoinType {
        /**
         * These coin values match GoodsType's GOODS_BUY_TYPE_DIAMOND (1) and GOODS_BUY_TYPE_GOLD
         * (3) number for number.
         */
        public static final int COIN_TYPE_DIAMOND = 1;
        public static final int COIN_TYPE_GOLD = 3;
    }

    /**
     * 房间状态
     */
    public static final class RoomState {
        /**
         * READY is 0 and ONGOING is 1, so a default-zero int reads as READY.
         */
        public static final int STATE_READY = 0;
        public static final int STATE_ONGOING = 1;
    }

    /**
     * 性别
     */
    public static final class Gender {
        /**
         * SCREAT (secret) is 3, male is 1 and female is 2. The value 0 matches none of the three,
         * so a default-zero int is not a valid gender here.
         */
        public static final int GENDER_SCREAT = 3;
        public static final int GENDER_MALE = 1;
        public static final int GENDER_FEMALE = 2;
    }

    /**
     * 系统提示
     */
    public static class SystemHint {
        /**
         * These are string keys, so they must be compared with equals(). The == operator on String
         * compares references and can fail for equal text built at runtime. Every key in this
         * class, checked one by one, is distinct.
         */
        public static final String SYSTEM_HINT_NEW_GUIDER = "guider";

        public static final String SYSTEM_HINT_ADD_TIME = "add_time";
        public static final String SYSTEM_HINT_EXIT_ROOM = "exit_room";
        public static final String SYSTEM_HINT_GAME_SPEAK = "game_speak";
        public static final String SYSTEM_HINT_DICE = "dice";
        public static final String SYSTEM_HINT_EXIT = "exit";
        public static final String SYSTEM_HINT_RETURN_ROOM = "return_room";
        public static final String SYSTEM_HINT_CREATE_ROOM = "create";
        public static final String SYSTEM_HINT_SEARCH_ROOM = "search";
        public static final String SYSTEM_HINT_SEARCH_FRIEND = "search_friend";
        public static final String SYSTEM_HINT_REPORT = "report";
        public static final String SYSTEM_HINT_DIAMOND_NOT_ENOUGH = "not_enough";
        public static final String SYSTEM_HINT_SET_REMARK = "set_remark";
        public static final String SYSTEM_HINT_VERSION_INFO = "version_info";
        public static final String SYSTEM_HINT_VERSION_LOW = "version_low";

        //情侣房提示
        public static final String EMOTION_HINT_QUIT_MIC = "quit_mic";
        /**
         * The emotion keys mix a long prefixed form, "emotion_hint_…", with short forms such as
         * "quit_mic" and "update_bg". Searching for the "emotion_" prefix therefore does not find
         * all of them.
         */
        public static final String EMOTION_HINT_INVITE_ROOM = "emotion_hint_invite_room";
        public static final String EMOTION_HINT_EXIT_ROOM = "quit_room";
        public static final String EMOTION_HINT_SKIP_ROOM = "emotion_hint_skip_room";
        public static final String EMOTION_HINT_CLOSE_ROOM = "emotion_hint_close_room";
        public static final String EMOTION_HINT_NORMAL = "emotion_normal";
        public static final String EMOTION_HINT_PASSWORD_ROOM = "emotion_hint_password_room";
        public static final String EMOTION_HINT_MASTER_LEAVE = "emotion_hint_master_leave";
        public static final String EMOTION_HINT_REPORT_USER = "report_user";
        public static final String EMOTION_HINT_REPORT_SOCIETY = "report_society";
        public static final String EMOTION_HINT_UPDATE_BG = "update_bg";
        public static final String EMOTION_HINT_ROOM_BLACK_ME = "emotion_hint_room_black_me";
        public static final String EMOTION_HINT_MASTER_CLOSE_ROOM = "emotion_hint_master_close_room";
        public static final String EMOTION_HINT_NET_OFF = "emotion_net_off";
        public static final String EMOTION_HINT_TOPIC_SKIP_ROOM = "emotion_hint_topic_skip_room";
        public static final String EMOTION_HINT_INVITE_PK = "emotion_hint_invite_pk";
        public static final String EMOTION_HINT_FRIEND_LIST_SKIP_ROOM = "emotion_hint_friend_list_skip_room";
        public static final String EMOTION_HINT_BUGLE_SKIP_ROOM = "emotion_hint_bugle_skip_room";
        public static final String EMOTION_HINT_KICK_ROOM = "emotion_hint_kick_room";
        public static final String EMOTION_HINT_DISSOLVE_ROOM = "emotion_hint_dissolve_room";
        public static final String EMOTION_HINT_SEARCH_SKIP_ROOM = "emotion_hint_search_skip_room";

        //公会
        public static final String SYSTEM_HINT_UNION_CREATE = "union_create";
        /**
         * All the union keys begin with "union_". APPLY_LEVEL is stored as "union_level", without
         * the word "apply".
         */
        public static final String SYSTEM_HINT_UNION_SEARCH = "union_search";
        public static final String SYSTEM_HINT_UNION_EXIT = "union_exit";
        public static final String SYSTEM_HINT_UNION_SIGN = "union_sign";
        public static final String SYSTEM_HINT_UNION_DISSOLVE = "union_dissolve";
        public static final String SYSTEM_HINT_UNION_KICK = "union_kick";
        public static final String SYSTEM_HINT_UNION_TRANSFER = "union_transfer";
        public static final String SYSTEM_HINT_UNION_FLAG = "union_flag";
        public static final String SYSTEM_HINT_UNION_APPLY_LEVEL = "union_level";
    }

    public static class ConfigType {
        /**
         * This class defines a single config type, 0 for charge.
         */
        public static final int CONFIG_TYPE_CHARGE = 0;
    }

    /**
     * 聊天类型
     */
    public static class ChatContentType {
        /**
         * The content types are 1, 3, 4, 5 and 6, declared out of numeric order. The value 2 is
         * not defined.
         */
        public static final int NORMAL = 1;
        public static final int GAME = 4;
        public static final int PIC = 3;
        public static final int REAL_SPEAK = 5;
        public static final int SHARE_PERSON = 6;
    }

    /**
     * 房间人数
     */
    public static class RoomMemberType {
        /**
         * Each value is the player count itself: 4, 6, 9, 10 or 12. To pick an icon from
         * GAME_PALYER_NUM, whose index 0 holds the num1 drawable, use count − 1. For example, 9
         * gives index 8, which is the num9 drawable.
         */
        public static final int ROOM_MEMBER_TYPE_FOUR = 4;
        public static final int ROOM_MEMBER_TYPE_SIX = 6;
        public static final int ROOM_MEMBER_TYPE_NINE = 9;
        public static final int ROOM_MEMBER_TYPE_TEN = 10;
        public static final int ROOM_MEMBER_TYPE_TWELVE = 12;
    }

    /**
     * VIP等级类型
     */
    public static class VipLevelType {
        /**
         * Each VIP type equals its level number, from 1 to 10, so the value can serve directly as
         * the level.
         */
        public static final int USER_VIP_LEVEL_TYPE_ONE = 1;
        public static final int USER_VIP_LEVEL_TYPE_TWO = 2;
        public static final int USER_VIP_LEVEL_TYPE_THREE = 3;
        public static final int USER_VIP_LEVEL_TYPE_FOUR = 4;
        public static final int USER_VIP_LEVEL_TYPE_FIVE = 5;
        public static final int USER_VIP_LEVEL_TYPE_SIX = 6;
        public static final int USER_VIP_LEVEL_TYPE_SEVEN = 7;
        public static final int USER_VIP_LEVEL_TYPE_EIGHT = 8;
        public static final int USER_VIP_LEVEL_TYPE_NINE = 9;
        public static final int USER_VIP_LEVEL_TYPE_TEN = 10;
    }

    /**
     * 用户身份
     */
    public static final class RoomRole {
        /**
         * The roles run from 0 to 12. 8 has no role here, and UNKNOWN takes 0, so a default-zero
         * int is UNKNOWN.
         */
        public static final int ROLE_UNKNOWN = 0;
        public static final int ROLE_VILLAGER = 1;
        public static final int ROLE_WOLF = 2;
        public static final int ROLE_SEER = 3;
        public static final int ROLE_WITCH = 4;
        public static final int ROLE_HUNTER = 5;
        public static final int ROLE_IDIOT = 6;
        public static final int ROLE_SAVIOR = 7;
        public static final int ROLE_MIXED = 9;
        public static final int ROLE_CUPID = 10;
        public static final int ROLE_KING = 11;
        public static final int ROLE_WILD = 12;
    }

    /**
     * 公会身份
     */
    public static final class UnionRole {
        /**
         * The union ranks rise in steps of ten from 10 to 70, then jump to 100, with 0 for OTHER.
         * Because of the gaps they cannot index an array directly, and comparisons should use
         * these fields rather than assume consecutive numbers.
         */
        public static final int UNION_ROLE_OTHER = 0;
        public static final int UNION_ROLE_GRAND_MASTER = 10;     //帮主
        public static final int UNION_ROLE_DEPUTY_HELP = 20;    //帮中
        public static final int UNION_ROLE_CUSTODIAN = 30;  // 护法
        public static final int UNION_ROLE_PRESBYTER = 40;     //长老
        public static final int UNION_ROLE_PETERXS = 50;    // 彼特
        public static final int UNION_ROLE_HENGYE = 60;  //亨爷
        public static final int UNION_ROLE_ELITE = 70;    //精英
        public static final int UNION_ROLE_MASSES = 100;    // 群氓
    }

    /**
     * 公会宝箱类型
     */
    public static final class UnionBoxType {
        /**
         * The box types run from 1 to 5. 0 is not a box.
         */
        public static final int UNION_BOX_TYPE_ONE = 1;
        public static final int UNION_BOX_TYPE_TWO = 2;
        public static final int UNION_BOX_TYPE_THREE = 3;
        public static final int UNION_BOX_TYPE_FOUR = 4;
        public static final int UNION_BOX_TYPE_FIVE = 5;
    }

    /**
     * 申请公会顺序
     */
    public static final class UnionApplyOpType {
        /**
         * The apply-order types run from 1 to 3.
         */
        public static final int UNION_APPLY_OP_TYPE_ONE = 1;
        public static final int UNION_APPLY_OP_TYPE_TWO = 2;
        public static final int UNION_APPLY_OP_TYPE_THREE = 3;
    }

    /**
     * 公会榜单类型
     */
    public static final class UnionRankType {
        /**
         * Here TOTAL is 0 and WEEK is 1. RankType uses the opposite layout, WEEK 1 and TOTAL 2, so
         * a rank mode must not be passed between the two classes unchanged.
         */
        public static final int UNION_RANK_TYPE_TOTAL = 0;
        public static final int UNION_RANK_TYPE_WEEK = 1;
    }

    /**
     * 图片墙操作类型
     */
    public static class PhotoWallOpType {
        /**
         * The photo-wall operations run from 1 to 3, for add, amend and delete.
         */
        public static final int PHOTO_WALL_OP_TYPE_ADD = 1;
        public static final int PHOTO_WALL_OP_TYPE_AMEND = 2;
        public static final int PHOTO_WALL_OP_TYPE_DELETE = 3;
    }

    /**
     * 情侣模式操作
     */
    public static final class EmotionOpType {
        /**
         * Most on/off pairs in this class use 1 for the active case and 0 for its opposite. The
         * seat-lock pair below reverses this, with LOCK 0 and UNLOCK 1, so 1 does not always mean
         * "on".
         */
        public static final int EMOTION_OP_TYPE_CANCEL_COLLECT = 0;
        public static final int EMOTION_OP_TYPE_COLLECT = 1;

        public static final int EMOTION_OP_TYPE_CANCEL_ATTENTION = 0;
        public static final int EMOTION_OP_TYPE_ATTENTION = 1;

        /**
         * The room message kinds run from 0 to 6 but are declared out of order. DEFAULE, spelled
         * as it stands, is 0, so a default-zero int reads as that kind.
         */
        public static final int EMOTION_ROOM_SOUND_MSG = 1;
        public static final int EMOTION_ROOM_LIGHT_MSG = 2;
        public static final int EMOTION_ROOM_PIC_MSG = 3;
        public static final int EMOTION_ROOM_DEFAULE_MSG = 0;
        public static final int EMOTION_ROOM_TX_ID_MSG = 4;
        public static final int EMOTION_ROOM_EXPRESSION = 5;
        public static final int EMOTION_ROOM_REAL_SPEAK = 6;

        public static final int EMOTION_OP_TYPE_ROOM_SET_BG = 1;
        public static final int EMOTION_OP_TYPE_ROOM_CANCEL_BG = 0;

        public static final int EMOTION_OP_TYPE_SEAT_SHOW = 1;
        public static final int EMOTION_OP_TYPE_SEAT_HIDE = 0;

        /**
         * Unlike the neighbouring pairs, lock here is 0 and unlock is 1.
         */
        public static final int EMOTION_OP_TYPE_SEAT_LOCK = 0;
        public static final int EMOTION_OP_TYPE_SEAT_UNLOCK = 1;

        public static final int EMOTION_OP_TYPE_MIC_OPEN = 1;
        public static final int EMOTION_OP_TYPE_MIC_CLOSE = 0;

        public static final int EMOTION_APPLY_OP_TYPE_AGREE = 1;
        public static final int EMOTION_APPLY_OP_TYPE_REJECT = 0;

        public static final int EMOTION_OP_TYPE_MUSIC_OPEN = 1;
        public static final int EMOTION_OP_TYPE_MUSIC_CLOSE = 0;
    }

    /**
     * 接收类型
     */
    public static final class ReceiveType {
        /**
         * The receive types run from 1 to 4.
         */
        public static final int RECEIVE_TYPE_ADD = 1;
        public static final int RECEIVE_TYPE_INVITE = 2;
        public static final int RECEIVE_TYPE_UNION_INVITE = 3;
        public static final int RECEIVE_TYPE_EMOTION_ROOM_INVITE = 4;
    }

    /**
     * 好友/公会操作文案
     */
    public static final class FriendOp {
        /**
         * Unlike the numeric groups, these are Chinese display-text strings. Any code that
         * compares them by value depends on the exact characters here.
         */
        public static final String FRIEND_OP_AGREE = "同意";
        public static final String FRIEND_OP_REJECT = "拒绝";
        public static final String UNION_OP_AGREE = "同意入帮";
        public static final String UNION_OP_APPLY_FOR = "申请入帮";
        public static final String UNION_OP_KICK_OUT = "踢出帮会";
        public static final String UNION_OP_REJECT = "拒绝入帮";
        public static final String UNION_OP_TRANSFER = "转让帮主";
    }

    /**
     * 游戏房间模式
     */
    public static final class GameMode {
        /**
         * KILL_SIDE is 1 and KILL_ALL is 2. 0 names no mode.
         */
        public static final int KILL_SIDE = 1;

        public static final int KILL_ALL = 2;
    }

    /**
     * 房间类型
     */
    public static final class RoomType {
        /**
         * The room types run contiguously from 0 to 12. HAPPY is 0, so an unset int reads as
         * HAPPY.
         */
        public static final int HAPPY = 0;

        public static final int NORMAL = 1;

        public static final int DOUBLE_SEER = 2;

        public static final int FOUR_HUNTER = 3;

        public static final int RANK = 4;

        public static final int NINE_SAVIOR = 5;

        public static final int NINE_IDIOT = 6;

        public static final int TWELVE_IDIOT = 7;

        public static final int TWELVE_KING = 8;

        public static final int UNION_ROOM = 9;

        public static final int TEN_MIXED = 10;

        public static final int TEN_WILD = 11;

        public static final int TEN_CUPID = 12;
    }

    /**
     * 房间麦位状态
     */
    public static final class RoomMicState {
        /**
         * The mic states run from 0 to 3. TRY is 0.
         */
        public static final int TRY = 0;
        public static final int SPEAK = 1;
        public static final int INSERT = 2;
        public static final int APPLY = 3;
    }

    /**
     * 用户情侣房类型
     */
    public static final class UserRoomType {
        /**
         * THEME is 1 and ACCOMPANY is 2.
         */
        public static final int THEME = 1;
        public static final int ACCOMPANY = 2;
    }

    /**
     * 房间类型
     */
    public final static class EmotionRoomType {
        /**
         * These list-tab values run from 0 to 5 and are separate from EMOTION_ROOM_TYPE below,
         * which runs from 1 to 9. Some numbers coincide in meaning (MUSIC is 2 and CP is 4 in
         * both) while others do not (3 is EMOTION here but AMUSE there), so the two classes must
         * not be mixed.
         */
        public static final int EMOTION_ROOM_TYPE_HOT = 0;
        public static final int EMOTION_ROOM_TYPE_NEW = 1;
        public static final int EMOTION_ROOM_TYPE_MUSIC = 2;
        public static final int EMOTION_ROOM_TYPE_EMOTION = 3;
        public static final int EMOTION_ROOM_TYPE_CP = 4;
        public static final int EMOTION_ROOM_TYPE_BLACK = 5;
    }

    /**
     * 退出情侣房方式
     */
    public static final class EMOTION_ROOM_509_TYPE {
        /**
         * The exit methods run from 0 to 2. Leaving the room oneself is 0.
         */
        public static final int ROOM_EXIT_SELF = 0;
        public static final int ROOM_EXIT_VOICE = 1;
        public static final int ROOM_EXIT_SWITCH = 2;
    }

    public final static class EMOTION_ROOM_6087_TYPE {
        /**
         * These operation codes run from 1 to 3.
         */
        public static final int ROOM_BLACK_USER = 1;//黑名单操作
        public static final int MODIFY_ROOM_NAME = 2;//修改房间名称
        public static final int ROOM_SET_BACKGROUND = 3;//修改房间背景
    }

    public static final class EMOTION_ROOM_MUSIC_MODE {
        /**
         * The play orders run from 0 to 2. ORDER is 0 and is the default for an unset int. The
         * name RADOM is used as it stands.
         */
        public static final int ORDER = 0;
        public static final int RADOM = 1;
        public static final int LOOP_SINGLE = 2;
    }

    /**
     * 房间来源
     */
    public final static class ROOM_SOURCE {
        /**
         * SOCIETY is 1 and EMOTION is 2.
         */
        public static final int SOCIETY = 1;
        public static final int EMOTION = 2;
    }

    /**
     * 情侣房主题类型
     */
    public static final class EMOTION_ROOM_TYPE {
        /**
         * The room themes run contiguously from 1 to 9. 0 is not a theme.
         */
        public static final int LUNJIAN = 1;
        public static final int MUSIC = 2;
        public static final int AMUSE = 3;
        public static final int CP = 4;
        public static final int LIANMAI = 5;
        public static final int WOLF = 6;
        public static final int KUOLIE = 7;
        public static final int STUDY = 8;
        public static final int HONGNIANG = 9;
    }

    /**
     * 用户情侣房操作类型
     */
    public final static class UserRoomOperateType {
        /**
         * The operation kinds are 1 for inform and 2 for like.
         */
        public static final int USER_ROOM_OPERATE_INFORM_TYPE = 1;
        public static final int USER_ROOM_OPERATE_LIKE_TYPE = 2;

        /**
         * Each inform reason ends with a comma, so several can be joined by plain concatenation.
         * For example, BLACK_MIC + ADVERSE gives "1001,1003,", which keeps the trailing comma.
         */
        public static final String USER_ROOM_OPERATE_INFORM_TYPE_BLACK_MIC = "1001,";
        public static final String USER_ROOM_OPERATE_INFORM_TYPE_ABUSE = "1002,";
        public static final String USER_ROOM_OPERATE_INFORM_TYPE_ADVERSE = "1003,";
        public static final String USER_ROOM_OPERATE_INFORM_TYPE_EROTICISM = "1004,";
    }

    /**
     * 道具id
     */
    public static class PropIdType {
        /**
         * The extra-time props are not contiguous: 10001, 10032, 10033 and 10035, with SEND_DANMU
         * at 10034 between them. A range test from 10032 to 10035 would catch the danmu prop as
         * well.
         */
        public static final int GAME_PROP_EXTRA_TIME = 10001;
        public static final int GAME_PROP_EXTRA_TIME2 = 10032;
        public static final int GAME_PROP_EXTRA_TIME3 = 10033;
        public static final int GAME_PROP_EXTRA_TIME_DIFFERENCE = 10035;

        public static final int GAME_PROP_UPDATE_NICKNAME = 10002;
        public static final int GAME_PROP_UPDATE_AVATAR = 10003;
        public static final int GAME_PROP_ROOM_KICKOFF= 10004;
        public static final int GAME_PROP_ROOM_CREATE = 10005;
        public static final int GAME_PROP_ROOM_CREATE_ENCRYPT = 10006;
        public static final int GAME_PROP_CHARM_RESET = 10007;
        public static final int GAME_PROP_DOUBLE_EXP = 10008;
        public static final int GAME_PROP_TRIPLE_EXP = 10009;
        public static final int GAME_PROP_DOUBLE_CHARM = 10010;
        public static final int GAME_PROP_TRIPLE_CHARM = 10011;
        public static final int GAME_PROP_WHOLE_REGION = 10012;
        public static final int GAME_PROP_AREA_MSG = 10013;
        public static final int GAME_PROP_WORLD_MSG = 10014;
        public static final int GAME_PROP_ID_CARD = 10015;

        /**
         * The role prop ids from 10016 to 10031 follow a different order from RoomRole. VILLAGER
         * 10016 pairs with role 1 and WOLF 10017 with role 2, but HUNTER 10018 pairs with role 5
         * and SEER 10019 with role 3. No single offset converts one to the other, so mapping needs
         * explicit pairs.
         */
        public static final int GAME_PROP_VILLAGER = 10016;
        public static final int GAME_PROP_WOLF = 10017;
        public static final int GAME_PROP_HUNTER = 10018;
        public static final int GAME_PROP_SEER = 10019;
        public static final int GAME_PROP_WITCH = 10020;
        public static final int GAME_PROP_SAVIOR = 10021;
        public static final int GAME_PROP_SIDE_ROOM_KICK = 10022;
        public static final int GAME_PROP_BUGLE = 10023;
        public static final int GAME_PROP_SIDE_KICK_SIDE = 10024;
        public static final int GAME_PROP_PLAYER_KICK_SIDE = 10025;
        public static final int GAME_PROP_GOLD = 10026;
        public static final int GAME_PROP_MIXED = 10027;
        public static final int GAME_PROP_WOLF_KING = 10028;
        public static final int GAME_PROP_IDIOT = 10029;
        public static final int GAME_PROP_WILD = 10030;
        public static final int GAME_PROP_CUPID = 10031;

        public static final int GAME_PROP_SEND_DANMU = 10034;

        /**
         * These chip props sit in the CHIPS range (30000), not the 100xx prop range, even though
         * they are declared in this class.
         */
        public static final int GAME_PROP_AVATAR_CHIP = 30001;
        public static final int GAME_PROP_FIGURE_CHIP = 30002;
    }

    /**
     * 礼物道具id
     */
    public static class GameGift {
        /**
         * The gift ids run without gaps from 20001 to 20043, which gives 43 gifts in the GIFT
         * range (20000). Subtracting 20000 gives the gift's number: the supercar, 20043, is number
         * 43.
         */
        public static final int GAME_GIFT_FLOWER = 20001;           //          鲜花
        public static final int GAME_GIFT_BUNCH_FLOWER = 20002;     //          九朵玫瑰
        public static final int GAME_GIFT_EGG = 20003;              //          鸡蛋
        public static final int GAME_GIFT_BASKET_EGG = 20004;       //          篮子鸡蛋
        public static final int GAME_GIFT_BOMB = 20005;             //          炸弹
        public static final int GAME_GIFT_GUIDED_MISSILE = 20006;   //          导弹
        public static final int GAME_GIFT_PRAISE = 20007;           //          点赞
        public static final int GAME_GIFT_BELITTE = 20008;          //          大拇指
        public static final int GAME_GIFT_LIPS = 20009;             //          唇印
        public static final int GAME_GIFT_LOVE = 20010;             //          爱心
        public static final int GAME_GIFT_BRICK = 20011;             //          转头黑砖
        public static final int GAME_GIFT_666 = 20012;             //          中指666
        public static final int GAME_GIFT_HANDCLAP = 20013;         //          拍手礼包
        public static final int GAME_GIFT_BOAT = 20014;             //          狼游小船
        public static final int GAME_GIFT_TEDDY = 20015;            //          小熊
        public static final int GAME_GIFT_DUREX = 20016;            //          杜蕾斯
        public static final int GAME_GIFT_CAKE = 20017;             //          蛋糕
        public static final int GAME_GIFT_BRIDAL_VEIL = 20018;      //          婚纱
        public static final int GAME_GIFT_DIAMOND_RING = 20019;     //          钻戒
        public static final int GAME_GIFT_CROWN = 20020;            //          王冠
        public static final int GAME_GIFT_FERRARI = 20021;          //          法拉利
        public static final int GAME_GIFT_LOLLIPOP = 20022;         //          棒棒糖
        public static final int GAME_GIFT_PRESSED_POWDER = 20023;   //          眉笔粉盒
        public static final int GAME_GIFT_ICE = 20024;              //          刨冰
        public static final int GAME_GIFT_HAMBURGER = 20025;        //          汉堡
        public static final int GAME_GIFT_COOKIES = 20026;          //          饼干
        public static final int GAME_GIFT_CUP = 20027;              //          茶杯
        public static final int GAME_GIFT_GLASSES = 20028;          //          墨镜
        public static final int GAME_GIFT_CLAW = 20029;             //          挪亚箱舟
        public static final int GAME_GIFT_LIPSTICK = 20030;         //          口红
        public static final int GAME_GIFT_PERFUME = 20031;          //          香水
        public static final int GAME_GIFT_INTEREST_WITH = 20032;    //          兴趣相投
        public static final int GAME_GIFT_HANDBAG = 20033;          //          手提包
        public static final int GAME_GIFT_CRYSTAL_SHOES = 20034;    //          水晶鞋
        public static final int GAME_GIFT_FINGER_HEART = 20035;     //          指心成
        public static final int GAME_GIFT_CHEESE_CAKE = 20036;      //          芝士蛋糕
        public static final int GAME_GIFT_DOUGHNUT = 20037;         //          甜甜圈
        public static final int GAME_GIFT_PEPPA_PIG = 20038;        //          佩奇猪
        public static final int GAME_GIFT_IPHONE_WATCH = 20039;     //          手表
        public static final int GAME_GIFT_HOT_AIR_BALLOON = 20040; //          热气球
        public static final int GAME_GIFT_LOVE_BALLOON = 20041;     //          爱心热气球
        public static final int GAME_GIFT_IPHONE_X = 20042;         //          IPHONE_X
        public static final int GAME_GIFT_SUPERCAR = 20043;         //          超级跑车
    }

    /**
     * 系统消息类型
     */
    public static class SystemMsgType {
        /**
         * The system message kinds run from 1 to 5. The two "new" kinds jump to 101 and 102.
         */
        public static final int GAME_SYSTEM_MSG = 1;
        public static final int GAME_SYSTEM_NOTICE = 2;
        public static final int GAME_SYSTEM_ADVERT = 3;
        public static final int GAME_SYSTEM_SPLENDID = 4;
        public static final int GAME_SYSTEM_ROOM_ADVERT = 5;
        public static final int GAME_SYSTEM_NEW_MSG = 101;
        public static final int GAME_SYSTEM_NEW_NOTICE = 102;
    }

    /**
     * 排行榜类型
     */
    public static final class RankType {
        /**
         * The rank categories run from 101 to 107. The modes below use 1 and 2, and the flags use
         * 0 to 2, so the three sets overlap only in 1 and 2.
         */
        public static final int RANK_TYPE_RELATIONSHIP = 101;          //情侣
        public static final int RANK_TYPE_AMBIGUITY = 102;             //曖昧
        public static final int RANK_TYPE_ABILITY = 103;               //能力
        public static final int RANK_TYPE_RICH = 104;                  //土豪
        public static final int RANK_TYPE_PROFESSION = 105;            //业务
        public static final int RANK_TYPE_CHARM = 106;                 //魅力
        public static final int RANK_TYPE_KICK = 107;                  //飙脚

        /**
         * Here WEEK is 1 and TOTAL is 2, while UnionRankType uses TOTAL 0 and WEEK 1.
         */
        public static final int RANK_TYPE_MODE_WEEK = 1;                //周榜
        public static final int RANK_TYPE_MODE_TOTAL = 2;              //总榜

        public static final int RANK_FLAG_OTHER = 0;                    //不需要 榜单
        public static final int RANK_FLAG_RICH_DIAMOND = 1;                    //钻石 R榜单
        public static final int RANK_FLAG_RICH_RMB = 2;                //充值 R榜单
    }

    /**
     * 游戏胜利阵营
     */
    public static final class GameWinnerGroup {
        /**
         * The winning sides run from 1 to 3. 0 names no winner.
         */
        public static final int WINNER_GROUP_WOLF = 1;    // 狼人胜利
        public static final int WINNER_GROUP_VILLAGER = 2;   // 平民胜利
        public static final int WINNER_GROUP_THIRD = 3;   // 第三方胜利
    }

    /**
     * 账号类型
     */
    public static final class UserAccountType {
        /**
         * These are bytes, which range from −128 to 127, and all three values fit. When compared
         * with an int, a byte is widened, so a comparison with 2 still works.
         */
        public static final byte ACCOUNT_PHONE_NUMBER = 2;   //手机登录
        public static final byte ACCOUNT_3RD_QQ = 4;   //三方登录
        public static final byte ACCOUNT_3RD_WEIBO = 5;   //三方登录
    }

    /**
     * 用户在线状态
     */
    public static final byte ONLINE_STATE_OFFLINE = 0;//未登录
    /**
     * The online states are bytes from 0 to 4, declared at the top level rather than in a nested
     * class. OFFLINE is 0.
     */
    public static final byte ONLINE_STATE_ONLINE = 1;//在线
    public static final byte ONLINE_STATE_KICKOFF = 2;//被踢
    public static final byte ONLINE_STATE_UNREG = 3;//未注册，显示注册窗口
    public static final byte ONLINE_STATE_FORBIDDEN = 4;//帐号被封

    /**
     * 小狼ID
     */
    public static final int SYSTEM_WOLF_ID = 1001;

    /**
     * Every CLIENT_MESSAGE_CODE value in this class, checked one by one, is distinct. All of them
     * can therefore appear as case labels in one switch. A new code needs an unused number; for
     * example, 160 and 214 are not taken here.
     */
    public static final int CLIENT_MESSAGE_CODE_KICK_OFF = 1;

    /**
     * 客户端消息码
     */
    public static final int CLIENT_MESSAGE_CODE_BASE = 0;
    /**
     * The codes 6 to 9 are declared out of numeric order: 7 comes before 6.
     */
    public static final int CLIENT_MESSAGE_CODE_POLICE_SPEAK_ORDER = 7;
    public static final int CLIENT_MESSAGE_CODE_SELECTION_POLICE = 6;
    public static final int CLIENT_MESSAGE_CODE_TEAR_BADGE = 8;
    public static final int CLIENT_MESSAGE_CODE_MOVE_BADGE = 9;

    /**
     * The codes 13 to 15 continue the small range. The values 10 to 12 are not used.
     */
    public static final int CLIENT_MESSAGE_CODE_ROB_ROLE_RESULT = 13;
    public static final int CLIENT_MESSAGE_CODE_SKIP_INVITE_PAGE = 14;
    public static final int CLIENT_MESSAGE_CODE_GAME_START = 15;
    /**
     * The codes 106 and 107 are declared before 100 to 105, so the declaration order is not the
     * numeric order.
     */
    public static final int CLIENT_MESSAGE_CODE_RECEIVE_MSG = 106;
    public static final int CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG = 107;
    public static final int CLIENT_MESSAGE_CODE_SKIP_MAIN= 100;
    public static final int CLIENT_MESSAGE_CODE_CHANGE_BACKPACK = 101;
    public static final int CLIENT_MESSAGE_CODE_FAST_JOIN_ROOM = 102;
    public static final int CLIENT_MESSAGE_CODE_UPDATE_AVATAR = 103;
    public static final int CLIENT_MESSAGE_CODE_UPDATE_NICKNAME = 104;
    public static final int CLIENT_MESSAGE_CODE_CREATE_ROOM = 105;

    public static final int CLIENT_MESSAGE_CODE_FIGURE_OP = 108;
    public static final int CLIENT_MESSAGE_CODE_SIGN_IN_SUCCEED = 109;

    /**
     * The code 112 is declared before 111.
     */
    public static final int CLIENT_MESSAGE_CODE_UPDATE_NICKNAME_BACKPACK = 112;
    public static final int CLIENT_MESSAGE_CODE_UPDATE_AVATAR_BACKPACK = 111;
    public static final int CLIENT_MESSAGE_CODE_BUY_ONE_GIFT = 113;
    public static final int CLIENT_MESSAGE_CODE_AVATAR_DRESS = 114;
    public static final int CLIENT_MESSAGE_CODE_RETURN_ROOM_ID = 115;
    public static final int CLIENT_MESSAGE_CODE_AGREE_ADD_FRIEND = 116;
    public static final int CLIENT_MESSAGE_CODE_ABILITY_EXP = 117;
    public static final int CLIENT_MESSAGE_CODE_GAME_OVER = 118;
    public static final int CLIENT_MESSAGE_CODE_TASK_COMPLETE = 119;
    public static final int CLIENT_MESSAGE_CODE_WECHAT_SHARE = 120;
    public static final int CLIENT_MESSAGE_CODE_VERSION_LOW = 121;
    public static final int CLIENT_MESSAGE_CODE_NEW_GUIDER_FINISH = 122;
    public static final int CLIENT_MESSAGE_CODE_ROOM_PWD_CORRECT = 123;
    public static final int CLIENT_MESSAGE_CODE_SEVER_MSG = 124;
    public static final int CLIENT_MESSAGE_CODE_SEVER_MSG_CLICK = 125;
    public static final int CLIENT_MESSAGE_CODE_LOVERS_AVATAR = 126;
    public static final int CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP = 127;
    public static final int CLIENT_MESSAGE_CODE_PRESENT_LOVERS_FIGURE = 128;
    public static final int CLIENT_MESSAGE_CODE_DICE_HINT = 129;
    public static final int CLIENT_MESSAGE_CODE_BACKPACK_PRESENT_LOVERS_FIGURE = 130;
    public static final int CLIENT_MESSAGE_CODE_MSG_SEVER_MSG = 131;
    public static final int CLIENT_MESSAGE_CODE_ROOM_MSG_CLOSE = 132;
    public static final int CLIENT_MESSAGE_CODE_FLAG_SELECTED_CLEAR = 133;
    public static final int CLIENT_MESSAGE_CODE_UNION_EXIT = 134;
    public static final int CLIENT_MESSAGE_CODE_UNION_CREATE = 135;
    public static final int CLIENT_MESSAGE_CODE_UNION_APPLY_AGREE = 136;
    public static final int CLIENT_MESSAGE_CODE_UNION_REFRESH = 137;
    public static final int CLIENT_MESSAGE_CODE_UNION_CREATE_ROOM = 138;
    public static final int CLIENT_MESSAGE_CODE_REPORT = 139;
    public static final int CLIENT_MESSAGE_CODE_UNION_APPLY_LEVEL = 140;
    public static final int CLIENT_MESSAGE_CODE_UNION_POST_NAME = 141;
    public static final int CLIENT_MESSAGE_CODE_REPORT_SUCCEED = 142;
    public static final int CLIENT_MESSAGE_CODE_CLICK_WORLD_MSG = 143;
    public static final int CLIENT_MESSAGE_CODE_ROOM_LOCATE_PWD = 144;
    public static final int CLIENT_MESSAGE_CODE_ROOM_DETAIL_LOCATE_PWD = 145;

    /**
     * The emotion codes cover 146 to 159. 157 and 158 are declared in reverse order, so scanning
     * the lines in order is not enough to find the next free number.
     */
    public static final int CLIENT_MESSAGE_CODE_EMOTION_PRETTY = 146;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_CREATE_ROOM = 147;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_APPLY_REJECT = 148;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_ROOM_SET_SUCCEED = 149;
    public static final int CLIENT_MESSAGE_CODE_UNION_UPDATE_FLAG = 150;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_MUSIC_SELECT = 151;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_MUSIC_REFRESH = 152;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD = 153;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD_HOME = 154;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN = 155;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_ROOM_MIN_MAIN = 156;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_CANCEL_FLOAT = 158;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_CANCEL_FLOAT_MAIN = 157;
    /**
     * Has its own code, apart from CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD (153), so a receiver
     * can tell the two apart by the code.
     */
    public static final int CLIENT_MESSAGE_CODE_EMOTION_BIND_SUCCESS = 159;

    /**
     * The 2xx range starts here. 202 is declared before 201, and 207 before 206.
     */
    public static final int CLIENT_MESSAGE_CODE_GAME_CODE = 202;
    public static final int CLIENT_MESSAGE_CODE_LOGIN_LIMIT = 201;
    public static final int CLIENT_MESSAGE_CODE_LEAVE_MESSAGE_CHANGE = 203;
    public static final int CLIENT_MESSAGE_CODE_OLD_MAIN_FINISH = 204;
    public static final int CLIENT_MESSAGE_CODE_LEAVE_WORDS_PUBLISH = 205;
    public static final int CLIENT_MESSAGE_CODE_ME_INFO_CHANGE = 207;
    public static final int CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE = 206;

    /**
     * These codes continue the 2xx range from 208 to 213.
     */
    public static final int CLIENT_MESSAGE_CODE_EMOTION_MUSIC_COUNT_DOWN = 208;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_EXIT_ROOM = 209;
    public static final int CLIENT_MESSAGE_CODE_EMOTION_MINI_ROOM = 210;
    public static final int CLIENT_MESSAGE_CODE_REFRESH_ROOM_LIST = 211;
    public static final int CLIENT_MESSAGE_CODE_SHOW_MSG = 212;
    public static final int CLIENT_MESSAGE_CODE_SWITCH_ROOM_TYPE = 213;

    /**
     * 聊天消息类型
     */
    public static final class CHAT_TYPE {
        /**
         * The chat message kinds run from 0 to 2. COMMON is 0.
         */
        public static final int COMMON_MSG = 0;
        public static final int GREET_MSG = 1;
        public static final int ATTEN_MSG = 2;
    }

    public static final class LastMsgType {
        /**
         * These are written in hex but are the numbers 1 to 10; for example, 0x0A is 10.
         * NOTICE_MSG is the exception and is written in decimal as 104.
         */
        public static final int SYSTEM_MSG = 0x02;
        public static final int NOTICE_MSG = 104;
        public static final int WORLD_MSG = 0x01;
        public static final int INTERACTIVE_MSG = 0x03;
        public static final int UNION_MSG = 0x04;
        public static final int FRIEND_MSG = 0x05;
        public static final int ADD_FRIEND_MSG = 0x06;
        public static final int CP_MSG = 0x07;
        public static final int SUGGESTION_MSG = 0x08;
        public static final int UNION_INVITE_MSG = 0x09;
        public static final int GAME_INVITE_MSG = 0x0A;
    }

    public static final class C_PLUS_315_MSG_TYPE {
        /**
         * The 0X prefix is valid Java hex, like 0x. 0x68 is 104, the same number as
         * LastMsgType.NOTICE_MSG, and this NOTICE_MSG (2) equals LastMsgType.SYSTEM_MSG, so the
         * two classes swap those meanings. ASSISTANT_MSG, 0X0F, is 15.
         */
        public static final int NOTICE_MSG = 0X02;
        public static final int ASSISTANT_MSG = 0X0F;
        public static final int SYSTEM_MSG = 0x68;
    }

    public static final class InteractType {
        /**
         * The interaction kinds are written in hex and run from 1 to 6.
         */
        public static final int COMMENT = 0x01;
        public static final int REPLY = 0x02;
        public static final int GIVE_LIKE = 0x03;
        public static final int AT = 0x04;
        public static final int GIFT = 0x05;
        public static final int ATTENTION = 0x06;
    }

    public static final class TopicMsgId {
        /**
         * COMMENT is 2 here but 1 in InteractType, and REPLY is 3 here but 2 there, so these two
         * classes give different numbers to the same names.
         */
        public static final int LEAVE_WORD = 0x01;
        public static final int COMMENT = 0x02;
        public static final int REPLY = 0x03;
    }

    /**
     * 话题可见模式
     */
    public static final class TopicVisibleMode {
        /**
         * ONLY_ME is 0, so a default-zero int means the topic is visible only to its author.
         * Public visibility must be set explicitly as 1.
         */
        public static final int ONLY_ME = 0;//仅我可见
        public static final int ALL = 1;//公开
    }

    public static final class UpdateType_107039 {
        /**
         * The profile fields run contiguously from 1 to 10. The first three match UpdateState's 1
         * to 3.
         */
        public static final int AVATAR = 1;//头像
        public static final int NICKNAME = 2;//昵称
        public static final int GENDER = 3;//性别
        public static final int CONSTELLATION = 4;//星座
        public static final int CITY = 5;//城市
        public static final int SIGN = 6;//个性签名
        public static final int BIRTHDAY = 7;//生日
        public static final int SEXUAL = 8;//性取向
        public static final int HOBBY = 9;//兴趣爱好
        public static final int COVER = 10;//封面
    }

    /**
     * 声音墙类型
     */
    public static final class SOUND_WALL_TYPE {
        /**
         * The sound-wall kinds run from 1 to 3.
         */
        public static final int DUIBAI = 1;//对白
        public static final int CHANGGE = 2;//唱歌
        public static final int LUYIN = 3;//录音
    }

    /**
     * 话题列表类型
     */
    public static final class TOPIC_LIST_TYPE {
        /**
         * The topic list kinds run from 1 to 3.
         */
        public static final int FRIENDS = 1;//好友
        public static final int RECOMMEND = 2;//推荐
        public static final int NEWLY = 3;//最新
    }

    /**
     * 公会成员头衔类型
     */
    public static final class SOCIATY_MEMBER_TITLE_TYPE {
        /**
         * The titles run from 0 to 3, on a different scale from UnionRole: ELITE is 3 here but 70
         * there. Values from one class cannot be used in place of the other.
         */
        public static final int MEMBER_COMMON = 0;//普通成员
        public static final int MEMBER_CHAIRMAN = 1;//会长
        public static final int MEMBER_VICE_CHAIRMAN = 2;//副会长
        public static final int MEMBER_ELITE = 3;//精英
    }

    /**
     * This is a count limit of 50. With zero-based positions, the last allowed one is 49.
     */
    public static final int EMOTION_RANK_NUM_LIMIT = 50;

    public static class EmotionConfig {
        /**
         * The config keys 10001 to 10004 use the same numbers as the first four PropIdType ids.
         * For example, 10001 is both CREATE_ROOM_DIAMOND and GAME_PROP_EXTRA_TIME, so the value
         * alone does not show which it is.
         */
        public static final int CREATE_ROOM_DIAMOND = 10001;
        public static final int CREATE_ROOM_LEVEL = 10002;
        public static final int UPDATE_ROOM_DIAMOND = 10003;
        public static final int EGG_SMASH_DIAMOND = 10004;
    }

    /**
     * 小游戏ID
     */
    public static final class GameId {
        /**
         * The game ids run from 1 to 5. 0 names no game.
         */
        public static final int GOBANG = 1;                     //   五子棋
        public static final int EAT_CHICKEN = 2;                //   吃鸡
        public static final int ANIMAL_CHESS = 3;               //   兽棋
        public static final int WUKONG = 4;                     //   大闹天宫
        public static final int LINK_GAME = 5;                  //   连连看

    }

    /**
     * 语音模式
     */
    public static final class GameVoiceTheme {
        /**
         * The voice themes run from 1001 to 1003.
         */
        public static final int THEME_DEFAULT = 1001;                     //   默认
        public static final int THEME_EMOTION = 1002;                //   情侣
        public static final int THEME_SOUND = 1003;                //   声音
    }

    /**
     * PK
     */
    public static final class PK {
        /**
         * The invite, model and position pairs all use 1 and 2, so a value of 1 means receive,
         * popularity or left depending on which field it sits in.
         */
        public static final int INVITE_RECEIVE = 1;// 接受
        public static final int INVITE_REFUSE = 2;// 拒绝
        public static final int MODEL_PEOPLE = 1; // 人气值
        public static final int MODEL_CHARM = 2; // 魅力值
        public static final int PK_POSITION_LEFT = 1;
        public static final int PK_POSITION_RIGHT = 2;
    }

    /**
     * 情侣房列表获取类型
     */
    public final static class EmotionGetType {
        /**
         * The list-fetch kinds run contiguously from 0 to 6. DAY is 0.
         */
        public static final int EMOTION_GET_TYPE_DAY = 0;
        public static final int EMOTION_GET_TYPE_WEEK = 1;
        public static final int EMOTION_GET_TYPE_ONLINE = 2;
        public static final int EMOTION_GET_TYPE_RECOMMEND = 3;
        public static final int EMOTION_GET_TYPE_COLLECT = 4;
        public static final int EMOTION_GET_TYPE_HISTORY = 5;
        public static final int EMOTION_GET_TYPE_BUZZ = 6;
    }

    /**
     * 用户信息更新
     */
    public final static class UpdateType {
        /**
         * The update kinds are 1, 2, 3 and 5. 4 has no name here.
         */
        public static final int UPDATE_TYPE_FACEBOOK_ID = 1;
        public static final int UPDATE_TYPE_SIGNATURE_ID = 2;
        public static final int UPDATE_TYPE_REGION_ID = 3;
        public static final int UPDATE_TYPE_LOCATION_SWITCH = 5;
    }

    /**
     * 服务消息类型
     */
    public static final class ServeType {
        /**
         * The service message kinds are 101, 104, 111, 113 and 117. They are not contiguous and
         * are declared out of numeric order.
         */
        public static final int SERVE_MSG_TYPE_PAY = 101;                       //   充值
        public static final int SERVE_MSG_TYPE_SYSTEM_WELFARE = 104;            //   福利
        public static final int SERVE_MSG_TYPE_PRESENT_DIAMOND = 113;           //   赠送钻石
        public static final int SERVE_MSG_TYPE_PRESENT_GIFT_BAG = 111;          //   赠送礼包
        public static final int SERVE_MSG_TYPE_SYSTEM_INVITE = 117;          //   邀请进入房间
    }

    public static final class DanMuDressType {
        /**
         * The plain danmu skins run contiguously from 40001 to 40019 in the DAN_MU range (40000).
         */
        public static final int DAN_MU_TYPE_CUPID = 40001;
        public static final int DAN_MU_TYPE_WOLF_KING = 40002;
        public static final int DAN_MU_TYPE_EGG_PIE = 40003;
        public static final int DAN_MU_TYPE_STUDY = 40004;
        public static final int DAN_MU_TYPE_WOLF = 40005;
        public static final int DAN_MU_TYPE_HUNTER = 40006;
        public static final int DAN_MU_TYPE_WITCH = 40007;
        public static final int DAN_MU_TYPE_SUNNY = 40008;
        public static final int DAN_MU_TYPE_SOCIETY = 40009;
        public static final int DAN_MU_TYPE_SEER = 40010;
        public static final int DAN_MU_TYPE_EXCUSE = 40011;
        public static final int DAN_MU_TYPE_PINK_LOVER = 40012;
        public static final int DAN_MU_TYPE_CLEVER_FAT_PIG = 40013;
        public static final int DAN_MU_TYPE_RED_LANGUAGE = 40014;
        public static final int DAN_MU_TYPE_LOVABLE_RABBIT = 40015;
        public static final int DAN_MU_TYPE_LOVABLE_CAT_LANGUAGE = 40016;
        public static final int DAN_MU_TYPE_CONFIRM_EYES = 40017;
        public static final int DAN_MU_TYPE_HAPPY_NEW_YEAR = 40018;
        public static final int DAN_MU_TYPE_LIGHT_COLOUR = 40019;

        /**
         * The id for the suffix "GGNN" is 40200 + (GG − 1) × 10 + NN. For example, 0305 gives
         * 40200 + 20 + 5 = 40225, and 0110 gives 40210. Each group holds ten entries.
         */
        public static final int DAN_MU_TYPE_CHARM_0101 = 40201;
        public static final int DAN_MU_TYPE_CHARM_0102 = 40202;
        public static final int DAN_MU_TYPE_CHARM_0103 = 40203;
        public static final int DAN_MU_TYPE_CHARM_0104 = 40204;
        public static final int DAN_MU_TYPE_CHARM_0105 = 40205;
        public static final int DAN_MU_TYPE_CHARM_0106 = 40206;
        public static final int DAN_MU_TYPE_CHARM_0107 = 40207;
        public static final int DAN_MU_TYPE_CHARM_0108 = 40208;
        public static final int DAN_MU_TYPE_CHARM_0109 = 40209;
        public static final int DAN_MU_TYPE_CHARM_0110 = 40210;

        public static final int DAN_MU_TYPE_CHARM_0201 = 40211;
        public static final int DAN_MU_TYPE_CHARM_0202 = 40212;
        public static final int DAN_MU_TYPE_CHARM_0203 = 40213;
        public static final int DAN_MU_TYPE_CHARM_0204 = 40214;
        public static final int DAN_MU_TYPE_CHARM_0205 = 40215;
        public static final int DAN_MU_TYPE_CHARM_0206 = 40216;
        public static final int DAN_MU_TYPE_CHARM_0207 = 40217;
        public static final int DAN_MU_TYPE_CHARM_0208 = 40218;
        public static final int DAN_MU_TYPE_CHARM_0209 = 40219;
        public static final int DAN_MU_TYPE_CHARM_0210 = 40220;

        public static final int DAN_MU_TYPE_CHARM_0301 = 40221;
        public static final int DAN_MU_TYPE_CHARM_0302 = 40222;
        public static final int DAN_MU_TYPE_CHARM_0303 = 40223;
        public static final int DAN_MU_TYPE_CHARM_0304 = 40224;
        public static final int DAN_MU_TYPE_CHARM_0305 = 40225;
        public static final int DAN_MU_TYPE_CHARM_0306 = 40226;
        public static final int DAN_MU_TYPE_CHARM_0307 = 40227;
        public static final int DAN_MU_TYPE_CHARM_0308 = 40228;
        public static final int DAN_MU_TYPE_CHARM_0309 = 40229;
        public static final int DAN_MU_TYPE_CHARM_0310 = 40230;

        /**
         * The rich ids follow the rule 40110 + NN, so 0107 gives 40117. They are declared after
         * the charm ids even though their numbers are lower.
         */
        public static final int DAN_MU_TYPE_RICH_0101 = 40111;
        public static final int DAN_MU_TYPE_RICH_0102 = 40112;
        public static final int DAN_MU_TYPE_RICH_0103 = 40113;
        public static final int DAN_MU_TYPE_RICH_0104 = 40114;
        public static final int DAN_MU_TYPE_RICH_0105 = 40115;
        public static final int DAN_MU_TYPE_RICH_0106 = 40116;
        public static final int DAN_MU_TYPE_RICH_0107 = 40117;
        public static final int DAN_MU_TYPE_RICH_0108 = 40118;
        public static final int DAN_MU_TYPE_RICH_0109 = 40119;
        public static final int DAN_MU_TYPE_RICH_0110 = 40120;
    }
}
