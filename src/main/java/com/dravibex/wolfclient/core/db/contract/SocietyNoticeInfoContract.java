/*
 * Names a SQLite table of union notices as string constants. The columns are notice id, publisher
 * user id, union id, title, content, type, state, insertion time and the local user's id.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 公会公告表
 */
public class SocietyNoticeInfoContract {

    /**
     * BaseColumns adds "_id" beside "notice_id". The local user column is "current_user_id", the
     * same string the decorate, greeting and last-message entries use for COLUMN_NAME_ME_USER_ID,
     * while the message entries use "me_user_id".
     */
    public static abstract class SocietyNoticeInfoEntry implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "t_society_notice_info";

        /**
         * 公告id
         */
        public static final String COLUMN_NAME_NOTICE_ID = "notice_id";

        /**
         * 发布者用户id
         */
        public static final String COLUMN_NAME_PUBLISH_UID = "publish_uid";

        /**
         * 公会ID
         */
        public static final String COLUMN_NAME_UNION_ID = "union_id";

        /**
         * 公告标题
         */
        public static final String COLUMN_NAME_NOTICE_TITLE = "notice_title";

        /**
         * 公告内容
         */
        public static final String COLUMN_NAME_NOTICE_CONTENT = "notice_content";

        /**
         * 公告类型
         */
        public static final String COLUMN_NAME_NOTICE_TYPE = "notice_type";

        /**
         * 公告状态
         */
        public static final String COLUMN_NAME_NOTICE_STATE = "notice_state";

        /**
         * 录入时间
         */
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";

        /**
         * 当前用户id
         */
        public static final String COLUMN_NAME_ME_USER_ID = "current_user_id";
    }
}
