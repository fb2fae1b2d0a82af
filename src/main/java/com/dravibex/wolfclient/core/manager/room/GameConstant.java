/*
 * Gathers the fixed values a game room shares: file names of narration and sound-effect clips,
 * numeric operation codes, game-state codes and stage numbers, plus one video name. There are no
 * methods, so callers read the public static final fields directly; GameLogManager, for one,
 * compares gamePro against GAME_PRO_DUR_ONE. Operation codes sit in the bands 100-105 and 151-157,
 * 201-210, 271-278 and 310-312, GAME_STATE_EVEN_* run from 2 to 6, and GAME_STATE_DUR_* run from
 * 10 to 28 without gaps. The groups reuse numbers: 2 is GAME_STATE_GAME_OVER,
 * GAME_STATE_EVEN_PROPHETCHECK and GAME_PRO_DUR_ONE at once, so a code means something only next
 * to the field it was read from.
 */
package com.dravibex.wolfclient.core.manager.room;

/**
 * final on the arrays fixes only the reference, so assigning into an element changes that clip for
 * every reader of the class. Each multi-clip array lists its files in ascending number order, and
 * reading past its length throws ArrayIndexOutOfBoundsException.
 */
public class GameConstant {


    /**
     * A single clip, unlike the per-role arrays that follow, each of which holds several numbered
     * clips.
     */
    public static final String NIGHT_ENTER = "night_enter.mp3";

    /**
     * Five clips, so the valid indexes are 0 to 4; index i holds clip number i + 1, so index 2 is
     * villager03.mp3.
     */
    public static final String[] GAME_AUDIO_VILLAGER_NIGHT = {"villager01.mp3", "villager02.mp3",
            "villager03.mp3", "villager04.mp3", "villager05.mp3"};


    /**
     * Seven clips, indexes 0 to 6.
     */
    public static final String[] GAME_AUDIO_WOLF_NIGHT = {"wolf01.mp3", "wolf02.mp3", "wolf03.mp3",
            "wolf04.mp3", "wolf05.mp3", "wolf06.mp3", "wolf07.mp3"};


    /**
     * Four clips, indexes 0 to 3.
     */
    public static final String[] GAME_AUDIO_HUNTER_NIGHT = {"hunter01.mp3", "hunter02.mp3",
            "hunter03.mp3", "hunter04.mp3"};


    /**
     * Nine clips, the longest night sequence here; indexes 0 to 8.
     */
    public static final String[] GAME_AUDIO_WITCH_NIGHT = {"witch01.mp3", "witch02.mp3",
            "witch03.mp3", "witch04.mp3", "witch05.mp3", "witch06.mp3", "witch07.mp3", "witch08.mp3",
            "witch09.mp3"};


    /**
     * Six clips, indexes 0 to 5.
     */
    public static final String[] GAME_AUDIO_SAVIOR_NIGHT = {"savior01.mp3", "savior02.mp3",
            "savior03.mp3", "savior04.mp3", "savior05.mp3", "savior06.mp3"};


    /**
     * Six clips; check GAME_AUDIO_SEER_NIGHT_NO_WITCH below before reusing an index across the two
     * arrays.
     */
    public static final String[] GAME_AUDIO_SEER_NIGHT = {"seer01.mp3", "seer02.mp3",
            "seer03.mp3", "seer04.mp3", "seer05.mp3", "seer06.mp3"};

    /**
     * Matches GAME_AUDIO_SEER_NIGHT except that seer05.mp3 is left out, so it has five entries and
     * index 4 is seer06.mp3. The two arrays agree only on indexes 0 to 3.
     */
    public static final String[] GAME_AUDIO_SEER_NIGHT_NO_WITCH = {"seer01.mp3", "seer02.mp3",
            "seer03.mp3", "seer04.mp3", "seer06.mp3"};


    /**
     * Three clips here and three in GAME_AUDIO_MIXED_NIGHT, so indexes 0 to 2 in each.
     */
    public static final String[] GAME_AUDIO_IDIOT_NIGHT = {"idiot01.mp3", "idiot02.mp3",
            "idiot03.mp3"};


    public static final String[] GAME_AUDIO_MIXED_NIGHT = {"mixed01.mp3", "mixed02.mp3",
            "mixed03.mp3"};


    /**
     * Four clips, indexes 0 to 3.
     */
    public static final String[] GAME_AUDIO_WOLF_KING_NIGHT = {"wolf_king01.mp3", "wolf_king02.mp3",
            "wolf_king03.mp3", "wolf_king04.mp3"};


    /**
     * Here and in GAME_AUDIO_WILD_NIGHT an underscore comes before the number (cupid_01.mp3),
     * unlike villager01.mp3 above, so a name built from a role prefix plus a number would not
     * match these files. Six clips, indexes 0 to 5.
     */
    public static final String[] GAME_AUDIO_CUPID_NIGHT = {"cupid_01.mp3", "cupid_02.mp3",
            "cupid_03.mp3", "cupid_04.mp3", "cupid_05.mp3", "cupid_06.mp3"};


    /**
     * Three clips, indexes 0 to 2.
     */
    public static final String[] GAME_AUDIO_WILD_NIGHT = {"wild_01.mp3", "wild_02.mp3",
            "wild_03.mp3"};

    public static final String GAME_AUDIO_CONFIRM_IDENTITY = "confirm_identity.mp3";

    //猎人被狼刀
    public static final String[] GAME_AUDIO_HUNTER_KILL = {"hunter_kill01.mp3", "hunter_kill02.mp3",
            "hunter_kill03.mp3", "hunter_kill04.mp3", "hunter_kill05.mp3", "hunter_kill06.mp3",
            "hunter_kill07.mp3", "hunter_kill08.mp3", "hunter_kill09.mp3", "hunter_kill10.mp3",
            "hunter_kill11.mp3", "hunter_kill12.mp3"};


    public static final String GAME_AUDIO_ELECTION_START = "election_start.mp3";

    public static final String GAME_AUDIO_ELECTION_RESULT_ABANDON = "election_result_abandon.mp3";

    public static final String GAME_AUDIO_ELECTION_BG = "election_bg.mp3";

    public static final String GAME_AUDIO_IDIOT_EXILE = "idiot_exile.mp3";

    public static final String GAME_AUDIO_MIXED_ACTION = "mixed_action.mp3";

    /**
     * Brackets after the name declare the same String[] type used elsewhere. Twelve clips, speak01
     * to speak12, so indexes 0 to 11 are valid. GAME_AUDIO_POLICE_SELECTED,
     * GAME_AUDIO_DEATH_LAST_WORDS, GAME_AUDIO_DEATH_NO_WORDS, GAME_AUDIO_POLICE_REPLACE,
     * GAME_AUDIO_HUNTER_KILL and GAME_AUDIO_WOLF_KING_KILL also hold twelve each.
     */
    public static final String GAME_AUDIO_SPEAKER[] = {"speak01.mp3", "speak02.mp3", "speak03.mp3", "speak04.mp3", "speak05.mp3", "speak06.mp3",
            "speak07.mp3", "speak08.mp3", "speak09.mp3", "speak10.mp3", "speak11.mp3", "speak12.mp3"};

    /**
     * Index 0 is police_selected01.mp3 and index 11 is police_selected12.mp3.
     */
    public static final String GAME_AUDIO_POLICE_SELECTED[] = {"police_selected01.mp3",
            "police_selected02.mp3", "police_selected03.mp3", "police_selected04.mp3",
            "police_selected05.mp3", "police_selected06.mp3", "police_selected07.mp3",
            "police_selected08.mp3", "police_selected09.mp3", "police_selected10.mp3",
            "police_selected11.mp3", "police_selected12.mp3"};

    public static final String GAME_AUDIO_DEATH_LAST_WORDS[] = {"death_last_words01.mp3",
            "death_last_words02.mp3", "death_last_words03.mp3", "death_last_words04.mp3",
            "death_last_words05.mp3", "death_last_words06.mp3", "death_last_words07.mp3",
            "death_last_words08.mp3", "death_last_words09.mp3", "death_last_words10.mp3",
            "death_last_words11.mp3", "death_last_words12.mp3"};

    public static final String GAME_AUDIO_DEATH_NO_WORDS[] = {"death_no_words01.mp3",
            "death_no_words02.mp3", "death_no_words03.mp3", "death_no_words04.mp3",
            "death_no_words05.mp3", "death_no_words06.mp3", "death_no_words07.mp3",
            "death_no_words08.mp3", "death_no_words09.mp3", "death_no_words10.mp3",
            "death_no_words11.mp3", "death_no_words12.mp3"};

    public static final String GAME_AUDIO_POLICE_REPLACE[] = {"police_replace01.mp3",
            "police_replace02.mp3", "police_replace03.mp3", "police_replace04.mp3",
            "police_replace05.mp3", "police_replace06.mp3", "police_replace07.mp3",
            "police_replace08.mp3", "police_replace09.mp3", "police_replace10.mp3",
            "police_replace11.mp3", "police_replace12.mp3"};

    public static final String GAME_AUDIO_POLICE_SET_ORDER = "police_set_order.mp3";

    public static final String GAME_AUDIO_POLICE_TEAR = "police_tear.mp3";

    /**
     * Index n - 1 holds clip n, so index 9 is wolf_king_kill10.mp3.
     */
    public static final String[] GAME_AUDIO_WOLF_KING_KILL = {"wolf_king_kill01.mp3",
            "wolf_king_kill02.mp3", "wolf_king_kill03.mp3", "wolf_king_kill04.mp3",
            "wolf_king_kill05.mp3", "wolf_king_kill06.mp3", "wolf_king_kill07.mp3",
            "wolf_king_kill08.mp3", "wolf_king_kill09.mp3", "wolf_king_kill10.mp3",
            "wolf_king_kill11.mp3", "wolf_king_kill12.mp3"};


    //投票开始
    public static final String GAME_AUDIO_VOTE_START = "vote_start.mp3";

    //平票
    public static final String GAME_AUDIO_VOTE_RESULT_SAME = "vote_result_same.mp3";

    //警徽移交结果
    public static final String GAME_AUDIO_POLICE_MOVE_HINT = "police_move_hint.mp3";

    //警徽移交
    public static final String GAME_AUDIO_POLICE_MOVE_ACTION = "police_move_action.mp3";

    //平安夜
    public static final String GAME_AUDIO_NIGHT_SAFE = "night_safe.mp3";

    //有人死亡
    public static final String GAME_AUDIO_NIGHT_DEATH = "night_death.mp3";

    //白狼自爆提示
    public static final String GAME_AUDIO_WOLF_SELF_KILL_HINT = "wolf_self_kill_hint.mp3";

    //白狼坐发言
    public static final String GAME_AUDIO_WOLF_SELF_KILL_ALERT = "wolf_self_kill_alert.mp3";

    /**
     * Three outcomes in a fixed order: index 0 is winner_person.mp3, 1 is winner_wolf.mp3 and 2 is
     * winner_third.mp3. GameLogManager.saveGameResult also picks the wolf text when its winer
     * argument is 1.
     */
    public static final String[] GAME_AUDIO_WINNER = {"winner_person.mp3", "winner_wolf.mp3", "winner_third.mp3"};

    //技能触发
    public static final String GAME_AUDIO_WILD_ACTION = "wild_action.mp3";

    //出局者无遗言
    public static final String EXILE_NO_DEATH = "exile_result_no_death.mp3";

    //白狼王自曝
    public static final String GAME_AUDIO_WOLF_KING_ACTION = "wolf_king_action.mp3";

    public static final String GAME_AUDIO_HUNTER_ACTION = "hunter_action.mp3";

    public static final String GAME_AUDIO_ROB_ROLE="rob_role.mp3";

    public static final String GAME_AUDIO_WILD_EXAMPLE_DIE="wild_example_die.mp3";


    /**
     * Eight effect clips, indexes 0 to 7.
     */
    public static final String[] EMOTION_ROOM_SOUND = {"sound_applause.mp3",
            "sound_cheer.mp3", "sound_xoxo.mp3", "sound_all_laugh.mp3", "sound_crow.mp3",
            "sound_awkward.mp3", "sound_ghost.mp3", "sound_magic_laugh.mp3"};

    /**
     * Four clips, emotion01 to emotion04, indexes 0 to 3.
     */
    public static final String[] EMOTION_RECOMMEND = {"emotion01.mp3", "emotion02.mp3",
            "emotion03.mp3", "emotion04.mp3"};


    //提交阶段确认
    public static final int GAME_OPT_SUBMIT_SINCE_SHOW = 100;

    //提交阶段确认
    public static final int GAME_OPT_SUBMIT_PHASE_ONE = 151;

    //提交死亡确认
    public static final int GAME_OPT_SUBMIT_KILL_ONE = 152;

    //提交警上竞选
    public static final int GAME_OPT_SUBMIT_CHIEF_ONE = 153;

    //提交警上投票
    public static final int GAME_OPT_SUBMIT_CHIEF_VOTE = 154;

    //提交放逐发言
    public static final int GAME_OPT_SUBMIT_EXILE_SPEAK_ONE = 155;

    //提交放逐投票
    public static final int GAME_OPT_SUBMIT_EXILE_VOTE = 156;

    //提交死亡展示
    public static final int GAME_OPT_SUBMIT_DEATH_SHOW = 157;

    //提交女巫解药
    public static final int GAME_OPT_WITCH_SAVE = 104;

    //提交女巫毒药
    public static final int GAME_OPT_WITCH_DRUG = 105;

    //提交狼刀
    public static final int GAME_OPT_WOLF_KILL = 103;

    //提交守卫守护
    public static final int GAME_OPT_GUARD_KEEP = 102;

    //验人
    public static final int GAME_OPT_PROPHET_CHECK = 101;

    //上警
    public static final int GAME_OPT_CHIEF_IN = 201;

    //上警发言
    public static final int GAME_OPT_CHIEF_SAY = 202;

    //警上投票
    public static final int GAME_OPT_CHIEF_OUT = 203;

    //警长投票
    public static final int GAME_OPT_CHIEF_VOTE = 204;

    //处理警徽
    public static final int GAME_OPT_HANDLE_BADGE = 205;

    //撕警徽
    public static final int GAME_OPT_TEAR_BADGE = 206;

    //猎人开枪
    public static final int GAME_OPT_HUNTER_SHOOT = 207;


    //狼人的魅力
    public static final int GAME_OPT_WOLF_SINCE = 209;

    //白狼王自爆
    public static final int GAME_OPT_WHITE_WOLF_KING_KILL = 210;

    //发表遗言
    public static final int GAME_OPT_KILL_SPEAK = 208;

    //设置警徽顺序
    public static final int GAME_OPT_SET_SEQ = 271;

    //移交警徽
    public static final int GAME_OPT_HANDE_BADGE = 272;

    //投票警徽
    public static final int GAME_OPT_VOTE_BADGE = 273;

    //允许狼人自刀
    public static final int GAME_OPT_ADMIT_WOLF = 274;

    //允许上警徽
    public static final int GAME_OPT_ADMIT_CHIEF_BADGE = 275;

    //允许警长撕徽
    public static final int GAME_OPT_ADMIT_CHIEF_TEAR = 276;

    //允许猎人开枪
    public static final int GAME_OPT_ADMIT_SHOOT = 277;

    //狼王发动猎人开枪
    public static final int GAME_OPT_WOLF_KING_HUNTER_SHOOT = 278;

    //混血儿选择
    public static final int GAME_OPT_MUSTEE_SELECT = 310;

    //野孩子选择
    public static final int GAME_OPT_WILD_SELECT = 311;

    //丘比特匹配
    public static final int GAME_OPT_CUPID_SELECT = 312;


    //游戏开始
    public static final int GAME_STATE_GAME_START = 1;

    //游戏结束
    public static final int GAME_STATE_GAME_OVER = 2;

    //游戏准备
    public static final int GAME_STATE_GAME_PRE = 0;

    //验人技能
    public static final int GAME_STATE_EVEN_PROPHETCHECK = 2;

    //守卫技能
    public static final int GAME_STATE_EVEN_GUARDKEEP = 3;

    //狼刀技能
    public static final int GAME_STATE_EVEN_WOLFKILL = 4;

    //女巫救
    public static final int GAME_STATE_EVEN_SITCHSAVE = 5;

    //女巫验毒
    public static final int GAME_STATE_EVEN_SITCHDRUG = 6;

    //第一天警上入场
    public static final int GAME_STATE_DUR_CHIEF_IN = 10;

    //第一天警上发言
    public static final int GAME_STATE_DUR_CHIEF_SAY_ONE = 11;

    //第一天警上投票
    public static final int GAME_STATE_DUR_CHIEF_VOTE_ONE = 12;

    //第一天警上警长结果展示
    public static final int GAME_STATE_DUR_CHIEF_VOTE_RESULT_ONE = 13;

    //第二天警上竞选发言
    public static final int GAME_STATE_DUR_CHIEF_SAY_TWO = 14;

    //第二天警上投票
    public static final int GAME_STATE_DUR_CHIEF_VOTE_TWO = 15;

    //第二天警上警长展示
    public static final int GAME_STATE_DUR_CHIEF_VOTE_RESULT_TWO = 16;

    //死亡结果展示
    public static final int GAME_STATE_DUR_DEATH_RESULT_SHOW = 17;

    //死者遗言
    public static final int GAME_STATE_DUR_KILL_LAST_WORD = 18;

    //死者开枪
    public static final int GAME_STATE_DUR_KILL_SKILL = 19;

    //步入警长设置到警徽剧毒
    public static final int GAME_STATE_DUR_CHIEF_SET = 20;

    //警下发言
    public static final int GAME_STATE_DUR_BADGE_SPEAK_ONE = 21;

    //警下投票
    public static final int GAME_STATE_DUR_BADGE_VOTE_ONE = 22;

    //警下投票结果展示
    public static final int GAME_STATE_DUR_BADGE_VOTE_RESULT_ONE = 23;

    //继承警徽发言
    public static final int GAME_STATE_DUR_BADGE_SPEAK_TWO = 24;

    //继承警徽投票
    public static final int GAME_STATE_DUR_BADGE_VOTE_TWO = 25;

    //继承警徽投票结果展示
    public static final int GAME_STATE_DUR_BADGE_VOTE_RESULT_TWO = 26;

    //投票警徽流
    public static final int GAME_STATE_DUR_BAGEE_LAST_WORD = 27;

    //警长技能展示
    public static final int GAME_STATE_DUR_BADGE_SKILL = 28;


    //第一个大阶段
    public static final int GAME_PRO_DUR_ONE = 2;

    /**
     * Stage numbers follow one pattern: stage n has EVEN = 2n - 1 and DUR = 2n, so stage one is 1
     * and 2 and stage five is 9 and 10. GameLogManager.saveDeathResult adds a daytime heading only
     * when gamePro is at least GAME_PRO_DUR_ONE, and it picks the heading at index gamePro / 2 -
     * 1. So gamePro 1 gets no heading, while 2 and 3 both give index 0.
     */
    public static final int GAME_PRO_EVEN_ONE = 1;


    //第二个大阶段
    public static final int GAME_PRO_DUR_TWO = 4;

    /**
     * Stage two is 3 and 4, which the daytime index gamePro / 2 - 1 maps to 0 and 1.
     */
    public static final int GAME_PRO_EVEN_TWO = 3;


    //第三个大阶段
    public static final int GAME_PRO_EVEN_THREE = 5;

    /**
     * From stage three on, EVEN is declared before DUR, but the values still follow 2n - 1 and 2n,
     * here 5 and 6.
     */
    public static final int GAME_PRO_DUR_THREE = 6;


    //第四个阶
    public static final int GAME_PRO_EVEN_FOUR = 7;

    /**
     * Stage four is 7 and 8.
     */
    public static final int GAME_PRO_DUR_FOUR = 8;


    //第五个阶段
    public static final int GAME_PRO_EVEN_FIVE = 9;

    public static final int GAME_PRO_DUR_FIVE = 10;


    //第六个阶段
    public static final int GAME_PRO_EVEN_SIX = 11;

    /**
     * Stage six closes the sequence at 12. For that value GameLogManager.saveDeathResult reads
     * daytime index 12 / 2 - 1 = 5, so its room_progress_daytime array needs six entries to cover
     * every stage here.
     */
    public static final int GAME_PRO_DUR_SIX = 12;

    /**
     * The only .mp4 name in the class; every other string names an .mp3 file.
     */
    public static final String GAME_VIDEO_NEW_GUIDER="study_02.mp4";//新手引导

}
