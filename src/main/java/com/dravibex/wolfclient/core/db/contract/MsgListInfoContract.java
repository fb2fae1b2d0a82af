/*
 * Names a SQLite table of message-list rows as string constants. Each row holds the local user's
 * id and the sender's id, avatar, nickname, remark, gender, decoration and three lovers-avatar
 * values. It also holds a message mode, the last message's id, state, content, send time and type,
 * an unread count, and the sender's game level.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 消息列表
 */
public final class MsgListInfoContract {

    /**
     * Shares most names with the attention and emotion message entries, but adds msg_mode,
     * msg_state, the friend remark, decoration and lovers-avatar columns. Its gender column is
     * "friend_gender" where those entries use "send_gender", so gender values cannot be copied
     * between these tables by column name alone. BaseColumns adds "_id".
     */
    public static abstract class MsgListInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_msg_list_info";

        /**
         * 当前聊天用户id
         */
        public static final String COLUMN_NAME_ME_USER_ID = "me_user_id";

        /**
         * 发送人用户id
         */
        public static final String COLUMN_NAME_SEND_USER_ID = "send_user_id";

        /**
         * 发送人头像
         */
        public static final String COLUMN_NAME_SEND_AVATAR = "send_avatar";

        /**
         * 消息模式
         * 0：普通聊天
         * 1：情侣聊天
         */
        public static final String COLUMN_NAME_MSG_MODE = "msg_mode";

        /**
         * 发送人昵称
         */
        public static final String COLUMN_NAME_SEND_NICKNAME = "send_nickname";

        /**
         * 发送人自定义备注
         */
        public static final String COLUMN_NAME_FRIEND_REMARK = "friend_remark";

        /**
         * 发送人性别
         */
        public static final String COLUMN_NAME_FRIEND_GENDER = "friend_gender";

        /**
         * 情侣头像装扮图标
         */
        public static final String COLUMN_NAME_FRIEND_AVATAR_DECORATE = "friend_avatar_decorate";

        /**
         * 情侣头像性别标识
         */
        public static final String COLUMN_NAME_FRIEND_LOVERS_AVATAR_GENDER = "friend_lovers_avatar_gender";

        /**
         * 情侣头像标识
         */
        public static final String COLUMN_NAME_FRIEND_LOVERS_AVATAR_ID = "friend_lovers_avatar_id";

        /**
         * 情侣头像星座标识
         */
        public static final String COLUMN_NAME_FRIEND_LOVERS_AVATAR_CONSTELLATION = "friend_lovers_avatar_constellation";

        /**
         * 消息id
         */
        public static final String COLUMN_NAME_MSG_ID = "msg_id";

        /**
         * 消息状态
         * 0：未发送
         * 1：发送中
         * 2：发送成功
         * 3：发送失败
         * 4：已阅读
         */
        public static final String COLUMN_NAME_MSG_STATE = "msg_state";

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
    }
}
