/*
 * Shows a paged grid of figure dress items for the current user and opens FigureDetailActivity for
 * a tapped item. mDataType picks one of two setups. A value of 1 uses BackpackFigureAdapter in
 * three columns with 12 items per page; any other value uses FigureDressAdapter in two columns
 * with LIMIT_NUM per page. init registers a MessageHandler for the matching operation message and
 * builds the adapter once the user's card has been read from the database. Refresh and load-more
 * both call requestFigureDress, which pages with mLimitBegin and keeps the loaded items in
 * mDressInfos; the registered message triggers a backpack-change broadcast and a reload from the
 * first page.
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
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DressRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 背包形象装饰 形象列表页面
 */
public class CommonFigureDress extends BaseFragment {

    /**
     * Page size for the non-backpack mode only; backpack mode sends 12 instead.
     */
    public static final int LIMIT_NUM = 6;
    @FindViewById(R.id.fragment_figure_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout; // 下拉刷新控件
    @FindViewById(R.id.swipe_target)
    RecyclerView mFigureDressRv;

    /**
     * Inflated once and reused, so init and handler registration run only on the first
     * onCreateView.
     */
    private View mContainerView; // 容器控件

    /**
     * Built only when mDataType is not 1, otherwise left null; mBackpackAdapter is built only when
     * mDataType is 1.
     */
    private FigureDressAdapter mAdapter;
    private BackpackFigureAdapter mBackpackAdapter;

    // 数据偏移量
    private int mLimitBegin = 0;

    private int mDataType; // 数据类型
    /**
     * Sent unchanged as dataFormat in every request, so setDataFormat must be called before the
     * first load.
     */
    private int mDataFormat; // 数据格式

    /**
     * Every item loaded since the last first-page result; both click handlers index it by adapter
     * position.
     */
    private List<DressInfo> mDressInfos = new ArrayList<>();

    /**
     * Gender from the user's card, passed to the adapter and to FigureDetailActivity; it is 0
     * until the card loads.
     */
    private int mGender = 0;

    public static CommonFigureDress getInstance() {
        return new CommonFigureDress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_common_figure_dress, container, false);
            ViewInjecter.inject(this, mContainerView); // 注入控件
            init();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // Unregisters whichever handler registerHandler chose, based on mDataType at destroy time.
        if (mDataType != 1) {
            mHandler.unregistMessages();
        } else {
            mBackpackHandler.unregistMessages();
        }
        super.onDestroy();
    }

    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    public void setDataFormat(int mDataFormat) {
        this.mDataFormat = mDataFormat;
    }

    private void init() {
        // Message registration does not wait for the card; adapter creation and listener wiring
        // happen inside the card callback.
        registerHandler();
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()
                , new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        mGender = userBase.getGender();
                        if (mDataType != 1) {
                            mAdapter = new FigureDressAdapter(getActivity(), userBase.getGender(), null);
                            mFigureDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            mFigureDressRv.addItemDecoration(
                                    new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 10), ScreenUtil.dipTopx(getActivity(), 5)));
                        } else {
                            mBackpackAdapter = new BackpackFigureAdapter(getActivity(), userBase.getGender(), null);
                            mFigureDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            mFigureDressRv.addItemDecoration(
                                    new SpacesItemDecoration(ScreenUtil.dipTopx(getActivity(), 15), ScreenUtil.dipTopx(getActivity(), 5)));
                        }

                        // Turning on the refresh state starts the first load: the refresh listener
                        // attached next resets the offset and calls requestFigureDress.
                        mSwipeToLoadLayout.setRefreshing(true);
                        listenerSwipeToLoadLayout();
                        // Must run after the adapter is built, because click listeners are
                        // attached only to whichever adapter is non-null.
                        listenerRecycleView();
                    }
                });
    }

    /**
     * Each instance registers exactly one code: the figure-op code when mDataType is not 1, and
     * the backpack figure-op code when it is 1.
     */
    private void registerHandler() {
        if (mDataType != 1) {
            mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP);
        } else {
            mBackpackHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP);
        }
    }

    private void callRefresh() {
        Message message = new Message();
        message.what = AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK;
        MessageSender.sendMessage(message);
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void requestFigureDress() {
        DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<DressInfo> figureDressInfos) {
                if (baseResult != null) {
                    // At offset 0 the cache is replaced and the chosen adapter attached. The
                    // non-backpack adapter receives the page list, while the backpack adapter
                    // receives mDressInfos itself, so on later pages the first gets addData and
                    // the second only a notify. The offset grows by the returned count: 6, then 6
                    // more, gives 12.
                    if (baseResult.getResult() == 0) {
                        if (mLimitBegin == 0) {
                            mDressInfos.clear();
                        }
                        mDressInfos.addAll(figureDressInfos);
                        if (mLimitBegin == 0) {
                            if (mDataType != 1) {
                                mAdapter.setData(figureDressInfos);
                                mFigureDressRv.setAdapter(mAdapter);
                            } else {
                                mBackpackAdapter.setData(mDressInfos);
                                mFigureDressRv.setAdapter(mBackpackAdapter);
                            }
                            mLimitBegin = figureDressInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            if (mDataType != 1) {
                                mAdapter.addData(figureDressInfos);
                            } else {
                                mBackpackAdapter.notifyDataSetChanged();
                            }
                            mLimitBegin += figureDressInfos.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        // On -102 at offset 0, the cache and the current adapter are emptied; at a
                        // later offset only the load-more spinner stops.
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            mDressInfos.clear();
                            if (mDataType != 1) {
                                mAdapter.setData(new ArrayList<DressInfo>());
                            } else {
                                mBackpackAdapter.setData(new ArrayList<DressInfo>());
                            }
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Any other result stops both spinners and shows a retry message, leaving
                        // the offset and the list unchanged.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // Item type 302000 and sort type 1 are sent for every page.
        requester.itemType = 302000;
        requester.limitBegin = mLimitBegin;
        // Backpack mode fetches 12 per page, four rows of its three-column grid; the other mode
        // fetches 6, three rows of two.
        if (mDataType != 1) {
            requester.limitNum = LIMIT_NUM;
        } else {
            requester.limitNum = 12;
        }
        requester.sortType = 1;
        requester.dataType = mDataType;
        requester.dataFormat = mDataFormat;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the spinner stops and no request is made; a null activity
                // skips the check.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The offset resets so the next page-one result replaces the cached list and rows.
                mLimitBegin = 0;
                requestFigureDress();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showErrorToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                requestFigureDress();
            }
        });
    }


    private void showErrorToast(int msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 监听滑动列表
     */
    private void listenerRecycleView() {
        mFigureDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops at the bottom, load-more is switched on, which runs
                    // onLoadMore and requests the next page at mLimitBegin.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        if (mAdapter != null) {
            mAdapter.setItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemOnClick(View view, int position) {
                    // Only the item id and the gender go to the detail screen in this mode.
                    if (mDressInfos != null) {
                        Intent intent = new Intent(getActivity(), FigureDetailActivity.class);
                        intent.putExtra(FigureDetailActivity.KEY_USER_GENDER, mGender);
                        intent.putExtra(FigureDetailActivity.KEY_FIGURE_ITEM_ID, mDressInfos.get(position).getItemId());
                        startActivity(intent);
                    }
                }
            });
        }
        if (mBackpackAdapter != null) {
            mBackpackAdapter.setItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemOnClick(View view, int position) {
                    // Backpack mode sends the whole DressInfo, cast to Serializable, together with
                    // data type 1.
                    Intent intent = new Intent(getActivity(), FigureDetailActivity.class);
                    intent.putExtra(FigureDetailActivity.KEY_USER_GENDER, mGender);
                    intent.putExtra(FigureDetailActivity.KEY_DATA_TYPE, 1);
                    intent.putExtra(FigureDetailActivity.KEY_FIGURE_DRESS_INFO, (Serializable) mDressInfos.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Handles CLIENT_MESSAGE_CODE_FIGURE_OP, which registerHandler subscribes only outside
     * backpack mode; it calls callRefresh, as the backpack handler does.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP:
                    callRefresh();
                    break;
            }
        }
    });

    /**
     * Handles CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP, registered only when mDataType is 1.
     */
    MessageHandler mBackpackHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP:
                    callRefresh();
                    break;
            }
        }
    });
}
