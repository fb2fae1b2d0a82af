/*
 * Builds display entities for the message list out of incoming events, and converts between friend
 * and message entities. Every LastMessageInfo builder stamps the current user's id from
 * UserInfoManager and sets one unread message, state 0 and chat type 0. Each builder takes its
 * send time either from getCurrentDate or from setTimeLength. GreetInfo is filled from an existing
 * LastMessageInfo, and FriendInfo copies a NewFriendInfo field by field.
 */
package com.dravibex.wolfclient.util;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.Message.GreetInfo;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import java.util.Calendar;

/**
 * 实体转换工具类
 */
public class ChangeEntityUtils {
    /**
     * 转换成显示最新消息的对象
     *
     * @param info
     * @return
     */
    public static LastMessageInfo InteractInfo2LastMessageInfo(InteractInfo info) {
        if (info == null) {
            return null;
        }
        LastMessageInfo messageInfo = new LastMessageInfo();
        // Interact messages get the fixed type 3 and user id 3, a fixed nickname and an empty
        // avatar, so every one of them carries the same type and user id.
        messageInfo.setMsgType(3);

        // Reading the current user's id needs a current user. A null current user info would throw
        // NullPointerException here, as in each builder below.
        messageInfo.setCurrentUserId(AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        messageInfo.setAvatar("");
        messageInfo.setContent(info.getContent());
        // The send time is zero-padded or cut to the limit 13 through setTimeLength, rather than
        // taken from getCurrentDate.
        messageInfo.setSendDt(setTimeLength(info.getSendDt(), 13));
        messageInfo.setUnreadNum(1);
        messageInfo.setMsgState(0);
        messageInfo.setNickname("互动消息");
        messageInfo.setUserId(3);
        messageInfo.setChatType(0);
        return messageInfo;
    }

    /**
     * 转换为显示最新消息的对象
     *
     * @param userId
     * @param name
     * @param PhotoUrl
     * @return
     */
    public static LastMessageInfo AddFriend2LastMessageInfo(int userId, String name, String PhotoUrl) {
        LastMessageInfo messageInfo = new LastMessageInfo();
        messageInfo.setCurrentUserId(AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        messageInfo.setMsgType(6);
        messageInfo.setUserId(userId);
        messageInfo.setContent("添加好友");
        messageInfo.setNickname(PhotoUrl);
        messageInfo.setAvatar(name);
        messageInfo.setUnreadNum(1);
        messageInfo.setMsgState(0);
        messageInfo.setSendDt(getCurrentDate());
        messageInfo.setChatType(0);
        return messageInfo;
    }

    /**
     * 转换为显示最新消息的对象
     *
     * @param userId
     * @param name
     * @param PhotoUrl
     * @return
     */
    public static LastMessageInfo UnionInvite2LastMessageInfo(int userId, String name, String PhotoUrl) {
        LastMessageInfo messageInfo = new LastMessageInfo();
        messageInfo.setCurrentUserId(AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        messageInfo.setMsgType(9);
        messageInfo.setUserId(userId);
        messageInfo.setContent("帮会加入邀请");
        messageInfo.setNickname(PhotoUrl);
        messageInfo.setAvatar(name);
        messageInfo.setUnreadNum(1);
        messageInfo.setMsgState(0);
        messageInfo.setSendDt(getCurrentDate());
        messageInfo.setChatType(0);
        return messageInfo;
    }


    /**
     * 转换为游戏邀请显示最新消息的对象
     *
     * @param userId
     * @param name
     * @param PhotoUrl
     * @return
     */
    public static LastMessageInfo GameInvite2LastMessageInfo(int userId, String name, String PhotoUrl) {
        LastMessageInfo messageInfo = new LastMessageInfo();
        messageInfo.setCurrentUserId(AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        // Union invites and game invites both use type 9 and differ only in their fixed content
        // text.
        messageInfo.setMsgType(9);
        messageInfo.setUserId(userId);
        messageInfo.setContent("狼人杀游戏邀请");
        messageInfo.setNickname(PhotoUrl);
        messageInfo.setAvatar(name);
        messageInfo.setUnreadNum(1);
        messageInfo.setMsgState(0);
        messageInfo.setSendDt(getCurrentDate());
        messageInfo.setChatType(0);
        return messageInfo;
    }

    /**
     * 转换为cp显示最新消息的对象
     *
     * @param userId
     * @param name
     * @param PhotoUrl
     * @return
     */
    public static LastMessageInfo cp2LastMessageInfo(int userId, String name, String PhotoUrl) {
        LastMessageInfo messageInfo = new LastMessageInfo();
        messageInfo.setCurrentUserId(AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        // cp entries use type 7 with empty content.
        messageInfo.setMsgType(7);
        messageInfo.setUserId(userId);
        messageInfo.setContent("");
        messageInfo.setNickname(PhotoUrl);
        messageInfo.setAvatar(name);
        messageInfo.setUnreadNum(1);
        messageInfo.setMsgState(0);
        messageInfo.setSendDt(getCurrentDate());
        messageInfo.setChatType(0);
        return messageInfo;
    }

    public static LastMessageInfo SystemMsg2LastMessageInfo(int userId, String content) {
        LastMessageInfo messageInfo = new LastMessageInfo();
        messageInfo.setCurrentUserId(AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());

        // This default nickname covers user ids other than 104 and 2, which also leave msgType and
        // userId unassigned. The two ids are exchanged: 104 becomes type and id 2 with nickname
        // 系统消息, and 2 becomes type and id 104 with 官方公告.
        messageInfo.setNickname("系统消息");
        if (userId == 104) {
            messageInfo.setMsgType(2);
            messageInfo.setUserId(2);
            messageInfo.setNickname("系统消息");
        } else if (userId == 2) {
            messageInfo.setMsgType(104);
            messageInfo.setUserId(104);
            messageInfo.setNickname("官方公告");
        }

        messageInfo.setContent(content);
        messageInfo.setAvatar("");
        messageInfo.setUnreadNum(1);
        messageInfo.setMsgState(0);
        messageInfo.setSendDt(getCurrentDate());
        messageInfo.setChatType(0);
        return messageInfo;
    }

    /**
     * 新好友对象转好友对象
     *
     * @param newFriendInfo
     * @return
     */
    public static FriendInfo NewFriendInfo2FriendInfo(NewFriendInfo newFriendInfo) {
        // Null input gives null.
        if (newFriendInfo == null) {
            return null;
        }
        // Fields are copied one by one. A field added to both classes is not carried over unless a
        // line is added here.
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setUserId(newFriendInfo.getUserId());
        friendInfo.setNickName(newFriendInfo.getNickName());
        friendInfo.setGender(newFriendInfo.getGender());
        friendInfo.setAvatar(newFriendInfo.getAvatar());
        friendInfo.setGameLevel(newFriendInfo.getGameLevel());
        friendInfo.setVipLevel(newFriendInfo.getVipLevel());
        friendInfo.setsVip(newFriendInfo.getsVip());
        friendInfo.setInsertDt(newFriendInfo.getInsertDt());
        friendInfo.setIntimacyVal(newFriendInfo.getIntimacyVal());
        friendInfo.setAmbiguityVal(newFriendInfo.getAmbiguityVal());
        friendInfo.setDecorate(newFriendInfo.getDecorate());

        friendInfo.setFuserex(newFriendInfo.getFuserex());
        friendInfo.setUnionId(newFriendInfo.getUnionId());
        friendInfo.setRoleId(newFriendInfo.getRoleId());
        friendInfo.setActiveValue(newFriendInfo.getActiveValue());
        friendInfo.setJoinDt(newFriendInfo.getJoinDt());

        return friendInfo;
    }

    /**
     * type replaces the source's msgType. User id, content, nickname, avatar, unread count, state
     * and send time are copied, while chat type is not set.
     */
    public static GreetInfo LastMessageInfo2GreetInfo(int type,
                                                      LastMessageInfo lastMessageInfo) {
        if (lastMessageInfo == null) {
            return null;
        }
        GreetInfo greetInfo = new GreetInfo();

        greetInfo.setCurrentUserId(AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId());
        greetInfo.setMsgType(type);
        greetInfo.setUserId(lastMessageInfo.getUserId());
        greetInfo.setContent(lastMessageInfo.getContent());
        greetInfo.setNickname(lastMessageInfo.getNickname());
        greetInfo.setAvatar(lastMessageInfo.getAvatar());
        greetInfo.setUnreadNum(lastMessageInfo.getUnreadNum());
        greetInfo.setMsgState(lastMessageInfo.getMsgState());
        greetInfo.setSendDt(lastMessageInfo.getSendDt());


        return greetInfo;
    }

    /**
     * 根据当前时间获取现实消息队列排序时需要使用的当前时间
     *
     * @return
     */
    public static String getCurrentDate() {
        StringBuffer dateStr = new StringBuffer();
        // Uses the default time zone and locale through Calendar.getInstance().
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added; no field is zero-padded, so 5 March
        // 09:07:03 gives "2024-3-5 9-7-3"; string ordering of these values is not chronological
        // across digit widths.
        dateStr.append(calendar.get(Calendar.YEAR) + "-");
        dateStr.append(calendar.get(Calendar.MONTH) + 1 + "-");
        dateStr.append(calendar.get(Calendar.DAY_OF_MONTH) + " ");
        dateStr.append(calendar.get(Calendar.HOUR_OF_DAY) + "-");
        dateStr.append(calendar.get(Calendar.MINUTE) + "-");
        dateStr.append(calendar.get(Calendar.SECOND));
        return dateStr.toString();
    }

    /**
     * 将时间字符串补0或截断，使其不超过指定长度
     *
     * @param date
     * @param limmit
     * @return
     */
    public static String setTimeLength(String date, int limmit) {
        // A null date throws NullPointerException at length().
        String tempDate = date;
        //分割前原时间的长度
        int length = tempDate.length();
        // Shorter input is padded on the right. For example, "12345678" with limit 13 gets five
        // '0' characters, giving 13 characters.
        if (length < limmit) {
            for (int i = length; i < limmit; i++) {
                tempDate = tempDate + "0";
            }
        } else if (length > limmit) {
            if (limmit > 0) {
                tempDate = tempDate.substring(0, limmit - 1);
            } else {
                tempDate = tempDate.substring(0, 0);
            }
        }
        return tempDate;
    }
}
