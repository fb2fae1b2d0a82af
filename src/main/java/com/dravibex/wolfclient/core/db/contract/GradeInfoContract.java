/*
 * Names a SQLite table of user levels as string constants. Charm and wealth are each stored three
 * ways: as a level, as an extended level and as a string form, along with the user id and an
 * insertion time.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 用户等级信息
 */
public class GradeInfoContract {
    /**
     * BaseColumns adds "_id". The level and extended-level strings match the emotion card entry,
     * but the "_str" columns and "insert_dt" are not part of that entry.
     */
    public static abstract class GradeInfoEntry implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "t_user_grade_info";

        /**
         * 用户id
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 用户魅力等级
         */
        public static final String COLUMN_NAME_CHARM_LEVEL = "charm_level";

        /**
         * 用户魅力扩展等级
         */
        public static final String COLUMN_NAME_CHARM_LEVEL_EX = "charm_level_ex";

        /**
         * 用户魅力等级字符串
         */
        public static final String COLUMN_NAME_CHARM_LEVEL_STR = "charm_level_str";

        /**
         * 用户财富等级
         */
        public static final String COLUMN_NAME_WEALTH_LEVEL = "wealth_level";

        /**
         * 用户财富扩展等级
         */
        public static final String COLUMN_NAME_WEALTH_LEVEL_EX = "wealth_level_ex";

        /**
         * 用户财富等级字符串
         */
        public static final String COLUMN_NAME_WEALTH_LEVEL_STR = "wealth_level_str";

        /**
         * 插入时间
         */
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";
    }
}
