/*
 * Shows incoming friend entries in a pull-to-refresh list that pages through the server in steps
 * of LIMIT_NUM, and lets the user share an invite or open another user's profile. On first
 * creation, onCreateView injects the views, sets up the list and fetches the invite details that
 * inviteShare later puts into the share dialog. A pull-down resets the offset and the list before
 * calling requestNewFriends, while a pull-up keeps them, so the callback either replaces or
 * appends data depending on whether mLimitBegin is still zero. mFriendInfos holds the loaded
 * entries in order, and the click and reject handlers index into it by adapter position.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteSystemInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.friends.FriendsRequester;
import com.dravibex.wolfclient.core.http.requester.friends.InviteSystemRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.room.ShareDialog;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 新好友界面
 */
public class NewFriendFragment extends BaseFragment {
    //接口访问一次请求的数量限制
    public static final int LIMIT_NUM = 10;
    //初始请求的限制
    private int mLimitBegin = 0;
    /**
     * Kept across onCreateView calls so the view is inflated, injected and set up only once; later
     * calls return this same view.
     */
    private View mContainerView;

    @FindViewById(R.id.layout_friends_is_empty)
    View mEmptyView;
    @FindViewById(R.id.layout_friends_is_empty_tv)
    TextView mEmptyContentTv;
    @FindViewById(R.id.swipe_target)
    RecyclerView mNewFriendRv;
    @FindViewById(R.id.friend_new_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private NewFriendAdapter mAdapter;
    /**
     * Each successful page is appended here in arrival order, and it is cleared only by a
     * pull-down refresh, so list positions index straight into it.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    //邀请系统的信息
    private int mUserId;
    private String mNickName;
    private int mInviteCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the cached view is reused, the list setup and the invite request run once per
        // fragment instance, not on every view recreation.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_new_friend, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
            requestInviteSystem();
        }
        return mContainerView;
    }

    private void initView() {
        // Starts in the refreshing state; the reply handling in requestNewFriends clears it with
        // setRefreshing(false).
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        //构造FreindAdapter
        mNewFriendRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNewFriendRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(getActivity(), 5)));
        // Created with no data and attached to the RecyclerView only when a first page succeeds;
        // listenerRecycleView must run after this line because it registers the click listener on
        // mAdapter.
        mAdapter = new NewFriendAdapter(getActivity(), null);

        mEmptyContentTv.setText(R.string.friend_phone_is_empty);

        listenerRecycleView();
    }

    /**
     * Requests up to LIMIT_NUM entries starting at mLimitBegin, then handles the reply by result
     * code and by whether it was a first page (mLimitBegin == 0).
     */
    public void requestNewFriends() {
        FriendsRequester friendsRequester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<FriendInfo> friendInfos) {
                if (baseResult != null) {
                    // On success the page is appended and the offset moves forward by its size: a
                    // first page of 10 sets mLimitBegin to 10, and a next page of 7 makes it 17,
                    // which the following load-more then sends as limitBegin.
                    if (baseResult.getResult() == 0) {
                        Logger.log(0, "新好友信息为：" + friendInfos.toString());
                        if (friendInfos.size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        mFriendInfos.addAll(friendInfos);
                        // A first page replaces the adapter data and attaches the adapter, while a
                        // later page is appended to the data already shown.
                        if (mLimitBegin == 0) {
                            mAdapter.setData(friendInfos);
                            mNewFriendRv.setAdapter(mAdapter);
                            mLimitBegin = friendInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(friendInfos);
                            mLimitBegin = mLimitBegin + friendInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if(baseResult.getResult() == -102) {
                        if (mLimitBegin == 0){
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            if (mSwipeToLoadLayout.isLoadingMore()) {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                            mAdapter.setData(new ArrayList<FriendInfo>());
                            mEmptyView.setVisibility(View.VISIBLE);
                        }else{
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    }else {
                        // Any other result code stops both refreshing and loading more.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        // The empty view appears only when nothing has been loaded yet, so a
                        // failed load-more keeps the existing list visible.
                        if (mLimitBegin == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        friendsRequester.filterType = 2;
        // The current offset is sent with the request, and the success callback then advances it.
        friendsRequester.limitBegin = mLimitBegin;
        friendsRequester.limitNum = LIMIT_NUM;
        //请求接口
        friendsRequester.doPost();
    }

    /**
     * Fetches the user id, nickname and invite code for sharing; only a reply with result 0 stores
     * them, so until then, or after a failure, they stay 0, null and 0.
     */
    private void requestInviteSystem() {
        InviteSystemRequester requester = new InviteSystemRequester(new OnResultListener<InviteSystemInfo>() {
            @Override
            public void onResult(BaseResult baseResult, InviteSystemInfo info) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(0, "获取的邀请信息为：" + info.toString());
                    mUserId = info.getUserId();
                    mNickName = info.getNickName();
                    mInviteCode = info.getInviteCode();
                }
            }
        });
        requester.doPost();
    }

    /**
     * 弹出分享框
     */
    private void inviteShare() {
        // The uid parameter carries mUserId as stored by requestInviteSystem.
        String sharePathUrl = AppConfig.getHelpApiUrl() + "invite.php?uid=" + mUserId + "&cid=";
        String shareTitle = getString(R.string.invite_system_title);
        StringBuilder sbContent = new StringBuilder();
        // The nickname and invite code are filled into two format strings and joined into one
        // share text.
        sbContent.append(getString(R.string.invite_system_invite_content, mNickName));
        sbContent.append(getString(R.string.invite_system_invite_code, mInviteCode));
        Logger.log(0, "分享的内容为：" + sbContent.toString());

        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("share_url", sharePathUrl);
        bundle.putString("title", shareTitle);
        bundle.putString("content", sbContent.toString());
        shareDialog.setArguments(bundle);
        // Shown through the child fragment manager under the tag share, so the dialog belongs to
        // this fragment.
        shareDialog.show(getChildFragmentManager(), "share");
    }

    /**
     * Only the invite button is bound here, and a tap on it opens the share dialog.
     */
    @OnClick({R.id.layout_friends_invite_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_friends_invite_btn:
                inviteShare();
                break;
            default:
                break;
        }
    }

    /**
     * 条目点击
     */
    private void listenerRecycleView() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position <= mAdapter.getItemCount()) {
                    //点击条目 跳转到他人资料界面
                    Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                    // The profile screen receives the clicked entry's user id, read from
                    // mFriendInfos at the same position as in the adapter.
                    intent.putExtra("from_user_id", mFriendInfos.get(position).getUserId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 滑动刷新事件
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner stops at once and no request is sent.
                if (! NetStateReceiver.hasNetConnected(getActivity())){
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Clearing the list and resetting the offset to 0 makes requestNewFriends take its
                // first-page branch and replace the adapter data.
                mFriendInfos.clear();
                mLimitBegin = 0;
                requestNewFriends();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())){
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load-more keeps mLimitBegin, so the request asks for the entries after those
                // already loaded and the reply is appended.
                requestNewFriends();
            }
        });
    }

    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 拒绝好友请求，弹框提示
     */
    private void popDialog(final int position) {
        // Asks for confirmation before rejecting the entry at position; only the confirm button
        // sends the request, and the cancel button does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage(R.string.friend_reject_is_or_no);
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //请求接口，拒绝好友申请
                requestOperateFriend(position);
            }
        });
        AlertDialog dialog = builder.create();
        // With cancel disabled, back and outside taps do not close the dialog, so the user must
        // choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 拒绝好友申请请求
     */
    private void requestOperateFriend(final int position) {
        FriendOperateRequester operateRequester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    //拒绝操作成功后，把该条目删除
                    showToast(R.string.friend_reject_success);
                    // On success the entry is removed by position and the list is redrawn; any
                    // other result leaves everything unchanged and shows no message.
                    mFriendInfos.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The user id is read when the request is built, so position must still point to the same
        // entry in mFriendInfos at that moment.
        operateRequester.fromUserId = mFriendInfos.get(position).getUserId();
        //拒绝操作
        operateRequester.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_REMOVE;
        operateRequester.doPost();
    }
}
