/*
 * Drives the client side of a game room over the WcpManager connection: each request method builds
 * a JSON packet with an "id", the sender "uid" and usually a "d" payload object, then submits it.
 * Replies come back as strings through onGetRoomInfo, for the join flow, and onRecvData, for
 * everything else; both parse the "id" and forward decoded fields to whichever listener is
 * registered. One GameRoomInfo holds the current room id, game id and password, and most requests
 * read their "rid" and "game_id" from it, so it must be filled before those requests are sent. The
 * fast-join, room-info and join requests each arm a 5000 ms timeout keyed by their request id. The
 * matching reply cancels that timeout; if it fires first, onTimeout reconnects and reports a join
 * failure.
 */
package com.dravibex.wolfclient.core.manager.room;

import android.os.Message;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.timeout.TimeoutHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.room.DeathActionInfo;
import com.dravibex.wolfclient.core.entity.room.GameInfo;
import com.dravibex.wolfclient.core.entity.room.GameResultInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.GameTimeInfo;
import com.dravibex.wolfclient.core.entity.room.RobRoleInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMsgInfo;
import com.dravibex.wolfclient.core.entity.room.RoomRoleInfo;
import com.dravibex.wolfclient.core.entity.room.RoomSeatInfo;
import com.dravibex.wolfclient.core.entity.room.RoomVoteInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own timeout callback, so onTimeout receives the Integer request ids that were passed
 * to mTimeoutHelper.request. Every listener field holds at most one listener, and setting a new
 * one replaces the previous one.
 */
public class RoomManager extends BaseManager implements TimeoutHelper.OnTimeoutCallback<Integer> {
    /**
     * These two values match the opt argument of sendSetInsertMicReq: 0 forbids inserting into the
     * mic order and 1 lifts the ban.
     */
    public static final int INSERT_MIC_FORBID = 0;
    public static final int INSERT_MIC_RELIEVE_FORBID = 1;
    private static final String TAG = "RoomManager";
    /**
     * Applies only to the three join-related requests; all other requests are sent without any
     * timeout.
     */
    private static final int TIMEOUT_MILLS = 5000;
    private WcpManager mWcpManager = null;
    /**
     * Replaced by a new object when a room-info or fast-start reply succeeds, so a reference
     * obtained earlier from getGameRoomInfo can go stale after a join.
     */
    private GameRoomInfo mRoomInfo;
    /**
     * A value of 0 means "not yet known"; getUserId then fills it from UserInfoManager on the next
     * call.
     */
    private int mUserId;
    /**
     * Decides what a successful room-info reply does: when true, the reply is posted as message
     * 143 instead of starting a join. Nothing here resets it, so it stays set until
     * setClickWorldMsg(false) is called.
     */
    private boolean isClickWorldMsg = false;
    /**
     * Seat position remembered from getRoomInfo and later sent as "posid" when that room-info
     * reply triggers the join; a fast join always uses 0 instead.
     */
    private int mWolfRoomPosition = 0;

    /**
     * The room state listener gates most of onRecvData, while the gift, look-member and red-packet
     * listeners are each null-checked at their own call sites.
     */
    private RoomStateListener mRoomStateListener;
    private JoinRoomListener mJoinRoomListener;
    private RoomStateListener mSendGiftListener;
    private RoomStateListener mLookMemberListener;
    private OnSendPicketListener mOnSendPicketListener;
    /**
     * Tracks the pending join-related request ids; a key is cleared either by its reply in
     * onGetRoomInfo, by a failed submit, or inside onTimeout.
     */
    private TimeoutHelper<Integer> mTimeoutHelper;

    @Override
    public void onManagerCreate(AppApplication application) {
        mWcpManager = application.getManager(WcpManager.class);
        mRoomInfo = new GameRoomInfo();
        mTimeoutHelper = new TimeoutHelper<>();
        mTimeoutHelper.setCallback(this);
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    /**
     * Lazily caches the current user's id; for example, after setUserId(0) the next call asks
     * UserInfoManager again and stores the answer.
     */
    private int getUserId() {
        if (mUserId == 0) {
            mUserId = getApplication().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    public boolean isClickWorldMsg() {
        return isClickWorldMsg;
    }

    public void setClickWorldMsg(boolean clickWorldMsg) {
        isClickWorldMsg = clickWorldMsg;
    }

    /**
     * Reads from the shared GameRoomInfo, so it returns whatever the last room-info or fast-start
     * reply, or setRoomId, left there.
     */
    public int getRoomId() {
        return mRoomInfo.getRoomId();
    }

    public void setRoomId(int roomId) {
        mRoomInfo.setRoomId(roomId);
    }

    public String getGameId() {
        return mRoomInfo.getGameId();
    }

    public void setGameId(String gameId) {
        mRoomInfo.setGameId(gameId);
    }

    /**
     * Returns the live object rather than a snapshot; later replies may replace it.
     */
    public GameRoomInfo getGameRoomInfo() {
        return mRoomInfo;
    }

    /**
     * Registering this listener is what lets most reply ids through onRecvData;
     * cancelRoomStateListener makes those ids be dropped again.
     */
    public void setRoomStateListener(RoomStateListener roomStateListener) {
        this.mRoomStateListener = roomStateListener;
    }

    public void cancelRoomStateListener() {
        this.mRoomStateListener = null;
    }

    public void setJoinRoomListener(JoinRoomListener joinRoomListener) {
        this.mJoinRoomListener = joinRoomListener;
    }

    public void cancelJoinRoomListener() {
        this.mJoinRoomListener = null;
    }


    public void setSendGiftListener(RoomStateListener sendGiftListener) {
        this.mSendGiftListener = sendGiftListener;
    }

    public void cancelSendGiftListener() {
        this.mSendGiftListener = null;
    }


    public void setLookMemberListener(RoomStateListener lookMemberListener) {
        this.mLookMemberListener = lookMemberListener;
    }

    public void cancelLookMemberListener() {
        this.mLookMemberListener = null;
    }


    public void setOnSendPicketListener(OnSendPicketListener mOnSendPicketListener) {
        this.mOnSendPicketListener = mOnSendPicketListener;
    }

    public void cancelOnSendPicketListener() {
        this.mOnSendPicketListener = null;
    }

    /**
     * 快速加入房间
     *
     * @param rt roomType 房间类型
     */
    public void fastJoinRoom(int qt, int rt) {
        // The request asks the server to pick a room, so "rid" is sent as 0; a successful reply
        // arrives in onGetRoomInfo and then continues into sendJoinRoomReq.
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_PACK_FAST_START_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("rid", 0);
            d.put("qt", qt);
            d.put("rt", rt);
            // The society id is stored per user under a key with the uid appended, so user 12345
            // reads "key_self_society_id12345"; 0 is sent when nothing is stored.
            d.put("societyid", AppPreference.getIntValue("key_self_society_id" + getUserId(), 0));
            msg.put("d", d);
            // The timeout is armed before submitting so that a reply arriving quickly still finds
            // a pending key to cancel.
            mTimeoutHelper.request(PackConstant.CLIENT_GAME_PACK_FAST_START_REQ, TIMEOUT_MILLS);
            Logger.log(3, TAG + "->fastJoinRoom():" + msg.toString());
            // A false return from submitRequest means nothing was sent, so the timeout is
            // withdrawn at once and the join listener gets -1 instead of waiting 5000 ms.
            if (!mWcpManager.submitRequest(msg)) {
                mTimeoutHelper.cancel(PackConstant.CLIENT_GAME_PACK_FAST_START_REQ);
                if (mJoinRoomListener != null) {
                    mJoinRoomListener.onJoinFail(-1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取房间信息请求
     *
     * @param roomId
     */
    public void getRoomInfo(int roomId, int position) {
        // The position is only stored here; it is used later, when the room-info reply arrives and
        // onGetRoomInfo calls sendJoinRoomReq.
        mWolfRoomPosition = position;//置于哪个座位
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_GET_ROOM_INFO_REQ);
            msg.put("uid", getUserId());
            JSONObject data = new JSONObject();
            data.put("rid", roomId);
            msg.put("d", data);
            // Armed under the room-info request id, which onGetRoomInfo cancels on the matching
            // reply and onTimeout treats as a join failure.
            mTimeoutHelper.request(PackConstant.CLIENT_ROOM_GET_ROOM_INFO_REQ, TIMEOUT_MILLS);
            Logger.log(3, TAG + "->getGameStartInfo():" + msg.toString());
            if (!mWcpManager.submitRequest(msg)) {
                mTimeoutHelper.cancel(PackConstant.CLIENT_ROOM_GET_ROOM_INFO_REQ);
                if (mJoinRoomListener != null) {
                    mJoinRoomListener.onJoinFail(-1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取房间状态
     */
    public void getRoomState() {
        // Sends the stored game id and arms no timeout; the reply is handled in onRecvData and
        // reports game_pro and cur_state.
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_PACK_STATE_REQ);
            msg.put("uid", getUserId());
            JSONObject data = new JSONObject();
            data.put("game_id", getGameId());
            msg.put("d", data);
            Logger.log(3, TAG + "->getRoomState():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * 创建房间
     */
    public void sendCreateRoomReq() {
        // Every field is fixed here, so each call asks for the same room setup; the reply is not
        // handled in this class.
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_PACK_CREATE_ROOM_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("rn", "房间名称");
            d.put("rt", 1);
            d.put("rpwd", "");
            d.put("max_mem", 9);
            d.put("spt", 60);
            d.put("rl", "3,4");
            d.put("gm", 2);
            msg.put("d", d);
            Logger.log(3, TAG + "->sendCreateRoomReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }


    /**
     * 加入房间
     *
     * @param rpwd 房间密码
     */
    public void sendJoinRoomReq(final String rpwd, final int posid) {
        // When a voice room is active, empty message 157 is posted before the voice room is left
        // below.
        if (NGVoiceManager.getInstance().getRoomId() != 0) {
            MessageSender.sendEmptyMessage(157);
        }
        // The join packet is built only inside this callback, so nothing is sent to the room
        // server until NGVoiceManager reports that it has left its room, and it is sent whether
        // success is true or false.
        NGVoiceManager.getInstance().setOnExitRoomListener(new NGVoiceManager.OnExitRoomListener() {
            @Override
            public void onExitRoom(boolean success) {
                Logger.log(3, TAG + "->sendJoinRoomReq()");
                try {
                    JSONObject msg = new JSONObject();
                    msg.put("id", PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_REQ);
                    msg.put("uid", getUserId());
                    JSONObject d = new JSONObject();
                    // The room id and user id are read when the callback runs, not when
                    // sendJoinRoomReq was called, so they reflect mRoomInfo at that later moment.
                    d.put("rid", getRoomId());
                    d.put("rpwd", rpwd);
                    d.put("societyid", AppPreference.getIntValue("key_self_society_id" + getUserId(), 0));
                    d.put("posid", posid);
                    msg.put("d", d);
                    mTimeoutHelper.request(PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_REQ, TIMEOUT_MILLS);
                    Logger.log(3, TAG + "->sendJoinRoomReq():" + msg.toString());
                    if (!mWcpManager.submitRequest(msg)) {
                        mTimeoutHelper.cancel(PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_REQ);
                        if (mJoinRoomListener != null) {
                            mJoinRoomListener.onJoinFail(-1);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
        // Must come after the listener is set, since leaving the voice room is what triggers the
        // callback that sends the join request.
        NGVoiceManager.getInstance().exitRoom();
    }

    /**
     * 获得成员列表
     */
    public void getMemberListReq() {
        Logger.log(3, TAG + "->getMemberListReq()");
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_PACK_GET_MEMBER_LIST_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("guest", 0);
            msg.put("d", d);
            Logger.log(3, TAG + "->getMemberListReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * Same request as the no-argument overload but with the guest flag chosen by the caller;
     * onRecvData reads the reply's top-level "guest" to choose between the member list and the
     * look-member list callbacks.
     */
    public void getMemberListReq(int guest) {
        Logger.log(3, TAG + "->getMemberListReq()");
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_PACK_GET_MEMBER_LIST_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("guest", guest);
            msg.put("d", d);
            Logger.log(3, TAG + "->getMemberListReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更改座位请求
     *
     * @param pos 位置
     */
    public void changePosReq(int pos) {
        Logger.log(3, TAG + "->changePosReq()");
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_PACK_CHANGE_POS_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("pos", pos);
            msg.put("d", d);
            Logger.log(3, TAG + "->changePosReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * 退出房间
     *
     * @param reason
     */
    public void exitRoomReq(int reason) {
        // As in sendJoinRoomReq, an active voice room leads to empty message 157 being posted
        // before the exit packet is built.
        if (NGVoiceManager.getInstance().getRoomId() != 0) {
            MessageSender.sendEmptyMessage(157);
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_PACK_EXIT_ROOM_REQ);
            msg.put("uid", getUserId());

            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("reason", reason);

            msg.put("d", d);
            Logger.log(3, TAG + "->exitRoomReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * 踢人
     *
     * @param touid
     */
    public void kickOffRoomMemberReq(int touid) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_PACK_KICKOFF_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("touid", touid);
            // The reason is always sent as 1 for kicks from this method, while exitRoomReq passes
            // its caller's reason through.
            d.put("reason", 1);
            msg.put("d", d);
            Logger.log(3, TAG + "->kickOffRoomMemberReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
        }
    }

    /**
     * 使用道具
     *
     * @param propId
     */
    public void useToolReq(int propId, int propCount) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_USER_PROP_TOOLS_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("prop_id", propId);
            d.put("prop_count", propCount);
            // Both time fields are sent as 0 with every tool use.
            d.put("bg_dt", 0);
            d.put("ed_dt", 0);
            msg.put("d", d);
            Logger.log(3, TAG + "->useToolReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
        }
    }

    /**
     * 申请麦
     */
    public void applyMicrophoneReq(int time) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_APPLY_MICROPHONE_REQ);
            msg.put("uid", getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("time", time);
            msg.put("d", d);
            Logger.log(3, TAG + "->applyMicrophoneReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
        }
    }

    /*结束发言*/
    public void finishSpeakReq() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_FINISH_SPEAK_REQ);
            msg.put("uid", getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            // The current user is sent as both the sender and the target, so this request always
            // ends the caller's own speaking turn.
            d.put("touid", getUserId());
            msg.put("d", d);
            Logger.log(3, TAG + "->finishSpeakReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
        }
    }

    /**
     * 改变游戏准备状态
     *
     * @param opt 操作 0-准备,   准备只需要发一次
     */
    public void changeGamePrepareStateReq(int opt) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_REQ);
            msg.put("uid", getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("opt", opt);//0-准备
            msg.put("d", d);
            Logger.log(3, TAG + "->changeGamePrepareStateReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * Carries the caller's game progress and state values along with the stored room and game ids;
     * the reply reaches onTimeEnd as a parsed GameInfo together with the raw result.
     */
    public void sendGameTimeEndReq(int opt, int pro, int state) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_PACK_TIME_END_REQ);
            msg.put("uid", getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("game_id", getGameId());
            d.put("opt", opt);
            d.put("game_pro", pro);
            d.put("cur_state", state);
            msg.put("d", d);
            Logger.log(3, TAG + "->sendGameTimeEndReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }


    /**
     * Fields all go inside "d"; the reply is decoded as a GameInfo and passed to onGameOption,
     * while the broadcast to others goes to onGameOptionBC.
     */
    public void sendGameOptReq(int opt, int touid, int pro, int state) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_PACK_OPT_REQ);
            msg.put("uid", getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("game_id", getGameId());
            d.put("opt", opt);
            d.put("touid", touid);
            d.put("game_pro", pro);
            d.put("cur_state", state);
            msg.put("d", d);
            Logger.log(3, TAG + "->sendGameOptReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * Shares the packet id and fields of sendGameOptReq and adds "ml", the seat list converted to
     * a JSON array, so the server gets the seat order in the list's order.
     */
    public void sendSetSpeakOrderReq(int opt, int touid, int pro, int state, List<RoomSeatInfo> seats) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_PACK_OPT_REQ);
            msg.put("uid", getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("game_id", getGameId());
            d.put("opt", opt);
            d.put("touid", touid);
            d.put("game_pro", pro);
            d.put("cur_state", state);
            d.put("ml", JsonHelper.toJSONArray(seats));
            msg.put("d", d);
            Logger.log(3, TAG + "->sendSetSpeakOrderReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }


    /**
     * This request uses the current user and room, like sendGameTimeEndReq, which sends the same
     * id 803.
     */
    public void sendGameStateReq(String gameId) {
        // Unlike the other game requests, the game id comes from the argument instead of
        // mRoomInfo, and no opt, progress or state fields are sent.
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_PACK_TIME_END_REQ);
            msg.put("uid", getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("game_id", gameId);
            msg.put("d", d);
            Logger.log(3, TAG + "->sendGameStateReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * 发送弹幕消息
     *
     * @param userName
     * @param content
     */
    public void sendDanmuMsgReq(String userName, String content) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_SEND_MSG_REQ);
            // The uid comes directly from UserInfoManager instead of the cached getUserId value,
            // so an id set with setUserId is not used for this packet.
            msg.put("uid", AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
            /*发送内容*/
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("c", content);
            d.put("from_name", userName);
            msg.put("d", d);
            Logger.log(3, TAG + "->sendGameStateReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 送礼物
     *
     * @param userId
     * @param giftId
     * @param num
     */
    public void sendGiftsReq(int userId, int giftId, int num) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_USER_SEND_GIFTS_REQ);
            msg.put("uid", getUserId());
            // The receiver is sent at the top level beside "uid", and "p_source" carries the
            // current room id, which is 0 when no room is set.
            msg.put("recv_uid", userId);
            JSONObject d = new JSONObject();
            d.put("gift_id", giftId);
            d.put("gtype", 0);
            d.put("gift_count", num);
            d.put("p_source", getRoomId());
            msg.put("d", d);
            Logger.log(3, TAG + "->sendGiftsReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 在房间发送礼物确认
     *
     * @param touid
     * @param gid
     * @param coinVal
     * @param coinType
     */
    public void sendGiftsConfirmReq(int touid, int gid, String itemName, int coinVal, int coinType, int f_item_id, int show_flag, String draw_token) {
        // onRecvData calls this with fields copied from a successful gift reply, so the room
        // broadcast follows the purchase only while a gift listener is registered and the room id
        // is not 0.
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_SEND_GIFT_REQ);
            msg.put("uid", getUserId());
            JSONObject d = new JSONObject();
            d.put("rid", getRoomId());
            d.put("gid", gid);
            d.put("touid", touid);
            d.put("coin_val", coinVal);
            d.put("coin_type", coinType);
            d.put("f_item_id", f_item_id);
            d.put("show_flag", show_flag);
            d.put("draw_token", draw_token);
            msg.put("d", d);
            Logger.log(3, TAG + "->sendGiftsConfirmReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 抢一张身份
     *
     * @param roleId
     */
    public void sendRobRoleReq(int roleId) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_ROB_ROLE_REQ);
            msg.put("uid", getUserId());
            // This packet and the ones that follow put "rid" and their other fields directly on
            // the top-level object, with no "d" payload; the server reply shape must match that
            // layout.
            msg.put("rid", getRoomId());
            msg.put("roid", roleId);
            Logger.log(3, TAG + "->sendRobRoleReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 插麦
     */
    public void sendInsertMicReq() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_SEND_INSERT_MIC_REQ);
            msg.put("uid", getUserId());
            msg.put("rid", getRoomId());
            Logger.log(3, TAG + "->sendInsertMicReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 结束插麦
     */
    public void sendFinishInsertReq() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_FINISH_INSERT_MIC_REQ);
            msg.put("uid", getUserId());
            msg.put("rid", getRoomId());
            Logger.log(3, TAG + "->sendFinishInsertReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置禁止/解除禁止插麦
     *
     * @param opt 0-禁止, 1-解除禁止
     */
    public void sendSetInsertMicReq(int opt) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_SET_INSERT_MIC_REQ);
            msg.put("uid", getUserId());
            msg.put("rid", getRoomId());
            // Use INSERT_MIC_FORBID or INSERT_MIC_RELIEVE_FORBID here; the reply reaches
            // onSetInsertMic with -1 as its second argument.
            msg.put("opt", opt);
            Logger.log(3, TAG + "->sendSetInsertMicReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 请求延长发言时间
     *
     * @param touid       延长的用户uid
     * @param etime       延长时间
     */
    public void sendLengthenSpeakReq(int touid, int etime) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_LENGTHEN_SPEAK_REQ);
            msg.put("uid", getUserId());
            msg.put("touid", touid);
            msg.put("rid", getRoomId());
            // "gid" here carries the stored game id string, not a gift id as in the gift packets.
            msg.put("gid", getGameId());
            msg.put("etime", etime);
            Logger.log(3, TAG + "->sendLengthenSpeakReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置举报/屏蔽
     *
     * @param to_uid
     * @param op_type
     * @param op_uid
     */
    public void sendReportReq(int to_uid, int op_type, int op_uid) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_REPORT_REQ);
            msg.put("uid", getUserId());
            msg.put("to_uid", to_uid);
            msg.put("op_type", op_type);
            // The op_uid argument is sent under the key "op_attr".
            msg.put("op_attr", op_uid);
            Logger.log(3, TAG + "->sendReportReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 掷骰子请求
     */
    public void sendDiceReq() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_DICE_REQ);
            msg.put("uid", getUserId());
            msg.put("rid", getRoomId());
            Logger.log(3, TAG + "->sendDiceReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 发红包
     *
     * @param count
     * @param coin_val
     * @param text
     */
    public void sendPacketReq(int count, int coin_val, String text) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_SEND_PACKET_REQ);
            msg.put("uid", getUserId());
            msg.put("rid", getRoomId());
            msg.put("count", count);
            msg.put("coin_val", coin_val);
            msg.put("text", text);
            Logger.log(3, TAG + "->sendPacketReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 抢红包
     *
     * @param touid
     * @param red_id
     */
    public void robPacketReq(int touid, String red_id) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_GAME_ROB_PACKET_REQ);
            msg.put("uid", getUserId());
            msg.put("rid", getRoomId());
            msg.put("touid", touid);
            msg.put("redid", red_id);
            Logger.log(3, TAG + "->robPacketReq():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 切换房间类型
     */
    public void switchRoomType(int room_type, int rm_id) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_SWITCH_ROOM_TYPE_REQ);
            msg.put("uid", getUserId());
            // The stored room id wins when it is set: with no current room (0) and rm_id 88 the
            // packet carries 88, but with room 501 it carries 501 and rm_id is ignored.
            msg.put("rid", getRoomId() == 0 ? rm_id : getRoomId());
            msg.put("room_type", room_type);
            Logger.log(3, TAG + "->switchRoomType():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 踢房间麦
     */
    public void kickRoomPos(int touid) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", PackConstant.CLIENT_ROOM_KICK_SEAT_REQ);
            msg.put("uid", getUserId());
            msg.put("rid", getRoomId());
            msg.put("touid", touid);
            Logger.log(3, TAG + "->kickRoomPos():" + msg.toString());
            mWcpManager.submitRequest(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void onGetRoomInfo(String msg) throws JSONException {
        // Handles only the join flow's three reply ids, and other ids fall through the switch. A
        // missing "id" or "result" field throws JSONException to the caller.
        JSONObject obj = new JSONObject(msg);
        int id = obj.getInt("id");
        // This early return also skips the timeout cancel, so a reply that arrives while no join
        // listener is registered leaves its timeout armed, and onTimeout later reconnects.
        if (mJoinRoomListener == null)
            return;
        int result = obj.getInt("result");
        JSONObject data = null;
        if (!obj.isNull("d")) {
            data = obj.getJSONObject("d");
        }
        switch (id) {
            case PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_RES:
                // The join reply clears the timeout armed in sendJoinRoomReq; result 0 passes the
                // current mRoomInfo to onJoinSuccess, and any other value is passed to onJoinFail
                // unchanged.
                mTimeoutHelper.cancel(PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_REQ);
                if (result == 0) {
                    mJoinRoomListener.onJoinSuccess(mRoomInfo);
                } else {
                    mJoinRoomListener.onJoinFail(result);
                }
                break;
            case PackConstant.CLIENT_ROOM_GET_ROOM_INFO_RES:
                mTimeoutHelper.cancel(PackConstant.CLIENT_ROOM_GET_ROOM_INFO_REQ);
                if (result == 0) {
                    // The whole room object is rebuilt from "d", so the room id, password and max
                    // member count used just below come from this reply.
                    mRoomInfo = JsonHelper.toObject(data, GameRoomInfo.class);
                    // With the world-message flag set, message 143 carries the room id in arg1 and
                    // the max member count in arg2 and no join is sent; otherwise the join uses
                    // the room's password and the seat saved by getRoomInfo.
                    if (isClickWorldMsg()) {
                        Message msgss = new Message();
                        msgss.what = 143;
                        msgss.arg1 = mRoomInfo.getRoomId();
                        msgss.arg2 = mRoomInfo.getMaxMember();
                        MessageSender.sendMessage(msgss);
                    } else {
                        sendJoinRoomReq(mRoomInfo.getRoomPwd(), mWolfRoomPosition);
                    }
                } else {
                    mJoinRoomListener.onJoinFail(result);
                }
                break;
            case PackConstant.CLIENT_GAME_PACK_FAST_START_RES:
                mTimeoutHelper.cancel(PackConstant.CLIENT_GAME_PACK_FAST_START_REQ);
                if (result == 0) {
                    mRoomInfo = JsonHelper.toObject(data, GameRoomInfo.class);
                    // Fast join never chooses a seat, so posid 0 is always sent here.
                    sendJoinRoomReq(mRoomInfo.getRoomPwd(), 0);
                } else {
                    mJoinRoomListener.onJoinFail(result);
                }
                break;

        }

    }

    /**
     * 数据接收
     *
     * @param msg
     */
    public void onRecvData(String msg) throws JSONException {
        Logger.log(3, TAG + "->onRecvData()->recvData:" + msg);
        JSONObject obj = new JSONObject(msg);
        int id = obj.getInt("id");
        Logger.log(3, TAG + "->onRecvData()->id:" + id);
        // Replies 536, 713, 540, 932, 1004 and 1014 go on without a room state listener because
        // they have other targets: 536 also posts message 139, 713 checks the listener again after
        // its delay, and the others use their own listeners. Every
        // other id is dropped here, which is why later cases can call mRoomStateListener without a
        // null check.
        if (id != 536 && id != 713 && id != 540 && id != 932 && id != 1004 && id != 1014
                && mRoomStateListener == null) {
            Logger.log(3, TAG + "->onRecvData()->id:" + id);
            return;
        }
        // Replies without a "result" field keep -1, so listeners receive -1 for broadcasts that
        // carry no result.
        int result = -1;
        if (!obj.isNull("result")) {
            result = obj.getInt("result");
        }
        JSONObject data = null;
        if (!obj.isNull("d")) {
            data = obj.getJSONObject("d");
        }
        Logger.log(3, TAG + "->onRecvData()->id:" + id + ",result:" + result + ",d:" + data);
        switch (id) {
            case PackConstant.CLIENT_ROOM_PACK_GET_MEMBER_LIST_RES://房间成员列表
                // The guest flag is read from the top-level object, while the list comes from "d";
                // for a non-zero flag the "ml" array is decoded again for each of the two
                // listeners.
                if (obj.getInt("guest") == 0) {
                    mRoomStateListener.onGetMemberList(JsonHelper.toList(data.getJSONArray("ml"), RoomMemberInfo.class));
                } else {
                    mRoomStateListener.onGetLookMemberList(JsonHelper.toList(data.getJSONArray("ml"), RoomMemberInfo.class));
                    if (mLookMemberListener != null) {
                        mLookMemberListener.onGetLookMemberList(JsonHelper.toList(data.getJSONArray("ml"), RoomMemberInfo.class));
                    }
                }
                break;
            case PackConstant.CLIENT_ROOM_PACK_EXIT_ROOM_RES://退出房间结果
                Logger.log(1, TAG + "->510->result:" + result);
                mRoomStateListener.onExitRoom(result == 0);
                break;
            case PackConstant.CLIENT_ROOM_PACK_KICKOFF_RES://房间内部踢人(反馈)
                mRoomStateListener.onKickoff(result, obj.getInt("uid"));
                break;
            case PackConstant.CLIENT_ROOM_APPLY_MICROPHONE_RES://申请麦(结果反馈)
                mRoomStateListener.onApplyMicResult(result == 0);
                break;
            case PackConstant.CLIENT_ROOM_SEND_MSG_RES://弹幕消息(发送返回)
                mRoomStateListener.onSendMsgResult(result);
                break;
            case PackConstant.CLIENT_ROOM_SEND_INSERT_MIC_RES:
                mRoomStateListener.onInsertMic(result);
                break;
            case PackConstant.CLIENT_ROOM_FINISH_INSERT_MIC_RES:
                mRoomStateListener.onFinishInsertMic(result);
                break;
            case PackConstant.CLIENT_ROOM_SET_INSERT_MIC_RES:
                mRoomStateListener.onSetInsertMic(result, -1);
                break;
            case PackConstant.CLIENT_ROOM_REPORT_RES://举报/屏蔽
                if (mRoomStateListener != null) {
                    mRoomStateListener.onReport(result, obj.getInt("time"));
                }
                // Message 139 is posted only when result is 1, with the reply's "time" in arg1,
                // and this happens even when no room state listener is registered.
                if (result == 1) {
                    Message msgss = new Message();
                    msgss.what = 139;
                    msgss.arg1 = obj.getInt("time");
                    MessageSender.sendMessage(msgss);
                }
                break;
            case PackConstant.CLIENT_ROOM_KICK_SEAT_RES://踢下麦
                mRoomStateListener.onKickSeatResult(result, obj.getInt("rid"), obj.getInt("touid"));
                break;
            case PackConstant.CLIENT_ROOM_SWITCH_ROOM_TYPE_BC://切换房间类型
                // This broadcast goes to its own listener, which is null-checked, instead of the
                // room state listener.
                if (onSwitchRoomTypeListener != null) {
                    onSwitchRoomTypeListener.onSwitchRoomType(result, obj.getInt("rid"), obj.getInt("room_type"));
                }
                break;

            case PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_BC://加入房间广播
                // Broadcast cases read their fields from "d"; data is null when "d" is missing or
                // JSON null, and the getInt call would then throw.
                mRoomStateListener.onMemberJoinBC(data.getInt("uid"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_CHANGE_POS_BC://更改位置广播 uid,pos
                mRoomStateListener.onChangePositionBC(data.getInt("uid"), data.getInt("pos"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_EXIT_ROOM_BC://退出房间广播 uid,reason
                mRoomStateListener.onExitRoomBC(data.getInt("uid"), data.getInt("reason"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_APPLY_MIC_BC://申请麦(广播)
                mRoomStateListener.onApplyMicBC(data.getInt("auid"), data.getInt("time"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_EXIT_SPEAK_BC://结束发言(广播) uid
                mRoomStateListener.onExitSpeakBC(data.getInt("uid"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_SEND_GIFT_BC://发送礼物信息
                mRoomStateListener.onSendGiftBC(data.getInt("gid"), data.getInt("from_uid"), data.getInt("touid"), data.getInt("f_item_id"), data.getInt("show_flag"), data.getString("draw_token"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_MEMBER_STATE_CHANGE_BC:
                mRoomStateListener.onMemberStateChange(data.getInt("uid"), data.getInt("reason"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_SEND_MSG_BC://弹幕消息广播
                mRoomStateListener.onReceiveMsg(JsonHelper.toObject(data, RoomMsgInfo.class));
                break;
            case PackConstant.CLIENT_ROOM_PACK_INSERT_MIC_BC://有人插麦
                mRoomStateListener.onInsertMicBC(obj.getInt("uid"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_FINISH_INSERT_MIC_BC://结束插麦广播
                mRoomStateListener.onFinishInsertMicBC(obj.getInt("uid"));
                break;
            case PackConstant.CLIENT_ROOM_PACK_SIDE_LOOK_BC://房间内围观人数广播
                // The count is captured now but delivered 2000 ms later on the app handler, and
                // the listener is checked again at that time because it may have been cancelled
                // during the delay.
                final int num = obj.getInt("num");
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomStateListener != null) {
                            mRoomStateListener.onSideLookNumBc(num);
                        }
                    }
                }, 2000);
                break;

            case PackConstant.CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_RES://准备返回
                if (result == 0) {
                    // Only a successful reply is forwarded; for any non-zero result nothing
                    // reaches the listener.
                    mRoomStateListener.onPrepareState(data.getInt("opt"));
                }
                break;
            case PackConstant.CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_BC://准备广播
                mRoomStateListener.onPrepareStateBC(data.getInt("uid"), data.getInt("opt"));
                break;
            case PackConstant.CLIENT_GAME_PACK_TIME_END_RES://时间到
                mRoomStateListener.onTimeEnd(result, JsonHelper.toObject(data, GameInfo.class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_TIME_END_BC://时间到广播
                mRoomStateListener.onTimeEndBC(JsonHelper.toObject(data, GameInfo
                        .class));
                break;
            case PackConstant.CLIENT_GAME_PACK_OPT_RES://setGameOption
                mRoomStateListener.onGameOption(JsonHelper.toObject(data, GameInfo
                        .class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_OPT_BC://setGameOption广播
                mRoomStateListener.onGameOptionBC(JsonHelper.toObject(data, GameInfo
                        .class));
                break;
            case PackConstant.CLIENT_GAME_PACK_STATE_RES://游戏状态改变
                mRoomStateListener.onGameState(data.getInt("game_pro"), data.getInt("cur_state"));
                break;
            case PackConstant.CLIENT_GAME_PACK_DEATH_ACTION_RES:
                // This case decodes the whole top-level object, not "d", into DeathActionInfo.
                mRoomStateListener.onDeathAction(JsonHelper.toObject(obj, DeathActionInfo.class));
                break;

            case PackConstant.CLIENT_GAME_PACK_GAME_START_BC://开始广播
                mRoomStateListener.onStartGameBC(data.getString("game_id"), data.getInt("pt"), JsonHelper.toList(data.getJSONArray("rl"), RoomRoleInfo.class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_EVEN_MOTION_BC:
                mRoomStateListener.onEvenMotionBC(data.getInt("opt"), data.getInt("kill_id"), data.getInt("drug_id"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_LAST_WORDS_BC://发表遗言广播
                mRoomStateListener.onLastWordBC(JsonHelper.toObject(data, GameInfo
                        .class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_SELECTION_PEOPLE_BC://竞选上台(广播)
                mRoomStateListener.onSelectionPeopleBC(JsonHelper.toList(data.getJSONArray("chief_in_list"), SelectionInfo.class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_EXIT_ELECTION_BC://退水广播
                mRoomStateListener.onExitElectionBC(data.getInt("uid"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_ELECTION_STAGE_BC://选警阶段广播
                mRoomStateListener.onElectionStateBC(JsonHelper.toObject(data, GameInfo
                        .class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_ELECTION_RESULT_BC://竞选投票阶段结果（广播)
                mRoomStateListener.onElectionResultBC(data.getInt("win_uid"),
                        JsonHelper.toList(data.getJSONArray("vl"), RoomVoteInfo.class),
                        data.getInt("pt"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_TIME_BC://游戏倒计时开始广播（广播)
                mRoomStateListener.onGameTimeBC(JsonHelper.toObject(data, GameTimeInfo.class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_OVER_BC:
                mRoomStateListener.onGameOverBC(JsonHelper.toObject(data,
                        GameResultInfo.class));
                break;
            case PackConstant.CLIENT_ROOM_ROB_ROLE_RES:
                mRoomStateListener.onRobRole(result);
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_ROB_ROLE_BC:
                mRoomStateListener.onRobRoleBC(data.getInt("pt"),
                        JsonHelper.toList(data.getJSONArray("rl"), RobRoleInfo.class));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_EXILE_RESULT_BC:
                mRoomStateListener.onExileResultBC(data.getInt("exile_uid"),
                        JsonHelper.toList(data.getJSONArray("vl"), RoomVoteInfo.class),
                        data.getInt("pt"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_EXILE_STATE_BC:
                mRoomStateListener.onExileStateBC(JsonHelper.toObject(data, GameInfo
                        .class));
                break;
            case PackConstant.CLIENT_ROOM_LENGTHEN_SPEAK_RES:
                mRoomStateListener.onLengthenSpeak(result);
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_LENGTHEN_SPEAK_BC:
                mRoomStateListener.onLengthenSpeakBC(obj.getInt("touid"), obj.getInt("etime"));
                break;
            case PackConstant.CLIENT_USER_SEND_GIFTS_RES:
                // The gift reply is consumed only when a gift listener is registered. For example,
                // with result 0 and room 501 the listener is notified and the confirm request is
                // sent with recv_uid, gift_id, item_name and the other fields copied from "d".
                if (mSendGiftListener != null) {
                    mSendGiftListener.onSendGiftsResult(result, data.getInt("is_broad"), data.getInt("gift_id"), data.getString("item_name"));
                    if (result == 0 && getRoomId() != 0) {
                        sendGiftsConfirmReq(data.getInt("recv_uid"), data.getInt("gift_id"), data.getString("item_name"), data.getInt("coin_val"), data.getInt("coin_type"), data.getInt("f_item_id"), data.getInt("show_flag"), data.getString("draw_token"));
                    }
                }
                break;
            case PackConstant.CLIENT_USER_PROP_TOOLS_RES:
                // Only replies whose prop_id is 10004 reach the gift listener; replies for any
                // other prop id are dropped here.
                if (data.getInt("prop_id") == 10004) {
                    if (mSendGiftListener != null) {
                        mSendGiftListener.onUseToolResult(result);
                    }
                }
                break;
            case PackConstant.CLIENT_GAME_DICE_RES:
                // The top-level "rid" and "result" fields are passed through as they are.
                mRoomStateListener.onDice(obj.getInt("rid"), obj.getInt("result"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_DICE_BC:
                mRoomStateListener.onDiceBC(obj.getInt("touid"), obj.getInt("dice1"), obj.getInt("dice2"));
                break;
            //红包
            case PackConstant.CLIENT_GAME_SEND_PACKET_RES:
                // Red-packet send replies go to their own listener and bypass the room state
                // listener.
                if (mOnSendPicketListener != null) {
                    mOnSendPicketListener.onSendPicketResult(obj.getInt("result"));
                }
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_PACKET_BC:
                // Red-packet fields are read from the top-level object, with "redid" kept as a
                // string so it can be passed back unchanged to robPacketReq.
                mRoomStateListener.onPacketBC(obj.getInt("touid"), obj.getInt("count"), obj.getInt("coin_val"), obj.getString("redid"), obj.getString("text"));
                break;
            case PackConstant.CLIENT_GAME_ROB_PACKET_RES:
                mRoomStateListener.onRobPacket(obj.getInt("result"), obj.getInt("touid"), obj.getString("redid"), obj.getInt("coin_val"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_CUPID_LOVERS_BC://丘比特
                mRoomStateListener.onCupidLoversBC(obj.getInt("touid"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_WILD_MODEL_BC://狂野模式
                mRoomStateListener.onWildModelBC(obj.getInt("touid"));
                break;
            case PackConstant.CLIENT_GAME_PACK_GAME_LOVERS_DEAD_BC://恋人阵亡
                mRoomStateListener.onLoversDeadBC(obj.getInt("touid"));
                break;

        }
    }

    public interface OnRoomKickSeatListener {
        void onRoomKickSeatResult(int result, int touid, int rm_pos);
    }

    private OnRoomKickSeatListener onRoomKickSeatListener;

    /**
     * Called from onRecvData with the result and the top-level "rid" and "room_type" of the switch
     * room type broadcast.
     */
    public interface OnSwitchRoomTypeListener {
        void onSwitchRoomType(int result, int rid, int room_type);
    }

    private OnSwitchRoomTypeListener onSwitchRoomTypeListener;

    public void setOnSwitchRoomTypeListener(OnSwitchRoomTypeListener onSwitchRoomTypeListener) {
        this.onSwitchRoomTypeListener = onSwitchRoomTypeListener;
    }

    @Override
    public void onTimeout(TimeoutHelper<Integer> timeoutHelper, Integer key) {
        mTimeoutHelper.cancel(key);
        if (key == PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_REQ || key == PackConstant.CLIENT_ROOM_GET_ROOM_INFO_REQ|| key == PackConstant.CLIENT_GAME_PACK_FAST_START_REQ) {
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    AppApplication.getInstance().getManager(WcpManager.class).reconnect();
                    if (mJoinRoomListener != null)
                        mJoinRoomListener.onJoinFail(-1);
                }
            });
        }
    }

    /**
     * Receives the raw top-level "result" of a red-packet send reply; registered through
     * setOnSendPicketListener.
     */
    public interface OnSendPicketListener {
        void onSendPicketResult(int result);
    }
}
