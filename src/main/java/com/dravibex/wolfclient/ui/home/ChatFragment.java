/*
 * Lists the user's game friends in a RecyclerView with pull-to-refresh and load-more, and opens a
 * chat screen for the tapped friend. mLimitBegin is the paging offset that the two paths share: a
 * refresh resets it to 0, and each response advances it by the number of rows returned. A response
 * at offset 0 therefore replaces the list, and any other response is appended. The listeners are
 * registered before the first refresh is triggered.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendsRequester;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.message.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:聊天页面
 */
public class ChatFragment extends BaseFragment {

    @FindViewById(R.id.fragment_chat_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;//数据容器

    /**
     * Page size sent with every request; each response moves the offset by the rows actually
     * returned, not by this value.
     */
    public static final int LIMIT_NUM = 20;//每页请求数据的数量
    /**
     * Offset of the next page; 0 also marks a request as a refresh, not a load-more.
     */
    private int mLimitBegin = 0;//分页获取数据的下标

    private View mContainerView;
    private GameFriendAdapter mAdapter;

    public static ChatFragment getInstance() {
        ChatFragment fragment = new ChatFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once, so init and its first refresh run only on the first onCreateView
        // of this instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_chat, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        // Starts empty; rows arrive only through requestFriend's callback.
        mAdapter = new GameFriendAdapter(new ArrayList<FriendInfo>());
        mDataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataRv.setAdapter(mAdapter);

        listenSwipeToLoadLayout();//监听刷新加载

        // Set after the refresh listener is in place, so the refresh started here reaches
        // onRefresh, which resets the offset and requests the first page.
        mSwipeToLoadLayout.setRefreshing(true);

        listenerRecycleView();//监听条目点击
    }

    /**
     * 请求游戏好友列表
     */
    private void requestFriend() {
        FriendsRequester request = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<FriendInfo> data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {

                    // Offset 0 means this response answers a refresh, so it replaces the list and
                    // ends the refresh indicator.
                    if (mLimitBegin == 0) {
                        mAdapter.setData(data);

                        mDataRv.setAdapter(mAdapter);

                        // For example, a refresh returning 20 rows sets the offset to 20, and a
                        // later load-more returning 7 moves it to 27 for the next request.
                        mLimitBegin = data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(data);
                        mLimitBegin += data.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (baseResult.getResult() == -102) {
                    // With code -102 at offset 0 the list is emptied, and at a later offset only
                    // the load-more indicator stops; the rows already shown are kept.
                    if (mLimitBegin == 0) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mAdapter.setData(new ArrayList<FriendInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // On other errors both the refresh and the load-more states are cleared.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // The filter type is always 1, and the offset and page size are read at the moment of the
        // request.
        request.filterType = 1;
        request.limitBegin = mLimitBegin;
        request.limitNum = LIMIT_NUM;
        request.doPost();
    }

    private void listenSwipeToLoadLayout() {
        //刷新监听
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting here makes the callback treat the response as a new first page.
                mLimitBegin = 0;
                requestFriend();
            }
        });
        //加载监听
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current offset, so the next page starts right after the rows
                // already loaded.
                requestFriend();
            }
        });
    }

    private void listenerRecycleView() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<FriendInfo>() {
            @Override
            public void onItemClick(FriendInfo data, int pos) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The chat screen gets the friend's user id, nickname and avatar from the tapped
                // row.
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID, data.getUserId());
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME, data.getNickName());
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR, data.getAvatar());
                startActivity(intent);
            }
        });
    }

}
