/*
 * Defines the app's local SQLite schema and migrates older database files to it. getInstance
 * lazily builds one shared helper. SQLiteOpenHelper then calls onCreate for a brand-new file,
 * which runs every CREATE TABLE constant, or onUpgrade when the stored version is below
 * DB_VERSION. onUpgrade walks each intermediate version in ascending order and either creates
 * tables from those same constants or appends columns through addColumn. The constants always hold
 * the current full definitions, so an upgrade step that creates a table already gets columns that
 * a later step would add; this is why step 13 guards its column additions.
 */
package com.dravibex.wolfclient.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;

/**
 * Extends SQLiteOpenHelper so the framework compares the version stored in the file with
 * DB_VERSION on first open and picks onCreate or onUpgrade; the private constructor leaves
 * getInstance as the only way to obtain it.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Type suffixes begin with a space so they can follow a column name directly, e.g. "remark" +
     * TEXT_TYPE gives "remark TEXT" in addColumn.
     */
    public static final String TEXT_TYPE = " TEXT";
    public static final String INTEGER_TYPE = " INTEGER";
    /**
     * COMMA_SEP, AUTO_INCREMENT, PRIMARY_KEY and CREATE_TABLE are not referenced inside this
     * class; like the other fragments they carry their own spacing so they can be joined without
     * extra separators.
     */
    public static final String COMMA_SEP = ", ";
    /**
     * user_id INTEGER PRIMARY KEY makes the id SQLite's rowid alias, so each user has at most one
     * row and inserting an existing user_id fails unless the insert names a conflict strategy.
     */
    private static final String SQL_CREATE_TABLE_USER_INFO = "CREATE TABLE t_user_info (" +
            "user_id INTEGER PRIMARY KEY, " +
            "account_num TEXT, " +
            "check_key TEXT, " +
            "ip TEXT, " +
            "port INTEGER, " +
            "is_using INTEGER" +
            ")";

    /**
     * Also keyed by user_id; avatar_decorate, remark and the lovers_avatar_* columns reach older
     * installs through upgrade steps 3, 4 and 5, so a column added here needs a matching upgrade
     * case as well.
     */
    private static final String SQL_CREATE_TABLE_CARD_INFO = "CREATE TABLE t_card_info (" +
            "user_id INTEGER PRIMARY KEY, " +
            "gender INTEGER, " +
            "nickname TEXT, " +
            "avatar TEXT, " +
            "avatar_token TEXT, " +
            "avatar_decorate INTEGER, " +
            "lovers_avatar_id INTEGER, " +
            "lovers_avatar_gender INTEGER, " +
            "lovers_avatar_constellation INTEGER, " +
            "remark TEXT" +
            ")";

    /**
     * With _id INTEGER PRIMARY KEY and no AUTOINCREMENT, SQLite picks the next rowid when _id is
     * left null and may reuse the id of a deleted highest row; the columns from
     * send_avatar_decorate on arrive on older installs through steps 3, 4, 5 and 7.
     */
    private static final String SQL_CREATE_TABLE_MSG_INFO = "CREATE TABLE t_msg_info (" +
            "_id INTEGER PRIMARY KEY, " +
            "msg_type INTEGER, " +
            "msg_id TEXT, " +
            "send_id INTEGER, " +
            "content TEXT, " +
            "receive_id INTEGER, " +
            "attach_name TEXT, " +
            "attach_ext TEXT, " +
            "attach_dur INTEGER, " +
            "send_dt TEXT, " +
            "seq_id TEXT, " +
            "msg_state INTEGER, " +
            "is_read INTEGER, " +
            "me_user_id INTEGER, " +
            "send_avatar_decorate INTEGER, " +
            "send_lovers_avatar_id INTEGER, " +
            "send_lovers_avatar_gender INTEGER, " +
            "send_lovers_avatar_constellation INTEGER, " +
            "receive_avatar_decorate INTEGER, " +
            "receive_lovers_avatar_id INTEGER, " +
            "receive_lovers_avatar_gender INTEGER, " +
            "receive_lovers_avatar_constellation INTEGER, " +
            "friend_remark TEXT, " +
            "friend_nickname TEXT, " +
            "friend_gender INTEGER, " +
            "friend_avatar TEXT, " +
            "friend_game_level TEXT, " +
            "game_id INTEGER, " +
            "content_type INTEGER" +
            ")";
    /**
     * upgradeToVersion2 drops and rebuilds this table from this constant, discarding its rows;
     * send_dt is INTEGER here, while t_msg_info stores send_dt as TEXT.
     */
    private static final String SQL_CREATE_TABLE_MSG_LIST_INFO = "CREATE TABLE t_msg_list_info (" +
            "_id INTEGER PRIMARY KEY, " +
            "send_user_id INTEGER, " +
            "me_user_id INTEGER, " +
            "send_avatar TEXT, " +
            "send_nickname TEXT, " +
            "send_game_level TEXT, " +
            "msg_type INTEGER, " +
            "msg_id TEXT, " +
            "content TEXT, " +
            "send_dt INTEGER, " +
            "msg_state INTEGER, " +
            "unread_num INTEGER, " +
            "msg_mode INTEGER, " +
            "friend_avatar_decorate INTEGER, " +
            "friend_lovers_avatar_id INTEGER, " +
            "friend_lovers_avatar_gender INTEGER, " +
            "friend_lovers_avatar_constellation INTEGER, " +
            "friend_gender INTEGER, " +
            "friend_remark TEXT" +
            ")";
    /**
     * Keyed by _id rather than user_id, so nothing in the schema stops the same user_id appearing
     * in several rows, e.g. once per me_user_id.
     */
    private static final String SQL_CREATE_TABLE_FRIEND_INFO = "CREATE TABLE t_friend_info (" +
            "_id INTEGER PRIMARY KEY, " +
            "user_id INTEGER, " +
            "nick_name TEXT, " +
            "gender INTEGER, " +
            "avatar TEXT, " +
            "game_level INTEGER, " +
            "insert_dt TEXT, " +
            "me_user_id INTEGER, " +
            "avatar_decorate INTEGER, " +
            "lovers_avatar_id INTEGER, " +
            "lovers_avatar_gender INTEGER, " +
            "lovers_avatar_constellation INTEGER, " +
            "friend_remark TEXT" +
            ")";
    /**
     * Creates t_config_info, one row per config_type holding a token and content; only onCreate
     * runs this statement, since no upgrade step creates the table.
     */
    private static final String SQL_CREATE_TABLE_COIN_INFO = "CREATE TABLE t_config_info (" +
            "config_type INTEGER PRIMARY KEY, " +
            "token TEXT, " +
            "content TEXT" +
            ")";
    /**
     * No upgrade step creates or alters this table; only onCreate makes it.
     */
    private static final String SQL_CREATE_TABLE_GAME_LOG = "CREATE TABLE t_game_log (" +
            "_id INTEGER PRIMARY KEY, " +
            "room_id INTEGER, " +
            "game_id TEXT, " +
            "game_pro INTEGER, " +
            "cur_state INTEGER, " +
            "from_uid INTEGER, " +
            "to_uid INTEGER, " +
            "opt_type INTEGER, " +
            "content TEXT, " +
            "log_dt TEXT" +
            ")";

    /**
     * friend_game_level is INTEGER here and in step 4, while t_msg_info declares a column of the
     * same name as TEXT.
     */
    private static final String SQL_CREATE_TABLE_INVITE_MSG_INFO = "CREATE TABLE t_invite_msg_info (" +
            "_id INTEGER PRIMARY KEY, " +
            "content TEXT, " +
            "from_uid INTEGER, " +
            "user_id INTEGER, " +
            "from_name TEXT, " +
            "invite_dt TEXT, " +
            "invalid_dt TEXT, " +
            "msg_state INTEGER, " +
            "room_id INTEGER, " +
            "room_name TEXT, " +
            "from_avatar_decorate INTEGER, " +
            "from_lovers_avatar_id INTEGER, " +
            "from_lovers_avatar_gender INTEGER, " +
            "from_lovers_avatar_constellation INTEGER, " +
            "friend_remark TEXT, " +
            "friend_nickname TEXT, " +
            "friend_gender INTEGER, " +
            "friend_avatar TEXT, " +
            "friend_game_level INTEGER" +
            ")";
    /**
     * Step 2 creates this table with the full definition shown, and no later step alters it.
     */
    private static final String SQL_CREATE_TABLE_LEVEL_INFO = "CREATE TABLE t_level_info (" +
            "user_id INTEGER PRIMARY KEY, " +
            "vip_level INTEGER, " +
            "vip_val INTEGER, " +
            "charm_val INTEGER, " +
            "rich_val INTEGER, " +
            "game_level INTEGER, " +
            "game_val INTEGER, " +
            "next_game_val INTEGER, " +
            "s_vip INTEGER, " +
            "svip_color TEXT" +
            ")";
    /**
     * Step 6 creates this table with every column shown; installs that already held the table
     * before upgrading get the charm and wealth columns from step 13 instead.
     */
    private static final String SQL_CREATE_TABLE_EMOTION_CARD_INFO = "CREATE TABLE t_emotion_card_info (" +
            "user_id INTEGER PRIMARY KEY, " +
            "gender INTEGER, " +
            "nickname TEXT, " +
            "avatar TEXT, " +
            "avatar_token TEXT, " +
            "city TEXT, " +
            "sign TEXT, " +
            "constellation INTEGER, " +
            "charm_level INTEGER, " +
            "charm_level_ex INTEGER, " +
            "wealth_level INTEGER, " +
            "wealth_level_ex INTEGER" +
            ")";
    /**
     * Has the same column list as t_attention_info below, and both are first created by step 6.
     */
    private static final String SQL_CREATE_TABLE_EMOTION_MSG_INFO = "CREATE TABLE t_emotion_msg_info (" +
            "_id INTEGER PRIMARY KEY, " +
            "send_user_id INTEGER, " +
            "me_user_id INTEGER, " +
            "send_avatar TEXT, " +
            "send_nickname TEXT, " +
            "send_gender INTEGER, " +
            "send_game_level TEXT, " +
            "msg_type INTEGER, " +
            "msg_id TEXT, " +
            "content TEXT, " + "send_dt INTEGER, " + "unread_num INTEGER)";

    private static final String SQL_CREATE_TABLE_ATTENTION_INFO = "CREATE TABLE t_attention_info (" +
            "_id INTEGER PRIMARY KEY, " +
            "send_user_id INTEGER, " +
            "me_user_id INTEGER, " +
            "send_avatar TEXT, " +
            "send_nickname TEXT, " +
            "send_gender INTEGER, " +
            "send_game_level TEXT, " +
            "msg_type INTEGER, " +
            "msg_id TEXT, " +
            "content TEXT, " +
            "send_dt INTEGER, " + "unread_num INTEGER)";

    /**
     * add_time is part of this definition, so installs that reach the table through step 6 have it
     * already; those that held the table earlier get it from step 13.
     */
    private static final String SQL_CREATE_TABLE_MUSIC_INFO = "CREATE TABLE t_music_info (" +
            "_id INTEGER PRIMARY KEY, " +
            "music_title TEXT, " +
            "music_artist TEXT, " +
            "music_duration INTEGER, " +
            "music_path TEXT, " +
            "add_time INTEGER" +
            ")";
    /**
     * The key is user_id alone, so one user_id cannot hold separate rows for two different
     * current_user_id values.
     */
    private static final String SQL_CREATE_TABLE_LAST_MESSAGE = "CREATE TABLE t_last_message (" +
            "user_id INTEGER PRIMARY KEY, " +
            "msg_type INTEGER, " +
            "current_user_id INTEGER, " +
            "user_nick_name TEXT, " +
            "avatar TEXT, " +
            "content TEXT, " +
            "insert_dt TEXT, " +
            "msg_state INTEGER, " +
            "unread_num INTEGER" +
            ")";
    /**
     * Keyed by user_id like t_last_message and created in the same step 9, so the same
     * single-row-per-user_id limit applies across current_user_id values.
     */
    private static final String SQL_CREATE_TABLE_DECORATE = "CREATE TABLE t_decorate (" +
            "user_id INTEGER PRIMARY KEY, " +
            "current_user_id INTEGER, " +
            "gender INTEGER, " +
            "avatar TEXT, " +
            "avatar_id INTEGER, " +
            "avatar_dt TEXT, " +
            "iconic_id INTEGER, " +
            "iconic_dt TEXT, " +
            "lover_avatar_id INTEGER, " +
            "constellation INTEGER, " +
            "lover_avatar_dt TEXT, " +
            "lover_iconic_id INTEGER, " +
            "lover_user_id INTEGER, " +
            "lover_user_gender INTEGER, " +
            "lover_user_avatar TEXT, " +
            "lover_user_iconic_id INTEGER, " +
            "lover_user_nickname TEXT" +
            ")";
    /**
     * Keyed by a column named id rather than _id, unlike the other rowid tables; step 9 creates
     * it.
     */
    private static final String SQL_CREATE_TABLE_INTERACT_INFO = "CREATE TABLE t_interact_info (" +
            "id INTEGER PRIMARY KEY, " +
            "send_id INTEGER, " +
            "receive_id INTEGER, " +
            "notice_type INTEGER, " +
            "send_dt TEXT, " +
            "content TEXT, " +
            "talk_id INTEGER, " +
            "level_id INTEGER, " +
            "order_id INTEGER, " +
            "talk_photo_pic TEXT, " +
            "talk_msg_content TEXT, " +
            "talk_user_nick TEXT, " +
            "talk_user_id INTEGER" +
            ")";

    /**
     * Uses the same columns and user_id key as t_last_message; step 11 creates it.
     */
    private static final String SQL_CREATE_TABLE_GREET_MSG = "CREATE TABLE t_greet_msg_info (" +
            "user_id INTEGER PRIMARY KEY, " +
            "msg_type INTEGER, " +
            "current_user_id INTEGER, " +
            "user_nick_name TEXT, " +
            "avatar TEXT, " +
            "content TEXT, " +
            "insert_dt TEXT, " +
            "msg_state INTEGER, " +
            "unread_num INTEGER" +
            ")";

    /**
     * Keyed by notice_id, so storing a notice id that already exists conflicts even under a
     * different current_user_id; step 12 creates it.
     */
    private static final String SQL_CREATE_TABLE_SOCIETY_NOTICE_INFO = "CREATE TABLE t_society_notice_info(" +
            "notice_id INTEGER PRIMARY KEY, " +
            "current_user_id INTEGER, " +
            "notice_type INTEGER, " +
            "union_id INTEGER, " +
            "notice_title TEXT, " +
            "notice_content TEXT, " +
            "publish_uid INTEGER, " +
            "notice_state INTEGER, " +
            "insert_dt TEXT" +
            ")";

    /**
     * Created by step 12 together with the notice table; charm and wealth each keep an integer
     * level, a text form and an _ex value, and user_id is the key.
     */
    private static final String SQL_CREATE_TABLE_USER_GRADE_INFO = "CREATE TABLE t_user_grade_info(" +
            "user_id INTEGER PRIMARY KEY, " +
            "charm_level INTEGER, " +
            "charm_level_str TEXT, " +
            "charm_level_ex INTEGER, " +
            "wealth_level INTEGER, " +
            "wealth_level_str TEXT, " +
            "wealth_level_ex INTEGER, " +
            "insert_dt TEXT" +
            ")";

    /**
     * Created by onCreate, or by step 13 for every install upgrading to 13, whatever version it
     * started from.
     */
    private static final String SQL_CREATE_TABLE_FORBID_WORDS_INFO = "CREATE TABLE t_user_forbid_words_info(" +
            "_id INTEGER PRIMARY KEY, " +
            "user_id INTEGER, " +
            "room_id INTEGER, " +
            "start_time TEXT, " +
            "limit_time INTEGER, " +
            "insert_dt TEXT" +
            ")";

    public static final String AUTO_INCREMENT = " AUTOINCREMENT";
    public static final String PRIMARY_KEY = " PRIMARY KEY";

    /**
     * DROP_TABLE + IF + EXISTS + name yields "DROP TABLE  IF  EXISTS name"; SQLite ignores the
     * doubled spaces.
     */
    public static final String ALTER_TABLE = "ALTER TABLE ";
    public static final String ADD = " ADD ";
    public static final String CREATE_TABLE = "CREATE TABLE ";
    public static final String DROP_TABLE = "DROP TABLE ";
    public static final String IF = " IF ";
    public static final String EXISTS = " EXISTS ";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion; a
     * version with no case in the switch, like 8 or 10, changes only the stored number.
     */
    public static final int DB_VERSION = 13;
    /**
     * File name handed to SQLiteOpenHelper, which keeps it in the app's database directory.
     */
    public static final String DB_NAME = "wolf.db";
    private final static String TAG = "DBHelper";
    /**
     * Set once by getInstance; every later caller receives this same helper and the database it
     * caches.
     */
    private static DBHelper sDBHelper;

    /**
     * A null CursorFactory gives the default cursor type. Constructing does not open the file;
     * that happens on the first getWritableDatabase or getReadableDatabase call.
     */
    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The outer null check skips locking once the helper exists. The inner check stops two threads
     * that both saw null from building two helpers. The context is whatever
     * AppApplication.getInstance() returns at the first call.
     */
    public static DBHelper getInstance() {
        if (sDBHelper == null) {
            synchronized (DBHelper.class) {
                if (sDBHelper == null) {
                    sDBHelper = new DBHelper(AppApplication.getInstance());
                }
            }
        }
        return sDBHelper;
    }

    /**
     * The framework calls this only when the file has no stored version. It creates all twenty
     * tables from the current constants, the framework then records DB_VERSION, and so no
     * onUpgrade step runs for this install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log(0, TAG + "->onUpgrade()->数据库创建");
        db.execSQL(SQL_CREATE_TABLE_USER_INFO);
        db.execSQL(SQL_CREATE_TABLE_CARD_INFO);
        db.execSQL(SQL_CREATE_TABLE_MSG_INFO);
        db.execSQL(SQL_CREATE_TABLE_MSG_LIST_INFO);
        db.execSQL(SQL_CREATE_TABLE_FRIEND_INFO);
        db.execSQL(SQL_CREATE_TABLE_COIN_INFO);
        db.execSQL(SQL_CREATE_TABLE_GAME_LOG);
        db.execSQL(SQL_CREATE_TABLE_INVITE_MSG_INFO);
        db.execSQL(SQL_CREATE_TABLE_LEVEL_INFO);
        db.execSQL(SQL_CREATE_TABLE_EMOTION_CARD_INFO);
        db.execSQL(SQL_CREATE_TABLE_EMOTION_MSG_INFO);
        db.execSQL(SQL_CREATE_TABLE_ATTENTION_INFO);
        db.execSQL(SQL_CREATE_TABLE_MUSIC_INFO);
        db.execSQL(SQL_CREATE_TABLE_INTERACT_INFO);
        db.execSQL(SQL_CREATE_TABLE_LAST_MESSAGE);
        db.execSQL(SQL_CREATE_TABLE_DECORATE);
        db.execSQL(SQL_CREATE_TABLE_GREET_MSG);
        db.execSQL(SQL_CREATE_TABLE_SOCIETY_NOTICE_INFO);
        db.execSQL(SQL_CREATE_TABLE_USER_GRADE_INFO);
        db.execSQL(SQL_CREATE_TABLE_FORBID_WORDS_INFO);
    }

    /**
     * The loop applies steps oldVersion+1 through newVersion in ascending order; going from 5 to
     * 13 runs cases 6, 7, 9, 11, 12 and 13 and skips 8 and 10, which have no case.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log(0, TAG + "->onUpgrade()->数据库升级，oldVersion =" + oldVersion + ",newVersion=" + newVersion);
        // Each i is the version being reached and is handled once; an exception from any step's
        // SQL leaves onUpgrade and stops the remaining steps.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            Logger.log(0, TAG + "数据库升级，i =" + i);
            switch (i) {
                case 1:
                    upgradeToVersion2(db);
                    break;
                // Creates t_level_info in its final form; no later step alters it, so no column is
                // added twice.
                case 2:
                    db.execSQL(SQL_CREATE_TABLE_LEVEL_INFO);
                    break;

                // Each addColumn appends one column without a default, so existing rows read NULL
                // there until they are written.
                case 3:
                    addColumn(db, "t_card_info", "avatar_decorate", INTEGER_TYPE);
                    addColumn(db, "t_invite_msg_info", "from_avatar_decorate", INTEGER_TYPE);
                    addColumn(db, "t_msg_list_info", "friend_avatar_decorate", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "send_avatar_decorate", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "receive_avatar_decorate", INTEGER_TYPE);
                    addColumn(db, "t_friend_info", "avatar_decorate", INTEGER_TYPE);
                    break;

                // friend_game_level is added as INTEGER to t_invite_msg_info but as TEXT to
                // t_msg_info, matching their CREATE constants.
                case 4:
                    addColumn(db, "t_card_info", "remark", TEXT_TYPE);
                    addColumn(db, "t_invite_msg_info", "friend_remark", TEXT_TYPE);
                    addColumn(db, "t_invite_msg_info", "friend_nickname", TEXT_TYPE);
                    addColumn(db, "t_invite_msg_info", "friend_gender", INTEGER_TYPE);
                    addColumn(db, "t_invite_msg_info", "friend_avatar", TEXT_TYPE);
                    addColumn(db, "t_invite_msg_info", "friend_game_level", INTEGER_TYPE);
                    addColumn(db, "t_msg_list_info", "friend_remark", TEXT_TYPE);
                    addColumn(db, "t_msg_list_info", "friend_gender", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "friend_remark", TEXT_TYPE);
                    addColumn(db, "t_msg_info", "friend_nickname", TEXT_TYPE);
                    addColumn(db, "t_msg_info", "friend_gender", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "friend_avatar", TEXT_TYPE);
                    addColumn(db, "t_msg_info", "friend_game_level", TEXT_TYPE);
                    addColumn(db, "t_friend_info", "friend_remark", TEXT_TYPE);
                    break;

                // Eighteen columns: one lovers_avatar set each for t_card_info, t_msg_list_info,
                // t_friend_info and t_invite_msg_info, and two sets (send_ and receive_) for
                // t_msg_info.
                case 5:
                    addColumn(db, "t_card_info", "lovers_avatar_id", INTEGER_TYPE);
                    addColumn(db, "t_card_info", "lovers_avatar_gender", INTEGER_TYPE);
                    addColumn(db, "t_card_info", "lovers_avatar_constellation", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "send_lovers_avatar_id", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "send_lovers_avatar_gender", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "send_lovers_avatar_constellation", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "receive_lovers_avatar_id", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "receive_lovers_avatar_gender", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "receive_lovers_avatar_constellation", INTEGER_TYPE);
                    addColumn(db, "t_msg_list_info", "friend_lovers_avatar_id", INTEGER_TYPE);
                    addColumn(db, "t_msg_list_info", "friend_lovers_avatar_gender", INTEGER_TYPE);
                    addColumn(db, "t_msg_list_info", "friend_lovers_avatar_constellation", INTEGER_TYPE);
                    addColumn(db, "t_friend_info", "lovers_avatar_id", INTEGER_TYPE);
                    addColumn(db, "t_friend_info", "lovers_avatar_gender", INTEGER_TYPE);
                    addColumn(db, "t_friend_info", "lovers_avatar_constellation", INTEGER_TYPE);
                    addColumn(db, "t_invite_msg_info", "from_lovers_avatar_id", INTEGER_TYPE);
                    addColumn(db, "t_invite_msg_info", "from_lovers_avatar_gender", INTEGER_TYPE);
                    addColumn(db, "t_invite_msg_info", "from_lovers_avatar_constellation", INTEGER_TYPE);
                    break;

                // These tables come from the current constants, so they already include the
                // columns that step 13 adds for installs that had them before.
                case 6:
                    db.execSQL(SQL_CREATE_TABLE_EMOTION_CARD_INFO);
                    db.execSQL(SQL_CREATE_TABLE_EMOTION_MSG_INFO);
                    db.execSQL(SQL_CREATE_TABLE_ATTENTION_INFO);
                    db.execSQL(SQL_CREATE_TABLE_MUSIC_INFO);
                    break;
                case 7:
                    addColumn(db, "t_msg_info", "game_id", INTEGER_TYPE);
                    addColumn(db, "t_msg_info", "content_type", INTEGER_TYPE);
                    break;
                // Creates three tables at once; t_last_message and t_decorate are both keyed by
                // user_id alone.
                case 9:
                    db.execSQL(SQL_CREATE_TABLE_INTERACT_INFO);
                    db.execSQL(SQL_CREATE_TABLE_LAST_MESSAGE);
                    db.execSQL(SQL_CREATE_TABLE_DECORATE);
                    break;
                case 11:
                    db.execSQL(SQL_CREATE_TABLE_GREET_MSG);
                    break;
                case 12:
                    db.execSQL(SQL_CREATE_TABLE_SOCIETY_NOTICE_INFO);
                    db.execSQL(SQL_CREATE_TABLE_USER_GRADE_INFO);
                    break;
                // The forbid-words table is created without any guard, since no earlier step makes
                // it.
                case 13:
                    // Tables made by case 6 in this same upgrade already have these columns.
                    if (oldVersion >= 6) {
                        // 新建魅力等级和财富等级保存
                        addColumn(db, "t_emotion_card_info", "charm_level", INTEGER_TYPE);
                        addColumn(db, "t_emotion_card_info", "charm_level_ex", INTEGER_TYPE);
                        addColumn(db, "t_emotion_card_info", "wealth_level", INTEGER_TYPE);
                        addColumn(db, "t_emotion_card_info", "wealth_level_ex", INTEGER_TYPE);
                        // 音乐表增加时间字段
                        addColumn(db, "t_music_info", "add_time", INTEGER_TYPE);
                    }
                    // 用户禁言信息
                    db.execSQL(SQL_CREATE_TABLE_FORBID_WORDS_INFO);
                    break;
            }
        }
    }

    /**
     * Instead of altering the two tables, it drops and recreates them from the current constants,
     * so their rows are lost and they return with every column those constants now hold; IF EXISTS
     * keeps the drop from failing when a table is absent.
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        // 重建 t_msg_list_info 和 t_friend_info
        db.execSQL(DROP_TABLE + IF + EXISTS + "t_msg_list_info");
        db.execSQL(DROP_TABLE + IF + EXISTS + "t_friend_info");
        db.execSQL(SQL_CREATE_TABLE_MSG_LIST_INFO);
        db.execSQL(SQL_CREATE_TABLE_FRIEND_INFO);
    }

    /**
     * Joins the fragments into one statement, e.g. ("t_card_info", "remark", TEXT_TYPE) gives
     * "ALTER TABLE t_card_info ADD remark TEXT". If the column already exists, SQLite rejects the
     * statement and execSQL throws, which is why a step must not add a column to a table that an
     * earlier step in the same upgrade already created in full.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnName, String type) {
        db.execSQL(ALTER_TABLE + tableName + ADD + columnName + type);
    }
}
