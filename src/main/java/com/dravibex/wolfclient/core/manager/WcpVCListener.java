/*
 * Receives every message the native client delivers, reads its numeric "id" and routes the raw
 * JSON text to the manager that owns that message type. Connect, heartbeat, login and ban messages
 * go straight to WcpManager on the delivering thread; room creation replies become two
 * MessageSender messages; all other listed ids are posted through AppHandlerProxy.runOnUIThread to
 * the user, friend, chat, room, prop or emotion managers. Messages on an fd other than 0, ids with
 * no case, and any exception raised before a message is handed off are dropped after the first log
 * line.
 */
package com.dravibex.wolfclient.core.manager;

import android.os.Bundle;
import android.os.Message;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.common.SystemMessageManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import wcp.voicechat.cn.wcpproxy.VCListener;

public class WcpVCListener implements VCListener {
    private static final String TAG = com.dravibex.wolfclient.core.manager.WcpVCListener.class.getSimpleName();

    /**
     * Each posted runnable catches only JSONException from its own handlers; other exceptions from
     * those handlers happen later on the UI thread, outside the catch at the end of this method.
     */
    @Override
    public void onRecvData(int fd, String recvData) {
        // The whole payload is logged before the fd check, so ignored messages still show up in
        // the log.
        Logger.log(3, TAG + "->onRecvData(): " + fd + " recvData:" +
                recvData);
        // Only fd 0 is handled; data arriving with any other fd is logged and ignored.
        if (fd != 0) {
            return;
        }
        try {
            JSONObject jsObj = new JSONObject(recvData);
            // Text that is not a JSON object, or one without an integer "id", throws here and is
            // dropped silently by the catch at the end.
            int id = jsObj.getInt("id");
            Logger.log(0, TAG + "->id=" + id);
            // Java rejects duplicate case labels at compile time, so each id has exactly one
            // route; the parsed object is not passed on and each manager parses recvData again.
            switch (id) {
                case 99://WCP_HAND_SHAKE_NTC（连接服务器返回）
                case 102://WCP_ALIVE_ACK（心跳包回复）
                case 104://WCP_LOGIN_ACK（登录回复）
                case 113: { //WCP_LIMIT_ID_NTC（封禁设备ID）
                    // These ids are handled synchronously on the calling thread, not posted to the
                    // UI thread, so WcpManager reacts to them, including sending login and the
                    // first heartbeat, before this method returns.
                    AppApplication.getInstance().getManager(WcpManager.class).onRecvData(recvData);
                    break;
                }
                case 106: { //WCP_GET_USER_INFO_BY_ID_ACK(获取用户信息)
                    // 106 alone goes to UserInfoManager, on the UI thread.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppApplication.getInstance().getManager(UserInfoManager.class).onRecvData(recvData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 108: { //WCP_GET_FRIENDS_ACK（获取好友返回）
                    // 108 reaches the same FriendManager.onRecvData as the group below; the two
                    // cases differ only in being listed apart.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppApplication.getInstance().getManager(FriendManager.class).onRecvData(recvData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 110://WCP_GET_FRIENDS_INFO_ACK（获取部分好友信息）
                case 112://WCP_SEARCH_FRIENDS_ACK（搜索好友请求返回）
                case 115://WCP_FRIENDS_NTC（好友提醒）
                case 301://WCP_APPLY_FRIEND_FEEDBACK(申请好友反馈)
                case 304: {//WCP_FRIEND_STATUS_NTC（好友状态通知）
                    // Friend info, search, notice, application feedback and status messages all
                    // arrive at FriendManager.onRecvData as the same raw text, id included, that
                    // 108 sends.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppApplication.getInstance().getManager(FriendManager.class).onRecvData(recvData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 311://WCP_APPLY_BLACKLIST_ACK(申请拉黑信息接口)
                case 313: //WCP_APPLY_BLACKLIST_NTY(对方申请黑名单或取消黑名单通知)
                case 315://WCP_GET_BLACKLIST_ACK(获取黑名单信息)
                case 316://WCP_ADD_BLACKLIST_ACK(添加黑名单信息)
                case 318://WCP_REMOVE_BLACKLIST_ACK(移除黑名单信息接口)
                case 319://WCP_GET_ROOM_ADMIN_ACK（返回管理员列表)
                case 321://WCP_SET_ROOM_ADMIN_ACK(房间设置管理员返回)
                case 322://WCP_UNSET_ROOM_ADMIN_ACK(房间控制端取消管理员返回)
                case 324://WCP_SET_ROOM_ADMIN_NTC(房间设置管理员通知)
                case 326://WCP_UNSET_ROOM_ADMIN_NTC(房间取消管理员通知)
                case 328://WCP_GET_MSG_SWITCH_ACK(获取消息开关)
                case 330://WCP_SET_MSG_SWITCH_ACK(设置消息开关)
                case 332://WCP_GET_ROOM_BLACKLIST_ACK(房间内包厢管理者获取房间内黑名单)
                case 333://WCP_ADD_ROOM_BLACKLIST_ACK(房间内包厢管理者添加黑名单)
                case 336://WCP_REMOVE_ROOM_BLACKLIST_ACK(房间内包厢管理者移除房间内黑名单用户)
                case 337://WCP_GET_MSG_ACK(回复离线消息)
                case 339://WCP_SEND_MSG_ACK（发送文本消息返回）
                case 411://WCP_GET_USER_CHAT_LIST_ACK(获取聊聊列表)
                {
                    // Each id here goes to both ChatRoomManager and SystemMessageManager, in that
                    // order inside one try, so a JSONException from ChatRoomManager means
                    // SystemMessageManager never sees that message.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppApplication.getInstance().getManager(ChatRoomManager.class).onRecvData(recvData);
                                SystemMessageManager.getInstance().onReceiveData(recvData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 502: { //创建房间回复
                    // Room creation replies reach no manager here: the same text is sent twice
                    // through MessageSender, as what 105 and what 138, each with the JSON under
                    // the Bundle key "recvData". Separate Message and Bundle objects are built
                    // because an Android Message can be queued only once.
                    Message msg = new Message();
                    msg.what = 105;
                    Bundle bundle = new Bundle();
                    bundle.putString("recvData", recvData);
                    msg.setData(bundle);
                    MessageSender.sendMessage(msg);

                    Message msg1 = new Message();
                    msg1.what = 138;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("recvData", recvData);
                    msg1.setData(bundle1);
                    MessageSender.sendMessage(msg1);
                    break;
                }
                case 504://WCP_JOIN_ROOM_ACK(进入房间)
                case 526://WCP_REJOIN_ROOM_ACK(重新进入房间)
                case 810: { //WCP_GET_ROOM_BY_ID_ACK（获取房间信息，无选角）
                    // Join, rejoin and room lookup replies go to RoomManager.onGetRoomInfo instead
                    // of the general RoomManager.onRecvData used by the larger group below.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppApplication.getInstance().getManager(RoomManager.class).onGetRoomInfo(recvData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 506://WCP_LEAVE_ROOM_ACK(离开房间回复)
                case 508://WCP_ENTER_ROOM_NTY(进入房间通知)
                case 510://WCP_LEAVE_ROOM_NTY(离开房间通知)
                case 514://WCP_READY_ACK(用户准备回复)
                case 516://WCP_READY_NTY(用户准备状态通知)
                case 518://WCP_GAME_START_NTY(游戏开始通知)
                case 522://WCP_TEAM_MSG(发送组队消息)
                case 530://WCP_CHANGE_USER_STATE_NTY(切换用户状态通知)
                case 532://WCP_ROOM_MSG_NTC(房间系统公告)
                case 534://WCP_SEND_ROOM_MSG_NTC(房间消息通知)
                case 536://WCP_SWITCH_TEAM_ACK(切换队伍)
                case 538://WCP_KICK_OFF_MEMBER_ACK(房主踢人)
                case 540://WCP_GAME_READY_NTC(游戏模式选中后准备状态通知)
                case 701://WCP_OPEN_WAR_ACK(开战)
                case 702://WCP_EXIT_WAR_ACK(退出战斗)
                case 703://WCP_SYSTEM_MSG_NTC(发送系统消息)
                case 706://WCP_DON_SKILL_ACK(发送技能)
                case 707://WCP_DON_SKILL_NTC(释放技能通知)
                case 708://WCP_ADD_GAME_BUFF_NTC(害怕/恐惧buff通知)
                case 709://WCP_STATUS_CHANGE_NTC(玩家状态变更广播)
                case 710://WCP_WEREWOLF_KILL_REQ_NTC(狼玩家集体猎杀玩家请求通知)
                case 711://WCP_POSITION_NTC(位置变更通知)
                case 712://WCP_TASK_SKILL_NTC(技能及任务发放)
                case 713://WCP_DEL_SKILL_STATE_NTC(清除技能状态通知)
                case 802://WCP_READY_LOAD_FINISHED_ACK(加载完成)
                case 804://WCP_START_GAME_ACK(请求游戏开始（房主）)
                case 806://WCP_ROOM_LOADING_PROCESS_NTC(房间加载进度通知)
                case 808://WCP_CHANGE_LEADER_NTC(更换队长通知)
                case 811://WCP_GET_BIND_ROLE_ACK(获取绑定角色ID)
                case 901://WCP_FORCE_COMPLETE_NTC(强制结束)
                case 902://WCP_VOTE_START_NTC(投票开始)
                case 903://WCP_VOTE_REQ(投票请求)
                case 904://WCP_VOTE_REQ_ACK(投票请求返回)
                case 905://WCP_VOTE_REQ_NTC(投票信息通知)
                case 906://WCP_VOTE_REQ_COMPLETE_NTC(所有玩家投票完成通知)
                case 907://WCP_STATUS_VOTE_COMPLETE_NTC(状态阶段投票完成通知)
                case 908://WCP_STATUS_END_NTC(状态结束通知)
                case 909://WCP_GAME_END_NTC(游戏结束通知)
                case 910://WCP_DAY_STATUS_START_NTC(天阶段发言开始通知)
                case 911://WCP_GAME_STATE_FORCE_COMPLETE_NTC(限制状态强制完成通知)
                case 912://WCP_USER_SPEECHINESS_TIME_NTC(用户被禁玩时间广播)
                case 920://WCP_ROLE_BROADCAST_NTC(无选择角色广播)
                case 921://WCP_ROLE_OPERATION_CANCEL_NTC(无选择角色技能取消，替换准备期数据)
                case 922://WCP_CURR_ROLE_INFO_NTC(当前游戏过程中玩家绑定角色信息广播)
                case 924://WCP_UPDATE_ROLE_MOOD_NTC(更新游戏中玩家角色情绪值通知)
                case 926://WCP_CHANGE_TO_NORMAL_NTC(经典模式转换消息通知)
                case 927://WCP_ROLE_INTEGRATION_NTC(无选择角色技能发送结果通知)
                case 929://WCP_END_TIME_NTC(结束倒计时时间广播)
                case 930://WCP_UPDATE_SKILL_PERFORM_TIME_NTC(更新无选角角色技能执行时间)
                case 932://WCP_GOLDEN_NTC(获得信仰之力广播)
                case 933://WCP_USER_DISCONNECT_NTC(角色掉线广播)
                case 935://WCP_COMPOSE_MUSIC_NTC(音乐广播消息)
                case 936://WCP_DOWNLOAD_RES_NTC(下载资源消息广播)
                case 937://WCP_UPDATE_USER_STATUS_NTC(更新玩家状态广播)
                case 938://WCP_DOWNLOAD_MUSIC_NTC(下载音乐广播消息)
                case 1004://WCP_ROOM_MSG_NTY(房间系统公告通知)
                case 1014://WCP_MODIFY_ROOM_ACK(修改房间回复)
                case 1020: {//WCP_AND_FIRE_VOTE_REQ_NTC(队长结束发言-投票通知)
                    // Room and game traffic goes to RoomManager first and then PropManager inside
                    // one try, so a JSONException from RoomManager keeps PropManager from seeing
                    // the message.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppApplication.getInstance().getManager(RoomManager.class).onRecvData(recvData);
                                AppApplication.getInstance().getManager(PropManager.class).onRecvData(recvData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                case 6002://WCP_GET_SHOP_EXCHANGE_ACK(兑换商品)
                case 6004://WCP_GET_MY_GOODS_ACK(获取表情信息)
                case 6006://WCP_GET_SYSTEM_EXCHANGE_ACK(交换纸条)
                case 6052://WCP_GET_SYSTEM_ACK(获取系统消息)
                case 6007://WCP_CHANGE_SPACE_ACK(移动背包位置)
                case 6009://WCP_GET_USER_STATUS_ACK(获取用户状态)
                case 6011://WCP_USE_PROP_ACK(使用道具)
                case 6013://WCP_DISCARD_GOODS_ACK(丢弃)
                case 6015://WCP_GET_EFFECTIVE_EXCHANGE_ACK(有效时间)
                case 6016://WCP_GET_STORE_LIST_ACK(库存列表)
                case 6018://WCP_STORE_IN_ACK(存入库存)
                case 6020://WCP_PICKUP_FROM_STORE_ACK(从库存获取)
                case 6022://WCP_PICKUP_FROM_SYSTEM_ACK(获取系统礼物)
                case 6024://WCP_GET_EXCHANGE_ACK(获取礼物)
                case 6026://WCP_CHANGE_RATE_ACK(转换比例)
                case 6028://WCP_TRANSFER_ACK(转账)
                case 6030://WCP_GET_TRANSFER_HISTORY_ACK(转账记录)
                case 6033://WCP_DELETE_FROM_STORE_ACK(删除库存)
                case 6035:
                case 6076://WCP_SET_ROOM_ACTION_ACK(设置表情可有无回复)
                case 6037://WCP_NOT_AT_HOME(不在家)
                case 6039://WCP_GENE_APPLE(是否有苹果)
                case 6041://WCP_EXCHANGE_APPLE(兑换苹果)
                case 6043://WCP_EAT_APPLE(是否吃苹果)
                case 6045:
                case 6047://WCP_REFRESH_PROP(猜拳,赌狼，我要验人，决斗)
                case 6049://WCP_REVOLVER_ACK(获得手枪)
                case 6051://WCP_EXCHANGE_WISH_STRIP_ACK(兑换愿望纸条)
                case 6055://WCP_REDEEM_PROP(兑换表情道具结果)
                case 6078://WCP_SEND_FLOWER_ACK(送玫瑰回复)
                case 6080:
                case 6053://WCP_GET_SYSTEM_NTC
                case 6058://WCP_PROP_TIME(道具时间)
                case 6059://WCP_GET_SHOP_EXC_BATCH(神之一手批量获取)
                case 6061://WCP_GET_REVOLVER_OF_BACK(是否要手枪)
                case 6063://WCP_CHANGE_THREAT(威胁回复)
                case 6065://WCP_HAXOR_ANSWERING(刷新某个道具通知)
                case 6067://WCP_USING_EFFECTIVE_TIME
                case 6068://电影道具相关
                case 6070://WCP_MOVIE_NEW(是否新电影)
                case 6072://WCP_MOVIE_EXCHANGE_REQ_ACK(兑换爆米花回复)
                case 6074://WCP_MOVIE_INFO(查看电影)
                case 6082://WCP_USE_PERFORM_CARD(使用出牌表情卡)
                case 6084://WCP_CARD_BEFORE_GET_SKILL(得到出牌技能通知)
                case 6086://WCP_LINE_FOR_LAST_WORDS(遗言队列)
                case 6088://WCP_ANSWER_SKILL_NTC(回复技能通知)
                case 6090://WCP_GET_LET_OUT_ROLE_ACK(获取放逐角色信息)
                case 6092://WCP_LET_OUT_ROLE_SCHEDULE_NTC(放逐排行榜投票通知)
                case 6094://WCP_GET_LIVING_ROLE_ACK(获取存活角色)
                case 6096: { //WCP_END_VOTE_NTC(表情卡发言阶段通知)
                    // Every id in this group, labelled or not, ends up in EmotionManager alone;
                    // the order of labels, such as 6052 between 6006 and 6007, has no effect on
                    // routing.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppApplication.getInstance().getManager(EmotionManager.class).onRecvData(recvData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                // Any id not listed above is ignored, leaving only the two log lines written at
                // the top.
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }
}
