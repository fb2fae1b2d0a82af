/*
 * Names a SQLite table of per-user profile cards as string constants. The columns cover user id,
 * nickname, avatar and its token, city, gender, signature and constellation. Charm and wealth are
 * each stored twice, as a level and as an extended level.
 */
package com.dravibex.wolfclient.core.db.contract;

/**
 * @discription 情感状态列表
 */
public final class EmotionCardInfoContract {

    /**
     * Does not implement BaseColumns, so it has no "_id" name. Its charm and wealth column strings
     * are the same as those used by the grade info entry, although the two are separate constants
     * in separate classes.
     */
    public static abstract class EmotionCardInfoEntry {
        //表名
        public static final String TABLE_NAME = "t_emotion_card_info";

        /**
         * 用户ID
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 用户昵称
         */
        public static final String COLUMN_NAME_NICKNAME = "nickname";

        /**
         * 用户头像
         */
        public static final String COLUMN_NAME_AVATAR = "avatar";

        /**
         * 头像token
         */
        public static final String COLUMN_NAME_AVATAR_TOKEN = "avatar_token";

        /**
         * 用户所在城市
         */
        public static final String COLUMN_NAME_CITY = "city";

        /**
         * 用户性别
         */
        public static final String COLUMN_NAME_GENDER = "gender";

        /**
         * 用户魅力等级
         */
        public static final String COLUMN_NAME_CHARM_LEVEL = "charm_level";

        /**
         * 用户魅力扩展等级
         */
        public static final String COLUMN_NAME_CHARM_LEVEL_EX = "charm_level_ex";

        /**
         * 用户财富等级
         */
        public static final String COLUMN_NAME_WEALTH_LEVEL = "wealth_level";

        /**
         * 用户财富等级扩展
         */
        public static final String COLUMN_NAME_WEALTH_LEVEL_EX = "wealth_level_ex";

        /**
         * 用户签名
         */
        public static final String COLUMN_NAME_SIGN = "sign";

        /**
         * 用户普通星座
         */
        public static final String COLUMN_NAME_CONSTELLATION = "constellation";
    }

}
