/*
 * Shows the dress items from the backpack in a three-column grid, fetched from the server one page
 * at a time. A refresh resets the offset and the item list, then fetches the account and the first
 * page. Reaching the bottom of the grid, or pulling up, fetches the next page at the current
 * offset. The callback in requestDress treats first and later pages differently, keyed on
 * mLimitBegin being zero, and stops whichever loading indicator is active. The inflated view is
 * kept in a field and reused, so injection and listener setup run once per fragment instance.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.backpack.GoodsAdapter.ItemOnClickListener;
import com.dravibex.wolfclient.ui.main.BackpackFragment;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class DressFragment extends BaseFragment {
    /*** 每一页显示的条目数量 */
    public static final int LIMIT_NUM = 15;

    /**
     * Cached root view; while it is non-null, onCreateView returns it instead of inflating again,
     * so the fields below outlive a view recreation.
     */
    private View mContainerView;
    private GoodsAdapter mAdapter;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDressRv;
    @FindViewById(R.id.fragment_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Offset of the next page, equal to the number of items received since the last refresh; zero
     * makes the next response take the first-page branch. Example: pages of 15 then 7 items set it
     * to 15, then 22.
     */
    private int mLimitBegin = 0;
    /**
     * Every item received since the last refresh, in arrival order; it is cleared only in
     * onRefresh.
     */
    private List<BackpackGoodInfo> mBackpackGoodInfos = new ArrayList<>();
    private int mDiamondNum;

    @FindViewById(R.id.layout_backpack_dress_temp_iv)
    ImageView mTempIv;

    public static DressFragment getInstance() {
        return new DressFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    private void init() {
        // Only shows the indicator; init sends no request itself, since requestDress is called
        // only from the refresh and load-more listeners.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        // Created empty and attached to the RecyclerView only when the first page arrives, but it
        // must exist now because listenerRecycleView registers a click listener on it.
        mAdapter = new GoodsAdapter(null);
        mDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        listenerRecycleView();
    }

    /**
     * 请求装扮
     */
    private void requestDress() {
        // Sends one page request; the callback branches on the result code and on whether
        // mLimitBegin is still zero. A null result changes nothing, neither the offset nor the
        // indicators.
        BackpackRequester requester = new BackpackRequester(new OnResultListener<List<BackpackGoodInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BackpackGoodInfo> backpackGoodInfos) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mBackpackGoodInfos.addAll(backpackGoodInfos);
                        // First page: replace the adapter contents, attach the adapter, hide the
                        // placeholder image and set the offset to the page size.
                        if (mLimitBegin == 0) {
                            mAdapter.setData(backpackGoodInfos);
                            mDressRv.setAdapter(mAdapter);
                            mTempIv.setVisibility(View.GONE);
                            mLimitBegin = backpackGoodInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(backpackGoodInfos);
                            // Later page: append the items and advance the offset by the returned
                            // count, so 7 items after a page of 15 leave the offset at 22.
                            mLimitBegin = mLimitBegin + backpackGoodInfos.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        if (mLimitBegin == 0) {
                            mTempIv.setVisibility(View.VISIBLE);
                            if (mSwipeToLoadLayout.isRefreshing()){
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            mAdapter.setData(new ArrayList<BackpackGoodInfo>());
                        }else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        if (mLimitBegin == 0) {
                            mTempIv.setVisibility(View.VISIBLE);
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        showToast(R.string.get_data_fail_replay);
                    }
                }

            }
        });
        // These fields are read when doPost runs; limitBegin carries the current offset, so a
        // refresh must reset mLimitBegin before calling.
        requester.itemType = 30000;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.sortType = 1;
        requester.doPost();
    }

    /**
     * 加载框架刷新加载监听
     */
    private void listenerSwipeToLoadLayout() {
        // With no network connection this only shows an error and stops the spinner, so the
        // current items stay on screen.
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // Resetting the offset before the request makes the response take the
                    // first-page branch, which replaces the adapter data instead of appending.
                    mLimitBegin = 0;
                    mBackpackGoodInfos.clear();
                    requestUserAccount();
                    requestDress();
                }
            }
        });
        // Requests the next page at the current offset; with no network the indicator stops and an
        // error is shown.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    requestDress();
                }
            }
        });
    }

    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 装扮监听器
     */
    private void listenerRecycleView() {
        mDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Direction 1 means downward; once the grid is idle and cannot move further
                    // down, the load-more state is set so that the next page can be fetched.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        mAdapter.setItemOnClickListener(new ItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                if (mBackpackGoodInfos != null){
                }
            }
        });
    }

    /**
     * Requests account data for both this fragment and its parent, then shows the refresh
     * indicator. The parent fragment must be a BackpackFragment, or the cast throws
     * ClassCastException.
     */
    public void callRefresh() {
        ((BackpackFragment) getParentFragment()).requestUserAccount();
        requestUserAccount();
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Only a successful purchase of goods type 20000 calls callRefresh; failures and other goods
     * types are ignored.
     */
    private GoodsDetailDialog.OnBuyGoodsListener mListener = new GoodsDetailDialog.OnBuyGoodsListener() {

        @Override
        public void onBuyState(int goodsType, boolean isSucceed) {
            if (isSucceed) {
                if (goodsType == 20000) {
                    callRefresh();
                }
            }
        }
    };

    /**
     * 获取账户信息
     */
    public void requestUserAccount() {
        // Stores the coin value in mDiamondNum only when the result code is 0; any other result,
        // or a null one, keeps the previous value.
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo userAccountInfo) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mDiamondNum = userAccountInfo.getCoinValue();
                    }
                }
            }
        });
        requester.doPost();
    }
}
