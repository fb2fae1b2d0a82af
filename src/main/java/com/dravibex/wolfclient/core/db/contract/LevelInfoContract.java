/*
 * Names a SQLite table of a user's level data as string constants. It holds the game level with
 * current and next experience values, VIP and SVIP levels with an SVIP color, and charm, VIP and
 * rich values.
 */
package com.dravibex.wolfclient.core.db.contract;

/**
 * 用户等级信息
 */

public final class LevelInfoContract {

    /**
     * Does not implement BaseColumns, so it supplies no "_id" name. The SVIP level lives in a
     * column named "s_vip", which does not follow its constant's name, so SQL must use the
     * constant rather than a string derived from that name.
     */
    public static abstract class LevelInfoEntry {
        //表名
        public static final String TABLE_NAME = "t_level_info";

        /**
         * 用户ID
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 游戏等级
         */
        public static final String COLUMN_NAME_GAME_LEVEL = "game_level";

        /**
         * 游戏经验值
         */
        public static final String COLUMN_NAME_GAME_VAL = "game_val";

        /**
         * 下一个等级经验值
         */
        public static final String COLUMN_NAME_NEXT_GAME_VAL = "next_game_val";

        /**
         * 富豪等级经验值
         */
        public static final String COLUMN_NAME_VIP_VAL = "vip_val";

        /**
         * 魅力等级经验值
         */
        public static final String COLUMN_NAME_CHARM_VAL = "charm_val";

        /**
         * 会员等级
         */
        public static final String COLUMN_NAME_VIP_LEVEL = "vip_level";

        /**
         * 贵族等级
         */
        public static final String COLUMN_NAME_SVIP_LEVEL = "s_vip";

        /**
         * SVIP颜色
         */
        public static final String COLUMN_NAME_SVIP_COLOR = "svip_color";

        /**
         * 财富值
         */
        public static final String COLUMN_NAME_RICH_VAL = "rich_val";
    }
}
