/*
 * Keeps the client side of an emotion chat room in step with the server. Request methods build
 * JSON packets tagged with a PackConstant id and the current user id and pass them to
 * WcpManager.submitRequest. onRecvData takes each server reply or broadcast, switches on its "id",
 * updates local room state and passes the result on to callbacks. Both sides share local state:
 * the joined room id, welcome text, manager and seat flags, the applicant list, the seat-to-music
 * map, the tx-id-to-user map and the PK snapshot. Broadcasts go to the registered
 * EmotionStateListeners, while one-off replies go to single-slot listeners that the matching
 * request method stores before sending. Joining is the one request guarded by a timeout.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.timeout.TimeoutHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.ApplyInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.OrderMicInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RankInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomPlayMusicInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.common.ForbidWordsManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.main.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 情感房管理类
 */
public class EmotionManager extends BaseManager implements TimeoutHelper.OnTimeoutCallback<Integer> {
    private static final String TAG = EmotionManager.class.getSimpleName();
    /**
     * Set in onManagerCreate. Every request method passes its packet to it, so no request may be
     * sent before onManagerCreate has run.
     */
    private WcpManager mWcpManager = null;
    /**
     * Single slot for the join outcome. It also gates the whole join response: onRecvData skips
     * that packet when this is null, so mRoomId and mWelcome are not updated either.
     */
    private JoinEmotionRoomListener joinEmotionRoomListener;
    /**
     * Broadcast listeners. The list is null until the first setEmotionStateListener call and is
     * set back to null by cancelEmotionStateListener, so every dispatch checks it for null before
     * iterating.
     */
    private List<EmotionStateListener> mEmotionStateListeners;
    /**
     * Sole receiver of the gift send result; gift broadcasts go to mEmotionStateListeners instead.
     */
    private EmotionStateListener mSendGiftListener;
    /**
     * Holds the join timeout, keyed by PackConstant.CLIENT_EMOTION_JOIN_ROOM_REQ. It is created in
     * onManagerCreate with this class registered as its callback.
     */
    private TimeoutHelper<Integer> mTimeoutHelper;
    /**
     * Join timeout in milliseconds: a join that gets no response fires onTimeout after five
     * seconds.
     */
    private static final int TIMEOUT_MILLS = 5000;
    /**
     * Cached own user id, where 0 means not yet known and makes getUserId load it. The kick-off,
     * kick-room and PK seat branches compare against this field directly instead of calling
     * getUserId.
     */
    private int mUserId;
    /**
     * Room id from the last successful join response. getRoomId returns it, and most request
     * methods send it as rid.
     */
    private int mRoomId;
    /**
     * While true, voice chat broadcasts (msg_type 1) are dropped in onRecvData; setFirst(false)
     * lets them through to getSoundMsgInfo.
     */
    private boolean isFirst = true;
    /**
     * Plain stored values with getters and setters; nothing in this class reads them except the
     * welcome text, which is set by the join and welcome responses.
     */
    private int mEggDiamond;//砸蛋需要的钻石
    private int mBgDiamond;//房间背景需要的钻石
    private String mWelcome;//房间欢迎语
    private int mGiftIndex;
    /**
     * Sent with join and chat packets as is_vip, s_vip and s_vip_bg. The defaults are 0, 0 and an
     * empty colour string until the setters run.
     */
    private int mUserVip = 0;
    private int mUserSvip = 0;
    private String mUserSvipColor = "";
    /**
     * Own tx id. It is resent through upTXId when the allow-sit-in broadcast for this user carries
     * a negative tx_id.
     */
    public int mTxId;
    /**
     * Raised by kickRoom and cleared only through setKickUserFlag(false); callers read it with
     * isKickUserFlag.
     */
    private boolean mKickUserFlag = false;
    /**
     * 1 when the current user is a room manager, else 0. It is updated from the online broadcast's
     * is_manager and from a successful set-manager response aimed at this user.
     */
    public int mIsManager;
    /**
     * Snapshot parsed from the join response's pkInfo. The PK end broadcast and cleanPkInfo null
     * its user list, but the object itself is kept.
     */
    private PKInfo mPKInfo;
    /**
     * Maps a seat position to the music playing there. The map is cleared on join, filled from the
     * member list, and edited by the music start and end broadcasts; getShowPlayingMusic reads it.
     */
    SparseArray<RoomPlayMusicInfo> mPLayingMusicList = new SparseArray<>();
    /**
     * Seat list from the last member-info response. The allow-sit-in branch scans it to find the
     * speaking state of the seat this user was given.
     */
    public List<EmotionMemberInfo> mEmotionMemberInfos;
    /**
     * Set by the caller. It is used as the owner of the join music record and as the mapped user
     * when a msg_type 4 chat message arrives.
     */
    private int mRoomUserId;
    /**
     * True when seats are shown. It is set from pos_hide == 1 in the member list and from op_type
     * == 1 in the seat-set broadcast.
     */
    public boolean mSeatShowOrHide = true;
    /**
     * Single slot filled by checkUserForbid before sending, so only the latest caller hears the
     * reply.
     */
    private OnCheckForbidMsgListener forbidMsgListener;
    /**
     * Chat style values added to every sendEmotionMsg packet. While colorId is null, org.json's
     * put removes the color_id key instead of sending a null value.
     */
    private String colorId;//聊天文字颜色id
    private int itemId;
    /**
     * Called for every room-mode switch broadcast, whatever its result.
     */
    private OnSwitchEmotionRoomTypeListener onSwitchEmotionRoomTypeListener;//房间类型切换回调
    private OnCheckUserInRoomListener userInRoomListener;
    /**
     * Pending seat applicants. getApplyInfo adds or repositions entries. The online broadcast
     * removes an entry when it reports the user for this room, and the allow broadcast removes it
     * when the request is settled. Membership tests go through ApplyInfo.equals, using probe
     * objects that carry only a user id.
     */
    public ArrayList<ApplyInfo> mApplyInfos = new ArrayList<>();//当前房间申请人列表
    /**
     * Whether the user's own mic is on. A forbid sets it to false, and after being seated it is
     * true only when the seat's isSpeak is exactly 1.
     */
    public boolean mSelfMicState = true;//自己的麦克风开关
    /**
     * Single-slot reply listeners. Each is stored by its request method before the packet is sent,
     * so a second call replaces the first. Only mOnCreatePKListener is cleared after its reply
     * arrives.
     */
    private OnReportListener mOnReportListener;
    private OnSetWelcomeListener mOnSetWelcomeListener;
    private OnDissolveListener mOnDissolveListener;
    private OnPasswordSetListener mOnPasswordSetListener;
    private OnCreatePKListener mOnCreatePKListener;
    private OnSendPicketListener mOnSendPicketListener;
    /**
     * Room head count taken from the online broadcast's size. It is stored at once, although
     * listeners hear of it a second later.
     */
    public int mOnlineNum;
    /**
     * Whether the current user holds a seat. It is set by the allow-sit-in broadcast for this user
     * and by a successful PK seat deal, and cleared when a kick-off broadcast targets this user.
     */
    public boolean mIsSitIn = false;
    /**
     * True when this user's seat mic is forbidden. It is set from the seat's isSpeak, the
     * forbid-mic response and the PK mic broadcast.
     */
    public boolean mIsForbidMic = false;

    @Override
    public void onManagerCreate(AppApplication application) {
        // Must run before any request is sent: every request method uses mWcpManager, and
        // joinEmotionRoom also needs mTimeoutHelper.
        mWcpManager = application.getManager(WcpManager.class);
        mTimeoutHelper = new TimeoutHelper<>();
        // Routes expired timeouts back into onTimeout in this class.
        mTimeoutHelper.setCallback(this);
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    private int getUserId() {
        // Lazy load: a zero id is read once from the current UserInfoManager user and cached, so
        // later calls skip the lookup. setUserId can override the cached value.
        if (mUserId == 0) {
            mUserId = getApplication().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public void setRoomUserId(int mRoomUserId) {
        this.mRoomUserId = mRoomUserId;
    }

    public void setUserVip(int userVip) {
        this.mUserVip = userVip;
    }

    public void setUserSvip(int userSvip) {
        this.mUserSvip = userSvip;
    }

    public void setUserSvipColor(String userSvipColor) {
        this.mUserSvipColor = userSvipColor;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    /**
     * 设置加入房间回调
     *
     * @param listener
     */
    public void setJoinRoomListener(JoinEmotionRoomListener listener) {
        // Replaces any earlier join listener. Only the latest caller hears join success, failure
        // or timeout.
        this.joinEmotionRoomListener = listener;
    }

    /**
     * 清除加入房间回调
     */
    public void cancelJoinRoomListener() {
        this.joinEmotionRoomListener = null;
    }

    /**
     * Adds rather than replaces, creating the list on first use. Adding the same listener twice
     * makes it hear each broadcast twice.
     */
    public void setEmotionStateListener(EmotionStateListener listener) {
        if (mEmotionStateListeners == null) {
            mEmotionStateListeners = new ArrayList<>();
        }
        mEmotionStateListeners.add(listener);
    }

    /**
     * 清除情感模块回调
     */
    public void cancelEmotionStateListener() {
        // Drops every registered listener at once by discarding the list; the next
        // setEmotionStateListener starts a new one.
        if (mEmotionStateListeners != null) {
            mEmotionStateListeners = null;
        }
    }

    /**
     * 设置赠送礼物回调
     *
     * @param listener
     */
    public void setSendGiftListener(EmotionStateListener listener) {
        // Only one gift listener exists; setting a new one silences the previous one.
        this.mSendGiftListener = listener;
    }

    /**
     * 清除赠送礼物回调
     */
    public void cancelSendGiftListener() {
        mSendGiftListener = null;
    }

    public void setOnSwitchEmotionRoomTypeListener(OnSwitchEmotionRoomTypeListener switchEmotionRoomTypeListener) {
        this.onSwitchEmotionRoomTypeListener = switchEmotionRoomTypeListener;
    }

    public String getWelCome() {
        return mWelcome;
    }

    public int getEggDiamond() {
        return mEggDiamond;
    }

    public void setEggDiamond(int diamond) {
        this.mEggDiamond = diamond;
    }

    public int getBgDiamond() {
        return mBgDiamond;
    }

    public void setBgDiamond(int bgDiamond) {
        this.mBgDiamond = bgDiamond;
    }

    public int getGiftIndex() {
        return mGiftIndex;
    }

    public void setGiftIndex(int giftIndex) {
        this.mGiftIndex = giftIndex;
    }

    //协议回调接口========================================================

    /**
     * 检查玩家是否被禁言回调
     */
    public interface OnCheckForbidMsgListener {
        /**
         * Receives the result, room id, requester and target exactly as read from the check-forbid
         * response.
         */
        void onForbidResult(int result, int roomId, int uid, int toUid);
    }

    /**
     * 检查玩家是否在房间回调
     */
    public interface OnCheckUserInRoomListener {
        /**
         * Arguments arrive as uid, toUid, roomId, which is not the order the response fields are
         * read.
         */
        void onUserInRoom(int uid, int toUid, int roomId);
    }


    /**
     * 切换房间类型回调
     */
    public interface OnSwitchEmotionRoomTypeListener {
        /**
         * Receives the result, room id and new room type from the switch broadcast, defaulting
         * each to 0 when absent.
         */
        void onSwitchRoomType(int result, int rid, int roomType);
    }

    public interface OnSendPicketListener {
        void onSendPicketResult(int result);//发红包返回
    }

    public interface OnReportListener {
        void onReport(int result);//举报接口
    }

    public interface OnSetWelcomeListener {
        void onSetWelcome(int result);//欢迎语设置返回
    }


    public interface OnDissolveListener {
        void onDissolve(int result);//解散房间返回
    }

    public interface OnPasswordSetListener {
        void onPasswordSet(int result);//设置房间密码返回
    }

    public interface OnCreatePKListener {
        void onCreatePk(int result);//创建PK房间返回
    }

    /**
     * Maps a tx id (the key) to the user id holding it. It is filled from the allow-sit-in,
     * enter-seat and up-tx-id broadcasts and from msg_type 4 chat messages. SparseArray.append
     * replaces the value when the key already exists.
     */
    public SparseArray<Integer> mTxIdSa = new SparseArray<>();

    /**
     * 获取申请人信息
     *
     * @param uid
     */
    private void getApplyInfo(final int uid, final int position, final int roomId, final int txId) {
        // Card data comes from the local database lookup. The callback builds the applicant record
        // even when no card exists, leaving avatar, nickname and gender unset.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(uid, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo info) {
                ApplyInfo applyInfo = new ApplyInfo();
                applyInfo.setUserId(uid);
                applyInfo.setPosition(position);
                applyInfo.setRoomId(roomId);
                applyInfo.setTxId(txId);
                if (info != null) {
                    applyInfo.setAvatar(info.getAvatar());
                    applyInfo.setNickname(info.getNickname());
                    applyInfo.setGender(info.getGender());
                }
                // Merging by ApplyInfo.equals keeps one row per applicant. Example: user 7 applies
                // for seat 2 and then for seat 5, so the existing row's position becomes 5 and no
                // second row is added.
                if (mApplyInfos != null) {
                    if (mApplyInfos.contains(applyInfo)) {
                        mApplyInfos.get(mApplyInfos.indexOf(applyInfo)).setPosition(position);
                    } else {
                        mApplyInfos.add(applyInfo);
                    }
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        // Listeners get result 0 here because only successful apply packets reach
                        // getApplyInfo.
                        listener.onReceiveSitIn(0, uid, position, roomId, txId);
                    }
                }
            }
        });
    }

    //数据处理========================================================

    /**
     * 协议返回数据处理
     *
     * @param data
     * @throws JSONException
     */
    public void onRecvData(String data) throws JSONException {
        // Fields read with getInt, getString or getJSONObject throw JSONException when absent,
        // which aborts the rest of the branch and reaches the caller. optInt and optString fall
        // back to 0 or an empty string, and the has() checks pick explicit defaults.
        JSONObject obj = new JSONObject(data);
        int result;
        JSONObject jsonData = null;
        // The optional "d" object carries nested payloads; only the member-list branch uses it.
        if (!obj.isNull("d")) {
            jsonData = obj.getJSONObject("d");
        }
        // Each case reads its own fields, updates local state where needed, and then notifies the
        // matching listeners; ids not listed are ignored.
        switch (obj.getInt("id")) {
            case PackConstant.CLIENT_EMOTION_JOIN_ROOM_RES://进入情感房
                result = obj.getInt("result");
                // Without a join listener the response is ignored entirely, so mRoomId and
                // mWelcome keep their old values.
                if (joinEmotionRoomListener != null) {
                    if (0 == result) {
                        // Cancelling the timeout first stops onTimeout from reporting failure for
                        // a join that succeeded.
                        mTimeoutHelper.cancel(PackConstant.CLIENT_EMOTION_JOIN_ROOM_REQ);
                        mRoomId = obj.getInt("rid");
                        mWelcome = obj.getString("room_welcome");
                        // The success callback runs before pkInfo is parsed and before the seat
                        // music map is reset.
                        joinEmotionRoomListener.onJoinSuccess(obj.getInt("rid"), obj.optInt("rt"));
                        mPKInfo = JsonHelper.toObject(obj.getJSONObject("pkInfo"), PKInfo.class);
                        // Seat music from the previous room is discarded on every successful join.
                        mPLayingMusicList.clear();
                        String musicName = obj.optString("music");
                        RoomPlayMusicInfo info = new RoomPlayMusicInfo();
                        info.setUser_id(mRoomUserId);
                        info.setPosition(0);
                        info.setMusicName(musicName);
                    } else {
                        joinEmotionRoomListener.onJoinFail(result);
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_SEND_BC://聊天内容广播
                // With isFirst set, voice messages (msg_type 1) are dropped. Otherwise they take
                // the lighter getSoundMsgInfo path with no card lookup. Every other type goes
                // through getMsgInfo on both paths.
                if (isFirst) {
                    result = obj.getInt("result");
                    if (0 == result) {
                        if (obj.getInt("msg_type") == 1) {
                            return;
                        }
                        // item_id defaults to 0 and color_id to an empty string when absent;
                        // text_color falls back through optString.
                        getMsgInfo(obj.getInt("touid"), obj.getInt("rid"), obj.getInt("msg_type"), obj.getString("text"), obj.getInt("is_vip"), obj.getString("vip_bg"), obj.getInt("is_manager"), obj.getInt("s_vip"), obj.getString("s_vip_bg"), obj.optString("text_color"), obj.has("item_id") ? obj.getInt("item_id") : 0, obj.has("color_id") ? obj.getString("color_id") : "");
                    }
                } else {
                    result = obj.getInt("result");
                    if (0 == result) {
                        if (obj.getInt("msg_type") == 1) {
                            getSoundMsgInfo(obj.getInt("touid"), obj.getInt("rid"), obj.getInt("msg_type"), obj.getString("text"));
                            return;
                        }
                        getMsgInfo(obj.getInt("touid"), obj.getInt("rid"), obj.getInt("msg_type"), obj.getString("text"), obj.getInt("is_vip"), obj.getString("vip_bg"), obj.getInt("is_manager"), obj.getInt("s_vip"), obj.getString("s_vip_bg"), obj.optString("text_color"), obj.has("item_id") ? obj.getInt("item_id") : 0, obj.has("color_id") ? obj.getString("color_id") : "");
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_SEND_GIFTS_RES://送礼物
                if (mSendGiftListener != null) {
                    mSendGiftListener.onSendGiftsResult(obj.getInt("result"), obj.getInt("is_broad"), obj.getString("item_name"));
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_SEND_GIFTS_BC://礼物广播
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        // All eight gift fields are required and are read inside the loop for each
                        // listener.
                        listener.onSendGiftBC(obj.getInt("gid"), obj.getInt("gcount"), obj.getInt("charm_val"),
                                obj.getInt("from_uid"), obj.getInt("touid"), obj.getInt("f_item_id"), obj.getInt("show_flag"),
                                obj.getString("draw_token"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_KICKOFF_BC: {//房主踢出座位上的客户(踢下麦)
                int kickResult = obj.optInt("result");
                int kickUid = obj.optInt("touid");
                // Local audio is torn down only when the kick succeeded, a voice room is active
                // (non-zero voice room id) and the target equals the cached mUserId. Listeners are
                // told in every case.
                if (kickResult == 0 && NGVoiceManager.getInstance().getRoomId() != 0 && kickUid == mUserId) {
                    MusicManger.getInstance().stopMusic();
                    NGVoiceManager.getInstance().setMicVolume(0);
                    NGVoiceManager.getInstance().closeMic();
                    mIsSitIn = false;
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onKickOffBC(obj.getInt("result"), obj.getInt("touid"), obj.getInt("pos_id"));
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_ONLINE_BC: {//房间人数列表广播
                final int rid = obj.getInt("rid");
                final int size = obj.getInt("size");//说明：当前房间总人数！
                final int touid = obj.getInt("touid");
                final int type = obj.getInt("type");
                // Optional flags default to 0 and rank_info to null, so listeners receive a null
                // rank list when the key is missing.
                final int is_vip = (obj.has("is_vip") ? obj.getInt("is_vip") : 0);
                final int s_vip = (obj.has("s_vip") ? obj.getInt("s_vip") : 0);
                final int is_manager = (obj.has("is_manager") ? obj.getInt("is_manager") : 0);
                final List<RankInfo> rankInfos = obj.has("rank_info") ? JsonHelper.toList(obj.getJSONArray("rank_info"), RankInfo.class) : null;
                // A type 0 entry for the current room removes that user from the pending
                // applicants.
                if (rid == mRoomId && type == 0) {
                    ApplyInfo applyInfo = new ApplyInfo();
                    applyInfo.setUserId(touid);
                    if (mApplyInfos.contains(applyInfo)) {
                        mApplyInfos.remove(applyInfo);
                    }
                }
                // Uses getUserId, so the manager flag still updates before mUserId has been
                // cached.
                if (touid == getUserId()) {
                    mIsManager = is_manager;
                }
                // The count is stored now, but listeners hear of it 1000 ms later through
                // AppHandlerProxy. The values are captured as finals, and the listener list is
                // read when the task runs, so listeners cancelled in the meantime are skipped.
                mOnlineNum = size;
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mEmotionStateListeners != null) {
                            for (EmotionStateListener listener : mEmotionStateListeners) {
                                listener.onOnlineNumBC(rid, size, touid, type, is_vip, is_manager, s_vip, rankInfos);
                            }
                        }
                    }
                }, 1000);
                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_SET_MANAGER_RES: {//设置或取消房管
                result = obj.getInt("result");
                int uid = obj.getInt("uid");
                int setType = obj.getInt("set_type");
                int toUid = obj.getInt("to_uid");
                if (result == 0) {
                    if (toUid == getUserId()) {
                        // set_type 1 grants manager status and any other value clears it, but only
                        // for a successful change aimed at this user.
                        mIsManager = setType == 1 ? 1 : 0;
                    }
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onSetAdminResult(result, uid, setType, toUid);
                    }
                }

                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_SIT_IN_RES://申请入座返回
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onApplySitInResult(obj.getInt("result"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_APPLY_IN_RES://收到入座申请
                result = obj.getInt("result");
                if (0 == result) {
                    // A missing tx_id becomes -1. Failed apply packets are dropped without any
                    // callback.
                    getApplyInfo(obj.getInt("touid"), obj.getInt("pos_id"), obj.getInt("rid"), obj.has("tx_id") ? obj.getInt("tx_id") : -1);
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_ALLOW_SIT_IN_BC: {//得到房主允许结果
                result = obj.getInt("result");
                int uidIn = obj.getInt("touid");
                int rid = obj.getInt("rid");
                // op_id is read with optInt, so a missing value is 0 and counts as not equal to 1.
                int isAllow = obj.optInt("op_id");
                int position = obj.getInt("pos_id");
                int txId = obj.optInt("tx_id");
                // The applicant is removed only for a successful result in the room currently
                // joined. The seat and mic handling below runs whatever the result.
                if (result == 0) {
                    if (mRoomId == rid) {
                        ApplyInfo applyInfo = new ApplyInfo();
                        applyInfo.setUserId(uidIn);
                        if (mApplyInfos.contains(applyInfo)) {
                            mApplyInfos.remove(applyInfo);
                        }
                    }
                }
                //设置麦克风
                if (isAllow != 1) {
                    if (uidIn == getUserId()) {
                        mIsSitIn = true;
                        if (mEmotionMemberInfos != null && mEmotionMemberInfos.size() > 0) {
                            for (EmotionMemberInfo memberInfo : mEmotionMemberInfos) {
                                if (memberInfo.getPosition() == position) {
                                    if (memberInfo.getIsSpeak() != 0) {
                                        NGVoiceManager.getInstance().setMicVolume(400);
                                        NGVoiceManager.getInstance().openMic();
                                    } else {
                                        NGVoiceManager.getInstance().setMicVolume(0);
                                        NGVoiceManager.getInstance().closeMic();
                                    }
                                    // Example: isSpeak 1 gives an open mic, mSelfMicState true and
                                    // mIsForbidMic false; isSpeak 0 gives a closed mic,
                                    // mSelfMicState false and mIsForbidMic true.
                                    mSelfMicState = (memberInfo.getIsSpeak() == 1);
                                    mIsForbidMic = memberInfo.getIsSpeak() == 0 ? true : false;
                                }
                            }
                        }
                        // optInt turns a missing tx_id into 0, so only an explicit negative value
                        // triggers uploading the stored mTxId.
                        if (txId < 0) {
                            upTXId(mTxId);
                        }
                    } else {
                        // For other users the broadcast tx id is mapped to their user id.
                        mTxIdSa.append(txId, uidIn);
                    }
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onAllowSitInResultBC(result, uidIn, rid, position, txId, isAllow);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_FORBID_MIC_RES: {//设置麦克风
                result = obj.getInt("result");
                int uidMem = obj.getInt("touid");
                int posId = obj.getInt("pos_id");
                int opType = obj.getInt("op_type");
                // Only the target user's local audio changes. op_type 1 clears the forbid flag
                // without reopening the mic. op_type 0 closes the mic, stops music and marks it
                // forbidden. Other values change nothing locally.
                if (getUserId() == uidMem) {
                    if (1 == opType) {
                        this.mIsForbidMic = false;
                    } else if (0 == opType) {
                        NGVoiceManager.getInstance().setMicVolume(0);
                        NGVoiceManager.getInstance().closeMic();
                        mSelfMicState = false;
                        this.mIsForbidMic = true;
                        MusicManger.getInstance().stopMusic();
                    }
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onSetMicStateBC(result, uidMem, posId, opType);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_MEMBER_INFO_RES://获取座位列表
                if (jsonData != null) {
                    // pos_hide is read from the top level, while the seat list comes from d.pl.
                    int isSeaHide = obj.optInt("pos_hide");
                    mSeatShowOrHide = isSeaHide == 1;
                    mEmotionMemberInfos = JsonHelper.toList(jsonData.getJSONArray("pl"), EmotionMemberInfo.class);
                    // Each member's music name is stored under that member's seat position,
                    // replacing any entry already there.
                    for (EmotionMemberInfo memberInfo : mEmotionMemberInfos) {
                        RoomPlayMusicInfo info = new RoomPlayMusicInfo();
                        info.setUser_id(memberInfo.getUserId());
                        info.setPosition(memberInfo.getPosition());
                        info.setMusicName(memberInfo.getMusic());
                        mPLayingMusicList.append(memberInfo.getPosition(), info);
                    }
                    if (mEmotionStateListeners != null) {
                        for (EmotionStateListener listener : mEmotionStateListeners) {
                            // master_uid defaults to 0, tx_id to -1 and is_open to 0 when absent.
                            listener.onGetMemberList(obj.has("master_uid") ? obj.getInt("master_uid") : 0,
                                    obj.has("tx_id") ? obj.getInt("tx_id") : -1, isSeaHide, obj.optInt("is_open"), mEmotionMemberInfos);
                        }
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_SEAT_SET_BC: {//隐藏或显示座位
                int hideType = obj.optInt("op_type");
                // op_type 1 means shown; 0 or a missing value means hidden.
                mSeatShowOrHide = hideType == 1 ? true : false;
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onSeatShowOrHideBC(obj.getInt("result"), obj.getInt("rid"), hideType);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_SEAT_STATE_BC://设置座位状态
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onSeatStateBC(obj.getInt("result"), obj.getInt("pos_id"), obj.getInt("op_type"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_FORBID_MSG_RES: {//设置禁言
                result = obj.getInt("result");
                int rid = obj.getInt("rid");
                int uid = obj.getInt("uid");
                int toUid = obj.getInt("touid");
                int time = obj.getInt("time");
                if (result == 0) {
                    // A successful mute is recorded with ForbidWordsManager for the target user,
                    // room and time. Listeners get the acting uid as the last argument, after
                    // time.
                    ForbidWordsManager.getInstance().addForbidWords(toUid, rid, time);
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onForbidMsgResult(result, toUid, rid, time, uid);
                    }
                }
                break;
            }

            case PackConstant.CLIENT_EMOTION_ROOM_CHANGE_SEAT_BC://在座成员换座位返回
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onChangeSeatBC(obj.getInt("result"), obj.getInt("touid"), obj.getInt("rid"),
                                obj.getInt("pos_id"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_DICE_BC://掷骰子
                getDicedMsgInfo(obj.getInt("rid"), obj.getInt("touid"), obj.getInt("dice1"), obj.getInt("dice2"));
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_WELCOME_RES://设置欢迎语
                if (obj.getInt("result") == 0) {
                    // The welcome text is replaced only on success. The single listener stays
                    // registered for later replies.
                    mWelcome = obj.getString("room_welcome");
                }
                if (mOnSetWelcomeListener != null) {
                    mOnSetWelcomeListener.onSetWelcome(obj.getInt("result"));
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_REPORT_RES://举报接口
                if (mOnReportListener != null) {
                    mOnReportListener.onReport(obj.getInt("result"));
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_KICK_BC://踢出房间广播
                // Leaves the voice room when the kick succeeded, a voice room is active, and the
                // target is the cached mUserId.
                if (obj.optInt("result") == 0 && NGVoiceManager.getInstance().getRoomId() != 0 && obj.optInt("touid") == mUserId) {
                    NGVoiceManager.getInstance().exitRoom();
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onKickRoomBC(obj.getInt("result"), obj.getInt("rid"), obj.getInt("uid"), obj.getInt("touid"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_DISSOLVE_BC://房主解散房间广播
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onDissolveRoomBC(obj.getInt("result"), obj.getInt("rid"), obj.optInt("dis_type"));
                    }
                }
                // Dissolve broadcasts reach both the general listeners and the listener stored by
                // dissolveRoom.
                if (mOnDissolveListener != null) {
                    mOnDissolveListener.onDissolve(obj.getInt("result"));
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_MIC_SWITCH_RES://开放麦克风广播
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onMicSwitchResult(obj.getInt("result"), obj.getInt("uid"), obj.getInt("rid"), obj.getInt("type"), obj.getInt("to_uid"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_PASSWORD_RES://房间设置密码
                if (mOnPasswordSetListener != null) {
                    mOnPasswordSetListener.onPasswordSet(obj.getInt("result"));
                }
                break;
            case PackConstant.CLIENT_EMOTION_CREATE_PK_MODE_RES: {//创建PK模式
                int result1 = obj.getInt("result");
                int model = obj.getInt("model");
                if (0 == result1) {
                    // model tells PKManager what to show. The create listener is called once and
                    // then cleared.
                    PKManager.getInstance().showPK(model);
                }
                if (mOnCreatePKListener != null) {
                    mOnCreatePKListener.onCreatePk(obj.getInt("result"));
                    mOnCreatePKListener = null;
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_INVITE_PLAYER_SEAT_RES://邀请PK玩家
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onInviteSeatResult(obj.getInt("result"), obj.getInt("uid"), obj.getInt("pos_id"), obj.getInt("touid"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_PLAYER_DEAL_SEAT_RES: {//处理PK邀请
                int result2 = obj.getInt("result");
                int handPosition = obj.getInt("pos_id");
                int tuid = obj.getInt("touid");
                // type is read here only so that a missing field throws before any state changes.
                obj.getInt("type");
                if (result2 == 0) {
                    // Seat position 1 fills the first PK slot and every other position fills the
                    // second. On success mIsSitIn is set whichever uid the packet names.
                    if (handPosition == 1) {
                        PKManager.getInstance().showUserOneInfo(tuid);
                    } else {
                        PKManager.getInstance().showUserTwoInfo(tuid);
                    }
                    mIsSitIn = true;
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onDealSeatResult(obj.getInt("result"), obj.getInt("type"), obj.getInt("pos_id"), obj.getInt("touid"));
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_PK_START_BC: {//开始PK
                int pk_result = obj.getInt("result");
                int pkTime = obj.getInt("pk_time");
                if (pk_result == 0) {
                    PKManager.getInstance().startPK(pkTime);
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_PK_END_BC:
                if (obj.getInt("result") == 0) {
                    PKManager.getInstance().endPK();
                    // Dereferences mPKInfo directly, so it expects a successful join to have
                    // stored a snapshot first.
                    if (mPKInfo.getPkUserInfos() != null) {
                        mPKInfo.setPkUserInfos(null);
                    }
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        // Listeners get a PKInfo parsed fresh from this packet, not the cleared
                        // mPKInfo.
                        listener.onPKEndBC(obj.getInt("result"), JsonHelper.toObject(obj.getJSONObject("pkInfo"), PKInfo.class));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_PK_VOTE_RES: {
                int pkvote_result = obj.getInt("result");
                obj.getInt("touid");
                int vote_val = obj.getInt("voteValue");
                int pk_uid = obj.getInt("vote_uid");
                int to_uid = obj.getInt("touid");
                // The vote of voteValue is credited to touid; vote_uid names the voter passed to
                // listeners.
                if (pkvote_result == 0) {
                    PKManager.getInstance().addVote(to_uid, vote_val);
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onPKVoteResult(pkvote_result, pk_uid, vote_val, to_uid);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_PK_END_RES://结束PK返回
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onPKEndResult(obj.getInt("result"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_PK_BEFORE_START_BC://准备PK
                if (obj.getInt("result") == 0) {
                    PKManager.getInstance().readyPK();
                }
                break;
            case PackConstant.CLIENT_EMOTION_MUSIC_PLAYING_BC: {//开始播放音乐
                int result_music_start = obj.getInt("result");
                String music_start = obj.getString("music");
                int pos_id_start = obj.getInt("pos_id");
                int toUId = obj.getInt("to_uid");
                if (result_music_start == 0) {
                    RoomPlayMusicInfo musicInfo = new RoomPlayMusicInfo();
                    musicInfo.setMusicName(music_start);
                    musicInfo.setPosition(pos_id_start);
                    musicInfo.setUser_id(toUId);
                    // Any old entry for the seat is removed before the new one is stored, so each
                    // seat keeps at most one track.
                    if (mPLayingMusicList.get(pos_id_start) != null) {
                        mPLayingMusicList.delete(pos_id_start);
                    }
                    mPLayingMusicList.append(pos_id_start, musicInfo);
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        // Listeners get the display name from getShowPlayingMusic, which is not
                        // necessarily the track just started.
                        listener.onMusicStartBC(result_music_start, getShowPlayingMusic(), pos_id_start, toUId);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_MUSIC_END_BC: {//结束播放音乐
                int result_music_stop = obj.getInt("result");
                int pos_id_stop = obj.getInt("pos_id");
                obj.getInt("to_uid");
                if (result_music_stop == 0) {
                    // A successful end drops the seat's entry; to_uid is read only so that a
                    // missing field throws.
                    mPLayingMusicList.delete(pos_id_stop);
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onMusicEndBC(obj.getInt("result"), getShowPlayingMusic());
                    }
                }
                break;
            }
            case PackConstant.CLIENT_ACCOMPANY_ENTER_SEAT_BC: {//入座返回
                result = obj.optInt("result");
                int tuid = obj.optInt("touid");
                int txId = obj.optInt("tx_id");
                if (result == 0) {
                    // A successful seating maps the tx id to the seated user, as the up-tx-id
                    // broadcast does.
                    mTxIdSa.append(txId, tuid);
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onEnterSeat(result, tuid, obj.optInt("pos_id"), txId);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_SEND_PACKET_RES://发红包返回
                if (mOnSendPicketListener != null) {
                    mOnSendPicketListener.onSendPicketResult(obj.getInt("result"));
                }
                break;
            case PackConstant.CLIENT_EMOTION_PACK_GAME_PACKET_BC://发红包广播
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onPacketBC(obj.getInt("touid"), obj.getInt("count"), obj.getInt("coin_val"),
                                obj.getString("redid"), obj.getString("text"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROB_PACKET_RES://抢红包返回
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onRobPacket(obj.getInt("result"), obj.getInt("touid"), obj.getString("redid"), obj.getInt("coin_val"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ORDER_MIC_PLAYER_RES://获取排麦列表返回
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        // applyList is read with optJSONArray, which gives null when the key is
                        // absent.
                        listener.onGetOrderMicPlayerRes(JsonHelper.toList(obj.optJSONArray("applyList"), OrderMicInfo.class));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_MUSIC_SWITCH_RES://麦位音乐开关返回
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onMusicSwitchRes(obj.optInt("result"), obj.optInt("pos_id"), obj.optInt("op_type"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_UP_TX_ID_BC: {//上传麦位信息
                int result3 = obj.optInt("result");
                int txId = obj.optInt("tx_id");
                int toUID = obj.optInt("to_uid");
                if (result3 == 0) {
                    // Only the mapping is updated; no listener hears of this broadcast.
                    mTxIdSa.append(txId, toUID);
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_ALL_SEAT_LOCK_BC://全部座位锁定/解锁
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onAllSeatLockBC(obj.optInt("result"), obj.optInt("op_type"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_ROOM_OPEN_WORDS_BC: {//移除房间禁言
                result = obj.getInt("result");
                int rid = obj.getInt("rid");
                int toUid = obj.getInt("touid");
                if (result == 0) {
                    // On success the stored mute for this user and room is removed through
                    // ForbidWordsManager.
                    ForbidWordsManager.getInstance().deleteForbidWordsToDb(toUid, rid);
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onRemoveForbidMsgResult(result, rid, obj.getInt("uid"), toUid);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_PK_FORBID_MIC_BC: {//PK麦上麦下
                int result4 = obj.getInt("result");
                int pkUid = obj.getInt("uid");
                int roomId = obj.getInt("rid");
                int posId = obj.getInt("pos_id");
                int opType = obj.getInt("op_type");
                if (result4 == 0) {
                    // The local mic changes only when this client holds the PK seat named by
                    // pos_id. op_type 1 lifts the forbid without reopening the mic, and 0 closes
                    // it and stops music. PKManager records the seat's mic state on every success.
                    if (PKManager.getInstance().isSelfHolder() && PKManager.getInstance().getSeatPosition(mUserId) == posId) {//自己占用该麦位
                        if (opType == 1) {
                            mIsForbidMic = false;
                        } else if (opType == 0) {
                            NGVoiceManager.getInstance().setMicVolume(0);
                            NGVoiceManager.getInstance().closeMic();
                            mSelfMicState = false;
                            mIsForbidMic = true;
                            MusicManger.getInstance().stopMusic();
                        }
                    }
                    PKManager.getInstance().setUserIsMic(posId, opType);
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onSetPkMicStateBC(result4, roomId, posId, opType, pkUid);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_PK_MUSIC_SWITCH_BC: {//PK音乐开关
                int result5 = obj.getInt("result");
                int roomId = obj.getInt("rid");
                int posId = obj.getInt("pos_id");
                int opType = obj.getInt("op_type");
                if (result5 == 0) {
                    PKManager.getInstance().setUserIsMusic(posId, opType);
                    // Local music stops whenever this client's own PK seat is switched, whatever
                    // op_type is.
                    if (PKManager.getInstance().isSelfHolder() && PKManager.getInstance().getSeatPosition(mUserId) == posId) {//自己占用该麦位
                            MusicManger.getInstance().stopMusic();
                    }

                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onSetPkMusicStateBC(result5, roomId, posId, opType);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_COMMON_BC: {//通用房间

                int result6 = obj.getInt("result");
                int roomId = obj.getInt("rid");
                int uid = obj.getInt("uid");
                int msgtype = obj.getInt("msg_type");
                String reserved = obj.getString("reserved");
                // reserved carries a user id as text, placed there by sendRoomCommonBC. When
                // msg_type is 1 and it names this user, the client clears applicants, leaves the
                // voice room, sends the exit request and posts message 212 with a hint key under
                // HomeActivity.KEY_SHOW_MSG. Example: own id 1024 matches reserved "1024".
                if (result6 == 0 && msgtype==1 && reserved.equals(""+getUserId())) {
                    mApplyInfos.clear();
                    NGVoiceManager.getInstance().exitRoom();
                    exitEmotionRoomReq(mRoomId);
                    Message message = new Message();
                    message.what = 212;
                    Bundle bundle = new Bundle();
                    bundle.putString(HomeActivity.KEY_SHOW_MSG, "emotion_hint_room_black_me");
                    message.setData(bundle);
                    MessageSender.sendMessage(message);
                }
                // Listeners are notified after the local exit, so they see the room already left.
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onRoomCommonBC(result6, roomId, uid, msgtype, reserved);
                    }
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_ROOM_CHECK_FORBID_RES: {//检查房间禁言

                int result7 = obj.getInt("result");
                int roomId = obj.getInt("rid");
                int uid = obj.getInt("uid");
                int toUid = obj.getInt("to_uid");
                // The reply goes only to the listener stored by the most recent checkUserForbid
                // call.
                if (forbidMsgListener != null) {
                    forbidMsgListener.onForbidResult(result7, roomId, uid, toUid);
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_SWITCH_ROOM_MODE_BC: {//切换房间类型
                int result8 = obj.optInt("result");
                int rid = obj.optInt("rid");
                int roomType = obj.optInt("room_type");
                // Fields are read with optInt, so a partial packet still reaches the listener with
                // zeros.
                if (onSwitchEmotionRoomTypeListener != null) {
                    onSwitchEmotionRoomTypeListener.onSwitchRoomType(result8, rid, roomType);
                }
                break;
            }
            case PackConstant.CLIENT_EMOTION_PK_BEGIN_BC://开始PK
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onBeginPkBC(obj.getInt("result"), obj.optInt("rid"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_PK_LEAVE_SEAT_BC://PK下麦
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onPKLeaveSeatBC(obj.getInt("result"), obj.optInt("rid"), obj.optInt("pos_id"), obj.optInt("uid"), obj.getInt("to_uid"));
                    }
                }
                break;
            case PackConstant.CLIENT_EMOTION_CHECK_USER_IN_ROOM_RES: {//判断用户是否在房间
                // No result field is read; the listener gets uid, to_uid and rid.
                int rid = obj.getInt("rid");
                int uid = obj.getInt("uid");
                int toUid = obj.getInt("to_uid");
                if (userInRoomListener != null) {
                    userInRoomListener.onUserInRoom(uid, toUid, rid);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 获取发消息用户信息
     *
     * @param uid
     * @param rid
     * @param msgType
     * @param msgContent
     * @param is_vip
     * @param vip_bg
     */
    private void getMsgInfo(final int uid, final int rid, final int msgType, final String msgContent, final int is_vip, final String vip_bg, final int is_manager, final int s_vip, final String s_vip_bg, final String text_color, final int item_id, final String color_id) {
        // Unlike the apply and dice paths, the sender card is fetched from the network. The
        // callback reads the card without a null check, so it expects a non-null result.
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromNet(uid, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo info) {
                // A missing nickname is replaced with a fixed placeholder so the chat row always
                // shows a name.
                if (info.getNickname() == null) {
                    info.setNickname("无名氏~");
                }
                ChatRoomInfo roomInfo = new ChatRoomInfo();
                roomInfo.setChatType(2);
                // msgType 3 selects content type 208; every other type gets 201.
                roomInfo.setContentType(msgType == 3 ? 208 : 201);
                // userId is the receiving user (this client), sendUid the sender.
                roomInfo.setUserId(getUserId());
                roomInfo.setRoomId(rid);
                roomInfo.setSendUid(uid);
                roomInfo.setMsgType(msgType);
                roomInfo.setNickname(info.getNickname());
                roomInfo.setGender(info.getGender());
                roomInfo.setAvatar(info.getAvatar());
                roomInfo.setMsgContent(msgContent);
                roomInfo.setIsVip(is_vip);
                roomInfo.setVipBg(vip_bg);
                roomInfo.setIsManager(is_manager);
                roomInfo.setsVip(s_vip);
                roomInfo.setsVipColor(s_vip_bg);
                roomInfo.setTextColor(text_color);
                // The timestamp is the local receive time in milliseconds as a string, not a time
                // from the server.
                roomInfo.setSendDt("" + System.currentTimeMillis());
                roomInfo.setItemId(item_id);
                roomInfo.setColorId(color_id);
                roomInfo.setCharm_level(info.getCharm_level());
                roomInfo.setCharm_level_ex(info.getCharm_level_ex());
                roomInfo.setWealth_level(info.getWealth_level());
                roomInfo.setWealth_level_ex(info.getWealth_level_ex());
                // For msg_type 4 the text must be a decimal tx id. It is mapped to the room user
                // unless that user is this client. Non-numeric text is caught, and only its stack
                // trace is printed.
                if (roomInfo.getMsgType() == 4) {//上座
                    try {
                        if (mRoomUserId != getUserId()) {
                            mTxIdSa.append(Integer.valueOf(roomInfo.getMsgContent()), mRoomUserId);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onReceiveMsgBC(roomInfo);
                    }
                }
            }
        });
    }

    /**
     * 获取语音信息
     *
     * @param uid
     * @param rid
     * @param msgType
     * @param msgContent
     */
    private void getSoundMsgInfo(final int uid, final int rid, final int msgType, final String msgContent) {
        // Voice messages skip the card lookup and run synchronously. Chat type, content type and
        // the sender's profile stay unset.
        ChatRoomInfo roomInfo = new ChatRoomInfo();
        roomInfo.setRoomId(rid);
        roomInfo.setSendUid(uid);
        roomInfo.setMsgType(msgType);
        roomInfo.setMsgContent(msgContent);
        if (mEmotionStateListeners != null) {
            for (EmotionStateListener listener : mEmotionStateListeners) {
                listener.onReceiveMsgBC(roomInfo);
            }
        }
    }


    /**
     * 摇骰子获取发消息用户信息
     *
     * @param rid
     * @param uid
     * @param num1
     * @param num2
     */
    private void getDicedMsgInfo(final int rid, final int uid, final int num1, final int num2) {
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(uid, new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo info) {
                ChatRoomInfo roomInfo = new ChatRoomInfo();
                roomInfo.setChatType(2);
                // Dice rows use content type 202 and carry both dice values.
                roomInfo.setContentType(202);
                roomInfo.setUserId(getUserId());
                roomInfo.setRoomId(rid);
                roomInfo.setSendUid(uid);
                roomInfo.setDiceOneNum(num1);
                roomInfo.setDiceTwoNum(num2);
                // Card fields are filled only when the card exists, as in getApplyInfo.
                if (info != null) {
                    roomInfo.setNickname(info.getNickname());
                    roomInfo.setGender(info.getGender());
                    roomInfo.setAvatar(info.getAvatar());
                    roomInfo.setCharm_level(info.getCharm_level());
                    roomInfo.setCharm_level_ex(info.getCharm_level_ex());
                    roomInfo.setWealth_level(info.getWealth_level());
                    roomInfo.setWealth_level_ex(info.getWealth_level_ex());
                }
                if (mEmotionStateListeners != null) {
                    for (EmotionStateListener listener : mEmotionStateListeners) {
                        listener.onReceiveMsgBC(roomInfo);
                    }
                }
            }
        });
    }

    //协议请求接口==============================================

    /**
     * 请求加入情感房间
     *
     * @param roomId       房间号
     * @param roomName     房间名称
     * @param roomPassword 房间密码
     * @param room_type    房间类型
     */
    public void joinEmotionRoom(int roomId, String roomName,
                                String roomPassword, int room_type) {
        try {
            JSONObject jsObj = new JSONObject();
            // The packet carries the requested room, name, type and password along with the cached
            // vip fields.
            jsObj.put("id", PackConstant.CLIENT_EMOTION_JOIN_ROOM_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("rn", roomName);
            jsObj.put("rt", room_type);
            jsObj.put("rpwd", roomPassword);
            jsObj.put("is_vip", mUserVip);
            jsObj.put("s_vip", mUserSvip);
            jsObj.put("s_vip_bg", mUserSvipColor);
            Logger.log(3, "请求加入情感房间->joinEmotionRoom():rid=" + roomId + ",rt=" + room_type);
            // The timeout is armed before sending, so a quick reply finds it to cancel. A false
            // return from submitRequest disarms it and reports failure code -1 at once.
            mTimeoutHelper.request(PackConstant.CLIENT_EMOTION_JOIN_ROOM_REQ, TIMEOUT_MILLS);
            boolean result = mWcpManager.submitRequest(jsObj);
            if (!result) {
                mTimeoutHelper.cancel(PackConstant.CLIENT_EMOTION_JOIN_ROOM_REQ);
                if (joinEmotionRoomListener != null) {
                    joinEmotionRoomListener.onJoinFail(-1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 退出情感房间
     *
     * @param roomId 房间id
     */
    public void exitEmotionRoomReq(int roomId) {
        // When a voice room is active, empty message 157 is sent. The local PK is ended before the
        // exit packet is built.
        if (NGVoiceManager.getInstance().getRoomId() != 0) {
            MessageSender.sendEmptyMessage(157);
        }
        PKManager.getInstance().endPK();
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_EXIT_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            Logger.log(0, "退出情感房间->exitEmotionRoom():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取座位列表
     *
     * @param roomId
     */
    public void getMemberListReq(int roomId) {
        try {
            JSONObject jsObj = new JSONObject();
            // The reply rebuilds mEmotionMemberInfos and the seat music map in onRecvData.
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_MEMBER_INFO_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            Logger.log(0, "获取房间座位列表->getMemberListReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置座位状态请求
     *
     * @param roomId
     * @param posId  座位id
     * @param opType
     */
    public void setSeatState(int roomId, int posId, int opType, String password) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_SEAT_STATE_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("pos_id", posId);
            jsObj.put("op_type", opType);
            // The password is forwarded as given; with a null value org.json leaves the pwd key
            // out.
            jsObj.put("pwd", password);
            Logger.log(0, "房主设置座位状态->setSeatState():rid=" + roomId + ",pos_id=" + posId + ",op_type=" + opType);
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置禁止发送信息请求
     *
     * @param toUid
     * @param roompId
     */
    public void setForbidMsg(int toUid, int roompId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_FORBID_MSG_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roompId);
            // On success the reply records the mute through ForbidWordsManager.
            jsObj.put("touid", toUid);
            Logger.log(0, "房主设置玩家禁止发送消息->setForbidMsg():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 房主/管理员解除发送信息请求
     *
     * @param touid
     * @param rid
     */
    public void setRemoveForbidMsg(int touid, int rid) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_OPEN_WORDS_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", rid);
            jsObj.put("touid", touid);
            Logger.log(0, "房主/管理员解除玩家禁止发送消息->setRemoveForbidMsg():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 房主踢出座位上的客户(踢下麦)
     *
     * @param roomId
     * @param touid
     * @param posid
     */
    public void kickOff(int roomId, int touid, int posid) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_KICKOFF_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("touid", touid);
            // The kick-off broadcast that follows tears down local audio on the kicked client.
            jsObj.put("pos_id", posid);
            Logger.log(0, "房主踢出座位上的玩家->kickOff():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 房主隐藏 / 显示座位请求
     *
     * @param roomId
     * @param opType
     */
    public void setSeatShowOrHide(int roomId, int opType) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_SEAT_SET_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("op_type", opType);
            Logger.log(0, "房主设置座位状态->setSeatState():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 房主设置麦克风请求
     *
     * @param roomId
     * @param posId
     * @param opType
     */
    public void setMicState(int roomId, int posId, int opType) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_FORBID_MIC_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("pos_id", posId);
            // The reply applies op_type to the target's local mic: 1 lifts the forbid, and 0
            // closes the mic and forbids it.
            jsObj.put("op_type", opType);
            Logger.log(0, "房主设置座位状态->setSeatState():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请入座请求
     *
     * @param roomId
     * @param posId
     * @param userName
     * @param password
     */
    public void applySitIn(int roomId, int posId, int txId, String userName, String password) {
        try {
            JSONObject jsObj = new JSONObject();
            // The reply only reports the application result; the owner's decision arrives later as
            // a separate allow broadcast.
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_SIT_IN_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("nick_name", userName);
            jsObj.put("rid", roomId);
            jsObj.put("pos_id", posId);
            jsObj.put("tx_id", txId);
            jsObj.put("pwd", password);
            Logger.log(0, "申请入座->applySitIn():rid=" + roomId + ",pos_id=" + posId + ",tx_id=" + txId);
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 房主允许玩家入座
     *
     * @param touid
     * @param roomId
     * @param posId
     * @param txId
     * @param allowId
     */
    public void allowSitIn(int touid, int roomId, int posId, int txId, int allowId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_ALLOW_SIT_IN_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("touid", touid);
            jsObj.put("rid", roomId);
            jsObj.put("pos_id", posId);
            jsObj.put("tx_id", txId);
            // op_id comes back in the allow broadcast, where the value 1 skips the seating and mic
            // handling.
            jsObj.put("op_id", allowId);
            Logger.log(0, "房主允许入座->allowSitIn():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 在座成员请求换座位
     *
     * @param roomId
     * @param posId
     */
    public void changeSeat(int roomId, int posId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_CHANGE_SEAT_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("pos_id", posId);
            Logger.log(0, "在座成员换座位请求->changeSeat():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送普通情感消息
     *
     * @param roomId
     * @param msgType
     * @param msgContent
     */
    public void sendEmotionMsg(int roomId, int msgType, String msgContent) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_SEND_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("msg_type", msgType);
            jsObj.put("text", msgContent);
            jsObj.put("is_vip", mUserVip);
            jsObj.put("s_vip", mUserSvip);
            jsObj.put("s_vip_bg", mUserSvipColor);
            // item_id and color_id come from setItemId and setColorId; itemId is 0 until set.
            jsObj.put("item_id", itemId);
            jsObj.put("color_id", colorId);
            Logger.log(0, "情感请求发送消息->sendEmotionMsg():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送情感爆灯消息
     *
     * @param roomId
     * @param userName
     */
    public void sendEmotionLightMsg(int roomId, String userName) {
        Logger.log(1, TAG + "->sendEmotionLightMsg()->roomId:" + roomId + ",userName:" + userName);
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_SEND_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            // Fixed msg_type 2 with its own text. Unlike sendEmotionMsg it adds user_name and
            // leaves out s_vip, s_vip_bg, item_id and color_id.
            jsObj.put("msg_type", 2);
            jsObj.put("text", "爆灯");
            jsObj.put("is_vip", mUserVip);
            jsObj.put("user_name", userName);
            Logger.log(0, "情感请求发送消息->sendEmotionMsg():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 赠送礼物请求
     *
     * @param roomId
     * @param touid
     * @param gid
     * @param gcount
     * @param giftType
     */
    public void sendGiftReq(int roomId, int touid, int gid, int gcount,
                            int giftType) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_SEND_GIFTS_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("touid", touid);
            jsObj.put("gid", gid);
            jsObj.put("gtype", giftType);
            jsObj.put("gcount", gcount);
            // gsource repeats the room id.
            jsObj.put("gsource", roomId);
            Logger.log(0, "赠送礼物请求->sendGiftReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送掷骰子请求
     *
     * @param roomId
     */
    public void sendDiceReq(int roomId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_DICE_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            Logger.log(0, TAG + "情感房请求掷骰子->sendDiceReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 房主设置管理员
     *
     * @param type 1 设置管理员，0 解除管理员
     */
    public void setAdmin(int touid, int type) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_SET_MANAGER_REQ);
            jsObj.put("uid", getUserId());
            // Uses the stored mRoomId, so it targets the room from the last successful join.
            jsObj.put("rid", mRoomId);
            jsObj.put("manager_id", touid);
            jsObj.put("set_type", type);
            Logger.log(0, TAG + "情感房设置管理员->setAdmin():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 房主设置欢迎语
     *
     * @param welcome
     */
    public void setWelcome(String welcome, OnSetWelcomeListener listener) {
        // Stored before the packet is built, so the welcome response finds it; a later call
        // replaces it.
        mOnSetWelcomeListener = listener;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_WELCOME_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", mRoomId);
            jsObj.put("room_welcome", welcome);
            Logger.log(0, TAG + "情感房设置欢迎语->setWelcome():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 举报玩家
     *
     * @param touid
     * @param opAttr
     */
    public void sendReportReq(int touid, int opType, int opAttr, OnReportListener listener) {
        mOnReportListener = listener;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_REPORT_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("to_uid", touid);
            jsObj.put("op_type", opType);
            jsObj.put("op_attr", opAttr);
            Logger.log(3, TAG + "->sendReportReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 房主解散房间
     *
     * @param roomId
     */
    public void dissolveRoom(int roomId, OnDissolveListener listener) {
        mOnDissolveListener = listener;
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_DISSOLVE_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            Logger.log(0, TAG + "情感房解散房间->dissolveRoom():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 踢出房间
     *
     * @param touid
     */
    public void kickRoom(int touid) {
        try {
            // The flag is raised before the packet is built and stays set until
            // setKickUserFlag(false).
            mKickUserFlag = true;

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_KICK_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("touid", touid);
            jsObj.put("rid", getRoomId());
            Logger.log(0, TAG + "情感房踢出房间->kickRoom():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒听
     *
     * @param uid
     * @param type
     */
    public void micSwitch(int uid, int type) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_MIC_SWITCH_REQ);
            // Sends the given uid, not the current user's.
            jsObj.put("uid", uid);
            jsObj.put("rid", getRoomId());
            jsObj.put("type", type);
            Logger.log(0, TAG + "情感房mic开关->micSwitch():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置房间密码
     *
     * @param roomId
     * @param pwd
     */
    public void roomPassword(int roomId, String pwd, OnPasswordSetListener listener) {
        try {
            // Stored inside the try before the packet is built; the password response goes only to
            // this latest listener.
            mOnPasswordSetListener = listener;

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_PASSWORD_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", roomId);
            jsObj.put("rpwd", pwd);
            Logger.log(0, TAG + "情感房设置房间密码->roomPassword():rid=" + roomId);
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建PK模式
     *
     * @param model
     * @param pkTime
     */
    public void createPKMode(int model, int pkTime, OnCreatePKListener listener) {
        // One-shot: onRecvData clears it after delivering the create result.
        mOnCreatePKListener = listener;
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_CREATE_PK_MODE_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("model", model);
            jsObj.put("pk_time", pkTime);
            Logger.log(0, TAG + "情感房，创建PK模式->createPKMode():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 邀请PK玩家
     *
     * @param posId
     */
    public void invitePKSeat(int touid, int posId) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_INVITE_PLAYER_SEAT_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("touid", touid);
            jsObj.put("rid", getRoomId());
            jsObj.put("pos_id", posId);
            Logger.log(0, TAG + "情感房，邀请玩家->invitePKSeat():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理接受邀请玩家PK
     *
     * @param uid 为0时使用当前用户
     */
    public void dealPKReq(int type, int posId, int uid) {
        int effectiveUid = 0;
        // A uid of 0 means the current user.
        if (uid == 0) {
            effectiveUid = getUserId();
        } else {
            effectiveUid = uid;
        }
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_PLAYER_DEAL_SEAT_REQ);
            jsObj.put("uid", effectiveUid);
            jsObj.put("type", type);
            jsObj.put("rid", getRoomId());
            jsObj.put("pos_id", posId);
            Logger.log(0, TAG + "情感房，处理PK请求->dealPKReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 离开PK座位
     *
     * @param posid
     * @param touid
     */
    public void leavePKSeatReq(int posid, int touid) {
        int effectiveTouid = 0;
        // A touid of 0 means the current user; the requester uid is always the current user.
        if (touid == 0) {
            effectiveTouid = getUserId();
        } else {
            effectiveTouid = touid;
        }
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_PK_LEAVE_SEAT_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("to_uid", effectiveTouid);
            jsObj.put("rid", getRoomId());
            jsObj.put("pos_id", posid);
            Logger.log(0, TAG + "情感房，处理PK请求->leavePKSeatReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始PK
     */
    public void beginPk() {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_PK_BEGIN_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            Logger.log(0, TAG + "情感房，处理PK请求->dealPKReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对PK进行投票
     */
    public void votePK(int touid) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_PK_VOTE_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("touid", touid);
            jsObj.put("rid", getRoomId());
            Logger.log(0, TAG + "情感房，pk投票->votePK():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束PK
     */
    public void endPK() {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_PK_END_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            Logger.log(0, TAG + "情感房，结束pk->endPK():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pk房麦位上麦下麦
     */
    public void micPkSwitch(int opType, int posId) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_PK_FORBID_MIC_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("pos_id", posId);
            jsObj.put("op_type", opType);
            Logger.log(0, TAG + "micPkSwitch->jsObj:" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pk房麦位音乐开关
     */
    public void musicPkSwitch(int opType, int posId) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_PK_MUSIC_SWITCH_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("pos_id", posId);
            jsObj.put("op_type", opType);
            Logger.log(0, TAG + "musicPkSwitch->jsObj:" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放音乐
     */
    public void startMusic(String music) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_MUSIC_START_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            // The server answers with a music-playing broadcast that updates the seat music map.
            jsObj.put("music", music);
            Logger.log(0, TAG + "情感房，音乐开始->startMusic():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束播放音乐
     */
    public void endMusic() {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_MUSIC_END_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            Logger.log(0, TAG + "情感房，音乐结束->endMusic():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 入座请求
     */
    public void enterSeat(int posId, int txid) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_ACCOMPANY_ENTER_SEAT_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("pos_id", posId);
            // A successful seating broadcast maps txid to the seated user in mTxIdSa.
            jsObj.put("tx_id", txid);
            Logger.log(0, TAG + "情感房，入座请求->enterSeat():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发红包
     */
    public void sendPacketReq(int count, int coinVal, String text, OnSendPicketListener listener) {
        // Stored before sending; only the latest caller hears the send result.
        mOnSendPicketListener = listener;
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_SEND_PACKET_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("count", count);
            jsObj.put("coin_val", coinVal);
            jsObj.put("text", text);
            Logger.log(3, TAG + "->sendPacketReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抢红包
     */
    public void robPacketReq(int touid, final String redId) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROB_PACKET_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("touid", touid);
            jsObj.put("redid", redId);
            Logger.log(3, TAG + "->robPacketReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取排麦列表
     */
    public void getOrderMicPlayer() {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ORDER_MIC_PLAYER_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            Logger.log(3, TAG + "->getOrderMicPlayer():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 麦位音乐开关
     */
    public void musicSwitch(int posId, int opType) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_MUSIC_SWITCH_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("pos_id", posId);
            jsObj.put("op_type", opType);
            Logger.log(3, TAG + "->musicSwitch():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传麦位信息
     */
    public void upTXId(int txId) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_UP_TX_ID_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            // Also called from the allow-sit-in branch with mTxId when the broadcast's tx_id is
            // negative.
            jsObj.put("tx_id", txId);
            Logger.log(3, TAG + "->upTXId():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全部座位锁定/解锁
     */
    public void allSeatLock(int opType, String password) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ALL_SEAT_LOCK_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("op_type", opType);
            jsObj.put("pwd", password);
            Logger.log(3, TAG + "->allSeatLock():op_type=" + opType);
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换房间类型
     */
    public void switchRoomType(int roomType, int roomId) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_SWITCH_ROOM_MODE_REQ);
            jsObj.put("uid", getUserId());
            // A zero stored room id (no join yet) falls back to the roomId argument.
            jsObj.put("rid", getRoomId() == 0 ? roomId : getRoomId());
            jsObj.put("room_type", roomType);
            Logger.log(3, TAG + "->switchRoomType():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间通用广播（如拉黑）
     */
    public void sendRoomCommonBC(int msgType, String touid) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_COMMON_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("msg_type", msgType);
            // The target user id travels in reserved as text; onRecvData compares it with the own
            // id to decide whether to leave.
            jsObj.put("reserved", touid);
            Logger.log(3, TAG + "->setRoomBlack():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查玩家是否被禁言
     */
    public void checkUserForbid(int touid, OnCheckForbidMsgListener listener) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_ROOM_CHECK_FORBID_MSG);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            jsObj.put("to_uid", touid);
            Logger.log(3, TAG + "->checkUserForbid():" + jsObj.toString());
            // Stored after the packet is built and before sending.
            forbidMsgListener = listener;
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查玩家是否在房间
     */
    public void checkUserIsInRoom(int touid, OnCheckUserInRoomListener listener) {
        try {

            JSONObject jsObj = new JSONObject();
            jsObj.put("id", PackConstant.CLIENT_EMOTION_CHECK_USER_IN_ROOM_REQ);
            jsObj.put("uid", getUserId());
            jsObj.put("to_uid", touid);
            // No room id is sent; the reply names the room.
            Logger.log(3, TAG + "->checkUserIsInRoom():" + jsObj.toString());
            userInRoomListener = listener;
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 超时接口回调
     *
     * @param tag
     */
    @Override
    public void onTimeout(TimeoutHelper<Integer> helper, Integer tag) {
        // The tag is cancelled first so it does not stay registered; only the join tag has a
        // handler.
        mTimeoutHelper.cancel(tag);
        switch (tag) {
            case PackConstant.CLIENT_EMOTION_JOIN_ROOM_REQ://加入房间超时：重连并通知加入失败
                // On a join timeout the connection is reset through WcpManager.reconnect and the
                // join listener gets -1, both on the UI thread.
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().getManager(WcpManager.class).reconnect();
                        if (joinEmotionRoomListener != null) {
                            joinEmotionRoomListener.onJoinFail(-1);
                        }
                    }
                });

                break;
        }
    }

    public boolean isKickUserFlag() {
        return mKickUserFlag;
    }

    public void setKickUserFlag(boolean kickUserFlag) {
        this.mKickUserFlag = kickUserFlag;
    }

    public void cleanPkInfo() {
        // Null-safe: before a join there may be no snapshot to clear.
        if (mPKInfo != null) {
            mPKInfo.setPkUserInfos(null);
        }

    }

    public PKInfo getPkInfo() {
        // Null until a successful join response has been parsed.
        return mPKInfo;
    }

    public String getShowPlayingMusic() {
        // Lookup order: the local MusicManger track if it is non-empty, otherwise the lowest seat
        // from 0 to 8 that has an entry, otherwise an empty string. Example: entries at seats 3
        // and 5 with nothing playing locally give seat 3's name, and an entry only at seat 9 gives
        // "".
        if (mPLayingMusicList != null && mPLayingMusicList.size() > 0) {
            if (MusicManger.getInstance().getPlayingMusic() != null && !MusicManger.getInstance().getPlayingMusic().isEmpty()) {
                return MusicManger.getInstance().getPlayingMusic();
            }
            if (mPLayingMusicList.get(0) != null) {
                return mPLayingMusicList.get(0).getMusicName();
            }
            if (mPLayingMusicList.get(1) != null) {
                return mPLayingMusicList.get(1).getMusicName();
            }
            if (mPLayingMusicList.get(2) != null) {
                return mPLayingMusicList.get(2).getMusicName();
            }
            if (mPLayingMusicList.get(3) != null) {
                return mPLayingMusicList.get(3).getMusicName();
            }
            if (mPLayingMusicList.get(4) != null) {
                return mPLayingMusicList.get(4).getMusicName();
            }
            if (mPLayingMusicList.get(5) != null) {
                return mPLayingMusicList.get(5).getMusicName();
            }
            if (mPLayingMusicList.get(6) != null) {
                return mPLayingMusicList.get(6).getMusicName();
            }
            if (mPLayingMusicList.get(7) != null) {
                return mPLayingMusicList.get(7).getMusicName();
            }
            if (mPLayingMusicList.get(8) != null) {
                return mPLayingMusicList.get(8).getMusicName();
            }
        }
        return "";
    }
}
