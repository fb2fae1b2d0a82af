/*
 * Names a SQLite table of interaction notices as string constants. Each row links a sender and a
 * receiver to a posted item and that item's author, and can also point to an order or a comment.
 * The row stores the item's picture and text alongside the notice's own type, content and send
 * time.
 */
package com.dravibex.wolfclient.core.db.contract;

import android.provider.BaseColumns;

/**
 * @discription 交互消息
 */
public class InteractInfoContract {

    /**
     * Two id names exist here: COLUMN_NAME_ID is "id", while the inherited BaseColumns._ID is
     * "_id". They are different columns, so code must pick the one it means. The talk id and talk
     * user id are kept as a pair, per their own comment.
     */
    public static abstract class InteractInfoEntry implements BaseColumns {
        //表名
        public static final String TABLE_NAME = "t_interact_info";

        /**
         * 消息id
         */
        public static final String COLUMN_NAME_ID = "id";

        /**
         * 消息发送者id
         */
        public static final String COLUMN_NAME_SEND_ID = "send_id";

        /**
         * 消息接收者id
         */
        public static final String COLUMN_NAME_RECEIVE_ID = "receive_id";

        /**
         * 动态id
         */
        public static final String COLUMN_NAME_TALK_ID = "talk_id";

        /**
         * 订单id
         */
        public static final String COLUMN_NAME_ORDER_ID = "order_id";

        /**
         * 评论id(只有评论才有值)
         */
        public static final String COLUMN_NAME_LEVEL_ID = "level_id";

        /**
         * 动态昵称
         */
        public static final String COLUMN_NAME_TALK_USER_NICK = "talk_user_nick";

        /**
         * 动态发送者id(talk_id和talk_user_id一定是关联起来的)
         */
        public static final String COLUMN_NAME_TALK_USER_ID = "talk_user_id";

        /**
         * 1:评论 2:回复 3:点赞 4:新订单 5:订单确认 6:订单评论 7:订单取消
         */
        public static final String COLUMN_NAME_NOTICE_TYPE = "notice_type";

        /**
         * 评论内容
         */
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * 消息发送时间
         */
        public static final String COLUMN_NAME_SEND_DT = "send_dt";

        /**
         * 动态图片
         */
        public static final String COLUMN_NAME_TALK_PHOTO_PIC = "talk_photo_pic";

        /**
         * 动态内容
         */
        public static final String COLUMN_NAME_TALK_MSG_CONTENT = "talk_msg_content";
    }
}
