/*
 * Shows a vertically scrolling list of topics fetched from the server a page at a time, and opens
 * a topic's detail screen when a row is tapped. onCreate injects the views, styles the status bar,
 * then initView attaches a TopicListAdapter and sends the first request. The offset mLimitBegin is
 * state shared by all three request paths. Pull-to-refresh resets it to 0, load-more requests from
 * its current value, and each successful reply advances it by the number of items received. A
 * reply replaces the adapter's data when the offset is 0 and appends to it otherwise.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.word.WordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.word.TopicListRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {

    @FindViewById(R.id.activity_topic_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    /**
     * Page size, sent as limitNum on every request.
     */
    private int LIMIT_NUM = 20;
    /**
     * Offset of the next page to fetch: the count of items loaded since the last reset. For
     * example, after two full pages of 20 it is 40.
     */
    private int mLimitBegin = 0;
    private TopicListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        // Injection must follow setContentView so the annotated ids exist in the inflated layout;
        // initView uses both injected fields right after.
        ViewInjecter.inject(this);

        initStyle();
        initView();
    }

    private void initStyle() {
        // On Lollipop and newer the content is laid out under the status bar, which is painted
        // white; on KitKat only, the status bar is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // On Marshmallow and newer, translucency is cleared and dark status-bar icons are
        // requested so they show on the white bar; setSystemUiVisibility replaces the whole flag
        // set, so LAYOUT_STABLE from above is dropped here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mDataRv.setLayoutManager(manager);

        // The adapter starts empty; the first reply fills it through setData because mLimitBegin
        // is still 0.
        mAdapter = new TopicListAdapter(this, new ArrayList<WordInfo>());
        mDataRv.setAdapter(mAdapter);

        //请求数据
        requesterTopicList();

        listenerAdapter();
        listenerSwipeToLoadLayout();
    }

    private void listenerAdapter() {
        mAdapter.setItemClickListener(new OnItemClickListener<WordInfo>() {
            @Override
            public void onItemClick(WordInfo info, int postion) {
                //跳转到话题详细页面
                Intent intent = new Intent(getActivity(), HotTopicActivity.class);
                intent.putExtra(HotTopicActivity.KEY_WORD_INFO, info);
                startActivity(intent);
                // The list screen closes after starting the detail screen, so Back does not return
                // to it.
                finish();
            }
        });
    }

    /**
     * 上拉/下拉刷新监听
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no network, the load-more spinner is stopped at once and no request is
                // sent, so the offset stays unchanged.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                requesterTopicList();
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The reset comes before the request so that its reply counts as page one and
                // replaces the list rather than appending.
                mLimitBegin = 0;
                requesterTopicList();
            }
        });
    }

    /**
     * 获取话题列表
     */
    private void requesterTopicList() {
        // The offset at send time is kept so the reply can be compared with the offset current
        // when it arrives.
        final int requestBegin = mLimitBegin;
        TopicListRequester requester = new TopicListRequester(new OnResultListener<List<WordInfo>>() {
            @Override
            public void onResult(BaseResult result, List<WordInfo> data) {
                // Both spinners are stopped for every reply, including stale or failed ones.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                // A reply sent at an offset that no longer matches, e.g. after a refresh reset it
                // mid-request, is out of date and is dropped.
                if (requestBegin != mLimitBegin) {
                    return;
                }
                // Result code 0 is success. For example, at offset 20 a reply of 20 items is
                // appended and the offset becomes 40; an empty reply leaves the offset where it
                // is.
                if (result != null && result.getResult() == 0) {
                    if (mLimitBegin == 0) {//第一页
                        mAdapter.setData(data);
                    } else {
                        mAdapter.addData(data);
                    }
                    mLimitBegin += data.size();
                } else if (result != null && result.getResult() == -102) {
                    if (mLimitBegin == 0) {//第一页
                        mAdapter.setData(new ArrayList<WordInfo>());
                    }
                } else {
                    // A null result or any other code shows a failure toast and changes nothing.
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // The request carries the current offset, which is the same value captured in requestBegin
        // above.
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }
}
