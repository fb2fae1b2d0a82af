/*
 * Names a SQLite table of music entries as string constants: title, path, artist, duration, and
 * the time each entry was added.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * 音乐信息表
 */

public final class MusicInfoContract {

    /**
     * BaseColumns adds "_id", the only id name this entry declares or inherits, so any other
     * lookup has to go through a column such as the path or the title.
     */
    public static abstract class MusicInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_music_info";

        /**
         * 音乐标题
         */
        public static final String COLUMN_NAME_MUSIC_TITLE = "music_title";

        /**
         * 音乐路径
         */
        public static final String COLUMN_NAME_MUSIC_PATH = "music_path";

        /**
         * 音乐艺术家
         */
        public static final String COLUMN_NAME_MUSIC_ARTIST = "music_artist";

        /**
         * 音乐时长
         */
        public static final String COLUMN_NAME_MUSIC_DURATION = "music_duration";

        /**
         * 添加音乐时间
         */
        public static final String COLUMN_NAME_ADD_TIME = "add_time";
    }
}
