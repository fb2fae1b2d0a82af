/*
 * Shows a paged, three-column grid of chip exchange items for one debris category and lets the
 * user exchange an item by tapping it. Setup runs once: the current user's card is read from the
 * database, and its avatar is used to build the adapter before the listeners are wired and a
 * refresh starts. A pull-down refresh resets the offset mLimitBegin to 0 and reloads, while a
 * pull-up or a stop at the bottom of the list fetches the next page of LIMIT_NUM items from that
 * offset. mChipsInfos mirrors the adapter rows so that a click position can be mapped to an item,
 * and setDebrisItemId must be called before the first refresh sends its request.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.ChipsInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.ChipsExchangeRequester;
import com.dravibex.wolfclient.core.http.requester.backpack.ChipsRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.play.shop.NewChipsItemAdapter;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 碎片物品列表
 */
public class ChipsItem extends BaseFragment {
    /**
     * 每次展示的数量
     */
    public static final int LIMIT_NUM = 12;

    /**
     * Filled by ViewInjecter.inject in onCreateView, so this is null until the view has been
     * inflated once.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mChipsRv;
    @FindViewById(R.id.layout_chips_item_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private NewChipsItemAdapter mAdapter;
    /**
     * Kept in the same order as the adapter rows, because requestExchange looks items up here by
     * adapter position.
     */
    private List<ChipsInfo.ChipsItem> mChipsInfos;
    private View mContainerView;
    /**
     * Category sent with every page request; it stays 0 if setDebrisItemId was not called first.
     */
    private int mDebrisItemId;
    /**
     * Offset of the next page, advanced by the size of each page received; for example, a first
     * page of 12 sets it to 12, and a following page of 5 makes it 17.
     */
    private int mLimitBegin = 0;

    public ChipsItem() {
    }

    public static ChipsItem getInstance() {
        return new ChipsItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is created again the same view and
        // injected fields are returned, and initView runs only once.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_chips_item, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    /**
     * 设置分类id
     *
     * @param debrisItemId 要请求的分类id
     */
    public void setDebrisItemId(int debrisItemId) {
        mDebrisItemId = debrisItemId;
    }

    private void initView() {
        mChipsInfos = new ArrayList<>();
        mChipsInfos.clear();

        // The adapter is created only inside this callback, so mAdapter stays null until onGetCard
        // fires; that is why the click and load listeners are attached here and not in initView.
        AppApplication.getInstance()
                .getManager(CardManager.class)
                .getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                        new CardManager.OnGetCardListener() {
                            @Override
                            public void onGetCard(UserDetailInfo.UserBase userBase) {
                                // The card's avatar URL is handed to the adapter; a later refresh
                                // updates it through setAvatarUrl.
                                mAdapter = new NewChipsItemAdapter(getActivity(),
                                        userBase.getAvatar(),
                                        null);
                                //item 的监听事件
                                listenerRecycleView();
                                //刷新控件
                                mSwipeToLoadLayout.setRefreshing(true);
                                //上拉加载的监听
                                listenerSwipeToLoadLayout();

                                // Three items per row in the grid.
                                GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
                                mChipsRv.setLayoutManager(manager);
                            }
                        });
    }

    /**
     * 请求碎片物品的数据
     */
    private void requestChips() {
        ChipsRequester requester = new ChipsRequester(new OnResultListener<ChipsInfo>() {
            @Override
            public void onResult(BaseResult resulte, ChipsInfo chipsInfo) {
                // A null result returns without touching the list or the refresh and load-more
                // indicators.
                if (resulte == null) {
                    return;
                }
                if (resulte.getResult() == 0) {
                    // An offset of 0 means this response belongs to a refresh, so the page
                    // replaces the old rows instead of adding to them.
                    if (mLimitBegin == 0) {
                        mChipsInfos.clear();
                    }
                    mChipsInfos.addAll(chipsInfo.getList());
                    if (mLimitBegin == 0) {
                        //第一次展示的数据
                        mAdapter.setData(chipsInfo.getList());
                        // The adapter is attached to the RecyclerView only when a first page
                        // arrives.
                        mChipsRv.setAdapter(mAdapter);
                        // After a refresh, the offset equals the size of the first page.
                        mLimitBegin = chipsInfo.getList().size();
                        //停止刷新
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        //后面每次展示的数据
                        mAdapter.addData(chipsInfo.getList());
                        // The offset grows by the number of items in the page just added.
                        mLimitBegin = mLimitBegin + chipsInfo.getList().size();
                        //停止刷新
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (resulte.getResult() == -102) {

                    // Result -102 is treated as "no data": on a refresh the grid is emptied, and
                    // on a load-more only the spinner stops and the offset stays unchanged.
                    if (mLimitBegin == 0) {
                        //停止刷新
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mChipsInfos.clear();
                        mAdapter.setData(new ArrayList<ChipsInfo.ChipsItem>());
                    } else {
                        //停止刷新
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    //停止刷新
                    if (mLimitBegin == 0) {
                        // Any other result code stops whichever indicator matches the current mode
                        // and then shows a retry toast.
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });

        // The category, page size and current offset go out with every page request.
        requester.debrisItemId = mDebrisItemId;
        requester.limitNum = LIMIT_NUM;
        requester.limitBegin = mLimitBegin;
        requester.doPost();
    }

    /**
     * 监听RecycleView
     */
    private void listenerRecycleView() {
        /**
         * 没滑到底部不能自动加载更多
         */
        mChipsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling settles and the list cannot scroll further down (direction 1),
                // the load-more state is switched on, which leads to the load-more listener below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        //点击了RecycleView Item 的监听事件
        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                //兑换请求
                requestExchange(position);
            }
        });
    }

    /**
     * 兑换的请求
     *
     * @param position 位置
     */
    private void requestExchange(int position) {
        // The position indexes mChipsInfos, and the item is captured as final so the response
        // callback can read its id and name.
        final ChipsInfo.ChipsItem chipsItem = mChipsInfos.get(position);

        ChipsExchangeRequester requester = new ChipsExchangeRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult resulte, Void data) {
                if (resulte == null) {
                    return;
                }

                // On success, the result dialog opens and a refresh reloads the list from offset
                // 0.
                if (resulte.getResult() == 0) {
                    //兑换成功
                    showToast(R.string.chips_shop_exchange_succeed);
                    //调转结果
                    skipResult(chipsItem.getItemId(), chipsItem.getItemName());
                     /*这里调用mSwipeToLoadLayout.setRefreshing（true）意思是1.让这个控件的刷新动画显示出来
                   2.调用自己的刷新监听 来统一的获取数据最新用户数据*/
                    mSwipeToLoadLayout.setRefreshing(true);

                } else if (resulte.getResult() == -1) {
                    //兑换失败
                    showToast(R.string.chips_shop_exchange_fail);
                } else if (resulte.getResult() == -102) {
                    //暂无兑换
                    showToast(R.string.chips_shop_exchange_no);
                } else if (resulte.getResult() == 104001) {
                    //碎片不足
                    showToast(R.string.chips_shop_exchange_not_enough);
                } else if (resulte.getResult() == 104011) {
                    //今日已兑换
                    showToast(R.string.chips_shop_exchange_already);
                }
            }
        });

        // The exchange request is built entirely from the tapped item's own category, item id and
        // exchange type.
        requester.debrisItemId = chipsItem.getDebrisItemId();
        requester.itemId = chipsItem.getItemId();
        requester.exType = chipsItem.getExType();
        requester.doPost();
    }

    /**
     * 兑换完调转到结果
     *
     * @param chipsItem_id 碎片物品ID
     * @param itemName     物品名称
     */
    private void skipResult(int chipsItem_id, String itemName) {
        // The dialog receives the exchanged item's id and name through its arguments bundle.
        LotteryResultDialog dialog = new LotteryResultDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LotteryResultDialog.KEY_CHIPS_ITEM_ID, chipsItem_id);
        bundle.putSerializable(LotteryResultDialog.KEY_CHIPS_ITEM_NAME, itemName);
        dialog.setArguments(bundle);

        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        dialog.show(getChildFragmentManager(), LotteryResultDialog.TAG);
    }


    /**
     * 监听SwipeToLoadLayout 的上拉  下拉
     */
    private void listenerSwipeToLoadLayout() {
        //下拉刷新
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The network check runs only while attached to an activity; when getActivity() is
                // null, the refresh goes ahead without it.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    //停止刷新
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                AppApplication.getInstance()
                        .getManager(CardManager.class)
                        .getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                                new CardManager.OnGetCardListener() {
                                    @Override
                                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                                        // Each refresh reads the card again and updates the avatar
                                        // before resetting the offset, so the first request always
                                        // starts from the top.
                                        mAdapter.setAvatarUrl(userBase.getAvatar());
                                        mLimitBegin = 0;
                                        requestChips();
                                    }
                                });

            }
        });

        //上拉加载
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same network guard as the refresh, but here only the load-more spinner is
                // stopped.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    //停止刷新
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // The current offset is kept, so this request asks for the page after the rows
                // already shown.
                requestChips();
            }
        });
    }

    /**
     * 显示失败的吐丝
     *
     * @param errorText 失败文字
     */
    private void showErrorToast(int errorText) {
        // The error toast is shown with 0 as its third argument.
        MyToast.error(getActivity(),errorText, 0);
    }
}
