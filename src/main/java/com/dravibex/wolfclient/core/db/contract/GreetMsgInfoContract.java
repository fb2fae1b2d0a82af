/*
 * Names a SQLite table of greeting conversations as string constants. Each row is keyed by the
 * current user and the other user, and holds that user's avatar and nickname, the last message's
 * content, time, type and state, and an unread count.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 打招呼消息表
 */
public class GreetMsgInfoContract {

    /**
     * Its strings match the last message entry one for one, including COLUMN_NAME_ME_USER_ID
     * mapping to "current_user_id" and the send time being kept in "insert_dt". Only the table
     * name differs. BaseColumns adds "_id".
     */
    public static abstract class GreetMsgInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_greet_msg_info";

        /**
         * 当前用户id
         */
        public static final String COLUMN_NAME_ME_USER_ID = "current_user_id";

        /**
         * 用户id
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 用户头像
         */
        public static final String COLUMN_NAME_AVATAR = "avatar";

        /**
         * 用户昵称
         */
        public static final String COLUMN_NAME_USER_NICK_NAME = "user_nick_name";

        /**
         * 最后一条消息内容
         */
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * 最后一条消息发送时间
         */
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";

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
         * 消息状态
         * 0：未发送
         * 1：发送中
         * 2：发送成功
         * 3：发送失败
         * 4：已阅读
         */
        public static final String COLUMN_NAME_MSG_STATE = "msg_state";
    }
}
