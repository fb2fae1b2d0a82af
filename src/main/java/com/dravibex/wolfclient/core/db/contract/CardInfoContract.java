/*
 * Names a SQLite table of per-user card data and its columns as string constants: user id, avatar
 * and its token, avatar decoration, the lovers-avatar gender, id and constellation, nickname,
 * gender and remark.
 */
package com.dravibex.wolfclient.core.db.contract;

/**
 * Only a holder for the entry type; every name lives in the nested class.
 */
public final class CardInfoContract {

    /**
     * Unlike several sibling entries, this one does not implement BaseColumns, so it supplies no
     * "_id" name. The lovers-avatar data is spread over three separate columns rather than one.
     */
    public static abstract class CardInfoEntry {
        //表名
        public static final String TABLE_NAME = "t_card_info";

        /**
         * 用户ID
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 头像
         */
        public static final String COLUMN_NAME_AVATAR = "avatar";

        /**
         * 头像TOKEN
         */
        public static final String COLUMN_NAME_AVATAR_TOKEN = "avatar_token";

        /**
         * 头像装饰
         */
        public static final String COLUMN_NAME_AVATAR_DECORATE = "avatar_decorate";

        /**
         * 情侣头像性别标识
         */
        public static final String COLUMN_NAME_LOVERS_AVATAR_GENDER = "lovers_avatar_gender";

        /**
         * 情侣头像标识
         */
        public static final String COLUMN_NAME_LOVERS_AVATAR_ID = "lovers_avatar_id";

        /**
         * 情侣头像星座标识
         */
        public static final String COLUMN_NAME_LOVERS_AVATAR_CONSTELLATION = "lovers_avatar_constellation";

        /**
         * 昵称
         */
        public static final String COLUMN_NAME_NICKNAME = "nickname";

        /**
         * 性别
         */
        public static final String COLUMN_NAME_GENDER = "gender";

        /**
         * 备注
         */
        public static final String COLUMN_NAME_REMARK = "remark";
    }
}
