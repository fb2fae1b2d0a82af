/*
 * Names a small SQLite table of configuration rows as string constants: a config type, a local
 * token and the content.
 */
package com.dravibex.wolfclient.core.db.contract;

/**
 * 配置信息表
 */

public final class ConfigInfoContract {

    /**
     * Does not implement BaseColumns, so no "_id" name comes with it.
     */
    public static abstract class ConfigInfoEntry {
        //表名
        public static final String TABLE_NAME = "t_config_info";

        /**
         * 配置类型,房间是否隐藏(0:显示，1:隐藏)
         */
        public static final String COLUMN_NAME_CONFIG_TYPE = "config_type";

        /**
         * 本地token标识
         */
        public static final String COLUMN_NAME_TOKEN = "token";

        /**
         * 配置内容
         */
        public static final String COLUMN_NAME_CONTENT = "content";
    }
}
