/*
 * Holds the names of one SQLite table and its columns as string constants, so code that builds
 * queries against the table spells each name in one place. Each value is a compile-time constant
 * that Java copies into the classes that read it, so renaming a column takes effect there only
 * after those classes are recompiled, and any schema already using the old name must change too.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * The outer class only groups the entry type and has no fields of its own.
 */
public final class AttentionInfoContract {

    /**
     * Implementing BaseColumns brings in the names "_id" and "_count" beside the columns declared
     * here.
     */
    public static abstract class AttentionInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_attention_info";

        /**
         * 发送人用户id
         */
        public static final String COLUMN_NAME_SEND_USER_ID = "send_user_id";

        /**
         * 发送人头像
         */
        public static final String COLUMN_NAME_SEND_AVATAR = "send_avatar";

        /**
         * 发送人昵称
         */
        public static final String COLUMN_NAME_SEND_NICKNAME = "send_nickname";

        /**
         * 发送人性别
         */
        public static final String COLUMN_NAME_SEND_GENDER = "send_gender";

        /**
         * 发送人游戏等级
         */
        public static final String COLUMN_NAME_SEND_GAME_LEVEL = "send_game_level";

        /**
         * 最后一条消息内容
         */
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * 最后一条消息发送时间
         */
        public static final String COLUMN_NAME_SEND_DT = "send_dt";

        /**
         * 消息类型
         * 0：文字消息
         * 1：图片消息
         * 2：语音消息
         */
        public static final String COLUMN_NAME_MSG_TYPE = "msg_type";

        /**
         * 未读消息个数
         */
        public static final String COLUMN_NAME_UNREAD_NUM = "unread_num";

        /**
         * 消息id
         */
        public static final String COLUMN_NAME_MSG_ID = "msg_id";

        /**
         * 当前聊天用户id
         */
        public static final String COLUMN_NAME_ME_USER_ID = "me_user_id";
    }
}
