/*
 * Names a SQLite table of room invitations as string constants. Each row ties the local user's id
 * to the inviting user's id, with invite and expiry times, a state, content, and the room's id and
 * name. It also holds a copy of the inviting user's profile: nickname, remark, avatar, decoration,
 * the three lovers-avatar values, gender, game level and name.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 邀请信息表
 */
public final class InviteMsgInfoContract {

    /**
     * The sender's details use two prefixes. Nickname, remark, avatar, gender and game level start
     * with "friend_", while decoration, the lovers-avatar values and "from_name" start with
     * "from_", and "from_name" is a different column from "friend_nickname". Only the constants
     * say which column is which. BaseColumns adds "_id".
     */
    public static abstract class InviteMsgInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_invite_msg_info";

        /**
         * 用户id
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 消息发起者的用户id
         */
        public static final String COLUMN_NAME_FROM_UID = "from_uid";

        /**
         * 邀请时间
         */
        public static final String COLUMN_NAME_INVITE_DT = "invite_dt";

        /**
         * 失效时间
         */
        public static final String COLUMN_NAME_INVALID_DT = "invalid_dt";

        /**
         * 消息状态
         * 0:待同意
         * 1:已同意
         * 2:拒绝
         */
        public static final String COLUMN_NAME_MSG_STATE = "msg_state";

        /**
         * 消息内容
         */
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * 房间id
         */
        public static final String COLUMN_NAME_ROOM_ID = "room_id";

        /**
         * 好友昵称
         */
        public static final String COLUMN_NAME_FRIEND_NICK_NAME = "friend_nickname";

        /**
         * 好友备注
         */
        public static final String COLUMN_NAME_FRIEND_REMARK = "friend_remark";

        /**
         * 好友用户头像
         */
        public static final String COLUMN_NAME_FRIEND_AVATAR = "friend_avatar";

        /**
         * 好友头像装扮
         */
        public static final String COLUMN_NAME_FROM_AVATAR_DECORATE = "from_avatar_decorate";

        /**
         * 发起用户的情侣头像性别标识
         */
        public static final String COLUMN_NAME_FROM_LOVERS_AVATAR_GENDER = "from_lovers_avatar_gender";

        /**
         * 发起用户的情侣头像标识
         */
        public static final String COLUMN_NAME_FROM_LOVERS_AVATAR_ID = "from_lovers_avatar_id";

        /**
         * 发起用户的情侣头像星座标识
         */
        public static final String COLUMN_NAME_FROM_LOVERS_AVATAR_CONSTELLATION = "from_lovers_avatar_constellation";

        /**
         * 好友用户性别
         */
        public static final String COLUMN_NAME_FRIEND_GENDER = "friend_gender";

        /**
         * 好友游戏等级
         */
        public static final String COLUMN_NAME_FRIEND_GAME_LEVEL = "friend_game_level";

        /**
         * 房间名字
         */
        public static final String COLUMN_NAME_ROOM_NAME = "room_name";

        /**
         * 发起者昵称
         */
        public static final String COLUMN_NAME_FROM_NAME = "from_name";
    }
}
