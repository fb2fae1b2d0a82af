/*
 * Lets the user pick friends to invite into the current room, then sends each chosen friend an
 * invite message. initView reads the room id and name from the intent and loads the user's own
 * card into mUserBase. It then wires refresh and load-more, which both page friends through
 * NewFriendsRequester five at a time, using mLimitBegin as the shared offset. Each page loses
 * friends whose room id equals mRoomId before it reaches the adapter. Confirming builds one
 * InviteMsgInfo per selected friend from mUserBase, sends it through FriendManager and closes the
 * screen.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.newfriends.NewFriendsRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间邀请好友
 */

public class RoomInviteFriendActivity extends BaseActivity {
    /**
     * Prefixes both intent keys, so the extras are namespaced by this class's simple name.
     */
    private static final String TAG = RoomInviteFriendActivity.class.getSimpleName();
    /**
     * 邀请的房间ID
     */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    /**
     * 邀请的房间名
     */
    public static final String KEY_ROOM_NAME = TAG + "_key_room_name";
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_room_invite_friend_no_data_tv)
    TextView mNoDataTv;
    private RoomInviteFriendAdapter roomInviteFriendAdapter;

    /**
     * Offset of the next page. It is advanced by the raw page size before filtering, so friends
     * dropped as already in the room still move it forward. A refresh resets it to 0.
     */
    private int mLimitBegin = 0;

    @FindViewById(R.id.activity_room_invite_friend_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private int mRoomId;
    private String mRoomName;
    private List<NewFriendInfo> dealFriendInfos = new ArrayList<>(); // 处理在线的好友列表

    /**
     * Filled asynchronously by getSelfCard. It stays null until the database callback fires, which
     * commitInviteFriends checks before sending.
     */
    private UserDetailInfo.UserBase mUserBase; // 自己的信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite_friend);
        ViewInjecter.inject(this);

        initView();
    }

    @OnClick(R.id.activity_room_invite_friend_ok_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_room_invite_friend_ok_tv:
                commitInviteFriends();
                break;
        }
    }

    private void initView() {
        // A missing extra gives room id 0, so the filter then drops only friends whose room id is
        // 0.
        mRoomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
        mRoomName = getIntent().getStringExtra(KEY_ROOM_NAME);

        getSelfCard();

        mDataRv.setLayoutManager(new LinearLayoutManager(this));
        roomInviteFriendAdapter = new RoomInviteFriendAdapter(this, new ArrayList<>());
        mDataRv.setAdapter(roomInviteFriendAdapter);

        // Puts the layout into its refreshing state before the listeners are attached;
        // requestFriends clears that state when a response arrives.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the refresh spinner is stopped at once; the offset and the
                // current list are left untouched.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The offset is reset and the adapter gets an empty list before the request, so
                // the first page starts at 0 and does not append to stale rows.
                mLimitBegin = 0;
                roomInviteFriendAdapter.setData(new ArrayList<>());
                requestFriends();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current offset and list, so the next page is appended after
                // the rows already shown.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                requestFriends();
            }
        });
    }

    // 获取自己的信息
    private void getSelfCard() {
        CardManager cardManager = AppApplication.getInstance().getManager(CardManager.class);
        // Assumes a current user is available; the id keys the local card lookup.
        int selfUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        cardManager.getCardInfoFromDB(selfUserId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase baseInfo) {
                mUserBase = baseInfo;
            }
        });
    }

    // 请求好友列表
    private void requestFriends() {
        NewFriendsRequester requester = new NewFriendsRequester(new OnResultListener<List<NewFriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<NewFriendInfo> friendsInfoList) {
                // Both loading states are cleared first, for every response including a null
                // result, so the spinners never stay on.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (result == null) {
                    return;
                }

                // Result 0 means success. Example: offset 0 and a page of 5 friends moves the
                // offset to 5, so the next request asks for limitBegin 5.
                if (result.getResult() == 0) {
                    Logger.log(2, TAG + "->requestFriends():" + friendsInfoList.size());
                    mLimitBegin += friendsInfoList.size();
                    mNoDataTv.setVisibility(View.GONE);
                    // 处理已在房间的好友
                    dealInRoomData(friendsInfoList);
                } else if (result.getResult() == -102) {
                    // For this result code the no-data text appears only while the list is still
                    // empty; rows from earlier pages stay visible.
                    if (roomInviteFriendAdapter.getItemCount() == 0) {
                        mNoDataTv.setVisibility(View.VISIBLE);
                        roomInviteFriendAdapter.setData(new ArrayList<>());
                    }
                }
            }
        });
        requester.filterType = 1;
        requester.limitBegin = mLimitBegin;
        // Page size; together with limitBegin it selects one window of the friend list on each
        // call.
        requester.limitNum = 5;
        requester.doPost();
    }

    // 处理已在房间的好友处理
    private void dealInRoomData(List<NewFriendInfo> friendsInfoList) {
        Logger.log(1, TAG + "->dealInRoomData()->mRoomId:" + mRoomId);
        List<NewFriendInfo> noInRoomInfos = new ArrayList<>();
        for (NewFriendInfo info : friendsInfoList) {
            // Friends already in this room are dropped. Example: with mRoomId 12, a page whose
            // friends have room ids 12, 0 and 7 adds only the last two.
            if (info.getRoomId() != mRoomId) {
                noInRoomInfos.add(info);
            }
        }
        // If the whole page was filtered out, the next page is requested at once, because the
        // offset has already moved past it. This repeats until some page yields a friend or a
        // request ends without success.
        if (noInRoomInfos.size() == 0) {
            requestFriends();
        } else {
            roomInviteFriendAdapter.addData(noInRoomInfos);
        }
    }

    // 处理在这个房间的好友
    private void dealFriendsOnlineInRoom() {
        if (dealFriendInfos == null || dealFriendInfos.size() == 0) {
            if (roomInviteFriendAdapter.getItemCount() == 0) {
                requestFriends();
            }
            return;
        }
        Logger.log(1, TAG + "->dealFriendsOnlineInRoom()->dealFriendInfos:"
                + dealFriendInfos.toString());
        // 查询是否在这个房间
        EmotionManager emotionManager = AppApplication.getInstance().getManager(EmotionManager.class);
        emotionManager.checkUserIsInRoom(dealFriendInfos.get(0).getUserId(), new EmotionManager.OnCheckUserInRoomListener() {
            @Override
            public void onUserInRoom(int userId, int result, int roomId) {
                if (roomId > 0 && roomId != mRoomId) {
                    roomInviteFriendAdapter.addData(dealFriendInfos.get(0));
                }
                dealFriendInfos.remove(0);
                dealFriendsOnlineInRoom();
            }
        });
    }

    // 邀请好友(发送邀请消息)
    private void commitInviteFriends() {
        // The selection comes from the selected flags that the adapter toggles on each row.
        List<NewFriendInfo> infos = roomInviteFriendAdapter.getSelectFriendInfos();
        if (infos == null || infos.size() == 0) {
            showToast("未选择邀请的好友");
            return;
        }
        // If the own card has not loaded yet, it is requested again and nothing is sent; the user
        // has to tap confirm again.
        if (mUserBase == null) {
            getSelfCard();
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            Logger.log(1, TAG + "->commitInviteFriends()->selected:friend:" + infos.get(i).toString());
            InviteMsgInfo msgInfo = new InviteMsgInfo();
            NewFriendInfo newFriendInfo = infos.get(i);
            msgInfo.setContent(""); // 内容

            msgInfo.setFromUid(mUserBase.getUserId()); // 邀请人的ID
            msgInfo.setUserId(newFriendInfo.getUserId()); // 好友的ID
            msgInfo.setFromName(mUserBase.getNickname()); // 邀请人的名字

            // Invite time in whole seconds since the epoch, stored as a string.
            msgInfo.setInviteDt(String.valueOf(System.currentTimeMillis() / 1000)); // 邀请的时间
            msgInfo.setInvalidDt("24h"); // 有效时间
            msgInfo.setMsgState(0); // 接受状态
            // The room id is taken from EmotionManager's current room, not from the mRoomId passed
            // in the intent.
            msgInfo.setRoomId(AppApplication.getInstance().getManager(EmotionManager.class).getRoomId()); // 房间ID
            msgInfo.setRoomName(mRoomName); // 房间名

            msgInfo.setFromAvatarDecorate(newFriendInfo.getDecorate().getDecAvatar());
            // 发送邀请消息
            AppApplication.getInstance().getManager(FriendManager.class).sendEmotionRoomInviteMsgReq(msgInfo.getUserId(), msgInfo);
        }
        // The toast and finish run right after the send calls, without waiting for any reply.
        showToast("已发送邀请");
        finish();
    }
}
