/*
 * Names a SQLite table of avatar and iconic data as string constants. Each row pairs the current
 * user's id with another user's avatar, gender, iconic id and constellation. It also holds the
 * same kind of data for that user's lover, with separate update-time columns for the avatar and
 * the iconic id on both sides. Query code refers to these constants rather than to literal names.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * 装饰数据
 */

public class DecorateContract {

    /**
     * COLUMN_NAME_ME_USER_ID maps to "current_user_id", not to "me_user_id" as in several sibling
     * entries. Two different lover iconic columns also exist, "lover_user_iconic_id" and
     * "lover_iconic_id", so always write SQL through the constant and never through a guessed
     * string. BaseColumns adds "_id".
     */
    public static abstract class DecorateEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_decorate";

        /**
         * 当前用户id
         */
        public static final String COLUMN_NAME_ME_USER_ID = "current_user_id";

        /**
         * 用户id
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 头像
         */
        public static final String COLUMN_NAME_AVATAR = "avatar";

        /**
         * 性别
         * 1、男
         * 2、女
         */
        public static final String COLUMN_NAME_GENDER = "gender";

        /**
         * 头像更新时间
         */
        public static final String COLUMN_NAME_AVATAR_DT = "avatar_dt";

        /**
         * 标志
         */
        public static final String COLUMN_NAME_ICONIC_ID = "iconic_id";

        /**
         * 标志更新时间
         */
        public static final String COLUMN_NAME_ICONIC_DT = "iconic_dt";

        /**
         * 情侣用户ID
         */
        public static final String COLUMN_NAME_LOVER_USER_ID = "lover_user_id";

        /**
         * 情侣用户头像
         */
        public static final String COLUMN_NAME_LOVER_USER_AVATAR = "lover_user_avatar";

        /**
         * 情侣用户昵称
         */
        public static final String COLUMN_NAME_LOVER_USER_NICKNAME = "lover_user_nickname";

        /**
         * 情侣用户标志
         */
        public static final String COLUMN_NAME_LOVER_USER_ICONIC_ID = "lover_user_iconic_id";

        /**
         * 情侣用户性别
         */
        public static final String COLUMN_NAME_LOVER_USER_GENDER = "lover_user_gender";

        /**
         * 情侣用户头像id
         */
        public static final String COLUMN_NAME_LOVER_AVATAR_ID = "lover_avatar_id";

        /**
         * 情侣用户头像更新时间
         */
        public static final String COLUMN_NAME_LOVER_AVATAR_DT = "lover_avatar_dt";

        /**
         * 情侣用户标志
         */
        public static final String COLUMN_NAME_LOVER_ICONIC_ID = "lover_iconic_id";

        /**
         * 星座
         */
        public static final String COLUMN_NAME_CONSTELLATION = "constellation";
    }
}
