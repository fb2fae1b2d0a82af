/*
 * Lists the friends the signed-in user has invited, paged through a pull-to-refresh and load-more
 * layout, and lets the user share an invite link. Two requests run. requestInviteSystem fetches
 * the user's id, nickname and invite code for the share text. requestInviteFriends fetches pages
 * of invited friends from offset mLimitBegin, LIMIT_NUM at a time. Each successful page updates
 * the adapter, mInviteFriendsInfos and mLimitBegin together, and tapping a row opens NewMeActivity
 * for that friend.
 */
package com.dravibex.wolfclient.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import com.dravibex.wolfclient.core.entity.InviteFriendsInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteSystemInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.InviteSystemRequester;
import com.dravibex.wolfclient.core.http.requester.user.InviteFriendsRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.room.ShareDialog;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：邀请好友的
 */
public class InviteFriendsActivity extends BaseActivity {
    /**
     * Page size, sent as limitNum with every friends request.
     */
    public static final int LIMIT_NUM = 10;

    @FindViewById(R.id.layout_app_bar_title_tv)
    TextView mTitleTv;

    @FindViewById(R.id.layout_app_bar_invite_num_tv)
    TextView mInviteNumTv;

    @FindViewById(R.id.layout_invite_friends_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mFriendsRv;

    @FindViewById(R.id.layout_invite_friends_is_empty)
    View mEmptyView;

    @FindViewById(R.id.layout_friends_is_empty_tv)
    TextView mEmptyContentTv;

    private InviteFriendsAdapter mAdapter;
    /**
     * Offset of the next page. It is reset to 0 on refresh and then advanced by the size of each
     * returned page. For example, a first page of 10 sets it to 10, and a following page of 4
     * raises it to 14.
     */
    private int mLimitBegin = 0;
    private List<InviteFriendsInfo.FriendsList> mInviteFriendsInfos;
    /**
     * mUserId, mNickName and mInviteCode are set only by a successful requestInviteSystem
     * response; until then inviteShare uses 0, null and 0.
     */
    private int mUserId;
    private String mNickName;
    private int mInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        mTitleTv.setText(R.string.invite_system_friends_title);
        mInviteNumTv.setVisibility(View.VISIBLE);
        mEmptyContentTv.setText(R.string.invite_friends_is_empty);
        mInviteFriendsInfos = new ArrayList<>();

        //start to request
        requestInviteSystem();
        // requestInviteFriends is not called directly here; the friends list is requested from the
        // refresh listener registered next, which first sets the offset to 0.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        mFriendsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFriendsRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(this, 5)));
        // The adapter starts without data and is attached to the RecyclerView only when a first
        // page succeeds. It must exist before listenerRecycleView, which registers its click
        // listener.
        mAdapter = new InviteFriendsAdapter(getActivity(), null);
        listenerRecycleView();

    }

    private void requestInviteFriends() {
        InviteFriendsRequester requester = new InviteFriendsRequester(new OnResultListener<InviteFriendsInfo>() {
            @Override
            public void onResult(BaseResult result, InviteFriendsInfo data) {
                // A null result is ignored, and both swipe indicators are left as they are.
                if (result == null) {
                    return;
                }
                // Result 0 is success, and the counter text combines the current count and the
                // total from the response.
                if (result.getResult() == 0) {
                    mInviteNumTv.setText(getString(R.string.invite_friends_num, data.getCurCount(), data.getInviteTotal()));
                    if (data.getFriendsLists().size() > 0) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    // mInviteFriendsInfos mirrors the adapter's rows so item clicks can look up
                    // the user id by position; a page at offset 0 replaces its contents when the
                    // response arrives.
                    if (mLimitBegin == 0) {
                        mInviteFriendsInfos.clear();
                    }
                    mInviteFriendsInfos.addAll(data.getFriendsLists());
                    // An offset-0 page replaces the adapter data and attaches the adapter, while
                    // later pages append. In both cases the offset moves on by the page size.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data.getFriendsLists());
                        mFriendsRv.setAdapter(mAdapter);
                        mLimitBegin = data.getFriendsLists().size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(data.getFriendsLists());
                        mLimitBegin = mLimitBegin + data.getFriendsLists().size();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        mAdapter.setData(new ArrayList<InviteFriendsInfo.FriendsList>());
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }

                } else {
                    // On any other error, both indicators are reset.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    // The empty view is shown only for a failed first page, so a failed later page
                    // keeps the existing rows visible.
                    if (mLimitBegin == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // Paging parameters are copied from the fields when the request is built, so mLimitBegin
        // must already be set before this call; the response callback then advances it.
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }


    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the indicator is stopped here, because no request is sent that
                // could end it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting the offset sends the response handler down its replace branch.
                mLimitBegin = 0;
                requestInviteFriends();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // Load more keeps the current offset, so the next page starts after the rows
                // already received.
                requestInviteFriends();
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A negative position is ignored; otherwise the user id comes from
                // mInviteFriendsInfos at the same index.
                if (pos < 0 || pos > mAdapter.getItemCount()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, mInviteFriendsInfos.get(pos).getUserId());
                startActivity(intent);

            }
        });

    }

    @OnClick({R.id.layout_go_back_btn, R.id.layout_friends_invite_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_go_back_btn:
                finish();
                break;
            case R.id.layout_friends_invite_btn:
                inviteShare();
                break;
        }
    }

    private void requestInviteSystem() {
        InviteSystemRequester requester = new InviteSystemRequester(new OnResultListener<InviteSystemInfo>() {
            @Override
            public void onResult(BaseResult result, InviteSystemInfo data) {
                if (result == null) {
                    return;
                }
                // Only a 0 result stores the fields; any other result keeps the earlier values.
                if (result.getResult() == 0) {
                    Logger.log(0, "获取的邀请信息为：" + data.toString());
                    mUserId = data.getUserId();
                    mNickName = data.getNickName();
                    mInviteCode = data.getInviteCode();
                }
            }
        });
        requester.doPost();
    }

    private void inviteShare() {
        // For mUserId 45, the link is the help API base plus invite.php?uid=45&cid= with an empty
        // cid. The content joins the nickname line and the invite-code line.
        final String shareUrl = AppConfig.getHelpApiUrl() + "invite.php?uid=" + mUserId + "&cid=";
        final String shareTitle = getString(R.string.invite_system_title);
        final StringBuilder shareContent = new StringBuilder();
        shareContent.append(getString(R.string.invite_system_invite_content, mNickName));
        shareContent.append(getString(R.string.invite_system_invite_code, mInviteCode));
        Logger.log(0, "分享的内容为：" + shareContent.toString());
        ShareDialog dialog = new ShareDialog();
        Bundle v4Bundle = new Bundle();
        v4Bundle.putString("share_url", shareUrl);
        v4Bundle.putString("title", shareTitle);
        v4Bundle.putString("content", shareContent.toString());
        dialog.setArguments(v4Bundle);
        // Shown on this activity's support FragmentManager under the tag share.
        dialog.show(getSupportFragmentManager(), "share");
    }
}
