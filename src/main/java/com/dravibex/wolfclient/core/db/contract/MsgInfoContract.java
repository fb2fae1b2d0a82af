/*
 * Names the SQLite table that holds individual chat messages as string constants. Each row is
 * scoped to the local user and identified by a full message id and a sequence number, with sender
 * and receiver ids. Both sides' avatar decoration and lovers-avatar gender, id and constellation
 * are stored, along with the friend's avatar, nickname, remark, gender and game level. The rest
 * describes the message itself: state, content type, message type, content, send time, a read
 * flag, attachment name, extension and duration, and a game id.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * 消息表
 */

public final class MsgInfoContract {

    /**
     * Side-specific columns come in send_ and receive_ pairs for the decoration and the three
     * lovers-avatar values, while the friend columns hold a single profile with no side prefix.
     * BaseColumns adds "_id", which is a column separate from both "msg_id" and "seq_id". Read
     * state appears in two places, "msg_state" and "is_read", each a column of its own, so a write
     * that changes one leaves the other as it was. "content_type" and "msg_type" are likewise
     * separate columns.
     */
    public static abstract class MsgInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_msg_info";

        /**
         * 当前用户ID
         */
        public static final String COLUMN_NAME_ME_USER_ID = "me_user_id";

        /**
         * 完整消息ID
         */
        public static final String COLUMN_NAME_MSG_ID = "msg_id";

        /**
         * 消息序号
         */
        public static final String COLUMN_NAME_SEQ_ID = "seq_id";

        /**
         * 接收者ID
         */
        public static final String COLUMN_NAME_RECEIVE_ID = "receive_id";

        /**
         * 发送者ID
         */
        public static final String COLUMN_NAME_SEND_ID = "send_id";

        /**
         * 发送情侣头像标识
         */
        public static final String COLUMN_NAME_SEND_LOVERS_AVATAR_GENDER = "send_lovers_avatar_gender";

        /**
         * 发送情侣头像类型
         */
        public static final String COLUMN_NAME_SEND_LOVERS_AVATAR_ID = "send_lovers_avatar_id";

        /**
         * 发送情侣头像星座标识
         */
        public static final String COLUMN_NAME_SEND_LOVERS_AVATAR_CONSTELLATION = "send_lovers_avatar_constellation";

        /**
         * 接收情侣头像标识
         */
        public static final String COLUMN_NAME_RECEIVE_LOVERS_AVATAR_GENDER = "receive_lovers_avatar_gender";

        /**
         * 接收情侣头像类型
         */
        public static final String COLUMN_NAME_RECEIVE_LOVERS_AVATAR_ID = "receive_lovers_avatar_id";

        /**
         * 接收情侣头像星座标识
         */
        public static final String COLUMN_NAME_RECEIVE_LOVERS_AVATAR_CONSTELLATION = "receive_lovers_avatar_constellation";

        /**
         * 发送头像装扮
         */
        public static final String COLUMN_NAME_SEND_AVATAR_DECORATE = "send_avatar_decorate";

        /**
         * 接收头像装扮
         */
        public static final String COLUMN_NAME_RECEIVE_AVATAR_DECORATE = "receive_avatar_decorate";

        /**
         * 好友头像
         */
        public static final String COLUMN_NAME_FRIEND_AVATAR = "friend_avatar";

        /**
         * 好友昵称
         */
        public static final String COLUMN_NAME_FRIEND_NICK_NAME = "friend_nickname";

        /**
         * 好友备注
         */
        public static final String COLUMN_NAME_FRIEND_REMARK = "friend_remark";

        /**
         * 好友性别
         */
        public static final String COLUMN_NAME_FRIEND_GENDER = "friend_gender";

        /**
         * 好友游戏等级
         */
        public static final String COLUMN_NAME_FRIEND_GAME_LEVEL = "friend_game_level";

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
         * 消息内容类型
         * 1：普通聊天
         * 2：普通游戏
         * 3：爵位游戏
         * 4：亲友游戏
         * 5：狼人被吃提示
         * 6：狼人神秘人指示
         * 7：平安夜提示
         * 8：情侣游戏
         * 9：警长
         */
        public static final String COLUMN_NAME_CONTENT_TYPE = "content_type";

        /**
         * 消息类型
         * 0：文字消息
         * 1：图片消息
         * 2：语音消息
         */
        public static final String COLUMN_NAME_MSG_TYPE = "msg_type";

        /**
         * 消息
         */
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * 消息发送时间
         */
        public static final String COLUMN_NAME_SEND_DT = "send_dt";

        /**
         * 是否已读 0 未读 1 已读
         */
        public static final String COLUMN_NAME_IS_READ = "is_read";

        /**
         * 附加名字
         */
        public static final String COLUMN_NAME_ATTACH_NAME = "attach_name";

        /**
         * 附加后缀
         */
        public static final String COLUMN_NAME_ATTACH_EXT = "attach_ext";

        /**
         * 附加时长
         */
        public static final String COLUMN_NAME_ATTACH_DUR = "attach_dur";

        /**
         * 游戏ID
         */
        public static final String COLUMN_NAME_GAME_ID = "game_id";
    }
}
