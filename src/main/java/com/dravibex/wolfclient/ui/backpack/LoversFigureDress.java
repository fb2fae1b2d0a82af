/*
 * Shows a paged two-column grid of couple-figure dress items loaded from the server, in one of two
 * modes fixed by setDataType before the view is first created. Mode 1 uses the backpack adapter
 * and the backpack refresh message; any other value uses the regular adapter and message.
 * Pull-to-refresh resets the page offset to 0 while load-more keeps it, and both go through
 * requestFigureDress. Its callback merges the page into mLoversInfos, advances mLimitBegin by the
 * number of items received and stops the matching indicator. Scrolling to the bottom starts
 * load-more, and tapping an item opens LoversFigureDetailActivity with the entry from
 * mLoversInfos.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.LoversFigureRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoversFigureDress extends BaseFragment {
    private View mContainerView; // 主布局

    @FindViewById(R.id.layout_lovers_figure_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout; // 上下拉刷新

    @FindViewById(R.id.swipe_target)
    RecyclerView mFigureDressRv;

    /**
     * Page size sent as limitNum with every request; for example, a first page of 15 items sets
     * mLimitBegin to 15, and a following page of 7 makes it 22.
     */
    public final static int LIMIT_NUM = 15;
    /**
     * Offset of the next page, equal to the number of items received since the last refresh; a
     * value of 0 marks a refresh and selects the first-page branches in the result callback.
     */
    private int mLimitBegin = 0;
    /**
     * 1 selects backpack mode. init reads it to create only one of the two adapters, so it must be
     * set before onCreateView and left unchanged afterwards, or later code would reach the adapter
     * that was never created.
     */
    private int mDataType;

    /**
     * Holds all pages received since the last refresh. Click handlers look up the tapped item here
     * by adapter position, so it must stay in the same order as the adapter's rows.
     */
    private List<LoversDressInfo> mLoversInfos = new ArrayList<LoversDressInfo>();
    private LoversFigureAdapter mLoversAdapter;
    /**
     * Only one of the two adapters is non-null per instance, depending on mDataType when init ran.
     */
    private LoversFigureAdapter mBackpackLoversAdapter;

    public static LoversFigureDress getInstance() {
        return new LoversFigureDress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so injection, init and handler registration run once per
        // fragment instance even if the fragment's view is requested again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_lovers_figure_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        mHandler.unregistMessages();
        if (mDataType != 1) {
            mHandler.unregistMessages();
        } else {
            mBackpackHandler.unregistMessages();
        }
        super.onDestroy();
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    private void init() {
        // Both modes use a two-column grid and differ only in the adapter and in the first spacing
        // value of the decoration (15dp here, 10dp in the regular branch).
        if (mDataType == 1) {
            mBackpackLoversAdapter = new LoversFigureAdapter(getActivity(), null);
            mBackpackLoversAdapter.setDataType(1);

            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mFigureDressRv.setLayoutManager(gridLayoutManager);

            mFigureDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(),
                    15f), ScreenUtil.dipTopx(getActivity(), 5f)));
        } else {
            mLoversAdapter = new LoversFigureAdapter(getActivity(), null);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mFigureDressRv.setLayoutManager(gridLayoutManager);

            mFigureDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(),
                    10f), ScreenUtil.dipTopx(getActivity(), 5f)));
        }

        // The indicator is shown before the RecyclerView has any adapter; an adapter is attached
        // only when a first-page response succeeds.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        // Must run after the adapter is created above, because it attaches click listeners only to
        // adapters that are non-null.
        listenerRecycleView();
        registerHandler();
    }

    private void registerHandler() {
        if (mDataType != 1) {
            // 注册刷新消息
            mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_PRESENT_LOVERS_FIGURE);
        } else {
            // 注册背包刷新消息
            mBackpackHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_PRESENT_LOVERS_FIGURE);
        }
    }

    /**
     * Regular-mode handler: the refresh message only switches the refresh indicator on and does
     * not touch the data itself.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_PRESENT_LOVERS_FIGURE:// 刷新数据
                    mSwipeToLoadLayout.setRefreshing(true);
                    break;
            }
        }
    });

    /**
     * Backpack-mode counterpart of mHandler, registered only when mDataType is 1.
     */
    MessageHandler mBackpackHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_PRESENT_LOVERS_FIGURE:// 刷新数据
                    mSwipeToLoadLayout.setRefreshing(true);
                    break;
            }
        }
    });

    /**
     * Sends one page request using the current mLimitBegin, so callers set the offset first: the
     * refresh listener sets it to 0, while load-more leaves it at the count already held.
     */
    private void requestFigureDress() {
        LoversFigureRequester requester = new LoversFigureRequester(
                new OnResultListener<List<LoversDressInfo>>() {

                    @Override
                    public void onResult(BaseResult result, List<LoversDressInfo> loversDressInfos) {
                        // A null result changes neither the lists nor the indicators.
                        if (result != null) {
                            if (result.getResult() == 0) {

                                // Clearing on the first page before addAll makes a refresh replace
                                // the old items rather than append to them.
                                if (mLimitBegin == 0) {
                                    mLoversInfos.clear();
                                }
                                mLoversInfos.addAll(loversDressInfos);
                                // 成功
                                if (mLimitBegin == 0) {
                                    // 下拉刷新
                                    if (mDataType == 1) {
                                        // The backpack adapter is given the whole accumulated
                                        // list, and on load-more it is only notified, not handed
                                        // the new page.
                                        mBackpackLoversAdapter.setData(mLoversInfos);
                                        mFigureDressRv.setAdapter(mBackpackLoversAdapter);
                                    } else {
                                        // The regular adapter receives only this page's items
                                        // here, and later pages are passed through addData, so its
                                        // rows follow mLoversInfos page by page.
                                        mLoversAdapter.setData(loversDressInfos);
                                        mFigureDressRv.setAdapter(mLoversAdapter);
                                    }

                                    // After a refresh the offset equals the first page's size,
                                    // e.g. 15, so the next load-more asks for items starting at
                                    // 15.
                                    mLimitBegin = loversDressInfos.size();
                                    mSwipeToLoadLayout.setRefreshing(false);
                                } else {
                                    // 上拉加载更多
                                    if (mDataType == 1) {
                                        mBackpackLoversAdapter.notifyDataSetChanged();
                                    } else {
                                        mLoversAdapter.addData(loversDressInfos);
                                    }

                                    mLimitBegin = mLimitBegin + loversDressInfos.size();
                                    mSwipeToLoadLayout.setLoadingMore(false);
                                }
                            } else {
                                // Result -102 on the first page stops the refresh and empties both
                                // mLoversInfos and the adapter; on a later page it only stops
                                // load-more, with no toast and no change to the offset.
                                if (result.getResult() == -102) {
                                    if (mLimitBegin == 0) {

                                        if (mSwipeToLoadLayout.isRefreshing()) {
                                            mSwipeToLoadLayout.setRefreshing(false);
                                        }

                                        mLoversInfos.clear();
                                        if (mDataType == 1) {
                                            mBackpackLoversAdapter.setData(new ArrayList());
                                        } else {
                                            mLoversAdapter.setData(new ArrayList());
                                        }
                                    } else {
                                        mSwipeToLoadLayout.setLoadingMore(false);
                                    }
                                } else {
                                    // Any other error code stops the indicator that matches the
                                    // request: refresh on the first page, load-more otherwise.
                                    if (mLimitBegin == 0) {
                                        mSwipeToLoadLayout.setRefreshing(false);
                                    } else {
                                        mSwipeToLoadLayout.setLoadingMore(false);
                                    }
                                    showToast(R.string.get_data_fail_replay);
                                }
                            }
                        }
                    }
                });
        // Request parameters are copied from the fragment's state at call time, so a later change
        // to mLimitBegin does not affect a request already sent.
        requester.dataType = mDataType;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 上下拉刷新
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The network check runs only while attached to an activity; with no activity the
                // request is sent without it.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // A refresh restarts paging from 0, so the first-page branch in the callback
                    // replaces mLoversInfos and the adapter data together.
                    mLimitBegin = 0;
                    requestFigureDress();
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    // mLimitBegin is not reset here, so the request asks for the page after the
                    // items already held.
                    requestFigureDress();
                }
            }
        });
    }

    /**
     * 监听列表滚动事件
     */
    private void listenerRecycleView() {
        mFigureDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more starts only when scrolling has stopped and the list cannot move
                // further down (direction 1), i.e. the last row is fully shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        if (mBackpackLoversAdapter != null) {
            mBackpackLoversAdapter.setItemOnClickListener(new OnItemClickListener() {

                @Override
                public void onItemOnClick(View view, int position) {
                    if (mLoversInfos != null) {
                        Intent intent = new Intent(getActivity(), LoversFigureDetailActivity.class);
                        LoversDressInfo loversFigureDressInfo = mLoversInfos.get(position);
                        // Sorts the item's list in place by natural order before it is put into
                        // the intent, so the stored entry stays sorted too; the list's elements
                        // must be Comparable or the sort throws.
                        Collections.sort(loversFigureDressInfo.getuData());
                        intent.putExtra(LoversFigureDetailActivity.KEY_LOVERS_FIGURE_DRESS_INFO, loversFigureDressInfo);
                        startActivity(intent);
                    }
                }
            });
        }

        if (mLoversAdapter != null) {
            mLoversAdapter.setItemOnClickListener(new OnItemClickListener() {

                @Override
                public void onItemOnClick(View view, int position) {
                    if (mLoversInfos != null) {
                        Intent intent = new Intent(getActivity(), LoversFigureDetailActivity.class);
                        LoversDressInfo loversFigureDressInfo = mLoversInfos.get(position);
                        // Same flow as the backpack listener; position indexes mLoversInfos, which
                        // holds the same items in the same order as the regular adapter's pages.
                        Collections.sort(loversFigureDressInfo.getuData());
                        intent.putExtra(LoversFigureDetailActivity.KEY_LOVERS_FIGURE_DRESS_INFO, loversFigureDressInfo);
                        startActivity(intent);
                    }
                }
            });
        }

    }

}
