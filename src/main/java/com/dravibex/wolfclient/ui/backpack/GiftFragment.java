/*
 * Lists backpack gift items in a three-column paged grid and opens a purchase dialog for a tapped
 * item. Pull-to-refresh resets the offset mLimitBegin to 0, and reaching the bottom of the grid
 * starts load-more; both then ask the server for LIMIT_NUM items from the current offset. Each
 * successful reply either replaces or extends mBackpackGoodInfos and the adapter, and moves the
 * offset forward by the number of items received. A separate account request keeps mDiamondNum up
 * to date. That count and this fragment are handed to GoodsDetailFragment, which calls callRefresh
 * after closing or buying.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.main.BackpackFragment;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物格子
 */

public class GiftFragment extends BaseFragment {
    private View mContainerView;
    @FindViewById(R.id.fragment_gift_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mGiftRv;
    /**
     * Holds the same items as the adapter, in the same order, so a click position maps to the
     * entry given to the detail dialog; it stays null until the first successful page arrives.
     */
    private List<BackpackGoodInfo> mBackpackGoodInfos;
    /**
     * 用户钻石数量
     */
    private int mDiamondNum;
    /**
     * Single-element list holding this fragment; GoodsDetailFragment keeps element 0 as the
     * fragment it refreshes.
     */
    private ArrayList<Fragment> fragments;
    private GoodsAdapter mAdapter;

    public static final int LIMIT_NUM  = 15;

    /**
     * Offset of the next page, equal to the number of items loaded so far; 0 makes the next reply
     * replace the list instead of appending.
     */
    private int mLimitBegin = 0;


    public static GiftFragment getInstance() {
        GiftFragment giftFragment = new GiftFragment();
        return giftFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view injection and init run only once, and later calls return the cached
        // view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_gift, container, false);
            ViewInjecter.inject(this, mContainerView);

            fragments = new ArrayList<>();
            fragments.add(this);
            init();

        }

        return mContainerView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // requestGifts is called only from the layout's listeners, so the first page comes through
        // this refreshing state and the refresh listener registered just below.
        mSwipeToLoadLayout.setRefreshing(true);
        requestUserAccount();
        listenerSwipeToLoadLayout();
        // The adapter starts with no data and is attached to the grid only when the first page
        // arrives.
        mAdapter = new GoodsAdapter(null);
        mGiftRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The item spacing is given in dp (4 and 9) and converted to pixels for the current
        // screen.
        mGiftRv.addItemDecoration(new SpacesItemDecoration(dipToPx(getActivity(), (float) 4), dipToPx(getActivity(), (float) 9)));

        // Must run after mAdapter is created, because it registers the item click listener on the
        // adapter.
        listenerRecycleView();
    }

    /**
     * 请求礼物
     */
    private void requestGifts() {
        BackpackRequester backpackRequester = new BackpackRequester(new OnResultListener<List<BackpackGoodInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BackpackGoodInfo> data) {
                // When baseResult is null, no branch runs and the list and the spinners are left
                // as they were.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        //首次请求
                        if (mLimitBegin == 0) {
                            // The list gets its own copy, while the adapter receives data itself;
                            // for example, a first page of 15 items sets the offset to 15.
                            mBackpackGoodInfos = new ArrayList<>(data);
                            mAdapter.setData(data);
                            mGiftRv.setAdapter(mAdapter);
                            mLimitBegin = data.size();

                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mBackpackGoodInfos.addAll(data);
                            mAdapter.addData(data);
                            // For example, an offset of 15 plus a page of 8 items gives 23, the
                            // start of the next request.
                            mLimitBegin = mLimitBegin + data.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }

                    } else if (baseResult.getResult() == -102) {
                        // Result code -102 is treated as no more data. On a first page the grid is
                        // emptied and both spinners stop; on later pages only load-more stops and
                        // the loaded items stay.
                        showToast("没有数据了");
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            if (mSwipeToLoadLayout.isLoadingMore()) {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                            mAdapter.setData(new ArrayList<BackpackGoodInfo>());
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // On any other code the spinners are stopped.
                        showToast("获取数据失败，请稍后重试");
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    }
                }
            }
        });
        // The paging parameters come from the current offset and LIMIT_NUM, and the item type
        // value is fixed for this fragment.
        backpackRequester.itemType = 20000;
        backpackRequester.limitBegin = mLimitBegin;
        backpackRequester.limitNum = LIMIT_NUM;
        backpackRequester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset makes the reply take the first-page branch, which replaces
                // the list.
                mLimitBegin = 0;
                requestGifts();
            }
        });

        //上啦加载更多
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestGifts();
            }
        });
    }


    /**
     * 监听回收视图
     */
    private void listenerRecycleView() {
        //监听视图滑动事件
        mGiftRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling stops; canScrollVertically with direction 1
                // returning false means the grid is at its bottom, and entering load-more state
                // leads to the load-more listener, which requests the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        //条目点击事件
        mAdapter.setItemOnClickListener(new GoodsAdapter.ItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                // Taps are ignored until a page has loaded. The dialog receives the diamond count
                // as it is at tap time, so a later account update does not reach an open dialog.
                if (mBackpackGoodInfos != null) {
                    Logger.log(0, "钻石数量为:" + mDiamondNum);
                    GoodsDetailFragment.getInstance(fragments, mDiamondNum, mBackpackGoodInfos.get(position))
                            .show(getChildFragmentManager(), "goods");
                }
            }
        });
    }

    /**
     * 被点击刷新
     */
    public void callRefresh() {
        ((BackpackFragment) getParentFragment()).requestUserAccount();
        // Called from the detail dialog; it refreshes the parent's account and this fragment's
        // diamond count, and the refreshing state reloads the grid from offset 0 through the
        // refresh listener.
        requestUserAccount();
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 请求用户账户
     */
    public void requestUserAccount() {
        UserAccountRequester accountRequester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo data) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    // The count changes only on a result of 0; on other results it keeps its
                    // previous value, which is 0 before the first success.
                    mDiamondNum = data.getCoinValue();
                }
            }
        });
        accountRequester.doPost();
    }
}
