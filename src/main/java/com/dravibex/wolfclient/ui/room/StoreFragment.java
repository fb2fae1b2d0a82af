/*
 * Shows purchasable diamond offers in a two-column pull-to-refresh grid and opens a detail dialog
 * for a tapped offer. The list is fetched by requestDiamondConfig, which only the refresh listener
 * calls. A zero result stores the list, hands it to the adapter and attaches the adapter; any
 * other result stops the spinner and shows a toast. Scrolling to the bottom starts a load-more,
 * which only hides its spinner after a delay. Clicks read the stored list at the clicked position,
 * so the adapter and mDiamondInfos must hold the same list.
 */
package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackDiamondRequester;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.backpack.BuyDiamondAdapter;
import com.dravibex.wolfclient.ui.backpack.DiamondDetailFragment;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.List;

public class StoreFragment extends BaseFragment {
    View mContainerView;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDiamondRv;
    @FindViewById(R.id.fragment_diamond_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private BuyDiamondAdapter mAdapter;
    /**
     * The same list object the adapter displays, kept so that click positions map back to offers.
     */
    private List<BackpackDiamondInfo> mDiamondInfos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set-up runs once; later calls reuse the view, so listeners are not added twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_store, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    private void init() {
        if (getActivity() != null) {
            // Refreshing is switched on before the listeners exist. The fetch itself happens only
            // when the refresh listener's onRefresh is called.
            mSwipeToLoadLayout.setRefreshing(true);
            listenerSwipeToLoadLayout();
            // The adapter starts with no data and is not attached to the RecyclerView until the
            // first successful reply.
            mAdapter = new BuyDiamondAdapter(getActivity(), null, getChildFragmentManager());
            mDiamondRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mDiamondRv.addItemDecoration(new SpacesItemDecoration(dipToPx(getActivity(), 20), dipToPx(getActivity(), 14)));
            // This must run after the adapter is created, because it registers the click listener
            // on that adapter.
            listenerRecycleView();
        }
    }

    private void requestDiamondConfig() {
        // Turns the spinner on for repeat calls as well, so every outcome below has to turn it
        // off.
        mSwipeToLoadLayout.setRefreshing(true);
        BackpackDiamondRequester requester = new BackpackDiamondRequester(new OnResultListener<List<BackpackDiamondInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BackpackDiamondInfo> backpackDiamondInfos) {
                // A null result returns without clearing refreshing, so the spinner stays on.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        mDiamondInfos = backpackDiamondInfos;
                        mAdapter.setData(backpackDiamondInfos);
                        mDiamondRv.setAdapter(mAdapter);
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else if (baseResult.getResult() == -102) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        showToast("没有数据了");
                    } else {
                        mSwipeToLoadLayout.setRefreshing(false);
                        showToast("获取数据失败，请稍后重试");
                    }
                }
            }
        });
        requester.doPost();
    }

    private void listenerRecycleView() {
        mDiamondRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scrolling stopped at the bottom of the list
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // Starts a load-more, which the load-more listener ends.
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

        mAdapter.setItemOnClickListener(new BuyDiamondAdapter.ItemOnClickListener() {
            @Override
            public void onItemOnClick(View convertView, int pos) {
                // pos indexes mDiamondInfos, which stays null until the first successful fetch.
                BackpackDiamondInfo diamondInfo = mDiamondInfos.get(pos);
                DiamondDetailFragment diamondDetailFragment = DiamondDetailFragment.getInstance(diamondInfo);
                // The dialog is shown through the child fragment manager under the tag "pay",
                // which ties it to this fragment.
                diamondDetailFragment.show(getChildFragmentManager(), "pay");
            }
        });
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDiamondConfig();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more has nothing to fetch, so the spinner is simply hidden after 2000 ms,
                // as in DiamondFragment.
                AppHandlerProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }, 2000);
            }
        });
    }
}
