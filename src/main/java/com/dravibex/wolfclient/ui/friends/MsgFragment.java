/*
 * Shows the friend-message screen: a ListView whose header holds a system-notice entry and a
 * service-notice entry, followed by one row per conversation read from the local database through
 * FriendManager. onCreateView inflates and injects the view once, and initView wires the header,
 * row clicks, long-press delete and pull-to-refresh. showMsgList registers a MsgList callback on
 * FriendManager and then asks it to read the database, so rows arrive in MsgList.getMsgList, which
 * replaces mMsgListInfos and the adapter data. Pull-to-refresh also posts two server requests
 * whose results only fill the header texts. Because the header occupies list position 0, row
 * handlers subtract one to index mMsgListInfos.
 */
package com.dravibex.wolfclient.ui.friends;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.ServeMsgInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.ServeMsgRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserMessageRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.friends.chat.RecyclerViewChatActivity;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.view.MyToast;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment {
    @FindViewById(R.id.swipe_target)
    ListView mMsgLv;//消息列表
    @FindViewById(R.id.layout_friend_msg_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;//下拉刷新控件
    /**
     * Header views, looked up from layout_system_msg in initView: the system-notice group and the
     * service-notice group with its unread badge.
     */
    private FrameLayout mSystemFl;
    private TextView mContentTv;
    private TextView mTimeTv;
    private LinearLayout mServeLl;
    private TextView mServeContentTv;
    private TextView mServeTimeTv;

    private MsgListAdapter mAdapter;
    /**
     * Assigned only in MsgList.getMsgList, so it stays null until the first database result
     * arrives; click handlers index it with the list position minus one.
     */
    private List<MessageListInfo> mMsgListInfos;
    @AppApplication.Manager
    FriendManager mFriendManager;
    private TextView mServeMsgNumTv;
    private int mSeverNum;
    private HallRoomInfo mHallRoomInfo;
    private static boolean isNeedPwd;

    /**
     * Paging window sent with both server requests; nothing here changes it, so every refresh asks
     * for begin 0 and count 2.
     */
    private int mLimitBegin = 0;
    private int mLimitNum = 2;
    private View mContainerView;
    /**
     * Created in joinRoom; onPause and onDestroy dismiss it if it is still showing.
     */
    private ProgressDialog mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance; reusing the cached view keeps
        // inject, listener setup and addHeaderView from running a second time, which would add a
        // duplicate header.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_msg, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView(inflater);
        }


        return mContainerView;
    }


    private void initView(LayoutInflater inflater) {
        listenerSwipeToLoadLayout();
        // Registered before the header is inflated, so mHandler's null check on mServeMsgNumTv
        // covers messages arriving in that gap.
        registerHandler();
        // Inflated with no parent because addHeaderView attaches it to the list.
        View headerView = inflater.inflate(R.layout.layout_system_msg, null, false);
        mSystemFl = (FrameLayout) headerView.findViewById(R.id.layout_system_notice_fl);
        mContentTv = (TextView) headerView.findViewById(R.id.layout_system_msg_content_tv);
        mTimeTv = (TextView) headerView.findViewById(R.id.layout_system_msg_time_tv);

        mServeLl = (LinearLayout) headerView.findViewById(R.id.layout_serve_notice_ll);
        mServeContentTv = (TextView) headerView.findViewById(R.id.layout_sever_content_tv);
        mServeTimeTv = (TextView) headerView.findViewById(R.id.layout_sever_insert_dt_tv);
        mServeMsgNumTv = (TextView) headerView.findViewById(R.id.layout_serve_notice_num_tv);

        mSystemFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SystemMsgActivity.class);
            }
        });


        mServeLl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Broadcasts the click code so other handlers can
                                            // react, then hides the badge locally before opening
                                            // ServeMsgActivity.
                                            Message message = new Message();
                                            message.what = AppConstant.CLIENT_MESSAGE_CODE_SEVER_MSG_CLICK;
                                            MessageSender.sendMessage(message);
                                            mServeMsgNumTv.setVisibility(View.GONE);
                                            startActivity(ServeMsgActivity.class);
                                        }
                                    }
        );

        // The header goes in before any setAdapter call, which only happens later in
        // MsgList.getMsgList; it shifts every row position by one.
        mMsgLv.addHeaderView(headerView);
        // Created empty; it is attached to the list only when the first database result comes
        // back.
        mAdapter = new MsgListAdapter(getContext(), null);
        // Shows the refresh spinner on entry; requestMsg's callback or the offline branch of
        // onRefresh turns it off.
        mSwipeToLoadLayout.setRefreshing(true);


        mMsgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, whose own child views handle their clicks.
                if (position == 0) {
                    Logger.log(0, "点击了头部");
                    return;
                } else {
                    // Clears the unread state in three places: the manager's readNum, the sender's
                    // entry in mUnreadMap, and the row itself, which is saved back so the count
                    // stays zero after a reload.
                    mFriendManager.readNum = 0;
                    MessageListInfo info = mMsgListInfos.get(position - 1);
                    mFriendManager.mUnreadMap.put(info.getSendUserId(), 0);
                    Logger.log(0, "消息列表为：" + info.toString());
                    info.setUnreadNum(0);
                    mFriendManager.saveEmotionMsgListToDb(info);
                    // Sender id 1001 opens the chat with fixed extras and no nickname; every other
                    // sender goes through skipChat, which also passes a display name.
                    if (info.getSendUserId() != 1001) {
                        skipChat(position - 1);
                    } else {
                        Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                        intent.putExtra("friend_id", 1001);
                        intent.putExtra("friend_avatar_decorate",301001);
                        startActivity(intent);
                    }
                }
            }
        });
        mMsgLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press on both branches, so no item click
                // follows it.
                if (position == 0) {
                    showMyToast(R.string.friend_system_msg_delete);
                } else {
                    // Passes the raw list position; popDeleteMsg subtracts one itself.
                    // Long-pressing the first conversation gives position 1, reads index 0 here
                    // and later removes index 0.
                    popDeleteMsg(mMsgListInfos.get(position - 1).getSendUserId(), position);
                }
                return true;
            }
        });
    }


    /**
     * Expects an index already adjusted for the header. The friend's remark is preferred over the
     * nickname; an empty or null remark falls back to the nickname. The list is then reloaded so
     * the cleared unread count shows.
     */
    private void skipChat(int position) {
        Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
        intent.putExtra("friend_id", mMsgListInfos.get(position).getSendUserId());
        if (TextUtils.isEmpty(mMsgListInfos.get(position).getFriendRemark())) {
            intent.putExtra("friend_nickname", mMsgListInfos.get(position).getSendNickname());
        } else {
            intent.putExtra("friend_nickname", mMsgListInfos.get(position).getFriendRemark());
        }

        startActivity(intent);
        showMsgList();
    }

    private void registerHandler() {
        // handleMessage acts only on CLIENT_MESSAGE_CODE_MSG_SEVER_MSG.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_MSG_SEVER_MSG);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_ROOM_LOCATE_PWD);
    }


    /**
     * position is the ListView position, header included.
     */
    private void popDeleteMsg(final int fromUserId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage(R.string.friend_msg_delete_hint);
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Deleting the conversation with sender 1001 also clears the
                // key_system_msg_is_exist preference.
                if (fromUserId == 1001) {
                    AppPreference.setBooleanValue("key_system_msg_is_exist", false);
                }
                // Removes the sender's stored messages of the two given types, then the list row,
                // then the unread-map entry.
                mFriendManager.deleteMsgToDB(fromUserId, 1010, 1011);
                mFriendManager.deleteMsgListToDB(fromUserId);
                if (mFriendManager.mUnreadMap.containsKey(fromUserId)) {
                    mFriendManager.mUnreadMap.remove(Integer.valueOf(fromUserId));
                }
                // Updates the in-memory list directly instead of rereading the database, then
                // redraws.
                mMsgListInfos.remove(position - 1);
                mAdapter.notifyDataSetChanged();
                // Broadcasts message code 106 after a delete so other handlers can react.
                Message message = new Message();
                message.what = 106;
                MessageSender.sendMessage(message);
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Receives messages posted through MessageSender for the codes registered in registerHandler,
     * and shows the service-notice badge when a service message arrives.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_MSG_SEVER_MSG:
                    if (mServeMsgNumTv != null) mServeMsgNumTv.setVisibility(View.VISIBLE);
                    break;


            }
        }

    });

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from a chat shows updated unread counts.
        showMsgList();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showMsgList() {
        // The callback is set before the database read is started, so the result is delivered to
        // this fragment's MsgList.
        mFriendManager.setOnEmotionMsgListListener(new MsgList());
        mFriendManager.getEmotionMsgListFromDB();
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Drops the manager callback and handler registrations so neither calls into this fragment
        // after it is destroyed.
        mFriendManager.cancelFriendEventListener();
        mHandler.unregistMessages();
        super.onDestroy();
    }

    /**
     * 向服务器请求数据
     */
    private void requestMsg() {
        // Always stops the refresh spinner. Result 0 with items shows the first item; an empty
        // list, -102 or -1 shows the "no message" text; any other code, or a null baseResult,
        // leaves the header unchanged.
        UserMessageRequester requester = new UserMessageRequester(new OnResultListener<List<UserMessageInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, List<UserMessageInfo> msgInfo) {
                mSwipeToLoadLayout.setRefreshing(false);
                if (null != baseResult) {
                    if (0 == baseResult.getResult()) {
                        if (msgInfo.size() > 0) {
                            UserMessageInfo userMessageInfo = msgInfo.get(0);
                            fillSystemMsg(userMessageInfo);
                        } else {
                            mContentTv.setText(R.string.serve_msg_no);
                        }
                    } else if (baseResult.getResult() == -102) {
                        mContentTv.setText(R.string.serve_msg_no);
                    } else if (baseResult.getResult() == -1) {
                        mContentTv.setText(R.string.serve_msg_no);
                    }

                }

            }
        });
        // Filter type 101 with the shared paging window (begin 0, count 2).
        requester.filterType = 101;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = mLimitNum;
        requester.doPost();
    }

    private void fillSystemMsg(UserMessageInfo userMessageInfo) {
        mContentTv.setText(userMessageInfo.getContent());
        mTimeTv.setText(userMessageInfo.getInsertDt());

    }

    /**
     * 向服务器请求数据
     */
    public void requestServeMsg() {
        // Does not touch the spinner; requestMsg's callback stops it. handleData removes items in
        // place, so its second call sees an already filtered list and returns the same first item.
        ServeMsgRequester requester = new ServeMsgRequester(new OnResultListener<List<ServeMsgInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<ServeMsgInfo> msgInfo) {
                if (null != baseResult) {
                    if (0 == baseResult.getResult()) {
                        if (handleData(msgInfo).size() > 0) {
                            ServeMsgInfo serveMsgInfo = handleData(msgInfo).get(0);
                            fillServeMsg(serveMsgInfo);
                        } else {
                            mServeContentTv.setText(R.string.serve_msg_no);
                        }
                    } else if (baseResult.getResult() == -102) {
                        mServeContentTv.setText(R.string.serve_msg_no);
                    } else if (baseResult.getResult() == -1) {
                        mServeContentTv.setText(R.string.serve_msg_no);
                    }


                }

            }
        });
        requester.filterType = 101;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = mLimitNum;
        requester.doPost();
    }

    /**
     * Drops entries whose msgType is 1 or 13 from the given list and returns that same list. For
     * types [1, 101, 13, 104] the result is [101, 104]. Matches are gathered first so the list
     * isn't changed during the index loop.
     */
    private List<ServeMsgInfo> handleData(List<ServeMsgInfo> msgInfo) {
        Logger.log(0, "处理前的数据为：" + msgInfo.toString());
        ArrayList<ServeMsgInfo> tempInfo = new ArrayList<>();
        for (int i = 0; i < msgInfo.size(); i++) {
            ServeMsgInfo serveMsgInfo = msgInfo.get(i);
            int msgType = serveMsgInfo.getMsgType();
            if (msgType == 1 || msgType == 13) {
                tempInfo.add(serveMsgInfo);
            }
        }
        msgInfo.removeAll(tempInfo);
        Logger.log(0, "处理前的数据为：" + msgInfo.toString());
        return msgInfo;
    }


    /**
     * Type 101 shows the description text. Types 113, 104 and 117 show gold help when coinType is
     * 3 and diamond help otherwise. Any other type leaves the content text as it was, but the time
     * is always set from the content.
     */
    private void fillServeMsg(ServeMsgInfo serveMsgInfo) {
        if (serveMsgInfo.getMsgType() == 101) {
            mServeContentTv.setText(R.string.serve_msg_dec);
        } else if (serveMsgInfo.getMsgType() == 113 || serveMsgInfo.getMsgType() == 104 || serveMsgInfo.getMsgType() == 117) {
            if (serveMsgInfo.getContent().getCoinType() == 3) {
                mServeContentTv.setText(R.string.serve_msg_gain_gold_help);
            } else {
                mServeContentTv.setText(R.string.serve_msg_gain_diamond_help);

            }
        }
        mServeTimeTv.setText(serveMsgInfo.getContent().getInsert_dt());
    }


    //SwipeToLoadLayout相关事件监听
    private void listenerSwipeToLoadLayout() {
        // When offline, it shows an error and stops the spinner at once. Otherwise it fires both
        // server requests and reloads the local list, and the requestMsg callback stops the
        // spinner later.
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    requestMsg();
                    requestServeMsg();
                    showMsgList();

                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches nothing: after 3000 ms it shows an error if offline and always
                // ends the loading state.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetStateReceiver.hasNetConnected(getActivity())) {
                            showErrorToast(R.string.error_tip_no_network);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }, 3000);
            }
        });
    }

    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出自定义Tost
     *
     * @param msg
     */
    private void showMyToast(int msg) {
        // Guards against a null activity because it is called from asynchronous callbacks that can
        // arrive after the fragment is detached.
        if (getActivity() != null) {
            MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 设置是否需要密码加入房间
     *
     * @param isPwd 是否需要密码
     */
    public static void setIsNeedPwd(boolean isPwd) {
        // Static, so the value is shared by every instance of this fragment.
        isNeedPwd = isPwd;
    }


    /**
     * 设置加入房间的信息
     *
     * @param isJoin       判断是否可以加入
     * @param roomInfoBean 需要加入的房间信息
     */
    private void setJoinRoom(boolean isJoin, final HallRoomInfo roomInfoBean) {

        // Delegates straight to joinRoom with the same arguments.
        joinRoom(isJoin, roomInfoBean);

    }

    /**
     * Does nothing for a null room. If the room can't be joined, it shows the offline toast. For
     * room id 0 it shows the "not in a room" toast without showing the dialog. Otherwise it sets
     * the join listener on RoomManager before calling getRoomInfo(roomId, 0), so the result always
     * reaches this listener.
     */
    private void joinRoom(boolean isJoin, final HallRoomInfo roomInfoBean) {

        if (null != roomInfoBean) {
            if (isJoin) {
                mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
                Logger.log(0,"=====消息列表中的定位后的结果为："+roomInfoBean.toString());
                if (roomInfoBean.getRoomId() != 0) {
                    mProgressDialog.show();
                    AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
                        @Override
                        public void onJoinSuccess(final GameRoomInfo gameRoomInfo) {
                            // Closes the progress dialog, opens RoomActivity and confirms with a
                            // toast.
                            mProgressDialog.dismiss();
                            startActivity(new Intent(getActivity(), RoomActivity.class));
                            showToast(R.string.room_tip_fast_joining);

                        }

                        @Override
                        public void onJoinFail(int result) {
                            mProgressDialog.dismiss();
                            showMyToast(R.string.room_tip_join_fail);
                        }

                    });
                    AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomInfoBean.getRoomId(), 0);
                } else {
                    showMyToast(R.string.room_tip_joining_no_in);
                }
            } else {
                // 房间不在线
                showMyToast(R.string.room_tip_joining_offline);
            }
        }
    }

    /**
     * 向服务器发送请求
     */
    private void requestUserDetail(final int position) {
        // position is an index into mMsgListInfos. If the server reports the sender as a friend
        // (isFriend 1), it opens the chat the same way skipChat does; on any other answer or a
        // failed request, popDialog offers to remove them.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    if (userDetailInfo.getUserBase().getIsFriend() == 1) {
                        Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                        intent.putExtra("friend_id", mMsgListInfos.get(position).getSendUserId());
                        if (TextUtils.isEmpty(mMsgListInfos.get(position).getFriendRemark())) {
                            intent.putExtra("friend_nickname", mMsgListInfos.get(position).getSendNickname());
                        } else {
                            intent.putExtra("friend_nickname", mMsgListInfos.get(position).getFriendRemark());
                        }

                        startActivity(intent);
                        showMsgList();

                    } else {
                        popDialog(mMsgListInfos.get(position).getSendUserId());
                    }

                } else {

                    popDialog(mMsgListInfos.get(position).getSendUserId());
                }
            }
        });
        requester.formUserId = mMsgListInfos.get(position).getSendUserId();
        requester.doPost();
    }

    /**
     * The only button removes the friend, their messages and the list row from the database, then
     * reloads the list; the dialog can't be dismissed any other way.
     */
    private void popDialog(final int fromUserId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage(R.string.friend_already_no_more);
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mFriendManager.deleteFriendToDB(fromUserId);
                mFriendManager.deleteMsgToDB(fromUserId, 1010, 1011);
                mFriendManager.deleteMsgListToDB(fromUserId);
                showMsgList();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * FriendManager callbacks for this fragment; an instance is set as the listener in
     * showMsgList.
     */
    private class MsgList extends FriendEventImpl {

        @Override
        public void getMsgList(List<MessageListInfo> msgList) {
            // A null result is ignored. Otherwise the whole list is replaced, and setAdapter runs
            // on each result, so the first call is what attaches the adapter.
            if (null != msgList) {
                mMsgListInfos = msgList;
                Logger.log(0, "从数据库中取出的数据为：" + msgList.toString());
                mAdapter.setData(mMsgListInfos);
                mMsgLv.setAdapter(mAdapter);
            }

        }

        @Override
        public void receiveMsg(FriendMsgInfo msgInfo) {
            // On any incoming message, rereads the list from the database; the rows come back
            // through getMsgList.
            mFriendManager.getEmotionMsgListFromDB();

        }

        @Override
        public void locateFriendResult(boolean isSucceed, HallRoomInfo hallRoomInfo) {
            // Players above level 1 (the preference defaults to 0) can join any located room.
            // Others only join rooms with fewer than 9 seats; for example, level 1 and a 12-seat
            // room shows a toast naming both numbers.
            if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                MsgFragment.this.setJoinRoom(isSucceed, hallRoomInfo);
            } else {
                if (hallRoomInfo.getMaxMember() < 9) {
                    MsgFragment.this.setJoinRoom(isSucceed, hallRoomInfo);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.room_join_game_level_limit,
                            AppPreference.getIntValue("key_user_game_level", 0), hallRoomInfo.getMaxMember()), Toast.LENGTH_SHORT).show();
                }
            }
        }


    }
}
