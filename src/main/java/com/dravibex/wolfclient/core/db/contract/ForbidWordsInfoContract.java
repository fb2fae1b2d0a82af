/*
 * Names a SQLite table of per-user, per-room records as string constants: user id, room id, start
 * time, limit time and insertion time.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * Only groups the entry type.
 */
public class ForbidWordsInfoContract {

    /**
     * BaseColumns adds "_id" beside these columns, so each record gets its own row id apart from
     * user and room.
     */
    public static abstract class ForbidWordsInfoEntry implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "t_user_forbid_words_info";

        /**
         * 用户id
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 开始时间
         */
        public static final String COLUMN_NAME_START_TIME = "start_time";

        /**
         * 禁言时限
         */
        public static final String COLUMN_NAME_LIMIT_TIME = "limit_time";

        /**
         * 房间id
         */
        public static final String COLUMN_NAME_ROOM_ID = "room_id";

        /**
         * 插入时间
         */
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";
    }
}
