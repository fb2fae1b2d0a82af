/*
 * Shows system messages in a paged pull-to-refresh list and opens a message's link in the in-app
 * browser when its row is tapped. Refresh resets the offset to zero and load more keeps it. Both
 * send one request through requestMsg, whose reply replaces or extends the adapter data and moves
 * the offset by the number of rows received. Alongside the adapter, the screen keeps its own list
 * of all loaded messages so a tapped position can be mapped back to its jump link. A scroll
 * listener also turns on the load-more state when scrolling stops at the bottom of the list.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserMessageInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserMessageRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.home.SystemMsgAdapter;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：系统消息
 */

public class SystemMsgActivity extends BaseActivity {

    @FindViewById(R.id.swipe_target)
    RecyclerView mMsgListRv;

    @FindViewById(R.id.layout_system_msg_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.layout_app_bar_title_tv)
    TextView mTitleTv;
    /**
     * Attached to the list only once a successful reply arrives with the offset at 0, though its
     * click listener is registered earlier in init.
     */
    private SystemMsgAdapter mAdapter;

    /**
     * Offset sent with the next request; 0 marks the next reply as a refresh.
     */
    private int mLimitBegin = 0;
    private int mLimitNum = 10;

    /**
     * All messages loaded so far in display order; item clicks index into it, so it is cleared on
     * each successful refresh and appended on each page.
     */
    private List<UserMessageInfo> mUserMessageInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        ViewInjecter.inject(this);

        init();
    }

    private void init() {
        mSwipeToLoadLayout.setRefreshing(true);
        mTitleTv.setText(R.string.system_msg);

        listenerSwipeToLoadLayout();
        mAdapter = new SystemMsgAdapter(this, null);
        mMsgListRv.setLayoutManager(new LinearLayoutManager(this));
        mMsgListRv.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dipTopx(this, 5)));

        // Must run after the adapter is created, because it registers the click listener on it.
        listenerRecycleView();

    }

    public void requestMsg() {
        UserMessageRequester requester = new UserMessageRequester(new OnResultListener<List<UserMessageInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserMessageInfo> userMessageInfos) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        // 刷新时清空旧数据，保证点击位置与列表一致
                        if (mLimitBegin == 0) {
                            mUserMessageInfos.clear();
                        }
                        // For example, a refresh returning 10 messages followed by a page of 4
                        // leaves 14 entries here, and the offset likewise goes from 10 to 14.
                        mUserMessageInfos.addAll(userMessageInfos);
                        if (mLimitBegin == 0) {
                            mAdapter.setData(userMessageInfos);
                            mMsgListRv.setAdapter(mAdapter);
                            mLimitBegin = userMessageInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(userMessageInfos);
                            mLimitBegin += userMessageInfos.size();

                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        // At offset 0 the adapter is emptied; on a later page the shown rows stay
                        // and only the load-more spinner stops.
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            if (mSwipeToLoadLayout.isLoadingMore()) {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                            mAdapter.setData(new ArrayList<UserMessageInfo>());
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // A general failure stops both spinners so the user can pull again.
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        showToast(R.string.get_data_fail_replay);
                    }
                }
            }
        });
        // The request carries the fixed filter value with the current offset and page size, for
        // example offset 10 and size 10 after a full first page.
        requester.filterType = 101;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = mLimitNum;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Zero makes the next reply clear and replace the list rather than append to it.
                mLimitBegin = 0;

                requestMsg();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestMsg();
            }
        });
    }

    private void listenerRecycleView() {
        mMsgListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 如果到底部且能够上拉
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        mAdapter.setOnActivityClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is looked up in the screen's own list, which must stay in step with
                // the adapter's rows.
                UserMessageInfo messageInfo = mUserMessageInfos.get(position);
                Intent intent = new Intent(SystemMsgActivity.this, BrowserActivity.class);
                // The browser screen receives this message's jump link as the address to load.
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, messageInfo.getJumpUrl());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.layout_go_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_go_back_btn://返回
                finish();
                break;
        }
    }
}
