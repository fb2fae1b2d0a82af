/*
 * Shows system messages as a paged list inside a SwipeToLoadLayout, with pull-down refresh and
 * load-more. The view is inflated, injected and wired only once, and later onCreateView calls
 * reuse it. A refresh resets mLimitBegin to 0 before calling requestMsg, and a load-more keeps the
 * current offset. The response callback either replaces the list (offset 0) or appends to it, then
 * moves mLimitBegin forward by the number of items received. mUserMessageInfos mirrors the
 * adapter's items, so a tapped position can open that message's jump URL in BrowserActivity.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserMessageRequester;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 系统消息
 */
public class SystemMsgFragment extends BaseFragment {

    /**
     * Cached root view. When it is non-null, injection and init have already run, so a recreated
     * view gets the same hierarchy and listeners without adding them twice.
     */
    private View mContainerView;
    @FindViewById(R.id.layout_system_msg_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mMsgListRv;
    private SystemMsgAdapter mAdapter;
    /**
     * Offset of the next page, equal to the number of messages loaded so far. A value of 0 makes
     * the next successful response replace the list instead of appending.
     */
    private int mLimitBegin = 0;
    /**
     * Page size sent as limitNum on each request.
     */
    private int mLimitNum = 10;

    /**
     * Kept in the same order as the adapter's data, so click positions index straight into it.
     */
    private List<UserMessageInfo> mUserMessageInfos = new ArrayList<>();

    public static SystemMsgFragment getInstance() {
        SystemMsgFragment fragment = new SystemMsgFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_system_msg, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }


    private void init() {
        // Starts the layout in its refreshing state before any data has arrived.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();

        // The adapter starts with null data and is attached to the RecyclerView only when the
        // first page succeeds.
        mAdapter = new SystemMsgAdapter(getActivity(), null);
        mMsgListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        listenerRecycleView();
    }

    /**
     * Posts one page request using the current mLimitBegin and mLimitNum, then branches on the
     * result code. A null BaseResult leaves the spinners and offset as they are.
     */
    public void requestMsg() {


        UserMessageRequester requester = new UserMessageRequester(new OnResultListener<List<UserMessageInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, List<UserMessageInfo> data) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {

                        // A fresh load clears the mirror list first so that repeated refreshes do
                        // not pile up duplicates.
                        if (mLimitBegin == 0) {
                            mUserMessageInfos.clear();
                        }
                        mUserMessageInfos.addAll(data);
                        if (mLimitBegin == 0) {
                            mAdapter.setData(data);
                            mMsgListRv.setAdapter(mAdapter);
                            // Example: the first page returns 10 items, so the offset becomes 10.
                            // A load-more then requests from 10; if it returns 4, the offset
                            // becomes 14.
                            mLimitBegin = data.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(data);
                            mLimitBegin = mLimitBegin + data.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        // For result code -102 no toast is shown and the offset is not changed. On
                        // a first-page load it stops whichever spinner is running and gives the
                        // adapter an empty list. On a later page it only stops load-more.
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            if (mSwipeToLoadLayout.isLoadingMore()) {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                            mAdapter.setData(new ArrayList<UserMessageInfo>());
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // On any other result code both spinners are stopped and the offset is
                        // left unchanged.
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // The requester's fields are filled in after construction and before doPost, so the values
        // in effect at call time are the ones sent.
        requester.filterType = AppConstant.SystemMsgType.GAME_SYSTEM_NEW_MSG;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = mLimitNum;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 here is what makes the callback replace the list rather than
                // append to it.
                mLimitBegin = 0;
                requestMsg();

            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is not touched, so the next page starts right after the items already
                // loaded.
                requestMsg();
            }
        });

    }

    private void listenerRecycleView() {

        //滑动到底自动加载更多
        mMsgListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 asks whether the list can scroll further down. Once scrolling has
                // stopped at the bottom, load-more is switched on without a pull-up gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

        mAdapter.setOnActivityClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Relies on mUserMessageInfos matching the adapter order, which the replace and
                // append steps in onResult maintain.
                UserMessageInfo messageInfo = mUserMessageInfos.get(position);
                Intent browserIntent = new Intent(getActivity(), BrowserActivity.class);
                browserIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, messageInfo.getJumpUrl());
                startActivity(browserIntent);
            }
        });
    }
}
