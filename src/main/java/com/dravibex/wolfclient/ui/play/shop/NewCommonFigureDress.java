/*
 * A fragment that shows a paged grid of figure dress items. Most types use a two-column
 * NewCommonFigureAdapter; when the data type is 1, it uses a three-column
 * NewBackpackFigureAdapter. The setters must be called before the view is created, because init
 * reads the data type. init registers a message handler and loads the current user's card from the
 * database. The adapter, layout and listeners are set up only in that callback. A refresh resets
 * the page offset, and a load-more continues from it; requestFigureDress's callback then fills
 * mDressInfos and the adapter and advances the offset. A matching figure message starts a refresh.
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
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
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
 * 形象装扮列表，mDataType 为 1 时显示背包数据
 */
public class NewCommonFigureDress extends BaseFragment {

    private static final String TAG = NewCommonFigureDress.class.getSimpleName();

    /**
     * Page size for the two-column list; the backpack list asks for 12 items per page instead.
     */
    public static final int LIMIT_NUM = 6;
    private View mContainerView;
    @FindViewById(R.id.swipe_target)
    RecyclerView mFigureDressRv;
    @FindViewById(R.id.fragment_figure_dress_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.fragment_common_figure_dress_tips_tv)
    TextView mTipsTv;

    private NewCommonFigureAdapter mAdapter;
    private NewBackpackFigureAdapter mBackpackAdapter;
    /**
     * Offset of the next page, equal to the number of items received since the last refresh.
     */
    private int mLimitBegin = 0;
    private int mUnion_id; // 大于0时请求的 source 为 1，否则为 0
    /**
     * All items received since the last refresh. Both click listeners map a tapped position to an
     * item through this list, so its order must match what the adapter shows.
     */
    private List<DressInfo> mDressInfos = new ArrayList<>();
    private int mGender = 0;

    /**
     * A value of 1 selects the backpack path for the handler, adapter, page size and click target;
     * the value is also sent with each request.
     */
    private int mDataType;
    /**
     * Passed unchanged to the request as its data format.
     */
    private int mDataFormat;

    public static NewCommonFigureDress getInstance(){
        NewCommonFigureDress dress = new NewCommonFigureDress();
        return dress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so a second onCreateView does not run init again and
        // does not add a second handler registration or item decoration.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_common_figure_dress, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the same handler that registerHandler chose. mDataType must not change after
        // init, or the registered handler would stay registered.
        if(mDataType != 1){
            mHandler.unregistMessages();
        }else{
            mBackpackHandler.unregistMessages();
        }
        super.onDestroy();
    }

    /**
     * Read by init and by every request, so it must be set before the fragment's view is created.
     */
    public void setDataType(int dataType){
        mDataType = dataType;
    }

    public void setUnionId(int union_id){
        mUnion_id = union_id;
    }

    public void setDataFormat(int dataFormat){
        mDataFormat = dataFormat;
    }

    private void init(){
        registerHandler();
        // The rest of setup waits for this callback; until it runs, both adapters are null and no
        // listeners are attached.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(
                AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase userBase) {
                        Logger.log(1, TAG + "->userBase:" + userBase.toString());
                        mGender = userBase.getGender();
                        if(mDataType != 1){
                            // Starts with no list; the first successful page supplies one through
                            // setData.
                            mAdapter = new NewCommonFigureAdapter(getActivity(), userBase.getGender(), null);
                            mFigureDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            mFigureDressRv.addItemDecoration(new SpacesItemDecoration(
                                    ScreenUtil.dipTopx(getActivity(), 10),
                                    ScreenUtil.dipTopx(getActivity(), 5)));
                        }else {
                            mBackpackAdapter = new NewBackpackFigureAdapter(getActivity(), userBase.getGender(), null);
                            mFigureDressRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            mFigureDressRv.addItemDecoration(new SpacesItemDecoration(
                                    ScreenUtil.dipTopx(getActivity(), 15),
                                    ScreenUtil.dipTopx(getActivity(), 5)));
                        }
                        // Nothing in this callback requests data directly, so the first page
                        // depends on this refresh state reaching the refresh listener attached
                        // next.
                        mSwipeToLoadLayout.setRefreshing(true);
                        listenerSwipeToLoadLayout();
                        listenerRecycleView();
                    }
                }
        );
    }

    private void registerHandler(){
        // Registers only one of the two message codes, matching the adapter type chosen later.
        if(mDataType != 1) {
            mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP);
        }else{
            mBackpackHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP);
        }
    }

    /**
     * Receives the two-column list's figure message and answers it with a refresh.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP:
                    callRefresh();
                    break;
            }
        }
    });

    /**
     * Receives the backpack figure message and answers it with a refresh.
     */
    MessageHandler mBackpackHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP:
                    callRefresh();
                    break;
            }
        }
    });

    /**
     * Sends message code 101 to other receivers through MessageSender, then puts the layout into
     * the refresh state to reload from the first page.
     */
    private void callRefresh(){
        Message msg = new Message();
        msg.what = 101;
        MessageSender.sendMessage(msg);
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Posts one page request at offset mLimitBegin and merges the reply. Its callback decides
     * between a first page, which replaces the data, and a later page, which appends to it, by
     * checking whether mLimitBegin is still 0.
     */
    private void requestFigureDress(){
        DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {
            @Override
            public void onResult(BaseResult result, List<DressInfo> data) {
                // A null result leaves the list, the offset and both loading indicators as they
                // are.
                if(result == null){
                    return;
                }
                if(result.getResult() == 0){
                    mTipsTv.setVisibility(View.GONE);
                    if (mLimitBegin == 0) {
                        // A first page clears the collected items, so a refresh does not keep
                        // items from before it.
                        mDressInfos.clear();
                    }
                    mDressInfos.addAll(data);
                    if(mLimitBegin == 0){
                        if(mDataType != 1){
                            // The two-column adapter receives the page list itself, and later
                            // pages are appended to that list through addData. For example, a
                            // first page of 6 items sets the offset to 6, and a next page of 4
                            // items moves it to 10.
                            mAdapter.setData(data);
                            mFigureDressRv.setAdapter(mAdapter);
                        }else {
                            // The backpack adapter shares mDressInfos itself. Later pages are
                            // already added to it above, so only notifyDataSetChanged is needed
                            // for them.
                            mBackpackAdapter.setData(mDressInfos);
                            mFigureDressRv.setAdapter(mBackpackAdapter);
                        }
                        mLimitBegin = data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                    }else{
                        if(mDataType != 1){
                            mAdapter.addData(data);
                        }else {
                            mBackpackAdapter.notifyDataSetChanged();
                        }
                        mLimitBegin += data.size();
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }else if(result.getResult() == -102) { //没有更多
                    // When nothing exists at all, the list is emptied and the tip is shown; when
                    // only further pages are missing, only the loading indicator stops.
                    if (mLimitBegin == 0) {
                        mTipsTv.setVisibility(View.VISIBLE);
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        mDressInfos.clear();
                        if(mDataType != 1){
                            mAdapter.setData(new ArrayList<DressInfo>());
                        }else {
                            mBackpackAdapter.setData(new ArrayList<DressInfo>());
                        }
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }else{
                    // Any other code is treated as a failure: the tip is shown on a first page and
                    // the refresh and load-more stop.
                    if(mLimitBegin == 0){
                        mTipsTv.setVisibility(View.VISIBLE);
                    }
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        requester.itemType = 302000;
        requester.limitBegin = mLimitBegin;
        // The two-column list pages by LIMIT_NUM, which is 6, and the backpack list pages by 12.
        if(mDataType != 1){
            requester.limitNum = LIMIT_NUM;
        }else{
            requester.limitNum = 12;
        }
        requester.sortType = 1;
        requester.dataType = mDataType;
        requester.dataFormat = mDataFormat;
        // Any positive union id sends source 1; zero or a negative id sends 0.
        if(mUnion_id > 0){
            requester.source = 1;
        }else{
            requester.source = 0;
        }
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout(){
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The network check runs only while the fragment is attached; without an activity,
                // the request still goes out.
                if(getActivity() != null){
                    if(!NetStateReceiver.hasNetConnected(getActivity())) {
                        showErrorToast(R.string.error_tip_no_network);
                        mSwipeToLoadLayout.setRefreshing(false);
                        return;
                    }
                }
                // A refresh resets paging; the collected items are replaced when page one arrives.
                mLimitBegin = 0;
                requestFigureDress();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(getActivity() != null){
                    if(!NetStateReceiver.hasNetConnected(getActivity())) {
                        showErrorToast(R.string.error_tip_no_network);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        return;
                    }
                }
                // Continues from the current offset without resetting it, so repeated load-mores
                // walk forward through the pages.
                requestFigureDress();
            }
        });
    }

    private void showErrorToast(int msgId) {
        MyToast.error(getActivity(), msgId, Toast.LENGTH_SHORT);
    }

    private void listenerRecycleView(){
        //上拉加载
        mFigureDressRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Asks for the next page once scrolling stops and the list cannot move further
                // down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        // Each adapter was created in the card callback just before this call, and only the one
        // matching mDataType is non-null.
        if(mAdapter != null){
            mAdapter.setItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemOnClick(View view, int position) {
                    if(mDressInfos != null){
                        Intent intent = new Intent(getActivity(), FigureDetailActivity.class);
                        intent.putExtra(FigureDetailActivity.KEY_USER_GENDER, mGender);
                        // The position indexes mDressInfos, whose contents match the two-column
                        // adapter's list, and only the item id is passed on.
                        intent.putExtra(FigureDetailActivity.KEY_FIGURE_ITEM_ID, mDressInfos.get(position).getItemId());
                        startActivity(intent);
                    }
                }
            });
        }

        if(mBackpackAdapter != null){
            mBackpackAdapter.setItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemOnClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), FigureDetailActivity.class);
                    intent.putExtra(FigureDetailActivity.KEY_USER_GENDER, mGender);
                    intent.putExtra(FigureDetailActivity.KEY_DATA_TYPE, 1);
                    // The backpack path passes the whole DressInfo object together with data type
                    // 1, instead of passing only the item id.
                    intent.putExtra(FigureDetailActivity.KEY_FIGURE_DRESS_INFO, (Serializable) mDressInfos.get(position));
                    startActivity(intent);
                }
            });
        }
    }
}
