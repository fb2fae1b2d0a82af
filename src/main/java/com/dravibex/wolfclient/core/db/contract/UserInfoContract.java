/*
 * Gathers the table name and column names for stored user records into constants, so each query
 * and insert spells them the same way.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * 功能描述:
 * <p>
 * 关联数据库表 {@link UserInfoEntry#TABLE_NAME}
 * </p>
 */

public final class UserInfoContract {

    /**
     * Implementing BaseColumns adds the standard _ID and _COUNT names to this set.
     */
    public static abstract class UserInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_user_info";

        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 账号
         */
        public static final String COLUMN_NAME_ACCOUNT_NUM = "account_num";

        public static final String COLUMN_NAME_CHECK_KEY = "check_key";

        public static final String COLUMN_NAME_IS_USING = "is_using";

        public static final String COLUMN_NAME_IP = "ip";

        public static final String COLUMN_NAME_PORT = "port";
    }
}
