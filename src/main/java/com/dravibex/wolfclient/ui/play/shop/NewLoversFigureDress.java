/*
 * Shows a paged three-column grid of LoversDressInfo entries inside a pull-to-refresh layout, in
 * one of two modes picked by setDataType before the view is first created. onCreateView inflates
 * and injects the view once, and init then builds that mode's adapter, starts a refresh, wires the
 * listeners and registers that mode's message code. A refresh resets mLimitBegin to 0 and requests
 * LIMIT_NUM entries from that offset. The callback replaces the data for a first page or appends
 * it otherwise, then advances mLimitBegin by the count received. Scrolling to the bottom triggers
 * load-more from the current offset, a matching handler message triggers a new refresh, and
 * tapping an item opens the detail activity for that entry of mLoversInfos.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dravibex.wolfclient.ui.backpack.LoversFigureAdapter;
import com.dravibex.wolfclient.ui.backpack.LoversFigureDetailActivity;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewLoversFigureDress extends BaseFragment {

    @FindViewById(R.id.fragment_lovers_figure_dress_tips_tv)
    TextView mTipsTv;
    @FindViewById(R.id.layout_lovers_figure_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mFigureDressRv;

    /**
     * Cached root view, so that later onCreateView calls return the same view without injecting or
     * running init again.
     */
    private View mContainerView;

    /**
     * 数据类型：1，背包；其他，商城
     */
    private int mDataType;
    private LoversFigureAdapter mLoversAdapter;
    private NewLoversFigureAdapter mBackpackLoversAdapter;
    /**
     * Offset of the next page, equal to the number of entries received since the last refresh; 0
     * marks the first page, e.g. it is 30 after two full pages of 15.
     */
    private int mLimitBegin = 0;
    /**
     * Page size sent with every request.
     */
    public static final int LIMIT_NUM = 15;

    /**
     * Entries collected across all pages; both click listeners look up the tapped entry here by
     * adapter position.
     */
    private List<LoversDressInfo> mLoversInfos = new ArrayList<>();

    public static NewLoversFigureDress getInstance() {
        return new NewLoversFigureDress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_lovers_figure_dress, container, false);
            ViewInjecter.inject(this, mContainerView);

            init();
        }
        return mContainerView;
    }

    /**
     * Setting refreshing to true goes through the refresh listener, so a matching message reloads
     * the list from offset 0.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_PRESENT_LOVERS_FIGURE) {// 商城
                mSwipeToLoadLayout.setRefreshing(true);
            }
        }
    });
    MessageHandler mBackpackHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_PRESENT_LOVERS_FIGURE) {// 背包
                mSwipeToLoadLayout.setRefreshing(true);
            }
        }
    });

    @Override
    public void onDestroy() {
        mHandler.unregistMessages();
        if(mDataType != 1) {// 商城
            mHandler.unregistMessages();
        }else{// 背包
            mBackpackHandler.unregistMessages();
        }
        super.onDestroy();
    }

    /**
     * Call this before the view is first created: init and registerHandler read the value only
     * once, to choose the adapter, the item spacing and the message code.
     */
    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    private void init() {
        // Type 1 uses NewLoversFigureAdapter with 15dp/5dp spacing, while other types use
        // LoversFigureAdapter with 10dp/5dp; neither adapter is set on the RecyclerView until the
        // first page arrives.
        if(mDataType == 1) {// 背包
            mBackpackLoversAdapter = new NewLoversFigureAdapter(getActivity(), null);
            mBackpackLoversAdapter.setDataType(1);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mFigureDressRv.setLayoutManager(mGridLayoutManager);
            mFigureDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 15), ScreenUtil.dipTopx(getActivity(), 5)));
        }else{// 商城
            mLoversAdapter = new LoversFigureAdapter(getActivity(), null);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mFigureDressRv.setLayoutManager(mGridLayoutManager);
            mFigureDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 10), ScreenUtil.dipTopx(getActivity(), 5)));
        }

        // Starts the first load through the refresh listener set up just below.
        mSwipeToLoadLayout.setRefreshing(true);

        listenerSwipeToLoadLayout();
        // Has to run after the adapter is created, because it only attaches click listeners to
        // adapters that are not null.
        listenerRecycleView();

        registerHandler();
    }

    /**
     * Only one message code is registered per mode, so each instance reacts just to its own mode's
     * reload message.
     */
    private void registerHandler() {
        if(mDataType != 1) {// 商城
            mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_PRESENT_LOVERS_FIGURE);
        }else{// 背包
            mBackpackHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_PRESENT_LOVERS_FIGURE);
        }
    }


    private void requestFigureDress() {
        LoversFigureRequester mFigureRequester = new LoversFigureRequester(new OnResultListener<List<LoversDressInfo>>() {
            @Override
            public void onResult(BaseResult result, List<LoversDressInfo> data) {
                // A null result is ignored, so any refreshing or loading-more indicator is left as
                // it is.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mTipsTv.setVisibility(View.GONE);

                    if (mLimitBegin == 0) {
                        mLoversInfos.clear();
                    }
                    mLoversInfos.addAll(data);

                    if (mLimitBegin == 0) {
                        if(mDataType==1){
                            // Type 1 is given the shared mLoversInfos list, while other types are
                            // given only this page's data list.
                            mBackpackLoversAdapter.setData(mLoversInfos);
                            mFigureDressRv.setAdapter(mBackpackLoversAdapter);
                        }else{
                            mLoversAdapter.setData(data);
                            mFigureDressRv.setAdapter(mLoversAdapter);
                        }

                        // The next offset becomes the first page's size, e.g. 15 entries received
                        // means the next request starts at 15.
                        mLimitBegin = data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        if(mDataType==1){
                            // The type 1 adapter is only notified after mLoversInfos has grown,
                            // while the other adapter receives the new page through addData.
                            mBackpackLoversAdapter.notifyDataSetChanged();
                        }else{
                            mLoversAdapter.addData(data);
                        }

                        // For example, 15 plus a second page of 7 gives 22 for the next request.
                        mLimitBegin += data.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mLoversInfos.clear();
                        if(mDataType==1){
                            mBackpackLoversAdapter.setData(new ArrayList<LoversDressInfo>());
                        }else{
                            mLoversAdapter.setData(new ArrayList<LoversDressInfo>());
                        }
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Any other result code stops both refreshing and loading more, and shows the
                    // tip on a first page.
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                    }
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });

        // The request carries the mode, the current offset and the page size, so which page is
        // fetched depends on mLimitBegin at the moment of the call.
        mFigureRequester.dataType = mDataType;
        mFigureRequester.limitBegin = mLimitBegin;
        mFigureRequester.limitNum = LIMIT_NUM;
        mFigureRequester.doPost();

    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Proceeds when there is no activity or the network is connected; otherwise it
                // shows a toast and stops the indicator so the spinner does not keep running.
                if (getActivity() == null || NetStateReceiver.hasNetConnected(getActivity())) {
                    // A refresh restarts paging from 0, so the first-page branch in the
                    // callback replaces the cached list and the adapter data.
                    mLimitBegin = 0;

                    requestFigureDress();
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() == null || NetStateReceiver.hasNetConnected(getActivity())) {
                    // Load-more leaves mLimitBegin unchanged, so the request continues from where
                    // the last page ended.
                    requestFigureDress();
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        });
    }

    private void listenerRecycleView() {
        // 滑动事件监听
        mFigureDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only checks once scrolling has settled; direction 1 asks whether the list can
                // still scroll down, and setLoadingMore(true) then calls the load-more listener.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        // 滑动到底部
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        // Only one of the two adapters is non-null, depending on the mode chosen in init.
        if (mBackpackLoversAdapter != null) {
            mBackpackLoversAdapter.setItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemOnClick(View view, int position) {
                    if (mLoversInfos != null) {
                        Intent intent = new Intent(getActivity(), LoversFigureDetailActivity.class);
                        // Sorts the entry's uData in place before putting the entry into the
                        // intent, so the detail activity receives it in sorted order.
                        LoversDressInfo info = mLoversInfos.get(position);
                        Collections.sort(info.getuData());
                        intent.putExtra(LoversFigureDetailActivity.KEY_LOVERS_FIGURE_DRESS_INFO, info);
                        startActivity(intent);
                    }
                }
            });
        }

        // Same flow for the other mode's adapter, also indexing into mLoversInfos.
        if (mLoversAdapter != null) {
            mLoversAdapter.setItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemOnClick(View view, int position) {
                    if (mLoversInfos != null) {
                        Intent intent = new Intent(getActivity(), LoversFigureDetailActivity.class);
                        LoversDressInfo info = mLoversInfos.get(position);
                        Collections.sort(info.getuData());
                        intent.putExtra(LoversFigureDetailActivity.KEY_LOVERS_FIGURE_DRESS_INFO, info);
                        startActivity(intent);
                    }
                }
            });
        }
    }

}
