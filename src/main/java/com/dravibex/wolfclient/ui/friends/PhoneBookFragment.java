/*
 * Shows the current user's friend list below a fixed system header row. Friends are paged from the
 * server ten at a time through a swipe layout: pull-down restarts from offset zero and pull-up
 * continues from mLimitBegin. Each page is appended to mFriendInfos, handed to
 * PhoneBookListAdapter and written to the local database through FriendManager. Tapping the header
 * opens a chat with fixed ids and saves a local welcome message the first time. Tapping a friend
 * opens their detail page, and a long press offers removal, which on server success deletes that
 * friend's local messages and rows. An invite request sent at creation fills the fields that the
 * share dialog reads.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteSystemInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.friends.FriendsRequester;
import com.dravibex.wolfclient.core.http.requester.friends.InviteSystemRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.friends.chat.RecyclerViewChatActivity;
import com.dravibex.wolfclient.ui.room.ShareDialog;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookFragment extends BaseFragment {
    /**
     * Page size sent as limitNum. With 10, the first page moves mLimitBegin to at most 10, and the
     * next pull-up asks from that offset.
     */
    public static final int LIMIT_NUM = 10;
    @FindViewById(R.id.friend_phone_book_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.layout_friends_is_empty)
    View mEmptyView;
    @FindViewById(R.id.layout_friends_is_empty_tv)
    TextView mEmptyContentTv;
    @FindViewById(R.id.swipe_target)
    ListView mPhoneBookLv;
    private PhoneBookListAdapter mAdapter;
    @AppApplication.Manager
    FriendManager mFriendManager;
    private View mContainerView;
    /**
     * Every friend loaded since the last refresh, in list order. Data index i is list row i+1
     * because row 0 is the header view. The list is cleared only by a pull-down refresh.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    /**
     * Offset for the next page. Zero means the next answer replaces the adapter's data instead of
     * appending to it, so refresh resets it before requesting.
     */
    private int mLimitBegin = 0;
    /**
     * mUserId, mNickName and mInviteCode are filled by requestInviteSystem on a zero result and
     * read by inviteShare. Until then they keep their Java defaults, 0 and null.
     */
    private int mUserId;
    private String mNickName;
    private int mInviteCode;
    /**
     * Receives the app messages registered in registerHandler. An accepted-friend message puts the
     * swipe layout back into refreshing state; requestFriend is reached only from the refresh and
     * load-more listeners, so this is how the list reloads.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_AGREE_ADD_FRIEND:
                    mSwipeToLoadLayout.setRefreshing(true);
                    break;
                default:
                    break;
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. Injection, listener setup, handler
        // registration and the invite request therefore run once per fragment instance, and later
        // calls return the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_phone_book, container, false);

            ViewInjecter.inject(this, mContainerView);
            initView(inflater);
            registerHandler();
            requestInviteSystem();
        }
        return mContainerView;
    }

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_AGREE_ADD_FRIEND);
    }

    /**
     * Sends one page request with filterType 1, starting at mLimitBegin, for LIMIT_NUM rows, and
     * handles the answer in the listener. A null result is ignored.
     */
    private void requestFriend() {
        FriendsRequester requester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<FriendInfo> friendInfos) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        // mFriendInfos grows with every page whatever the offset. It matches the
                        // shown rows only because refresh clears it first.
                        mFriendInfos.addAll(friendInfos);
                        Logger.log(0, "好友长度为：" + mFriendInfos.size());
                        // At offset zero the page becomes the adapter's whole data set and the
                        // adapter is set on the list again; otherwise the page is appended.
                        // Example: pages of 10 and then 4 rows leave mLimitBegin at 10 and then
                        // 14.
                        if (mLimitBegin == 0) { // 初始化
                            mAdapter.setData(friendInfos);
                            mPhoneBookLv.setAdapter(mAdapter);
                            mLimitBegin = friendInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                            mSwipeToLoadLayout.setLoadingMore(false);
                        } else {
                            mAdapter.addData(friendInfos);
                            mLimitBegin += friendInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        // 保存好友到数据库
                        for (int i = 0; i < mFriendInfos.size(); i++) {
                            FriendInfo friendInfo = mFriendInfos.get(i);
                            friendInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
                            mFriendManager.saveFriendsToDB(friendInfo);
                        }
                    } else if (baseResult.getResult() == -102) {
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) { // 初始化的数据为空的话，应该停止Refreshing重置值
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            mSwipeToLoadLayout.setLoadingMore(false);
                            mAdapter.setData(new ArrayList<FriendInfo>()); // 数据更新
                            // 数据为空时应该设置空的addapter初始化
                            mPhoneBookLv.setAdapter(mAdapter);
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Any other result stops both spinners and shows a failure toast. The list
                        // is emptied only when no page had loaded.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        if (mLimitBegin == 0) {
                            mAdapter.setData(new ArrayList<FriendInfo>()); // 数据更新
                            // 数据为空时应该设置空的addapter初始化
                            mPhoneBookLv.setAdapter(mAdapter);
                        }
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // The offset is read when the request is built, so mLimitBegin must already be reset
        // (refresh) or advanced (previous page) before this call.
        requester.filterType = 1;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void initView(LayoutInflater inflater) {
        // Shows the refresh spinner from the start. The rows themselves come from requestFriend,
        // which only the swipe listeners call.
        mSwipeToLoadLayout.setRefreshing(true);
        View headerView = inflater.inflate(R.layout.layout_phone_book_system, null, false);
        // The header takes list position 0, so every data index used below is the list position
        // minus one.
        mPhoneBookLv.addHeaderView(headerView);
        listenerSwipeToLoadLayout();
        // Created with no data; getCount reports 0 until requestFriend calls setData.
        mAdapter = new PhoneBookListAdapter(getActivity(), null);
        listenerRecycleView();
    }

    private void listenerRecycleView() {
        mPhoneBookLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the system header. The first tap writes the local welcome message,
                // guarded by a preference flag, and then the chat screen opens with fixed friend
                // id and avatar decoration values.
                if (position == 0) {
                    if (!AppPreference.getBooleanValue("key_system_msg_is_exist", false)) {
                        setSystemMsg();
                    }
                    Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                    intent.putExtra("friend_id", 1001);
                    intent.putExtra("friend_avatar_decorate", 301001);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                    // Subtracts one for the header, so list position 3 opens the friend at
                    // mFriendInfos index 2.
                    intent.putExtra("from_user_id", mFriendInfos.get(position - 1).getUserId());
                    startActivity(intent);
                }
            }
        });

        mPhoneBookLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The header cannot be removed, while a friend row passes its data index to the
                // confirmation dialog. Returning true consumes the long press so no item click
                // follows.
                if (position == 0) {
                    showToast(R.string.friend_system_wolf_no_delete);
                } else {
                    popDialog(position - 1);
                }
                return true;
            }
        });
    }

    /**
     * 设置默认消息
     */
    private void setSystemMsg() {
        // The flag is set first so later header taps skip this method. It is kept in preferences,
        // so it persists across launches.
        AppPreference.setBooleanValue("key_system_msg_is_exist", true);

        FriendMsgInfo msgInfo = new FriendMsgInfo();
        msgInfo.setMsgType(1010);
        msgInfo.setSendId(1001);
        msgInfo.setContent(getString(R.string.friend_system_wolf_hint));
        msgInfo.setReceiveId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        // The send time is the current epoch milliseconds as text. The sequence id appends "1001"
        // to a fresh millisecond value, so a value of 5000 would become "50001001".
        msgInfo.setSendDt("" + System.currentTimeMillis());
        msgInfo.setSeqId(System.currentTimeMillis() + "1001");
        msgInfo.setMsgState(0);
        msgInfo.setIsRead(1);
        msgInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        msgInfo.setSendAvatarDecorate(301001);
        AppApplication.getInstance().getManager(FriendManager.class).saveMsgToDb(msgInfo);
    }

    /**
     * 上拉与下拉监听
     */
    private void listenerSwipeToLoadLayout() {
        /**
         * 下拉刷新
         */
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does nothing while the fragment is detached, and without a connection it
                // only warns and stops the spinner. Otherwise it clears the local list and the
                // offset before requesting, so the answer takes the replace path in requestFriend.
                if (getActivity() != null) {
                    if (!NetStateReceiver.hasNetConnected(getActivity())) {
                        showErrorToast(R.string.error_tip_no_network);
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mFriendInfos.clear();
                        mLimitBegin = 0;
                        requestFriend();
                    }
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps mFriendInfos and mLimitBegin, so the request continues after the
                // rows already shown.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    requestFriend();
                }
            }
        });

    }

    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 邀请
     */
    private void requestInviteSystem() {
        // On a zero result, copies the inviter id, nickname and invite code into the fields read
        // by inviteShare. Other results leave those fields unchanged.
        InviteSystemRequester requester = new InviteSystemRequester(new OnResultListener<InviteSystemInfo>() {
            @Override
            public void onResult(BaseResult baseResult, InviteSystemInfo inviteSystemInfo) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        Logger.log(0, "获取的邀请信息为：" + inviteSystemInfo.toString());
                        mUserId = inviteSystemInfo.getUserId();
                        mNickName = inviteSystemInfo.getNickName();
                        mInviteCode = inviteSystemInfo.getInviteCode();
                    }
                }
            }
        });
        requester.doPost();
    }

    private void inviteShare() {
        // Builds the share link from the help API base with mUserId as uid. The share text comes
        // from two formatted strings carrying mNickName and mInviteCode.
        String sharePathUrl = AppConfig.getHelpApiUrl() + "invite.php?uid=" + mUserId + "&cid=";
        String shareTitle = getString(R.string.invite_system_title);
        StringBuilder sbContent = new StringBuilder();
        sbContent.append(getString(R.string.invite_system_invite_content, mNickName));
        sbContent.append(getString(R.string.invite_system_invite_code, mInviteCode));
        Logger.log(0, "分享的内容为：" + sbContent.toString());

        // Share data reaches ShareDialog through its arguments Bundle under the keys share_url,
        // title and content. The dialog is shown as a child fragment tagged share.
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("share_url", sharePathUrl);
        bundle.putString("title", shareTitle);
        bundle.putString("content", sbContent.toString());
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "share");
    }

    /**
     * Bound by the view injector to the invite button; any other id falls through with no action.
     */
    @OnClick({R.id.layout_friends_invite_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_friends_invite_btn:
                inviteShare();
                break;
        }
    }

    /**
     * 弹出删除好友确认栏
     */
    private void popDialog(final int position) {
        // position is a data index, the list position minus one, captured for the confirm button.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage(R.string.friend_delete_is_or_no);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestOperateFriend(position);
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so a back press or an outside tap cannot close it. Only the two buttons
        // can, and cancel does nothing else.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 删除好友
     */
    private void requestOperateFriend(final int position) {
        // Sends a removal request for the friend's user id. On a zero result the local cleanup
        // runs; other results are ignored.
        FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        showToast(R.string.friend_delete_success);
                        // All three database deletes read the friend from mFriendInfos, so they
                        // must run before the removal below. They remove message types 1010 and
                        // 1011, the friend's message list and the friend row.
                        mFriendManager.deleteMsgToDB(mFriendInfos.get(position).getUserId(), 1010,
                                1011);
                        mFriendManager.deleteMsgListToDB(mFriendInfos.get(position).getUserId());
                        mFriendManager.deleteFriendToDB(mFriendInfos.get(position).getUserId());
                        // Removes the same index from the fragment list and from the adapter's
                        // list, so both drop the deleted row.
                        mFriendInfos.remove(position);
                        mAdapter.deleteFriend(position);
                    }
                }
            }
        });
        // The id is read when the dialog is confirmed, from the index passed in.
        requester.fromUserId = mFriendInfos.get(position).getUserId();
        requester.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_REMOVE;
        requester.doPost();
    }
}
