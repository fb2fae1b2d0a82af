/*
 * Shows the purchasable diamond packages in a two-column grid with pull-to-refresh. onCreateView
 * inflates once, and init wires the swipe callbacks, adapter and scroll listener, then fetches the
 * user's balance into mDiamondNum. A refresh clears the list and calls requestDiamondConfig. On
 * success that call prepends one extra entry with money type 2, marks every server entry as type
 * 1, and hands the list to the adapter. Tapping position 0 opens BuyGoldDialog with the balance,
 * and any other position opens PayEntryActivity with that entry. Load-more only shows its
 * indicator for two seconds.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackDiamondRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class DiamondFragment extends BaseFragment
{
    @FindViewById(R.id.swipe_target)
    RecyclerView           mDiamondRv;
    @FindViewById(R.id.fragment_diamond_stll)
    SwipeToLoadLayout      mSwipeToLoadLayout;
    View    mContainerView;
    /**
     * The coin value from the account request; it stays 0 until that request succeeds and is
     * passed to BuyGoldDialog when entry 0 is tapped.
     */
    private int mDiamondNum;
    /**
     * Index 0 is the extra money-type-2 entry and the server entries follow, so adapter positions
     * index this list directly.
     */
    private List<BackpackDiamondInfo> mDiamondInfos = new ArrayList<>();
    private BuyDiamondAdapter         mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is cached so that init, and its balance request, runs at most once per
        // fragment instance.
        if (mContainerView == null)
        {
            mContainerView = inflater.inflate(R.layout.fragment_diamond, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    private void init()
    {
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        // The adapter starts with no data and is attached to the RecyclerView only when a config
        // request succeeds.
        mAdapter = new BuyDiamondAdapter(getActivity(), null);
        mDiamondRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter.adjustSpanSize(mDiamondRv);
        listenerRecycleView();
        requestUserAccount();
    }

    public void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo userAccountInfo) {
                // Any failure keeps the previous balance, which is 0 if no request has succeeded.
                if (baseResult != null && baseResult.getResult() == 0) {
                    mDiamondNum = userAccountInfo.getCoinValue();
                }
            }
        });
        requester.doPost();
    }

    private void requestDiamondConfig()
    {
        mSwipeToLoadLayout.setRefreshing(true);
        BackpackDiamondRequester requester = new BackpackDiamondRequester(new OnResultListener<List<BackpackDiamondInfo>>()
        {
            @Override
            public void onResult(BaseResult baseResult, List<BackpackDiamondInfo> backpackDiamondInfos)
            {
                if (baseResult != null)
                {
                    if (baseResult.getResult() == 0)
                    {
                        // addAll appends, and the refresh listener clears the list first so
                        // entries are not duplicated. For example, three server entries give a
                        // four-item list with the extra entry at index 0.
                        mDiamondInfos.addAll(handleData(backpackDiamondInfos));
                        mAdapter.setData(mDiamondInfos);
                        mDiamondRv.setAdapter(mAdapter);
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else if (baseResult.getResult() == -102)
                    {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else
                    {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        requester.doPost();
    }

    private List<BackpackDiamondInfo> handleData(List<BackpackDiamondInfo> backpackDiamondInfos)
    {
        // The passed list is changed in place: every server entry gets money type 1, then the new
        // type-2 entry goes in front, shifting the others up by one.
        BackpackDiamondInfo diamondInfo = new BackpackDiamondInfo();
        diamondInfo.setMoneyType(2);
        for (int i = 0; i < backpackDiamondInfos.size(); i++) {
            backpackDiamondInfos.get(i).setMoneyType(1);
        }
        backpackDiamondInfos.add(0, diamondInfo);
        return backpackDiamondInfos;
    }

    private void listenerRecycleView()
    {
        mDiamondRv.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Only when scrolling stops with no room left to scroll down does the load-more
                // indicator start, and that in turn runs onLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    //滑动到底部
                    if (!ViewCompat.canScrollVertically(recyclerView, 1))
                    {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        mAdapter.setItemOnClickListener(new BuyDiamondAdapter.ItemOnClickListener()
        {
            @Override
            public void onItemOnClick(View view, int position)
            {
                // Position 0 is always the extra entry added by handleData, so it opens the gold
                // dialog instead of a payment.
                if (position == 0) {
                    BuyGoldDialog dialog = new BuyGoldDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt(BuyGoldDialog.KEY_DIAMOND_NUM, mDiamondNum);
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), BuyGoldDialog.TAG);
                } else {
                    BackpackDiamondInfo info = mDiamondInfos.get(position);
                    Intent intent = new Intent(getActivity(), PayEntryActivity.class);
                    // Pay way 0 together with the selected entry is all PayEntryActivity gets from
                    // this screen.
                    intent.putExtra(PayEntryActivity.KEY_PAY_WAY, 0);
                    intent.putExtra(PayEntryActivity.KEY_DIAMOND_INFO, info);
                    startActivity(intent);
                }
            }
        });

    }

    private void listenerSwipeToLoadLayout()
    {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Without a network the refresh is stopped at once and the current list is kept.
                if (!NetStateReceiver.hasNetConnected(getActivity()))
                {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else
                {
                    // The list is cleared and the adapter notified before the request, so old
                    // packages disappear while the new ones load.
                    mDiamondInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    requestDiamondConfig();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                if (!NetStateReceiver.hasNetConnected(getActivity()))
                {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else
                {
                    // No further data is requested here; the indicator is simply dismissed after
                    // 2000 ms.
                    AppHandlerProxy.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    }, 2000);
                }
            }
        });
    }

    private void showErrorToast(int resId)
    {
        MyToast.error(getActivity(), resId, Toast.LENGTH_SHORT);
    }
}
