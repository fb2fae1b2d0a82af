/*
 * Names a SQLite table of in-game events as string constants. Each row ties a game and a room to a
 * flow step and its current state, an operation type, source and target user ids, content, and a
 * log time.
 */
package com.dravibex.wolfclient.core.db.contract;

/**
 * 用户游戏日志表
 */

public final class GameLogContract {

    /**
     * Does not implement BaseColumns, but it declares COLUMN_NAME_ID with the value "_id", the
     * same value as BaseColumns._ID. Code that expects an "_id" column therefore still finds it by
     * that name.
     */
    public static abstract class GameLogEntry {
        //表名
        public static final String TABLE_NAME = "t_game_log";

        /**
         * 主键ID
         */
        public static final String COLUMN_NAME_ID = "_id";

        /**
         * 游戏ID
         */
        public static final String COLUMN_NAME_GAME_ID = "game_id";

        /**
         * 房间ID
         */
        public static final String COLUMN_NAME_ROOM_ID = "room_id";

        /**
         * 游戏流程
         */
        public static final String COLUMN_NAME_GAME_PRO = "game_pro";

        /**
         * 游戏流程当前状态
         */
        public static final String COLUMN_NAME_CUR_STATE = "cur_state";

        /**
         * 操作类型
         */
        public static final String COLUMN_NAME_OPT_TYPE = "opt_type";

        /**
         * 源用户UID
         */
        public static final String COLUMN_NAME_FROM_UID = "from_uid";

        /**
         * 内容(发言，投票，淘汰)
         */
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * 目标用户UID
         */
        public static final String COLUMN_NAME_TO_UID = "to_uid";

        /**
         * 插入时间
         */
        public static final String COLUMN_NAME_LOG_DT = "log_dt";
    }
}
