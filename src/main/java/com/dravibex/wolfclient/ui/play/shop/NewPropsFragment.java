/*
 * Shows a paged grid of backpack goods, three per row, loaded from the server, and opens a detail
 * dialog when an item is tapped. Pull-to-refresh resets the page offset and reloads both the
 * account balance and the first page. Reaching the bottom of the grid asks for the next page,
 * starting after the items already held. After the first page, the fragment's goods list is also
 * the list the adapter shows, and taps index into it. The setters for data type, item type and
 * union id must run before the view is created, because initView copies the first two into the
 * adapter only once.
 */
package com.dravibex.wolfclient.ui.play.shop;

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
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewPropsFragment extends BaseFragment{
    private static final String TAG = NewPropsFragment.class.getSimpleName();
    /**
     * Page size sent as limitNum with each goods request.
     */
    public static final int LIMIT_NUM = 15;
    private int mDataType;
    @FindViewById(R.id.fragment_new_props_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mPropsRv;
    @FindViewById(R.id.fragment_new_props_tips_tv)
    TextView mTipsTv;
    private View mContainerView;
    private NewGoodsAdapter mAdapter;
    /**
     * Offset of the next page, equal to the number of items loaded since the last first-page
     * response; for example 15 after one full page and 22 after a second page of 7.
     */
    private int mLimitBegin = 0;
    private List<BackpackGoodInfo> mBackpackGoodInfos = new ArrayList<BackpackGoodInfo>();
    /**
     * Balance taken from the last successful account response and passed to the detail dialog; it
     * stays 0 until such a response arrives.
     */
    private int mDiamondNum;
    private NewGoodsDetailDialog detailDialog;
    /**
     * Item type sent with each goods request and given to the adapter; taps on items are ignored
     * while it is 30000.
     */
    private int mItemType=10000;
    private int mUnion_id;

    public static NewPropsFragment getInstance() {
        return new NewPropsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again, so injection, handler registration and
        // initView run only once per fragment instance, even when the view is requested again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_new_props, container, false);
            ViewInjecter.inject(this, mContainerView);
            registerHandler();
            initView();
        }
        return mContainerView;
    }

    /**
     * Called by the detail dialog after a purchase attempt; only a successful purchase of goods
     * type 10000, the type this fragment always puts in the bundle, reloads the balance and the
     * list.
     */
    private NewGoodsDetailDialog.OnBuyGoodsListener mListener=new NewGoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int goodType, boolean buyState) {
            if (buyState){
                if (goodType==10000){
                    callRefresh();
                }
            }
        }
    };

    private void initView() {
        listenerSwipeToLoadLayout();
        mAdapter = new NewGoodsAdapter(getActivity(), null);
        mPropsRv.setLayoutManager(new GridLayoutManager(getActivity(),3));
        mAdapter.setDataType(mDataType);
        mAdapter.setItemType(mItemType);
        mPropsRv.setAdapter(mAdapter);
        listenerRecycleView();
        // No request is sent here; the first load depends on the refresh listener set up in
        // listenerSwipeToLoadLayout, which this refreshing state is meant to reach.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * *监听列表滚动到底部和条目点击
     */
    private void listenerRecycleView() {
        mPropsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 tests downward scrolling, so this fires only when scrolling has
                // stopped at the very end of the grid; the load-more state then leads to
                // onLoadMore and the next page request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // 加载更多
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                if (mItemType == 30000) return;
                // Positions at or past the list size are ignored, so a tap on a row the list no
                // longer holds opens nothing.
                if (mBackpackGoodInfos != null) {
                    Logger.log(0,TAG + "->listenerRecycleView()->setItemOnClickListener:mDiamondNum钻石数量为:" + mDiamondNum);
                    if (position < mBackpackGoodInfos.size()) {
                        // A new dialog is built for each tap, and the field keeps only the latest
                        // one.
                        detailDialog = new NewGoodsDetailDialog();
                        detailDialog.cancelOnBuyListener();
                        detailDialog.setOnBuyListener(mListener);
                        Bundle bundle = new Bundle();
                        bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_TYPE, 10000);
                        // The balance passed here is whatever the last account response set, so it
                        // can lag behind a purchase until the next account request finishes.
                        bundle.putInt(NewGoodsDetailDialog.KEY_DIAMOND_NUM, mDiamondNum);
                        bundle.putSerializable(NewGoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mBackpackGoodInfos.get(position));
                        Logger.log(1, TAG + "->listenerRecycleView(),ItemId:" + mBackpackGoodInfos.get(position).getItemId() + "mDataType" + mDataType);
                        // The state code depends on the count, the id range and the use flag. For
                        // example, item 10020 with count 2 gets 101 while mDataType is 0, and 102
                        // plus data type 1 while mDataType is 1. Item 9000 with count 2 and isUse
                        // 1 gets 103, and any item with count 0 and isUse 0 gets 101.
                        if (mBackpackGoodInfos.get(position).getItemNum() > 0) {
                            if ((mBackpackGoodInfos.get(position).getItemId() > 10015) && (mBackpackGoodInfos.get(position).getItemId() <= 10031)) {
                                if (mDataType == 1) {
                                    bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 102);
                                    bundle.putInt(NewGoodsDetailDialog.KEY_DATA_TYPE, 1);
                                } else {
                                    bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
                                }
                            } else {
                                if (mBackpackGoodInfos.get(position).getIsUse() == 0) {
                                    if (mItemType == 30000) {
                                        bundle.putInt(NewGoodsDetailDialog.KEY_DATA_TYPE, 1);
                                    }
                                    bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 102);
                                } else if (mBackpackGoodInfos.get(position).getIsUse() == 1) {
                                    bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 103);
                                }
                            }
                        } else {
                            if (mBackpackGoodInfos.get(position).getIsUse() == 1) {
                                bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 103);
                            } else {
                                bundle.putInt(NewGoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
                            }
                        }
                        bundle.putInt(NewGoodsDetailDialog.KEY_UNION_ID, mUnion_id);
                        detailDialog.setArguments(bundle);
                        detailDialog.show(getChildFragmentManager(), "goods");
                    }
                }
            }
        });
    }

    /**
     * *监听刷新控件（上拉加载和下拉刷新）
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                } else {
                    // The offset is reset before the requests go out, so the response sees
                    // offset 0 and replaces the list and adapter data instead of appending.
                    mLimitBegin = 0;
                    requestUserAccount();
                    requestProps();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                } else {
                    requestProps();
                }
            }
        });
    }

    /**
     * 请求道具
     */
    private void requestProps() {
        BackpackRequester request = new BackpackRequester(new OnResultListener<List<BackpackGoodInfo>>() {
            @Override
            public void onResult(BaseResult result, final List<BackpackGoodInfo> backpackGoodInfos) {
                // Both spinners are stopped before the result is checked, so a null or failed
                // result still ends the loading state.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mTipsTv.setVisibility(View.GONE);
                    // The first page replaces the fragment's list and later pages append; the
                    // adapter is given this same list, keeping tap positions in line with what is
                    // shown, also after a delete.
                    if (mLimitBegin == 0) {
                        mBackpackGoodInfos.clear();
                    }
                    mBackpackGoodInfos.addAll(backpackGoodInfos);
                    if (mLimitBegin == 0) {
                        mAdapter.setData(mBackpackGoodInfos);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Advancing by the returned count instead of LIMIT_NUM keeps the offset right
                    // when the server returns a short page.
                    mLimitBegin += backpackGoodInfos.size();
                } else if (result.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                        mBackpackGoodInfos.clear();
                        mAdapter.setData(new ArrayList<BackpackGoodInfo>());
                    }
                }
            }
        });
        request.itemType = mItemType;
        request.limitBegin = mLimitBegin;
        request.limitNum = LIMIT_NUM;
        request.sortType = 1;
        request.dataType = mDataType;
        // Source is 1 only for a positive union id, so 0 and negative ids both send 0.
        if (mUnion_id>0){
            request.source=1;
        }else {
            request.source=0;
        }
        request.doPost();
    }

    /**
     * 注册handler
     */
    private void registerHandler() {

        // Both registered messages lead to callRefresh through mHandler below.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UPDATE_AVATAR_BACKPACK);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UPDATE_NICKNAME_BACKPACK);
    }

    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_UPDATE_AVATAR_BACKPACK:
                case AppConstant.CLIENT_MESSAGE_CODE_UPDATE_NICKNAME_BACKPACK:
                    callRefresh();
                    break;
            }
        }


    });

    public void setUnionId(int unionId){
        mUnion_id=unionId;
    }
    public void setDataType(int type) {
        mDataType = type;
    }

    public void setItemType(int type){
        mItemType=type;
    }

    /**
     * Reloads the balance and puts the layout into its refreshing state, which is what leads to
     * the goods list being requested again from offset 0.
     */
    public void callRefresh() {
        requestUserAccount();
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 请求个人相关信息
     */
    public void requestUserAccount() {
        // Only a zero result updates the balance; a null or failed result keeps the previous
        // value.
        new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo userAccountInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mDiamondNum = userAccountInfo.getCoinValue();
                }

            }
        }).doPost();
    }

    /**
     * Changes the tip's visibility only when the item type is 1; for any other type it does
     * nothing.
     */
    private void setDataHint(boolean isEmpty){
        if (mItemType == 1) {
            if (isEmpty){
                mTipsTv.setVisibility(View.VISIBLE);
            }else {
                mTipsTv.setVisibility(View.GONE);
            }
        }
    }
}
