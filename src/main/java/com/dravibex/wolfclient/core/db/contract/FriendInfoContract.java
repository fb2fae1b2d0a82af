/*
 * Names a SQLite table of friends as string constants. Each row carries both the current user's id
 * and the friend's id, so a lookup of one friend needs both values. The friend columns are avatar,
 * decoration, the three lovers-avatar values, gender, game level, nickname, remark and insertion
 * time.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 好友信息
 */
public class FriendInfoContract {

    /**
     * The nickname column here is "nick_name", while other entries use "nickname", "send_nickname"
     * or "friend_nickname". Column strings therefore cannot be assumed equal across tables.
     * BaseColumns adds "_id".
     */
    public static abstract class FriendInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_friend_info";

        /**
         * 本方用户id
         */
        public static final String COLUMN_NAME_ME_USER_ID = "me_user_id";

        /**
         * 好友用户id
         */
        public static final String COLUMN_NAME_USER_ID = "user_id";

        /**
         * 好友用户头像
         */
        public static final String COLUMN_NAME_AVATAR = "avatar";

        /**
         * 情侣头像装扮图标
         */
        public static final String COLUMN_NAME_AVATAR_DECORATE = "avatar_decorate";

        /**
         * 情侣头像性别标识
         */
        public static final String COLUMN_NAME_LOVERS_AVATAR_GENDER = "lovers_avatar_gender";

        /**
         * 情侣头像标识
         */
        public static final String COLUMN_NAME_LOVERS_AVATAR_ID = "lovers_avatar_id";

        /**
         * 情侣头像星座标识
         */
        public static final String COLUMN_NAME_LOVERS_AVATAR_CONSTELLATION = "lovers_avatar_constellation";

        /**
         * 好友用户性别
         */
        public static final String COLUMN_NAME_GENDER = "gender";

        /**
         * 好友游戏等级
         */
        public static final String COLUMN_NAME_GAME_LEVEL = "game_level";

        /**
         * 好友昵称
         */
        public static final String COLUMN_NAME_NICK_NAME = "nick_name";

        /**
         * 好友备注
         */
        public static final String COLUMN_NAME_FRIEND_REMARK = "friend_remark";

        /**
         * 插入时间
         */
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";
    }
}
