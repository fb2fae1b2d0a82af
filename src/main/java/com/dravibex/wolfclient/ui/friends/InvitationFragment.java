/*
 * Lists invite messages addressed to the current user. The view is built once and cached, and
 * setup registers for the invite-received message and prepares the list, adapter and empty view. A
 * pull to refresh or an invite-received message both run getInviteMsg. It clears the shown list,
 * asks FriendManager to read invites from the database and sets the listener that receives them.
 * That listener keeps only matching entries, updates the adapter and empty view, and stops the
 * refresh indicator. Tapping a row opens the sender's detail screen, and onDestroy unregisters the
 * message and clears the manager's listener.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class InvitationFragment extends BaseFragment {

    @FindViewById(R.id.swipe_target)
    RecyclerView mInvitationRv;
    FriendManager mFriendManager;
    @FindViewById(R.id.layout_friends_is_empty)
    View mEmptyView;
    @FindViewById(R.id.layout_friends_is_empty_tv)
    TextView mEmptyContentTv;
    /**
     * Filtered invites behind the adapter. The list is created in initView, cleared before each
     * reload, filled by the listener and read by position in the click handler.
     */
    private List<InviteMsgInfo> mMsgInfos;
    private InviteMsgAdapter mAdapter;
    @FindViewById(R.id.friend_invitation_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private View mContainerView;
    @FindViewById(R.id.layout_friends_invite_btn)
    ImageButton mInviteBtn;
    /**
     * Every result path stops the refresh indicator: a null or empty result shows the empty view,
     * and otherwise matching entries are appended to mMsgInfos.
     */
    private FriendManager.OnGetInviteMsgListener listener = new FriendManager.OnGetInviteMsgListener() {
        @Override
        public void onGetInviteMsg(List<InviteMsgInfo> msgInfoList) {
            if (msgInfoList != null) {
                Logger.log(0, "获取的邀请信息为：" + msgInfoList.toString());
                if (msgInfoList.size() > 0) {
                    for (int i = 0; i < msgInfoList.size(); i++) {
                        InviteMsgInfo info = msgInfoList.get(i);
                        // Keeps only invites whose user ID equals the current user's. With
                        // incoming IDs A, B, A and current user A, two entries are kept and the
                        // empty view is hidden.
                        if (info.getUserId() == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                            mMsgInfos.add(info);
                        }
                    }
                    if (mMsgInfos.size() > 0) {
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    Logger.log(0, "好友发送过来的邀请信息为：" + mMsgInfos.toString());
                    mAdapter.setData(mMsgInfos);
                    mInvitationRv.setAdapter(mAdapter);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    mSwipeToLoadLayout.setRefreshing(false);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                mSwipeToLoadLayout.setRefreshing(false);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * The invite-received code triggers a reload, and any other message code is ignored.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // an invite message has been received
                case AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG:
                    getInviteMsg();
                    break;
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so injection, refresh listener
        // setup and initView run once per fragment instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_invitation, container, false);
            ViewInjecter.inject(this, mContainerView);
            mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
            listenerSwipeToLoadLayout();
            initView();
        }

        return mContainerView;
    }


    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.unregistMessages();
        if (mFriendManager != null) {
            mFriendManager.cancelOnGetInviteMsgListener();
        }
    }

    public void initView() {
        if (getActivity() != null) {
            // Only reached with an attached activity; this handler registration is matched by the
            // unregistration in onDestroy.
            registerHandler();
            mInvitationRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            mInvitationRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getActivity(), 5)));
            mMsgInfos = new ArrayList<>();
            // Created with no list; data arrives later through setData from the invite listener.
            mAdapter = new InviteMsgAdapter(getActivity(), null);
            mAdapter.setOnItemClickListener(onItemClickListener);
            mEmptyContentTv.setText(R.string.friend_invite_is_empty);
            mInviteBtn.setVisibility(View.GONE);
            // Shows the refresh indicator while the first load is pending.
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    private void getInviteMsg() {

        // Clearing first is needed because the listener appends to mMsgInfos; without it each
        // reload would repeat earlier invites.
        mMsgInfos.clear();
        mFriendManager.getInviteMsgFromDB();

        mFriendManager.setOnGetInviteMsgListener(listener);
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network an error toast is shown and the indicator is stopped, so the
                // refresh does not keep spinning.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    getInviteMsg();
                }
            }
        });
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position is checked against the adapter's count, then the entry is read from
            // mMsgInfos, the list last given to the adapter.
            if (position >= 0 && position < mAdapter.getItemCount()) {
                Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                // The sender's user ID is passed under from_user_id for the detail screen.
                intent.putExtra("from_user_id", mMsgInfos.get(position).getFromUid());
                startActivity(intent);
            }
        }
    };

    private void showErrorToast(int resid) {
        MyToast.error(getActivity(), resid, Toast.LENGTH_SHORT);
    }
}
