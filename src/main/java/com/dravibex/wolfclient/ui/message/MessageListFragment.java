/*
 * Builds and keeps current the recent-messages list: fixed world, system, interact and feedback
 * rows, an optional union chat row, friend chat rows, and add-friend, CP and union-invite
 * requests. onCreateView runs initData, which registers the chat-room join listeners, and then
 * initView, which builds the adapter and click handlers and loads the saved rows from
 * LastMessageManager. The database callback inserts and saves any missing default rows, registers
 * the FriendManager listeners, requests user data and then loads friend summaries, which
 * mFriendEvent converts into rows once. Live events from the interact, system, CP and friend
 * managers are turned into LastMessageInfo rows and passed to the adapter. Row clicks clear unread
 * counts in the managers and the adapter, then open a screen or send a friend, CP or union request
 * whose reply triggers follow-up messages and toasts; onDestroy removes the manager listeners.
 */
package com.dravibex.wolfclient.ui.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.newfriends.CPOperationRequster;
import com.dravibex.wolfclient.core.http.requester.union.UnionJoinRequester;
import com.dravibex.wolfclient.core.manager.common.CPManager;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.common.LastMessageManager;
import com.dravibex.wolfclient.core.manager.common.SystemMessageManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.union.UnionDetailActivity;
import com.dravibex.wolfclient.util.ChangeEntityUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.room.RoomAddFriendListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are told apart by msgType, and this code uses these values: 1 world chat, 2 system, 3
 * interact, 4 union chat, 5 friend chat, 6 add-friend request, 7 CP request, 8 feedback, 9 union
 * invite. Rows 1, 2, 3, 4 and 8 reuse their msgType as userId. Rows 5 and 6 carry a user id taken
 * from the event, row 9 carries the union (room) id, and row 7 carries whatever id the CP listener
 * passes in.
 */
public class MessageListFragment extends BaseFragment {
    public static final String TAG = "MessageListFragment";

    /**
     * 消息
     */
    private List<LastMessageInfo> mLastMessageInfoList = new ArrayList<>();
    /**
     * Set when the first non-null friend message list has been converted in
     * mFriendEvent.getMsgList. Later lists are then ignored, so the friend rows are built only
     * once per fragment.
     */
    private boolean isGetFriendMsg = false;

    /**
     * Current user's id, read once in initData. Every row built here stores it as currentUserId,
     * and it is the key for the database load and the user-data request.
     */
    private int mUserId;
    /**
     * 内容
     */
    private View mContainerView;
    /**
     * 数据列表
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    /**
     * Created in initView before any listener or database callback is registered. This ordering
     * matters because each of those callbacks writes straight into it.
     */
    private LastMessageAdapter mAdapter;

    @FindViewById(R.id.fragment_message_list_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * Progress dialog for joining the world or union chat room. A new one replaces it on each join
     * click, and it is dismissed by the join callbacks or by onPause.
     */
    private ProgressDialog mJoinChatRoom;// 进入聊天室加载
    /**
     * Not assigned anywhere in this class, so it must already be filled through the
     * AppApplication.Manager annotation before the database callback and onDestroy use it.
     */
    @AppApplication.Manager
    FriendManager mFriendManager;

    /**
     * Request code for the system/interact message screen. Its result carries the opened row under
     * KEY_SYSTEM_INTERACT, so that row's unread badge can be cleared.
     */
    public static final int REQUEST_CODE_SYSTEM_INTERACT = 1000;
    /**
     * Request code used only by mJoinChatRoomListener for the world chat room. The union chat room
     * is started without a result, so only the world row is cleared when its screen returns.
     */
    public static final int REQUEST_CODE_WORLD_MSG = 1005;
    /**
     * Extra keys are prefixed with TAG, giving for example
     * "MessageListFragment_key_system_interact" and "MessageListFragment_key_world_msg".
     */
    public static final String KEY_SYSTEM_INTERACT = TAG + "_key_system_interact";
    public static final String KEY_WORLD_MSG = TAG + "_key_world_msg";

    ChatRoomManager mRoomManager;
    /**
     * Latest user data from reqUserData, and null until the first successful reply. The union-chat
     * click and mJoinUnionChatRoomListener read its society info.
     */
    private UserDataInfo mUserDataInfo;
    /**
     * These listener references are kept so that onDestroy can pass the same objects back to each
     * manager's cancelReceiveListener.
     */
    private InteractMessageManager.OnInteractReceiveListener mInteractReceiveListener;
    private SystemMessageManager.OnSystemReceiveListener mSystemReceiveListener;
    private CPManager.OnReceiveListener mCpReceiveListener;

    /**
     * Called when a screen started for result returns. Only RESULT_OK replies are handled, and any
     * other request code falls through the switch untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //清空未读消息
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SYSTEM_INTERACT:
                    // Without a returned intent there is no row to identify, so nothing is
                    // cleared.
                    if (data == null) return;
                    Logger.log(1, TAG + "->onActivityResult(),data:" + data.getSerializableExtra(KEY_SYSTEM_INTERACT).toString());
                    // The returned extra is the LastMessageInfo row that was opened, and
                    // cleanUnRead zeroes that row's unread count in the adapter.
                    LastMessageInfo lastMessageInfo = (LastMessageInfo) data.getSerializableExtra(KEY_SYSTEM_INTERACT);
                    mAdapter.cleanUnRead(lastMessageInfo);
                    break;
                case REQUEST_CODE_WORLD_MSG:
                    if (data == null) return;
                    Logger.log(1, TAG + "->onActivityResult(),REQUEST_CODE_WORLD_MSG" + data.getSerializableExtra(KEY_WORLD_MSG));
                    Logger.log(1, TAG + "->onActivityResult(),data:" + data.getSerializableExtra(KEY_WORLD_MSG).toString());
                    // The same clearing step, applied to the world chat row that
                    // NewChatRoomActivity sends back.
                    LastMessageInfo lastMessageInfo1 = (LastMessageInfo) data.getSerializableExtra(KEY_WORLD_MSG);
                    mAdapter.cleanUnRead(lastMessageInfo1);
                    break;
            }
        }
    }

    /**
     * The inflated view is cached in mContainerView, so later calls return the same view and skip
     * initData and initView. Injection must happen before initView, because initView uses mDataRv
     * and mSwipeToLoadLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_message_list, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a join dialog that is still showing when the fragment pauses, for example after a
        // join succeeds and the chat room activity covers this screen.
        if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
            mJoinChatRoom.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the friend-event, add-friend, interact, system and CP listeners, using the
        // references stored when they were added. The managers then stop calling into this
        // fragment after it is destroyed.
        mFriendManager.cancelFriendEventListener(mFriendEvent);
        mFriendManager.cancelAddFriendListener(mAddFriendListener);
        InteractMessageManager.getInstance().cancelReceiveListener(mInteractReceiveListener);
        SystemMessageManager.getInstance().cancelReceiveListener(mSystemReceiveListener);
        CPManager.getInstance().cancelReceiveListener(mCpReceiveListener);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The current user's id is read first, because the rows, database queries and requests
        // that follow all depend on it.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        // Registers the world chat room join listener. Its onJoinSuccess opens NewChatRoomActivity
        // for result.
        AppApplication.getInstance().getManager(ChatRoomManager.class).setJoinListener(mJoinChatRoomListener);
        AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
        AppApplication.getInstance().getManager(ChatRoomManager.class).setOnJoinUnionListener(mJoinUnionChatRoomListener);
        mRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // Lays the rows out in a vertical list that is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mDataRv.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = mDataRv.getItemAnimator();
        // A change duration of 0 makes rows that are updated in place by changeData or cleanUnRead
        // redraw without the default change cross-fade.
        itemAnimator.setChangeDuration(0);
        mDataRv.setItemAnimator(itemAnimator);
        // The adapter starts with an empty list, and the real rows arrive through setData once the
        // database read returns.
        mAdapter = new LastMessageAdapter(getContext(), new ArrayList<>());
        mDataRv.setAdapter(mAdapter);

        // Click handlers are attached before any row exists.
        initListenerAdapter();

        // The saved rows are loaded first. That callback then fills in the defaults, registers the
        // FriendManager listeners and starts the user-data request.
        getLastMessage();
        // Registers the interact, system and CP listeners. Each of them builds a row and hands it
        // to the adapter's changeData with 0 as the second argument.
        initListenerManager();

        // The swipe layout is used only as a container here; pull-to-refresh and load-more are
        // both turned off.
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    private void initListenerManager() {
        // 添加 互动消息 监听器
        InteractMessageManager.getInstance().addReceiveListener(mInteractReceiveListener = new InteractMessageManager.OnInteractReceiveListener() {
            @Override
            public void onReceive(InteractInfo info) {
                // Each interact message becomes a row with msgType 3 and userId 3, the same pair
                // the default interact row uses, with the message content and one unread.
                Logger.log(2, TAG + "->initListenerManager(),接收互动消息——>" + info.toString());
                LastMessageInfo lastMessageInfo = new LastMessageInfo();
                lastMessageInfo.setMsgType(3);
                lastMessageInfo.setCurrentUserId(mUserId);
                lastMessageInfo.setUserId(3);
                lastMessageInfo.setNickname("互动消息");
                lastMessageInfo.setAvatar("");
                lastMessageInfo.setContent(info.getContent());
                // The interact send time goes through ChangeEntityUtils.setTimeLength with 13,
                // whereas system rows below are stamped with the time of receipt.
                lastMessageInfo.setSendDt(ChangeEntityUtils.setTimeLength(info.getSendDt(), 13));
                lastMessageInfo.setMsgState(0);
                lastMessageInfo.setUnreadNum(1);
                mAdapter.changeData(lastMessageInfo, 0);
            }
        });
        // 添加 系统消息 监听器
        SystemMessageManager.getInstance().addReceiveListener(mSystemReceiveListener = new SystemMessageManager.OnSystemReceiveListener() {
            @Override
            public void onReceive(int msgType, String content) {
                // The msgType argument is only logged. The row always uses msgType 2 and userId 2,
                // like the default system row, and carries one unread.
                Logger.log(2, TAG + "->initListenerManager(),——>msgType" + msgType + "\tcontent" + content);
                LastMessageInfo lastMessageInfo = new LastMessageInfo();
                lastMessageInfo.setMsgType(2);
                lastMessageInfo.setCurrentUserId(mUserId);
                lastMessageInfo.setUserId(2);
                lastMessageInfo.setNickname("系统消息");
                lastMessageInfo.setAvatar("");
                lastMessageInfo.setContent(content);
                lastMessageInfo.setSendDt(ChangeEntityUtils.getCurrentDate());
                lastMessageInfo.setMsgState(0);
                lastMessageInfo.setUnreadNum(1);
                mAdapter.changeData(lastMessageInfo, 0);
            }
        });

        /**
         * 接受到CP申请
         */
        CPManager.getInstance().addReceiveListener(mCpReceiveListener = new CPManager.OnReceiveListener() {
            // Builds a CP request row with msgType 7. The listener's msgType argument is stored as
            // userId, content as nickname and other as avatar, while content and sendDt are left
            // empty. The CP accept and decline buttons later send that userId to the server.
            @Override
            public void onReceive(int msgType, String content, String other) {
                LastMessageInfo lastMessageInfo = new LastMessageInfo();
                lastMessageInfo.setMsgType(7);
                lastMessageInfo.setCurrentUserId(mUserId);
                lastMessageInfo.setUserId(msgType);
                lastMessageInfo.setNickname(content);
                lastMessageInfo.setAvatar(other);
                lastMessageInfo.setContent("");
                lastMessageInfo.setSendDt("");
                lastMessageInfo.setMsgState(0);
                lastMessageInfo.setUnreadNum(1);
                mAdapter.changeData(lastMessageInfo, 0);
            }
        });
    }

    /**
     * 查找数据库信息，添加到消息数据中
     */
    private void getLastMessage() {
        // Loads the saved rows for mUserId. All further list setup runs inside this callback.
        LastMessageManager.getInstance().getMessageFromDb(mUserId, new LastMessageManager.OnGetLastMessageListener() {
            @Override
            public void OnGetLastMessage(List<LastMessageInfo> infoList) {
                // A null result is replaced by an empty list, so checkDefaultData inserts all four
                // default rows through its index-based path.
                if (infoList == null) infoList = new ArrayList<>();
                // From here on the field and infoList are the same list object, so rows that
                // checkDefaultData adds to mLastMessageInfoList also show up in infoList.
                mLastMessageInfoList = infoList;
                Logger.log(1, TAG + "->getLastMessage(),infoList:" + infoList.toString());
                checkDefaultData(infoList);
                // Runs after checkDefaultData has added mFriendEvent to mFriendManager, so friend
                // events raised by this load can reach getMsgList.
                mFriendManager.getEmotionMsgListFromDB();
            }
        });
    }

    /**
     * 默认数据
     * 查找原有列表中是否包含默认数据，没有添加
     */
    private void checkDefaultData(List<LastMessageInfo> infoList) {
        // With no list at all, setDefaultData appends the four defaults in order and saves them.
        if (infoList == null) {
            setDefaultData();
            return;
        }
        // Template rows for the four defaults. indexOf below finds a stored row only when
        // LastMessageInfo.equals treats it as equal to the template, so whether a saved row counts
        // as present depends on the fields that equals compares.
        LastMessageInfo worldInfo = new LastMessageInfo();
        worldInfo.setMsgType(1);
        worldInfo.setCurrentUserId(mUserId);
        worldInfo.setUserId(1);
        worldInfo.setNickname("世界消息");
        worldInfo.setContent("赶快进入世界消息发言吧～");
        worldInfo.setSendDt("");
        worldInfo.setAvatar("");
        worldInfo.setMsgState(0);
        worldInfo.setUnreadNum(0);

        LastMessageInfo systemInfo = new LastMessageInfo();
        systemInfo.setMsgType(2);
        systemInfo.setCurrentUserId(mUserId);
        systemInfo.setUserId(2);
        systemInfo.setNickname("系统消息");
        systemInfo.setContent("还没有系统消息～");
        systemInfo.setSendDt("");
        systemInfo.setAvatar("");
        systemInfo.setMsgState(0);
        systemInfo.setUnreadNum(0);

        LastMessageInfo interactInfo = new LastMessageInfo();
        interactInfo.setMsgType(3);
        interactInfo.setCurrentUserId(mUserId);
        interactInfo.setUserId(3);
        interactInfo.setNickname("互动消息");
        interactInfo.setContent("还没有互动消息～");
        interactInfo.setSendDt("");
        interactInfo.setAvatar("");
        interactInfo.setMsgState(0);
        interactInfo.setUnreadNum(0);

        LastMessageInfo FeedbackInfo = new LastMessageInfo();
        FeedbackInfo.setMsgType(8);
        FeedbackInfo.setCurrentUserId(mUserId);
        FeedbackInfo.setUserId(8);
        FeedbackInfo.setNickname("意见反馈");
        FeedbackInfo.setContent("遇到什么问题可以在这里反馈～");
        FeedbackInfo.setSendDt("");
        FeedbackInfo.setAvatar("");
        FeedbackInfo.setMsgState(0);
        FeedbackInfo.setUnreadNum(0);

        // Each missing default is saved and inserted at a fixed position from 0 to 3. Example: a
        // stored list [A] with no defaults becomes [W, A], then [W, S, A], then [W, S, I, A], then
        // [W, S, I, F, A]. A default that is already stored keeps its position.
        if (infoList.indexOf(worldInfo) < 0) {
            LastMessageManager.getInstance().saveMsgToDb(worldInfo);
            mLastMessageInfoList.add(0,worldInfo);
        }
        if (infoList.indexOf(systemInfo) < 0) {
            LastMessageManager.getInstance().saveMsgToDb(systemInfo);
            mLastMessageInfoList.add(1, systemInfo);
        }
        if (infoList.indexOf(interactInfo) < 0) {
            LastMessageManager.getInstance().saveMsgToDb(interactInfo);
            mLastMessageInfoList.add(2, interactInfo);
        }
        if (infoList.indexOf(FeedbackInfo) < 0) {
            LastMessageManager.getInstance().saveMsgToDb(FeedbackInfo);
            mLastMessageInfoList.add(3, FeedbackInfo);
        }

        // The full list goes to the adapter in one call, only after all defaults are in place.
        mAdapter.setData(mLastMessageInfoList);

        // 添加 添加好友 监听器
        mFriendManager.setOnAddFriendListener(mAddFriendListener);
        // 添加 好友事件 监听器
        mFriendManager.addFriendEventListener(mFriendEvent);

        // The user-data reply also adds the union chat row when the user belongs to a union.
        reqUserData();

        // When FriendManager reports that a user's messages were read, the matching row's unread
        // count is read and subtracted from the manager's total before cleanUnRead zeroes it. This
        // relies on getMsgInfo returning a row for that userId.
        mFriendManager.setOnClearUserIdNum(new FriendManager.OnClearUserIdNumListener() {
            @Override
            public void onClearUserNum(int userId) {
                LastMessageInfo msgInfo = mAdapter.getMsgInfo(userId);
                mFriendManager.clearUnreadNum(msgInfo.getUnreadNum());
                mAdapter.cleanUnRead(msgInfo);
                Logger.log(1, TAG + "->setOnClearUserIdNum(),userId:" + userId + "\tLastMessageInfo:" + msgInfo.toString());
            }
        });
    }

    /**
     * Builds the same four default rows as checkDefaultData and appends them in the order world,
     * system, interact, feedback. It then saves each one and makes the same listener
     * registrations, user-data request and read-clear hookup.
     */
    private void setDefaultData() {
        LastMessageInfo worldInfo = new LastMessageInfo();
        worldInfo.setMsgType(1);
        worldInfo.setCurrentUserId(mUserId);
        worldInfo.setUserId(1);
        worldInfo.setNickname("世界消息");
        worldInfo.setContent("赶快进入世界消息发言吧～");
        worldInfo.setSendDt("");
        worldInfo.setAvatar("");
        worldInfo.setMsgState(0);
        worldInfo.setUnreadNum(0);
        mLastMessageInfoList.add(worldInfo);

        LastMessageInfo systemInfo = new LastMessageInfo();
        systemInfo.setMsgType(2);
        systemInfo.setCurrentUserId(mUserId);
        systemInfo.setUserId(2);
        systemInfo.setNickname("系统消息");
        systemInfo.setContent("还没有系统消息～");
        systemInfo.setSendDt("");
        systemInfo.setAvatar("");
        systemInfo.setMsgState(0);
        systemInfo.setUnreadNum(0);
        mLastMessageInfoList.add(systemInfo);

        LastMessageInfo interactInfo = new LastMessageInfo();
        interactInfo.setMsgType(3);
        interactInfo.setCurrentUserId(mUserId);
        interactInfo.setUserId(3);
        interactInfo.setNickname("互动消息");
        interactInfo.setContent("还没有互动消息～");
        interactInfo.setSendDt("");
        interactInfo.setAvatar("");
        interactInfo.setMsgState(0);
        interactInfo.setUnreadNum(0);
        mLastMessageInfoList.add(interactInfo);

        LastMessageInfo FeedbackInfo = new LastMessageInfo();
        FeedbackInfo.setMsgType(8);
        FeedbackInfo.setCurrentUserId(mUserId);
        FeedbackInfo.setUserId(8);
        FeedbackInfo.setNickname("意见反馈");
        FeedbackInfo.setContent("遇到什么问题可以在这里反馈～");
        FeedbackInfo.setSendDt("");
        FeedbackInfo.setAvatar("");
        FeedbackInfo.setMsgState(0);
        FeedbackInfo.setUnreadNum(0);
        mLastMessageInfoList.add(FeedbackInfo);

        Logger.log(3, TAG + "->setDefaultData()");
        // The rows are saved only after all four have been appended to the list.
        LastMessageManager.getInstance().saveMsgToDb(worldInfo);
        LastMessageManager.getInstance().saveMsgToDb(systemInfo);
        LastMessageManager.getInstance().saveMsgToDb(interactInfo);
        LastMessageManager.getInstance().saveMsgToDb(FeedbackInfo);

        mAdapter.setData(mLastMessageInfoList);

        // 添加 添加好友 监听器
        mFriendManager.setOnAddFriendListener(mAddFriendListener);
        // 添加 好友事件 监听器
        mFriendManager.addFriendEventListener(mFriendEvent);

        reqUserData();

        mFriendManager.setOnClearUserIdNum(new FriendManager.OnClearUserIdNumListener() {
            @Override
            public void onClearUserNum(int userId) {
                LastMessageInfo msgInfo = mAdapter.getMsgInfo(userId);
                mFriendManager.clearUnreadNum(msgInfo.getUnreadNum());
                mAdapter.cleanUnRead(msgInfo);
                Logger.log(1, TAG + "->setOnClearUserIdNum(),userId:" + userId + "\tLastMessageInfo:" + msgInfo.toString());
            }
        });
    }

    /**
     * Handlers for row clicks and for the accept and decline buttons. Each accept or decline
     * handler sends its request, then immediately removes the row from the adapter and the
     * database and subtracts its unread count from LastMessageManager, without waiting for the
     * server reply.
     */
    private void initListenerAdapter() {
        mAdapter.setLastMsgClickListener(new LastMessageAdapter.OnLastMsgClickListener() {
            @Override
            public void OnRefusedClick(LastMessageInfo info, int position) {
                // A friend request decline is operation type 5 and an accept is type 2.
                // requestOperateFriend's reply handler chooses its follow-up message by these
                // values.
                requestOperateFriend(info.getUserId(), 5);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnAgreeClick(LastMessageInfo info, int position) {
                requestOperateFriend(info.getUserId(), 2);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnItemClick(LastMessageInfo info, int position) {
                Logger.log(1, TAG + "->initListenerAdapter()->OnItemClick(),info:" + info.toString());
                // Unread counts are cleared before navigating. System and interact rows are
                // cleared through LastMessageManager, friend chats through FriendManager (first
                // per user, then the total), and any other type only in the adapter.
                if (info.getUnreadNum() > 0) {
                    switch (info.getMsgType()) {
                        case 2:
                        case 3:
                            LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
                            LastMessageManager.getInstance().cleanUnreadMessage(info);
                            break;
                        case 5:
                            mFriendManager.cleanUnreadNum(info.getUserId());
                            mFriendManager.clearUnreadNum(info.getUnreadNum());
                            break;
                    }
                    mAdapter.cleanUnRead(info);
                }
                // Navigation by msgType works as follows. 2 and 3 open the message screen for
                // result. 1 joins the world room and 4 joins the union room, and both continue in
                // the join listeners. 5 opens the chat, 6 the requester's profile, 8 feedback and
                // 9 the union details. Any other type, including 7, only shows a toast.
                if (info.getMsgType() == 2 || info.getMsgType() == 3) {
                    Intent i = new Intent(getContext(), SystemInteractiveMsgActivity.class);
                    i.putExtra(SystemInteractiveMsgActivity.KEY_MSG_TYPE, info.getMsgType());
                    startActivityForResult(i, REQUEST_CODE_SYSTEM_INTERACT);
                } else if (info.getMsgType() == 1) {
                    // The dialog is created before the join starts, so the join listeners have a
                    // dialog to dismiss when they report.
                    mJoinChatRoom = createProgressDialog(getString(R.string.main_room_join_chat_room));
                    mJoinChatRoom.show();
                    AppApplication.getInstance().getManager(ChatRoomManager.class).joinChatRoom();
                } else if (info.getMsgType() == 4) {
                    // Joining the union room needs the society info stored by reqUserData. Without
                    // it the click does nothing.
                    if (mUserDataInfo.getSocietyInfo() != null) {
                        mJoinChatRoom = createProgressDialog(getString(R.string.main_room_join_chat_room));
                        mJoinChatRoom.show();
                        AppApplication.getInstance().getManager(ChatRoomManager.class).joinUnionChatRoom(mUserDataInfo.getSocietyInfo().getSocietyId());
                    }
                } else if (info.getMsgType() == 5) {
                    // The friend's id, nickname and avatar from the row are passed to
                    // ChatActivity.
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, info.getUserId());
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, info.getNickname());
                    intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, info.getAvatar());
                    startActivity(intent);
                } else if (info.getMsgType() == 6) {
                    // A userId of 0 leaves no profile to open, so a toast is shown instead.
                    if (info.getUserId() != 0) {
                        Intent intent = new Intent(getActivity(), NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                        startActivity(intent);
                    } else {
                        showToast("用户不存在！");
                    }
                } else if (info.getMsgType() == 8) {
                    startActivity(SuggestionActivity.class);
                } else if (info.getMsgType() == 9) {
                    Intent intent = new Intent(getActivity(), UnionDetailActivity.class);
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ID, info.getUserId());
                    // For union invite rows, userId holds the union id that mAddFriendListener set
                    // from roomId. The role id is passed as 0.
                    intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, 0);
                    startActivity(intent);
                } else {
                    showToast("你点击的消息暂不支持跳转");
                }
            }

            @Override
            public void onCpRefusedClick(LastMessageInfo info, int position) {
                // A CP decline is type 2 and an accept is type 3. requestCpOperate sends the
                // follow-up chat message only for type 3.
                requestCpOperate(info.getUserId(), 2);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->onCpRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void onCpAgreeClick(LastMessageInfo info, int position) {
                requestCpOperate(info.getUserId(), 3);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->onCpAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnUnionInviteRefusedClick(LastMessageInfo info, int position) {
                showToast("点击了拒绝加入帮会");
                // The toast and the invite reply are both sent before the row is removed, and the
                // row's userId is passed on as the union id.
                rejectUnionInvite("拒绝", info.getUserId());
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnUnionInviteRefusedClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnUnionInviteAgreeClick(LastMessageInfo info, int position) {
                showToast("点击了同意加入帮会");
                // The row's userId is used as the union id and its currentUserId as the joining
                // user, with join type 1. On success, requestApplyOp also sends the "同意" invite
                // reply.
                requestApplyOp(info.getUserId(), info.getCurrentUserId(), 1);
                mAdapter.deleteData(info);
                Logger.log(1, TAG + "->OnUnionInviteAgreeClick,info:" + info.toString());
                LastMessageManager.getInstance().deleteMsgToDb(info);
                LastMessageManager.getInstance().clearNotReadNum(info.getUnreadNum());
            }

            @Override
            public void OnGameInviteRefusedClick(LastMessageInfo info, int position) {
                // Both game invite buttons only show a toast, and the row stays in the list.
                showToast("点击了拒绝加入游戏邀请");
            }

            @Override
            public void OnGameInviteAgreeClick(LastMessageInfo info, int position) {
                showToast("点击了同意加入游戏邀请");
            }

        });
    }

    // 加入聊天室监听
    private ChatRoomEventListener mJoinChatRoomListener = new ChatRoomEventImpl() {
        @Override
        public void onJoinSuccess(int roomId) {
            // setFirst(true) is set on the manager before NewChatRoomActivity opens. The room
            // opens as type 0 for result, so onActivityResult can clear the world row when the
            // room screen returns.
            AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(true);
            Intent i = new Intent(getActivity(), NewChatRoomActivity.class);
            i.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_ID, roomId);
            i.putExtra(NewChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
            i.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_TYPE, 0);
            startActivityForResult(i, REQUEST_CODE_WORLD_MSG);
            // The dialog is closed only after the chat room screen has been started.
            if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                mJoinChatRoom.dismiss();
            }
        }

        @Override
        public void onJoinFail(int errCode) {
            // An errCode of 0 closes the dialog without showing a failure toast.
            if (errCode != 0) {
                showToast(R.string.chat_room_join_fail);
            }
            if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                mJoinChatRoom.dismiss();
            }
        }

        @Override
        public void onReceiveMsg(ChatRoomInfo info) {
            // Only logged here.
            Logger.log(2, "发送世界消息回包" + info.toString());
        }
    };

    /**
     * Union counterpart of mJoinChatRoomListener. It opens the room as type 1 with the union name
     * from mUserDataInfo, and it starts the activity without a result, so no row is cleared on
     * return.
     */
    private ChatRoomEventListener mJoinUnionChatRoomListener = new ChatRoomEventImpl() {
        @Override
        public void onJoinSuccess(int roomId) {
            AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(true);
            Intent i = new Intent(getActivity(), NewChatRoomActivity.class);
            i.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_ID, roomId);
            i.putExtra(NewChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
            i.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_TYPE, 1);
            i.putExtra(NewChatRoomActivity.KEY_CHAT_SOCIAL_NAME, mUserDataInfo.getSocietyInfo().getSocietyName());
            startActivity(i);
            if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                mJoinChatRoom.dismiss();
            }
        }

        @Override
        public void onJoinFail(int errCode) {
            if (errCode != 0) {
                showToast(R.string.chat_room_join_fail);
            }
            if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                mJoinChatRoom.dismiss();
            }
        }
    };


    /**
     * Passed to FriendManager.setOnAddFriendListener in the default-row setup and cancelled in
     * onDestroy. Only onReceiveMsg does any work.
     */
    public RoomAddFriendListener mAddFriendListener = new RoomAddFriendListener() {
        @Override
        public void onSendAddMsgResult(boolean result) {
        }

        @Override
        public void onReceiveMsg(int friendOpType, final int userId, int roomId, String nickName, final String avatar) {
            Logger.log(1, TAG + "->onReceiveMsg(),:添加好友消息——>" + friendOpType + "userId" + userId + "roomId" + roomId + "roomName" + nickName + "friendOp" + avatar);
            // Events whose userId is the current user are ignored.
            if (userId == mUserId) return;
            final LastMessageInfo info = new LastMessageInfo();
            info.setCurrentUserId(mUserId);
            // friendOpType 1 becomes an add-friend row keyed by userId. friendOpType 3 becomes a
            // union invite keyed by roomId, with nickName shown as the union name in the text. For
            // any other type, neither msgType nor content is set.
            if (friendOpType == 1) {
                info.setMsgType(6);
                info.setContent("添加好友");
                info.setUserId(userId);
            } else if (friendOpType == 3) {
                info.setMsgType(9);
                info.setContent("公会'" + nickName + "'邀请您加入");
                info.setUserId(roomId);
            }
            // The row is shown only after the card for userId arrives. The card's nickname and
            // avatar are used, and the unread count is set to 0.
            AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(userId, new CardManager.OnGetCardListener() {
                @Override
                public void onGetCard(UserDetailInfo.UserBase userBase) {
                    info.setNickname(userBase.getNickname());
                    info.setAvatar(userBase.getAvatar());
                    info.setUnreadNum(0);
                    info.setMsgState(0);
                    mAdapter.changeData(info, 0);
                }
            });
        }
    };

    /**
     * Sends a friend-request answer for userId, where type 2 accepts and 5 declines. On result 0,
     * accepting sends the new friend a 1011 text message marked msgType 7011 and also sends "同意"
     * to the current user's own id, while declining sends "拒绝" to the current user's id. A null or
     * non-zero result does nothing.
     */
    private void requestOperateFriend(int userId, final int type) {
        FriendOperateRequester friendOperateRequester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null) {
                    if (result.getResult() == 0) {
                        switch (type) {
                            case 2:
                                FriendMsgInfo info1 = getMsg(1011, userId, "我们已经是好友了哦！");
                                info1.setMsgType(7011);
                                info1.setContentType(1);
                                mFriendManager.sendMsg(userId, info1);

                                AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mUserId, AppApplication.getInstance().getManager(FriendManager.class).getMsg(mUserId, "同意"));
                                ToastUtils.show(getActivity(), R.string.friend_add_agree);
                                break;
                            case 5:
                                AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mUserId, AppApplication.getInstance().getManager(FriendManager.class).getMsg(mUserId, "拒绝"));
                                ToastUtils.show(getActivity(), R.string.friend_reject_success);
                                break;
                        }
                    }
                }
            }
        });
        // The request fields are set after construction, and doPost comes last so they are in
        // place when it runs.
        friendOperateRequester.fromUserId = userId;
        friendOperateRequester.type = type;
        friendOperateRequester.doPost();
    }

    /**
     * Sends a CP answer for userId. On result 0, type 3 toasts and sends the partner a 7011 text
     * message, and type 2 only toasts. A null or non-zero result does nothing.
     */
    private void requestCpOperate(final int userId, final int type) {
        CPOperationRequster cpOperationRequster = new CPOperationRequster(new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (type == 3) {
                        showToast("同意成为CP");
                        FriendMsgInfo info1 = getMsg(1011, userId, "我们已成为CP了哦！");
                        info1.setMsgType(7011);
                        info1.setContentType(1);
                        mFriendManager.sendMsg(userId, info1);
                    } else if (type == 2) {
                        showToast("拒绝成为CP");
                    }
                }
            }
        });
        // Same order as the friend request: fields first, then doPost.
        cpOperationRequster.toUserId = userId;
        cpOperationRequster.type = type;
        cpOperationRequster.doPost();
    }

    /**
     * 好友事件监听器
     */
    private FriendEventImpl mFriendEvent = new FriendEventImpl() {

        /**
         * 初始时界面刷新，取出未读消息数
         *
         * @param messageListInfo
         */
        @Override
        public void getMsgList(List<MessageListInfo> messageListInfo) {
            // A null list is ignored without setting the flag, so a later non-null list can still
            // be used.
            if (messageListInfo == null) return;
            Logger.log(0, TAG + "->FriendEventImpl(),isGetFriendMsg" + isGetFriendMsg + "从数据库中取出的数据为：" + messageListInfo.toString());
            if (isGetFriendMsg) return;
            isGetFriendMsg = true;
            changeData(messageListInfo);
        }

        /**
         * 用户发送消息
         *
         * @param isSucessful
         * @param msgId
         * @param info
         */
        @Override
        public void sendMsgResult(boolean isSucessful, String msgId, FriendMsgInfo info) {
            // Handles the current user's own sent messages. A failed send, or a send while
            // getChatingUserId returns 0, leaves the list unchanged.
            Logger.log(2, TAG + "->mFriendEvent()->sendMsgResult(),msgInfo:" + info.toString());
            if (!isSucessful) {
                return;
            }
            if (mFriendManager.getChatingUserId() == 0) return;
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            lastMessageInfo.setUserId(info.getReceiveId());
            lastMessageInfo.setAvatar(info.getFriendAvatar());
            lastMessageInfo.setCurrentUserId(mUserId);
            lastMessageInfo.setNickname(info.getFriendNickname());
            lastMessageInfo.setSendDt(String.valueOf(info.getSendDt()));
            // Content types map as follows: 1 and 5 show their text, 3 "[图片]", 4 "[小游戏邀请]", 6
            // "[好友分享]", and anything else "未知消息类型".
            if (info.getContentType() == 1 || info.getContentType() == 5) {
                lastMessageInfo.setContent(info.getContent());
            } else if (info.getContentType() == 3) {
                lastMessageInfo.setContent("[图片]");
            } else if (info.getContentType() == 4) {
                lastMessageInfo.setContent("[小游戏邀请]");
            } else if (info.getContentType() == 6) {
                lastMessageInfo.setContent("[好友分享]");
            } else {
                lastMessageInfo.setContent("未知消息类型");
            }
            // The current chat partner id is passed as changeData's second argument, whereas the
            // interact, system, CP and add-friend rows pass 0.
            mAdapter.changeData(lastMessageInfo, mFriendManager.getChatingUserId());
        }

        @Override
        public void receiveMsg(FriendMsgInfo info) {
            Logger.log(2, TAG + "->mFriendEvent()->receiveMsg(),msgInfo:" + info.toString());
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            // Incoming messages use the sender id, while sendMsgResult uses the receiver id, so in
            // both cases the row carries the other user's id. The content mapping is the same as
            // for sent messages.
            lastMessageInfo.setUserId(info.getSendId());
            lastMessageInfo.setAvatar(info.getFriendAvatar());
            lastMessageInfo.setCurrentUserId(mUserId);
            lastMessageInfo.setNickname(info.getFriendNickname());
            lastMessageInfo.setSendDt(String.valueOf(info.getSendDt()));
            if (info.getContentType() == 1 || info.getContentType() == 5) {
                lastMessageInfo.setContent(info.getContent());
            } else if (info.getContentType() == 3) {
                lastMessageInfo.setContent("[图片]");
            } else if (info.getContentType() == 4) {
                lastMessageInfo.setContent("[小游戏邀请]");
            } else if (info.getContentType() == 6) {
                lastMessageInfo.setContent("[好友分享]");
            } else {
                lastMessageInfo.setContent("未知消息类型");
            }
            mAdapter.changeData(lastMessageInfo, mFriendManager.getChatingUserId());
        }

        @Override
        public void userDataChange(int userId, String nickName, String avatar) {
            // A bare row holding only msgType 5 and the user id is the key passed to
            // updateUserData along with the new nickname and avatar.
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            lastMessageInfo.setUserId(userId);
            mAdapter.updateUserData(lastMessageInfo, nickName, avatar);
        }
    };

    // 把好友消息列表转换成最近消息条目
    private void changeData(List<MessageListInfo> list) {
        // Turns the friend summaries loaded from the database into friend chat rows, keeping each
        // summary's unread count.
        List<LastMessageInfo> lastMessageInfoList = new ArrayList<>();
        for (MessageListInfo bean : list) {
            Logger.log(1, TAG + "->changeData(),info:" + bean.toString());
            LastMessageInfo lastMessageInfo = new LastMessageInfo();
            lastMessageInfo.setMsgType(5);
            lastMessageInfo.setUserId(bean.getSendUserId());
            lastMessageInfo.setAvatar(bean.getSendAvatar());
            lastMessageInfo.setCurrentUserId(mUserId);
            lastMessageInfo.setNickname(bean.getSendNickname());
            lastMessageInfo.setSendDt(String.valueOf(bean.getSend_dt()));
            lastMessageInfo.setUnreadNum(bean.getUnreadNum());

            // Message type pairs map as follows: 1010/1011 and 7010/7011 keep their text,
            // 1020/1021 show "[图片]", 1030/1031 show "[语音]", and any other type leaves the content
            // unset. For example, a summary of type 1021 with 3 unread becomes a msgType 5 row
            // reading "[图片]" with unread 3.
            if (bean.getMsgType() == 1011 || bean.getMsgType() == 1010) {
                lastMessageInfo.setContent(bean.getContent());
            } else if (bean.getMsgType() == 1021 || bean.getMsgType() == 1020) {
                lastMessageInfo.setContent("[图片]");
            } else if (bean.getMsgType() == 1031 || bean.getMsgType() == 1030) {
                lastMessageInfo.setContent("[语音]");
            } else if (bean.getMsgType() == 7011 || bean.getMsgType() == 7010) {
                lastMessageInfo.setContent(bean.getContent());
            }
            lastMessageInfoList.add(lastMessageInfo);
        }
        Logger.log(2, "转后的数据——>" + lastMessageInfoList.toString());
        // All converted rows go to the adapter together in a single addFriendData call.
        mAdapter.addFriendData(lastMessageInfoList);
    }

    /**
     * Builds an outgoing friend message from the current user to userId. It has no attachment,
     * message state 0 and is marked as read.
     */
    public FriendMsgInfo getMsg(int msgType, int userId, String content) {
        FriendMsgInfo info = new FriendMsgInfo();
        info.setMsgType(msgType);
        info.setContent(content);
        info.setAttachName("");
        info.setAttachExt("");
        info.setAttachDur(0);
        info.setSendId(mUserId);
        info.setReceiveId(userId);
        long time = System.currentTimeMillis();
        info.setSendDt("" + time);
        // seqId and msgId are the millisecond time followed by the user id as text; for example,
        // time 5000 and id 42 give "500042".
        info.setSeqId("" + time + mUserId);
        info.setMsgId("" + time + mUserId);
        info.setMsgState(0);
        info.setIsRead(1);
        info.setMeUserId(mUserId);
        return info;
    }


    /**
     * Diamond count passed to NewChatRoomActivity by both join listeners. It starts at 0.
     */
    private int mDiamondNum = 0;

    /**
     * Fetches the current user's data. On result 0 it stores the data in mUserDataInfo, saves the
     * decoration info, adds the union row when society info is present, and saves the charm and
     * wealth levels through UserGradeManager. A null or non-zero result changes nothing.
     */
    private void reqUserData() {
        UserDataRequester dataRequester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                if (result != null) {
                    if (result.getResult() == 0) {
                        // Assigned before setUnionData runs, so by the time the union row is
                        // added, the union click and join listeners can read the society info.
                        mUserDataInfo = data;
                        DecorateManager.getInstance().saveDecorateToDb(data.getDecorateInfo());
                        if (data.getSocietyInfo() != null) {
                            setUnionData(data);
                        }

                        if (data != null) {
                            // Copies the charm and wealth levels (value, text and extra fields)
                            // into a GradeInfo keyed by the returned user id.
                            GradeInfo gradeInfo = new GradeInfo();
                            gradeInfo.setUserId(data.getUserId());
                            gradeInfo.setCharm_level(data.getCharm_level());
                            gradeInfo.setCharm_level_str(data.getCharm_level_str());
                            gradeInfo.setCharm_level_ex(data.getCharm_level_ex());
                            gradeInfo.setWealth_level(data.getWealth_level());
                            gradeInfo.setWealth_level_str(data.getWealth_level_str());
                            gradeInfo.setWealth_level_ex(data.getWealth_level_ex());
                            UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                        }
                    }
                }
            }
        });
        dataRequester.formUserId = mUserId;
        dataRequester.doPost();
    }

    /**
     * Builds the union chat row with msgType 4 and userId 4, named after the society and using its
     * bannerPos as the avatar, and hands it to the adapter's addUnionData.
     */
    private void setUnionData(UserDataInfo info) {
        LastMessageInfo lastMessageInfo = new LastMessageInfo();
        lastMessageInfo.setMsgType(4);
        lastMessageInfo.setCurrentUserId(mUserId);
        lastMessageInfo.setUserId(4);
        lastMessageInfo.setNickname(info.getSocietyInfo().getSocietyName());
        lastMessageInfo.setContent("赶快进入帮会聊天室发言吧～");
        lastMessageInfo.setSendDt("");
        lastMessageInfo.setAvatar(info.getSocietyInfo().getBannerPos());
        lastMessageInfo.setMsgState(0);
        lastMessageInfo.setUnreadNum(0);
        mAdapter.addUnionData(lastMessageInfo);
    }

    /**
     * Asks to join union societyId for userId with joinType. Each known result code shows its own
     * toast, and codes not listed show nothing.
     */
    private void requestApplyOp(final int societyId, int userId, int joinType) {
        UnionJoinRequester unionJoinRequester = new UnionJoinRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_invite_agree_join);
                    // On success, the "同意" invite reply is sent and a
                    // CLIENT_MESSAGE_CODE_ME_INFO_CHANGE message is posted through MessageSender.
                    rejectUnionInvite("同意", societyId);
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                    MessageSender.sendMessage(message);
                } else if (result.getResult() == -1) {
                    // The failure codes -1, -2, -3, -4, -7 and -102 each show the union_join_fail
                    // string named for that case.
                    showToast(R.string.union_join_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_join_fail_full);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_join_fail_time_limit);
                } else if (result.getResult() == -4) {
                    showToast(R.string.union_join_fail_level_limit);
                } else if (result.getResult() == -7) {
                    showToast(R.string.union_join_fail_had);
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_join_fail_no_data);
                }
            }
        });
        // The request fields are set before doPost sends them.
        unionJoinRequester.societyId = societyId;
        unionJoinRequester.toUserId = userId;
        unionJoinRequester.joinType = joinType;
        unionJoinRequester.doPost();
    }

    /**
     * Answers a union invite with the text str ("拒绝" or "同意") for userId. It first deletes the
     * invite message from the database, then sends the reply built by getInviteMsg with mUserId,
     * userId and an empty string.
     */
    private void rejectUnionInvite(String str, int userId) {
        // Both id arguments are the current user's id: one is the cached mUserId and the other is
        // read again from UserInfoManager.
        AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(mUserId, AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        AppApplication.getInstance().getManager(FriendManager.class).sendUnionInviteMsgReq(mUserId, AppApplication.getInstance().getManager(FriendManager.class).getInviteMsg(mUserId, userId, "", str));
    }
}
