/*
 * Lists danmu dress items page by page in a three-column grid, either backpack items (data type 1)
 * or, for any other type, dress items, and opens an operation dialog for a tapped item.
 * Pull-to-refresh resets the paging offset and reloads, and reaching the bottom triggers
 * load-more; both end in requestAvatarDress, whose response handler appends into mDressInfos and
 * advances mLimitBegin. mDressInfos is shared with DanmuAdapter, which also removes rows from it
 * after a delete. When DanmuOpDialog reports a successful operation, the fragment sends a
 * backpack-changed message and starts a fresh refresh. setDataType has to be called before the
 * view is first created, since initData reads the type once.
 */
package com.dravibex.wolfclient.ui.backpack;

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
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DressRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 装扮------>弹幕装扮
 */
public class DanmuDress extends BaseFragment {
    @FindViewById(R.id.swipe_target)
    RecyclerView mDanMuDressRv;
    @FindViewById(R.id.fragment_dan_mu_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private View mContainerView;
    private DanmuAdapter mAdapter;
    /**
     * Page size sent with each request.
     */
    public static final int LIMIT_NUM = 15;
    /**
     * Offset of the next page: 0 means the next response replaces the list, any other value means
     * it is appended.
     */
    private int mLimitBegin = 0;
    /**
     * Every page loaded. The adapter is given this same list, so the click handler sees the rows
     * shown, and a row deleted by the adapter is gone from it too.
     */
    private List<DressInfo> mDressInfos = new ArrayList<>();
    /**
     * Read once in initData; 1 selects backpack mode.
     */
    private int mDataType;
    private DanmuOpDialog mDialog;

    public static DanmuDress getInstance() {
        DanmuDress danMuDress = new DanmuDress();
        return danMuDress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup happen once per fragment instance; later calls return the cached
        // view, so initData never runs twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_dan_mu_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
        }
        return mContainerView;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    private void initData() {
        // Created with no list; setData in the first successful response supplies mDressInfos.
        mAdapter = new DanmuAdapter(getActivity(), getChildFragmentManager(), null);
        listenerRecycleView();
        // No request is made here directly; requestAvatarDress is reached only through the refresh
        // and load-more listeners.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        mDanMuDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Backpack mode passes the type to the adapter before any holder exists, since the adapter
        // is attached to the RecyclerView only in the first successful response.
        if (mDataType == 1) {
            //背包
            mAdapter.setDataType(mDataType);
            mDanMuDressRv.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 8), 0));
            // Cancelling first clears whatever listener was registered before this fragment's own
            // is installed; backpack and dress modes use separate registrations.
            DanmuOpDialog.cancelBackpackOpListener();
            DanmuOpDialog.setBackpackOpListener(backpackOpListener);
        } else {
            DanmuOpDialog.cancelOnDressOpListener();
            DanmuOpDialog.setOnDressOpListener(onDressOpStateListener);
        }
    }

    private void requestAvatarDress() {
        DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<DressInfo> avatarDressInfos) {
                // A null result changes nothing.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        // A first-page response clears earlier rows before appending, so a refresh
                        // replaces the list instead of growing it.
                        if (mLimitBegin == 0) {
                            mDressInfos.clear();
                        }
                        mDressInfos.addAll(avatarDressInfos);
                        if (mLimitBegin == 0) {
                            // The adapter shares mDressInfos, so later pages added to it above
                            // reach the adapter too.
                            mAdapter.setData(mDressInfos);
                            // Runs on every first page: it attaches the adapter the first time and
                            // attaches it again after each refresh.
                            mDanMuDressRv.setAdapter(mAdapter);
                            // Example: a first page of 15 rows sets mLimitBegin to 15; a next page
                            // of 9 makes it 24, the offset of the following request.
                            mLimitBegin = avatarDressInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            // Rows were appended to the shared list above, so a full notify is
                            // enough.
                            mAdapter.notifyDataSetChanged();
                            mLimitBegin += avatarDressInfos.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        // For result -102 a first page empties the list, while a later page only
                        // stops the load-more indicator.
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            mDressInfos.clear();
                            // The adapter gets a fresh empty list, not mDressInfos, and shares
                            // mDressInfos again only after the next successful first page.
                            mAdapter.setData(new ArrayList<DressInfo>());
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Any other code stops both indicators and keeps the rows already shown.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // Offset and page size come from the fields above; dataType follows the fragment's mode
        // and the other fields are fixed.
        requester.itemType = 40000;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.sortType = 1;
        requester.dataType = mDataType;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the indicator stops at once and no request is made; a null
                // activity skips the check and the request goes ahead.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // Resetting the offset must happen before the request,
                    // so the response is treated as a first page.
                    mLimitBegin = 0;
                    requestAvatarDress();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    // The offset is left as it is, so the request asks for the page after the rows
                    // already loaded.
                    requestAvatarDress();
                }
            }
        });
    }

    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, 0);
    }

    private void listenerRecycleView() {
        mDanMuDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 tests downward scrolling: once scrolling stops at the bottom, the
                // load-more state is started, whose listener requests the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                // Indexes the list shared with the adapter, so the position is that of the row
                // tapped.
                DressInfo info = mDressInfos.get(position);
                // An entry is wearable if any Item has itemNum 1, the same test the adapter uses
                // for its wear icon.
                boolean isCanWear = false;
                for (int i = 0; i < info.getItems().size(); i++) {
                    DressInfo.Item item = info.getItems().get(i);
                    if (item.getItemNum() == 1) {
                        isCanWear = true;// 可佩戴
                    }
                }
                mDialog = new DanmuOpDialog();
                Bundle bundle = new Bundle();
                // Op type 0 is sent for a wearable entry and 1 otherwise; the DressInfo itself
                // goes along as a Serializable argument.
                if (isCanWear) {
                    bundle.putInt(DanmuOpDialog.KEY_DRESS_OP_TYPE, 0);
                } else {
                    bundle.putInt(DanmuOpDialog.KEY_DRESS_OP_TYPE, 1);
                }
                bundle.putSerializable(DanmuOpDialog.KEY_DRESS_OP_ITEM, info);
                mDialog.setArguments(bundle);
                mDialog.show(getChildFragmentManager(), DanmuOpDialog.TAG);
            }
        });
    }

    /**
     * Reacts only to success; a failed operation leaves the list as it is.
     */
    private OnDressOpStateListener onDressOpStateListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSucceed) {
            if (isSucceed) {
                callRefresh();
            }
        }
    };

    /**
     * Same handling as the dress listener, but registered for backpack mode.
     */
    private OnDressOpStateListener backpackOpListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean isSucceed) {
            if (isSucceed) {
                callRefresh();
            }
        }
    };

    private void callRefresh() {
        // Tells any handler of this message code that the backpack changed, then turns refreshing
        // on so the list reloads from the first page through the refresh listener.
        Message backpackMessage = new Message();
        backpackMessage.what = AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK;
        MessageSender.sendMessage(backpackMessage);
        mSwipeToLoadLayout.setRefreshing(true);
    }
}
