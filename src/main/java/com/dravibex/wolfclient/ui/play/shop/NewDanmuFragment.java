/*
 * Loads a paged list of bullet-comment dress entries into a three-column grid, with
 * pull-to-refresh, load-more and an automatic load-more when a scroll stops at the bottom.
 * mLimitBegin holds the offset of the next page: refresh resets it to 0, and each successful
 * response advances it by the number of entries received. The fragment owns mDressInfos and hands
 * that same list to the adapter, so appends here and deletes in the adapter affect both. A tap
 * opens NewDanmuOpDialog, and a successful operation reported back through the dialog's static
 * listeners triggers a refresh. setDataType and setUnionId must be called before the view is
 * created, since initData and every request read them.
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
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DressRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.backpack.OnDressOpStateListener;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewDanmuFragment extends BaseFragment {

    /**
     * Page size sent with every request.
     */
    public static final int LIMIT_NUM = 15;

    /**
     * Zero marks a first-page request: its response replaces the list, attaches the adapter and
     * ends the refresh indicator.
     */
    private int mLimitBegin = 0;
    private int mDataType;
    private NewDanmuAdapter mAdapter;
    private View mContainerView;

    @FindViewById(R.id.fragment_text_bubble_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDanMuDressRv;
    @FindViewById(R.id.fragment_text_bubble_tips_tv)
    TextView mTipsTv;

    private NewDanmuOpDialog mDialog;

    /**
     * Only its sign is used: a positive value sends source 1, anything else sends 0.
     */
    private int mUnion_id;

    private List<DressInfo> mDressInfos = new ArrayList<DressInfo>();

    public static NewDanmuFragment getInstance() {
        return new NewDanmuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so inflation, injection and initData run once; later calls
        // reuse the existing list and listeners instead of reloading.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_text_bubble, container, false);
            ViewInjecter.inject(this, mContainerView);

            initData();
        }
        return mContainerView;
    }

    private void initData() {
        // Created without a list, so it counts zero rows; it is attached to the RecyclerView only
        // when the first page arrives.
        mAdapter = new NewDanmuAdapter(getActivity(), getChildFragmentManager(), null);
        // Sets the adapter's click listener before any holder exists, which is required because
        // holders capture it on creation.
        listenerRecycleView();
        // requestAvatarDress has no caller besides the refresh and load-more listeners, so the
        // first load depends on this refreshing state.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        mDanMuDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The dialog's listeners are set through static calls; the previous one is cancelled
        // before this fragment's is installed. Only data type 1 is passed to the adapter, enabling
        // long-press delete.
        if (mDataType == 1) {
            mAdapter.setDataType(mDataType);
            NewDanmuOpDialog.cancelBackpackOpListener();
            NewDanmuOpDialog.setBackpackOpListener(backpackOpListener);
        } else {
            NewDanmuOpDialog.cancelOnDressOpListener();
            NewDanmuOpDialog.setOnDressOpListener(onDressOpStateListener);
        }
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the indicator is stopped and no request is sent; a null
                // activity skips the check.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // The offset is reset before requesting, so the response takes the first-page
                // branch.
                mLimitBegin = 0;
                requestAvatarDress();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                // mLimitBegin is left as is, so the request continues from the current offset.
                requestAvatarDress();
            }
        });
    }

    private void listenerRecycleView() {
        // Lets load-more start when a fling ends at the bottom, not only when the user pulls up.
        mDanMuDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        //加载更多功能的代码
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                // Positions index mDressInfos, the same list the adapter shows and deletes from.
                DressInfo dressInfo = mDressInfos.get(position);

                // Mirrors the adapter's time-limit check: op type 0 is sent for time-limited
                // entries and 1 otherwise, along with the entry itself.
                boolean hasItem = false;

                for (int i = 0; i < dressInfo.getItems().size(); i++) {

                    DressInfo.Item item = dressInfo.getItems().get(i);

                    // 时限道具
                    if (item.getItemNum() == 1) {
                        hasItem = true;
                    }
                }

                // A new dialog is built on every tap; mDialog keeps only the latest one.
                mDialog = new NewDanmuOpDialog();
                Bundle bundle = new Bundle();
                if (hasItem) {
                    bundle.putInt(NewDanmuOpDialog.KEY_DRESS_OP_TYPE, 0);
                } else {
                    bundle.putInt(NewDanmuOpDialog.KEY_DRESS_OP_TYPE, 1);
                }
                bundle.putSerializable(NewDanmuOpDialog.KEY_DRESS_OP_ITEM, dressInfo);
                mDialog.setArguments(bundle);
                mDialog.show(getChildFragmentManager(), NewDanmuOpDialog.TAG);
            }
        });
    }

    private void requestAvatarDress() {
        DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult result, List<DressInfo> response) {
                // A null result returns without touching the list, the tips or either indicator.
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {

                    mTipsTv.setVisibility(View.GONE);

                    // E.g. a refresh with offset 0 receiving 15 entries clears the list, fills it
                    // with 15 and sets the offset to 15; a load-more then receiving 15 appends
                    // them and moves the offset to 30.
                    if (mLimitBegin == 0) {
                        mDressInfos.clear();
                    }
                    mDressInfos.addAll(response);

                    if (mLimitBegin == 0) {
                        mAdapter.setData(mDressInfos);
                        mDanMuDressRv.setAdapter(mAdapter);

                        mLimitBegin = response.size();

                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.notifyDataSetChanged();

                        mLimitBegin += response.size();

                        mSwipeToLoadLayout.setLoadingMore(false);
                    }

                } else if (result.getResult() == -102) {
                    // On a first page, -102 shows the empty tip and hands the adapter a fresh
                    // empty list, so it stops sharing mDressInfos until the next first-page
                    // success. On a later page it only ends load-more and leaves the offset
                    // unchanged.
                    if (mLimitBegin == 0) {
                        //列表无数据标识
                        mTipsTv.setVisibility(View.VISIBLE);

                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        mDressInfos.clear();
                        mAdapter.setData(new ArrayList<DressInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    //列表无数据标识
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                    }

                    // For any other code both indicators are stopped, since either may be running,
                    // and the current list is kept.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // Each request sends the fixed item type, the current offset, LIMIT_NUM, sort type 1, this
        // fragment's data type and the source derived from the union id.
        requester.itemType = 40000;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.sortType = 1;
        requester.dataType = mDataType;
        if (mUnion_id > 0) {
            requester.source = 1;
        } else {
            requester.source = 0;
        }
        requester.doPost();
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public void setUnionId(int union_id) {
        this.mUnion_id = union_id;
    }

    private OnDressOpStateListener onDressOpStateListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean state) {
            // Both listeners refresh only on true; false leaves the list unchanged.
            if (state) {
                callRefresh();
            }
        }
    };

    private OnDressOpStateListener backpackOpListener = new OnDressOpStateListener() {
        @Override
        public void onDressState(boolean operation) {
            if (operation) {
                callRefresh();
            }
        }
    };

    private void callRefresh() {
        // Message 101 is posted through MessageSender for other receivers. The layout is then put
        // into its refreshing state, the same call initData uses to start the first load.
        Message message = new Message();
        message.what = 101;
        MessageSender.sendMessage(message);

        mSwipeToLoadLayout.setRefreshing(true);
    }
}
