/*
 * Names a SQLite table of conversation summaries as string constants. Each row holds one sender's
 * id, avatar, nickname, gender and game level, along with the last message's content, send time,
 * type and id, an unread count, and the current user's id. The column strings equal those of the
 * attention info entry, and only the table name differs. Because the constants are separate,
 * renaming a column in one does not rename it in the other.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 情感消息表
 */
public final class EmotionMsgInfoContract {

    /**
     * BaseColumns adds "_id", which is a column separate from "msg_id".
     */
    public static abstract class EmotionMsgInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_emotion_msg_info";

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
